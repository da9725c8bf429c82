/*
 * Displays one month of attendance for the employee whose id and name arrive in the launching
 * intent, as a single-column list of day rows fetched from a web service. onCreate works out the
 * current month as a two-digit string and starts MyLeavAsync, and the two arrow buttons shift
 * currentmonth and currentyear before starting a fresh load. MyLeavAsync fetches the records in
 * the background and parses them into eleven parallel lists. On the main thread it swaps those
 * lists into the activity and attaches a new RecyclerAdapter. The adapter colours times and status
 * by marker letters and opens the map or task screen on click, reading the activity's per-row
 * expand flags and employee fields.
 */
package com.Ralviro.HRMS.Activity;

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
import com.Ralviro.HRMS.R;

import java.util.ArrayList;
import java.util.Calendar;

public class ViewJuniorAttendence extends AppCompatActivity {



    /**
     * Declared but not shown or hidden by any of the load paths here; the screen relies on the
     * result branches in onPostExecute toggling the list and the no-data panel instead.
     */
    private ProgressBar progressBar;
    ImageView ivbackdate,ivnextdate;
    TextView tvselectedmonth;
    RecyclerView rvleavereq;
    /**
     * Month and year are kept as strings because they go straight into the web call; currentmonth
     * is normally two digits ("01" to "12"), and the arrow handlers restore the padding after each
     * step.
     */
    String currentmonth,currentyear;
    Toolbar toolbar;
    LinearLayout llnodata;
    TextView tvtoolbardetails;
    /**
     * Coordinates of the check-in or check-out row last tapped, split from a "lat|lng" location
     * string just before they are put into the map intent.
     */
    String strLatcheckin = "", strLangcheckin = "",strLatcheckout = "", strLangcheckout = "";

    /**
     * Filled from the intent in onCreate and read later by the adapter's click handlers, which add
     * them to the map and task intents.
     */
    String strEmpName="",strEmpid="";
    private int animation_type = 0;

    /**
     * Parallel per-day lists: index i in every list describes the same day, so all eleven must
     * always have equal length and order. They are replaced wholesale by each successful load
     * rather than edited in place.
     */
    private ArrayList<String> arrListDate = new ArrayList<String>();
    private ArrayList<String> arrListDay = new ArrayList<String>();
    private ArrayList<String> arrListInTime = new ArrayList<String>();
    private ArrayList<String> arrListOutTime = new ArrayList<String>();
    private ArrayList<String> arrListAttendanceStatus = new ArrayList<String>();
    private ArrayList<Integer> arrListMultipleCount=new ArrayList<Integer>();
    /**
     * One expand flag per row, all false after a load; the adapter reads and writes this activity
     * field, not a copy, so it has to be swapped in together with the other lists.
     */
    private ArrayList<Boolean> arrListButtonClickStatus = new ArrayList<Boolean>();
    private ArrayList<String>arrINLOCATION=new ArrayList<String>();
    private ArrayList<String>arrOUTLOCATION=new ArrayList<String>();
    private ArrayList<String>arrTotalHr=new ArrayList<>();
    private ArrayList<String>arrDailyTaskStatus=new ArrayList<>();
    LinearLayout llLeaveReq;
    /**
     * Highest row index already animated by setAnimation; -1 lets row 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Passed through as true, so setAnimation hands ItemAnimation the row position rather than -1.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_junior_attendence);

        progressBar=findViewById(R.id.progressBar);
        ivbackdate=findViewById(R.id.ivbackdate);
        ivnextdate=findViewById(R.id.ivnextdate);
        tvselectedmonth=findViewById(R.id.tvselectedmonth);
        toolbar=findViewById(R.id.toolbar);
        llnodata=findViewById(R.id.llnodata);
        tvtoolbardetails=findViewById(R.id.tvtoolbardetails);
        rvleavereq=findViewById(R.id.rvleavereq);
        llLeaveReq=findViewById(R.id.llLeaveReq);
        setSupportActionBar(toolbar);
        // The toolbar shows the logged-in user's name, while tvtoolbardetails below shows the
        // employee being viewed.
        toolbar.setTitle(DbConnection.strUserName);
        Calendar calendar  = Calendar.getInstance();
        currentyear=String.valueOf(calendar .get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so one is added; for example MONTH 2 gives mnt 3, which is
        // padded to "03" so it matches the format the arrow handlers produce.
        int month=calendar .get(Calendar.MONTH);
        int mnt=month+1;

        if(mnt<10){
            currentmonth="0"+String.valueOf(mnt);
        }else {
            currentmonth=String.valueOf(mnt);

        }//current month



        // A grid with a span count of 1 lays out one row per line, which behaves as a plain
        // vertical list.
        final RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(ViewJuniorAttendence.this,1);
        rvleavereq.setLayoutManager(mLayoutManager);
        ((GridLayoutManager) mLayoutManager).setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        // Both extras must be supplied by the caller; a missing strEmpid would be sent to the web
        // service as null, and a missing name would show as "Attendance of null".
        strEmpid= getIntent().getStringExtra("strEmpid");
        strEmpName=getIntent().getStringExtra("strEmpName");
        tvtoolbardetails.setText("Attendance of "+strEmpName);
        // The first load uses the current month; its label is only written in onPostExecute on
        // success, so an empty month leaves tvselectedmonth with its layout text.
        new MyLeavAsync().execute();

        ivbackdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parsing drops the padding, so "03" becomes "2" here. The matching branch below
                // then writes the label and prepends the zero again, giving "02".
                currentmonth=String.valueOf(Integer.parseInt(currentmonth)-1);

                // Stepping back from January yields "0", which rolls the year back and wraps to
                // December; "12" matches the last branch and needs no padding.
                if(currentmonth.equalsIgnoreCase("0")){
                    currentyear=String.valueOf(Integer.parseInt(currentyear)-1);
                    currentmonth="12";


                }

                // Each single-digit branch sets the label and re-pads the month. Months 10 to 12
                // are already two digits, so their branches only set the label.
                if(currentmonth.equalsIgnoreCase("1")||currentmonth.equalsIgnoreCase("01")){
                    tvselectedmonth.setText("January "+currentyear);
                    currentmonth="0"+currentmonth;

                }else  if(currentmonth.equalsIgnoreCase("02")||currentmonth.equalsIgnoreCase("2")){
                    tvselectedmonth.setText("February "+currentyear);
                    currentmonth="0"+currentmonth;

                }else  if(currentmonth.equalsIgnoreCase("3")||currentmonth.equalsIgnoreCase("3")){
                    tvselectedmonth.setText("March "+currentyear);
                    currentmonth="0"+currentmonth;


                }else if(currentmonth.equalsIgnoreCase("4")||currentmonth.equalsIgnoreCase("04")){
                    tvselectedmonth.setText("April "+currentyear);
                    currentmonth="0"+currentmonth;

                }else if(currentmonth.equalsIgnoreCase("5")||currentmonth.equalsIgnoreCase("05")){
                    tvselectedmonth.setText("May "+currentyear);
                    currentmonth="0"+currentmonth;

                }else if(currentmonth.equalsIgnoreCase("6")||currentmonth.equalsIgnoreCase("06")){
                    tvselectedmonth.setText("June "+currentyear);
                    currentmonth="0"+currentmonth;

                }else if(currentmonth.equalsIgnoreCase("7")||currentmonth.equalsIgnoreCase("07")){
                    tvselectedmonth.setText("July "+currentyear);
                    currentmonth="0"+currentmonth;


                }else  if(currentmonth.equalsIgnoreCase("8")||currentmonth.equalsIgnoreCase("08")){
                    tvselectedmonth.setText("August "+currentyear);
                    currentmonth="0"+currentmonth;

                }else  if(currentmonth.equalsIgnoreCase("9")||currentmonth.equalsIgnoreCase("09")){
                    tvselectedmonth.setText("September "+currentyear);
                    currentmonth="0"+currentmonth;

                }else  if(currentmonth.equalsIgnoreCase("10")){

                    tvselectedmonth.setText("October "+currentyear);


                }else  if(currentmonth.equalsIgnoreCase("11")){
                    tvselectedmonth.setText("November "+currentyear);

                }else  if(currentmonth.equalsIgnoreCase("12")){
                    tvselectedmonth.setText("December "+currentyear);

                }



                // A new task is started on every tap. Each task carries its own lists, so a slower
                // earlier response only overwrites the screen if it finishes later.
                new MyLeavAsync().execute();

            }
        });

        ivnextdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same scheme as the back arrow: "12" plus one gives "13", which advances the year
                // and wraps to "1", and the January branch pads it to "01".
                currentmonth=String.valueOf(Integer.parseInt(currentmonth)+1);

                if(currentmonth.equalsIgnoreCase("13")){
                    currentyear=String.valueOf(Integer.parseInt(currentyear)+1);
                    currentmonth="1";


                }

                if(currentmonth.equalsIgnoreCase("1")||currentmonth.equalsIgnoreCase("01")){
                    tvselectedmonth.setText("January "+currentyear);
                    currentmonth="0"+currentmonth;

                }else  if(currentmonth.equalsIgnoreCase("02")||currentmonth.equalsIgnoreCase("2")){
                    tvselectedmonth.setText("February "+currentyear);
                    currentmonth="0"+currentmonth;

                }else  if(currentmonth.equalsIgnoreCase("3")||currentmonth.equalsIgnoreCase("03")){
                    tvselectedmonth.setText("March "+currentyear);
                    currentmonth="0"+currentmonth;


                }else if(currentmonth.equalsIgnoreCase("4")||currentmonth.equalsIgnoreCase("04")){
                    tvselectedmonth.setText("April "+currentyear);
                    currentmonth="0"+currentmonth;

                }else if(currentmonth.equalsIgnoreCase("5")||currentmonth.equalsIgnoreCase("05")){
                    tvselectedmonth.setText("May "+currentyear);
                    currentmonth="0"+currentmonth;

                }else if(currentmonth.equalsIgnoreCase("6")||currentmonth.equalsIgnoreCase("06")){
                    tvselectedmonth.setText("June "+currentyear);
                    currentmonth="0"+currentmonth;

                }else if(currentmonth.equalsIgnoreCase("7")||currentmonth.equalsIgnoreCase("07")){
                    tvselectedmonth.setText("July "+currentyear);
                    currentmonth="0"+currentmonth;


                }else  if(currentmonth.equalsIgnoreCase("8")||currentmonth.equalsIgnoreCase("08")){
                    tvselectedmonth.setText("August "+currentyear);
                    currentmonth="0"+currentmonth;

                }else  if(currentmonth.equalsIgnoreCase("9")||currentmonth.equalsIgnoreCase("09")){
                    tvselectedmonth.setText("September "+currentyear);
                    currentmonth="0"+currentmonth;

                }else  if(currentmonth.equalsIgnoreCase("10")){

                    tvselectedmonth.setText("October "+currentyear);


                }else  if(currentmonth.equalsIgnoreCase("11")){
                    tvselectedmonth.setText("November "+currentyear);

                }else  if(currentmonth.equalsIgnoreCase("12")){
                    tvselectedmonth.setText("December "+currentyear);

                }


                // Starts a fresh load for the new month; each task fills its own lists and swaps
                // them in just before the adapter is rebuilt.
                new MyLeavAsync().execute();
            }
        });


    }

    /**
     * Background loader for the month held in currentmonth and currentyear. It returns one of four
     * string codes ("true", "nodata", "nointernet", "catch") that onPostExecute maps to a screen
     * state.
     */
    private class MyLeavAsync extends AsyncTask<String, String, String> {

        // Each load fills its own lists off the main thread; they replace the activity's lists
        // only on the main thread, just before the new adapter is attached.
        private ArrayList<String> arrListDate = new ArrayList<String>();
        private ArrayList<String> arrListDay = new ArrayList<String>();
        private ArrayList<String> arrListInTime = new ArrayList<String>();
        private ArrayList<String> arrListOutTime = new ArrayList<String>();
        private ArrayList<String> arrListAttendanceStatus = new ArrayList<String>();
        private ArrayList<Integer> arrListMultipleCount=new ArrayList<Integer>();
        private ArrayList<Boolean> arrListButtonClickStatus = new ArrayList<Boolean>();
        private ArrayList<String>arrINLOCATION=new ArrayList<String>();
        private ArrayList<String>arrOUTLOCATION=new ArrayList<String>();
        private ArrayList<String>arrTotalHr=new ArrayList<>();
        private ArrayList<String>arrDailyTaskStatus=new ArrayList<>();

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(String... strings) {



            // The connectivity check runs before the web call; without a connection the task
            // returns "nointernet" without contacting the service.
            ClsWebConnection con=new ClsWebConnection();
            try {

                if (InternetConnection.checkConnection(getApplicationContext())) {


                    // The month and year are read when the background work starts. If the user
                    // taps an arrow meanwhile, the fetched rows can belong to a different month
                    // than the one onPostExecute labels.
                    String strxml=con.FunGetAttendanceDetails(DbConnection.strCompID, strEmpid, currentyear, currentmonth);
                    // The service signals an empty month with the literal "[]", which is checked
                    // before any parsing so the split below never runs on it.
                    if(strxml.equalsIgnoreCase("[]")){
                        return "nodata";
                    }


                    // These lists are new for each task and still empty here, so the clears have
                    // no effect on the first and only run.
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
                    arrListButtonClickStatus.clear();

                    // Records are separated by "#" and fields within a record by ",". A response
                    // with no "#" is treated as exactly one record, which the else branch parses
                    // the same way.
                    if(strxml.contains("#")){

                        String[]getstring= strxml.split("#");

                        for(String all:getstring){


                            // Each record needs at least ten comma-separated fields in this order:
                            // date, day, in time, out time, status, an integer count, in location,
                            // out location, total hours and task flag. Fewer fields, or a
                            // non-numeric count, throws and ends up in the "catch" result.
                            String[] getdata=all.split(",");


                            arrListDate.add(getdata[0]);
                            arrListDay.add(getdata[1]);
                            arrListInTime.add(getdata[2]);
                            arrListOutTime.add(getdata[3]);
                            arrListAttendanceStatus.add(getdata[4]);
                            // The count is parsed as an integer but is only carried to the
                            // adapter; the bind code shown does not read it.
                            arrListMultipleCount.add(Integer.parseInt(getdata[5]));
                            arrINLOCATION.add(getdata[6]);
                            arrOUTLOCATION.add(getdata[7]);
                            arrTotalHr.add(getdata[8]);
                            arrDailyTaskStatus.add(getdata[9]);
                            // Every row starts collapsed; the flag is appended here so its index
                            // lines up with the other lists.
                            arrListButtonClickStatus.add(false);

                        }


                    } else {


                        String[] getdata=strxml.split(",");
                        arrListDate.add(getdata[0]);
                        arrListDay.add(getdata[1]);
                        arrListInTime.add(getdata[2]);
                        arrListOutTime.add(getdata[3]);
                        arrListAttendanceStatus.add(getdata[4]);
                        arrListMultipleCount.add(Integer.parseInt(getdata[5]));
                        arrINLOCATION.add(getdata[6]);
                        arrOUTLOCATION.add(getdata[7]);
                        arrTotalHr.add(getdata[8]);
                        arrDailyTaskStatus.add(getdata[9]);
                        arrListButtonClickStatus.add(false);


                    }


                    return "true";
                }
                else {

                    return "nointernet";
                }
            }
            catch (Exception e) {

                // Any failure, including network errors and malformed records, collapses to the
                // single code "catch", which sends the user back to the dashboard.
                e.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String result) {




            // Runs on the main thread, so it is the only place where the view and the activity's
            // lists are touched after a load.
            if(result.equalsIgnoreCase("true"))
            {


                // The label is set from the activity's current month, which on the first load has
                // not been labelled yet. After an arrow tap this repeats the label the tap already
                // wrote.
                if(currentmonth.equalsIgnoreCase("1")||currentmonth.equalsIgnoreCase("01")){
                    tvselectedmonth.setText("January "+currentyear);

                }else  if(currentmonth.equalsIgnoreCase("02")||currentmonth.equalsIgnoreCase("2")){
                    tvselectedmonth.setText("February "+currentyear);

                }else  if(currentmonth.equalsIgnoreCase("3")||currentmonth.equalsIgnoreCase("03")){
                    tvselectedmonth.setText("March "+currentyear);


                }else if(currentmonth.equalsIgnoreCase("4")||currentmonth.equalsIgnoreCase("04")){
                    tvselectedmonth.setText("April "+currentyear);

                }else if(currentmonth.equalsIgnoreCase("5")||currentmonth.equalsIgnoreCase("05")){
                    tvselectedmonth.setText("May "+currentyear);

                }else if(currentmonth.equalsIgnoreCase("6")||currentmonth.equalsIgnoreCase("06")){
                    tvselectedmonth.setText("June "+currentyear);
                }else if(currentmonth.equalsIgnoreCase("7")||currentmonth.equalsIgnoreCase("07")){
                    tvselectedmonth.setText("July "+currentyear);
                }else  if(currentmonth.equalsIgnoreCase("8")||currentmonth.equalsIgnoreCase("08")){
                    tvselectedmonth.setText("August "+currentyear);

                }else  if(currentmonth.equalsIgnoreCase("9")||currentmonth.equalsIgnoreCase("09")){
                    tvselectedmonth.setText("September "+currentyear);
                }else  if(currentmonth.equalsIgnoreCase("10")){

                    tvselectedmonth.setText("October "+currentyear);


                }else  if(currentmonth.equalsIgnoreCase("11")){
                    tvselectedmonth.setText("November "+currentyear);

                }else  if(currentmonth.equalsIgnoreCase("12")){
                    tvselectedmonth.setText("December "+currentyear);

                }


                // The lists are swapped in before the adapter is built because onBindViewHolder
                // reads the activity's arrListButtonClickStatus by row index. Without the swap a
                // row could index a flag list of another length and throw.
                ViewJuniorAttendence.this.arrListDate = arrListDate;
                ViewJuniorAttendence.this.arrListDay = arrListDay;
                ViewJuniorAttendence.this.arrListInTime = arrListInTime;
                ViewJuniorAttendence.this.arrListOutTime = arrListOutTime;
                ViewJuniorAttendence.this.arrListAttendanceStatus = arrListAttendanceStatus;
                ViewJuniorAttendence.this.arrListMultipleCount = arrListMultipleCount;
                ViewJuniorAttendence.this.arrListButtonClickStatus = arrListButtonClickStatus;
                ViewJuniorAttendence.this.arrINLOCATION = arrINLOCATION;
                ViewJuniorAttendence.this.arrOUTLOCATION = arrOUTLOCATION;
                ViewJuniorAttendence.this.arrTotalHr = arrTotalHr;
                ViewJuniorAttendence.this.arrDailyTaskStatus = arrDailyTaskStatus;
                // A fresh adapter is created per load rather than updating the old one, so each
                // reload starts with every row collapsed.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(),arrListDate,arrListDay,arrListInTime,arrListOutTime,arrListAttendanceStatus,arrListMultipleCount,arrINLOCATION,arrOUTLOCATION,arrTotalHr,arrDailyTaskStatus,animation_type);
                rvleavereq.setAdapter(adapter);
                rvleavereq.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);

            }
            else if(result.equalsIgnoreCase("nointernet"))
            {
                // finish() is called before startActivity, so Back from the no-internet page does
                // not return to this screen.
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if(result.equalsIgnoreCase("nodata"))
            {
                // An empty month hides the list and shows the placeholder, but leaves the previous
                // lists and adapter in place.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);



            }
            else if(result.equalsIgnoreCase("catch"))
            {
                // The "commingdash" extra set to "crash" tells the dashboard it was opened after
                // this failure path; this screen is finished first, so it is not left in the back
                // stack.
                Toast.makeText(ViewJuniorAttendence.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash","crash");
                finish();
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }


        }
    }

    /**
     * Animates a row only the first time its position exceeds the highest one seen. For example,
     * binding rows 0 to 5 animates each once, and scrolling back up to row 2 does not animate it
     * again.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    //........Back Press event.......
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() and the slide transition run first, then the event still goes to the default
        // handler, which sees an activity that is already finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Binds the parallel lists passed in by onPostExecute, which it holds by reference, not as
     * copies. Expand flags, employee id and name come from the enclosing activity instead.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<ViewJuniorAttendence.RecyclerViewHolder>{


        private ArrayList<String> arrListDate = new ArrayList<String>();
        private ArrayList<String> arrListDay = new ArrayList<String>();
        private ArrayList<String> arrListInTime = new ArrayList<String>();
        private ArrayList<String> arrListOutTime = new ArrayList<String>();
        private ArrayList<String> arrListAttendanceStatus = new ArrayList<String>();
        /**
         * Holds the per-day integer count from the response; no bind step shown here reads it.
         */
        private ArrayList<Integer> arrListMultipleLogCount = new ArrayList<Integer>();
        private ArrayList<String>arrINLOCATION=new ArrayList<String>();
        private ArrayList<String>arrOUTLOCATION=new ArrayList<String>();
        private ArrayList<String>arrTotalHr=new ArrayList<>();
        private ArrayList<String>arrDailyTaskStatus=new ArrayList<>();
        private int animation_type = 0;
        private Context context;
        LayoutInflater inflater;


        public RecyclerAdapter(Context context,ArrayList<String> date, ArrayList<String> day, ArrayList<String> inTime, ArrayList<String> outTime, ArrayList<String> AttendanceStatus,ArrayList<Integer> multipleCount,ArrayList<String>arrINLOCATION,ArrayList<String>arrOUTLOCATION,ArrayList<String>arrTotalHr,ArrayList<String>arrDailyTaskStatus,int animation_type){
            this.context=context;
            this.arrListDate=date;
            this.arrListDay=day;
            this.arrListInTime=inTime;
            this.arrListOutTime=outTime;
            this.arrListAttendanceStatus=AttendanceStatus;
            this.arrListMultipleLogCount=multipleCount;
            this.arrINLOCATION=arrINLOCATION;
            this.arrOUTLOCATION=arrOUTLOCATION;
            this.arrTotalHr=arrTotalHr;
            this.arrDailyTaskStatus=arrDailyTaskStatus;
            this.animation_type = animation_type;
            // The inflater comes from the application context passed in by onPostExecute.
            inflater=LayoutInflater.from(context);
        }
        @Override
        public ViewJuniorAttendence.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.emp_attendence_list_cell, parent, false);

            ViewJuniorAttendence.RecyclerViewHolder viewHolder = new ViewJuniorAttendence.RecyclerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewJuniorAttendence.RecyclerViewHolder holder, final int pos) {

            // The date is logged twice, here and again just below, together with day and times, on
            // every bind.
            Log.d("Date",arrListDate.get(pos));
            holder.textDate.setText(arrListDate.get(pos));
            holder.txtDay.setText(arrListDay.get(pos));

            Log.d("Date",arrListDate.get(pos));
            Log.d("day",arrListDay.get(pos));
            Log.d("time",arrListInTime.get(pos));
            Log.d("Out",arrListOutTime.get(pos));





            // Time strings carry a one-letter marker at the front: "R" gives red and "G" gives
            // green, and the first character is cut off for display. For example "G09:30" shows as
            // "IN : 09:30" in green, while "NA" is shown whole in orange.
            String StrIn= arrListInTime.get(pos);
            //.................checkin time color with string......
            if(StrIn.contains("R")){
                holder.InTime.setTextColor(Color.parseColor("#F44336"));

                holder.InTime.setText("IN : "+StrIn.substring(1,StrIn.length()));
            }
            // These checks are separate ifs rather than else-ifs, so a string containing both
            // letters is styled by whichever check runs last.
            if(StrIn.contains("G")){
                holder.InTime.setTextColor(Color.parseColor("#4CAF50"));
                holder.InTime.setText("IN : "+StrIn.substring(1,StrIn.length()));
            }
            if(StrIn.contains("NA")){

                holder.InTime.setTextColor(Color.parseColor("#FF8000"));
                holder.InTime.setText("IN : "+arrListInTime.get(pos));
            }

            //.................checkout time color with string......
            String StrOut= arrListOutTime.get(pos);

            // Same marker scheme as check-in. For "G" the substring is wrapped in try/catch, so a
            // failure there is logged and the text keeps whatever was set before.
            if(StrOut.contains("R")){
                holder.OutTime.setTextColor(Color.parseColor("#F44336"));

                holder.OutTime.setText("OUT : "+StrOut.substring(1,StrOut.length()));
            }
            if(StrOut.contains("G")){
                holder.OutTime.setTextColor(Color.parseColor("#4CAF50"));
                try {
                    holder.OutTime.setText("OUT : " + StrOut.substring(1, StrOut.length()));
                }catch (Exception ex){
                    Log.d("exc",ex.toString());
                }
            }
            if(StrOut.contains("NA")){

                holder.OutTime.setTextColor(Color.parseColor("#FF8000"));
                holder.OutTime.setText("OUT : "+arrListOutTime.get(pos));
            }

            //..............."Status color with string...

            String StrStatus= arrListAttendanceStatus.get(pos);

            // Status is an else-if chain, so only one style applies. An "R" or "G" marker is
            // stripped, except for a "G"-containing status that starts with "E", which is shown
            // whole.
            if(StrStatus.contains("R")){
                holder.Status.setTextColor(Color.parseColor("#F44336"));

                holder.Status.setText( StrStatus.substring(1,StrStatus.length()));
            }
            else if(StrStatus.contains("G")) {
                holder.Status.setTextColor(Color.parseColor("#4CAF50"));
                if (StrStatus.substring(0,1).equalsIgnoreCase("E")) {
                    holder.Status.setText( StrStatus.substring(0, StrStatus.length()));
                } else {
                    holder.Status.setText( StrStatus.substring(1, StrStatus.length()));
                }

            }

            else if (StrStatus.contains("NA")) {
                // A status containing "NA" is displayed as just "NA", whatever else the string
                // holds.
                holder.Status.setText("NA");
                holder.Status.setTextColor(Color.parseColor("#FF8000"));
            }
            else {
                // Any status without these markers is shown unchanged in red.
                holder.Status.setTextColor(Color.parseColor("#F44336"));

                holder.Status.setText(arrListAttendanceStatus.get(pos));

            }


            // Total hours of "NA" shows as a blank; any other value gets an "Hr" suffix, for
            // example "8.5" becomes "8.5Hr".
            if(arrTotalHr.get(pos).equalsIgnoreCase("NA")){
                holder.totlHr.setText(" ");

            }else {
                holder.totlHr.setText(arrTotalHr.get(pos)+"Hr");

            }




                //making show hide right layer
                if (arrListButtonClickStatus.get(pos)) {
                    // The expanded state is restored from the per-row flag on every bind, so a
                    // recycled view never keeps another row's bottom layer open.
                    holder.bottomLayer.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomLayer.setVisibility(View.GONE);
                }



            holder.InTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Comparing the displayed text avoids a map lookup for rows with no check-in.
                    // For example "NA" renders as "IN : NA" and the tap is ignored.
                    if(!holder.InTime.getText().toString().equalsIgnoreCase("IN : NA")){

                        // Location "NA" means no GPS fix was recorded for the check-in, so a toast
                        // is shown instead of the map.
                        if(arrINLOCATION.get(pos).equalsIgnoreCase("NA")){
                            Toast.makeText(context, "Check In not marked through GPS", Toast.LENGTH_SHORT).show();
                        }else {


                            // The pipe is escaped because split takes a regex. A value without "|"
                            // leaves gps with one element, so gps[1] throws inside the click
                            // handler.
                            String gps[] = arrINLOCATION.get(pos).split("\\|");

                            strLatcheckin = gps[0];
                            strLangcheckin = gps[1];

                            Intent intent = new Intent(getApplicationContext(), ViewAttendenceGPSLocation.class);
                            // This shared flag is set to "1" only on the check-in path; the
                            // check-out handler launches the same map activity without touching
                            // it.
                            DbConnection.strMapCheck = "1";
                            intent.putExtra("latitude", strLatcheckin);
                            intent.putExtra("longitude", strLangcheckin);
                            Log.d("Check in latitude", strLatcheckin);
                            intent.putExtra("strEmpName", strEmpName);
                            intent.putExtra("status", "CheckIn ");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        }
                    }}
            });

            holder.OutTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(!holder.OutTime.getText().toString().equalsIgnoreCase("OUT : NA")){

                        if(arrOUTLOCATION.get(pos).equalsIgnoreCase("NA")){
                            Toast.makeText(context, "Check Out not marked through GPS", Toast.LENGTH_SHORT).show();
                        }else {


                            String gps[] = arrOUTLOCATION.get(pos).split("\\|");

                            strLatcheckout = gps[0];
                            strLangcheckout = gps[1];

                            Intent intent = new Intent(getApplicationContext(), ViewAttendenceGPSLocation.class);
                            intent.putExtra("latitude", strLatcheckout);
                            intent.putExtra("longitude", strLangcheckout);
                            intent.putExtra("strEmpName", strEmpName);
                            intent.putExtra("status", "CheckOut ");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        }
                    }}
            });



            // The task icon is set on every bind, then cleared below when the day has no task;
            // this reset keeps a recycled view from carrying over a cleared icon.
            holder.btnShowMultiple.setImageDrawable(getResources().getDrawable(R.drawable.ic_task));



            //making clickable att list for hide or show its right layer
            holder.upperLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.d("View Att",pos+" "+arrListButtonClickStatus.get(pos));

                    // Rows whose status contains "NA" never expand: the tap forces the layer
                    // hidden and the flag false. Other rows toggle between shown and hidden.
                    if (!arrListButtonClickStatus.get(pos)) {


                        if(!StrStatus.contains("NA")){
                            //show if button click to show layer
                            holder.bottomLayer.setVisibility(View.VISIBLE);
                            // Writing the flag back is what lets onBindViewHolder restore this
                            // row's state after it scrolls off and returns.
                            arrListButtonClickStatus.set(pos, true);


                        }else {
                            holder.bottomLayer.setVisibility(View.GONE);
                            arrListButtonClickStatus.set(pos, false);
                        }
                    } else {
                        //hide if button click to hide layer
                        holder.bottomLayer.setVisibility(View.GONE);
                        arrListButtonClickStatus.set(pos, false);
                    }
                }
            });
            // The comparison already ignores case, so the second test is redundant. A "false" task
            // flag removes the icon image but keeps the view and its click listener.
            if(arrDailyTaskStatus.get(pos).equalsIgnoreCase("False")||arrDailyTaskStatus.get(pos).equalsIgnoreCase("FALSE")){
                holder.btnShowMultiple.setImageDrawable(null);

            }else {
                holder.btnShowMultiple.setVisibility(View.VISIBLE);
            }
            holder.btnShowMultiple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the task screen for this row's date with the employee's name and id.
                    // This listener is attached whatever the task flag says.
                    Intent i = new Intent(getApplicationContext(), ViewTask.class);
                    i.putExtra("date",arrListDate.get(pos));
                    i.putExtra("name",strEmpName );
                    i.putExtra("EmpID",strEmpid);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);





                }
            });


        }

        @Override
        public int getItemCount() {

            // The row count comes from the date list alone, which relies on every parallel list
            // having the same length as arrListDate.
            return arrListDate.size();
        }




    }


    /**
     * Looks up each row's views once at creation so onBindViewHolder can fill them without
     * searching the layout again.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView  textDate,txtDay,InTime,OutTime,Status,totlHr;

        ImageView btnShowMultiple;
        LinearLayout bottomLayer,upperLayer;


        public RecyclerViewHolder(View itemView) {
            super(itemView);

            // The holder registers itself for taps on the whole row, but its onClick does nothing.
            // The row's actual behaviour comes from the listeners attached to its child views
            // during binding.
            itemView.setOnClickListener(this);

            textDate=(TextView) itemView.findViewById(R.id.attendencedate);
            txtDay=(TextView) itemView.findViewById(R.id.day);
            InTime=(TextView) itemView.findViewById(R.id.intime);
            OutTime=(TextView) itemView.findViewById(R.id.outtime);
            Status=(TextView) itemView.findViewById(R.id.attendencestatus);
            bottomLayer= itemView.findViewById(R.id.bottomLinear);
            upperLayer= itemView.findViewById(R.id.upperLinear);
            btnShowMultiple= itemView.findViewById(R.id.btnShowMultiple);
            totlHr= itemView.findViewById(R.id.totlHr);



        }

        @Override
        public void onClick(View v) {



        }

    }
}
