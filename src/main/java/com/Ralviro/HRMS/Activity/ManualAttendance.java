/*
 * Shows a two-tab screen for marking employees' attendance by hand. Each tab fetches the same
 * attendance list from the web service. The check-in tab keeps records whose STATUS is "CIN" and
 * the check-out tab keeps those whose STATUS is "COUT", each in its own set of parallel lists.
 * Tapping a row opens a time picker, and the chosen time is sent with the employee's ID through
 * SendAsyncTask. On success, the strClicked flag picks which tab's list to reload. Network and
 * parse failures end the screen and move to the dashboard or a no-internet page, except where a
 * toast alone is shown.
 */
package com.Ralviro.HRMS.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.Ralviro.HRMS.Model.LeaveMessage;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity owns all list state. The inner adapters, holders and tasks read and replace the
 * activity's fields directly, so they only work as inner classes of this instance.
 */
public class ManualAttendance extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rvleavereq, rvleaveaccept;
    TabItem tabapprove, tabrequest;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    LinearLayout llnodata, llnodata1;
    ProgressDialog progressDialog, dialog;
    /**
     * These are JSON keys read from each attendance record. INTIME maps to the key "CIN", which is
     * also the literal STATUS value matched for the check-in tab.
     */
    private static final String EMPID = "EMPID";
    private static final String EMPNAME = "EMPNAME";
    private static final String INTIME = "CIN";
    private static final String STATUS = "STATUS";
    /**
     * These four lists run in parallel for the check-in tab, so index i in each describes the same
     * employee. arrayEmpID is never passed to the adapter; a row click reads it by layout
     * position, so it must stay aligned with arrayEmpName.
     */
    private ArrayList<String> arrayEmpID = new ArrayList<String>();
    private ArrayList<String> arrayEmpName = new ArrayList<String>();
    private ArrayList<String> arrayEmpShift = new ArrayList<String>();
    private ArrayList<String> arrayEmpPhoto = new ArrayList<String>();
    /**
     * Set to "checkin" or "checkout" when a time is picked. SendAsyncTask reads it after a
     * successful mark to decide which list to reload.
     */
    String strClicked = "";
    private StringBuilder strNewDate;
    /**
     * These are the parallel lists for the check-out tab. CheckOutAsync clears them in place
     * rather than replacing them, so RecyclerAdapterAccept keeps the same list objects across
     * reloads.
     */
    private ArrayList<String> arrayEmpID1 = new ArrayList<String>();
    private ArrayList<String> arrayEmpName1 = new ArrayList<String>();
    private ArrayList<String> arrInTime1 = new ArrayList<String>();
    private ArrayList<String> arrayEmpShift1 = new ArrayList<String>();
    private ArrayList<String> arrayEmpPhoto1 = new ArrayList<String>();
    ArrayList<LeaveMessage> arrLeaveMessage = new ArrayList<LeaveMessage>();
    LinearLayout llLeaveReq, llLeaveApprove;
    TextView tvtoolbardetails;
    /**
     * Holds the label of the last tab selected.
     */
    String strClick = "";
    /**
     * setAnimation reads this activity-level value, not the copies the adapters store in their own
     * fields.
     */
    private int animation_type = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_attendance);
        toolbar = findViewById(R.id.toolbar);

        tabrequest = findViewById(R.id.tabrequest);
        tabapprove = findViewById(R.id.tabapprove);

        llnodata = findViewById(R.id.llnodata);
        llnodata1 = findViewById(R.id.llnodata1);
        rvleavereq = findViewById(R.id.rvleavereq);
        rvleaveaccept = findViewById(R.id.rvleaveaccept);
        llLeaveReq = findViewById(R.id.llLeaveReq);
        llLeaveApprove = findViewById(R.id.llLeaveApprove);
        setSupportActionBar(toolbar);
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        tvtoolbardetails.setText("Mark Manual Attendance");
        // A GridLayoutManager with one span lays out as a single column. Because it extends
        // LinearLayoutManager, the cast is valid and the orientation can be set on it.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mLayoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        // Only the check-in list is loaded at start-up. The check-out list stays empty until its
        // tab is selected or a check-out mark succeeds.
        MyLeavAsync myLeavAsync = new MyLeavAsync();
        myLeavAsync.execute();


        // The check-out RecyclerView gets its layout and spacing here, but CheckOutAsync sets its
        // adapter later.
        RecyclerView.LayoutManager mLayoutManager1 = new GridLayoutManager(this, 1);
        rvleaveaccept.setLayoutManager(mLayoutManager1);
        LinearLayoutManager layoutManager1 = ((LinearLayoutManager) mLayoutManager1);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvleaveaccept.addItemDecoration(new EqualSpacingItemDecoration(5));

        initComponent();
    }

    private void initComponent() {
        TabLayout tab_layout = findViewById(R.id.tab_layout);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tabs are told apart by their visible text, compared case-insensitively, so
                // renaming a tab label in the layout would stop that branch from running.
                if (tab.getText().toString().equalsIgnoreCase("CHECK IN")) {
                    llLeaveReq.setVisibility(View.VISIBLE);
                    llLeaveApprove.setVisibility(View.GONE);
                    llnodata1.setVisibility(View.GONE);
                    strClick = "CHECK IN";
                    MyLeavAsync myLeavAsync = new MyLeavAsync();
                    myLeavAsync.execute();
                } else if (tab.getText().toString().equalsIgnoreCase("CHECK OUT")) {
                    // The check-out load starts before the panels are swapped. The swap happens at
                    // once on the UI thread, while the task's result arrives later in
                    // onPostExecute.
                    CheckOutAsync myLeavAcceptAsync = new CheckOutAsync();
                    myLeavAcceptAsync.execute();
                    llnodata.setVisibility(View.GONE);
                    llLeaveReq.setVisibility(View.GONE);
                    llLeaveApprove.setVisibility(View.VISIBLE);
                    strClick = "CHECK OUT";
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Animates a row only when its position is past the highest one animated so far. For example,
     * after rows 0 to 4 have animated, scrolling back up to row 2 shows it with no animation. Both
     * adapters share lastPosition, so rows in one list can skip animation because of positions
     * reached in the other.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    private boolean rotate = false;

    /**
     * Binds the check-in rows. It stores the list references it is given, so it shows whatever
     * those list objects hold when the RecyclerView binds.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private Context context;
        private ArrayList<String> arrayEmpName = new ArrayList<String>();
        private ArrayList<String> arrayEmpPhoto = new ArrayList<String>();
        private ArrayList<String> arrayEmpShift = new ArrayList<String>();
        LayoutInflater inflater;
        private int animation_type = 0;

        /**
         * The context passed in supplies the inflater for row_checkin_checkout.
         */
        public RecyclerAdapter(Context context, ArrayList<String> arrayEmpName, ArrayList<String> arrayEmpShift, ArrayList<String> arrayEmpPhoto, int animation_type) {
            this.context = context;
            this.arrayEmpName = arrayEmpName;
            this.arrayEmpPhoto = arrayEmpPhoto;
            this.arrayEmpShift = arrayEmpShift;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = inflater.inflate(R.layout.row_checkin_checkout, viewGroup, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder viewHolder, int i) {
            viewHolder.name.setText("" + arrayEmpName.get(i));
            viewHolder.tvshift.setText(arrayEmpShift.get(i));
            // Glide is skipped for an empty photo URL, and the row shows the layout's placeholder
            // again.
            if (!(arrayEmpPhoto.get(i).equalsIgnoreCase(""))) {
                Glide.with(getApplicationContext())
                        .load(arrayEmpPhoto.get(i))
                        .error(R.drawable.photo_female_1)
                        .into(viewHolder.imageemp);
            } else {
                Glide.with(getApplicationContext()).clear(viewHolder.imageemp);
                viewHolder.imageemp.setImageResource(R.drawable.photo_female_1);
            }

            // Check-in rows carry no time, so the time field is hidden on every bind. This also
            // keeps the layout's time view hidden when a holder is recycled.
            viewHolder.tvtime.setVisibility(View.GONE);
            // i is the adapter position, so rows animate in order as they first scroll into view.
            setAnimation(viewHolder.itemView, i);
        }

        @Override
        public int getItemCount() {
            return arrayEmpName.size();
        }
    }

    /**
     * -1 lets position 0 count as new on the first bind. on_attach chooses between passing the row
     * position or -1 to ItemAnimation.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    /**
     * Holds one check-in row's views. The whole row acts as the click target that starts a manual
     * check-in for that employee.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, tvtime, tvshift;
        LinearLayout lyt_parent;
        CircularImageView imageemp;

        public RecyclerViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            name = (TextView) view.findViewById(R.id.name);
            lyt_parent = view.findViewById(R.id.lyt_parent);
            tvtime = view.findViewById(R.id.tvtime);
            tvshift = view.findViewById(R.id.tvshift);
            imageemp = view.findViewById(R.id.imageemp);
        }

        @Override
        public void onClick(View v) {
            // The picker opens at the current hour and minute, and the false argument puts it in
            // 12-hour mode.
            Calendar now = Calendar.getInstance();
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

                            boolean isPM = (hourOfDay >= 12);

                            // Converts the 24-hour value to a 12-hour string. For example, hour 0
                            // with minute 5 gives "12:05 AM", hour 12 gives "12:xx PM", and hour
                            // 13 with minute 30 gives "01:30 PM".
                            final String strtime = String.format("%02d:%02d %s", (hourOfDay == 12 || hourOfDay == 0) ? 12 : hourOfDay % 12, minute, isPM ? "PM" : "AM");

                            // This must be set before the task starts, because SendAsyncTask reads
                            // it in onPostExecute to reload the check-in list.
                            strClicked = "checkin";

                            // AsyncTask.execute must be called on the main thread, so starting the
                            // task is posted there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SendAsyncTask sendAsync = new SendAsyncTask();
                                    // The arguments become strings[0..2] in SendAsyncTask:
                                    // employee ID, formatted time, and the logged-in user's ID.
                                    // getLayoutPosition indexes arrayEmpID, so that list must line
                                    // up with the rows on screen.
                                    sendAsync.execute(arrayEmpID.get(getLayoutPosition()),strtime,DbConnection.strUserID);
                                }
                            });
                        }
                    }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);

            tpd.setThemeDark(false);
            tpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
            tpd.show(getSupportFragmentManager(), "Timepickerdialog");
        }
    }

    /**
     * Loads the check-in list. The outcome travels as a result string ("true", "nodata",
     * "nointernet" or "catch"), which onPostExecute turns into UI changes or navigation.
     */
    private class MyLeavAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // A reload fills new lists, so it never appends to stale rows, and the adapter on
            // screen keeps its own lists until onPostExecute sets a new one.
            arrayEmpID = new ArrayList<String>();
            arrayEmpName = new ArrayList<String>();
            arrayEmpShift = new ArrayList<String>();
            arrayEmpPhoto = new ArrayList<String>();
        }

        @Override
        protected String doInBackground(String... strings) {
            ClsWebConnection clsWebConnection = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // Company and user IDs come from static fields on DbConnection, so they must
                    // be set before this screen opens.
                    String strSplitResponse = clsWebConnection.FunGetAttendance(DbConnection.strCompID, DbConnection.strUserID);

                    // Only the literal "[]" is treated as empty here. An empty string reaches new
                    // JSONArray, which throws, so the load ends as "catch".
                    if (strSplitResponse.equalsIgnoreCase("[]")) {
                        return "nodata";
                    }
                    JSONArray jArr = new JSONArray(strSplitResponse);
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject subObject = jArr.getJSONObject(i);
                        // Records are filtered by a case-insensitive match on STATUS. For example,
                        // a record with STATUS "cin" is kept and one with "COUT" is skipped. A
                        // missing key yields optString's empty string, so that record is dropped.
                        if (subObject.optString(STATUS).equalsIgnoreCase("CIN")) {
                            arrayEmpID.add(subObject.optString(EMPID));
                            arrayEmpName.add(subObject.optString(EMPNAME));
                            arrayEmpShift.add(subObject.optString("SHIFT"));
                            arrayEmpPhoto.add(subObject.optString("PHOTOURL"));
                        }

                    }
                    // "true" is returned even when no record matched, so onPostExecute also checks
                    // the list size to choose between showing the list and showing the no-data
                    // panel.
                    return "true";
                } else {
                    return "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String strResult) {
            if (strResult.equalsIgnoreCase("true")) {
                if (arrayEmpName.size() > 0) {

                    RecyclerAdapter mAdapter = new RecyclerAdapter(getApplicationContext(), arrayEmpName,
                            arrayEmpShift, arrayEmpPhoto, animation_type);
                    rvleavereq.setAdapter(mAdapter);
                    rvleavereq.setVisibility(View.VISIBLE);
                    llnodata.setVisibility(View.GONE);
                } else {
                    rvleavereq.setVisibility(View.GONE);
                    llnodata.setVisibility(View.VISIBLE);
                }
            } else if (strResult.equalsIgnoreCase("nointernet")) {
                // Without a connection, this screen is finished and replaced by NoInternetPage.
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (strResult.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (strResult.equalsIgnoreCase("catch")) {
                // A parse or service failure shows a toast and returns to the dashboard with the
                // extra "commingdash" set to "crash".
                Toast.makeText(ManualAttendance.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash","crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }
        }
    }


    /**
     * Binds the check-out rows. It uses the same row layout as the check-in list, but fills the
     * time field with the prefixed check-in time.
     */
    private class RecyclerAdapterAccept extends RecyclerView.Adapter<RecyclerViewHolder1> {
        private Context context;
        LayoutInflater inflater;
        ArrayList<String> arrEmp = new ArrayList<String>();
        ArrayList<String> arrInTime = new ArrayList<String>();
        ArrayList<String> arrEmpShift = new ArrayList<String>();
        ArrayList<String> arrEmpPhoto = new ArrayList<String>();
        private int animation_type = 0;

        public RecyclerAdapterAccept(Context context, ArrayList<String> arrEmp, ArrayList<String> arrInTime, ArrayList<String> arrEmpShift, ArrayList<String> arrEmpPhoto, int animation_type) {
            this.context = context;
            this.arrEmp = arrEmp;
            this.arrInTime = arrInTime;
            this.arrEmpShift = arrEmpShift;
            this.arrEmpPhoto = arrEmpPhoto;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder1 onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = inflater.inflate(R.layout.row_checkin_checkout, viewGroup, false);
            RecyclerViewHolder1 viewHolder = new RecyclerViewHolder1(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder1 viewHolder, int i) {
            viewHolder.name.setText(arrEmp.get(i));
            // arrInTime holds strings built by CheckOutAsync, such as "Check In Time : " followed
            // by the record's CIN value.
            viewHolder.tvTime.setText(arrInTime.get(i));
            setAnimation(viewHolder.itemView, i);
            viewHolder.tvshift.setText(arrEmpShift.get(i));
            if (!(arrEmpPhoto.get(i).equalsIgnoreCase(""))) {
                Glide.with(getApplicationContext())
                        .load(arrEmpPhoto.get(i))
                        .error(R.drawable.photo_female_1)
                        .into(viewHolder.imageemp);
            } else {
                Glide.with(getApplicationContext()).clear(viewHolder.imageemp);
                viewHolder.imageemp.setImageResource(R.drawable.photo_female_1);
            }
        }

        @Override
        public int getItemCount() {
            return arrEmp.size();
        }
    }

    /**
     * Holds one check-out row's views. A click starts a manual check-out for that employee.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, tvDate, tvTime, tvshift;
        LinearLayout lyt_parent;
        CircularImageView imageemp;

        public RecyclerViewHolder1(View view) {
            super(view);
            view.setOnClickListener(this);
            name = view.findViewById(R.id.name);
            tvshift = view.findViewById(R.id.tvshift);
            tvTime = view.findViewById(R.id.tvtime);
            imageemp = view.findViewById(R.id.imageemp);
            lyt_parent = view.findViewById(R.id.lyt_parent);
        }

        @Override
        public void onClick(View v) {
            Calendar now = Calendar.getInstance();
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

                            boolean isPM = (hourOfDay >= 12);

                            // Uses the same 12-hour formatting as check-in. For example, hour 23
                            // with minute 0 gives "11:00 PM".
                            final String strtime = String.format("%02d:%02d %s", (hourOfDay == 12 || hourOfDay == 0) ? 12 : hourOfDay % 12, minute, isPM ? "PM" : "AM");

                            // Marks this request as a check-out, so a successful send reloads the
                            // check-out list through CheckOutAsync.
                            strClicked = "checkout";

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SendAsyncTask sendAsync = new SendAsyncTask();
                                    // The employee ID comes from arrayEmpID1, which CheckOutAsync
                                    // fills in the same order as the rows shown.
                                    sendAsync.execute(arrayEmpID1.get(getLayoutPosition()),strtime,DbConnection.strUserID);
                                }
                            });
                        }
                    }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);

            tpd.setThemeDark(false);
            tpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
            tpd.show(getSupportFragmentManager(), "Timepickerdialog");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int iKeyCode, KeyEvent event) {
        // The back key is routed to onBackPressed here and consumed, so the superclass does not
        // run it again.
        if (iKeyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();
            return true;
        }
        return super.onKeyDown(iKeyCode, event);
    }

    private BottomSheetBehavior mBehavior;

    String Status = "";

    /**
     * Sends one manual attendance mark. The same task serves both tabs, and strClicked tells it
     * which list to reload afterwards.
     */
    private class SendAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ClsWebConnection clsWebConnection = new ClsWebConnection();
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // The web call gets the company ID and then the three execute arguments in
                    // order: employee, time, user. The raw reply is written to the log under the
                    // tag "MarkAttendance".
                    String s = clsWebConnection.FunMarkAttendanceManual(DbConnection.strCompID, strings[0], strings[1],strings[2]);
                    Log.d("MarkAttendance", s);
                    // An empty reply is treated the same as an exception.
                    if (s.equalsIgnoreCase("")) {
                        return "catch";
                    } else {
                        return s;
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
        protected void onPostExecute(String strResult) {
            // A failure ends this screen and opens the dashboard. The toast uses the application
            // context, so it still shows after finish().
            if (strResult.equalsIgnoreCase("catch")) {
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                Toast toast = Toast.makeText(getApplicationContext(), "Something went wrong. Contact the Administrator", Toast.LENGTH_LONG);
                toast.show();
            } else if (strResult.equalsIgnoreCase("nointernet")) {
                Toast toast = Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG);
                toast.show();

            } else if (strResult.equalsIgnoreCase("True")) {
                Toast toast = Toast.makeText(getApplicationContext(), "Attendance marked successfully", Toast.LENGTH_LONG);
                toast.show();
                // Only the list that was just marked is refetched. Any value other than "checkin"
                // reloads the check-out list.
                if (strClicked.equalsIgnoreCase("checkin")) {
                    MyLeavAsync myLeavAsync = new MyLeavAsync();
                    myLeavAsync.execute();
                } else {
                    CheckOutAsync myLeavAcceptAsync = new CheckOutAsync();
                    myLeavAcceptAsync.execute();
                }
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "Could not mark attendance. Try again later", Toast.LENGTH_LONG);
                toast.show();
            }

        }
    }

    /**
     * Loads the check-out list by refetching the same attendance data and keeping records whose
     * STATUS is "COUT".
     */
    private class CheckOutAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Detaching the adapter first means the RecyclerView does not bind from the lists
            // while doInBackground clears and refills them.
            rvleaveaccept.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ClsWebConnection clsWebConnection = new ClsWebConnection();

                // Unlike the check-in load, these lists are cleared on the background thread, after
                // rvleaveaccept's adapter has been detached in onPreExecute.
                arrayEmpID1.clear();
                arrayEmpName1.clear();
                arrInTime1.clear();
                arrayEmpShift1.clear();
                arrayEmpPhoto1.clear();

                if (InternetConnection.checkConnection(getApplicationContext().getApplicationContext())) {
                    String strSplitResponse = clsWebConnection.FunGetAttendance(DbConnection.strCompID, DbConnection.strUserID);
                    // Unlike the check-in load, an empty string also counts as no data here,
                    // instead of failing in JSONArray.
                    if (strSplitResponse.equalsIgnoreCase("") || strSplitResponse.equalsIgnoreCase("[]")) {
                        return "nodata";
                    }
                    JSONArray jArr = new JSONArray(strSplitResponse);
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject subObject = jArr.getJSONObject(i);
                        // The match is case-insensitive on STATUS, so "cout" and "COUT" both
                        // qualify.
                        if (subObject.optString(STATUS).equalsIgnoreCase("COUT")) {
                            arrayEmpID1.add(subObject.optString(EMPID));
                            arrayEmpName1.add(subObject.optString(EMPNAME));
                            // The shown text is prefixed at load time. For example, a record with
                            // CIN "09:15 AM" shows "Check In Time : 09:15 AM".
                            arrInTime1.add("Check In Time : " + subObject.optString(INTIME));
                            arrayEmpShift1.add(subObject.optString("SHIFT"));
                            arrayEmpPhoto1.add(subObject.optString("PHOTOURL"));
                        }

                    }
                    // "TRUE" is returned even when no record matched, so onPostExecute checks the
                    // list size before showing the list.
                    return "TRUE";
                } else {
                    return "nointernet";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String strResult) {
            if (strResult.equalsIgnoreCase("TRUE")) {
                if (arrayEmpName1.size() > 0) {
                    RecyclerAdapterAccept mAdapter1 = new RecyclerAdapterAccept(getApplicationContext(), arrayEmpName1, arrInTime1, arrayEmpShift1, arrayEmpPhoto1, animation_type);
                    rvleaveaccept.setAdapter(mAdapter1);
                    rvleaveaccept.setVisibility(View.VISIBLE);
                    llnodata1.setVisibility(View.GONE);

                } else {
                    rvleaveaccept.setVisibility(View.GONE);
                    llnodata1.setVisibility(View.VISIBLE);
                }
            } else if (strResult.equalsIgnoreCase("catch")) {
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                Toast toast = Toast.makeText(getApplicationContext(), "Something went wrong. Contact the Administrator", Toast.LENGTH_LONG);
                toast.show();
            } else if (strResult.equalsIgnoreCase("nodata")) {
                rvleaveaccept.setVisibility(View.GONE);
                llnodata1.setVisibility(View.VISIBLE);
            } else if (strResult.equalsIgnoreCase("nointernet")) {
                Toast toast = Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG);
                toast.show();
                finish();
            }
        }
    }
}
