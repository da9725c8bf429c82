/*
 * Collects an OT request (a date, a time value and a description) and sends it with
 * ClsWebConnection.FunRequestOT, moving on to ApproveAcceptOT on success. Touches on the time and
 * date fields open managed dialogs through showDialog, and onCreateDialog builds those dialogs by
 * id. Their listeners write the picked values back into tvtime and tvDate. funApplyOT reads those
 * texts later, so the TextViews are the state shared between picking and submitting.
 */
package com.Ralviro.HRMS.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class ApplyOT extends AppCompatActivity {
    final Calendar cal = Calendar.getInstance();
    DatePickerDialog datePickerDialog;
    static final int TIME_DIALOG_ID = 0;
    static final int DATE_DIALOG_ID = 1;
    FloatingActionButton fab_add;
    TextInputEditText etDescription;
    TextView tvtime, tvDate;

    private int totalHourToday = 0;
    private int totalMinutesToday = 0;
    private int totalTime = 0;
    private int pYear;
    private int pMonth;
    private int pDay;

    /**
     * Receives the time picked in the 24-hour dialog and hands it to updateDisplay for formatting.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            updateDisplay(hourOfDay, minute);

        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_o_t);

        etDescription = (TextInputEditText) findViewById(R.id.etDescription);
        tvtime = (TextView) findViewById(R.id.tvtime);
        tvDate = (TextView) findViewById(R.id.tvDate);
        fab_add = (FloatingActionButton) findViewById(R.id.fab_add);


        // Returning false lets the touch continue to normal handling; showDialog reuses the dialog
        // already built for the id.
        tvtime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                showDialog(TIME_DIALOG_ID);

                return false;
            }
        });

        tvDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(DATE_DIALOG_ID);

                return false;
            }
        });


        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String time = tvtime.getText().toString();

                // The picked time is required along with the date and the description; each is
                // checked only for non-blank text.
                if (etDescription.getText().toString().trim().length()!=0 &&
                        time.trim().length()!=0 &&
                        tvDate.getText().toString().trim().length()!=0) {
                    funApplyOT();

                }
                else {
                    Toast.makeText(getApplication(), "Please enter all the details",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void updateDisplay(int pHour, int pMinute) {
        StringBuilder mTime;
        mTime = new StringBuilder();
        if (pHour > 24) {
            String strHour = String.valueOf(pHour - 12);
            strHour = StringUtils.leftPad(strHour, 2, "0");
            mTime.append(strHour).append(':').append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));

        } else if (pHour == 24) {
            String strHour = String.valueOf(pHour);
            strHour = StringUtils.leftPad(strHour, 2, "0");
            mTime.append(strHour).append(':').append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));

        } else {
            // The hour is written unpadded and the minute padded to two digits; for example, hour
            // 9 and minute 5 give "9:05".
            mTime.append(pHour).append(':').append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));

        }
        tvtime.setText(mTime);
    }

    public void funApplyOT() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                ClsWebConnection oClsServerConn = new ClsWebConnection();

                String strOTDate = tvDate.getText().toString();
                // The time text gets a " Min" suffix before sending; for example, "2:30" becomes
                // "2:30 Min".
                String strOTHours = (tvtime.getText().toString()) + " Min";

                // A parse failure is only logged; the raw tvDate text is what gets sent.
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = formatter.parse(tvDate.getText().toString());
                } catch (Exception ex) {
                    Log.d("exception in converting", ex.toString());
                }

//-------------------------Web Api Request for Over Time
                String strResult = oClsServerConn.FunRequestOT(DbConnection.strCompID,
                        DbConnection.strUserID,
                        strOTDate,
                        strOTHours,
                        etDescription.getText().toString());

                    // Any reply but "true" keeps the form open to try again. Navigation runs on
                    // this background thread, not the UI thread.
                    if (!strResult.equalsIgnoreCase("true")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Could not apply OT. Try again later", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    // Adds the "commingdash" extra for ApproveAcceptOT, which the back path does
                    // not add.
                    Intent in = new Intent(getApplicationContext(), ApproveAcceptOT.class);
                    in.putExtra("commingdash", "crash");
                    finish();
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }).start();
    }


    private void updateDateDisplay() {
        // The month is stored 0-based and shown plus one, giving d/M/yyyy text.
        tvDate.setText(new StringBuilder().append(pDay).append("/").append(pMonth + 1).append("/").append(pYear));
        String strsystemdate = String.valueOf(DateFormat.format("MM/dd/yyyy", new Date()));

        String strunformatedate = tvDate.getText().toString();

        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        Date f_system = new Date(strunformatedate);

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String systemdate = sdf.format(f_system);

        Date d2 = null;
        Date d1 = null;
        try {
            d1 = formatter.parse(strsystemdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            d2 = formatter.parse(systemdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //in milliseconds
        long diff = Math.abs(d1.getTime() - d2.getTime());

        // Dividing the millisecond gap by 86,400,000 gives whole days; for example, a gap of 2.5
        // days gives 2.
        long diffDays = diff / (24 * 60 * 60 * 1000);
    }


    /**
     * Stores the picked date in pYear, pMonth and pDay before the label is updated, because
     * updateDateDisplay reads those fields.
     */
    private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            pYear = year;
            pMonth = monthOfYear;
            pDay = dayOfMonth;
            updateDateDisplay();
        }


    };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:

                // Opens on the current hour and minute in 24-hour mode (the last argument is
                // true).
                return new TimePickerDialog(this, R.style.DialogTheme, mTimeSetListener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
            case DATE_DIALOG_ID:
                datePickerDialog = new DatePickerDialog(this, pDateSetListener, pYear, pMonth, pDay);
                // Dates before now cannot be picked, so OT can only be requested for today or
                // later.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                return datePickerDialog;

        }
        // Any other id yields no dialog.
        return null;
    }

    /**
     * Back goes to ApproveAcceptOT without the commingdash extra.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), ApproveAcceptOT.class);
        finish();
        startActivity(i);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handled here and not passed to super, so onBackPressed runs once.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
