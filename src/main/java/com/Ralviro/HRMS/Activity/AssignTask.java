/*
 * Assigns a task to one or more employees. On start, loadJunior fetches the employee and project
 * lists in the background, then fills the project spinner and the chip suggestions. The user picks
 * employees as chips, either by typing or from a contacts dialog, then chooses start and end
 * dates, a rating and a description. Adding or removing a chip keeps arrAcceptIdList in step, and
 * the add button joins those ids into one comma-separated string before SubmitTask sends every
 * field. AdapterContacts is a static nested class, so it reaches the chip input and the dialog
 * through static fields.
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Model.EmpModel;
import com.Ralviro.HRMS.Model.EmployeeChip;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.ChipInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignTask extends AppCompatActivity {
    int mDay, mMonth, mYear;
    ProgressBar progressBar;
    DatePickerDialog datePickerDialog, datePickerDialog1;
    RatingBar ratingBar;
    FloatingActionButton fab_add;
    /**
     * Static, like mChipsInput and dialog; the click handlers treat the text "From Date" as
     * meaning no start date has been chosen yet.
     */
    public static TextView tvFromDate;
    public static TextView tvtodate;
    TextInputEditText etDescription;
    Spinner SpinnerProject;
    /**
     * Static so the static nested AdapterContacts can add a chip here when a contact row is
     * tapped.
     */
    public static ChipsInput mChipsInput;
    public AdapterContacts _adapter;
    /**
     * Suggestion source handed to the chip input; getPeopleChipList appends to it.
     */
    private List<EmployeeChip>items =new ArrayList<>();
    /**
     * Chips currently in the input, kept in step by the chips listener set in iniComponent.
     */
    private List<ChipInterface> items_added =new ArrayList<>();
    /**
     * Static so AdapterContacts can hide the contacts dialog after a pick.
     */
    public static Dialog dialog;
    /**
     * Employees parsed by loadJunior; they feed the chips, the contacts list and the autocomplete
     * names.
     */
    private List<EmpModel> items_people =new ArrayList<>();
    /**
     * The part of items_people whose name matches the suggestion picked in the contacts dialog.
     */
    private List<EmpModel> items_peoplesort =new ArrayList<>();
    /**
     * Parallel lists: the id at index i belongs to the project named at index i, which is what the
     * spinner shows, so a spinner position maps straight to an id.
     */
    private ArrayList<String> arrayProId=new ArrayList<>();
    private ArrayList<String>arrayProName=new ArrayList<>();
    private Calendar cal;
    String strEmpid="";
    /**
     * Ids of the selected chips, as strings, in the order they were added; joined into strEmpid on
     * submit.
     */
    public ArrayList<String> arrAcceptIdList;
    /**
     * Project id of the current spinner choice, sent with the task.
     */
    String strProId;
    private int pDay, pMonth, pYear;
    private int pDay1, pMonth1, pYear1;
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID1 = 2;
    boolean isSorted=false;
    String strDate="";
    String strEndDate="";
    String strDescription="";
    public static String stroldformatann="";
    public static String stroldformatbirth="";
    /**
     * Pattern used to turn today's formatted date back into a Date.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Earliest day the start-date picker allows.
     */
    Date minDate1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_task);
        arrAcceptIdList=new ArrayList<>();
        initToolbar();
        iniComponent();
        // The rating moves in whole steps and starts at 3; SubmitTask sends it cast to int.
        ratingBar.setStepSize(1);
        ratingBar.setRating(3);
        cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        // mMonth is kept 1-based, so both pickers pass mMonth-1 back to the 0-based DatePicker.
        mMonth=mMonth+1;
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        // Formatting today and parsing it back drops the time of day, so minDate1 is midnight
        // today and the picker still allows today itself.
        String date_n = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        try {
            minDate1=(Date)sdf.parse(date_n);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFromDate();
            }
        });
        tvtodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end-date picker opens only once a start date has replaced the placeholder
                // text.
                if(!tvFromDate.getText().toString().equalsIgnoreCase("From Date"))
                selectToDate();
                else
                    Toast.makeText(AssignTask.this, "Select first from date", Toast.LENGTH_SHORT).show();
            }
        });
        SpinnerProject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list the spinner adapter was built from, so arrayProId and
                // arrayProName must stay the same length.
                strProId=arrayProId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // strEmpid is rebuilt only when at least one chip is selected; it starts empty,
                // which leads to the "Select employee" toast below.
                if (arrAcceptIdList.size() > 0) {
                    String values = "";
                    for (int i = 0; i < arrAcceptIdList.size(); i++) {
                        values = values + arrAcceptIdList.get(i) + ",";
                    }
                    strEmpid = values;
                    // Cuts the trailing comma. Example: ids "12" and "7" build "12,7," and this
                    // gives "12,7".
                    strEmpid = strEmpid.substring(0, strEmpid.length() - 1);
                    Log.d("Stringselected",values);
                }
                strDate=tvFromDate.getText().toString();
                strDescription=etDescription.getText().toString();
                // Choosing a start date also writes it here, so once a start date exists the end
                // date is not left at a placeholder.
                strEndDate=tvtodate.getText().toString();
                // The checks run in order: start date chosen, then date and a description with
                // more than spaces, then at least one employee; only then does SubmitTask start.
                if(!strDate.equalsIgnoreCase("From Date")) {
                    if(strDate.length()>0&&strDescription.trim().length()>0) {
                        if(!strEmpid.equalsIgnoreCase(""))
                        new SubmitTask().execute();
                        else
                            Toast.makeText(AssignTask.this, "Select employee ", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Reached when the description is empty or only spaces.
                        AlertDialog.Builder alert = new AlertDialog.Builder(AssignTask.this);
                        alert.setTitle("Invalid Data");
                        alert.setMessage("Please, Enter valid data \nAll Fields are mandatory");
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();

                            }
                        });

                        AlertDialog alertdialog = alert.create();
                        alertdialog.show();
                    }
                }
                else
                {
                    Toast.makeText(AssignTask.this, "Select date", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // One progress bar is shared by both background tasks, each showing it before work and
        // hiding it after.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }
    private void iniComponent() {
        ratingBar=(RatingBar)findViewById(R.id.ratingBar);
        fab_add=(FloatingActionButton)findViewById(R.id.fab_add);
        tvFromDate=(TextView)findViewById(R.id.tvFromDate);
        tvtodate=(TextView)findViewById(R.id.tvtodate);
        etDescription=(TextInputEditText)findViewById(R.id.etDescription);
        SpinnerProject=(Spinner)findViewById(R.id.SpinnerProject);
        // The employee and project load starts here, before the chip listener is attached; its
        // results arrive later on the main thread in onPostExecute.
        new loadJunior().execute();
        ImageButton btnContacts=(ImageButton)findViewById(R.id.contacts);
        btnContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogContacts();
            }
        });
        mChipsInput = (ChipsInput) findViewById(R.id.chips_input);
        // This runs right after loadJunior is started and before its background work can finish.
        // At this point items_people is still empty, so the chip filter list is set up empty;
        // loadJunior builds it again once the employees have loaded.
        getPeopleChipList();
        mChipsInput.addChipsListener(new ChipsInput.ChipsListener() {
            @Override
            public void onChipAdded(ChipInterface chip, int newSize) {
                items_added.add(chip);
                // The id is stored as a string, so the removal below finds it by string equality.
                arrAcceptIdList.add(chip.getId().toString());
            }

            @Override
            public void onChipRemoved(ChipInterface chip, int newSize) {
                items_added.remove(chip);
                // remove(Object) drops only the first equal id.
                arrAcceptIdList.remove(chip.getId().toString());

            }

            @Override
            public void onTextChanged(CharSequence text) {

            }
        });
    }

    /**
     * Loads the employees and projects in the background and returns a status word that
     * onPostExecute maps to the screen.
     */
    private class loadJunior extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);

        }


        @Override
        protected String doInBackground(String... str) {
            ClsWebConnection clsWebConnection = new ClsWebConnection();
            try {
                // With no connection nothing is fetched and the result is NO_INTERNET.
                boolean isInternetpresent = InternetConnection.checkConnection(getApplicationContext());
                String strPhotoList = "";
                if (isInternetpresent) {

                    strPhotoList =  clsWebConnection.FunGetJuniorDetails( DbConnection.strCompID,DbConnection.strUserID);
                    String strProjectList =  clsWebConnection.FunGetProjectMaster( DbConnection.strCompID,DbConnection.strUserID);
                    // An empty employee list "[]" or an empty reply gives "nodata". In that case the
                    // project lists are left as they were. onPostExecute treats "nodata" like
                    // success and still rebuilds the spinner.
                    if (!strPhotoList.equalsIgnoreCase("[]") && !strPhotoList.equalsIgnoreCase("")) {
                        items_people.clear();
                        // The field now points to the newly parsed list; AdapterContacts is built
                        // from the field each time the dialog opens, so it picks up this list.
                        items_people = new Gson().fromJson(strPhotoList, new TypeToken<List<EmpModel>>() {
                        }.getType());
                        arrayProId.clear();
                        arrayProName.clear();
                        if (!strProjectList.equalsIgnoreCase("[]")) {
                            JSONArray jArray = null;
                            // Malformed project JSON throws here and ends in CATCH.
                            jArray = new JSONArray(strProjectList);
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json_data = jArray.getJSONObject(i);
                                // optString gives an empty string for a missing key, so each
                                // project still adds one entry to both lists and they stay
                                // aligned.
                                arrayProId.add(json_data.optString("PROJECTID"));
                                arrayProName.add(json_data.optString("PROJECTDESC"));
                            }
                        }


                        return "TRUE";
                    } else {

                        return "nodata";
                    }
                } else {
                    return "NO_INTERNET";
                }
            } catch (Exception e) {

                e.printStackTrace();


                // Any exception from either service call or from parsing becomes CATCH.
                return "CATCH";
            }

        }

        @Override
        protected void onPostExecute(String strLoginResult) {
            progressBar.setVisibility(View.INVISIBLE);
            if (strLoginResult.equalsIgnoreCase("CATCH")) {
                // A failed load finishes this screen and opens NewDashBoard with a slide
                // transition, then shows the error toast.
                Intent loginIntent = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(loginIntent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                Toast.makeText(getApplicationContext(), "Something went wrong while retrieving Employee list", Toast.LENGTH_SHORT).show();
            } else if (strLoginResult.equalsIgnoreCase("NO_INTERNET")) {
                // Without internet the screen stays open with an empty spinner and no chip
                // suggestions.
                Toast.makeText(getApplicationContext(), "Internet not connected to get the Employee List", Toast.LENGTH_LONG).show();
            } else {
                // Both TRUE and nodata rebuild the spinner from arrayProName; with an empty list
                // the spinner shows nothing and strProId stays unset.
                ArrayAdapter dataAdapter = new ArrayAdapter(AssignTask.this,
                        android.R.layout.simple_spinner_item, arrayProName);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                SpinnerProject.setAdapter(dataAdapter);
                // Runs again now that items_people is filled, appending one chip per employee to
                // items.
                getPeopleChipList();
            }
        }

    }

    /**
     * Wraps each employee as an EmployeeChip (id, image path, name) and hands the whole list to
     * the chip input, which offers them as the user types.
     */
    private void getPeopleChipList(){
        Integer x=0;
        for (EmpModel emp_model : items_people) {
            EmployeeChip peopleChip = new EmployeeChip(emp_model.getEmpid(),emp_model.getIMAGEPATH(), (emp_model.getEmpname()));
            items.add(peopleChip);
            x = (x+1);
        }
        mChipsInput.setFilterableList(items);
    }

    /**
     * Opens a dialog listing every loaded employee, with an autocomplete box above the list to
     * narrow it to one name.
     */
    private void dialogContacts() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_contacts);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Full width and content height, applied to the window after show() at the end.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Any earlier filter result is dropped, so the dialog always opens on the full list.
        items_peoplesort.clear();
        final RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteTextView);
        recyclerView.setClickable(true);
        _adapter = new AdapterContacts(this, items_people);
        recyclerView.setAdapter(_adapter);
        // Employee names in list order, used only as autocomplete suggestions.
        String[] countries = new String[items_people.size()];
        for  (int i=0;i<items_people.size();i++) {
            countries[i] = items_people.get(i).getEmpname();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, countries);
        autoCompleteTextView.setThreshold(1);//will start working from first character
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setTextColor(Color.RED);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the keyboard so the filtered list is visible.
                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                items_peoplesort.clear();
                for (int i=0;i<items_people.size();i++){
                    // The picked suggestion fills the box, so this compares whole names ignoring
                    // case; several employees with the same name are all kept.
                    if (items_people.get(i).getEmpname().equalsIgnoreCase(autoCompleteTextView.getText().toString()))
                    {
                        items_peoplesort.add(items_people.get(i));
                    }

                    // This check runs on every pass of the loop and rebuilds the adapter each
                    // time; after the last pass the list shows the matches, or the full list when
                    // none matched.
                    if(items_peoplesort.size()>0)
                    {
                        isSorted=true;
                        _adapter = new AdapterContacts(AssignTask.this, items_peoplesort);
                        recyclerView.setAdapter(_adapter);
                        recyclerView.setClickable(true);
                        _adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        isSorted=false;
                        _adapter = new AdapterContacts(AssignTask.this, items_people);
                        recyclerView.setAdapter(_adapter);
                        recyclerView.setClickable(true);
                        _adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams)lp);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; the task list screen is then opened with a
        // slide transition.
        super.onBackPressed();
        Intent intAssignTask=new Intent(getApplicationContext(),AssignTaskList.class);
        finish();
        startActivity(intAssignTask);
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is routed to onBackPressed here and consumed, so super does not deliver it again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Opens a picker set to today with earlier days blocked; any exception is only logged.
     */
    public void selectFromDate() {
        try {
            DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    populateSetFromDate(year, monthOfYear + 1, dayOfMonth);
                }
            }, mYear, mMonth-1, mDay);
            fromDatePickerDialog.show();
            // The minimum is set on the picker after show().
            fromDatePickerDialog.getDatePicker().setMinDate(minDate1.getTime());
        } catch (Exception e) {
            Log.d("exception", e.toString());
            e.printStackTrace();
        }
    }
    public void populateSetFromDate(int year, int monthOfYear, int dayOfMonth) {
        // The month arrives already 1-based and is written without leading zeros: picker month
        // index 0 and day 5 become "5/1/" followed by the year.
        tvFromDate.setText(dayOfMonth + "/" + monthOfYear + "/" + year);
        // The end date is reset to the new start day, so it never lies before a freshly chosen
        // start.
        tvtodate.setText(dayOfMonth + "/" + monthOfYear + "/" + year);
    }
    public void selectToDate() {
        
        // Falls back to the current moment if the start-date text fails to parse, leaving the
        // empty catch below.
        Date unfrmdate = new Date();
        String dtfrm = tvFromDate.getText().toString();

        if (dtfrm == null) {
            Toast.makeText(getApplicationContext(),
                    "Please select from date first", Toast.LENGTH_SHORT).show();
        } else {
           
            try {
                // The pattern dd/MM/yyyy also parses the unpadded text from populateSetFromDate,
                // because SimpleDateFormat accepts single-digit numeric fields when parsing.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                unfrmdate = sdf.parse(dtfrm);

            } catch (Exception e) {

            }

            DatePickerDialog toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    populateSetToDate(year, monthOfYear + 1, dayOfMonth);
                }
            }, mYear, mMonth-1, mDay);
            toDatePickerDialog.show();
            // Days before the chosen start date cannot be selected.
            toDatePickerDialog.getDatePicker().setMinDate(unfrmdate.getTime());   
        }
    }
    public void populateSetToDate(int year, int monthOfYear, int dayOfMonth) {
        tvtodate.setText(dayOfMonth + "/" + monthOfYear + "/" + year);
    }
    /**
     * Sends the collected task fields in the background; the reply text is returned as-is unless
     * it is NA or empty.
     */
    private class SubmitTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);

        }


        @Override
        protected String doInBackground(String... str) {
            ClsWebConnection clsWebConnection = new ClsWebConnection();
            try {
                boolean isInternetpresent = InternetConnection.checkConnection(getApplicationContext());
                String strSubmitResult = "";
                if (isInternetpresent) {

                    // strEmpid is the comma-joined id list, the rating is cut to an int, and
                    // strProId is the project id from the spinner.
                    strSubmitResult = clsWebConnection.FunAssignTask(strEmpid, strDate,strDescription, DbConnection.strUserID, (int) ratingBar.getRating(),strEndDate,strProId);
                    // Replies of NA or empty text become CATCH, which onPostExecute handles as a
                    // failure that leaves the screen.
                    if(! strSubmitResult.equalsIgnoreCase("NA")&&!strSubmitResult.equalsIgnoreCase(""))
                    return strSubmitResult;
                    else
                    {
                        return "CATCH";
                    }
                } else {
                    return "NO_INTERNET";
                }
            } catch (Exception e) {

                e.printStackTrace();
                return "CATCH";
            }
        }
        @Override
        protected void onPostExecute(String strLoginResult) {
            progressBar.setVisibility(View.INVISIBLE);
            if (strLoginResult.equalsIgnoreCase("CATCH")) {
                // As in loadJunior, CATCH finishes this screen and returns to NewDashBoard.
                Intent loginIntent = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(loginIntent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
            } else if (strLoginResult.equalsIgnoreCase("NO_INTERNET")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
            } else if (strLoginResult.equalsIgnoreCase("FALSE")) {
                Toast.makeText(getApplicationContext(), "Could not assign task. Try again later", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Task Assigned Successfully", Toast.LENGTH_SHORT).show();
                // On success the screen finishes and the task list opens.
                Intent  intAssignTaskAfter = new Intent(getApplicationContext(), AssignTaskList.class);
                finish();
                startActivity(intAssignTaskAfter);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }

    }

/**
 * Adapter for the contacts dialog; each row shows an employee's name and photo, and a tap adds
 * that employee as a chip through the static mChipsInput and hides the static dialog.
 */
static class AdapterContacts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<EmpModel> items = new ArrayList<>();
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView image;
        public TextView email;
        public LinearLayout lyt_parent;

        /**
         * Looks up the row views once, so binding only sets values.
         */
        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.name);
            email = (TextView) v.findViewById(R.id.email);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, EmpModel obj, int position);
    }
    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    /**
     * Keeps the list it is given, so the row count and binding follow that same list object.
     */
    public AdapterContacts(Context context, List<EmpModel> items) {
        this.items = items;
        ctx = context;
    }
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_people_contacts, parent, false);
        vh = new OriginalViewHolder(v);
        v.setClickable(true);
        return vh;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder vItem = (OriginalViewHolder) holder;
            // p is final so the listeners below capture this row's employee.
            final EmpModel p = items.get(position);
            vItem.name.setText(p.getEmpname());
            vItem.lyt_parent.setOnTouchListener(new View.OnTouchListener() {
                // Only the finger lifting on the row adds the chip, and that touch is consumed, so
                // the click listener does not add it again; a press that turns into a scroll adds
                // nothing.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() != MotionEvent.ACTION_UP) {
                        return false;
                    }
                    mChipsInput.addChip(p.getEmpid(), p.getIMAGEPATH(), p.getEmpname(), "");
                    dialog.hide();
                    return true;
                }
            });
            // Handles clicks that do not come through touch events, such as a performClick call.
            vItem.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    p.getEmpid();
                    mChipsInput.addChip(p.getEmpid(), p.getIMAGEPATH(), p.getEmpname(), "");
                    dialog.hide();
                }
            });
           // When the image path is null, photo_female_1 is shown.
           if(p.getIMAGEPATH()!=null){
               // error() shows the placeholder when loading the path fails.
               Glide.with(ctx).load(p.getIMAGEPATH()).error(R.drawable.photo_female_1).into(vItem.image);
           }else{
               // Clearing cancels any load still pending on a recycled row, so an older photo
               // cannot appear after the placeholder is set.
               Glide.with(ctx).clear(vItem.image);
               vItem.image.setImageResource(R.drawable.photo_female_1);
           }
        }
    }
    @Override
    public int getItemCount() {
        // The count follows whichever list the adapter was built with, full or filtered.
        return items.size();
    }
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
}
