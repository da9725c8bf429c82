/*
 * Shows the tasks planned for one day in a list and lets the user add a task through a bottom
 * sheet. The date text view holds the chosen day as dd/MM/yyyy, and every call reads it from
 * there. MyPlanAsync fetches that day's tasks into the shared arrReferenceList and sets a new list
 * adapter over them, while SavePlanAsync sends a new task for the day and, on success, runs
 * MyPlanAsync again. The sheet fills its project spinner through LoadProjectMaster, which fills
 * two parallel lists of project ids and descriptions, and takes a duration from a 24-hour time
 * picker. With no connection the load hands over to NoInternetPage, and any other failed load
 * hands over to the dashboard.
 */
package com.Ralviro.HRMS.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.MyTodayTaskModel;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * "My Plan": the user plans their own tasks for a day (today or later) and sees the plan of the
 * chosen day. A planned task is a task entry of that date (project, duration, description), the
 * same entries SaveTodayTaskActivity lists and logs for today, so on the day the plan shows up
 * there as the day's tasks.
 */
public class MyPlan extends AppCompatActivity {

    /**
     * Replaced, not cleared, on every MyPlanAsync run: onPreExecute puts in a new empty list and
     * doInBackground the parsed one, so an adapter built earlier keeps the list it was given.
     */
    private static ArrayList<MyTodayTaskModel> arrReferenceList = new ArrayList<>();
    Toolbar toolbar;
    TextView tvtoolbardetails, tvdate, tvhour;
    RecyclerView rvleavereq;
    LinearLayout llnodata;
    FloatingActionButton fab_add;
    ProgressBar progressBar;
    Spinner spinner_project;
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * arrayProjectID and arrayProjectDescription are parallel lists: index i of each comes from
     * the same JSON object, so the spinner position of a description picks its id.
     */
    private ArrayList<String> arrayProjectID = new ArrayList<>();
    private ArrayList<String> arrayProjectDescription = new ArrayList<>();
    /**
     * Reset to empty each time the sheet opens; the add button refuses to save until a spinner
     * selection fills it.
     */
    private String strProjectID = "";
    private int animation_type = 2;
    /**
     * Highest list position animated so far; setAnimation skips rows at or below it, so scrolling
     * back does not replay the animation.
     */
    private int lastPosition = -1;
    /**
     * Only ever true here, so ItemAnimation is always given the row position rather than -1.
     */
    private boolean on_attach = true;

    /**
     * Id that onCreateDialog answers with the duration picker; the hour field passes it to
     * showDialog.
     */
    static final int TIME_DIALOG_ID = 0;
    final Calendar cal = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_plan);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        tvdate = (TextView) findViewById(R.id.tvdate);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        tvtoolbardetails.setText("My Plan");
        // Opens on today, so the first load at the end of onCreate fetches today's plan.
        tvdate.setText(getDate(Calendar.getInstance()));
        tvdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current day, not on the day already shown.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(MyPlan.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar selected = Calendar.getInstance();
                        // Only year, month and day are set; the time of day stays at now, which
                        // getDate drops anyway.
                        selected.set(year, month, day);
                        tvdate.setText(getDate(selected));
                        // Reloads from the formatted text, the same string SavePlanAsync later
                        // sends, so the list and a save refer to one date.
                        new MyPlanAsync().execute(tvdate.getText().toString());
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                // A plan is made for today or a day to come.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        // The add button opens the plan sheet for whatever date tvdate shows at that moment.
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialog();
            }
        });

        // GridLayoutManager extends LinearLayoutManager, so a one-column grid behaves as a plain
        // list and setOrientation applies to it.
        LinearLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        new MyPlanAsync().execute(tvdate.getText().toString());
    }

    /**
     * dd/MM/yyyy, the date form the task calls take.
     */
    private String getDate(Calendar c) {
        // Calendar months count from zero, hence the +1: day 5 with MONTH 2 becomes "05/03/"
        // followed by the year, which is not padded.
        return String.format("%02d", c.get(Calendar.DATE)) + "/" + String.format("%02d", c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    /**
     * Builds the add-task sheet for the shown date: inflates the form, starts the project load,
     * wires the time, close and add controls, then shows the dialog.
     */
    private void showBottomSheetDialog() {
        // Collapses the layout's own bottom sheet if it is expanded, before the dialog sheet
        // opens.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // A fresh view is inflated on each open, so an earlier time, description or project choice
        // does not carry over.
        View view = getLayoutInflater().inflate(R.layout.dialogaddmytask, null);
        ((TextView) view.findViewById(R.id.name)).setText("Plan Task for " + tvdate.getText().toString());
        spinner_project = (Spinner) view.findViewById(R.id.spinner_project);
        tvhour = (TextView) view.findViewById(R.id.tvhour);
        final EditText ettaskdes = (EditText) view.findViewById(R.id.taskDescription);
        strProjectID = "";
        // Projects are fetched anew on each open; until that call returns, the spinner has no
        // adapter and strProjectID stays empty.
        new LoadProjectMaster().execute();

        spinner_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The spinner adapter is built over arrayProjectDescription, which matches
                // arrayProjectID in length and order, so the position indexes the right id.
                strProjectID = arrayProjectID.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        tvhour.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Asks for the managed time dialog by TIME_DIALOG_ID; returning false lets the
                // touch reach the view as usual.
                showDialog(TIME_DIALOG_ID);
                return false;
            }
        });

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.hide();
            }
        });

        view.findViewById(R.id.btnAddTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strHours = tvhour.getText().toString();
                String strDescription = ettaskdes.getText().toString().trim();
                // Checks run in this order and stop at the first failure: time, then description,
                // then project.
                if (strHours.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select proper task time", Toast.LENGTH_SHORT).show();
                } else if (strDescription.length() == 0) {
                    Toast.makeText(getApplicationContext(), "You have to add task description.", Toast.LENGTH_SHORT).show();
                } else if (strProjectID.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Project", Toast.LENGTH_SHORT).show();
                } else {
                    // The time text is "h:mm", written by updateDisplay.
                    String[] separated = strHours.split(":");
                    // Hours and minutes go as separate strings: "2:05" sends "2" and "05",
                    // followed by the description and the shown date.
                    new SavePlanAsync().execute(strProjectID, separated[0], separated[1], strDescription, tvdate.getText().toString());
                    // The sheet is cancelled at once, before the save returns; the outcome is
                    // shown later as a toast, and a success reloads the list.
                    mBottomSheetDialog.cancel();
                }
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        // The translucent status bar flag is only added from API 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        // Drops the field once the sheet is dismissed; the next open builds a new dialog in any
        // case.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * The picker runs in 24-hour mode and gives the task's duration: 2 and 5 give "2:05".
     */
    private void updateDisplay(int pHour, int pMinute) {
        tvhour.setText(pHour + ":" + StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
    }

    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    updateDisplay(hourOfDay, minute);
                }
            };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                // Starts at 1:00 in 24-hour mode; any other id gets no dialog.
                return new TimePickerDialog(this, R.style.DialogTheme, mTimeSetListener, 1, 0, true);
        }
        return null;
    }

    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Holds the views of one rowtask row; the delete icon exists in the layout, but the adapter
     * hides it.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView name, tvDate, tvTime;
        ImageView ivdelete;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            ivdelete = (ImageView) itemView.findViewById(R.id.ivdelete);
        }
    }

    // the tasks planned for the chosen day
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        /**
         * The initial empty list is replaced by the constructor argument, which is the activity's
         * arrReferenceList at the time of a successful load.
         */
        ArrayList<MyTodayTaskModel> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private int animation_type = 0;
        private Context context;

        public RecyclerAdapter(Context context, ArrayList<MyTodayTaskModel> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowtask, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            // The task description goes into name, the project description into the view named
            // tvDate, and the duration after a "Time : " label.
            holder.name.setText(arrReferenceList.get(position).getTaskdesc());
            holder.tvDate.setText(arrReferenceList.get(position).getProjectdesc());
            holder.tvTime.setText("Time : " + arrReferenceList.get(position).getDuration());
            // This list offers no delete, so the icon is hidden on every row.
            holder.ivdelete.setVisibility(View.GONE);
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    // the plan of the day given as strings[0] (dd/MM/yyyy)
    private class MyPlanAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Each load starts from a new empty list; only a successful parse replaces it.
            arrReferenceList = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // Asks for the entries of the date in strings[0], using the company and user
                    // ids held in DbConnection.
                    String strResult = new ClsWebConnection().FunViewInsertTask(DbConnection.strCompID, DbConnection.strUserID, strings[0]);
                    // An empty reply and "[]" both mean no tasks; any other text is parsed as a
                    // JSON list of MyTodayTaskModel, and a parse error falls into catch.
                    if (strResult.equalsIgnoreCase("[]") || strResult.equalsIgnoreCase("")) {
                        return "nodata";
                    } else {
                        arrReferenceList = new Gson().fromJson(strResult, new TypeToken<List<MyTodayTaskModel>>() {
                        }.getType());
                        return "true";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // "true" sets a new adapter over the list just parsed, "nointernet" hands over to
            // NoInternetPage, "nodata" shows the empty view, and "catch" or anything else goes to
            // the dashboard with the "crash" extra.
            if (result.equalsIgnoreCase("true")) {
                rvleavereq.setVisibility(View.VISIBLE);
                rvleavereq.setAdapter(new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type));
                llnodata.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                // Finishing before starting the next screen removes this one from the back stack.
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(MyPlan.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    // params: project id, hours, minutes, description, date
    private class SavePlanAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                // The dated task entry; a plan carries no position, so latitude and longitude are
                // sent empty.
                return new ClsWebConnection().FunInsertTaskOffline(DbConnection.strCompID, DbConnection.strUserID, params[0], params[1], params[2], params[3], params[4], "", "");
            } else {
                return "nointernet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // Only a reply equal to "True", ignoring case, counts as saved; any reply other than
            // that and "nointernet" shows the failure toast.
            if (result.equalsIgnoreCase("True")) {
                Toast.makeText(getApplicationContext(), "Task added to plan", Toast.LENGTH_SHORT).show();
                // Reloads the day tvdate shows now, which is the saved day unless the user has
                // picked another one in the meantime.
                new MyPlanAsync().execute(tvdate.getText().toString());
            } else if (result.equalsIgnoreCase("nointernet")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Task not added", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // the user's projects for the project spinner
    private class LoadProjectMaster extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // A failed call or parse gives "catch" and the spinner gets no adapter, so
                // strProjectID stays empty and saving is refused.
                String strMsg = new ClsWebConnection().FunGetProjectMaster(DbConnection.strCompID, DbConnection.strUserID);
                // Both lists are cleared and filled together, keeping their indexes matched; a
                // reply of "[]" leaves both empty.
                arrayProjectID.clear();
                arrayProjectDescription.clear();
                if (!strMsg.equalsIgnoreCase("[]")) {
                    JSONArray jArray = new JSONArray(strMsg);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        // optString yields an empty string for a missing key, so a row without
                        // PROJECTID still keeps the lists aligned, but it selects an empty id,
                        // which the add button rejects.
                        arrayProjectID.add(json_data.optString("PROJECTID"));
                        arrayProjectDescription.add(json_data.optString("PROJECTDESC"));
                    }
                }
                return "true";
            } catch (Exception e) {
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String strresult) {
            if (strresult.equalsIgnoreCase("true")) {
                // The same platform layout serves both the closed spinner and its drop-down.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyPlan.this, android.R.layout.simple_spinner_dropdown_item, arrayProjectDescription);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_project.setAdapter(adapter);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with a slide, and the key still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dashboard stays below this screen.
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
