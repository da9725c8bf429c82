/*
 * Shows the signed-in user's tasks for today and lets them add or delete tasks. onCreate splits
 * the "strResult" extra into check-in, check-out, total minutes and a GPS flag, fills the header
 * labels, and starts MyLeavAsync, which fetches today's tasks and installs a new RecyclerAdapter
 * over them. The floating button opens a bottom sheet: LoadProjectMaster fills its project
 * spinner, a managed time picker fills its hour field, and the Add button validates the input
 * before SaveTaskAsync posts it and reloads the list. Tapping a row asks for confirmation and runs
 * DeleteTask, which reloads on success. While the activity is resumed, m_Runnable refreshes
 * latitude and longitude every ten seconds, and the add path sends those coordinates when GPS is
 * required.
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.MyTodayTaskModel;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.Service_Receiver.AppLocationService;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SaveTodayTaskActivity extends AppCompatActivity {
    RecyclerView rvleavereq;
    RecyclerView rvleaveaccept;
    private TextView txtTime;
    private TextView txtName;
    String strClick = "";
    /**
     * Made with the no-argument constructor while the activity is built on the main thread, so
     * m_Runnable runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Raw extra in the form checkIn,checkOut,totalMinutes,gpsFlag; onCreate reads four positions
     * from it.
     */
    String StrResultTime;

    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Passed to each RecyclerAdapter and on to ItemAnimation to choose the row animation.
     */
    private int animation_type = 2;

    ProgressDialog dialog;
    LinearLayout llLeaveReq,llnodata;
    Toolbar toolbar;
    Spinner spinner_project;
    TextView tvhour;
    private TextView tvCIn, tvCout, textCheckOut, tvgpstext;
    String Status = "";
    FloatingActionButton fab_add;
    private boolean rotate = false;

    /**
     * strProjectID stays "" until the spinner reports a selection, and it is sent as the first
     * SaveTaskAsync parameter.
     */
    String strProjectID = "", strProjectDesc = "", strProjectIDselected = "";
    private ArrayList<String> arrayProjectIDNew;
    private ArrayList<String> arrayProjectDescriptionNew;

    /**
     * Derived from the extra's total minutes. totalHourToday is the whole-hour cap a new task's
     * hours are checked against.
     */
    private int totalMinutesToday;
    private int totalHourToday;
    private int totalTime;

    /**
     * Parallel lists filled in the same loop by LoadProjectMaster, so one spinner position indexes
     * both.
     */
    private ArrayList<String> arrayProjectID = new ArrayList<String>();
    private ArrayList<String> arrayProjectDescription = new ArrayList<String>();

    /**
     * Passed to showDialog and matched in onCreateDialog to build the time picker.
     */
    static final int TIME_DIALOG_ID = 0;
    /**
     * Read only when the picker is first built, so it seeds the picker with the time this activity
     * instance was created.
     */
    final Calendar cal = Calendar.getInstance();
    ProgressBar progressBar;
    /**
     * latitude and longitude keep their default 0.0 until a provider returns a fix.
     */
    private AppLocationService appLocationService;
    private LatLng myLocation;
    private Location location;
    private double latitude, longitude;
    /**
     * This is static, so the list outlives the activity and is shared by every instance.
     * MyLeavAsync replaces it with a new list and leaves the old one to the adapter that holds it.
     */
    private static ArrayList<MyTodayTaskModel> arrReferenceList = new ArrayList<MyTodayTaskModel>();
    /**
     * Starts at -1 so the row at position 0 animates. It lives on the activity, so it is not reset
     * when a reload installs a new adapter.
     */
    private int lastPosition = -1;
    /**
     * Never changed here, so setAnimation passes each row's position to ItemAnimation.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_today_task);

        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);

        txtTime = (TextView) findViewById(R.id.txtTaskTime);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        tvCIn = findViewById(R.id.tvCIn);
        tvCout = findViewById(R.id.tvCOut);
        textCheckOut = (TextView) findViewById(R.id.textCheckOut);
        fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        tvgpstext = findViewById(R.id.tvgpstext);

        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        // The GPS provider is tried first and the network provider only when it returns null.
        appLocationService = new AppLocationService(SaveTodayTaskActivity.this);

        location = appLocationService.getLocation("gps");

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Called directly for an immediate location read. It also posts itself for ten seconds
        // later, and onResume clears that post before posting its own.
        m_Runnable.run();

        //you can also use LocationManager.GPS_PROVIDER and LocationManager.NETWORK_PROVIDER
        if (location != null) {
            latitude = location.getLatitude();
            Log.d("LATTTUDE", String.valueOf(latitude));
            longitude = location.getLongitude();
            Log.d("LONGITUDE", String.valueOf(longitude));
        } else {
            location = appLocationService.getLocation("network");
            if (location != null) {
                latitude = location.getLatitude();
                Log.d("LATTTUDE", String.valueOf(latitude));
                longitude = location.getLongitude();
                Log.d("LONGITUDE", String.valueOf(longitude));
            } else {
                // Reached when neither provider gives a location.
                invalidateOptionsMenu();
            }
        }

        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog();
            }
        });

        // Example: "09:30,,135,true" gives "09:30", "", "135" and "true". The empty middle field
        // is kept by split and shows as "Not Yet" below.
        StrResultTime = getIntent().getStringExtra("strResult");
        String[] parts = StrResultTime.split(",");
        String strCheckIn = parts[0];
        String strCheckOut = parts[1];
        String strTotalTime = parts[2];
        strGpsstatus = parts[3];

        // Total minutes worked so far. Example: 135 gives 2 hours and 15 minutes, shown as "02:15
        // Hrs" through changeNumber.
        totalTime = Integer.parseInt(strTotalTime);

        // When the total is 0, totalHourToday stays 0 and txtTime keeps its layout text. The add
        // check then rejects any task whose hour part is above 0.
        if (totalTime > 0) {
            totalHourToday = totalTime / 60;
            totalMinutesToday = totalTime % 60;
            txtTime.setText(changeNumber(totalHourToday) + ":" + changeNumber(totalMinutesToday) + " Hrs");
        }

        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager lLayout = new GridLayoutManager(SaveTodayTaskActivity.this, 1);

        rvleavereq.setLayoutManager(lLayout);
        lLayout.setOrientation(RecyclerView.VERTICAL);

        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        // Loads asynchronously, so the labels set below appear before the list arrives.
        new MyLeavAsync().execute();

        tvCIn.setText(strCheckIn);
        if (!strCheckOut.equalsIgnoreCase("")) {
            tvCout.setText(strCheckOut);
        } else {
            tvCout.setText("Not Yet");
        }

        // The GPS label is shown only when the passed flag is "true". Otherwise it is blanked.
        if (strGpsstatus.equalsIgnoreCase("true")) {
            if (isGPSEnabled(getApplicationContext())) {
                tvgpstext.setTextColor(getResources().getColor(R.color.green_800));
                tvgpstext.setText("GPS Enable ");
            } else {
                tvgpstext.setTextColor(getResources().getColor(R.color.red));
                tvgpstext.setText("GPS Disable");
            }
        } else {
            tvgpstext.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first leaves only one pending post, including the one made by the direct run in
        // onCreate. Polling then resumes after ten seconds.
        handler.removeCallbacks(m_Runnable);
        handler.postDelayed(m_Runnable, 10000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the location loop while the activity is not in the foreground.
        handler.removeCallbacks(m_Runnable);
    }

    /**
     * Holds the hour field's text as read when Add was last tapped.
     */
    String strHours;
    /**
     * Each call inflates a fresh sheet and reassigns spinner_project and tvhour. LoadProjectMaster
     * and updateDisplay later write to whichever sheet was opened last.
     */
    private void showBottomSheetDialog() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.dialogaddmytask, null);
        // Started before spinner_project is assigned. This works because its onPostExecute runs on
        // the UI thread after this method has returned and the field is set.
        new LoadProjectMaster().execute();
        spinner_project = (Spinner) view.findViewById(R.id.spinner_project);
        tvhour = (TextView) view.findViewById(R.id.tvhour);
        final EditText ettaskdes = (EditText) view.findViewById(R.id.taskDescription);

        // The selected position indexes both parallel project lists.
        spinner_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                strProjectID = arrayProjectID.get(position);
                strProjectDesc = arrayProjectDescription.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvhour.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                showDialog(TIME_DIALOG_ID);
                // Returning false lets the touch event continue to the view's normal handling.
                return false;
            }
        });

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide does not dismiss, so the dismiss listener does not run and
                // mBottomSheetDialog keeps its reference.
                mBottomSheetDialog.hide();
            }
        });

        view.findViewById(R.id.btnAddTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text comes from updateDisplay as hour:minute. Example: "2:15" splits into
                // hour "2" and minute "15".
                strHours = tvhour.getText().toString();
                final String strDescription = ettaskdes.getText().toString().trim();

                String stradaddtaskhour = "";
                String stradaddtaskminute = "";

                try {
                    // With no time chosen, a toast is shown and the hour and minute stay "".
                    if (!strHours.equalsIgnoreCase("")) {
                        String[] separated = strHours.split(":");
                        stradaddtaskhour = separated[0];
                        stradaddtaskminute = separated[1];
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Please Select proper task time", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Checks run in this order: description, then time, then the GPS requirement, then
                // the hour cap.
                if (strDescription.length() > 0) {
                    if (!strHours.equalsIgnoreCase("")) {

                        if (strGpsstatus.equalsIgnoreCase("true")) {

                            if (isGPSEnabled(getApplicationContext())) {

                                // Only whole hours are compared. With 135 minutes worked (cap 2),
                                // "2:45" passes because 2 >= 2, while "3:00" is refused.
                                if (totalHourToday >= Integer.parseInt(stradaddtaskhour)) {
                                    new SaveTaskAsync().execute(strProjectID, stradaddtaskhour, stradaddtaskminute, strDescription, String.valueOf(latitude), String.valueOf(longitude));
                                } else {
                                    Toast.makeText(SaveTodayTaskActivity.this, "Check In time is  less than selected hours", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Please enable GPS to add task", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        } else {
                            // When GPS is not required, empty strings replace the coordinates.
                            if (totalHourToday >= Integer.parseInt(stradaddtaskhour)) {
                                new SaveTaskAsync().execute(strProjectID, stradaddtaskhour, stradaddtaskminute, strDescription, "", "");
                            } else {
                                Toast.makeText(SaveTodayTaskActivity.this, "Check In time is  less than selected hours", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Please Select proper task time", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    // The sheet closes once a description exists, whether or not a save was
                    // started. An empty description keeps it open.
                    mBottomSheetDialog.cancel();
                } else {
                    Toast.makeText(getApplicationContext(), "You have to add task description.", Toast.LENGTH_SHORT).show();
                    // Clears the field, so input that trimmed to nothing is removed.
                    ettaskdes.setText("");
                }
            }
        });

        // The click listeners above read mBottomSheetDialog only when clicked, so creating the
        // dialog here is early enough.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);

        // initial change statusbar transparent
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The content view's parent is the sheet container that setContentView created. Its
        // background is cleared so only the inflated layout's own background shows.
        View parent = (View) view.getParent();
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();

        // Nulling the field on dismiss is why LoadProjectMaster checks it for null before
        // dismissing.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Checks only the GPS provider, so network-only location still counts as disabled.
     */
    private boolean isGPSEnabled(Context mContext) {
        LocationManager locationManager = (LocationManager)
                mContext.getSystemService(LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Zero-pads single digits for the header. Example: 5 gives "05" and 12 gives "12".
     */
    private String changeNumber(int number) {
        String strNumberReturn = "";
        if (number < 10) {
            strNumberReturn = String.valueOf("0" + number);
        } else {
            strNumberReturn = String.valueOf(number);
        }
        return strNumberReturn;
    }

    /**
     * Used by the picker built in onCreateDialog to write the chosen time into the sheet's hour
     * field.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            updateDisplay(hourOfDay, minute);
        }
    };

    /**
     * Builds the day/month/year key that MyLeavAsync sends to the server. Day and month are padded
     * to two digits.
     */
    private String getTodayDate() {
        Calendar c = Calendar.getInstance();
        StringBuilder builder = new StringBuilder();

        int month = c.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so a raw 0 becomes 1 and prints as "01".
        month++;

        builder.append(String.format("%02d", c.get(Calendar.DAY_OF_MONTH))).append("/").
                append(String.format("%02d", month)).append("/").
                append(c.get(Calendar.YEAR));

        return builder.toString();
    }

    /**
     * doInBackground returns one of the status strings "true", "nodata", "nointernet" or "catch",
     * and onPostExecute turns that status into a UI action.
     */
    private class MyLeavAsync extends AsyncTask<String, String, String> {
        private MyLeavAsync() {
        }

        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // A new list is started here, so the list that the current adapter still holds is left
            // untouched until a new adapter replaces it.
            arrReferenceList = new ArrayList<MyTodayTaskModel>();
        }

        protected String doInBackground(String... strings) {
            String strReturn;
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                // Connectivity is checked before the web call. With no connection, the activity is
                // replaced by the no-internet page.
                boolean isConnected = InternetConnection.checkConnection(getApplicationContext());
                if (isConnected) {

                    // The query is scoped by company, user and today's date.
                    final String strMyLeaveInfo = oClsWeb.FunViewInsertTask(DbConnection.strCompID, DbConnection.strUserID, getTodayDate());

                    // The literal "[]" or an empty reply counts as no data. A null reply throws and
                    // is reported as "catch".
                    if (strMyLeaveInfo.equalsIgnoreCase("[]") || strMyLeaveInfo.equalsIgnoreCase("")){
                        strReturn = "nodata";
                    } else {
                        ArrayList<MyTodayTaskModel> arrAttend = new ArrayList<>();
                        Gson gsonBeat = new Gson();
                        Type type = new TypeToken<List<MyTodayTaskModel>>() {
                        }.getType();
                        // Gson builds one MyTodayTaskModel per JSON element. Malformed JSON throws
                        // and is reported as "catch".
                        arrAttend = gsonBeat.fromJson(strMyLeaveInfo, type);
                        // This swaps in a new list object, so the adapter built in onPostExecute
                        // sees the fresh data. The old adapter keeps its own list.
                        arrReferenceList = arrAttend;
                        strReturn = "true";
                    }
                } else {
                    strReturn = "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                strReturn = "catch";
            }
            return strReturn;
        }

        protected void onPostExecute(String strLeaveReturn) {
            progressBar.setVisibility(View.GONE);
            // Each successful load installs a new adapter over the freshly parsed list.
            if (strLeaveReturn.equalsIgnoreCase("true")) {
                rvleavereq.setVisibility(View.VISIBLE);
                RecyclerAdapter rcAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(rcAdapter);
                llnodata.setVisibility(View.GONE);
            } else if (strLeaveReturn.equalsIgnoreCase("nointernet")) {
                // finish is called before startActivity, so this screen leaves the back stack.
                Intent o = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(o);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (strLeaveReturn.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (strLeaveReturn.equalsIgnoreCase("catch")) {
                Toast.makeText(SaveTodayTaskActivity.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                // The dashboard receives "crash" under the "commingdash" key.
                Intent dash = new Intent(getApplicationContext(), NewDashBoard.class);
                dash.putExtra("commingdash", "crash");
                finish();
                startActivity(dash);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    /**
     * Being an inner class lets the holder read the activity's rvleavereq and launch DeleteTask. A
     * tap anywhere on the row starts the delete prompt.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, tvDate, tvTime;
        ImageView ivdelete;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            name = (TextView) view.findViewById(R.id.name);
            lyt_parent = (LinearLayout) view.findViewById(R.id.lyt_parent);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            ivdelete = (ImageView) view.findViewById(R.id.ivdelete);
        }

        @Override
        public void onClick(final View view) {
            final int position = getAdapterPosition();
            // The position is NO_POSITION while the row is being removed or laid out. Returning
            // avoids indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // rvleavereq only ever receives a RecyclerAdapter, so the cast holds. Its list field
            // is the adapter's own, not the activity's static one.
            final String strTransid = ((RecyclerAdapter) rvleavereq.getAdapter()).arrReferenceList.get(position).getTransid();
            AlertDialog.Builder builder = new AlertDialog.Builder(SaveTodayTaskActivity.this);
            builder.setTitle("Task Alert!");
            builder.setMessage("Would you like to delete this task ?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    DeleteTask deleteTask = new DeleteTask();
                    // The task id is read from the adapter's own list when the row is tapped, so
                    // the tapped task is the one deleted even if the list is reloaded meanwhile.
                    deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strTransid);

                    dialog.cancel();
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();
                }
            });

            builder.show();
        }
    }

    /**
     * Each adapter keeps the list reference it was built with. Its arrReferenceList and
     * animation_type fields shadow the activity's fields of the same names.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        /**
         * The constructor replaces this initial list with the one passed in.
         */
        ArrayList<MyTodayTaskModel> arrReferenceList = new ArrayList<MyTodayTaskModel>();
        private Context context;
        LayoutInflater inflater;
        private int animation_type = 0;

        public RecyclerAdapter(Context context, ArrayList<MyTodayTaskModel> arrReference, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReference;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowtask, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            holder.name.setText(arrReferenceList.get(position).getTaskdesc());
            holder.tvDate.setText(arrReferenceList.get(position).getProjectdesc());
            holder.tvTime.setText("Time : " + arrReferenceList.get(position).getDuration());
            // The delete icon is hidden on every row, so deleting is done through the row click in
            // RecyclerViewHolder.
            holder.ivdelete.setVisibility(View.GONE);
            holder.ivdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SaveTodayTaskActivity.this);
                    builder.setTitle("Task Alert!");
                    builder.setMessage("Would you like to delete this task ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            DeleteTask deleteTask = new DeleteTask();
                            deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrReferenceList.get(position).getTransid());

                            dialog.cancel();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                        }
                    });

                    builder.show();
                }
            });

            // Rows are bound in any order as they scroll into view; setAnimation decides whether
            // this one is animated.
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own list, which the static field can no longer change after a
            // reload.
            return arrReferenceList.size();
        }
    }

    /**
     * Animates only positions beyond the highest one already animated. Example: rows 0 to 4
     * animate on first display, and scrolling back to row 2 does not animate it again.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // on_attach is true, so the row's position is passed through to ItemAnimation.
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Hours are shown in 24-hour form, so 15:05 shows as "15:05" and 9:05 shows as "9:05".
     */
    private void updateDisplay(int pHour, int pMinute) {
        StringBuilder builder = new StringBuilder();

        // The first two branches give the same padded output. Hours from 12 up already have two
        // digits, so only the minutes change, as in 12:07.
        if (pHour > 12) {
            builder.append(StringUtils.leftPad(String.valueOf(pHour), 2, "0")).append(":").append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));

        } else if (pHour == 12) {
            builder.append(StringUtils.leftPad(String.valueOf(pHour), 2, "0")).append(":").append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));

        } else {
            // Hours below 12 are not padded. Example: 0 and 7 give "0:07", which still splits on
            // ':' into "0" and "07".
            builder.append(pHour).append(":").append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
        }
        // Writes into the hour field of the sheet that was inflated most recently.
        tvhour.setText(builder);
    }

    /**
     * This is the managed-dialog callback behind showDialog. The activity builds the picker once
     * and reuses it for later sheets. The final true argument makes it a 24-hour picker.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                return new TimePickerDialog(SaveTodayTaskActivity.this,
                        R.style.DialogTheme,
                        mTimeSetListener, cal
                        .get(Calendar.HOUR_OF_DAY), cal
                        .get(Calendar.MINUTE), true);
        }
        return null;
    }

    /**
     * This is the location polling loop, run on the main thread through handler. Each pass tries
     * the GPS provider and then the network provider, and reposts itself.
     */
    private final Runnable m_Runnable = new Runnable() {
        public void run() {
            try {
                // A new fix overwrites the shared location, latitude and longitude that btnAddTask
                // sends.
                location = appLocationService.getLocation("gps");
                if (location == null) {
                    location = appLocationService.getLocation("network");
                }
                if (location != null) {
                    latitude = location.getLatitude();
                    Log.d("LATTTUDE", String.valueOf(latitude));
                    longitude = location.getLongitude();
                    Log.d("LONGITUDE", String.valueOf(longitude));
                } else {
                    location = appLocationService.getLocation("network");
                    location = appLocationService.getLocation("gps");
                    if (location != null) {
                        latitude = location.getLatitude();
                        Log.d("LATTTUDE", String.valueOf(latitude));
                        longitude = location.getLongitude();
                        Log.d("LONGITUDE", String.valueOf(longitude));
                    } else {
                        invalidateOptionsMenu();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reposting outside the try keeps the loop going after an exception. Only
            // removeCallbacks in onPause or onResume stops it.
            SaveTodayTaskActivity.this.handler.postDelayed(m_Runnable, 10000);
        }
    };

    /**
     * Params must arrive in this order: project id, hours, minutes, description, latitude,
     * longitude. An empty reply (a failed call) is told to the user; the list is always reloaded.
     */
    private class SaveTaskAsync extends AsyncTask<String, String, String> {
        /**
         * Each task instance makes its own connection object, used once in doInBackground.
         */
        ClsWebConnection oClsWeb = new ClsWebConnection();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Company and user ids are prepended to the six parameters in their documented order.
            String strResult = oClsWeb.FunInsertTask(DbConnection.strCompID, DbConnection.strUserID, params[0], params[1], params[2], params[3], params[4], params[5]);
            return strResult;
        }

        @Override
        protected void onPostExecute(String Strresult) {
            progressBar.setVisibility(View.GONE);
            if (Strresult.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Could not save task. Try again later", Toast.LENGTH_SHORT).show();
            }
            // The reload runs after both success and an empty reply, so the list reflects the
            // server's current state.
            new MyLeavAsync().execute();
        }
    }

    /**
     * Refills the parallel project lists in the background. The spinner adapter is attached in
     * onPostExecute.
     */
    private class LoadProjectMaster extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String strResult = "";
            try {
                // Both lists are cleared together so they stay index-aligned across repeated sheet
                // openings.
                arrayProjectID.clear();
                arrayProjectDescription.clear();

                ClsWebConnection oClsWeb = new ClsWebConnection();
                String strMsg = oClsWeb.FunGetProjectMaster(DbConnection.strCompID, DbConnection.strUserID);
                // A "[]" reply skips parsing but still returns "true", so the spinner gets an
                // empty adapter. Invalid JSON lands in the catch.
                if (!strMsg.equalsIgnoreCase("[]")) {
                    JSONArray jArray = new JSONArray(strMsg);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        // optString returns "" for a missing key, so a partial entry still adds
                        // one item to each list and keeps them aligned.
                        String strProjectID = json_data.optString("PROJECTID");
                        arrayProjectID.add(strProjectID);
                        String strProjectDescription = json_data.optString("PROJECTDESC");
                        arrayProjectDescription.add(strProjectDescription);
                    }
                }
                strResult = "true";
            } catch (Exception e) {
                strResult = "catch";
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String strresult) {
            if (strresult.equalsIgnoreCase("true")) {
                // The spinner shows descriptions. The selected position maps back to
                // arrayProjectID in the selection listener.
                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(SaveTodayTaskActivity.this, android.R.layout.simple_spinner_dropdown_item, arrayProjectDescription);
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_project.setAdapter(adapter2);
            } else {
                Toast.makeText(SaveTodayTaskActivity.this, "Unable to load projects", Toast.LENGTH_SHORT).show();
                // The field is null once the sheet has been dismissed, so the check avoids calling
                // dismiss on nothing.
                if (mBottomSheetDialog != null) {
                    mBottomSheetDialog.dismiss();
                }
            }
        }
    }

    /**
     * Only a server reply of "true" (any case) counts as deleted. Any other reply gives "false"
     * and an exception gives "catch", and both show "Not deleted".
     */
    private class DeleteTask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... strings1) {
            String strResult;
            try {
                ClsWebConnection oClsWeb = new ClsWebConnection();
                // The only parameter is the task's transid from the adapter's list.
                String strReturnDelete = oClsWeb.FunDeleteTask(DbConnection.strCompID, DbConnection.strUserID, strings1[0]);

                // Any other reply counts as a failed delete.
                if (strReturnDelete.equalsIgnoreCase("true")) {
                    strResult = "true";
                } else {
                    strResult = "false";
                }
            } catch (Exception e) {
                strResult = "catch";
            }
            return strResult;
        }


        protected void onPostExecute(String strresult) {
            progressBar.setVisibility(View.GONE);
            if (strresult.equalsIgnoreCase("true")) {
                // The reload drops the deleted row by installing a new adapter over fresh server
                // data.
                new MyLeavAsync().execute();
                Toast.makeText(getApplicationContext(), "Task Deleted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Not deleted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Set from the fourth field of the extra. "true" makes adding a task require GPS to be enabled
     * and send the current coordinates.
     */
    String strGpsstatus = "";
}
