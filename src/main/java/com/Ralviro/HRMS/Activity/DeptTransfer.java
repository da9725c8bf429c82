/*
 * Loads the employees the user may transfer from a web service and shows them in a vertical list.
 * Tapping a row adds or removes it in the shared selection list arrPresentMem, which a horizontal
 * strip mirrors. The add button joins the selected ids into strString and opens a bottom sheet
 * where a target department, from and to dates and start and end times are chosen. sendProfiles
 * then posts everything on a worker thread. Data flows from MyTaskAsync (arrMember1, then
 * arrMember) into MemberRecyclerAdapter, and search builds arrSortMember for SearchAdapter. All
 * three adapters read and write arrPresentMem, and LoadProjectMaster must fill the department
 * lists before the spinner listener indexes them.
 */
package com.Ralviro.HRMS.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.legacy.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Model.DeptTransModel;
import com.Ralviro.HRMS.Model.Member;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeptTransfer extends AppCompatActivity {

    /**
     * Main list adapter, created once employees arrive in MyTaskAsync.onPostExecute.
     */
    MemberRecyclerAdapter adapter;
    /**
     * Strip adapter; a new instance over arrPresentMem is created after every selection change,
     * and AddedRecyclerViewHolder.onClick calls notifyDataSetChanged on this field.
     */
    AddedRecyclerAdapter addedRecyclerAdapter;

    Button addmember;
    LinearLayout llnodata;
    CardView cvcard;

    RecyclerView rvList, rvAddedList;
    /**
     * Full employee list shown in rvList, rebuilt from arrMember1 in onPostExecute; search filters
     * over it and the add button walks it in display order to collect ids.
     */
    ArrayList<Member> arrMember;

    /**
     * Raw list parsed by Gson on the background thread; fromJson replaces the instance, so the
     * clear() before it only empties the previous list.
     */
    ArrayList<Member> arrMember1;
    Boolean arrStatus;
    Date minDate1;

    DbConnection oDbCon;
    String photpath = "";
    int size = 0;
    /**
     * Hold the name and id of the last selected member met by the add-button loop; only the id
     * goes into the joined string.
     */
    String strMember = "", strContact = "";

    //added Members list add
    ArrayList<Boolean> selectFlag = new ArrayList<>();
    /**
     * Current selection shared by every adapter. contains and remove use Member.equals, so a
     * member picked from search results (fresh copies, see onQueryTextChange) matches an entry of
     * arrMember only if Member's equals compares field values.
     */
    ArrayList<Member> arrPresentMem = new ArrayList<>();
    /**
     * Set true while a non-empty search query is active and false when the query is cleared.
     */
    private boolean isSorted = false;
    /**
     * Outer-class field; AddedRecyclerAdapter declares its own field with the same name, which
     * hides this one inside that adapter.
     */
    ArrayList<Member> arrAddedMember = new ArrayList<>();

    Toolbar toolbar;
    TextView tvtoolbardetails;

    //Bottom Sheet
    private ProgressDialog progressDialog;
    /**
     * Created anew on each showBottomSheetDialog call and set to null by its dismiss listener,
     * which is why LoadProjectMaster checks it for null before dismissing.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    /**
     * Behavior of the layout's static bottom_sheet view, used only to collapse that sheet before
     * the dialog sheet opens.
     */
    private BottomSheetBehavior mBehavior;
    TextView tvFromDate, tvtodate;

    /**
     * Web client used by sendProfiles for the transfer call.
     */
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    private int animation_type = 2;
    private static ArrayList<DeptTransModel> arrReferenceList = new ArrayList<>();

    //Category
    String strProjectID = "", strProjectDesc = "", strProjectIDselected = "";
    /**
     * Parallel lists filled by LoadProjectMaster: index i of the id list, index i of the name list
     * and spinner position i all refer to the same department.
     */
    private ArrayList<String> arrayProjectID = new ArrayList<>();
    private ArrayList<String> arrayProjectDescription = new ArrayList<>();
    Spinner spinner_project;

    /**
     * Written on the worker thread in sendProfiles and compared there against "True" and
     * "notselect" to choose the UI outcome.
     */
    String StrReturnResult = "";
    static String count;

    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView searchView = null;
    private EditText search;

    /**
     * Ids passed to showDialog and switched on in onCreateDialog; only the two time-dialog ids
     * have a case there, while the date pickers are built directly in selectFromDate and
     * selectToDate.
     */
    final static int TIME_DIALOG_ID = 0;
    final static int TIME_DIALOG_ID1 = 1;
    final static int DATE_DIALOG_ID = 1;
    final static int DATE_DIALOG_ID1 = 2;
    /**
     * Reassigned in onCreate; its hour and minute seed both time pickers and its date fields seed
     * mYear, mMonth and mDay.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * mMonth is stored 1-based (onCreate adds 1), so every DatePickerDialog is given mMonth - 1.
     */
    int mYear, mMonth, mDay, groupid;
    String displayNumber;
    TextView tvhour, tvhour1, tvSkip;
    /**
     * Start-time listener; the chosen time is formatted into tvhour by updateDisplay.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            updateDisplay(hourOfDay, minute);
        }
    };
    /**
     * End-time listener; the chosen time is formatted into tvhour1 by updateDisplay1.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener1 = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            updateDisplay1(hourOfDay, minute);
        }
    };
    String strHours = "";
    RatingBar ratingBar;
    /**
     * Pattern used to turn today's formatted date back into a Date for minDate1.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    ArrayList<Boolean> arrFlag = new ArrayList<>();
    DateFormat formatter;
    /**
     * Today's date as dd/MM/yyyy, computed once in onCreate and used as the default for both date
     * fields of every bottom sheet.
     */
    String today = "", gname;
    LinearLayout llLeaveReq;
    RecyclerView rvleavereq;
    ClsWebConnection oclsWeb = new ClsWebConnection();
    String strsetCategory = "";
    String strString = "";
    /**
     * Declared here but not assigned in this class.
     */
    private String strName, strDate, strEmpID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below, including bottom_sheet, or
        // BottomSheetBehavior.from fails.
        setContentView(R.layout.activity_dept_transfer);

        addmember = findViewById(R.id.btnaddMember);
        llnodata = findViewById(R.id.llnodata);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        cvcard = findViewById(R.id.cvcard);
        oDbCon = new DbConnection(this);

        // Today is captured once at creation, so a screen left open past midnight still offers the
        // earlier day as the default.
        Date c = Calendar.getInstance().getTime();
        formatter = new SimpleDateFormat("dd/MM/yyyy");
        today = formatter.format(c);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);

        tvtoolbardetails.setText("Department Transfer");

        // arrSortMember is declared near the search code but must exist before onQueryTextChange
        // first clears it.
        arrSortMember = new ArrayList<>();
        arrMember = new ArrayList<>();
        arrMember1 = new ArrayList<>();
        rvList = findViewById(R.id.rvList);
        rvAddedList = findViewById(R.id.rvAddedList);

        // Selected members scroll sideways in the strip, while the full list scrolls vertically.
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rvAddedList.setLayoutManager(horizontalLayoutManagaer);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rvList.setLayoutManager(manager);

        // Asks for contact read permission with request code 100; loading continues regardless of
        // the answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 100);

        // Starts the employee load; rvList has no adapter until onPostExecute sets one.
        new MyTaskAsync().execute();

        addmember.setOnClickListener(new View.OnClickListener() {
            private static final String TAG = "";

            @Override
            public void onClick(View v) {
                StringBuilder stringBuilder = new StringBuilder();
                // Ids are collected by walking arrMember, not arrPresentMem, so they come out in
                // list order: with list A, B, C and selection B then A, the string is A's id, a
                // comma, B's id and a trailing comma, which sendProfiles later trims.
                if (arrPresentMem.size() > 0) {
                    for (int _loop = 0; _loop < arrMember.size(); _loop++) {
                        if (arrPresentMem.contains(arrMember.get(_loop))) {
                            strMember = arrMember.get(_loop).getEmpname();
                            strContact = arrMember.get(_loop).getEmpid();
                            stringBuilder.append(strContact + ",");
                        }
                    }
                    strString = stringBuilder.toString();
                    // The string can stay empty when no selected entry is found in arrMember, so
                    // the sheet opens only after at least one id was appended.
                    if (!strString.equalsIgnoreCase("")) {
                        showBottomSheetDialog();
                    }
                } else {
                    Toast.makeText(DeptTransfer.this, "Select at least one employee to transfer", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Static sheet in the activity layout, distinct from the dialog sheet built in
        // showBottomSheetDialog.
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);


        cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        // Calendar months are 0-based; adding 1 makes mMonth the calendar month.
        mMonth = cal.get(Calendar.MONTH) + 1;
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        // Today is formatted and parsed back so minDate1 is today at midnight, the earliest
        // selectable from-date; a parse failure leaves it null and the catch in selectFromDate
        // logs the resulting exception.
        String formatteddate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

        try {
            minDate1 = sdf.parse(formatteddate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Opens a date picker at today's date with today as the earliest day; the chosen date is
     * written to both date fields.
     */
    public void selectFromDate() {
        try {
            DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The picker's month is 0-based, so adding 1 gives the month shown in the
                    // text.
                    populateSetFromDate(year, monthOfYear + 1, dayOfMonth);
                }
            }, mYear, mMonth - 1, mDay);
            dpd.show();
            // The minimum date is applied to the picker's widget after the dialog is shown; it
            // still limits which days can be chosen.
            dpd.getDatePicker().setMinDate(minDate1.getTime());
        } catch (Exception exception) {
            Log.d("exception", exception.toString());
            exception.printStackTrace();

        }
    }

    /**
     * Sets both fields, so the to-date resets to the new from-date and never starts earlier. Parts
     * are not zero-padded: day 5 of month 3 shows as "5/3/" plus the year, which dd/MM/yyyy
     * parsing in selectToDate still accepts.
     */
    public void populateSetFromDate(int year, int month, int day) {
        tvFromDate.setText(day + "/" + month + "/" + year);
        tvtodate.setText(day + "/" + month + "/" + year);


    }

    /**
     * Parses the current from-date to use as the earliest to-date; the picker itself still opens
     * at today's date.
     */
    public void selectToDate() {
        Date date1 = new Date();

        String strDate = tvFromDate.getText().toString();
        if (strDate == null) {
            Toast.makeText(getApplicationContext(), "Please select from date first", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // If parsing fails, date1 keeps the current moment set above, so the earliest
                // to-date becomes now.
                date1 = new SimpleDateFormat("dd/MM/yyyy").parse(strDate);
            } catch (Exception ex) {
            }

            DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    populateSetToDate(year, monthOfYear + 1, dayOfMonth);
                }
            }, mYear, mMonth - 1, mDay);
            dpd.show();
            dpd.getDatePicker().setMinDate(date1.getTime());

        }
    }

    /**
     * Changes only the to-date; the from-date keeps its value.
     */
    public void populateSetToDate(int year, int month, int day) {
        tvtodate.setText(day + "/" + month + "/" + year);

    }

    /**
     * Each call inflates a fresh sheet and repoints the fields tvFromDate, tvtodate, tvhour,
     * tvhour1 and spinner_project at its views, so later callbacks always act on the latest sheet.
     */
    private void showBottomSheetDialog() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        View view = getLayoutInflater().inflate(R.layout.dialogtransferdept, null);
        // Departments load in the background while the sheet is built; the spinner stays empty
        // until onPostExecute sets its adapter.
        LoadProjectMaster loadProjectMaster = new LoadProjectMaster();
        loadProjectMaster.execute();

        spinner_project = view.findViewById(R.id.spinner_project);
        tvhour = view.findViewById(R.id.tvhour);
        tvhour1 = view.findViewById(R.id.tvhour1);
        tvFromDate = view.findViewById(R.id.tvFromDate);
        tvtodate = view.findViewById(R.id.tvtodate);
        // Both dates default to today, so the to-date check below finds a real date at once.
        tvFromDate.setText(today);
        tvtodate.setText(today);
        final EditText ettaskdes = view.findViewById(R.id.taskDescription);


        spinner_project.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                // The position indexes both parallel lists; strProjectID is the department id
                // sendProfiles sends. The spinner normally reports its first item once an adapter
                // is set, so the first department is chosen by default.
                strProjectID = arrayProjectID.get(position);
                strProjectDesc = arrayProjectDescription.get(position);


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Opens the start-time picker; returning false lets the touch continue to normal view
        // handling. showDialog builds the dialog once through onCreateDialog and reuses it for
        // later touches.
        tvhour.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                showDialog(TIME_DIALOG_ID);
                return false;
            }
        });

        // Opens the end-time picker through the same showDialog mechanism with the second id.
        tvhour1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                showDialog(TIME_DIALOG_ID1);
                return false;
            }
        });

        tvFromDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectFromDate();


            }
        });


        tvtodate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The to-date picker is offered only when the from-date field holds something
                // other than the placeholder text "From Date".
                if (!tvFromDate.getText().toString().equalsIgnoreCase("From Date")) {
                    selectToDate();
                } else {
                    Toast.makeText(DeptTransfer.this, "Select first from date", Toast.LENGTH_SHORT).show();

                }

            }
        });


        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide() keeps the dialog alive, so the dismiss listener does not run and
                // mBottomSheetDialog stays non-null.
                mBottomSheetDialog.hide();
            }
        });

        view.findViewById(R.id.btnAddTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                strHours = tvhour.getText().toString();
                String taskdesc = ettaskdes.getText().toString().trim();

                // The start-time text must contain a colon, otherwise reading parts[1] throws.
                String parts[] = strHours.split(":");
                String part1 = parts[0];
                String part2 = parts[1];

                // Requires a non-empty id string and both times changed from the text "00:00"; a
                // time picked as midnight is formatted "0:00" by updateDisplay, so it passes this
                // check.
                if (!strString.equalsIgnoreCase("")) {
                    if (!tvhour.getText().toString().equalsIgnoreCase("00:00")) {
                        if (!tvhour1.getText().toString().equalsIgnoreCase("00:00")) {
                            sendProfiles();
                            // cancel() dismisses the sheet, which runs the dismiss listener and
                            // clears mBottomSheetDialog.
                            mBottomSheetDialog.cancel();
                        }
                        else {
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


        // The close and send handlers read mBottomSheetDialog when clicked, by which time this
        // assignment has happened.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        // Translucent status bar is requested only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        // Nulling the field on dismiss lets LoadProjectMaster skip dismissing a sheet that is
        // already closed.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Shows a progress dialog, then on a worker thread trims the id list, calls the transfer
     * service and posts the outcome back with runOnUiThread. The date and time TextViews are read
     * from the worker thread.
     */
    private void sendProfiles() {
        // Indeterminate and not cancelable, so the user cannot close it until one of the branches
        // below dismisses it.
        progressDialog = ProgressDialog.show(this, "", "Transfering Employee", true, false);
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {

                // drop the trailing comma of the employee id list
                strString = strString.substring(0, strString.length() - 1);
                StrReturnResult = "";

                try {
                    if (InternetConnection.checkConnection(getApplicationContext())) {

                        strString = strString;
                        // Sends company and user ids from DbConnection's static fields, the chosen
                        // department id, from date and time, to date and time, and the
                        // comma-separated employee ids.
                        StrReturnResult = oClsWeb.FunShiftDepartment(DbConnection.strCompID, DbConnection.strUserID, strProjectID, tvFromDate.getText().toString(), tvhour.getText().toString(), tvtodate.getText().toString(), tvhour1.getText().toString(), strString.trim());


                    } else {
                        // Without a connection the service is not called, so StrReturnResult stays
                        // empty and the final else branch also dismisses the dialog.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(DeptTransfer.this, "No Internet", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception b) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(DeptTransfer.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
                    progressDialog.dismiss();

                }

                // StrReturnResult is a field, so when the call above is skipped or throws, this
                // check sees the empty value set at the start of this send.
                if (StrReturnResult.equalsIgnoreCase("True")) {

                    // A case-insensitive "True" reports success and opens NewDashBoard; this
                    // activity is not finished, so it stays on the back stack.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(DeptTransfer.this, "Employee transferd successfully", Toast.LENGTH_SHORT).show();
                            Intent iend = new Intent(getApplicationContext(), NewDashBoard.class);
                            startActivity(iend);
                            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        }
                    });


                } else if (StrReturnResult.equalsIgnoreCase("notselect")) {

                    // "notselect", like any other result, only closes the progress dialog and
                    // shows no message.
                    runOnUiThread(new Runnable() {
                        public void run() {

                            progressDialog.dismiss();
                        }
                    });
                } else {


                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }

            }

        }).start();


    }


    /**
     * Binds rows of arrMember and keeps the outer selectFlag list in step with arrPresentMem, one
     * flag per position.
     */
    public class MemberRecyclerAdapter extends RecyclerView.Adapter<MemberRecyclerAdapter.MemberRecyclerViewHolder> {
        Context context;
        LayoutInflater inflater;
        ArrayList<Member> arrAdapterMember;

        public MemberRecyclerAdapter(Context context, ArrayList<Member> arrMember) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            arrAdapterMember = arrMember;
            // selectFlag belongs to the activity, so each new adapter, such as the one built when
            // a strip entry is removed, resets all flags to false sized to its list.
            selectFlag.clear();
            for (int _loop = 0; _loop < arrAdapterMember.size(); _loop++) {
                selectFlag.add(false);
            }
        }

        @Override
        public MemberRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.row_contact, parent, false);
            MemberRecyclerViewHolder viewHolder = new MemberRecyclerViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final MemberRecyclerViewHolder holder, final int position) {

            final Member currentMember = arrAdapterMember.get(position);

            arrMember.size();
            // With a non-empty selection the flag is recomputed from membership, so rebound rows
            // show the shared selection; with an empty selection the flag from construction or an
            // earlier click is used.
            if (arrPresentMem.size() > 0) {
                if (arrPresentMem.contains(currentMember)) {
                    selectFlag.set(position, true);
                } else {
                    selectFlag.set(position, false);
                }
            }
            if (selectFlag.get(position)) {
                holder.ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.select2));
            } else {
                holder.ivStatus.setImageDrawable(null);
            }
            if (currentMember.getEmpname() != null) {
                holder.personname.setText(currentMember.getEmpname());
            }
            if (currentMember.getDept() != null) {
                holder.mobile.setText(currentMember.getDept());
            }
            //set profile image
            if (!currentMember.getImagepath().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext()).load(currentMember.getImagepath()).error(R.drawable.photo_female_1)
                        .into(holder.ivcontactpersonimage);
            } else {
                Glide.with(getApplicationContext()).clear(holder.ivcontactpersonimage);
                holder.ivcontactpersonimage.setImageResource(R.drawable.photo_female_1);
            }

            // The listener captures the position from bind time. After toggling, a new strip
            // adapter is built over the same arrPresentMem list and the strip scrolls to its last
            // entry, the newest selection.
            holder.cvcontactlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFlag.set(position, !selectFlag.get(position));
                    if (selectFlag.get(position)) {
                        holder.cvcontactlist.setBackground(getResources().getDrawable(R.drawable.bordernostroke));
                        holder.ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.select2));
                        arrPresentMem.add(currentMember);

                    } else {
                        holder.cvcontactlist.setBackground(getResources().getDrawable(R.drawable.multrowdraw));
                        holder.ivStatus.setImageDrawable(null);
                        arrPresentMem.remove(currentMember);
                    }
                    addedRecyclerAdapter = new AddedRecyclerAdapter(getApplicationContext(), arrPresentMem);
                    rvAddedList.setAdapter(addedRecyclerAdapter);
                    rvAddedList.scrollToPosition(addedRecyclerAdapter.getItemCount() - 1);
                }
            });

        }

        @Override
        public int getItemCount() {
            return arrAdapterMember.size();
        }

        /**
         * Row clicks are handled by the listener on cvcontactlist set in onBindViewHolder; this
         * holder's own onClick does nothing.
         */
        public class MemberRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


            public TextView personname;
            public TextView mobile;

            public LinearLayout cvcontactlist;
            CircleImageView ivcontactpersonimage;
            ImageView ivStatus;

            public MemberRecyclerViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                personname = itemView.findViewById(R.id.tvPersonName);
                mobile = itemView.findViewById(R.id.tvMobile);
                cvcontactlist = itemView.findViewById(R.id.lyt_parent);
                ivcontactpersonimage = itemView.findViewById(R.id.ivcontactpersonimage);
                ivStatus = itemView.findViewById(R.id.ivstatus);


            }

            @Override
            public void onClick(View v) {

            }
        }

    }

    /**
     * Shows the selected members in the strip. Both callers pass arrPresentMem itself, so this
     * adapter's list is the same object and removals from arrPresentMem shrink it directly.
     */
    public class AddedRecyclerAdapter extends RecyclerView.Adapter<AddedRecyclerAdapter.AddedRecyclerViewHolder> {
        Context context;
        LayoutInflater inflater;
        ArrayList<Member> arrAddedMember;
        ArrayList<Boolean> selectAddedFlag = new ArrayList<>();

        public AddedRecyclerAdapter(Context context, ArrayList<Member> arrMember) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            arrAddedMember = arrMember;
            selectAddedFlag.clear();
            for (int _loop = 0; _loop < arrAddedMember.size(); _loop++) {
                selectAddedFlag.add(false);
            }
        }

        @Override
        public AddedRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.row_added_member, parent, false);
            AddedRecyclerViewHolder viewHolder = new AddedRecyclerViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final AddedRecyclerViewHolder holder, final int position) {

            final Member currentMember = arrAddedMember.get(position);
            if (arrPresentMem.size() > 0) {
                if (arrPresentMem.contains(currentMember)) {
                    selectAddedFlag.set(position, true);
                } else {
                    selectAddedFlag.set(position, false);
                }
            }
            // Every entry comes from arrPresentMem, so each is marked with the cross drawable.
            if (selectAddedFlag.get(position)) {
                holder.ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.cro));
            } else {
                holder.ivStatus.setImageDrawable(null);
            }
            if (currentMember.getEmpname() != null) {
                // Spaces become line breaks so each word sits on its own line in the narrow strip
                // card: "First Last" shows as "First" over "Last".
                holder.personname.setText(currentMember.getEmpname().replace(" ", "\n"));
            }
        }

        @Override
        public int getItemCount() {
            return arrAddedMember.size();
        }

        public class AddedRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public CardView cvcontactlist;
            public TextView personname, mobile;
            CircleImageView ivcontactpersonimage;
            ImageView ivStatus;

            public AddedRecyclerViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                personname = itemView.findViewById(R.id.tvPersonName);
                cvcontactlist = itemView.findViewById(R.id.lyt_parent);
                ivcontactpersonimage = itemView.findViewById(R.id.ivcontactpersonimage);
                ivStatus = itemView.findViewById(R.id.ivstatus);
            }

            @Override
            public void onClick(View v) {
                // getLayoutPosition indexes the shared list, so removing from arrPresentMem drops
                // the tapped entry and notifyDataSetChanged redraws the strip. The main list is
                // then replaced by a new MemberRecyclerAdapter over arrMember, which resets
                // selectFlag and rebinds from arrPresentMem so the removed member loses its check
                // mark.
                arrPresentMem.remove(arrAddedMember.get(getLayoutPosition()));
                addedRecyclerAdapter.notifyDataSetChanged();
                MemberRecyclerAdapter memberRecyclerAdapter = new MemberRecyclerAdapter(DeptTransfer.this, arrMember);
                rvList.setAdapter(memberRecyclerAdapter);
                memberRecyclerAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Inflates the search menu and wires the SearchView so each change of query text rebuilds
     * rvList.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_member, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Matching is a case-insensitive substring test on name or department: query
                    // "fin" matches a department "Finance". getEmpname and getDept must not return
                    // null here.
                    String newnewText = query.toLowerCase();
                    arrSortMember.clear();
                    if (!newnewText.isEmpty()) {
                        isSorted = true;
                        for (int _loop = 0; _loop < arrMember.size(); _loop++) {
                            String empname = arrMember.get(_loop).getEmpname().toLowerCase();
                            String department = arrMember.get(_loop).getDept().toLowerCase();

                            if (empname.contains(newnewText) || department.contains(newnewText)) {

                                String strEmpname = arrMember.get(_loop).getEmpname();
                                String strDept = arrMember.get(_loop).getDept();
                                String strEmpid = arrMember.get(_loop).getEmpid();
                                String strImagepath = arrMember.get(_loop).getImagepath();

                                // Matches are copied into new Member objects instead of reusing
                                // the entries of arrMember.
                                Member oMember = new Member(strEmpname, strDept, strEmpid, strImagepath);
                                arrSortMember.add(oMember);
                            }

                        }

                        // Every keystroke installs a new layout manager and SearchAdapter; an
                        // empty query shows all of arrMember, but through SearchAdapter rather
                        // than MemberRecyclerAdapter.
                        rvList.setLayoutManager(new LinearLayoutManager(DeptTransfer.this));
                        ArrayList<Member> list = arrSortMember;
                        SearchAdapter searchAdapter = new SearchAdapter(DeptTransfer.this, list);
                        rvList.setAdapter(searchAdapter);

                    } else {
                        isSorted = false;
                        rvList.setLayoutManager(new LinearLayoutManager(DeptTransfer.this));
                        ArrayList<Member> list = arrMember;
                        SearchAdapter searchAdapter = new SearchAdapter(DeptTransfer.this, list);
                        rvList.setAdapter(searchAdapter);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Submitting only logs the query; filtering already happens as the text
                    // changes.
                    Log.i("onQueryTextSubmit", s);
                    return true;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
        }
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The search item is handled by its action view, so the click is consumed here.
        if (itemId == R.id.action_search) {
            // search action
            return true;
        }

        searchView.setOnQueryTextListener(queryTextListener);

        return super.onOptionsItemSelected(item);
    }

    ArrayList<Member> arrSortMember;

    /**
     * Uses the same row layout as the main list with its own flag list, and unlike
     * MemberRecyclerAdapter it also resets the row background on every bind.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MemberRecyclerViewHolder> {
        Context context;
        LayoutInflater inflater;
        ArrayList<Member> arrAdapterMember;

        ArrayList<Boolean> SearchSelectFlag = new ArrayList<>();

        public SearchAdapter(Context context, ArrayList<Member> arrMember) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            arrAdapterMember = arrMember;
            SearchSelectFlag.clear();
            for (int _loop = 0; _loop < arrAdapterMember.size(); _loop++) {
                SearchSelectFlag.add(false);
            }
        }

        @Override
        public MemberRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.row_contact, parent, false);
            MemberRecyclerViewHolder viewHolder = new MemberRecyclerViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final MemberRecyclerViewHolder holder, final int position) {

            final Member currentMember = arrAdapterMember.get(position);

            if (arrPresentMem.size() > 0) {
                if (arrPresentMem.contains(currentMember)) {
                    SearchSelectFlag.set(position, true);
                } else {
                    SearchSelectFlag.set(position, false);
                }
            }
            if (SearchSelectFlag.get(position)) {
                holder.cvcontactlist.setBackground(getResources().getDrawable(R.drawable.bordernostroke));
                holder.ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.select2));
            } else {
                holder.ivStatus.setImageDrawable(null);
                holder.cvcontactlist.setBackground(getResources().getDrawable(R.drawable.multrowdraw));
            }

            // Same photo rule as the main list: an empty path clears any pending Glide load and
            // shows the placeholder.
            if (!currentMember.getImagepath().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext()).load(currentMember.getImagepath()).error(R.drawable.photo_female_1)
                        .into(holder.ivcontactpersonimage);

            } else {
                Glide.with(getApplicationContext()).clear(holder.ivcontactpersonimage);
                holder.ivcontactpersonimage.setImageResource(R.drawable.photo_female_1);
            }

            if (currentMember.getEmpname() != null) {
                holder.personname.setText(currentMember.getEmpname());
            }
            if (currentMember.getDept() != null) {
                holder.mobile.setText(currentMember.getDept());
            }
            holder.cvcontactlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles selection as in the main list, then clears and collapses the search.
                    // setQuery("") fires onQueryTextChange with empty text, which puts the full
                    // arrMember list back into rvList.
                    SearchSelectFlag.set(position, !SearchSelectFlag.get(position));
                    if (SearchSelectFlag.get(position)) {
                        holder.cvcontactlist.setBackground(getResources().getDrawable(R.drawable.bordernostroke));
                        holder.ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.select2));
                        arrPresentMem.add(currentMember);
                    } else {
                        holder.cvcontactlist.setBackground(getResources().getDrawable(R.drawable.multrowdraw));
                        holder.ivStatus.setImageDrawable(null);
                        arrPresentMem.remove(currentMember);
                    }
                    addedRecyclerAdapter = new AddedRecyclerAdapter(getApplicationContext(), arrPresentMem);
                    rvAddedList.setAdapter(addedRecyclerAdapter);
                    rvAddedList.scrollToPosition(addedRecyclerAdapter.getItemCount() - 1);
                    if (!searchView.isIconified()) {
                        searchView.setQuery("", false);
                        searchView.setIconified(true);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return arrAdapterMember.size();
        }

        public class MemberRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


            public TextView personname;
            public TextView mobile;
            public LinearLayout cvcontactlist;
            CircleImageView ivcontactpersonimage;
            ImageView ivStatus;

            public MemberRecyclerViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                personname = itemView.findViewById(R.id.tvPersonName);
                mobile = itemView.findViewById(R.id.tvMobile);
                cvcontactlist = itemView.findViewById(R.id.lyt_parent);
                ivcontactpersonimage = itemView.findViewById(R.id.ivcontactpersonimage);
                ivStatus = itemView.findViewById(R.id.ivstatus);

            }

            @Override
            public void onClick(View v) {

            }
        }

    }

    /**
     * Fetches the employee list off the UI thread and returns a status string that onPostExecute
     * turns into a list, a no-data view or navigation.
     */
    class MyTaskAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            ClsWebConnection oConnection = new ClsWebConnection();
            try {
                boolean isAvailable = InternetConnection.checkConnection(getApplicationContext());

                if (isAvailable == true) {
                    String response = oConnection.FunGetDepartmentEmployeeList(DbConnection.strCompID, DbConnection.strUserID);
                    // A "[]" or empty response means there are no employees to show.
                    if (response.equalsIgnoreCase("[]") || response.equalsIgnoreCase("")) {

                        return "nodata";
                    } else {
                        arrMember1.clear();
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<Member>>() {
                        }.getType();
                        // Gson maps each JSON object onto Member's fields using the list type
                        // token.
                        arrMember1 = gson.fromJson(response, listType);
                    }

                } else {
                    return "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception returns "catch", including a null response, since calling
                // equalsIgnoreCase on null throws.
                return "catch";
            }

            return "true";
        }

        @Override
        protected void onPostExecute(String s) {
            if (s.equalsIgnoreCase("true")) {

                // Each parsed member is rebuilt with the four-field constructor, the same one the
                // search copies use.
                arrMember.clear();
                size = arrMember1.size();

                for (int _loop = 0; _loop < arrMember1.size(); _loop++) {
                    String strumane = arrMember1.get(_loop).getEmpname();
                    String strdept = arrMember1.get(_loop).getDept();
                    String strEmpId = arrMember1.get(_loop).getEmpid();
                    String strimaepath = arrMember1.get(_loop).getImagepath();

                    Member oMember = new Member(strumane, strdept, strEmpId,strimaepath);
                    arrMember.add(oMember);
                }

                // Shows the list card and hides the no-data view once the adapter is ready.
                cvcard.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);
                size = arrMember.size();
                adapter = new MemberRecyclerAdapter(DeptTransfer.this, arrMember);
                rvList.setAdapter(adapter);

            } else if (s.equalsIgnoreCase("nointernet")) {
                Context context = getApplicationContext();
                Intent intent = new Intent(context, NoInternetPage.class);
                // finish() removes this screen, so going back from NoInternetPage does not return
                // here.
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (s.equalsIgnoreCase("nodata")) {
                cvcard.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
                // With no employees the add button is hidden, so the transfer sheet cannot be
                // opened.
                addmember.setVisibility(View.GONE);
            } else if (s.equalsIgnoreCase("catch")) {
                Toast.makeText(DeptTransfer.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Context context = getApplicationContext();
                Intent intent = new Intent(context, NewDashBoard.class);
                // The dashboard is opened with the extra "commingdash" set to "crash" after the
                // failure toast.
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }

    }

    /**
     * Fills the parallel department id and name lists in the background for the sheet's spinner,
     * then attaches them on the UI thread.
     */
    private class LoadProjectMaster extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... param) {
            try {

                arrayProjectID.clear();
                arrayProjectDescription.clear();

                ClsWebConnection oclsweb = new ClsWebConnection();

                String response = oclsweb.FunGetDepartmentList(DbConnection.strCompID, DbConnection.strUserID);
                // A "[]" response leaves both lists empty yet still returns "true", so the spinner
                // gets an empty adapter and strProjectID keeps its previous value.
                if (!response.equalsIgnoreCase("[]")) {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int _loop = 0; _loop < jsonArray.length(); _loop++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(_loop);

                        // optString returns an empty string for a missing key, so both lists
                        // always grow together and stay the same length.
                        arrayProjectID.add(jsonObject.optString("DEPTID"));

                        arrayProjectDescription.add(jsonObject.optString("DEPTNAME"));
                    }
                }

                return "true";
            } catch (Exception ex) {
                // Network or JSON failures both return "catch", which shows a toast and closes the
                // sheet.
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response.equalsIgnoreCase("true")) {

                // Names are displayed; the spinner position maps back to the id list in
                // onItemSelected.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(DeptTransfer.this, android.R.layout.simple_spinner_dropdown_item, arrayProjectDescription);

                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner_project.setAdapter(adapter);
            } else {
                Toast.makeText(DeptTransfer.this, "Unable to load departments", Toast.LENGTH_SHORT).show();
                // Null when the user already dismissed the sheet before the load finished.
                if (mBottomSheetDialog != null) {
                    mBottomSheetDialog.dismiss();
                }
            }


        }
    }

    /**
     * Formats the chosen start time into tvhour. For hours 0 to 23, as the 24-hour picker delivers
     * them, the last branch applies: the hour is unpadded and the minute padded to two digits, so
     * 9 and 5 give "9:05", 14 and 30 give "14:30", and 0 and 0 give "0:00".
     */
    private void updateDisplay(int pHour, int pMinute) {
        StringBuilder builder = new StringBuilder();

        if (pHour > 24) {
            builder.append(StringUtils.leftPad(String.valueOf(pHour - 12), 2, "0"))
                    .append(":")
                    .append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
        } else if (pHour == 24) {


            builder.append(StringUtils.leftPad(String.valueOf(pHour), 2, "0"))
                    .append(":")
                    .append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));

        } else {

            builder.append(pHour)
                    .append(":")
                    .append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));


        }
        tvhour.setText(builder);


    }


    /**
     * Same formatting as updateDisplay, written to the end-time field tvhour1: 18 and 0 give
     * "18:00".
     */
    private void updateDisplay1(int pHour, int pMinute) {
        StringBuilder builder = new StringBuilder();

        if (pHour > 24) {
            builder.append(StringUtils.leftPad(String.valueOf(pHour - 12), 2, "0"))
                    .append(":")
                    .append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
        } else if (pHour == 24) {


            builder.append(StringUtils.leftPad(String.valueOf(pHour), 2, "0"))
                    .append(":")
                    .append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));

        } else {

            builder.append(pHour)
                    .append(":")
                    .append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));


        }
        tvhour1.setText(builder);


    }

    /**
     * Called by showDialog the first time an id is used; later calls reuse the same dialog. Both
     * pickers open at the hour and minute held in cal from onCreate and use 24-hour mode.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                // set time picker as current time

                return new TimePickerDialog(this, R.style.DialogTheme,
                        mTimeSetListener, cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE), true);
            case TIME_DIALOG_ID1:
                // set time picker as current time
                return new TimePickerDialog(this, R.style.DialogTheme,
                        mTimeSetListener1, cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE), true);

        }
        // Ids without a case, such as the date-dialog constants, produce no dialog.
        return null;
    }

}
