/*
 * Lets the user log today's tasks while offline and lists the tasks already stored for today.
 * onCreate shows the stored user name and wires the add button to a bottom sheet, where a project
 * comes from a spinner, a duration from a 24-hour time picker and a description from a text field.
 * A valid entry is written through DbConnection.FunInsertTask only while GPS is on, and then
 * retrieveFromDatabase reloads the list. The activity fields hold the loaded lists, the chosen
 * project and the open dialog, and they are shared by the sheet, the picker callback and the
 * adapter.
 */
package com.Ralviro.HRMS.Activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

public class SaveOfflineTask extends AppCompatActivity {

    private static final String TAG = "SaveTodayTaskActivity";

    private TextView txtTime, txtName;
    Boolean isInternetPresent = false;
    private Button btnAdd, btnSave;
    private int totalHourToday;
    private int totalMinutesToday;
    private ArrayList<String> arrListHours;
    private ArrayList<String> arrListMinutes;
    private ArrayList<String> arrListDescription;
    private ArrayList<String> arrayProjectIDNew;
    private ArrayList<String> arrayProjectDescriptionNew;
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private String StrResultTime, StrName;
    private RecyclerView rvleavereq;
    private DbConnection oDBCon;
    Spinner spinner_project;
    private String strProjectID, strProjectDesc;
    private ArrayList<String> arrayProjectID = new ArrayList<String>();
    private ArrayList<String> arrayProjectDescription = new ArrayList<String>();
    TextView tvhour;
    private String selectedHour;
    private String selectedMinutes;
    private int totalTime;
    String strHours = "";
    private int animation_type = 2;

    /**
     * Matches the literal 0 passed to showDialog from the hour field, so onCreateDialog builds the
     * time picker for that request.
     */
    static final int TIME_DIALOG_ID = 0;
    /**
     * Built once with the activity, so every picker opens at the time the activity was created,
     * not the current time.
     */
    final Calendar cal = Calendar.getInstance();


        @Override
        protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_save_offline_task);
            btnAdd = findViewById(R.id.btnAddTask1);
            btnSave = findViewById(R.id.btnSaveTask1);
            txtTime = findViewById(R.id.tvTotal);
            bottom_sheet = findViewById(R.id.bottom_sheet);
            mBehavior = BottomSheetBehavior.from(bottom_sheet);
            oDBCon = new DbConnection(getApplicationContext());
            rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
            // A one-column GridLayoutManager, typed as its LinearLayoutManager parent so the
            // orientation can be set to vertical.
            LinearLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
            rvleavereq.setLayoutManager(mLayoutManager);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            int spacing = 5;
            rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(spacing));

            //Retrieving user details from TBL_USER_MASTER table
            SQLiteDatabase db = oDBCon.getReadableDatabase();
            String sqlQuery = "SELECT USERNAME FROM TBL_USER_MASTER";

            Cursor cursor = db.rawQuery(sqlQuery, null);
            // When several user rows exist, each pass overwrites StrName, so the last row's name
            // is kept; with no rows it stays null.
            if (cursor.moveToFirst()) {
                do {
                    StrName = cursor.getString(cursor.getColumnIndex("USERNAME"));

                } while (cursor.moveToNext());
            }
            cursor.close();
            arrListHours = new ArrayList<>(25);
            arrListMinutes = new ArrayList<>(25);
            arrListDescription = new ArrayList<>(25);
            arrayProjectDescriptionNew = new ArrayList<>(25);
            arrayProjectIDNew = new ArrayList<>(25);

            // The tvTotal view shows the user name here, not a time total.
            txtTime.setText(StrName);

            //For Adding tasks the task description and time duration
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBottomSheetDialog();
                }

            });

        }

        //Method for selecting Project name , Task Description and time duration
        private void showBottomSheetDialog () {
            // An expanded inline sheet is collapsed first so it does not sit behind the new
            // dialog.
            if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            // The sheet layout is inflated again on every call, so each dialog gets fresh fields
            // and the listeners below bind to that copy.
            View view = getLayoutInflater().inflate(R.layout.dialogaddmytask, null);
            spinner_project = view.findViewById(R.id.spinner_project);
            tvhour = view.findViewById(R.id.tvhour);
            final EditText ettaskdes = view.findViewById(R.id.taskDescription);
            SQLiteDatabase db = oDBCon.getReadableDatabase();
            String projectQuery = "SELECT * FROM TBL_PROJECT_MASTER";
            Cursor cursor = db.rawQuery(projectQuery, null);
            arrayProjectID.clear();
            arrayProjectDescription.clear();
            // Both lists are filled from the same row in one pass, so index i of the IDs and index
            // i of the descriptions belong to one project.
            if (cursor.moveToFirst()) {
                do {
                    arrayProjectID.add(cursor.getString(cursor.getColumnIndex("PROJECT_ID")));
                    arrayProjectDescription.add(cursor.getString(cursor.getColumnIndex("PROJECT_DESCRIPTION")));
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arrayProjectDescription);
            spinner_project.setAdapter(adapter);
            spinner_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    strProjectID = arrayProjectID.get(position);
                    strProjectDesc = arrayProjectDescription.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // This later registration replaces the listener set above. The spinner reports its
            // first item once it is laid out, so strProjectID is the first project unless the user
            // picks another; an empty project table leaves it unchanged.
            spinner_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    strProjectID = arrayProjectID.get(position);
                    strProjectDesc = arrayProjectDescription.get(position);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            tvhour.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch unconsumed. The call goes to onCreateDialog
                    // with TIME_DIALOG_ID.
                    showDialog(0);
                    return false;
                }
            });


            view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // hide() only makes the window invisible without dismissing it, so the dismiss
                    // listener does not run and mBottomSheetDialog keeps its reference.
                    mBottomSheetDialog.hide();
                }
            });

            //adding the details and storing into the database
            view.findViewById(R.id.btnAddTask).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    strHours = tvhour.getText().toString();
                    String taskDescription = ettaskdes.getText().toString().trim();
                    // The hour text must contain a colon, as updateDisplay writes it; "8:05"
                    // splits into Hours "8" and Minutes "05". Text without a colon has no index 1.
                    String[] myTimes = strHours.split(":");
                    String Hours = myTimes[0];
                    String Minutes = myTimes[1];
                    // The task is saved only if the trimmed description is non-empty and GPS is
                    // enabled. The insert uses the current strProjectID and today's date in the
                    // same format that retrieveFromDatabase filters on.
                    if (taskDescription.length() > 0) {
                        if (isGPSEnabled(getApplicationContext())) {
                            oDBCon.FunInsertTask(strProjectID, Hours, Minutes, taskDescription, getTodayDate());
                            retrieveFromDatabase();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Please enable GPS to add task", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        // The sheet closes whether or not the insert ran. cancel() dismisses it,
                        // which clears mBottomSheetDialog through the dismiss listener.
                        mBottomSheetDialog.cancel();
                    } else {
                        Toast.makeText(getApplicationContext(), "You have to add task description.", Toast.LENGTH_SHORT).show();
                        // With an empty description the sheet stays open and the field is reset,
                        // so whitespace-only text is cleared as well.
                        ettaskdes.setText("");
                    }
                }
            });
            mBottomSheetDialog = new BottomSheetDialog(this);
            mBottomSheetDialog.setContentView(view);
            // The translucent status bar flag is added only on API 21 and above.
            if (Build.VERSION.SDK_INT >= 21) {
                mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // show dialog
            mBottomSheetDialog.show();
            // set callback for dialog dismiss
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Clearing the reference marks that no sheet is open. The next
                    // showBottomSheetDialog call creates a new one in any case.
                    mBottomSheetDialog = null;
                }
            });
        }



    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume keeps the list current when the user returns to the screen.
        retrieveFromDatabase();  // Retrieves data and displays it in the recycler view

    }

    //Method for retriving data from database and added in the recylerview
    private void retrieveFromDatabase() {

        // The lists are emptied first so that a reload after each insert or resume rebuilds them
        // instead of appending. The dialog also clears arrayProjectID and arrayProjectDescription
        // before it fills them, so the spinner never shows a project twice.
        arrayProjectDescriptionNew.clear();
        arrayProjectDescription.clear();
        arrayProjectID.clear();
        arrListDescription.clear();
        arrListHours.clear();
        arrListMinutes.clear();
        String sqlQuery = "";
        SQLiteDatabase db = oDBCon.getReadableDatabase();
        // Only rows whose TASK_DATE equals today's dd/MM/yyyy string are loaded, so tasks from
        // earlier days are not shown.
        sqlQuery = "SELECT * FROM TBL_OFFLINE_TASK WHERE TASK_DATE = ?";
        Cursor cursor = db.rawQuery(sqlQuery, new String[]{getTodayDate()});
        if (cursor.moveToFirst()) {
            do {
                String strTaskText = cursor.getString(cursor.getColumnIndex("TASK"));
                String strHrs = cursor.getString(cursor.getColumnIndex("HRS"));
                String strProjectId = cursor.getString(cursor.getColumnIndex("PROJECTID"));
                String strMins = cursor.getString(cursor.getColumnIndex("MINS"));
                arrListHours.add(strHrs);
                arrListMinutes.add(strMins);
                arrListDescription.add(strTaskText);
                arrayProjectIDNew.add(strProjectId);
                sqlQuery = "SELECT * FROM TBL_PROJECT_MASTER WHERE PROJECT_ID = ?";
                // A second query runs for each task to turn its project ID into a description. One
                // entry is added per matching master row.
                Cursor runTimeCursor = db.rawQuery(sqlQuery, new String[]{String.valueOf(strProjectId)});
                if (runTimeCursor.moveToFirst()) {
                    do {
                        arrayProjectDescriptionNew.add(runTimeCursor.getString(runTimeCursor.getColumnIndex("PROJECT_DESCRIPTION")));
                    }
                    while (runTimeCursor.moveToNext());
                }
                runTimeCursor.close();
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        rvleavereq.setVisibility(View.VISIBLE);

        // A new adapter is built on each reload and given the activity's list objects themselves,
        // so it shows whatever those lists hold at bind time.
        RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrListDescription, arrListHours, arrListMinutes,  arrayProjectDescriptionNew, animation_type);
        rvleavereq.setAdapter(adapter);
    }

    //Getting todays date
    private String getTodayDate() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added. Day 7 with MONTH 2 gives "07/03/"
        // followed by the unpadded year.
        int month = c.get(Calendar.MONTH);
        month = month + 1;
        String mDate;
        mDate = (String.format("%02d", (c.get(Calendar.DATE))));
        mDate = mDate + "/" + (String.format("%02d", (month)));
        mDate = mDate + "/" + c.get(Calendar.YEAR);
        return mDate;
    }
    //Set animation for the view item in the list
    private int lastPosition = -1;
    private boolean on_attach = true;

    /**
     * Only a position beyond the highest one animated so far is animated, so scrolling back does
     * not replay it. lastPosition is never reset, so after a reload the rows up to that index
     * appear without animation.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            // on_attach is never set to false here, so the real position is always passed on.
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Builds the "H:MM" text that the add button later splits. An hour below 24 is not padded, so
     * 9 and 5 give "9:05", while the minute is always padded to two digits.
     */
    private void updateDisplay(int pHour, int pMinute) {
        StringBuilder showTime = new StringBuilder();
        // For hours above 24, twelve is subtracted and the result padded, so 25 would show as
        // "13".
        if (pHour > 24) {
            showTime.append(StringUtils.leftPad(String.valueOf((pHour - 12)), 2, "0"));
            showTime.append(":");
            showTime.append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
        } else if (pHour == 24) {
            showTime.append(StringUtils.leftPad(String.valueOf(pHour), 2, "0"));
            showTime.append(":");
            showTime.append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
        } else {
            showTime.append(pHour);
            showTime.append(":");
            showTime.append(StringUtils.leftPad(String.valueOf(pMinute), 2, "0"));
        }
        tvhour.setText(showTime);
    }

    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                // In 24-hour mode hourOfDay arrives as 0 to 23, so updateDisplay takes its last
                // branch.
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    updateDisplay(hourOfDay, minute);
                }
            };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                // The last argument selects the 24-hour picker, and its starting time comes from
                // cal.
                return new TimePickerDialog(this, R.style.DialogTheme, mTimeSetListener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
        }
        // Any id other than TIME_DIALOG_ID returns null, so no dialog is shown for it.
        return null;
    }

    /**
     * Holds the row views of the rowtask layout. The click handler registered on the whole row has
     * an empty body, so a tap does nothing.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name;
        public TextView tvDate;
        public TextView tvTime;
        ImageView ivdelete;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            name = (TextView) itemView.findViewById(R.id.name);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            ivdelete = itemView.findViewById(R.id.ivdelete);
        }

        @Override
        public void onClick(View view) {
        }
    }

    //adapter class for recyler view
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        /**
         * The four lists are read by the same position, so the rows stay correct only while they
         * line up index by index.
         */
        ArrayList<String> listDescription;
        LayoutInflater inflater;
        ArrayList<String> listHour;
        ArrayList<String> listMin;
        ArrayList<String> listProject;
        private Context context;
        /**
         * This field hides the activity's animation_type and holds the value passed in.
         * setAnimation reads the activity's own field, not this one.
         */
        private int animation_type = 0;

        //Adapter class constructor
        public RecyclerAdapter(Context context, ArrayList<String> listDescription, ArrayList<String> listHour, ArrayList<String> listMin, ArrayList<String> listProject, int animation_type) {

            this.context = context;
            this.listDescription = listDescription;
            this.listHour = listHour;
            this.listMin = listMin;
            this.listProject = listProject;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowtask, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {

            holder.name.setText(listDescription.get(position));
            // tvDate shows the project description, not a date.
            holder.tvDate.setText(listProject.get(position));
            // Hours and minutes are shown as stored, so "8" and "05" read "Time : 8 Hr 05 min".
            holder.tvTime.setText("Time : " + listHour.get(position) + " Hr " + listMin.get(position) + " min");
            // The delete icon is hidden, so rows here cannot be removed.
            holder.ivdelete.setVisibility(View.GONE);
            setAnimation(holder.itemView, position);

        }



        @Override
        public int getItemCount() {
            // The row count follows the description list alone, and the other lists are read at
            // the same positions.
            return listDescription.size();
        }
    }

    private boolean isGPSEnabled(Context mContext) {
        LocationManager lm = (LocationManager)
                mContext.getSystemService(Context.LOCATION_SERVICE);

        // Only the GPS provider is checked, so network location alone does not let a task be
        // added.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
