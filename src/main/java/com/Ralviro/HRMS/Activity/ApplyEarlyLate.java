/*
 * Screen for applying for a late-arrival or early-departure request. The user picks a type and a
 * reason category from two spinners, a date from a date picker, a time from a time picker, and
 * types a description. The spinner listeners keep the chosen text in string fields, which the
 * submit path reads later. The add button checks the inputs, then sends them on a background
 * thread to ClsWebConnection.FunRequestLE along with the company and user ids held in
 * DbConnection. It shows the result as a toast, then opens ApproveRequestEarlyLate and closes this
 * screen, which is also where the back key leads.
 */
package com.Ralviro.HRMS.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ApplyEarlyLate extends AppCompatActivity {
    ProgressBar progressBar;
    DatePickerDialog datePickerDialog,datePickerDialog1;
    private int pYear1,pMonth1,pDay1,pYear,pMonth,pDay;
    AppCompatSpinner sptype,spinnerleavecase;
    TextInputEditText etDescription;
    LinearLayout llHalfDay,llFullDay;
    TextView tvDate,tvhour;
    FloatingActionButton fab_add;
    ClsWebConnection oClsServerConn;
    TextView tvHalfDay;
    String strFrmDate,strTodate;
    String strFirstHalf="";
    /**
     * c supplies today's year, month and day for the date picker's starting position. cal supplies
     * the time picker's starting time and the date picker's minimum date. cal2 and cal3 are each
     * moved one day forward in onCreate.
     */
    final Calendar c = Calendar.getInstance();
    final Calendar cal2 = Calendar.getInstance();
    final Calendar cal3 = Calendar.getInstance();
    final Calendar cal = Calendar.getInstance();
    /**
     * Both strings are formatted as dd/MM/yyyy from calendars moved one day ahead, so each holds
     * the day after today.
     */
    private String previousday, nextday;
    Date minDate1;
    private RadioGroup group;
    Toolbar toolbar;
    TextView tvtoolbardetails;
    int mYear, mMonth, mDay;
    static final int TIME_DIALOG_ID = 0;
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID1 = 2;
    static final int DATE_DIALOG_ID3 = 3;
    /**
     * Stores the picked date in pYear, pMonth and pDay, with the month zero-based as the picker
     * reports it.
     */
    private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            pYear = year;
            pMonth = monthOfYear;
            pDay = dayOfMonth;
        }
    };
    /**
     * Passes the chosen hour and minute to updateDisplay, which writes tvhour; the submit path
     * later splits that text at the colon.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    updateDisplay(hourOfDay, minute);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_early_late);
        progressBar = findViewById(R.id.progressBar);
        sptype = findViewById(R.id.sptype);
        tvDate = findViewById(R.id.tvDate);
        spinnerleavecase = findViewById(R.id.spinnerreason);
        etDescription = findViewById(R.id.etDescription);
        tvhour = findViewById(R.id.tvhour);
        fab_add = findViewById(R.id.fab_add);
        toolbar = findViewById(R.id.toolbar);
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        // Today's date is read once here; selectFromDate uses these values to position the date
        // picker when it opens.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // The chosen entry's text is stored in strTypeDesc and sent to the server unchanged.
        List<String> list = new ArrayList<String>();
        list.add("Late IN");
        list.add("Early Go");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sptype.setAdapter(dataAdapter);
        cal2.add(Calendar.DATE, 1);
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        nextday = sdf1.format(new Date(cal2.getTimeInMillis()));
        cal3.add(Calendar.DATE, 1);
        previousday = sdf1.format(new Date(cal3.getTimeInMillis()));
        // The chosen category's text is stored in strSelectedCase and sent to the server
        // unchanged.
        String[] str11 = {"Planned", "Unplanned", "Urgent"};
        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, str11);
        spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerleavecase.setAdapter(spinnerArrayAdapter1);
        spinnerleavecase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                strSelectedCase = (spinnerleavecase.getItemAtPosition(i).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        sptype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                strTypeDesc = (sptype.getItemAtPosition(i).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Only the finger lifting opens the picker, so one tap opens one; returning false lets
        // the view handle the touch too.
        tvDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                selectFromDate();
                return false;
            }
        });
        // Unlike the date field, this listener reacts to every touch event. showDialog builds the
        // dialog through onCreateDialog only the first time for an id and reuses it afterwards, so
        // repeated calls show the same time picker.
        tvhour.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                showDialog(TIME_DIALOG_ID);
                return false;
            }
        });
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                funApplyCompOff();
            }
        });
    }

    /**
     * Checks the inputs, then submits them. The time and description are read from the views into
     * final locals before the thread starts, so the background code does not read views. The type
     * and reason are still read from fields that the spinner listeners fill.
     */
    public void funApplyCompOff() {
        // tvDate still showing "Select Date" (in any letter case) means no date has been picked
        // yet.
        if (!tvDate.getText().toString().equalsIgnoreCase("Select Date")){
            if (!tvDate.getText().toString().equalsIgnoreCase("Select Date")){
                // The description is trimmed before its length is checked, so a description made
                // only of spaces counts as empty.
                if (etDescription.getText().toString().trim().length()==0
                        ||tvDate.getText().toString().trim().length()==0
                        ||tvhour.getText().toString().trim().length()==0){
                    Toast.makeText(ApplyEarlyLate.this, "Please enter all the details", Toast.LENGTH_LONG).show();
                }else {
                    // The dialog is indeterminate and not cancelable (last argument false), so it
                    // stays up while the request runs. It is cancelled in the final UI-thread
                    // runnable.
                    final ProgressDialog ringProgressDialog = ProgressDialog.show(ApplyEarlyLate.this, "Please wait", "Applying for Early Late", true, false);
                    strFrmDate=tvDate.getText().toString();
                    final String strTime=tvhour.getText().toString();
                    final String strDesc=etDescription.getText().toString();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The server call runs on this new thread; the screen is updated on
                            // the UI thread once the response comes back.
                                    // tvhour holds "h:mm" text from updateDisplay, so str[0] is
                                    // the hour and str[1] the minute, e.g. "3:05" gives "3" and
                                    // "05".
                                    String[] str=strTime.split(":");
                                    String strHour=str[0];
                                    String strMin=str[1];
                                    oClsServerConn = new ClsWebConnection();
                                    // Arguments in order: company id, user id, type text, reason
                                    // category, date as day/month/year text, hour, minute and
                                    // description.
                                    String response = oClsServerConn.FunRequestLE(DbConnection.strCompID,DbConnection.strUserID,strTypeDesc,strSelectedCase,strFrmDate,strHour,strMin,strDesc);
                                    Log.d("FunRequestLeave",response);
                                    // "FALSE" and the empty reply of a failed call say it was not
                                    // added, "TRUE" that it was; any other response shows no toast.
                                    // The screen closes in every case.
                                    if (response.equalsIgnoreCase("FALSE") || response.equalsIgnoreCase("")) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), "Please Check Not added ", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    if (response.equalsIgnoreCase("True")) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), "Submit Successfully", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                            // This is posted after any toast runnable, so the result toast is
                            // queued first. The progress dialog is then closed and the request
                            // list opens.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ringProgressDialog.cancel();
                                    Intent i = new Intent(getApplicationContext(), ApproveRequestEarlyLate.class);
                                    // Finishing before starting the list screen keeps this form
                                    // out of the back stack, so back from the list does not return
                                    // here.
                                    finish();
                                    startActivity(i);
                                    overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
                                }
                            });
                        }
                    }).start();
                }
            }else {
                Toast.makeText(ApplyEarlyLate.this, "Please enter all the details", Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(ApplyEarlyLate.this, "Please enter all the details", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The list screen is then started with
        // the same slide transition used after a submit.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), ApproveRequestEarlyLate.class);
        finish();
        startActivity(i);
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and consumed, so a single back press reaches
        // onBackPressed once.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Shows the picked time in 24-hour form: 14:05 stays "14:05", 12:30 stays "12:30", 9:07
     * becomes "9:07", and 0:15 becomes "0:15". Hours below 10 are not padded to two digits.
     */
    private void updateDisplay(int pHour, int pMinute) {
        StringBuilder stringBuilder = new StringBuilder();
        // The hour padding in the two upper branches never changes anything, because hours of 12
        // and above already have two digits. Only the minute padding matters: minute 5 becomes
        // "05".
        if (pHour > 12) {
            stringBuilder.append(StringUtils.leftPad(String.valueOf(pHour), 2, "0"));
            stringBuilder.append(':');
            stringBuilder.append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
        } else if (pHour == 12) {
            stringBuilder.append(StringUtils.leftPad(String.valueOf(pHour), 2, "0"));
            stringBuilder.append(':');
            stringBuilder.append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
        } else {
            stringBuilder.append(pHour);
            stringBuilder.append(':');
            stringBuilder.append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
        }
        tvhour.setText(stringBuilder);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only TIME_DIALOG_ID builds a dialog. The three date ids fall through to the final return
        // null.
        switch (id) {
            case TIME_DIALOG_ID:
                // The last argument true makes the picker use a 24-hour clock, and updateDisplay
                // keeps the hour in 24-hour form.
                return new TimePickerDialog(this, R.style.DialogTheme, mTimeSetListener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
            case DATE_DIALOG_ID:
            case DATE_DIALOG_ID1:
            case DATE_DIALOG_ID3:
        }
        return null;
    }
    /**
     * strTypeDesc starts empty and is filled by the type spinner's listener with "Late IN" or
     * "Early Go".
     */
    String strTypeDesc="",strIsHlfDayVal="";
    /**
     * Builds a new, unmanaged date picker on each call. Any exception while building or showing it
     * is logged and dropped, leaving tvDate unchanged.
     */
    public void selectFromDate() {

        try {
            DatePickerDialog dialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            // The picker reports months zero-based, so adding 1 gives 1 to 12 for
                            // the text: monthOfYear 2 becomes month 3.
                            populateSetFromDate(year, monthOfYear + 1, dayOfMonth);
                        }
                    }, mYear, mMonth - 1, mDay);
            dialog.show();
            // The minimum is cal's time, taken when the activity was created, so days before today
            // cannot be picked. It is applied to the picker after the dialog is shown.
            dialog.getDatePicker().setMinDate(cal.getTimeInMillis());

        } catch (Exception e) {
            Log.d("exception", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Writes day/month/year without padding, e.g. day 7 and month 3 give "7/3/" followed by the
     * year. This is the exact text submitted as the date.
     */
    public void populateSetFromDate(int year, int month, int day) {

        tvDate.setText(day+"/"+month+"/"+year);
    }

    /**
     * Filled by the reason spinner's listener with "Planned", "Unplanned" or "Urgent". It stays
     * empty until a selection is reported.
     */
    String strSelectedCase="";
}
