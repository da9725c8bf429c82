/*
 * Lets an employee file a leave request in the full-day or half-day mode held in
 * DbConnection.strleavetype. On creation it starts LoadLeaveDetails, which fetches the leave
 * reason and leave type masters in the background and fills parallel lists that back the type and
 * reason spinners. Picking a type sets the earliest allowed from date from that type's DAYSBEFORE
 * entry. Date pickers write day/month/year text into the date fields, and the apply button checks
 * that text before funApplyLeave sends the request on a worker thread. Once a request has been
 * sent, or on back, the activity finishes and opens ApproveAcceptLeaveG.
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyLeave extends AppCompatActivity {

    Toolbar toolbar;
    TextView tvtodate,tvFromDate,tvHalfDay;
    private RadioGroup group;
    private RadioButton rbFirst,rbSecond;
    /**
     * Today's date from onCreate, with mMonth 1-based (Calendar.MONTH plus one), so the pickers
     * pass mMonth - 1 back to DatePickerDialog, which counts months from zero.
     */
    int mYear,mMonth,mDay;

    private String nextday,previousday;
    private int pYear;
    private int pMonth;
    private int pDay;
    private int pYear1;
    private int pMonth1;
    private int pDay1;
    private int pYear2;
    private int pMonth2;
    private int pDay2;
    private ArrayAdapter adapterCase;
    /**
     * The type id, type description and minimum-date lists are parallel: index i in each is the
     * same leave type, filled in that order by LoadLeaveDetails and read by spinner position in
     * the type listener.
     */
    private ArrayList<String> arrListLeaveTypeId = new ArrayList<>();
    private ArrayList<String> arrListLeaveTypeDesc = new ArrayList<>();
    /**
     * Parallel in the same way: index i of the reason id list matches index i of the reason
     * description list shown in the reason spinner.
     */
    private ArrayList<String> arrListLeaveReasonID = new ArrayList<>();
    private ArrayList<String> arrListLeaveReasonDesc = new ArrayList<>();
    private ArrayList<String> arrListMinDate = new ArrayList<>();
    /**
     * strSelectedType and strSelectedReason hold master ids taken by spinner position, while
     * strSelectedCase holds the shown text of the case spinner; all three are sent as they are by
     * funApplyLeave.
     */
    private String strSelectedType,strSelectedTypeDesc,strSelectedReason,strSelectedCase;
    private String strSelectedReasonDesc;
    /**
     * Set by funApplyLeave's worker thread just before the request; strFirstHalf starts as "False"
     * in onCreate and changes only in half-day mode.
     */
    private String strFrmDate,strTodate,strFirstHalf;


    private ProgressBar progressBar;
    ClsWebConnection oClsServerConn = new ClsWebConnection();
    DbConnection oDb;

    TextInputEditText etDescription;
    LinearLayout llFullDay,llHalfDay;
    Button btnApply;
    FloatingActionButton btnapply;
    AppCompatSpinner spinnerleavType,spinnerleavereason,spinnerleavecase;
    private ArrayAdapter reasonAdapter;
    /**
     * Holds the string "True" or "False", chosen in onCreate from the leave mode; it decides which
     * date fields the apply button checks and which branch funApplyLeave takes, and is sent with
     * the request.
     */
    String strIsHlfDayVal;
    private Calendar cal;

    //Date formatting
    final Calendar cal2 = Calendar.getInstance();
    final Calendar cal3 = Calendar.getInstance();
    final Calendar c = Calendar.getInstance();
    long minDate = 15;
    /**
     * Parses each type's DAYSBEFORE text into minDate1. The pickers write day and month without
     * zero padding, which this pattern still parses because SimpleDateFormat ignores the letter
     * count for numeric fields here.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Earliest date the from-date picker allows; it stays null until a leave type is selected and
     * its DAYSBEFORE text parses.
     */
    Date minDate1;

    TextView tvtoolbardetails;
    DatePicker view;

    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID1 = 2;
    static final int DATE_DIALOG_ID3 = 3;

    private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            pYear = year;
            pMonth = month;
            pDay = day;
        }
    };

    private DatePickerDialog.OnDateSetListener pDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            pYear1 = year;
            pMonth1 = month;
            pDay1 = day;
        }
    };

    private DatePickerDialog.OnDateSetListener pDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            pYear2 = year;
            pMonth2 = month;
            pDay2 = day;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);

        tvtoolbardetails=(TextView)findViewById(R.id.tvtoolbardetails);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        group = (RadioGroup) findViewById(R.id.radio);
        btnapply=(FloatingActionButton) findViewById(R.id.btnapply);
        llFullDay=(LinearLayout) findViewById(R.id.llFullDay);
        llHalfDay=(LinearLayout) findViewById(R.id.llHalfDay);
        spinnerleavType=(AppCompatSpinner) findViewById(R.id.spinnerleavType);
        spinnerleavereason=(AppCompatSpinner) findViewById(R.id.spinnerleavereason);
        spinnerleavecase=(AppCompatSpinner) findViewById(R.id.spinnerleavecase);
        etDescription=(TextInputEditText) findViewById(R.id.etDescription);

        tvtodate=(TextView) findViewById(R.id.tvtoDate);
        tvFromDate=(TextView) findViewById(R.id.tvFromDate);
        tvHalfDay=(TextView) findViewById(R.id.tvHalfDay);


        cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH)+1;
        mDay = cal.get(Calendar.DAY_OF_MONTH);


        oDb = new DbConnection(getApplicationContext());
        progressBar=(ProgressBar)  findViewById(R.id.progressBar);

        tvtoolbardetails.setText("Apply leave for " +DbConnection.strleavetype);

        // The task's onPostExecute runs on the UI thread after onCreate returns, so the spinner
        // listeners set below are already attached when the adapters arrive and the first
        // selection fires.
        new LoadLeaveDetails().execute();


        String[] type = {"Planned","Unplanned","Urgent"};
        String[] dayType = {"Full Day","Half Day"};

        // Any mode other than "Full Day" (ignoring case) shows the half-day layout here, while the
        // apply button only sends a request for "Full Day" or "Half Day".
        if (DbConnection.strleavetype.equalsIgnoreCase("Full Day") ) {

            llFullDay.setVisibility(View.VISIBLE);
            llHalfDay.setVisibility(View.GONE);
            strIsHlfDayVal="False";
            strFirstHalf="False";

        }
        else
        {
            llHalfDay.setVisibility(View.VISIBLE);
            llFullDay.setVisibility(View.GONE);
            strIsHlfDayVal="True";
            strFirstHalf="False";
        }

        // The case spinner has three fixed entries, and the text of the chosen one is what gets
        // sent.
        adapterCase = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, type);
        adapterCase.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerleavecase.setAdapter(adapterCase);


        tvtodate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // The to-date picker opens only once the from-date field no longer shows its "From
                // Date" placeholder text.
                if (!tvFromDate.getText().toString().equalsIgnoreCase("From Date")) {
                    selectToDate();
                }
                else
                {
                    Toast.makeText(ApplyLeave.this,"Select first from date",Toast.LENGTH_SHORT).show();
                }
                // Returning false lets the touch continue to the view's normal handling. Only the
                // finger lifting, once per tap, opens a picker.
                return false;
            }
        });

        tvFromDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                selectFromDate();
                return false;
            }
        });

        tvHalfDay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                LeaveHalfDate();
                return false;
            }
        });


        spinnerleavType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {

                    // Position i picks both the type id and its minimum date, so this relies on
                    // the parallel lists staying aligned. Parsing comes first: if DAYSBEFORE does
                    // not parse, the catch logs it and the date fields keep their text.
                    strSelectedType = arrListLeaveTypeId.get(i);
                    minDate1=sdf.parse(arrListMinDate.get(i));

                    // Clearing all three date fields makes dates chosen under the previous type's
                    // minimum be picked again under the new one.
                    tvHalfDay.setText("");
                    tvFromDate.setText("");
                    tvtodate.setText("");
                    Log.d("DaysBefore",arrListMinDate.get(i));

                } catch (Exception ex) {
                    Log.d("ex in fetching values", ex.toString());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerleavereason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {

                    // The reason id comes from the same position in the list that filled the
                    // reason spinner.
                    strSelectedReason = arrListLeaveReasonID.get(i);

                } catch (Exception ex) {
                    Log.d("ex in fetching values", ex.toString());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerleavecase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                strSelectedCase=spinnerleavecase.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btnapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The description and the date fields of the mode shown (the half-day date, or both
                // full-day dates) must contain text other than whitespace.
                if (etDescription.getText().toString().trim().length()!=0
                        && (strIsHlfDayVal.equalsIgnoreCase("True") ? tvHalfDay.getText().toString().trim().length()!=0
                        : tvFromDate.getText().toString().trim().length()!=0 && tvtodate.getText().toString().trim().length()!=0))
                {
                    // Past the general check, the placeholder texts are still tested, so a field
                    // showing "From Date" or "Select Date" counts as not chosen even though it is
                    // non-blank. A mode that is neither value does nothing.
                    if (DbConnection.strleavetype.equalsIgnoreCase("Full Day"))
                    {

                        if (!tvFromDate.getText().toString().equalsIgnoreCase("From Date"))
                        {
                            funApplyLeave();
                        }
                        else
                        {
                            Toast.makeText(ApplyLeave.this,"Select first from date",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    if (DbConnection.strleavetype.equalsIgnoreCase("Half Day"))
                    {

                        if (!tvHalfDay.getText().toString().equalsIgnoreCase("Select Date"))
                        {
                            funApplyLeave();
                        }
                        else
                        {
                            Toast.makeText(ApplyLeave.this,"Select date first ",Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                else
                {
                    Toast.makeText(getApplicationContext()," Please fill Details",Toast.LENGTH_LONG).show();
                }


            }
        });


    }

    public void selectFromDate() {
        try{

            // The picker opens on today's date; its listener gets a 0-based month and adds one
            // before formatting.
            DatePickerDialog mDPD =new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {

                    populateSetFromDate(year, month+1, day);
                }
            }, mYear, mMonth-1, mDay);
            mDPD.show();
            // The minimum is applied after show. When minDate1 is still null, getTime throws, the
            // catch logs it, and the open dialog has no minimum.
            mDPD.getDatePicker().setMinDate(minDate1.getTime());

        }
        catch (Exception e)
        {
            Log.d("exception",e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Writes the same date into both fields, so a one-day leave needs a single pick; selectToDate
     * can then move the end date.
     */
    public void populateSetFromDate(int year, int month, int day) {
        tvFromDate.setText(day+"/"+month+"/"+year);
        tvtodate.setText(day+"/"+month+"/"+year);
    }

    public void selectToDate() {
        // Defaults to now, so if the from-date text does not parse (for example after a type
        // change cleared it to empty) the to-date minimum is the current moment.
        Date dateMin=new Date();

        String strDate= tvFromDate.getText().toString();

        if (strDate==null)
        {
            Toast.makeText(getApplicationContext(),"Please select from date first",Toast.LENGTH_SHORT).show();
        }
        else {
            try {
                // Parsing the from date makes it the to-date picker's minimum, so the end date
                // cannot be picked earlier than the start.
                dateMin = new SimpleDateFormat("dd/MM/yyyy").parse(strDate);

            } catch ( Exception e) {

            }

            DatePickerDialog mDPD = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {

                    // The 0-based picker month is turned back to 1-based before being written as
                    // day/month/year.
                    populateSetToDate(year, month + 1, day);
                }
            }, mYear, mMonth - 1, mDay);
            mDPD.show();
            mDPD.getDatePicker().setMinDate(dateMin.getTime());

        }
    }
    public void populateSetToDate(int year, int month, int day) {
        tvtodate.setText(day +"/"+month+"/"+year);
    }



    public void LeaveHalfDate() {
        // The minimum is the date already shown in the half-day field when it parses, otherwise
        // the current moment; a cleared field gives the current moment.
        Date dateMin=new Date();

        String strDate= tvHalfDay.getText().toString();

            try {
                dateMin = new SimpleDateFormat("dd/MM/yyyy").parse(strDate);

            } catch ( Exception e) {

            }

        DatePickerDialog mDPD =new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                // Adds one to the picker's 0-based month so the text matches the day/month/year
                // form that funApplyLeave sends.
                tvHalfDay.setText(day+"/"+(month+1)+"/"+year);
            }
        }, mYear, mMonth-2, mDay);
        mDPD.show();
        mDPD.getDatePicker().setMinDate(dateMin.getTime());

    }








    public void funApplyLeave() {

        // Modal and not cancelable by the user; it is closed either by the date-order branch or
        // after the server call.
        final ProgressDialog progressDialog = ProgressDialog.show(ApplyLeave.this, "Please wait", "Applying for leave", true, false);
        // A one-element array so the anonymous Runnable can assign the reply, since captured
        // locals must be effectively final.
        final String[] resLeaveReason = {""};
        Thread imgLoderThread = new Thread(new Runnable() {

            @Override
            public void run() {

                // In half-day mode the checked radio button sets strFirstHalf, and both from and
                // to dates are the single half-day date.
                if (strIsHlfDayVal.equalsIgnoreCase("True")) {

                    if (group.getCheckedRadioButtonId() == R.id.rbFirstHalf)
                    {
                        strFirstHalf="True";
                    } else {

                        strFirstHalf="False";
                    }

                    strFrmDate=tvHalfDay.getText().toString();
                    strTodate=tvHalfDay.getText().toString();
                } else {

                    strFrmDate=tvFromDate.getText().toString();
                    strTodate=tvtodate.getText().toString();

                    try {
                        // Date.compareTo gives 1 when the from date is later than the to date;
                        // equal dates give 0 and go on to the request. If either text fails to
                        // parse, the catch logs it and the raw texts are still sent.
                        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date date1 = myFormat.parse(tvFromDate.getText().toString());
                        Date date2 = myFormat.parse(tvtodate.getText().toString());
                        long diff = date1.compareTo(date2);
                        if (diff == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(ApplyLeave.this);
                                    builder.setTitle("Invalid Date");

                                    builder.setMessage("From Date should be less than To Date");
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Do nothing but close the dialog
                                            dialog.cancel();
                                        }

                                    });

                                    progressDialog.cancel();
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            });

                            // Returning here skips both the request and the navigation, leaving
                            // the screen open so the dates can be changed.
                            return;
                        }
                    } catch (Exception ex) {
                        Log.d("exception in converting", ex.toString());
                    }
                }


                // A blocking network call, done on this worker thread; the arguments go in a fixed
                // order of company, user, type, half-day flag, first-half flag, from, to, reason,
                // case, description and connection state.
                resLeaveReason[0] = oClsServerConn.FunRequestLeave(DbConnection.strCompID, DbConnection.strUserID, strSelectedType, strIsHlfDayVal, strFirstHalf, strFrmDate, strTodate, strSelectedReason, strSelectedCase, etDescription.getText().toString(), InternetConnection.checkConnection(getApplicationContext()));
                Log.d("res FunRequestLeave",resLeaveReason[0]);

                // A reply of "FALSE" shows the insufficient-leave toast, an empty reply shows the
                // date-conflict toast, and any other reply shows nothing; in every case the screen
                // then closes.
                if (resLeaveReason[0].equalsIgnoreCase("FALSE")) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The application context is used so the toast still shows after this
                            // activity has finished.
                            Toast.makeText(getApplicationContext(), "Insufficient Leaves", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                if (resLeaveReason[0].equalsIgnoreCase("")) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "There is conflict in date", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                progressDialog.cancel();
                // Finishing before starting the next screen keeps this form out of the back stack,
                // and the slide animation matches the one used on back.
                Intent i=new Intent(getApplicationContext(),ApproveAcceptLeaveG.class);
                ApplyLeave.this.finish();
                startActivity(i);
                ApplyLeave.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }
        });

        imgLoderThread.start();
    }



    //back button code
    @Override
    public void onBackPressed() {
        // After the default back handling, the leave screen is opened explicitly so back always
        // lands on ApproveAcceptLeaveG with the same slide animation.
        super.onBackPressed();
        Intent i=new Intent(getApplicationContext(),ApproveAcceptLeaveG.class);
        ApplyLeave.this.finish();
        startActivity(i);
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch(keycode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is routed through onBackPressed, and the key event is consumed here.
                onBackPressed();
                return true;

        }

        // Keys other than back keep their default handling.
        return super.onKeyDown(keycode, e);

    }


    /**
     * This task fills the parallel id, description and minimum-date lists from the leave reason
     * and leave type masters. It returns "nodata" when there are no reasons (also when the service
     * cannot be reached) and "catch" on any failure. In both cases the spinners stay unset and a
     * toast says the details could not be loaded.
     */
    private class LoadLeaveDetails extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {

            // The bar stays visible until onPostExecute, whatever the result.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {
            String msg ="";
            try {
                String resLeaveReason= "",resLeaveType = "";

                // Uses its own connection object rather than the activity's field.
                ClsWebConnection oClsServerConn = new ClsWebConnection();

                // Both masters are fetched before any check, so the type request is made even when
                // the reason reply turns out empty.
                resLeaveReason = oClsServerConn.FunGetLeaveReasonMaster(DbConnection.strCompID, InternetConnection.checkConnection(getApplicationContext()));
                resLeaveType = oClsServerConn.FunGetLeaveTypeMaster(DbConnection.strCompID, DbConnection.strUserID, InternetConnection.checkConnection(getApplicationContext()));

                if (resLeaveReason.equalsIgnoreCase("")||resLeaveReason.equalsIgnoreCase("[]")) {
                    return "nodata";
                }

                if (!resLeaveReason.equalsIgnoreCase("")) {

                    JSONArray arrLeaveReason = new JSONArray(resLeaveReason);

                    for (int i = 0; i < arrLeaveReason.length(); i++) {

                        JSONObject ojsonRequest = arrLeaveReason.getJSONObject(i);

                        // optString gives an empty string for a missing key, so every row adds one
                        // entry to each list and the parallel lists keep the same length.
                        arrListLeaveReasonID.add(ojsonRequest.optString("TRANSID"));
                        arrListLeaveReasonDesc.add(ojsonRequest.optString("TYPE"));

                    }
                }

                // An empty type reply leaves the type lists empty while the result is still
                // "true", so the type spinner is empty and minDate1 stays null.
                if (!resLeaveType.equalsIgnoreCase("")) {
                    JSONArray arrLeaveType = new JSONArray(resLeaveType);

                    for (int i = 0; i < arrLeaveType.length(); i++) {

                        JSONObject ojsonRequest = arrLeaveType.getJSONObject(i);

                        arrListLeaveTypeId.add(ojsonRequest.optString("TRANSID"));
                        arrListLeaveTypeDesc.add(ojsonRequest.optString("TYPE"));
                        // The DAYSBEFORE text is stored unparsed and is parsed by sdf only when
                        // its type is selected.
                        arrListMinDate.add(ojsonRequest.optString("DAYSBEFORE"));


                    }
                }

                msg = "true";

            }catch(Exception ex){

                Log.d("ex in loading leave", ex.toString());
                return "catch";
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String response) {

            progressBar.setVisibility(View.GONE);

            // Adapters are built on the UI thread from the lists filled in doInBackground; setting
            // them triggers the first selection, which sets the type, reason and minimum date.
            if (response.equalsIgnoreCase("true")){

                ArrayAdapter adapterType = new ArrayAdapter<String>(ApplyLeave.this, android.R.layout.simple_spinner_item, arrListLeaveTypeDesc);
                adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerleavType.setAdapter(adapterType);

                ArrayAdapter adapterReason = new ArrayAdapter<String>(ApplyLeave.this, android.R.layout.simple_spinner_item, arrListLeaveReasonDesc);
                adapterReason.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerleavereason.setAdapter(adapterReason);
            }
            else {
                Toast.makeText(ApplyLeave.this,"Unable to load leave details",Toast.LENGTH_LONG).show();
            }

        }
    }

}
