/*
 * Lets a user pick employees from a list fetched from the web service and move them to another
 * department over a chosen date and time range. On create, a background task loads the employee
 * list into parallel lists (ids, names, departments, image paths, selection status), and a list
 * adapter reads and updates those same lists. Tapping a row toggles its selection in both arrFlag
 * and arrProfileStatus. Submitting opens a bottom sheet that loads departments into a spinner and
 * collects from/to dates and two times. Confirming joins the selected EMPIDs with commas and sends
 * them, with the chosen DEPTID, dates and times, from a worker thread; a "True" reply opens the
 * dashboard.
 */
package com.Ralviro.HRMS.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Model.DeptTransModel;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State lives in fields shared by the main thread, the two AsyncTasks and the send thread. The row
 * lists arrcatID, arrSubCat, arrdept, arrUrl, arrProfileStatus and arrFlag are matched by index,
 * so they must keep the same order and length.
 */
public class DepartmentTransferActivity extends AppCompatActivity {

    /**
     * Controls the bottom sheet view in the activity layout; it is used only to collapse that
     * sheet before the dialog sheet opens.
     */
    private BottomSheetBehavior mBehavior;
    /**
     * A new dialog is built on each showBottomSheetDialog call, and the field is set back to null
     * when that dialog is dismissed.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    /**
     * arrAcceptIdList is rebuilt by postProc after each row tap.
     */
    public ArrayList<String> arrAcceptIdList, arrStatus;
    private static ArrayList<DeptTransModel> arrReferenceList = new ArrayList<>();
    RatingBar ratingBar;
    DateFormat formatter;
    ListView recyclerView;
    LinearLayout llLeaveReq, llnodata;
    RecyclerView rvleavereq;
    TextView tvhour1, tvhour, tvFromDate, tvtodate, tvtoolbardetails, tvSkip;
    private String strName, strEmpID, strDate;
    CardView cvcard;
    Button btnSubmit;
    Toolbar toolbar;
    Spinner spinner_project;
    private EditText etsearch;
    private ProgressDialog progressDialog;
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    private int animation_type = 2;
    /**
     * strProjectID holds the DEPTID of the spinner's current item and is what sendProfiles sends
     * as the target. It stays empty until the spinner reports a selection, and is sent as-is in
     * that case.
     */
    String strProjectID = "", strProjectDesc = "", strProjectIDselected = "";
    private ArrayList<String> arrayProjectID = new ArrayList<>();
    private ArrayList<String> arrayProjectIDNew;
    private ArrayList<String> arrayProjectDescriptionNew;
    private ArrayList<String> arrayProjectDescription = new ArrayList<>();
    /**
     * Reply of the transfer call, reset to empty before each attempt so an earlier reply is never
     * reused.
     */
    String StrReturnResult = "";
    Calendar cal = Calendar.getInstance();
    int mMonth, mYear, mDay;
    /**
     * Earliest day the from-date picker allows, set in onCreate.
     */
    Date minDate1;


    /**
     * Only TIME_DIALOG_ID and TIME_DIALOG_ID1 are passed to showDialog here; TIME_DIALOG_ID1 has
     * the same value as DATE_DIALOG_ID.
     */
    static final int TIME_DIALOG_ID = 0;
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID1 = 2;
    static final int TIME_DIALOG_ID1 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_transfer);

        btnSubmit = findViewById(R.id.btnSubmit);
        cvcard = findViewById(R.id.cvcard);
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        recyclerView = findViewById(R.id.recyclerView);
        llnodata = findViewById(R.id.llnodata);

        arrAcceptIdList = new ArrayList<>();
        arrStatus = new ArrayList<>();


        toolbar = findViewById(R.id.toolbar);

        Date c = Calendar.getInstance().getTime();
        formatter = new SimpleDateFormat("dd/MM/yyyy");
        // today uses the padded "dd/MM/yyyy" form and becomes the starting text of both date
        // fields in each bottom sheet.
        today = formatter.format(c);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        tvtoolbardetails.setText("Department Transfer");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // builder.equals("") compares a StringBuilder with a String, which is never true,
                // so every selected id is appended with a trailing comma; ids 7 and 9 give "7,9,".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < arrFlag.size(); i++) {
                    // A row counts only when both its status string and its flag are set; the row
                    // click handler changes the two together.
                    if (arrProfileStatus.get(i).equalsIgnoreCase("TRUE")) {
                        if (arrFlag.get(i)) {
                            if (builder.equals("")) {
                                builder.append(arrcatID.get(i));
                            } else {
                                builder.append(arrcatID.get(i) + ",");
                            }
                        }
                    }
                }

                strString = builder.toString();
                // strString is empty until the employee list has loaded and at least one row is
                // picked, so the sheet never opens with nothing selected.
                if (!strString.equalsIgnoreCase("")) {
                    showBottomSheetDialog();
                } else {
                    Toast.makeText(DepartmentTransferActivity.this, "Select at least one employee to transfer", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Loads the employee list off the main thread. Until it finishes, arrFlag is empty and
        // Submit always shows the toast.
        MyTaskAsync oTask = new MyTaskAsync();
        oTask.execute();

        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        // The month is stored 1-based, and each DatePickerDialog call subtracts one again. For
        // example, Calendar.MONTH 0 becomes mMonth 1, and the picker receives 0.
        mMonth = cal.get(Calendar.MONTH) + 1;
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String strDate = mdformat.format(new Date());

        try {
            // Formatting and then parsing today's date drops the time of day, so minDate1 is
            // midnight today and today itself stays selectable.
            minDate1 = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }



    public void selectFromDate() {
        try
        {
            // create a new DatePickerDialog with values you want to show
            DatePickerDialog dialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            // DatePicker months are 0-based, so one is added before the date is
                            // written as text.
                            populateSetFromDate(year, monthOfYear + 1, dayOfMonth);
                        }
                    }, mYear, mMonth - 1, mDay);
            // Show the DatePickerDialog
            dialog.show();
            // The minimum is set after show(), and it blocks any date before today. A failure here
            // is only logged, and the dialog stays open.
            dialog.getDatePicker().setMinDate(minDate1.getTime());

        }
        catch (Exception e)
        {
            Log.d("exception", e.toString());
            e.printStackTrace();
        }

    }

    public void populateSetFromDate(int year, int month, int day) {
        // Written without zero padding: day 5 and month 3 give "5/3/" followed by the year. The
        // to-date is overwritten with the same value, so it restarts at the new from-date.
        tvFromDate.setText(day + "/" + month + "/" + year);
        tvtodate.setText(day + "/" + month + "/" + year);
    }

    public void selectToDate() {
        DatePickerDialog dialog;
        Date selectedDate = new Date();
        // The text is either today's padded date or the unpadded form from populateSetFromDate.
        // SimpleDateFormat parsing accepts one-digit day and month fields, so both forms parse.
        String fromdate = tvFromDate.getText().toString();
        if (fromdate == null) {
            Toast.makeText(getApplicationContext(), "Please select from date first", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // If parsing fails, selectedDate keeps the current time, and the minimum falls
                // back to now.
                selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(fromdate);
            } catch (Exception e) {

            }

            // The picker opens on today, while setMinDate below blocks any day before the
            // from-date.
            dialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            populateSetToDate(year, monthOfYear + 1, dayOfMonth);
                        }
                    }, mYear, mMonth - 1, mDay);
            // Show the DatePickerDialog
            dialog.show();
            dialog.getDatePicker().setMinDate(selectedDate.getTime());

        }
    }

    public void populateSetToDate(int year, int month, int day) {

        tvtodate.setText(day + "/" + month + "/" + year);
    }

    private void showBottomSheetDialog() {

        final EditText ettaskdes;

        // Collapses the layout's own sheet so it does not sit expanded behind the dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // Each call inflates a fresh view and rebinds spinner_project, tvhour, tvhour1, tvFromDate
        // and tvtodate to it. Later reads of those fields see this sheet.
        final View view = getLayoutInflater().inflate(R.layout.dialogtransferdept, null);


        // onPostExecute runs on the main thread after this method returns, so spinner_project,
        // assigned below, is set by the time the adapter is attached.
        LoadProjectMaster oTask = new LoadProjectMaster();
        oTask.execute();

        spinner_project = view.findViewById(R.id.spinner_project);
        tvhour = view.findViewById(R.id.tvhour);
        tvhour1 = view.findViewById(R.id.tvhour1);
        tvFromDate = view.findViewById(R.id.tvFromDate);
        tvtodate = view.findViewById(R.id.tvtodate);

        tvFromDate.setText(today);
        tvtodate.setText(today);

        ettaskdes = view.findViewById(R.id.taskDescription);



        spinner_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // arrayProjectID and arrayProjectDescription are filled together, so the same
                // position gives the id that matches the visible name.
                strProjectID = arrayProjectID.get(position);
                strProjectDesc = arrayProjectDescription.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvhour.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // showDialog creates the dialog for an id once and reuses it later. Returning
                // false lets the touch reach the view as well.
                showDialog(TIME_DIALOG_ID);
                return false;
            }
        });

        tvhour1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(TIME_DIALOG_ID1);
                return false;
            }
        });

        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFromDate();
            }
        });
        tvtodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromDate = tvFromDate.getText().toString();
                // "From Date" is the placeholder text to check against; this sheet starts with
                // today's date, so the check passes unless that text is present.
                if (!fromDate.equalsIgnoreCase("From Date")) {
                    selectToDate();
                } else {
                    Toast.makeText(DepartmentTransferActivity.this, "Select first from date", Toast.LENGTH_SHORT).show();

                }
            }
        });


        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide() keeps the dialog object and does not fire the dismiss listener. The next
                // Submit builds a new dialog anyway.
                mBottomSheetDialog.hide();
            }
        });

        view.findViewById(R.id.btnAddTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strHours = tvhour.getText().toString();
                String des = ettaskdes.getText().toString().trim();

                String strHour = strHours;

                String separator = ":";
                // Expects tvhour text in "H:mm" form, as written by updateDisplay. hours and
                // minutes are not read after this.
                String[] separatedString = strHour.split(separator);

                String hours = separatedString[0];
                String minutes = separatedString[1];

                StringBuilder builder = new StringBuilder();
                // Builds strString again with the same rule as the Submit button, so the check
                // below uses the current selection.
                for (int i = 0; i < arrFlag.size(); i++) {
                    if (arrProfileStatus.get(i).equalsIgnoreCase("TRUE")) {
                        if (arrFlag.get(i)) {
                            if (builder.equals("")) {
                                builder.append(arrcatID.get(i));
                            } else {
                                builder.append(arrcatID.get(i) + ",");
                            }
                        }
                    }
                }

                strString = builder.toString();
                if (!strString.equalsIgnoreCase("")) {

                    // Both times must differ from the literal text "00:00" before anything is
                    // sent.
                    if (!tvhour.getText().toString().equalsIgnoreCase("00:00")) {
                        if (!tvhour1.getText().toString().equalsIgnoreCase("00:00")) {


                            // sendProfiles reads the date and time views from its worker thread.
                            // Cancelling only closes the dialog, and the fields still point at
                            // those views.
                            sendProfiles();
                            mBottomSheetDialog.cancel();
                        } else {
                            Toast.makeText(getApplicationContext(), "Select Time", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Select Time", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Select at least one employee", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        // Adds the translucent status bar flag only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // After setContentView the inflated view sits inside the sheet's container. Making that
        // container transparent leaves only the layout's own background visible.
        View parent = (View) view.getParent();

        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field lets LoadProjectMaster skip dismissing a sheet that has
                // already closed.
                mBottomSheetDialog = null;
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes with the slide-out animation. super still handles the key afterward.
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Writes the picked time into tvhour; mTimeSetListener1 below does the same for tvhour1.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    updateDisplay(hourOfDay, minute);
                }
            };

    private TimePickerDialog.OnTimeSetListener mTimeSetListener1 =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    updateDisplay1(hourOfDay, minute);
                }
            };

    String strHours = "";

    private void updateDisplay(int pHour, int pMinute) {
        StringBuilder strDateTime = new StringBuilder();

        // TimePicker hours run from 0 to 23. For 9 and 5, the last branch gives "9:05": the
        // minutes are padded to two digits, but the hour is not.
        if (pHour > 24) {
            strDateTime.append(StringUtils.leftPad(String.valueOf(pHour - 12), 2, "0"));
            strDateTime.append(":").append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
        } else if (pHour == 24) {
            strDateTime.append(StringUtils.leftPad(String.valueOf(pHour), 2, "0"));
            strDateTime.append(":").append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
        } else {
            strDateTime.append(pHour).append(":").append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
        }

        tvhour.setText(strDateTime);

    }

    /**
     * Same formatting as updateDisplay, with tvhour1 as the target.
     */
    private void updateDisplay1(int pHour, int pMinute) {
        StringBuilder strDateTime = new StringBuilder();
        if (pHour > 24) {
            strDateTime.append(StringUtils.leftPad(String.valueOf(pHour - 12), 2, "0"));
            strDateTime.append(":").append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
        } else if (pHour == 24) {
            strDateTime.append(StringUtils.leftPad(String.valueOf(pHour), 2, "0"));
            strDateTime.append(":").append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
        } else {
            strDateTime.append(pHour).append(":").append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
        }

        tvhour1.setText(strDateTime);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case TIME_DIALOG_ID:
                // Both pickers start at the time captured in cal during onCreate and use the
                // 24-hour display. Because showDialog reuses a dialog per id, this runs only on
                // the first open for each id.
                dialog = new TimePickerDialog(this, R.style.DialogTheme, mTimeSetListener, cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE), true);
                break;

            case TIME_DIALOG_ID1:
                dialog = new TimePickerDialog(this, R.style.DialogTheme, mTimeSetListener1, cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE), true);
                break;

        }
        return dialog;
    }

    /**
     * sdf is used only to parse today's date into minDate1 in onCreate.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * strString is the comma-joined list of selected EMPIDs, rebuilt by Submit, by the sheet's
     * confirm button and by sendProfiles.
     */
    String strString = "";
    /**
     * arrFlag holds one Boolean per row, at the same index as arrcatID. It is reset from
     * arrProfileStatus whenever a new adapter is built.
     */
    ArrayList<Boolean> arrFlag = new ArrayList<>();
    String today = "";
    private ArrayList<String> arrMain = new ArrayList<>();
    /**
     * arrcatID holds EMPID values, arrSubCat EMPNAME, arrdept DEPT and arrUrl IMAGEPATH, all
     * matched by row index.
     */
    private ArrayList<String> arrcatID = new ArrayList<>();
    private ArrayList<String> arrSubCat = new ArrayList<>();
    private ArrayList<String> arrdept = new ArrayList<>();
    private ArrayList<String> arrUrl = new ArrayList<>();
    /**
     * arrProfileStatus holds "TRUE" or "FALSE" per row, kept in step with arrFlag by the row click
     * handler.
     */
    ArrayList<String> arrProfileStatus = new ArrayList<>();
    ClsWebConnection oclsWeb = new ClsWebConnection();
    String strsetCategory = "";

    private void sendProfiles() {

        // The progress dialog cannot be cancelled by the user; every path below dismisses it on
        // the main thread.
        progressDialog = ProgressDialog.show(DepartmentTransferActivity.this, "", "Transfering Employee", true, false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < arrFlag.size(); i++) {
                    if (arrProfileStatus.get(i).equalsIgnoreCase("TRUE")) {
                        if (arrFlag.get(i)) {
                            if (builder.equals("")) {
                                builder.append(arrcatID.get(i));
                            } else {
                                builder.append(arrcatID.get(i) + ",");
                            }
                        }
                    }
                }
                strString = builder.toString();
                // Drops the trailing comma, so "7,9," becomes "7,9". Callers open this only after
                // checking that strString is not empty; on an empty string, substring with a
                // negative end throws.
                strString = strString.substring(0, strString.length() - 1);
                StrReturnResult = "";
                try {
                    if (InternetConnection.checkConnection(getApplicationContext())) {
                        strString = strString;
                        // Sends the company and user ids, the target DEPTID, the from-date and
                        // time, the to-date and time, and the joined EMPIDs, all read from the
                        // current sheet's views.
                        StrReturnResult = oClsWeb.FunShiftDepartment(DbConnection.strCompID, DbConnection.strUserID, strProjectID, tvFromDate.getText().toString(),
                                tvhour.getText().toString(), tvtodate.getText().toString(), tvhour1.getText().toString(), strString.trim());

                    } else {
                        // Without a connection there is no call, StrReturnResult stays empty, and
                        // the branch at the end dismisses the dialog again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(DepartmentTransferActivity.this, "No Internet", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(DepartmentTransferActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Any exception from the web call leaves StrReturnResult empty, so the reply
                    // checks below go to the final branch.
                    progressDialog.dismiss();
                }

                // StrReturnResult is empty when there is no connection or the call fails. Only
                // "True" leads to the dashboard.
                if (StrReturnResult.equalsIgnoreCase("True")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(DepartmentTransferActivity.this, "Employee transferd successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

                        }
                    });
                } else if (StrReturnResult.equalsIgnoreCase("notselect")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    private ArrayList<String> arrMainstatus = new ArrayList<>();
    private Boolean isSorted = false;


    /**
     * Fetches the employee list and returns a status word ("true", "nodata", "nointernet" or
     * "catch") that onPostExecute turns into a list, an empty view, or a move to another screen.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oclsWeb = new ClsWebConnection();
            String strResult;
            try {
                String StrResultArrayList;
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    StrResultArrayList = oclsWeb.FunGetDepartmentEmployeeList(DbConnection.strCompID, DbConnection.strUserID);
                    // An empty JSON array leaves the lists untouched and shows the empty view.
                    if (StrResultArrayList.equalsIgnoreCase("[]")) {
                        strResult = "nodata";
                    } else {
                        strResult = "true";
                        // Clears the lists the adapter reads before refilling them from the reply.
                        arrcatID.clear();
                        arrSubCat.clear();
                        arrProfileStatus.clear();
                        arrUrl.clear();
                        arrProfileStatus.clear();
                        try {
                            JSONArray jsonArray = new JSONArray(StrResultArrayList);
                            JSONObject jsonObject;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                arrcatID.add(jsonObject.optString("EMPID"));
                                arrSubCat.add(jsonObject.optString("EMPNAME"));
                                arrdept.add(jsonObject.optString("DEPT"));
                                arrUrl.add(jsonObject.optString("IMAGEPATH"));
                                // Every row starts unselected.
                                arrProfileStatus.add("FALSE");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    strResult = "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                strResult = "catch";
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            if (strResult.equalsIgnoreCase("true")) {

                // The adapter takes these same list objects, and its constructor rebuilds arrFlag
                // from arrProfileStatus. Each load therefore resets the selection.
                BusinessProfileAdapter myAdapter = new BusinessProfileAdapter(getApplicationContext(), arrSubCat, arrcatID, arrdept, arrUrl, arrProfileStatus);
                myAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(myAdapter);
                cvcard.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);
            } else if (strResult.equalsIgnoreCase("nointernet")) {
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                // Finishes this screen before opening the no-internet page, so Back does not
                // return here.
                DepartmentTransferActivity.this.finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (strResult.equalsIgnoreCase("nodata")) {
                cvcard.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (strResult.equalsIgnoreCase("catch")) {
                Toast.makeText(DepartmentTransferActivity.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                // Marks the dashboard launch with "commingdash" set to "crash".
                intent.putExtra("commingdash", "crash");
                DepartmentTransferActivity.this.finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }



    /**
     * Stores references to the activity's own lists, not copies, so tapping a row changes the same
     * arrFlag and arrProfileStatus that the submit code reads.
     */
    private class BusinessProfileAdapter extends BaseAdapter {

        LayoutInflater inflater;
        Context context;
        ArrayList<String> arrProfileName = new ArrayList<>();
        ArrayList<String> arrProfileId = new ArrayList<>();
        ArrayList<String> arrProfileStatus = new ArrayList<>();

        ArrayList<String> arrdept = new ArrayList<>();
        ArrayList<String> arrurl = new ArrayList<>();

        ArrayList<String> arrayListClicked;

        BusinessProfileAdapter(Context mContext, ArrayList<String> arrProfileName, ArrayList<String> arrProfileId, ArrayList<String> arrdept, ArrayList<String> arrurl, ArrayList<String> arrProfileStatus) {
            this.context = mContext;
            this.arrProfileName = arrProfileName;
            this.arrProfileId = arrProfileId;
            this.arrProfileStatus = arrProfileStatus;
            this.arrdept = arrdept;
            this.arrurl = arrurl;
            arrFlag.clear();
            for (int i = 0; i < arrProfileName.size(); i++) {
                // Boolean.valueOf is true only for "true" in any letter case, so "TRUE" becomes
                // true and "FALSE" becomes false.
                arrFlag.add(Boolean.valueOf(arrProfileStatus.get(i)));
            }
        }

        @Override
        public int getCount() {
            return arrProfileId.size();
        }

        @Override
        public Object getItem(int position) {
            return arrProfileId.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are identified only by position.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewQuotationHolder viewHolder;

            // Rows are recycled through a view holder stored in the view's tag, so every field
            // must be set on each bind.
            if (convertView == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.rowtransferdept, null);
                viewHolder = new ViewQuotationHolder();


                viewHolder.TxtDateList = convertView.findViewById(R.id.name);
                viewHolder.tvdept = convertView.findViewById(R.id.tvdept);
                viewHolder.ivemp = convertView.findViewById(R.id.imageemp);

                viewHolder.listviewlinearlayout = convertView.findViewById(R.id.lyt_parent);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewQuotationHolder) convertView.getTag();
            }

            viewHolder.TxtDateList.setText(arrProfileName.get(position));
            viewHolder.tvdept.setText(arrdept.get(position));



            // An empty image path skips loading. A recycled row then shows the layout's
            // placeholder again.
            if (!arrUrl.get(position).equalsIgnoreCase("")) {
                Glide.with(getApplicationContext()).load(arrUrl.get(position)).error(R.drawable.photo_female_1).into(viewHolder.ivemp);
            } else {
                Glide.with(getApplicationContext()).clear(viewHolder.ivemp);
                viewHolder.ivemp.setImageResource(R.drawable.photo_female_1);
            }


            String status = "";
            // The background follows arrFlag on every bind, so a recycled row does not keep
            // another row's selection look.
            if (arrFlag.get(position) == true) {
                status = "TRUE";
            } else if (arrFlag.get(position) == false) {
                status = "FALSE";
            }

            if (status.equalsIgnoreCase("TRUE")) {
                viewHolder.listviewlinearlayout.setBackground(getResources().getDrawable(R.drawable.bordernostroke));

            } else if (status.equalsIgnoreCase("FALSE")) {
                viewHolder.listviewlinearlayout.setBackground(getResources().getDrawable(R.drawable.multrowdraw));
            }

            viewHolder.listviewlinearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips arrFlag and arrProfileStatus together. Both must be set for a row to
                    // count in the joined id list, so each tap adds or removes exactly that row.
                    arrFlag.set(position, !arrFlag.get(position));
                    if (arrProfileStatus.get(position).equalsIgnoreCase("TRUE")) {
                        arrProfileStatus.set(position, "FALSE");
                        viewHolder.listviewlinearlayout.setBackground(getResources().getDrawable(R.drawable.multrowdraw));
                        postProc();
                    } else {
                        arrProfileStatus.set(position, "TRUE");
                        viewHolder.listviewlinearlayout.setBackground(getResources().getDrawable(R.drawable.bordernostroke));
                        postProc();
                    }
                }

            });

            return convertView;
        }

        /**
         * Rebuilds arrAcceptIdList with the EMPNAME values of rows whose status is "TRUE", in list
         * order.
         */
        private void postProc() {
            arrAcceptIdList.clear();
            for (int i = 0; i < arrSubCat.size(); i++) {
                if (arrProfileStatus.get(i).equalsIgnoreCase("TRUE")) {
                    arrAcceptIdList.add(arrSubCat.get(i));
                }
            }
        }

        class ViewQuotationHolder {

            CircularImageView imgUnApproveHeader, ivemp;
            TextView TxtDateList, tvdept;
            LinearLayout listviewlinearlayout;
        }
    }



    /**
     * Loads the departments for the sheet's spinner into the parallel arrayProjectID and
     * arrayProjectDescription lists, matched by index.
     */
    private class LoadProjectMaster extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            String st = "";

            try {

                // The lists are cleared on the background thread before the fetch. They stay empty
                // if the call throws.
                arrayProjectID.clear();
                arrayProjectDescription.clear();


                String strUrl = new ClsWebConnection().FunGetDepartmentList(DbConnection.strCompID, DbConnection.strUserID);
                // An empty JSON array still returns "true", so the spinner gets an empty adapter
                // and strProjectID keeps its earlier value.
                if (!strUrl.equalsIgnoreCase("[]")) {

                    JSONArray mainArray = new JSONArray(strUrl);

                    for (int k = 0; k < mainArray.length(); k++) {

                        JSONObject obj = mainArray.getJSONObject(k);
                        String id = obj.optString("DEPTID");
                        String description = obj.optString("DEPTNAME");

                        arrayProjectID.add(id);
                        arrayProjectDescription.add(description);
                    }
                }
                st = "true";
            } catch (Exception ex) {
                // Any failure, including bad JSON, reports "catch", and the sheet is closed.
                st = "catch";
            }
            return st;

        }

        protected void onPostExecute(String result) {
            if (result.equalsIgnoreCase("true")) {
                // The spinner shows DEPTNAME values, and selection indexes are mapped back to
                // DEPTID through arrayProjectID.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(DepartmentTransferActivity.this, android.R.layout.simple_spinner_dropdown_item, arrayProjectDescription);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_project.setAdapter(adapter);
            } else {
                Toast.makeText(DepartmentTransferActivity.this, "Unable to load departments", Toast.LENGTH_SHORT).show();
                // The sheet may already have been closed, which sets the field to null, so it is
                // dismissed only if it still exists.
                if (mBottomSheetDialog != null) {
                    mBottomSheetDialog.dismiss();
                }
            }
        }
    }
}
