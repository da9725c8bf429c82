/*
 * Shows two lists of tasks for the signed-in company and user, one under a PENDING tab and one
 * under a COMPLETED tab, both fetched with FunGetAssignedTask and a flag of "False" or "True".
 * Each list is loaded by its own AsyncTask into an activity field, and a fresh adapter is bound to
 * that field's list when the load succeeds. Tapping a completed row opens AddTaskComment. Tapping
 * a pending row offers a comment or a transfer. A transfer stores strTaskID, fills an employee
 * spinner through loadJunior, and sends the chosen employee ID through TransferTask, which reloads
 * the pending list on success. Outcomes travel as status strings that are compared ignoring case,
 * and failures either show a toast or leave for NoInternetPage or NewDashBoard.
 */
package com.Ralviro.HRMS.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.LeaveMessage;
import com.Ralviro.HRMS.Model.MyAssignedTaskModel;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both lists live in one layout, and choosing a tab only switches which container is visible. The
 * screen itself does not change.
 */
public class AssignTaskList extends AppCompatActivity {

    /**
     * Each screen keeps its own list; the pending-tab holder reads rows from
     * it by layout position, so it must stay in step with the adapter bound to rvleavereq.
     */
    private ArrayList<MyAssignedTaskModel> arrReferenceList = new ArrayList<>();
    /**
     * Counterpart for the completed tab; RecyclerViewHolder1 indexes into it by layout
     * position.
     */
    private ArrayList<MyAssignedTaskModel> arrReferenceList1 = new ArrayList<>();

    ArrayList<LeaveMessage> arrLeaveMessage = new ArrayList<>();

    RecyclerView rvleavereq;
    RecyclerView rvleaveaccept;
    ProgressBar progressBar;
    LinearLayout llLeaveReq, llLeaveApprove;
    String strClick = "";

    TabItem tabrequest, tabapprove;
    ProgressDialog dialog;
    Toolbar toolbar;
    LinearLayout llnodata, llnodata1;
    /**
     * Holds the task ID last picked from either list. The transfer button sends whatever this
     * holds at the moment it is pressed.
     */
    String strTaskID = "";

    /**
     * setAnimation reads this field for every animated pending row. The copies handed to the
     * adapters are not what it uses.
     */
    private int animation_type = 2;
    String Status = "";
    private boolean rotate = false;

    /**
     * Parallel to arrayEmployeeName and filled in the same order by loadJunior, so spinner
     * position i names the employee whose ID is at index i here.
     */
    private ArrayList<String> arrayEmployeeId = new ArrayList<String>();
    private ArrayList<String> arrayEmployeeName = new ArrayList<String>();
    Spinner spinner_project;
    /**
     * Stays empty until the spinner reports a selection; once set, it is sent as the target
     * employee on transfer.
     */
    String strSelectedEmpId = "";
    String strSelectedName = "";

    /**
     * A persistent sheet in the activity layout. showBottomSheetDialog collapses it before opening
     * the modal transfer sheet.
     */
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    /**
     * Built anew on each showBottomSheetDialog call and set to null by its dismiss listener.
     */
    private BottomSheetDialog mBottomSheetDialog;



    /**
     * Views are looked up before the pending load starts, because MyTaskAsync.onPreExecute runs at
     * once inside execute() and touches rvleavereq and progressBar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_task_list);

        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        progressBar = findViewById(R.id.progressBar);
        toolbar = findViewById(R.id.toolbar);
        tabrequest = findViewById(R.id.tabrequest);
        tabapprove = findViewById(R.id.tabapprove);
        llnodata = findViewById(R.id.llnodata);
        llnodata1 = findViewById(R.id.llnodata1);
        rvleavereq = findViewById(R.id.rvleavereq);
        rvleaveaccept = findViewById(R.id.rvleaveaccept);
        llLeaveReq = findViewById(R.id.llLeaveReq);
        llLeaveApprove = findViewById(R.id.llLeaveApprove);

        setSupportActionBar(toolbar);
        // The toolbar shows the user name held statically in DbConnection, not a screen title.
        toolbar.setTitle(DbConnection.strUserName);

        FloatingActionButton fab = findViewById(R.id.fab_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() takes this screen off the back stack, so leaving AssignTask does not
                // return here.
                Intent i = new Intent(getApplicationContext(), AssignTask.class);
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        // A grid with one span lays rows out as a plain vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        ((GridLayoutManager) mLayoutManager).setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        // On this first run rvleavereq has no adapter yet, so onPreExecute skips the notify call
        // and only clears the list.
        new MyTaskAsync().execute();

        RecyclerView.LayoutManager mLayoutManager1 = new GridLayoutManager(this, 1);
        rvleaveaccept.setLayoutManager(mLayoutManager1);
        ((GridLayoutManager) mLayoutManager1).setOrientation(GridLayoutManager.VERTICAL);
        rvleaveaccept.addItemDecoration(new EqualSpacingItemDecoration(5));

        // The first pending load is started from onCreate above. The tab listener only handles
        // later selections.
        initComponent();
    }

    /**
     * Tabs are told apart by their visible text, and the strings are compared ignoring case. A tab
     * whose text matches neither PENDING nor COMPLETED does nothing.
     */
    private void initComponent() {
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        TabLayout tabs = findViewById(R.id.tab_layout);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText().toString().equalsIgnoreCase("PENDING")) {
                    llLeaveReq.setVisibility(View.VISIBLE);
                    llLeaveApprove.setVisibility(View.GONE);
                    strClick = "PENDING";
                    llnodata1.setVisibility(View.GONE);

                    // The pending list is fetched again on every selection of this tab, not
                    // cached.
                    new MyTaskAsync().execute();
                } else if (tab.getText().toString().equalsIgnoreCase("COMPLETED")) {
                    // Unlike the pending load, this one shows no progress bar.
                    new MyLeavAsyncAccept().execute();
                    llnodata.setVisibility(View.GONE);
                    llLeaveReq.setVisibility(View.GONE);
                    llLeaveApprove.setVisibility(View.VISIBLE);
                    strClick = "COMPLETED";
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the tab that is already selected does nothing, so it does not reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Starting at -1 lets position 0 animate on its first bind. This is activity-wide and is not
     * reset when a list reloads.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    /**
     * Animates a row only the first time a higher position is bound. Binding 0, 1 and 2 animates
     * each one and leaves lastPosition at 2, so scrolling back to row 1 does not animate it again.
     * Only the pending adapter calls this.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            int idAnim = on_attach ? position : -1;
            ItemAnimation.animate(view, idAnim, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already finished this activity. The dashboard is then started in
        // its place, with a slide to the right.
        Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(i);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * The back key is routed to onBackPressed and consumed; other keys are passed on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Holder for pending rows; a tap offers to add a comment or to transfer the task, and it reads
     * the row from the pending list.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView tvDate;
        public TextView description;
        public TextView tvTime;
        CircularImageView imageemp;
        LinearLayout lyt_parent;
        AppCompatRatingBar ratingbar;

        /**
         * The click listener covers the whole row view, not a single child.
         */
        public RecyclerViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            name = (TextView) view.findViewById(R.id.name);
            lyt_parent = (LinearLayout) view.findViewById(R.id.lyt_parent);
            ratingbar = view.findViewById(R.id.ratingbar);
            tvDate = view.findViewById(R.id.tvDate);
            tvTime = view.findViewById(R.id.tvTime);
            imageemp = view.findViewById(R.id.imageemp);
            description = view.findViewById(R.id.description);
        }

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AssignTaskList.this);
            builder.setMessage("Select Option ");
            builder.setPositiveButton("Comment", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The row index comes from getLayoutPosition when the dialog button is
                    // pressed, not when the row was tapped.
                    strTaskID = arrReferenceList.get(getLayoutPosition()).getTransid();

                    Intent myIntent = new Intent(getApplicationContext(), AddTaskComment.class);
                    // Joins the employee name and the task in brackets. An employee E1 with task
                    // T1 is sent as "E1 [ T1 ]".
                    myIntent.putExtra("Project", arrReferenceList.get(getLayoutPosition()).getEmpname() + " [ " + arrReferenceList.get(getLayoutPosition()).getTask() + " ]");
                    myIntent.putExtra("TaskID", strTaskID);
                    myIntent.putExtra("Caller", "Self");
                    startActivity(myIntent);
                }
            });

            builder.setNegativeButton("Transfer", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    AlertDialog.Builder builder4 = new AlertDialog.Builder(AssignTaskList.this);
                    builder4.setMessage("Do you want to transfer this task?");
                    builder4.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The task ID is stored before the sheet opens because the sheet's
                            // button reads strTaskID later, not this row.
                            strTaskID = arrReferenceList.get(getLayoutPosition()).getTransid();
                            showBottomSheetDialog();
                        }
                    });

                    // Choosing No only closes the confirmation. No state changes.
                    builder4.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {


                        }
                    });

                    builder4.create().show();
                }
            });
            builder.create().show();

        }


    }

    /**
     * Binds pending rows to RecyclerViewHolder, whose clicks read the activity's list. This
     * adapter binds from its own reference.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        LayoutInflater inflater;
        /**
         * Shadows the activity field of the same name. It points at whichever list the constructor
         * received, and that is the activity's list at the time the adapter was made.
         */
        ArrayList<MyAssignedTaskModel> arrReferenceList = new ArrayList<MyAssignedTaskModel>();
        private Context context;
        private int animation_type = 0;

        public RecyclerAdapter(Context context, ArrayList<MyAssignedTaskModel> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowtaskassigned, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            holder.name.setText(arrReferenceList.get(position).getEmpname());
            holder.tvDate.setText(arrReferenceList.get(position).getDate() + "");
            // Concatenating with "" turns the value into text, so a null reference shows as the
            // word null.
            holder.description.setText(arrReferenceList.get(position).getTask() + "");

            // A null rating hides the bar; a row with a rating shows it again.
            if (arrReferenceList.get(position).getRating() != null) {
                holder.ratingbar.setRating(Float.valueOf(arrReferenceList.get(position).getRating()));
                holder.ratingbar.setVisibility(View.VISIBLE);
            } else {
                holder.ratingbar.setVisibility(View.GONE);
            }


            // getImagepath must not be null here. For an empty path no load is started and the
            // default image is shown instead.
            if (!arrReferenceList.get(position).getImagepath().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext())
                        .load(arrReferenceList.get(position).getImagepath())
                        .error(R.drawable.photo_female_1)
                        .into(holder.imageemp);
            } else {
                // Clearing first stops a load started for an earlier row in this recycled view
                // from replacing the default image later.
                Glide.with(getApplicationContext()).clear(holder.imageemp);
                holder.imageemp.setImageResource(R.drawable.photo_female_1);
            }

            // Animation is applied only to pending rows. The completed adapter never calls
            // setAnimation.
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    /**
     * Holder for completed rows. A tap goes straight to the comment screen and passes only the
     * employee name as Project, with no task text.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView tvDate;
        public TextView description;
        public TextView tvTime;
        CircularImageView imageemp;
        LinearLayout lyt_parent;
        AppCompatRatingBar ratingbar;

        public RecyclerViewHolder1(View view) {
            super(view);
            view.setOnClickListener(this);
            name = (TextView) view.findViewById(R.id.name);
            lyt_parent = (LinearLayout) view.findViewById(R.id.lyt_parent);
            ratingbar = view.findViewById(R.id.ratingbar);
            tvDate = view.findViewById(R.id.tvDate);
            tvTime = view.findViewById(R.id.tvTime);
            imageemp = view.findViewById(R.id.imageemp);
            description = view.findViewById(R.id.description);
        }

        @Override
        public void onClick(View v) {
            // The row is read by layout position at tap time from the activity's completed list.
            strTaskID = arrReferenceList1.get(getLayoutPosition()).getTransid();

            Intent myIntent = new Intent(getApplicationContext(), AddTaskComment.class);
            myIntent.putExtra("Project", arrReferenceList1.get(getLayoutPosition()).getEmpname());
            myIntent.putExtra("TaskID", strTaskID);
            myIntent.putExtra("Caller", "Self");
            startActivity(myIntent);
        }


    }

    /**
     * Counterpart of RecyclerAdapter for the completed tab. It differs only in its holder and in
     * doing no row animation.
     */
    private class RecyclerAdapterAccept extends RecyclerView.Adapter<RecyclerViewHolder1> {
        LayoutInflater inflater;
        /**
         * Shadows the activity's arrReferenceList1 and holds the list given to the constructor.
         */
        ArrayList<MyAssignedTaskModel> arrReferenceList1 = new ArrayList<MyAssignedTaskModel>();
        private Context context;
        private int animation_type = 0;

        public RecyclerAdapterAccept(Context context, ArrayList<MyAssignedTaskModel> arrReferenceList1, int animation_type) {
            this.context = context;
            this.arrReferenceList1 = arrReferenceList1;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowtaskassigned, parent, false);
            RecyclerViewHolder1 viewHolder = new RecyclerViewHolder1(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder1 holder, int position) {
            holder.name.setText(arrReferenceList1.get(position).getEmpname());
            holder.tvDate.setText(arrReferenceList1.get(position).getDate() + "");
            holder.description.setText(arrReferenceList1.get(position).getTask() + "");

            if (arrReferenceList1.get(position).getRating() != null) {
                holder.ratingbar.setRating(Float.valueOf(arrReferenceList1.get(position).getRating()));
                holder.ratingbar.setVisibility(View.VISIBLE);
            } else {
                holder.ratingbar.setVisibility(View.GONE);
            }


            if (!arrReferenceList1.get(position).getImagepath().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext())
                        .load(arrReferenceList1.get(position).getImagepath())
                        .error(R.drawable.photo_female_1)
                        .into(holder.imageemp);
            } else {
                Glide.with(getApplicationContext()).clear(holder.imageemp);
                holder.imageemp.setImageResource(R.drawable.photo_female_1);
            }
        }

        @Override
        public int getItemCount() {
            return arrReferenceList1.size();
        }
    }

    /**
     * Loads pending tasks. doInBackground reports "true", "nodata", "nointernet" or "catch", and
     * onPostExecute picks the screen state from that string.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // The list is cleared on the UI thread before the request starts, and the bound
            // adapter is told, so it shows no rows until the reload finishes.
            arrReferenceList.clear();
            if (rvleavereq.getAdapter() != null) {
                rvleavereq.getAdapter().notifyDataSetChanged();
            }
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            ClsWebConnection objWS = new ClsWebConnection();
            String jsonStr;
            String strResult = "";
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // The "False" flag selects the pending set. The completed load sends "True" to
                    // the same call.
                    jsonStr = objWS.FunGetAssignedTask(DbConnection.strCompID, DbConnection.strUserID, "False");
                    // Only an exact "[]" counts as empty. A reply like "[ ]" goes through Gson,
                    // gives zero rows and ends as "true", which binds an empty list with both
                    // no-data views hidden.
                    if (jsonStr.equalsIgnoreCase("[]")) {
                        strResult = "nodata";
                        return strResult;
                    }
                    arrReferenceList.clear();
                    Gson gson = new Gson();
                    // This replaces the reference with a new list, so adapters created
                    // earlier still point to the old one.
                    arrReferenceList = gson.fromJson(jsonStr, new TypeToken<List<MyAssignedTaskModel>>() {
                    }.getType());

                    strResult = "true";
                } else {
                    strResult = "nointernet";
                }

            } catch (Exception e) {
                // A null reply fails at equalsIgnoreCase and malformed JSON fails in Gson. Both
                // land here and end as "catch".
                e.printStackTrace();
                strResult = "catch";
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // The progress bar is hidden for every outcome before the branch is chosen.
            progressBar.setVisibility(View.GONE);
            if (strResult.equalsIgnoreCase("true")) {
                // Each success binds a new adapter to the list the field now holds. Adapter and
                // holders then share that one list until the next reload replaces it.
                RecyclerAdapter mAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(mAdapter);
                llnodata.setVisibility(View.GONE);
                llnodata1.setVisibility(View.GONE);
            } else if (strResult.equalsIgnoreCase("nointernet")) {
                // Without a connection this screen is closed and NoInternetPage takes its place.
                Intent i = new Intent(getApplicationContext(), NoInternetPage.class);

                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (strResult.equalsIgnoreCase("nodata")) {
                // The recycler is hidden and the pending no-data view is shown, while the
                // completed one stays hidden.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
                llnodata1.setVisibility(View.GONE);
            } else if (strResult.equalsIgnoreCase("catch")) {
                Toast.makeText(AssignTaskList.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
                // The dashboard gets the "commingdash" extra only on this failure path.
                i.putExtra("commingdash", "crash");
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    /**
     * Loads completed tasks with the same status strings and screen states as MyTaskAsync, but for
     * rvleaveaccept and llnodata1.
     */
    private class MyLeavAsyncAccept extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Clearing the shared list and notifying the bound adapter empties the view until the
            // reload finishes.
            arrReferenceList1.clear();
            if (rvleaveaccept.getAdapter() != null) {
                rvleaveaccept.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            ClsWebConnection objWS = new ClsWebConnection();
            String jsonStr;
            String strResult = "";
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // "True" selects the completed set.
                    jsonStr = objWS.FunGetAssignedTask(DbConnection.strCompID, DbConnection.strUserID, "True");
                    if (jsonStr.equalsIgnoreCase("[]")) {
                        strResult = "nodata";
                        return strResult;
                    }
                    Gson gson = new Gson();
                    // The field gets a new list object. An adapter made earlier keeps the cleared
                    // one until onPostExecute binds a new adapter.
                    arrReferenceList1 = gson.fromJson(jsonStr, new TypeToken<List<MyAssignedTaskModel>>() {
                    }.getType());
                    strResult = "true";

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

                // A new adapter is bound on each success, just as for the pending tab.
                RecyclerAdapterAccept mAdapter1 = new RecyclerAdapterAccept(getApplicationContext(), arrReferenceList1, animation_type);
                rvleaveaccept.setAdapter(mAdapter1);

                llnodata1.setVisibility(View.GONE);
                llnodata.setVisibility(View.GONE);

            } else if (strResult.equalsIgnoreCase("nointernet")) {
                Intent i = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (strResult.equalsIgnoreCase("nodata")) {

                // Shows the completed no-data view and keeps the pending one hidden.
                rvleaveaccept.setVisibility(View.GONE);
                llnodata1.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);

            } else if (strResult.equalsIgnoreCase("catch")) {
                // Any exception during the completed load also leaves for the dashboard with the
                // crash extra.
                Toast.makeText(AssignTaskList.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
                i.putExtra("commingdash", "crash");
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    // Bottom Sheet Dialog
    private void showBottomSheetDialog() {

        // The persistent sheet is collapsed first, so it is not left expanded under the modal
        // sheet.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // The layout is inflated without a parent. Fields that the transfer does not use are
        // hidden below.
        View view = getLayoutInflater().inflate(R.layout.dialogaddmytask, null);

        EditText taskdescription = (EditText) view.findViewById(R.id.taskDescription);
        // The field is reassigned on each call. loadJunior sets its adapter on whichever spinner
        // this field refers to when it finishes.
        spinner_project = (Spinner) view.findViewById(R.id.spinner_project);
        final TextView tvhour = (TextView) view.findViewById(R.id.tvhour);
        TextView tvhead = (TextView) view.findViewById(R.id.tvhead);
        tvhead.setVisibility(View.GONE);
        // Employees load in the background; until the spinner adapter is set, no selection is made
        // and strSelectedEmpId stays empty.
        strSelectedEmpId = "";
        strSelectedName = "";
        // onPostExecute runs later on the main thread, so the listener below is always in place
        // before the spinner gets its adapter.
        new loadJunior().execute();
        tvhour.setVisibility(View.GONE);
        TextView tvselectproject = (TextView) view.findViewById(R.id.name);
        tvselectproject.setText("Select Employee");
        taskdescription.setVisibility(View.GONE);
        spinner_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes both parallel lists, which loadJunior filled in the same
                // order.
                strSelectedEmpId = arrayEmployeeId.get(i);
                strSelectedName = arrayEmployeeName.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide() keeps the dialog without dismissing it, so the dismiss listener does not
                // run and the field keeps its reference.
                mBottomSheetDialog.hide();
            }
        });

        view.findViewById(R.id.btnAddTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read when the button is pressed; nothing is sent while no
                // employee has been selected.
                if (strSelectedEmpId.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Employee", Toast.LENGTH_SHORT).show();
                    return;
                }
                // strTaskID was set by the row's Transfer confirmation. With task T and employee E
                // selected, this sends (T, E) to TransferTask.
                new TransferTask().execute(strTaskID, strSelectedEmpId);
                // cancel() dismisses the dialog, which runs the listener below and clears
                // mBottomSheetDialog.
                mBottomSheetDialog.cancel();
            }
        });
        mBottomSheetDialog = new BottomSheetDialog(AssignTaskList.this);
        mBottomSheetDialog.setContentView(view);
        // The translucent status flag is added only on API level 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        // The listener is attached after show() but still runs on any later dismiss.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }


    /**
     * Fills the employee spinner for the transfer sheet. It reports "TRUE", "nodata",
     * "NO_INTERNET" or "CATCH".
     */
    private class loadJunior extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            String strResult = "", jsonStr;
            ClsWebConnection objcls = new ClsWebConnection();

            // Clearing before the request means a failed or empty load leaves both lists empty,
            // not holding the previous employees.
            arrayEmployeeId.clear();
            arrayEmployeeName.clear();

            try {
                if (InternetConnection.checkConnection(getApplicationContext().getApplicationContext())) {
                    jsonStr = objcls.FunGetJuniorDetails(DbConnection.strCompID, DbConnection.strUserID);

                    // onPostExecute handles "nodata" like "TRUE". The spinner gets an empty
                    // adapter, and the button keeps answering "Select Employee".
                    if (jsonStr.equalsIgnoreCase("[]")) {
                        strResult = "nodata";
                        return strResult;
                    } else {
                        JSONArray jsonArray = new JSONArray(jsonStr);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // optString gives "" for a missing key. A row without EMPID therefore
                            // leaves strSelectedEmpId empty when picked, and the button refuses to
                            // send.
                            arrayEmployeeId.add(jsonObject.optString("EMPID"));
                            arrayEmployeeName.add(jsonObject.optString("EMPNAME"));
                        }
                        strResult = "TRUE";
                    }
                } else {
                    strResult = "NO_INTERNET";
                }

            } catch (Exception e) {
                e.printStackTrace();
                strResult = "CATCH";
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            progressBar.setVisibility(View.INVISIBLE);
            // Only an exception leaves the screen. A missing connection below only shows a toast
            // and leaves the spinner as it was.
            if (strResult.equalsIgnoreCase("CATCH")) {
                Toast.makeText(getApplicationContext(), "Something went wrong while retrieving Employee list", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (strResult.equalsIgnoreCase("NO_INTERNET")) {
                Toast.makeText(getApplicationContext(), "Internet not connected to get the Employee List", Toast.LENGTH_SHORT).show();
            } else {

                // Reached for both "TRUE" and "nodata".
                ArrayAdapter<String> spinnertypeAdapter = new ArrayAdapter<String>(
                        AssignTaskList.this, android.R.layout.simple_spinner_dropdown_item, arrayEmployeeName);
                spinnertypeAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_project.setAdapter(spinnertypeAdapter);

            }
        }
    }


    /**
     * Sends a transfer and maps the reply to "CATCH", "NO_INTERNET", "True", "False" or the raw
     * reply.
     */
    private class TransferTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            String strResult = "";
            ClsWebConnection objcls = new ClsWebConnection();
            try {

                if (InternetConnection.checkConnection(getApplicationContext().getApplicationContext())) {
                    // strings[0] is the task ID and strings[1] is the target employee ID, in the
                    // order showBottomSheetDialog passes them.
                    strResult = objcls.FunTransferTask(DbConnection.strCompID, strings[0], strings[1]);
                    // "NA" or an empty reply counts as failure. "true" and "false" in any case
                    // become "True" and "False". Any other reply passes through unchanged.
                    if (strResult.equalsIgnoreCase("NA") || strResult.equalsIgnoreCase("")) {
                        strResult = "CATCH";
                    } else if (strResult.equalsIgnoreCase("true")) {
                        strResult = "True";
                    } else if (strResult.equalsIgnoreCase("false")) {
                        strResult = "False";
                    }

                } else {
                    strResult = "NO_INTERNET";
                }

            } catch (Exception e) {
                e.printStackTrace();
                strResult = "CATCH";
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            progressBar.setVisibility(View.INVISIBLE);
            // CATCH closes this screen and opens the dashboard before the toast is shown.
            if (strResult.equalsIgnoreCase("CATCH")) {
                Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
            } else if (strResult.equalsIgnoreCase("NO_INTERNET")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
            } else if (strResult.equalsIgnoreCase("FALSE")) {
                Toast.makeText(getApplicationContext(), "Could not assign task. Try again later", Toast.LENGTH_SHORT).show();
            } else {
                // Reached for "True" and for any unmatched reply. The pending list is reloaded so
                // the transferred task's new state is fetched.
                new MyTaskAsync().execute();
                Toast.makeText(getApplicationContext(), "Task Transfered Successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
