/*
 * Shows the signed-in user's attendance requests from a web service, lets them file a new one from
 * a bottom-sheet form and lets them cancel one still pending. onCreate starts MyLeavAsync, which
 * fetches the list for the company and user ids held in DbConnection, parses it with Gson and puts
 * it in a new RecyclerAdapter. The add button opens the form: LoadProjectMaster fills its spinner,
 * two time pickers write formatted times into the In and Out fields, and addentry sends them. A
 * tap on a Pending row runs Repl to cancel it. A successful addentry or Repl runs MyLeavAsync
 * again to rebuild the list.
 */
package com.Ralviro.HRMS.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.AttendanceRequestModel;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.Service_Receiver.AppLocationService;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs on the main thread apart from each AsyncTask's doInBackground. Back, a missing connection
 * and a load error all leave through finish() to another activity.
 */
public class AttendanceRequest extends AppCompatActivity {
    LinearLayout llLeaveReq, llloan;
    RecyclerView rvleavereq;
    RecyclerView rvleaveaccept;
    ProgressBar progressBar;
    LinearLayout llnodata;
    Toolbar toolbar;
    /**
     * Static, so it is shared by every instance of this activity. MyLeavAsync swaps in a new list
     * object on each load instead of changing the old one.
     */
    private static ArrayList<AttendanceRequestModel> arrReferenceList = new ArrayList<>();
    private LatLng myLocation;
    private AppLocationService appLocationService;
    private Location location;
    ProgressDialog dialog;
    FloatingActionButton fab_add;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mBehavior;
    private View bottom_sheet;
    TextView tvhour, tvInTime;
    TextView tvOutTime;

    /**
     * strIntime and strOutTime hold whatever text the In and Out fields show when Add is tapped.
     * Nothing else sets them.
     */
    String strIntime = "";
    String strOutTime = "";
    String strClick = "";
    Handler handler = new Handler();


    /**
     * Ids handed to showDialog: 0 opens the In-time picker and 1 the Out-time picker.
     * onCreateDialog maps them to their listeners.
     */
    static final int TIME_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID1 = 1;


    private int totalHourToday;
    private int totalMinutesToday;
    private int totalTime;


    /**
     * The highest row position animated so far. It starts at -1 so row 0 is animated, and it is
     * never reset, even when a reload sets a new adapter.
     */
    private int lastPosition = -1;
    private TextView tvCIn, tvCout, txtTime;
    private TextView textCheckOut, txtName, tvgpstext;
    private boolean on_attach = true;
    private int animation_type = 2;
    String Status = "";

    private double latitude;
    private double longitude;

    private boolean rotate = false;

    private ArrayList<String> arrayProjectIDNew;
    String strProjectID = "";
    String strProjectDesc = "";
    /**
     * strProjectDesc holds the spinner's selected DAYS entry. It is cleared each time the form
     * opens, so a choice from an earlier sheet cannot pass validation.
     */
    String strProjectIDselected = "";
    Spinner spinner_project;
    private ArrayList<String> arrayProjectDescription = new ArrayList<String>();
    String status = "";
    /**
     * Made once, when the activity is built, so both pickers open at that moment's hour and
     * minute, not at the time they are shown.
     */
    final Calendar cal = Calendar.getInstance();
    private ArrayList<String> arrayProjectDescriptionNew;
    String StrResultTime;


    /**
     * Receives the 24-hour value from the In-time picker and writes the 12-hour text into
     * tvInTime.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    updateDisplay(hourOfDay, minute);
                }
            };


    /**
     * Same as mTimeSetListener but writes into tvOutTime, via updateDisplay1.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener1 =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    updateDisplay1(hourOfDay, minute);
                }
            };


    /**
     * Sets up the list and the add button, then starts the first load. The list is empty until
     * MyLeavAsync finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_request);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        // The form in activity_attendance_request's own bottom_sheet view. showBottomSheetDialog
        // only collapses it and shows its form in a separate BottomSheetDialog.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        appLocationService = new AppLocationService(AttendanceRequest.this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialog();
            }
        });

        // A one-span grid in vertical orientation, which lays the rows out as a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        int spacingInPixels = 5;
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));

        new MyLeavAsync().execute();

    }


    /**
     * Builds a new form view and a new BottomSheetDialog on each call, so old input is never
     * carried over. The spinner and the two time fields are held in fields so the async callbacks
     * and the time listeners can reach them.
     */
    private void showBottomSheetDialog() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.reqattendance, null);
        strProjectDesc = "";

        // Started before spinner_project is assigned. That still works because onPostExecute is
        // posted to the main thread, which cannot run it until this method has returned.
        new LoadProjectMaster().execute();
        spinner_project = view.findViewById(R.id.spinner_project);

        final EditText ettaskdes = view.findViewById(R.id.taskDescription);
        tvInTime = view.findViewById(R.id.tvInTime);
        tvOutTime = view.findViewById(R.id.tvOutTime);

        // onTouch returns false so the event still reaches the TextView. showDialog reuses the
        // dialog created for each id once onCreateDialog has built it.
        tvInTime.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(TIME_DIALOG_ID);
                return false;
            }
        });

        tvOutTime.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(TIME_DIALOG_ID1);
                return false;
            }
        });


        spinner_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner lists arrayProjectDescription in order, so the position maps
                // straight to its DAYS string.
                strProjectDesc = arrayProjectDescription.get(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.hide();
            }
        });

        // Checks the fields in order: day, In time, Out time, remark. Only the first empty one is
        // reported. The times are sent in the "hh:mm AM/PM" text form set by updateDisplay and
        // updateDisplay1.
        view.findViewById(R.id.btnAddTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strRemark = ettaskdes.getText().toString().trim();
                strIntime = tvInTime.getText().toString();
                strOutTime = tvOutTime.getText().toString();

                if (!strProjectDesc.equalsIgnoreCase("")) {
                    if (!strIntime.equalsIgnoreCase("")) {
                        if (!strOutTime.equalsIgnoreCase("")) {
                            if (!strRemark.equalsIgnoreCase("")) {
                                new addentry().execute(strProjectDesc, strIntime, strOutTime, strRemark);
                            } else {
                                Toast.makeText(AttendanceRequest.this, "Add Remark", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AttendanceRequest.this, " Please enter correct Out Time ", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(AttendanceRequest.this, " Please enter correct In Time ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AttendanceRequest.this, " Select proper date for attendance ", Toast.LENGTH_SHORT).show();

                }


                // Runs on every tap, so the sheet closes whether or not the request was sent.
                // After a failed check the user must reopen it and fill it in again.
                mBottomSheetDialog.cancel();
            }
        });


        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        // On API 21 and up the dialog window gets a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The dismiss listener clears the field. The close button calls hide(), which does not
        // dismiss, so the field keeps its dialog until the next call replaces it.
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
            }
        });
    }


    /**
     * Fills the form's spinner. doInBackground clears the shared list and adds the DAYS value of
     * each object in the JSON array FunGetAbsentDays returns. It returns "nodata" for "[]",
     * "catch" for any exception and "true" otherwise.
     */
    private class LoadProjectMaster extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... strings) {
            try {
                // Clears the list in place because the spinner adapter holds this same list
                // object.
                arrayProjectDescription.clear();

                ClsWebConnection oClsWeb = new ClsWebConnection();
                String result = oClsWeb.FunGetAbsentDays(DbConnection.strCompID, DbConnection.strUserID);
                if (result.equalsIgnoreCase("[]")) {
                    return "nodata";
                } else {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        arrayProjectDescription.add(jsonobject.optString("DAYS"));
                    }
                    return "true";
                }
            } catch (Exception e) {
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String strResult) {
            // Both "nodata" and "catch" show the same toast, and the spinner keeps whatever
            // adapter it had before.
            if (strResult.equalsIgnoreCase("true")) {
                ArrayAdapter adaptequip = new ArrayAdapter<>(AttendanceRequest.this, android.R.layout.simple_spinner_dropdown_item, arrayProjectDescription);
                adaptequip.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_project.setAdapter(adaptequip);
            } else {
                Toast.makeText(AttendanceRequest.this, "You have no dates for mark attendance", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends one new request. The four arguments are the DAYS entry, In time, Out time and remark,
     * in the order the Add handler passes them.
     */
    private class addentry extends AsyncTask<String, String, String> {
        ClsWebConnection oClsWeb = new ClsWebConnection();

        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return oClsWeb.FunSetAttendanceRequest(DbConnection.strCompID, DbConnection.strUserID, strings[0], strings[1],
                    strings[2], strings[3]);
        }

        @Override
        protected void onPostExecute(String strResult) {
            progressBar.setVisibility(View.GONE);
            // The service result is compared case-insensitively. "True" reloads the list, "False"
            // points at the times, and any other reply gets the general toast.
            if (strResult.equalsIgnoreCase("True")) {
                new MyLeavAsync().execute();
            } else if (strResult.equalsIgnoreCase("False")) {
                Toast.makeText(getApplicationContext(), " Please enter correct In / Out Time ", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Not added attendance date, Please check details", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Pads to two digits: 7 gives "07", and 12 stays "12".
     */
    private String changeNumber(int number) {
        if (number < 10) {
            return "0" + number;
        } else {
            return String.valueOf(number);
        }
    }

    /**
     * Builds "dd/MM/yyyy". Calendar.MONTH counts from 0, so one is added: day 5 in month index 2
     * gives "05/03/" and the year.
     */
    private String getTodayDate() {
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH) + 1;
        String monthly = String.format("%02d", cal.get(Calendar.DATE)) + "/" + String.format("%02d", month) + "/" + cal.get(Calendar.YEAR);
        return monthly;
    }



    /**
     * Loads the request list. doInBackground returns one of four codes, "true", "nodata",
     * "nointernet" or "catch", and onPostExecute picks the screen state from it.
     */
    private class MyLeavAsync extends AsyncTask<String, String, String> {
        private ArrayList<AttendanceRequestModel> loadedList;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Replaced on the UI thread before the fetch. The shown adapter keeps its own list,
            // and a failed or empty load hides the rows or leaves the screen.
            arrReferenceList = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                // Checked before any network call. With no connection it returns "nointernet"
                // without calling the service.
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String MyLeaveResult = oClsWeb.FunGetAttendanceRequestList(DbConnection.strCompID, DbConnection.strUserID);
                    if (MyLeaveResult.equalsIgnoreCase("[]")) {
                        return "nodata";
                    } else {
                        // This parses into a new instance that replaces the static list in
                        // onPostExecute. Any adapter built earlier still holds the old list object.
                        loadedList = new Gson().fromJson(MyLeaveResult, new TypeToken<List<AttendanceRequestModel>>() {
                        }.getType());
                        return "true";
                    }

                } else {
                    return "nointernet";

                }
            } catch (Exception e) {
                // Any failure in the call or in Gson parsing ends here as "catch".
                e.printStackTrace();
                return "catch";
            }


        }

        @Override
        protected void onPostExecute(String strResult) {
            progressBar.setVisibility(View.GONE);
            // A new adapter is built on each load, on the new list object.
            if (strResult.equalsIgnoreCase("true")) {
                rvleavereq.setVisibility(View.VISIBLE);
                arrReferenceList = loadedList;
                AttendanceRequest.RecyclerAdapter mAdapter = new AttendanceRequest.RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(mAdapter);
                llnodata.setVisibility(View.GONE);
            } else if (strResult.equalsIgnoreCase("nointernet")) {
                // finish() comes before startActivity, so the no-internet page replaces this
                // screen instead of stacking over it.
                Intent iNoInternet = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(iNoInternet);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (strResult.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (strResult.equalsIgnoreCase("catch")) {
                // On error the user is sent to the dashboard with "commingdash" set to "crash",
                // and this screen is closed.
                Toast.makeText(AttendanceRequest.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent iDashboard = new Intent(getApplicationContext(), NewDashBoard.class);
                iDashboard.putExtra("commingdash", "crash");
                finish();
                startActivity(iDashboard);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }


    /**
     * Binds each AttendanceRequestModel to a rowloanrequest row and adds the cancel prompt to rows
     * that are still pending.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        /**
         * This list shadows the activity's static field. The constructor replaces it with the list
         * passed in, which is the one MyLeavAsync loaded.
         */
        ArrayList<AttendanceRequestModel> arrReferenceList = new ArrayList<>();
        private Context context;
        LayoutInflater inflater;
        private int animation_type = 0;


        public RecyclerAdapter(Context context, ArrayList<AttendanceRequestModel> arrReferences, int animation_type) {
            this.context = context;
            arrReferenceList = arrReferences;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public AttendanceRequest.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowloanrequest, parent, false);
            AttendanceRequest.RecyclerViewHolder holder = new AttendanceRequest.RecyclerViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(AttendanceRequest.RecyclerViewHolder holder, final int position) {

            // The row layout's purpose field is not used on this screen.
            holder.tvPurpose.setVisibility(View.GONE);
            // tvstatus shows the In time, tvloanamount the date and tvdate the Out time. The
            // status text goes into tvapproveamount.
            holder.tvstatus.setText("In : " + arrReferenceList.get(position).getIntine());
            holder.tvloanamount.setText("" + arrReferenceList.get(position).getAttdate());
            holder.tvdate.setText("Out : " + arrReferenceList.get(position).getOuttime());

            // Status colours are matched case-insensitively: Approve and Sanctioned are green,
            // Cancel is pink, and Deny and Denied are red. Any other value, Pending included, uses
            // colorPrimaryDark.
            if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Approve")) {
                holder.tvapproveamount.setText("Status : " + arrReferenceList.get(position).getStatus());
                holder.tvapproveamount.setTextColor(getResources().getColor(R.color.green_900));
            } else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Cancel")) {
                holder.tvapproveamount.setText("Status : " + arrReferenceList.get(position).getStatus());
                holder.tvapproveamount.setTextColor(getResources().getColor(R.color.pink_700));
            } else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Sanctioned")) {
                holder.tvapproveamount.setText("Status : " + arrReferenceList.get(position).getStatus());
                holder.tvapproveamount.setTextColor(getResources().getColor(R.color.green_900));
            } else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Deny")) {
                holder.tvapproveamount.setText("Status : " + arrReferenceList.get(position).getStatus());
                holder.tvapproveamount.setTextColor(getResources().getColor(R.color.red));
            } else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Denied")) {
                holder.tvapproveamount.setText("Status : " + arrReferenceList.get(position).getStatus());
                holder.tvapproveamount.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.tvapproveamount.setText("Status : " + arrReferenceList.get(position).getStatus());
                holder.tvapproveamount.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            holder.tvremark.setText("Remark : " + arrReferenceList.get(position).getRemark());
            // The listener keeps the position it had when the row was bound. Only rows whose
            // status is "Pending" react to a tap.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Pending")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceRequest.this);
                        builder.setTitle("Cancel Request ?");
                        builder.setMessage("Would you like to Cancel attendance request ?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the row's transid to Repl on the shared thread pool
                                // instead of AsyncTask's default serial executor.
                                new Repl().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrReferenceList.get(position).getTransid());
                                dialog.cancel();

                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        builder.show();

                    }
                }
            });

            // Rows are animated only the first time their position goes past lastPosition, so
            // scrolling back up does not animate them again.
            setAnimation(holder.itemView, position);

        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();

        }
    }


    /**
     * Looks up the row's views once per holder. The holder's own click handler does nothing; taps
     * are handled on lyt_parent in onBindViewHolder.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvPurpose;
        public TextView tvloanamount;
        public TextView tvdate, tvremark;
        public TextView tvapproveamount;
        public TextView tvstatus;
        LinearLayout lyt_parent;
        ImageView ivdelete;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            tvPurpose = (TextView) itemView.findViewById(R.id.tvPurpose);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            tvloanamount = (TextView) itemView.findViewById(R.id.tvloanamount);
            tvapproveamount = (TextView) itemView.findViewById(R.id.tvapproveamount);
            tvstatus = (TextView) itemView.findViewById(R.id.tvstatus);
            tvdate = (TextView) itemView.findViewById(R.id.tvdate);
            tvremark = (TextView) itemView.findViewById(R.id.tvRemark);

        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Cancels one request by transid. doInBackground turns the service reply into "true", "false"
     * or "catch".
     */
    private class Repl extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ClsWebConnection oWebConnection = new ClsWebConnection();
                String response = oWebConnection.FunCancelAttendanceRequest(DbConnection.strCompID, DbConnection.strUserID, strings[0]);

                // Only a reply equal to "true", ignoring case, counts as success.
                if (response.equalsIgnoreCase("true")) {
                    return "true";
                } else {
                    return "false";
                }
            } catch (Exception e) {
                return "catch";
            }

        }

        @Override
        protected void onPostExecute(String strResult) {
            progressBar.setVisibility(View.GONE);
            // Only success reloads the list and shows a toast. "false" and "catch" just hide the
            // progress bar.
            if (strResult.equalsIgnoreCase("true")) {
                new MyLeavAsync().execute();
                Toast.makeText(getApplicationContext(), "Response is successfully submitted ", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Passes the position to ItemAnimation when on_attach is true and -1 otherwise, then records
     * the position as animated.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }


    /**
     * Turns the picker's 24-hour value into 12-hour text. 14:05 gives "02:05 PM" and 12:30 gives
     * "12:30 PM". Morning hours are not padded, so 9:07 gives "9:07 AM" and 0:15 gives "0:15 AM".
     */
    private void updateDisplay(int pHour, int pMinute) {
        StringBuilder strbTime = new StringBuilder();
        if (pHour > 12) {
            strbTime.append(StringUtils.leftPad(String.valueOf(pHour - 12), 2, "0")).append(":").append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0")).append(" PM");
        } else if (pHour == 12) {
            strbTime.append(StringUtils.leftPad(String.valueOf(pHour), 2, "0")).append(":").append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0")).append(" PM");
        } else {
            strbTime.append(pHour).append(":").append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0")).append(" AM");
        }
        tvInTime.setText(strbTime);
    }


    /**
     * Same formatting as updateDisplay, written into tvOutTime.
     */
    private void updateDisplay1(int pHour, int pMinute) {
        StringBuilder strbTime = new StringBuilder();
        if (pHour > 12) {
            strbTime.append(StringUtils.leftPad(String.valueOf(pHour - 12), 2, "0")).append(":").append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0")).append(" PM");
        } else if (pHour == 12) {
            strbTime.append(StringUtils.leftPad(String.valueOf(pHour), 2, "0")).append(":").append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0")).append(" PM");
        } else {
            strbTime.append(pHour).append(":").append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0")).append(" AM");
        }
        tvOutTime.setText(strbTime);
    }


    /**
     * Called by showDialog for each id. Both pickers use 24-hour mode and start from cal's hour
     * and minute. An unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                return new TimePickerDialog(AttendanceRequest.this, R.style.DialogTheme, mTimeSetListener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
            case TIME_DIALOG_ID1:
                return new TimePickerDialog(AttendanceRequest.this, R.style.DialogTheme, mTimeSetListener1, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
        }
        return null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the dashboard and closes this screen before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent iHome = new Intent(getApplicationContext(), NewDashBoard.class);
            startActivity(iHome);
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

}
