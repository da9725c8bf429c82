/*
 * Collects an OD request and submits it through ClsWebConnection, then returns to ApproveAcceptOD.
 * onCreate wires the views, fills the cost and mode spinners from fixed lists, starts
 * LoadODDetails to fill the reason spinner from the server, and picks the full-day or half-day
 * layout from DbConnection.strleavetype. Spinner listeners and the date pickers keep the chosen
 * values in fields and in the date TextViews, which funApplyOD reads at submit time. The reason
 * spinner maps a position into arrListODReasonID, so that list must stay aligned with
 * arrListODReason.
 */
package com.Ralviro.HRMS.Activity;

import android.annotation.SuppressLint;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyOD extends AppCompatActivity {
    /**
     * Captured once when the activity is created; its date seeds mYear, mMonth and mDay, which
     * every date picker here opens on.
     */
    final Calendar c = Calendar.getInstance();
    FloatingActionButton fab_add;
    TextInputEditText etDescription,etTravelCost,etAdvance;
    TextView tvFromDate,tvtoolbardetails;
    static final int DATE_DIALOG_ID1 = 2;
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID3 = 3;
    private int pYear;
    private int pYear1,pMonth,pMonth1,pDay,pDay1;
    DatePickerDialog datePickerDialog,datePickerDialog1;
    ArrayAdapter adapterCost;
    ArrayAdapter adapterMode;
   TextView tvHalfDay,tvtodate;
    int mYear,mDay,mMonth;
    private RadioButton rbFirst,rbSecond;
    LinearLayout llFullDay,llHalfDay;
    ProgressBar progressBar;
    Toolbar toolbar;
    private RadioGroup group;
    /**
     * Sent as the first-half flag; it becomes "True" only when a half-day request has the
     * first-half radio button checked at submit time.
     */
    String strFirstHalf="";
    /**
     * strCost and strMode hold the displayed spinner text, while strODReason holds the TRANSID of
     * the chosen reason, not its label.
     */
    String strCost="",strMode="",strODReason="";
    Spinner spCostBrnBy,spODMode,spReasonOD;
    /**
     * Filled in parallel by LoadODDetails: index i of this list is the server id for the label at
     * index i of arrListODReason.
     */
    private ArrayList<String> arrListODReasonID=new ArrayList<>();
    private ArrayList<String> arrListODReason=new ArrayList<>();
    String strLeaveFor;
    int month;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_o_d);

        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        tvtodate=(TextView)findViewById(R.id.tvtodate);
        tvFromDate=(TextView)findViewById(R.id.tvFromDate);
        spCostBrnBy=(Spinner)findViewById(R.id.spCostBrnBy);
        spReasonOD=(Spinner)findViewById(R.id.spReasonOD);
        spODMode=(Spinner)findViewById(R.id.spODMode);
        etDescription=(TextInputEditText)findViewById(R.id.etDescription);
        etTravelCost=(TextInputEditText)findViewById(R.id.etTravelCost);
        etAdvance=(TextInputEditText)findViewById(R.id.etAdvance);
        fab_add=(FloatingActionButton) findViewById(R.id.fab_add);
        tvHalfDay=(TextView)findViewById(R.id.tvHalfDay);
        llFullDay=(LinearLayout)findViewById(R.id.llFullDay);
        llHalfDay=(LinearLayout)findViewById(R.id.llHalfDay);

        group = (RadioGroup)findViewById(R.id.radio);

        tvtoolbardetails.setText("Apply Outdoor for " + DbConnection.strleavetype);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Calendar months run 0 to 11, so one is added for display; for example, March gives
        // mMonth 2 and shows 3.
        month = mMonth + 1;

        // All three date fields start on today in d/M/yyyy form without zero padding; for example,
        // day 7 of month 3 shows as 7/3/ followed by the year.
        tvHalfDay.setText(mDay + "/" + month + "/" + mYear);
        tvFromDate.setText(mDay + "/" + month + "/" + mYear);
        tvtodate.setText(mDay + "/" + month + "/" + mYear);
        String[] itemsCost = new String[]{"Client", "Other"};
        String[] itemsMode = new String[]{"Roadways", "Railways", "Airways"};

        adapterCost = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, itemsCost);
        adapterCost.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCostBrnBy.setAdapter(adapterCost);

        spCostBrnBy.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Spinners report a selection when first laid out, so strCost holds
                        // "Client" even if the user never touches this spinner.
                        strCost=spCostBrnBy.getItemAtPosition(position).toString();
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                }
        );

        adapterMode = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, itemsMode);
        adapterMode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spODMode.setAdapter(adapterMode);

        spODMode.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                        strMode=spODMode.getItemAtPosition(position).toString();
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                }
        );

        // Loads the reasons in the background; until it finishes, the reason spinner has no
        // adapter, so strODReason stays empty.
        new LoadODDetails().execute();

        spReasonOD.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the id list, which works because the adapter was built from
                // arrListODReason in the same order and with the same length.
                strODReason=arrListODReasonID.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        strLeaveFor = DbConnection.strleavetype;

        // Any value other than "Full Day" (case ignored) is treated as a half day. That shows the
        // single-date picker and sends the half-day flag as "True".
        if (strLeaveFor.equalsIgnoreCase("Full Day")) {
            llFullDay.setVisibility(View.VISIBLE);
            llHalfDay.setVisibility(View.GONE);
            strIsHlfDayVal = "False";
            strFirstHalf = "False";
        } else {
            llHalfDay.setVisibility(View.VISIBLE);
            llFullDay.setVisibility(View.GONE);
            strIsHlfDayVal = "True";
            strFirstHalf = "False";
        }

        findViewById(R.id.fab_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only checks that each field has non-blank text. The amounts are not checked as
                // numbers, and the date order is checked later in funApplyOD.
                if (etDescription.getText().toString().trim().length()!=0 &&
                        etTravelCost.getText().toString().trim().length()!=0 &&
                        etAdvance.getText().toString().trim().length()!=0 &&
                        tvFromDate.getText().toString().trim().length()!=0 &&
                        tvtodate.getText().toString().trim().length()!=0) {
                    funApplyOD();
                }else
                    Toast.makeText(getApplication(), "Please enter all the details", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Connection object used by funApplyOD; LoadODDetails creates its own.
     */
    ClsWebConnection oClsServerConn = new ClsWebConnection();
    /**
     * Filled on the UI thread inside funApplyOD just before the request; a half-day request sends
     * the same date twice.
     */
    String strFrmDate="",strTodate="";
    String strIsHlfDayVal="";
    public void funApplyOD() {
        // The progress dialog cannot be cancelled by the user, so each branch below that ends the
        // submission cancels it itself.
        final ProgressDialog dialog = ProgressDialog.show(ApplyOD.this, "Please wait", "Applying for OD", true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The form is read and checked on the UI thread; the web request then runs on its
                // own background thread and the result is posted back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For a half day, both dates come from tvHalfDay and the first-half flag
                        // follows the radio group.
                        if (strIsHlfDayVal.equalsIgnoreCase("True")) {
                            if (group.getCheckedRadioButtonId() == R.id.rbFirstHalf) {
                                strFirstHalf = "True";
                            }
                            else
                                strFirstHalf="False";
                            strFrmDate = tvHalfDay.getText().toString();
                            strTodate = tvHalfDay.getText().toString();
                        } else {
                            strFrmDate = tvFromDate.getText().toString();
                            strTodate = tvtodate.getText().toString();
                            try {
                                // The pattern also parses the unpadded d/M/yyyy text the pickers
                                // write. A parse failure is only logged, and the request still
                                // goes out without the order check.
                                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                                Date Todate = formatter.parse(tvtodate.getText().toString());
                                Date Fromdate= formatter.parse(tvFromDate.getText().toString());

                                // compareTo gives 1 when Fromdate is later, for example from day 5
                                // to day 2 of one month. Equal dates pass, so a one-day OD is
                                // allowed.
                                if (Fromdate.compareTo(Todate) == 1) {
                                    dialog.cancel();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ApplyOD.this);
                                    builder.setTitle("Invalid Date");
                                    builder.setMessage("From Date should be less than To Date");
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();

                                    // Leaves the UI runnable before the request thread starts, so
                                    // nothing is sent for a reversed range.
                                    return;
                                }
                            } catch (Exception ex) {
                                Log.d("exception in converting", ex.toString());
                            }
                        }
//-------------------------Web Api Request for OD

                        final String strTravelCost = etTravelCost.getText().toString();
                        // The edit texts are read here on the UI thread into final locals, so the
                        // background thread below only works with fixed strings.
                        final String strAdvance = etAdvance.getText().toString();
                        final String strDescription = etDescription.getText().toString();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Blocking network call on the worker thread. It sends the form
                                // values in this order together with the result of
                                // DbConnection.netIsAvailable().
                                final String responseOD = oClsServerConn.FunRequestOD(DbConnection.strCompID,
                                        DbConnection.strUserID,
                                        strMode,
                                        strCost,
                                        strIsHlfDayVal,
                                        strFirstHalf,
                                        strFrmDate,
                                        strTodate,
                                        strODReason,
                                        strTravelCost,
                                        strAdvance,
                                        strDescription,
                                        DbConnection.netIsAvailable());
                                Log.d(" of FunRequestLeave", responseOD);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any reply but "true" keeps the form open to try again.
                                        if (!responseOD.equalsIgnoreCase("true")) {
                                            dialog.cancel();
                                            Toast.makeText(getApplicationContext(), "Could not apply OD. Try again later", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // On success this screen is finished and replaced by
                                        // ApproveAcceptOD with a slide animation.
                                        Intent i = new Intent(getApplicationContext(), ApproveAcceptOD.class);
                                        finish();
                                        startActivity(i);
                                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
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

    /**
     * Only updates the half-day label; it opens on today each time, not on the last picked date.
     */
    public void LeaveHalfDate(View view) {

        DatePickerDialog dialog=new DatePickerDialog(ApplyOD.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                tvHalfDay.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            }
        }, mYear, mMonth, mDay);
        dialog.show();
    }

    public void selectFromDate(View view) {

        DatePickerDialog dialog = new DatePickerDialog(ApplyOD.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are 0-based, so one is added before display.
                populateSetFromDate(year, monthOfYear + 1, dayOfMonth);
            }
        }, mYear, mMonth, mDay);
        dialog.show();
    }

    /**
     * Setting the from date also resets the to date to the same day, so a new start never leaves
     * an earlier end behind.
     */
    public void populateSetFromDate(int year, int month, int day) {
        tvFromDate.setText(day + "/" + month + "/" + year);
        tvtodate.setText(day + "/" + month + "/" + year);
    }

    /**
     * Uses the current from date as the earliest day the picker allows; if that text fails to
     * parse, the current time stays the minimum.
     */
    public void selectToDate(View view) {

        Date today=new Date();
        String strPrevdate=tvFromDate.getText().toString();
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            today = formatter.parse(strPrevdate);
        }catch (Exception ex){}

        DatePickerDialog dialog = new DatePickerDialog(ApplyOD.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                populateSetToDate(year, monthOfYear + 1, dayOfMonth);
            }
        }, mYear, mMonth, mDay);
        dialog.show();
        // The minimum keeps the picker itself from choosing an end before the start.
        dialog.getDatePicker().setMinDate(today.getTime());
    }

    public void populateSetToDate(int year, int month, int day) {
        tvtodate.setText(day + "/" + month + "/" + year);
    }

    /**
     * Fetches the OD reason master for the company and turns the JSON array into the two parallel
     * lists the reason spinner uses.
     */
    private class LoadODDetails extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {
            try {
                ClsWebConnection oClsServerConn = new ClsWebConnection();
                // Cleared first so that a rerun does not append duplicates.
                arrListODReason.clear();
                arrListODReasonID.clear();

                String strResponse = oClsServerConn.FunGetODReasonMaster(DbConnection.strCompID);
                // Labelled block: an empty "[]" reply skips parsing and leaves both lists empty,
                // while still reporting success.
                If_Blank:
                {
                    if (strResponse.equalsIgnoreCase("[]")) break If_Blank;
                    JSONArray obj = new JSONArray(strResponse);
                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject explrObject = obj.getJSONObject(i);
                        // optString yields an empty string for a missing key, so the two lists
                        // stay the same length even when an entry lacks a field.
                        arrListODReasonID.add(explrObject.optString("TRANSID"));
                        arrListODReason.add(explrObject.optString("TYPE"));
                    }
                }
            } catch (Exception ex) {
                // Any network or JSON error returns "catch", and the spinner then gets no adapter.
                return "catch";
            }
            return "true";
        }

        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);

            // Only a "true" result attaches the adapter; an empty list gives an empty spinner.
            if (result.equalsIgnoreCase("true")) {
                ArrayAdapter adapterODReason = new ArrayAdapter(ApplyOD.this, android.R.layout.simple_spinner_item, arrListODReason);
                adapterODReason.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spReasonOD.setAdapter(adapterODReason);
            }
        }
    }

    /**
     * Back opens ApproveAcceptOD as a fresh activity with the same slide animation as a successful
     * submit.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), ApproveAcceptOD.class);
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
