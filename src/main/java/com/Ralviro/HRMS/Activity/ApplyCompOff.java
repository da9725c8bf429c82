/*
 * Runs the screen where a user files a comp-off request. On creation a background task fetches the
 * comp-off types from the server into the shared DbConnection.arrLeaveMessage list and fills the
 * spinner from it. The selected type sets the default dates and the bounds of each date picker.
 * Submitting checks the form, sends the request through ClsWebConnection on a worker thread, and
 * returns to ApproveAcceptCOff when the reply is accepted. DbConnection.strleavetype, read once in
 * onCreate, decides whether the half-day or the full-day date layout is shown.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Model.CompOffModel;
import com.Ralviro.HRMS.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApplyCompOff extends AppCompatActivity
{
    ProgressBar progressBar;
    TextInputEditText etDescription;
    AppCompatSpinner spcompofftype;
    TextView tvtodate,tvFromDate,tvHalfDay;
    ClsWebConnection oClsServerConn;
    FloatingActionButton fab_add;
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID1 = 2;
    static final int DATE_DIALOG_ID3 = 3;
    /**
     * Today's year, zero-based month and day, taken from c; every date picker opens on this day
     * whatever its field shows.
     */
    int mYear,mMonth,mDay;
    DatePickerDialog datePickerDialog;
    DatePickerDialog datePickerDialog1;
    private int pYear,pMonth,pDay;
    private int pYear1,pMonth1,pDay1;
    /**
     * Tomorrow and yesterday as dd/MM/yyyy text, used as the default date for the selected
     * comp-off type.
     */
    private String nextday,previousday;
    LinearLayout llHalfDay,llFullDay;
    private RadioGroup group;
    Toolbar toolbar;
    TextView tvtoolbardetails;
    /**
     * The from and to dates are filled only when the form is submitted; strFirstHalf is sent to
     * the server as the text "True" or "False".
     */
    String strFrmDate, strTodate,strFirstHalf="";
    /**
     * c stays at now, while onCreate shifts cal2 forward and cal3 back by one day; Calendar.add
     * carries across month and year ends.
     */
    final Calendar c = Calendar.getInstance();
    final Calendar cal2=Calendar.getInstance();
    final Calendar cal3=Calendar.getInstance();

    private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            pYear = year;
            pMonth = monthOfYear;
            pDay = dayOfMonth;
        }
    };

    private DatePickerDialog.OnDateSetListener pDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            pYear1 = year;
            pMonth1 = monthOfYear;
            pDay1 = dayOfMonth;
        }
    };

    private DatePickerDialog.OnDateSetListener pDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            pYear = year;
            pMonth = monthOfYear;
            pDay = dayOfMonth;
        }
    };

    /**
     * strTypeDesc holds the spinner's selected text and stays empty until a selection arrives;
     * strIsHlfDayVal is set once in onCreate and picks the half-day path at submit.
     */
    String strTypeDesc="",strIsHlfDayVal="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_comp_off);
        progressBar = findViewById(R.id.progressBar);
        spcompofftype = findViewById(R.id.spcompofftype);
        tvtodate = findViewById(R.id.tvtodate);
        tvFromDate = findViewById(R.id.tvFromDate);
        tvHalfDay = findViewById(R.id.tvHalfDay);
        etDescription = findViewById(R.id.etDescription);
        llFullDay = findViewById(R.id.llFullDay);
        llHalfDay = findViewById(R.id.llHalfDay);
        fab_add = findViewById(R.id.fab_add);
        toolbar = findViewById(R.id.toolbar);
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        tvtoolbardetails.setText("Apply for Comp off "+DbConnection.strleavetype);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Runs asynchronously, so the spinner is empty and strTypeDesc is blank until
        // onPostExecute sets the adapter.
        new LeaveType().execute();
        cal2.add(Calendar.DATE, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date resultdate = new Date(cal2.getTimeInMillis());
        nextday = sdf.format(resultdate);

        cal3.add(Calendar.DATE, -1);
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        Date resultdate1 = new Date(cal3.getTimeInMillis());
        previousday = sdf1.format(resultdate1);

        // Any leave type other than "Full Day" (ignoring case) gets the half-day layout; the half
        // choice itself is read from the radio group only at submit.
        if (DbConnection.strleavetype.equalsIgnoreCase("Full Day")) {
            llFullDay.setVisibility(View.VISIBLE);
            llHalfDay.setVisibility(View.GONE);
            strIsHlfDayVal = "False";
            strFirstHalf = "False";
        }
        else {
            llHalfDay.setVisibility(View.VISIBLE);
            llFullDay.setVisibility(View.GONE);
            strIsHlfDayVal = "True";
            strFirstHalf = "False";
        }
        group = findViewById(R.id.radio);
        // All three date fields start at yesterday until the spinner reports a selection.
        tvHalfDay.setText(previousday);
        tvFromDate.setText(previousday);
        tvtodate.setText(previousday);
        spcompofftype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // "Compensatory Encash", matched ignoring case, resets every date field to
                // yesterday; any other type resets them to tomorrow, which also drops any dates
                // already picked.
                strTypeDesc = spcompofftype.getItemAtPosition(arg2).toString();
                if(strTypeDesc.equalsIgnoreCase("Compensatory Encash"))
                {
                    tvHalfDay.setText(previousday);
                    tvFromDate.setText(previousday);
                    tvtodate.setText(previousday);

                }
                else
                {
                    tvHalfDay.setText(nextday);
                    tvFromDate.setText(nextday);
                    tvtodate.setText(nextday);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });

        fab_add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                funApplyCompOff();
            }
        });
    }

    /**
     * Checks that the form is filled, shows a blocking progress dialog, works out the request
     * values on the UI thread, then hands the network call to a worker thread.
     */
    public void funApplyCompOff()
    {
        // A one-element array lets the value set inside the UI runnable be read by the worker
        // thread started from it.
        final String strTypeVal[] = {""};
        if (etDescription.getText().toString().trim().length() == 0 || tvFromDate.getText().toString().trim().length() == 0 || tvtodate.getText().toString().trim().length() == 0)
        {
            //If any of the fields are empty
            Toast.makeText(this, "Please enter all the details", Toast.LENGTH_LONG).show();
        }
        else
        {
            // Indeterminate and not cancelable by the user; it closes either when the date check
            // fails or after the server reply is handled.
            final ProgressDialog dialog = ProgressDialog.show(this, "Please wait", "Applying for leave", true, false);
            new Thread(new Runnable()
            {
                public void run()
                {
                    // The checks run on the UI thread. The FunRequestCompoff call runs on its own
                    // thread, and its reply is handled back on the UI thread.
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            if (strIsHlfDayVal.equalsIgnoreCase("True"))
                            {
                                // Anything other than rbFirstHalf, including no checked button
                                // (-1), is sent as the second half.
                                int checkedradiobtn = group.getCheckedRadioButtonId();
                                if (checkedradiobtn == R.id.rbFirstHalf)
                                {
                                    strFirstHalf = "True";
                                    //FirstHalf
                                } else
                                {
                                    strFirstHalf = "False";
                                    //SecondHalf
                                }
                                // A half-day request sends the same date as both from and to.
                                strFrmDate = tvHalfDay.getText().toString();
                                strTodate = tvHalfDay.getText().toString();
                            }
                            else
                            {
                                strFrmDate = tvFromDate.getText().toString();
                                strTodate = tvtodate.getText().toString();
                                try {
                                    // A parse failure is only logged and the request still goes
                                    // out with the text dates.
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                    Date firstDate = sdf.parse(tvFromDate.getText().toString());
                                    Date secondDate = sdf.parse(tvtodate.getText().toString());
                                    // Date.compareTo returns 1 only when the from date is later,
                                    // so equal dates pass; from day 12 and to day 10 of the same
                                    // month stops here.
                                    if (firstDate.compareTo(secondDate) == 1)
                                    {
                                        dialog.cancel();
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ApplyCompOff.this);
                                        alertDialog.setTitle("Invalid Date");
                                        alertDialog.setMessage("From Date should be less than To Date");
                                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                        android.app.AlertDialog alert = alertDialog.create();
                                        alert.show();
                                        // Leaves the UI runnable before the worker thread is
                                        // started, so nothing is sent to the server.
                                        return;
                                    }
                                } catch (Exception ex) {
                                    Log.d("exception in converting", ex.toString());
                                }
                            }

                            // This check matches the exact case, while the date defaults ignore
                            // case; "Compensatory Encash" is sent as CREDIT and every other type
                            // as DEBIT.
                            if(strTypeDesc.equals("Compensatory Encash"))
                            {
                                strTypeVal[0] ="CREDIT";
                            }
                            else
                            {
                                strTypeVal[0] ="DEBIT";
                            }
                            oClsServerConn = new ClsWebConnection();
                            final ClsWebConnection oConn = oClsServerConn;
                            // Copies into final locals so the worker thread sends the values as
                            // they stand now, not any later edits.
                            final String strHalf = strIsHlfDayVal, strFirst = strFirstHalf, strFrom = strFrmDate, strTo = strTodate, strDesc = etDescription.getText().toString();
                            new Thread(new Runnable()
                            {
                                public void run()
                                {
                                    // Blocking network call; the last argument is the current
                                    // network availability reported by DbConnection.
                                    final String strData = oConn.FunRequestCompoff(DbConnection.strCompID, DbConnection.strUserID, strHalf, strFirst, strFrom, strTo, strDesc, strTypeVal[0],DbConnection.netIsAvailable());
                                    Log.d("FunRequestLeave", strData);
                                    runOnUiThread(new Runnable()
                                    {
                                        public void run()
                                        {
                                            // "NA" and the empty reply of a failed call keep this screen open.
                                            // Any other reply finishes it and opens ApproveAcceptCOff.
                                            if (strData.equals("NA"))
                                            {
                                                Toast.makeText(getApplicationContext(), "Insufficient Leaves to apply", Toast.LENGTH_LONG).show();
                                            }
                                            else if (strData.equals(""))
                                            {
                                                Toast.makeText(getApplicationContext(), "Could not apply Comp-off. Try again later", Toast.LENGTH_LONG).show();
                                            }
                                            else
                                            {
                                                Intent i = new Intent(getApplicationContext(), ApproveAcceptCOff.class);
                                                // Finishing first keeps this form off the back stack
                                                // once the request is accepted.
                                                finish();
                                                startActivity(i);
                                                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                                            }
                                            dialog.cancel();
                                        }
                                    });
                                }
                            }).start();

                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Opens a picker for the half-day date, taking a View so it can serve as a click handler. The
     * current field text sets the bound; if it cannot be parsed, the bound is the present moment.
     */
    public void LeaveHalfDate(View V){

        Date currentDate = new Date();

        String l_fromdate = tvHalfDay.getText().toString();
        SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");
        try {
            currentDate = df1.parse(l_fromdate);
        } catch (Exception e) { }

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence +1; the text is not zero-padded, so day 5 of
                // the third month is written as 5/3/ followed by the year. The dd/MM/yyyy parser
                // still reads that form back.
                tvHalfDay.setText(dayOfMonth + "/" + (monthOfYear+1) + "/" + year);
            }
        }, mYear, mMonth, mDay);
        dialog.show();

        if(strTypeDesc.equalsIgnoreCase("Compensatory Encash"))
        {
            // The bound comes from the date in the field, so the next opening is limited by the
            // last choice: encash cannot go later than it, other types cannot go earlier.
            dialog.getDatePicker().setMaxDate(currentDate.getTime());
        }
        else {
            dialog.getDatePicker().setMinDate(currentDate.getTime());
        }

    }

    /**
     * Opens the from-date picker. Its bound is parsed from the half-day field, which onCreate and
     * the spinner listener set to the same default as the from field.
     */
    public void selectFromDate(View view)
    {
        Date currentDate = new Date();

        String l_fromdate = tvHalfDay.getText().toString();
        SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");
        try {
        currentDate = df1.parse(l_fromdate);
        } catch (Exception e) {}
        // getSelectedItem is null while the type list from LeaveType has not loaded, so an empty
        // type is used if the picker opens first.
        String strType=  spcompofftype.getSelectedItem() == null ? "" : spcompofftype.getSelectedItem().toString();

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                populateSetFromDate(year, monthOfYear + 1, dayOfMonth);
            }
        }, mYear, mMonth, mDay);
        dialog.show();

        // Reads the type straight from the spinner instead of strTypeDesc, with the same
        // encash-versus-other split of max and min bounds.
        if(strType.equalsIgnoreCase("Compensatory Encash"))
        {
            dialog.getDatePicker().setMaxDate(currentDate.getTime());

        } else {
            dialog.getDatePicker().setMinDate(currentDate.getTime());

        }


    }

    /**
     * month arrives 1-based. Both from and to are set to the picked day, so a new from date also
     * resets the to date.
     */
    public void populateSetFromDate(int year, int month, int day)
    {

        tvFromDate.setText(day+"/"+month+"/"+year);
        tvtodate.setText(day+"/"+month+"/"+year);
    }

    /**
     * Opens the to-date picker. It first sets the minimum to the parsed from date, then sets a
     * bound by type. Encash gets a maximum of now minus 86,400,000 ms (24 × 60 × 60 × 1000, one
     * day). Other types get a minimum of now plus one day, which replaces the from-date minimum.
     */
    public void selectToDate(View view)
    {


        Date currentDate = new Date();

        String l_fromdate = tvFromDate.getText().toString();
        if (l_fromdate == null)
        {
            Toast.makeText(getApplicationContext(), "Please select from date first", Toast.LENGTH_SHORT).show();
        }
        else
        {

            SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                currentDate = df1.parse(l_fromdate);
            } catch (Exception e) { }

            DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    populateSetToDate(year, monthOfYear + 1, dayOfMonth);
                }
            }, mYear, mMonth, mDay);
           dialog.show();
             dialog.getDatePicker().setMinDate(currentDate.getTime());


            if(strTypeDesc.equalsIgnoreCase("Compensatory Encash"))
            {
                dialog.getDatePicker().setMaxDate((new Date().getTime())-86400000);

            }
            else
            {
                dialog.getDatePicker().setMinDate(new Date().getTime()+86400000);

            }
        }
    }

    /**
     * Changes only the to date; month is 1-based, as passed by selectToDate.
     */
    public void populateSetToDate(int year, int month, int day)
    {
        tvtodate.setText(day+"/"+month+"/"+year);
    }

    /**
     * Loads the comp-off types and fills the spinner. doInBackground returns a status word that
     * onPostExecute does not read, so the spinner is always rebuilt from whatever
     * DbConnection.arrLeaveMessage holds.
     */
    private class LeaveType extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // One spinner entry per stored model, in list order, using its comp-off type text.
            final List<String> categories = new ArrayList<String>();
            for (int i=0;i<DbConnection.arrLeaveMessage.size();i++)
            {
                categories.add(DbConnection.arrLeaveMessage.get(i).getCompOffType());
            }

            final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item, categories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spcompofftype.setAdapter(dataAdapter);

        }

        @Override
        protected String doInBackground(String... arg0)
        {
            ClsWebConnection oClsServerConn = new ClsWebConnection();
            try
            {
                if (InternetConnection.checkConnection(getApplicationContext()))
                {
                    // Blocking request made off the UI thread inside doInBackground.
                    String strTypeData = oClsServerConn.FunGetCOLeaveTypeMaster(DbConnection.strCompID,DbConnection.strUserID);

                    // A reply of "false", ignoring case, counts as no data and leaves the shared
                    // list as it was.
                    if(strTypeData.equalsIgnoreCase("false"))
                    {
                        return "nodata";
                    }
                    else
                    {
                        // Gson reads the reply as a JSON array of CompOffModel and replaces the
                        // shared list that onPostExecute reads.
                        DbConnection.arrLeaveMessage = new Gson().fromJson(strTypeData, new TypeToken<List<CompOffModel>>() {}.getType());
                        return "true";
                    }

                }
                else
                {
                    return "nointernet";
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any failure here, including malformed JSON, ends as "catch" with the shared list
                // unchanged.
                return "catch";
            }
        }
    }

    /**
     * Back always leads to ApproveAcceptCOff with the slide animation, and finish removes this
     * form from the stack.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent i=new Intent(getApplicationContext(),ApproveAcceptCOff.class);
        finish();
        startActivity(i);
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // The back key calls onBackPressed here and is consumed, so super.onKeyDown does not
            // handle it again.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
