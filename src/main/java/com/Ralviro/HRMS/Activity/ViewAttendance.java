/*
 * Shows the signed-in user's attendance for one month under the "Self" tab, and a list of junior
 * employees under the "Group" tab. Arrow taps move currentmonth and currentyear one month at a
 * time and start a new MyLeavAsync load. MyLeavAsync and MyLeavAsyncAccept fetch data through
 * ClsWebConnection with the company and user IDs held statically in DbConnection. Each returns a
 * status word that its onPostExecute turns into a list, an empty-state panel, the no-internet page
 * or the dashboard. Attendance rows can expand, open the check-in or check-out location, or open
 * the screen listing a day's multiple logs.
 */
package com.Ralviro.HRMS.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.Ralviro.HRMS.Model.EmpJunior;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ViewAttendance extends AppCompatActivity {

    /**
     * Shows the chosen month as "<Month name> <year>". The arrow handlers set it before each load,
     * and a successful MyLeavAsync sets it again from currentmonth.
     */
    TextView tvselectedmonth;
    ImageView ivnextdate, ivbackdate;
    LinearLayout llnextback;
    /**
     * Month sent to FunGetAttendanceDetails. onCreate and both arrow handlers leave it as two
     * digits, "01" to "12", so March is "03".
     */
    String currentmonth;
    /**
     * Four-digit year string that goes with currentmonth. The arrows change it only when the month
     * wraps past January or December.
     */
    String currentyear;
    Toolbar toolbar;
    TabItem tabrequest, tabapprove;
    String strClick = "";
    RecyclerView rvleavereq, rvleaveaccept;
    LinearLayout llnodata, llnodata1;
    LinearLayout llLeaveReq, llLeaveApprove;

    /**
     * Junior employees from the most recent group load. MyLeavAsyncAccept replaces it before each
     * fetch and again with the parsed result. Because it is static, it is shared by every instance
     * of this activity.
     */
    private static ArrayList<EmpJunior> arrReferenceList1 = new ArrayList<EmpJunior>();
    private static LayoutInflater inflater = null;
    /**
     * One loading dialog per task type. Each task shows its own dialog in onPreExecute and
     * dismisses it first thing in onPostExecute, whatever the result.
     */
    ProgressDialog progressDialog,progressDialog1;
    /**
     * Animation style used by setAnimation for rows of both lists. It is also handed to each
     * adapter's constructor.
     */
    private int animation_type = 2;
    private ProgressBar progressBar;
    private ListView listView;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    String Status = "";
    private boolean rotate = false;
    ClsWebConnection oClsWeb = new ClsWebConnection();

    private ArrayList<String> arrListDate = new ArrayList<String>();
    private ArrayList<String> arrListDay = new ArrayList<String>();
    private ArrayList<String> arrListInTime = new ArrayList<String>();
    private ArrayList<String> arrListOutTime = new ArrayList<String>();
    private ArrayList<String> arrListAttendanceStatus = new ArrayList<String>();
    private ArrayList<Integer> arrListMultipleCount = new ArrayList<Integer>();

    /**
     * Holds one expanded/collapsed flag per row, at the same index as the other lists. Each
     * MyLeavAsync load builds a new one, with one false per record.
     */
    private ArrayList<Boolean> arrListButtonClickStatus = new ArrayList<Boolean>();
    ProgressDialog dialog;
    private DbConnection DBCon;
    private ArrayList<String> arrINLOCATION = new ArrayList<String>();
    private ArrayList<String> arrOUTLOCATION = new ArrayList<String>();
    private ArrayList<String> arrTotalHr = new ArrayList<String>();
    private ArrayList<String> arrDailyTaskStatus = new ArrayList<String>();

    TextView tvtoolbardetails;


    /**
     * Coordinates of the location most recently tapped in a row. They are set just before the map
     * screen is opened and passed to it as extras.
     */
    String strLatcheckin = "";
    String strLangcheckin = "";
    String strLatcheckout = "";
    String strLangcheckout = "";
    /**
     * Employee name sent to the map screen. onCreate copies it from DbConnection.strUserName.
     */
    String strEmpName = "";
    String strUserName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_attendance);

        llnextback = (LinearLayout) findViewById(R.id.llnextback);
        ivbackdate = (ImageView) findViewById(R.id.ivbackdate);
        ivnextdate = (ImageView) findViewById(R.id.ivnextdate);
        tvselectedmonth = (TextView) findViewById(R.id.tvselectedmonth);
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
        // The toolbar title is the signed-in user's name from DbConnection.
        toolbar.setTitle(DbConnection.strUserName);
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        Calendar c = Calendar.getInstance();


        int year = c.get(Calendar.YEAR);
        currentyear = String.valueOf(year);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12. Values below 10 get a leading
        // zero, for example 3 becomes "03", to match the two-digit form the arrow handlers keep.
        int month = c.get(Calendar.MONTH);
        month = month + 1;
        if (month < 10) {
            currentmonth = "0" + String.valueOf(month);
        } else {
            currentmonth = String.valueOf(month);
        }
        strEmpName = DbConnection.strUserName;

        // A GridLayoutManager with a span count of 1 and vertical orientation lays the rows out as
        // a single-column list, with 5 units of spacing added between items.
        GridLayoutManager recyclerViewLayoutManager = new GridLayoutManager(ViewAttendance.this, 1);
        rvleavereq.setLayoutManager(recyclerViewLayoutManager);
        recyclerViewLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        // The first load for the current month starts here. Its result reaches onPostExecute later
        // on the main thread, after the rest of onCreate has set up the second list and the tabs.
        new MyLeavAsync().execute();

        GridLayoutManager recyclerViewLayoutManager1 = new GridLayoutManager(ViewAttendance.this, 1);
        rvleaveaccept.setLayoutManager(recyclerViewLayoutManager1);
        recyclerViewLayoutManager1.setOrientation(GridLayoutManager.VERTICAL);
        rvleaveaccept.addItemDecoration(new EqualSpacingItemDecoration(5));


        initComponent();

        // Previous month. The value is parsed, decremented, turned back into a string and then
        // padded again. For example "03" becomes 2, then "2", then "02".
        ivbackdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int currentMonth = Integer.parseInt(currentmonth);
                currentMonth = currentMonth - 1;
                currentmonth = String.valueOf(currentMonth);

                // Moving back from January gives "0". That rolls over to December of the year
                // before, for example "01" of 2024 becomes "12" of 2023.
                if (currentmonth.equalsIgnoreCase("0")) {
                    int yyear = Integer.parseInt(currentyear);
                    yyear = yyear - 1;
                    currentyear = String.valueOf(yyear);
                    currentmonth = "12";
                }
                // Sets the label and adds a leading zero back for months 1 to 9, so the request
                // and the next parse see "01" to "09". "10" to "12" are left as they are.
                if (currentmonth.equalsIgnoreCase("1") || currentmonth.equalsIgnoreCase("01")) {
                    tvselectedmonth.setText("January " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("02") || currentmonth.equalsIgnoreCase("2")) {
                    tvselectedmonth.setText("February " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("3") || currentmonth.equalsIgnoreCase("03")) {
                    tvselectedmonth.setText("March " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("4") || currentmonth.equalsIgnoreCase("04")) {
                    tvselectedmonth.setText("April " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("5") || currentmonth.equalsIgnoreCase("05")) {
                    tvselectedmonth.setText("May " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("6") || currentmonth.equalsIgnoreCase("06")) {
                    tvselectedmonth.setText("June " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("7") || currentmonth.equalsIgnoreCase("07")) {
                    tvselectedmonth.setText("July " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("8") || currentmonth.equalsIgnoreCase("08")) {
                    tvselectedmonth.setText("August " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("9") || currentmonth.equalsIgnoreCase("09")) {
                    tvselectedmonth.setText("September " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("10")) {
                    tvselectedmonth.setText("October " + currentyear);
                } else if (currentmonth.equalsIgnoreCase("11")) {
                    tvselectedmonth.setText("November " + currentyear);
                } else if (currentmonth.equalsIgnoreCase("12")) {
                    tvselectedmonth.setText("December " + currentyear);
                }

                // Reloads attendance for the new month and year. The label has already been set,
                // so it shows the new month even when the load returns no data.
                new MyLeavAsync().execute();
            }
        });

        // Next month. The value is parsed and incremented. For example "09" becomes 10, then "10",
        // which matches the October branch below unchanged.
        ivnextdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentMonth = Integer.parseInt(currentmonth);
                currentMonth = currentMonth + 1;
                currentmonth = String.valueOf(currentMonth);

                // Moving on from December gives "13". That rolls over to "1" of the next year,
                // which the chain below pads to "01".
                if (currentmonth.equalsIgnoreCase("13")) {
                    int yyear = Integer.parseInt(currentyear);
                    yyear = yyear + 1;
                    currentyear = String.valueOf(yyear);
                    currentmonth = "1";
                }
                if (currentmonth.equalsIgnoreCase("1") || currentmonth.equalsIgnoreCase("01")) {
                    tvselectedmonth.setText("January " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("02") || currentmonth.equalsIgnoreCase("2")) {
                    tvselectedmonth.setText("February " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("3") || currentmonth.equalsIgnoreCase("03")) {
                    tvselectedmonth.setText("March " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("4") || currentmonth.equalsIgnoreCase("04")) {
                    tvselectedmonth.setText("April " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("5") || currentmonth.equalsIgnoreCase("05")) {
                    tvselectedmonth.setText("May " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("6") || currentmonth.equalsIgnoreCase("06")) {
                    tvselectedmonth.setText("June " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("7") || currentmonth.equalsIgnoreCase("07")) {
                    tvselectedmonth.setText("July " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("8") || currentmonth.equalsIgnoreCase("08")) {
                    tvselectedmonth.setText("August " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("9") || currentmonth.equalsIgnoreCase("09")) {
                    tvselectedmonth.setText("September " + currentyear);
                    currentmonth = "0" + currentmonth;
                } else if (currentmonth.equalsIgnoreCase("10")) {
                    tvselectedmonth.setText("October " + currentyear);
                } else if (currentmonth.equalsIgnoreCase("11")) {
                    tvselectedmonth.setText("November " + currentyear);
                } else if (currentmonth.equalsIgnoreCase("12")) {
                    tvselectedmonth.setText("December " + currentyear);
                }

                new MyLeavAsync().execute();
            }
        });
    }

    /**
     * Switches panes by the selected tab's visible text, "Self" or "Group", ignoring case.
     * Unselect and reselect do nothing, so tapping the tab already open does not reload it.
     */
    private void initComponent() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Self tab: shows the attendance pane and the month arrows, hides the group
                // empty-state panel, and reloads the month currently held in currentmonth and
                // currentyear.
                if (tab.getText().toString().equalsIgnoreCase("Self")) {
                    llLeaveReq.setVisibility(View.VISIBLE);
                    llLeaveApprove.setVisibility(View.GONE);
                    strClick = "OT Request";
                    llnodata1.setVisibility(View.GONE);
                    llnextback.setVisibility(View.VISIBLE);
                    new MyLeavAsync().execute();
                } else if (tab.getText().toString().equalsIgnoreCase("Group")) {
                    // Group tab: the junior list is not fetched per month, so the arrows are
                    // hidden. The load starts before the panes are switched, and its result is
                    // applied later in onPostExecute.
                    llnextback.setVisibility(View.GONE);
                    new MyLeavAsyncAccept().execute();
                    llnodata.setVisibility(View.GONE);
                    llLeaveReq.setVisibility(View.GONE);
                    llLeaveApprove.setVisibility(View.VISIBLE);
                    strClick = "OT Approve";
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
     * Loads the current user's junior employees in the background. doInBackground returns "true",
     * "nodata", "nointernet" or "catch", and onPostExecute picks the screen state from that word.
     */
    private class MyLeavAsyncAccept extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Empties the shared list before the dialog appears, so no earlier result is left in
            // place while the fetch runs.
            arrReferenceList1 = new ArrayList<EmpJunior>();
            // Indeterminate dialog that cannot be cancelled (the last two arguments are true and
            // false). It stays up until onPostExecute dismisses it.
            progressDialog1 = ProgressDialog.show(ViewAttendance.this, "Loading data",
                    "Please wait for sometimes", true, false);
            progressDialog1.show();

        }

        @Override
        protected String doInBackground(String... voids) {
            ClsWebConnection objClsWeb = new ClsWebConnection();
            try {
                // The connection is checked before any request. Without one, the task returns
                // "nointernet" and no call is made.
                if ((InternetConnection.checkConnection(getApplicationContext()))) {
                    String strStatus = objClsWeb.FunGetJuniorEmployee(DbConnection.strCompID, DbConnection.strUserID);
                    // An exact "[]" reply (an empty JSON array) means there are no juniors. Any
                    // other reply goes to Gson.
                    if (strStatus.equalsIgnoreCase("[]")) {
                        return "nodata";

                    } else {

                        // The TypeToken carries the generic List<EmpJunior> type, which Gson needs
                        // in order to build EmpJunior objects. A reply that fails to parse throws
                        // and ends in "catch".
                        arrReferenceList1 = new Gson().fromJson(strStatus, new TypeToken<List<EmpJunior>>() {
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
        protected void onPostExecute(String strValue) {

            progressDialog1.dismiss();
            if (strValue.equalsIgnoreCase("true")) {
                // The adapter is built over the list just parsed, and the group list becomes
                // visible while both empty-state panels are hidden.
                RecyclerAdapterAccept adapterAccept = new RecyclerAdapterAccept(getApplicationContext(), arrReferenceList1, animation_type);
                rvleaveaccept.setAdapter(adapterAccept);
                rvleaveaccept.setVisibility(View.VISIBLE);
                llnodata1.setVisibility(View.GONE);
                llnodata.setVisibility(View.GONE);

            } else if (strValue.equalsIgnoreCase("nointernet")) {
                // With no connection, this activity is finished and the no-internet page opens
                // with a slide transition.
                Intent nointernet = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(nointernet);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (strValue.equalsIgnoreCase("nodata")) {
                // No juniors: the list is hidden and the group empty-state panel is shown.
                rvleaveaccept.setVisibility(View.GONE);
                llnodata1.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);


            } else if (strValue.equalsIgnoreCase("catch")) {
                // Any exception in the background step shows a toast and then returns to the
                // dashboard, with "commingdash" set to "crash" in the intent.
                Toast.makeText(ViewAttendance.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent loginscreen = new Intent(getApplicationContext(), NewDashBoard.class);
                loginscreen.putExtra("commingdash", "crash");
                finish();
                startActivity(loginscreen);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }
        }
    }

    /**
     * Animates a row only when its position is higher than any position animated before. Scrolling
     * down animates each new row once, and rows scrolled back into view stay still.
     */
    private void setAnimation(final View viewToAnimate, int position) {

        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Highest row position animated so far. It is shared by both adapters and is not reset when a
     * new adapter is attached, so after a reload, rows at or below this position appear without
     * animation.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    /**
     * Adapter for the junior list. It shows each employee's name, designation and photo, and a tap
     * opens that employee's attendance.
     */
    private class RecyclerAdapterAccept extends RecyclerView.Adapter<RecyclerViewHolder1> {

        ArrayList<EmpJunior> arrReferenceList1 = new ArrayList<EmpJunior>();
        LayoutInflater inflater;
        private int animation_type = 0;
        private Context context;


        public RecyclerAdapterAccept(Context context, ArrayList<EmpJunior> arrReferenceList1, int animation_type) {
            this.context = context;
            this.arrReferenceList1 = arrReferenceList1;

            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            View newView = inflater.inflate(R.layout.rowleave, parent, false);

            return new RecyclerViewHolder1(newView);

        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder1 holder, final int position) {

            // The designation goes into the view held as tvDate, which is bound to
            // R.id.description.
            holder.name.setText(arrReferenceList1.get(position).getEmpname());
            holder.tvDate.setText(arrReferenceList1.get(position).getDesignation());
            // The rowleave layout's date view is not used for junior rows.
            holder.tvdate.setVisibility(View.GONE);
            setAnimation(holder.itemView, position);


            // Opens ViewJuniorAttendence for the tapped employee, passing the name and ID.
            // position is the value captured when this row was bound.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent gotojuniorattendenvlist = new Intent(getApplicationContext(), ViewJuniorAttendence.class);
                    gotojuniorattendenvlist.putExtra("strEmpName", arrReferenceList1.get(position).getEmpname());
                    gotojuniorattendenvlist.putExtra("strEmpid", arrReferenceList1.get(position).getEmpid());
                    startActivity(gotojuniorattendenvlist);
                }
            });

            // Photos load only when an image path is present. Otherwise the row shows the
            // layout's placeholder again.
            if (!arrReferenceList1.get(position).getImagepath().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext()).load(arrReferenceList1.get(position).getImagepath()).error(R.drawable.photo_female_1).into(holder.imageemp);
            } else {
                Glide.with(getApplicationContext()).clear(holder.imageemp);
                holder.imageemp.setImageResource(R.drawable.photo_female_1);
            }

        }

        @Override
        public int getItemCount() {
            return arrReferenceList1.size();
        }
    }

    /**
     * View holder for rowleave rows in the junior list.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name;
        public TextView tvDate;
        public TextView tvdate;
        public TextView tvTime;
        CircularImageView imageemp;
        LinearLayout lyt_parent;

        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            // The item-level click does nothing. Row taps are handled by the listener set on
            // lyt_parent in onBindViewHolder.
            itemView.setOnClickListener(this);
            tvdate = (TextView) itemView.findViewById(R.id.tvdate);
            name = (TextView) itemView.findViewById(R.id.name);
            tvDate = (TextView) itemView.findViewById(R.id.description);
            imageemp = (CircularImageView) itemView.findViewById(R.id.imageemp);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Loads one month of the user's attendance. It parses the reply into parallel lists and, on
     * success, installs them on the activity and attaches a new RecyclerAdapter. It returns the
     * same four status words as MyLeavAsyncAccept.
     */
    private class MyLeavAsync extends AsyncTask<String, String, String> {

        // Each load fills its own lists off the main thread; they replace the activity's lists
        // only on the main thread, just before the new adapter is attached.
        private ArrayList<String> arrListDate = new ArrayList<String>();
        private ArrayList<String> arrListDay = new ArrayList<String>();
        private ArrayList<String> arrListInTime = new ArrayList<String>();
        private ArrayList<String> arrListOutTime = new ArrayList<String>();
        private ArrayList<String> arrListAttendanceStatus = new ArrayList<String>();
        private ArrayList<Integer> arrListMultipleCount = new ArrayList<Integer>();
        private ArrayList<Boolean> arrListButtonClickStatus = new ArrayList<Boolean>();
        private ArrayList<String> arrINLOCATION = new ArrayList<String>();
        private ArrayList<String> arrOUTLOCATION = new ArrayList<String>();
        private ArrayList<String> arrTotalHr = new ArrayList<String>();
        private ArrayList<String> arrDailyTaskStatus = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            // Indeterminate dialog that cannot be cancelled, kept up until onPostExecute.
            progressDialog = ProgressDialog.show(ViewAttendance.this, "Loading data",
                    "Please wait for sometimes", true, false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... voids) {
            ClsWebConnection objClsWeb = new ClsWebConnection();
            try {
                if ((InternetConnection.checkConnection(getApplicationContext()))) {
                    // The year and month are read from the activity fields when the background
                    // step runs, so an arrow tap made before this point would change what is
                    // requested.
                    String strStatus = objClsWeb.FunGetAttendanceDetails(DbConnection.strCompID, DbConnection.strUserID,currentyear,currentmonth);
                    // An exact "[]" reply means no attendance records for the month.
                    if (strStatus.equalsIgnoreCase("[]")) {
                        return "nodata";

                    } else {
                        arrListDate.clear();
                        arrListDay.clear();
                        arrListInTime.clear();
                        arrListOutTime.clear();
                        arrListAttendanceStatus.clear();
                        arrListMultipleCount.clear();
                        arrINLOCATION.clear();
                        arrOUTLOCATION.clear();
                        arrTotalHr.clear();
                        arrDailyTaskStatus.clear();

                        // Records are separated by '#', fields within a record by ','
                        if (strStatus.contains("#")) {
                            // Each record must have at least ten comma-separated fields, in this
                            // order: date, day, in time, out time, status, log count, in location,
                            // out location, total hours and daily task status. Too few fields
                            // throws ArrayIndexOutOfBoundsException, and a non-integer count
                            // throws NumberFormatException. Both end in "catch". String.split
                            // drops trailing empty pieces, so a reply ending in "#" gives no extra
                            // record.
                            String[] strArry = strStatus.split("#");
                            for (int i = 0; i < strArry.length; i++) {
                                String[] strArrData = strArry[i].split(",");
                                arrListDate.add(strArrData[0]);
                                arrListDay.add(strArrData[1]);
                                arrListInTime.add(strArrData[2]);
                                arrListOutTime.add(strArrData[3]);
                                arrListAttendanceStatus.add(strArrData[4]);
                                arrListMultipleCount.add(Integer.parseInt(strArrData[5]));

                                arrINLOCATION.add(strArrData[6]);
                                arrOUTLOCATION.add(strArrData[7]);
                                arrTotalHr.add(strArrData[8]);
                                arrDailyTaskStatus.add(strArrData[9]);
                                // One collapsed flag per record, so every list has the same length
                                // and each index refers to one date.
                                arrListButtonClickStatus.add(Boolean.valueOf(false));
                            }
                            return "true";

                        } else {
                            // A reply with no '#' is one record, which needs the same ten fields.
                            String[] strArrData1 = strStatus.split(",");
                            arrListDate.add(strArrData1[0]);
                            arrListDay.add(strArrData1[1]);
                            arrListInTime.add(strArrData1[2]);
                            arrListOutTime.add(strArrData1[3]);
                            arrListAttendanceStatus.add(strArrData1[4]);
                            arrListMultipleCount.add(Integer.parseInt(strArrData1[5]));

                            arrINLOCATION.add(strArrData1[6]);
                            arrOUTLOCATION.add(strArrData1[7]);
                            arrTotalHr.add(strArrData1[8]);
                            arrDailyTaskStatus.add(strArrData1[9]);
                            arrListButtonClickStatus.add(Boolean.valueOf(false));

                            return "true";
                        }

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
        protected void onPostExecute(String strValue) {

            progressDialog.dismiss();
            if (strValue.equalsIgnoreCase("true")) {

                // Sets the label from currentmonth. This also sets it on the first load, which the
                // arrow handlers have not labelled.
                if (currentmonth.equalsIgnoreCase("1") || currentmonth.equalsIgnoreCase("01")) {
                    tvselectedmonth.setText("January " + currentyear);
                } else if (currentmonth.equalsIgnoreCase("02") || currentmonth.equalsIgnoreCase("2")) {
                    tvselectedmonth.setText("February " + currentyear);
                } else if (currentmonth.equalsIgnoreCase("3") || currentmonth.equalsIgnoreCase("03")) {
                    tvselectedmonth.setText("March " + currentyear);
                } else if (currentmonth.equalsIgnoreCase("4") || currentmonth.equalsIgnoreCase("04")) {
                    tvselectedmonth.setText("April " + currentyear);
                } else if (currentmonth.equalsIgnoreCase("5") || currentmonth.equalsIgnoreCase("05")) {
                    tvselectedmonth.setText("May " + currentyear);
                } else if (currentmonth.equalsIgnoreCase("6") || currentmonth.equalsIgnoreCase("06")) {
                    tvselectedmonth.setText("June " + currentyear);
                } else if (currentmonth.equalsIgnoreCase("7") || currentmonth.equalsIgnoreCase("07")) {
                    tvselectedmonth.setText("July " + currentyear);
                } else if (currentmonth.equalsIgnoreCase("8") || currentmonth.equalsIgnoreCase("08")) {
                    tvselectedmonth.setText("August " + currentyear);
                } else if (currentmonth.equalsIgnoreCase("9") || currentmonth.equalsIgnoreCase("09")) {
                    tvselectedmonth.setText("September " + currentyear);
                } else if (currentmonth.equalsIgnoreCase("10")) {
                    tvselectedmonth.setText("October " + currentyear);
                } else if (currentmonth.equalsIgnoreCase("11")) {
                    tvselectedmonth.setText("November " + currentyear);
                } else if (currentmonth.equalsIgnoreCase("12")) {
                    tvselectedmonth.setText("December " + currentyear);
                }

                // The adapter receives the activity's own list objects, not copies. The next
                // MyLeavAsync fills its own lists, so these do not change while it is shown.
                ViewAttendance.this.arrListDate = arrListDate;
                ViewAttendance.this.arrListDay = arrListDay;
                ViewAttendance.this.arrListInTime = arrListInTime;
                ViewAttendance.this.arrListOutTime = arrListOutTime;
                ViewAttendance.this.arrListAttendanceStatus = arrListAttendanceStatus;
                ViewAttendance.this.arrListMultipleCount = arrListMultipleCount;
                ViewAttendance.this.arrListButtonClickStatus = arrListButtonClickStatus;
                ViewAttendance.this.arrINLOCATION = arrINLOCATION;
                ViewAttendance.this.arrOUTLOCATION = arrOUTLOCATION;
                ViewAttendance.this.arrTotalHr = arrTotalHr;
                ViewAttendance.this.arrDailyTaskStatus = arrDailyTaskStatus;
                // The adapter keeps references to these same lists. arrListButtonClickStatus is
                // not passed, so onBindViewHolder reads the activity field just assigned above.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrListDate, arrListDay, arrListInTime, arrListOutTime, arrListAttendanceStatus, arrListMultipleCount, arrINLOCATION, arrOUTLOCATION, arrTotalHr, arrDailyTaskStatus, animation_type);
                rvleavereq.setAdapter(adapter);
                rvleavereq.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);
                llnodata1.setVisibility(View.GONE);

            } else if (strValue.equalsIgnoreCase("nointernet")) {
                Intent nointernet = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(nointernet);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (strValue.equalsIgnoreCase("nodata")) {
                // No records: the attendance list is hidden and its empty-state panel is shown.
                // The month label keeps whatever it showed last.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
                llnodata1.setVisibility(View.GONE);


            } else if (strValue.equalsIgnoreCase("catch")) {
                Toast.makeText(ViewAttendance.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent loginscreen = new Intent(getApplicationContext(), NewDashBoard.class);
                loginscreen.putExtra("commingdash", "crash");
                finish();
                startActivity(loginscreen);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }
        }
    }

    /**
     * Adapter for the attendance list. All the lists are parallel and indexed by row, and
     * getItemCount uses the date list's size.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private ArrayList<String> arrListDate = new ArrayList<String>();
        private ArrayList<String> arrListDay = new ArrayList<String>();
        private ArrayList<String> arrListInTime = new ArrayList<String>();
        private ArrayList<String> arrListOutTime = new ArrayList<String>();
        private ArrayList<String> arrListAttendanceStatus = new ArrayList<String>();
        private ArrayList<Integer> arrListMultipleLogCount = new ArrayList<Integer>();
        private ArrayList<String> arrINLOCATION = new ArrayList<String>();
        private ArrayList<String> arrOUTLOCATION = new ArrayList<String>();
        private ArrayList<String> arrTotalHr = new ArrayList<String>();
        private ArrayList<String> arrDailyTaskStatus = new ArrayList<String>();


        LayoutInflater inflater;
        private int animation_type = 0;
        private Context context;


        public RecyclerAdapter(final Context context, ArrayList<String> arrDate, ArrayList<String> arrDay, ArrayList<String> arrInTime, ArrayList<String> arrOutTime, ArrayList<String> arrAttendanceStatus, ArrayList<Integer> arrListMultipleLogCount, ArrayList<String> INLOCATION, ArrayList<String> OUTLOCATION, ArrayList<String> TotalHr, ArrayList<String> DailyTaskStatus, int animation_type) {
            this.context = context;
            arrListDate = arrDate;
            arrListDay = arrDay;
            arrListInTime = arrInTime;
            arrListOutTime = arrOutTime;
            arrListAttendanceStatus = arrAttendanceStatus;
            this.arrListMultipleLogCount = arrListMultipleLogCount;
            this.arrINLOCATION = INLOCATION;
            this.arrOUTLOCATION = OUTLOCATION;
            this.arrTotalHr = TotalHr;
            this.arrDailyTaskStatus = DailyTaskStatus;

            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);


        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View newView = inflater.inflate(R.layout.emp_attendence_list_cell, parent, false);


            return new RecyclerViewHolder(newView);

        }

        /**
         * The in time, out time and status strings carry a marker letter. One containing "R" is
         * shown in red (#F44336) and one containing "G" in green (#4CAF50), in both cases without
         * its first character. One containing "NA" is shown whole in orange (#FF8000).
         */
        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int pos) {
            Log.d("Date", arrListDate.get(pos));
            holder.textDate.setText(arrListDate.get(pos));
            holder.txtDay.setText(arrListDay.get(pos));
            Log.d("Date", arrListDate.get(pos));
            Log.d("day", arrListDay.get(pos));
            Log.d("time", arrListInTime.get(pos));
            Log.d("Out", arrListOutTime.get(pos));


            // For example "G09:30" shows "IN : 09:30" in green. The "R", "G" and "NA" checks are
            // separate ifs, so when a string matches more than one, the last matching check sets
            // the final text and color.
            String StrInTime = arrListInTime.get(pos);
            if (StrInTime.contains("R")) {
                holder.InTime.setTextColor(Color.parseColor("#F44336"));
                holder.InTime.setText("IN : " + StrInTime.substring(1, StrInTime.length()));
            }
            if (StrInTime.contains("G")) {
                holder.InTime.setTextColor(Color.parseColor("#4CAF50"));
                holder.InTime.setText("IN : " + StrInTime.substring(1, StrInTime.length()));
            }
            if (StrInTime.contains("NA")) {

                holder.InTime.setTextColor(Color.parseColor("#FF8000"));
                holder.InTime.setText("IN : " + arrListInTime.get(pos));
            }

            // The out time follows the same rules as the in time, with an "OUT : " prefix.
            String StrOutTime = arrListOutTime.get(pos);
            if (StrOutTime.contains("R")) {
                holder.OutTime.setTextColor(Color.parseColor("#F44336"));
                holder.OutTime.setText("OUT : " + StrOutTime.substring(1, StrOutTime.length()));
            }
            if (StrOutTime.contains("G")) {
                holder.OutTime.setTextColor(Color.parseColor("#4CAF50"));
                try {
                    holder.OutTime.setText("OUT : " + StrOutTime.substring(1, StrOutTime.length()));
                } catch (Exception e) {
                    Log.d("exc", e.toString());
                }
            }
            if (StrOutTime.contains("NA")) {

                holder.OutTime.setTextColor(Color.parseColor("#FF8000"));
                holder.OutTime.setText("OUT : " + arrListOutTime.get(pos));
            }

            // Status checks are exclusive and run in order: R, then G, then NA, then anything else
            // in red. For a G status whose first character is "E", the whole string is kept. Other
            // G statuses lose their first character.
            final String StrStatus = arrListAttendanceStatus.get(pos);

            if (StrStatus.contains("R")) {
                holder.Status.setTextColor(Color.parseColor("#F44336"));
                holder.Status.setText(StrStatus.substring(1, StrStatus.length()));
            } else {
                if (StrStatus.contains("G")) {
                    holder.Status.setTextColor(Color.parseColor("#4CAF50"));
                    if (StrStatus.substring(0, 1).equalsIgnoreCase("E")) {
                        holder.Status.setText(StrStatus.substring(0, StrStatus.length()));
                    } else
                        holder.Status.setText(StrStatus.substring(1, StrStatus.length()));
                } else {
                    if (StrStatus.contains("NA")) {
                        holder.Status.setText("NA");
                        holder.Status.setTextColor(Color.parseColor("#FF8000"));
                    } else {
                        holder.Status.setTextColor(Color.parseColor("#F44336"));
                        holder.Status.setText(arrListAttendanceStatus.get(pos));
                    }
                }

            }


            // "NA" total hours show as a blank. Other values get "Hr" appended, so "8.40" shows
            // "8.40Hr".
            if (arrTotalHr.get(pos).equalsIgnoreCase("NA")) {
                holder.totlHr.setText(" ");
            } else {
                holder.totlHr.setText(arrTotalHr.get(pos) + "Hr");
            }
            // Visibility comes from the stored flag, so a recycled view shows the expanded or
            // collapsed state of the row it is now bound to.
            if (arrListButtonClickStatus.get(pos)) {
                holder.bottomLayer.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLayer.setVisibility(View.GONE);
            }

            holder.InTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // No in time was recorded, so there is no location to show.
                    if (holder.InTime.getText().toString().equalsIgnoreCase("IN : NA"))
                        return;

                    // A location of "NA" means the check-in was not recorded with GPS. Otherwise
                    // the value is expected to be "latitude|longitude".
                    if (arrINLOCATION.get(pos).equalsIgnoreCase("NA")) {
                        Toast.makeText(context, "Check In not marked through GPS", Toast.LENGTH_SHORT).show();

                    } else {
                        String INLocData = arrINLOCATION.get(pos);
                        // The pipe is escaped because String.split takes a regular expression, and
                        // a bare "|" would split between every character.
                        String[] splitData = INLocData.split("\\|");
                        strLatcheckin = splitData[0];
                        strLangcheckin = splitData[1];
                        Intent attandencelocation = new Intent(getApplicationContext(), ViewAttendenceGPSLocation.class);
                        // DbConnection.strMapCheck is set to "1" on the check-in path only. The
                        // check-out handler below does not set it.
                        DbConnection.strMapCheck = "1";
                        attandencelocation.putExtra("latitude", strLatcheckin);
                        attandencelocation.putExtra("longitude", strLangcheckin);
                        Log.d("Check in latitude", strLatcheckin);
                        attandencelocation.putExtra("strEmpName",strEmpName);
                        attandencelocation.putExtra("status", "CheckIn ");
                        startActivity(attandencelocation);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }

                }
            });
            holder.OutTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same guard as for the in time: "OUT : NA" means there is no check-out to
                    // locate.
                    if (holder.OutTime.getText().toString().equalsIgnoreCase("OUT : NA"))
                        return;

                    if (arrOUTLOCATION.get(pos).equalsIgnoreCase("NA")) {
                        Toast.makeText(context, "Check Out not marked through GPS", Toast.LENGTH_SHORT).show();

                    } else {
                        String OUTLocData = arrOUTLOCATION.get(pos);
                        String[] splitData = OUTLocData.split("\\|");
                        strLatcheckout = splitData[0];
                        strLangcheckout = splitData[1];
                        Intent attandencelocation = new Intent(getApplicationContext(), ViewAttendenceGPSLocation.class);
                        attandencelocation.putExtra("latitude", strLatcheckout);
                        attandencelocation.putExtra("longitude", strLangcheckout);
                        attandencelocation.putExtra("strEmpName",strEmpName);
                        attandencelocation.putExtra("status", "CheckOut ");
                        startActivity(attandencelocation);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }

                }
            });


            // it is used for open and close layout
            holder.upperLayer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    Log.d("View Att", pos + " " + arrListButtonClickStatus.get(pos));
                    // Expands a collapsed row unless its status contains "NA", so such rows always
                    // stay collapsed. A second tap on an expanded row collapses it. The flag is
                    // written back so later binds keep the state.
                    if (!arrListButtonClickStatus.get(pos)) {
                        if (!StrStatus.contains("NA")) {
                            holder.bottomLayer.setVisibility(View.VISIBLE);
                            arrListButtonClickStatus.set(pos, true);
                        } else {
                            holder.bottomLayer.setVisibility(View.GONE);
                            arrListButtonClickStatus.set(pos, false);
                        }
                    } else {
                        holder.bottomLayer.setVisibility(View.GONE);
                        arrListButtonClickStatus.set(pos, false);
                    }
                }
            });

            // Rows with more than two logs get a task icon that opens the full list of logs for
            // that date.
            int iCount = arrListMultipleLogCount.get(pos);
            Log.d("coutn", String.valueOf(arrListMultipleLogCount.get(pos)));
            if (iCount > 2) {
                holder.btnShowMultiple.setVisibility(View.VISIBLE);
                holder.btnShowMultiple.setImageResource(R.drawable.ic_task);
                holder.btnShowMultiple.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent inViewMultipleList = new Intent(getApplicationContext().getApplicationContext(), ViewMultipleAttendance.class);
                        // The date field is expected to look like "05 Mar 2024". If parsing fails,
                        // the tap does nothing.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                        Date date = null;
                        try {
                            date = sdf.parse(arrListDate.get(pos));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return;
                        }
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        // The parsed month counts from 0, so adding 1 gives 1 to 12. It is used
                        // unpadded.
                        int month = cal.get(Calendar.MONTH);
                        month = month + 1;

                        // The day and year are taken from the date's own text, so "05 Mar 2024" is
                        // sent as "05/3/2024".
                        String[] strViewDate = arrListDate.get(pos).split(" ");
                        inViewMultipleList.putExtra("date", strViewDate[0] + "/" + String.valueOf(month) + "/" + strViewDate[2]);
                        inViewMultipleList.putExtra("name", "");
                        // The list always belongs to the signed-in user: the name extra is empty
                        // and the ID comes from DbConnection.
                        inViewMultipleList.putExtra("EmpID", DbConnection.strUserID);
                        startActivity(inViewMultipleList);
                    }
                });

            } else {
                // With two or fewer logs, the icon and its tap are removed rather than the view
                // hidden, so the view still takes up space in the row.
                holder.btnShowMultiple.setImageDrawable(null);
                holder.btnShowMultiple.setOnClickListener(null);
            }

        }

        @Override
        public int getItemCount() {
            // Every list gets one entry per record, so the date list's size is also the length of
            // all the others.
            return arrListDate.size();
        }
    }

    /**
     * View holder for emp_attendence_list_cell rows. The bottom layer is the part that expands,
     * and the upper layer toggles it.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textDate;
        TextView txtDay;
        TextView InTime;
        TextView OutTime;

        TextView Status;
        LinearLayout bottomLayer;
        LinearLayout upperLayer;
        ImageView btnShowMultiple;
        TextView totlHr;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // The item-level click does nothing. Taps are handled by the listeners on upperLayer,
            // InTime, OutTime and btnShowMultiple.
            itemView.setOnClickListener(this);
            textDate = (TextView) itemView.findViewById(R.id.attendencedate);
            txtDay = (TextView) itemView.findViewById(R.id.day);

            InTime = (TextView) itemView.findViewById(R.id.intime);
            OutTime = (TextView) itemView.findViewById(R.id.outtime);
            Status = (TextView) itemView.findViewById(R.id.attendencestatus);
            bottomLayer = (LinearLayout) itemView.findViewById(R.id.bottomLinear);
            upperLayer = (LinearLayout) itemView.findViewById(R.id.upperLinear);
            btnShowMultiple = (ImageView) itemView.findViewById(R.id.btnShowMultiple);
            totlHr = (TextView) itemView.findViewById(R.id.totlHr);


        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * After the default back handling, this activity is finished and a new dashboard is started
     * with the reverse slide, instead of relying on the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent nextScreen = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(nextScreen);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is routed to onBackPressed, and the event is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
