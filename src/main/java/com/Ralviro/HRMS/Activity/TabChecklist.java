/*
 * Shows the checklist items for the date held in DbConnection.strselectdate in two tabs: pending
 * items, fetched with the flag "false", and completed items, fetched with "true". Each fetch runs
 * in its own AsyncTask, parses the reply with Gson into a static list, and then builds a fresh
 * adapter for that list. Tapping a pending row opens a remark sheet whose submit sends the item's
 * transid and the remark, then reloads the pending tab. Tapping a completed row only stores its
 * transid in strTaskID, which the employee-picker sheet later sends with the chosen junior's id to
 * transfer the task. No connection routes to NoInternetPage, and an exception routes to
 * NewDashBoard with the extra "commingdash" set to "crash".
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.CheckListModel;
import com.Ralviro.HRMS.Model.LeaveMessage;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabChecklist extends AppCompatActivity {

    /**
     * rvleavereq lists pending items and rvleaveaccept lists completed ones; each gets a new
     * adapter after every successful fetch.
     */
    RecyclerView rvleavereq, rvleaveaccept;
    /**
     * llLeaveReq and llLeaveApprove wrap the two tab bodies and are swapped by the tab listener;
     * llnodata and llnodata1 are the empty-state views for the pending and completed lists.
     */
    LinearLayout llLeaveReq, llLeaveApprove, llnodata, llnodata1;
    ProgressBar progressBar;
    TabItem tabrequest, tabapprove;
    Toolbar toolbar;
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    ProgressDialog dialog;
    Spinner spinner_project;
    TextView tvtoolbardetails;
    /**
     * Copied once in onCreate and sent by both fetch tasks, so a later change to
     * DbConnection.strselectdate does not reach this screen until it is created again.
     */
    String strDate = "";
    /**
     * Static lists, so they are shared by every instance of this activity; the fetch tasks replace
     * these references with Gson's result rather than filling them in place.
     */
    private static ArrayList<CheckListModel> arrReferenceList = new ArrayList<CheckListModel>();
    private static ArrayList<CheckListModel> arrReferenceList1 = new ArrayList<CheckListModel>();
    ArrayList<LeaveMessage> arrLeaveMessage = new ArrayList<>();
    /**
     * Records the last tab chosen, "Pending" or "Complete"; only the tab listener writes it.
     */
    String strClick = "";
    /**
     * Set when a completed row is tapped and read by the Add Task button in showBottomSheetDialog;
     * it stays empty until such a tap.
     */
    String strTaskID = "";
    /**
     * Passed to RecyclerAdapter and on to ItemAnimation.animate through setAnimation.
     */
    private int animation_type = 2;
    String Status = "";
    private boolean rotate = false;

    /**
     * Parallel lists filled in the same loop by loadJunior, so index i in one matches index i in
     * the other and the spinner position indexes both.
     */
    private ArrayList<String> arrayEmployeeId = new ArrayList<String>();
    private ArrayList<String> arrayEmployeeName = new ArrayList<String>();
    String strSelectedEmpId = "", strSelectedName = "";

    /**
     * Highest row position that has already been animated; starting at -1 lets row 0 animate on
     * the first bind.
     */
    private int lastPosition = -1;
    /**
     * Stays true in this class, so setAnimation always passes the row position to
     * ItemAnimation.animate instead of -1.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_checklist);

        // The persistent bottom sheet's behaviour is only checked and collapsed before either
        // dialog sheet opens.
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
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);

        setSupportActionBar(toolbar);

        // The title and strDate both come from the same static date at creation.
        tvtoolbardetails.setText("Checklist of "+DbConnection.strselectdate);
        strDate = DbConnection.strselectdate;


        // A GridLayoutManager with span 1 and vertical orientation lays the rows out as a single
        // column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        ((GridLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        // The pending list starts loading here, before the tab listener exists, so the first view
        // of the pending tab does not depend on a tab event.
        new MyTaskAsync().execute();


        // The completed list gets its layout now but loads only when the "Complete" tab is
        // selected.
        RecyclerView.LayoutManager mLayoutManager1 = new GridLayoutManager(this, 1);
        rvleaveaccept.setLayoutManager(mLayoutManager1);
        ((GridLayoutManager) mLayoutManager1).setOrientation(LinearLayoutManager.VERTICAL);
        rvleaveaccept.addItemDecoration(new EqualSpacingItemDecoration(5));

        initComponent();
    }

    /**
     * Loads the pending items for strDate and drives the pending list and its empty view.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Clears the shared list before the fetch starts and tells the adapter still bound to
            // it, which shows no rows until the new adapter is set.
            arrReferenceList.clear();
            if (rvleavereq.getAdapter() != null) {
                rvleavereq.getAdapter().notifyDataSetChanged();
            }
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(TabChecklist.this.getApplicationContext())) {

                    // The last argument "false" asks for items not yet completed;
                    // MyLeavAsyncAccept sends "true" for completed ones.
                    String strRes = oClsWeb.FunGetChecklistDateDetail(DbConnection.strCompID, DbConnection.strUserID, strDate,"false");
                    // Only "[]" or an empty reply counts as empty. Any other reply, including an
                    // empty array with whitespace, goes to Gson. If Gson fails, the task ends as
                    // "catch".
                    if (strRes.equalsIgnoreCase("[]") || strRes.equalsIgnoreCase("")) {
                        return "nodata";
                    } else {
                        Type type = new TypeToken<List<CheckListModel>>() {}.getType();
                        Gson gson = new Gson();
                        // Replaces the static list reference; the row click handler reads this
                        // same field, so its indexes match the adapter built in onPostExecute.
                        arrReferenceList = gson.fromJson(strRes, type);
                        return "true";
                    }
                }else {
                    return "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "catch";
            }
        }

        /**
         * Maps the four result strings from doInBackground to the UI: "true" shows the list,
         * "nodata" shows llnodata, "nointernet" and "catch" leave this screen.
         */
        protected void onPostExecute(String strResult) {
            progressBar.setVisibility(View.GONE);
            if (strResult.equalsIgnoreCase("true")) {
                // Built with the application context; the adapter holds the list reference passed
                // here.
                RecyclerAdapter mAdapter = new RecyclerAdapter(TabChecklist.this.getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(mAdapter);
                rvleavereq.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);
                llnodata1.setVisibility(View.GONE);
            } else if (strResult.equalsIgnoreCase("nointernet")) {
                // The activity finishes before NoInternetPage starts, so backing out of that page
                // does not return here.
                Intent npg = new Intent(TabChecklist.this.getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(npg);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }else if (strResult.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
                llnodata1.setVisibility(View.GONE);
            }  else if (strResult.equalsIgnoreCase("catch")) {
                // Any exception in the fetch or parse ends here: a toast, then NewDashBoard with
                // "commingdash" = "crash".
                Toast.makeText(TabChecklist.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent dashboardopen = new Intent(TabChecklist.this.getApplicationContext(), NewDashBoard.class);
                dashboardopen.putExtra("commingdash", "crash");
                finish();
                startActivity(dashboardopen);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }


    /**
     * Holder for pending rows; only name, lyt_parent and imageemp are looked up, so tvTime,
     * description and ratingbar stay null in this holder.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, tvTime, description;
        CircularImageView imageemp;
        LinearLayout lyt_parent;
        AppCompatRatingBar ratingbar;

        public RecyclerViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            name = view.findViewById(R.id.name);
            lyt_parent = view.findViewById(R.id.lyt_parent);
            imageemp = view.findViewById(R.id.imageemp);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition is the row index in the static arrReferenceList, which opens the
            // remark sheet for that item.
            showBottomSheetDialogDeny(getLayoutPosition());
        }
    }

    /**
     * The arrReferenceList field here shadows the activity's static list and holds whichever list
     * the constructor receives.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        LayoutInflater inflater;
        ArrayList<CheckListModel> arrReferenceList = new ArrayList<CheckListModel>();
        private Context context;
        private int animation_type = 0;

        public RecyclerAdapter(Context context, ArrayList<CheckListModel> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View mView = inflater.inflate(R.layout.pendingcheck, viewGroup, false);
            RecyclerViewHolder mViewHolder = new RecyclerViewHolder(mView);
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            // Only the checklist text is bound; the row's image view is left as the layout defines
            // it.
            holder.name.setText(arrReferenceList.get(position).getChecklist());
            // Pending rows animate through setAnimation; the completed adapter does not call it.
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    /**
     * Finds the bottom sheet again and attaches the tab listener that switches between the two
     * lists.
     */
    private void initComponent() {
        // get the bottom sheet view
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are told apart by label text, compared without case; a tab labelled
                // anything other than "Pending" or "Complete" does nothing.
                if (tab.getText().toString().equalsIgnoreCase("Pending") ) {
                    llLeaveReq.setVisibility(View.VISIBLE);
                    llLeaveApprove.setVisibility(View.GONE);
                    strClick = "Pending";
                    llnodata1.setVisibility(View.GONE);
                    // Each selection of the tab fetches again rather than reusing the last result.
                    new MyTaskAsync().execute();
                } else if (tab.getText().toString().equalsIgnoreCase("Complete")) {
                    // Hiding llnodata stops the pending empty view from showing under the
                    // completed tab.
                    new MyLeavAsyncAccept().execute();
                    llnodata.setVisibility(View.GONE);
                    llLeaveReq.setVisibility(View.GONE);
                    llLeaveApprove.setVisibility(View.VISIBLE);
                    strClick = "Complete";
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the current tab does nothing, so it does not reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds and shows a new remark dialog for the pending item at position; the remark must not
     * be empty before it is sent.
     */
    private void showBottomSheetDialogDeny(int position) {
        // Collapses the persistent sheet first so it does not stay open behind the dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.rowremark, null);
        final TextInputEditText etremark = view.findViewById(R.id.etremark);

        final TextView name = view.findViewById(R.id.name);
        name.setText("Remark");
        final int pos = position;
        view.findViewById(R.id.bt_close).setOnClickListener(new  View.OnClickListener() {
            @Override public void onClick(View view) { mBottomSheetDialog.hide(); }
        });

        view.findViewById(R.id.btnreject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transid is read from the static list when the button is tapped, not when the
                // dialog was opened.
                String strleaveid = arrReferenceList.get(pos).getTransid();
                if (!etremark.getText().toString().equalsIgnoreCase("")) {
                    // Sends the transid first and the remark second; SubmitApproval reads them as
                    // params[0] and params[1].
                    new SubmitApproval().execute(strleaveid, etremark.getText().toString());
                    // hide() does not dismiss the dialog, so the dismiss listener does not run and
                    // mBottomSheetDialog stays set.
                    mBottomSheetDialog.hide();
                }else {
                    Toast.makeText(TabChecklist.this, "Enter remark", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A new dialog is created on every call and replaces the one held in mBottomSheetDialog.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Clears the field when the dialog is dismissed.
            @Override
            public void onDismiss(DialogInterface dialog) { mBottomSheetDialog = null; }
        });
        // The view has a parent only after setContentView, so this lookup must come after that
        // call; the transparent background shows the row layout's own shape.
        View parent = ((View) view.getParent());
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();

    }



    /**
     * Sends a remark for one checklist item and reloads the pending list when the server answers
     * "True" in any case.
     */
    private class SubmitApproval extends AsyncTask<String, String, String> {
        ClsWebConnection oClsWeb = new ClsWebConnection();
        @Override protected void onPreExecute() { super.onPreExecute(); }
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the item's transid and params[1] the remark text, in the order
            // showBottomSheetDialogDeny passes them.
            return oClsWeb.FunSetChecklist(DbConnection.strCompID, DbConnection.strUserID, params[0], params[1]);
        }
        @Override protected void onPostExecute(String result) {
            // A successful reply reloads the pending list; any other reply shows a toast and
            // leaves the list as it is.
            if (result.equalsIgnoreCase("True")){
                new MyTaskAsync().execute();
            }else {
                Toast.makeText(getApplicationContext(), "Not added ", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Same flow as MyTaskAsync for completed items: flag "true", the static arrReferenceList1, and
     * llnodata1 as the empty view, with no progress bar.
     */
    private class MyLeavAsyncAccept extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Clears the shared list and refreshes any bound adapter so old rows are gone while
            // the fetch runs.
            arrReferenceList1.clear();
            if (rvleaveaccept.getAdapter() != null) {
                rvleaveaccept.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(TabChecklist.this.getApplicationContext())) {
                    String strRes = oClsWeb.FunGetChecklistDateDetail(DbConnection.strCompID, DbConnection.strUserID, strDate,"true");
                    // As in the pending fetch, only an exact "[]" or an empty reply counts as no
                    // data.
                    if (strRes.equalsIgnoreCase("[]") || strRes.equalsIgnoreCase("")) {
                        return "nodata";
                    } else {
                        Type type = new TypeToken<List<CheckListModel>>() {}.getType();
                        Gson gson = new Gson();
                        arrReferenceList1 = gson.fromJson(strRes, type);
                        return "true";
                    }
                } else {
                    return "nointernet";
                }
            }catch (Exception e) {
                e.printStackTrace();
                return "catch";
            }
        }

        /**
         * Uses the same four result strings as the pending task, with the completed list's views.
         */
        protected void onPostExecute(String strResult) {
            if (strResult.equalsIgnoreCase("true")) {
                RecyclerAdapterAccept mAdapter = new RecyclerAdapterAccept(TabChecklist.this.getApplicationContext(), arrReferenceList1, animation_type);
                rvleaveaccept.setAdapter(mAdapter);
                rvleaveaccept.setVisibility(View.VISIBLE);
                llnodata1.setVisibility(View.GONE);
                llnodata.setVisibility(View.GONE);
            } else if (strResult.equalsIgnoreCase("nointernet")) {
                Intent npg = new Intent(TabChecklist.this.getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(npg);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }else if (strResult.equalsIgnoreCase("nodata")) {
                rvleaveaccept.setVisibility(View.GONE);
                llnodata1.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);
            } else if (strResult.equalsIgnoreCase("catch")) {
                Toast.makeText(TabChecklist.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent dashboardopen = new Intent(TabChecklist.this.getApplicationContext(), NewDashBoard.class);
                dashboardopen.putExtra("commingdash", "crash");
                finish();
                startActivity(dashboardopen);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    /**
     * Holder for completed rows; it binds name, lyt_parent, tvDate and description, while
     * imageemp, tvTime and ratingbar stay null.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, tvTime, description,tvDate;
        LinearLayout lyt_parent;
        CircularImageView imageemp;
        AppCompatRatingBar ratingbar;

        public RecyclerViewHolder1(View view) {
            super(view);
            view.setOnClickListener(this);
            name = view.findViewById(R.id.name);
            lyt_parent = view.findViewById(R.id.lyt_parent);
            tvDate = view.findViewById(R.id.tvDate);
            description = view.findViewById(R.id.description);
        }

        @Override
        public void onClick(View view) {
            // The tap only records the item's transid for a later transfer and changes nothing on
            // screen.
            strTaskID = arrReferenceList1.get(getLayoutPosition()).getTransid();
        }
    }

    /**
     * Its arrReferenceList1 field holds the list passed to the constructor and shadows the
     * activity's static list of the same name.
     */
    private class RecyclerAdapterAccept extends RecyclerView.Adapter<RecyclerViewHolder1> {
        LayoutInflater inflater;
        ArrayList<CheckListModel> arrReferenceList1 = new ArrayList<CheckListModel>();
        private Context context;
        private int animation_type = 0;

        public RecyclerAdapterAccept(Context context, ArrayList<CheckListModel> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList1 = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View mView = inflater.inflate(R.layout.ceckrow, viewGroup, false);
            RecyclerViewHolder1 mViewHolder = new RecyclerViewHolder1(mView);
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder1 holder, int position) {
            holder.name.setText(arrReferenceList1.get(position).getChecklist());
            // Shows the close date after a fixed "Completed on  " prefix, for example "Completed
            // on  " followed by the closedate value.
            holder.tvDate.setText("Completed on  "+arrReferenceList1.get(position).getClosedate());
        }

        @Override
        public int getItemCount() {
            return arrReferenceList1.size();
        }
    }

    /**
     * Animates a row only the first time a position beyond lastPosition is bound: binding rows 0
     * to 4 animates each and leaves lastPosition at 4, scrolling back to row 2 animates nothing,
     * and row 5 animates next. lastPosition is kept across new adapters, so after a reload only
     * positions past the old highest are animated.
     */
    private void setAnimation (View view,int position) {
        if (position > lastPosition){
            ItemAnimation.animate(view, (on_attach ? position: -1), animation_type);
            lastPosition = position;
        }
    }

    /**
     * After the default back handling, it finishes this screen and opens NewDashBoard with a slide
     * transition.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(i);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled here and is not passed on to super.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a dialog for choosing a junior employee; its Add Task button sends strTaskID together
     * with the chosen employee id to TransferTask.
     */
    private void showBottomSheetDialog() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.dialogaddmytask, null);
        // The task description, hour and heading views are hidden, so the dialog shows only the
        // title, the spinner and the buttons.
        EditText taskDescription = view.findViewById(R.id.taskDescription);
        spinner_project =  view.findViewById(R.id.spinner_project);
        TextView tvhour = view.findViewById(R.id.tvhour);

        TextView tvhead = view.findViewById(R.id.tvhead);
        tvhead.setVisibility(View.GONE);
        // The spinner gets its adapter only when loadJunior finishes. Until then no employee is
        // selected and strSelectedEmpId stays empty.
        strSelectedEmpId = "";
        strSelectedName = "";
        // Starts loading the employee list while the dialog is still being built; the spinner is
        // empty until that task finishes.
        new loadJunior().execute();
        tvhour.setVisibility(View.GONE);

        final TextView name = view.findViewById(R.id.name);
        name.setText("Select Employee");
        taskDescription.setVisibility(View.GONE);
        spinner_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position indexes both parallel lists, so the id and the name come
                // from the same employee.
                strSelectedEmpId = arrayEmployeeId.get(i);
                strSelectedName = arrayEmployeeName.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        view.findViewById(R.id.bt_close).setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide() keeps the dialog object, and mBottomSheetDialog is not cleared here.
                mBottomSheetDialog.hide();
            }
        });

        view.findViewById(R.id.btnAddTask).setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends strTaskID and strSelectedEmpId as they are at the moment of the tap;
                // nothing is sent while no employee has been selected.
                if (strSelectedEmpId.equalsIgnoreCase("")) {
                    Toast.makeText(TabChecklist.this, "Select Employee", Toast.LENGTH_SHORT).show();
                    return;
                }
                new TransferTask().execute(strTaskID, strSelectedEmpId);
                // cancel() dismisses the dialog, so the dismiss listener below clears
                // mBottomSheetDialog.
                mBottomSheetDialog.cancel();
            }
        });

        // As in the remark dialog, the content is set first so the parent lookup below finds the
        // sheet container.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
        View parent = ((View) view.getParent());
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
    }


    /**
     * Sends a transfer request with params[0] as the task id and params[1] as the employee id,
     * then reports the result in a toast.
     */
    private class TransferTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(TabChecklist.this.getApplicationContext().getApplicationContext())) {
                    String strRes = oClsWeb.FunTransferTask(DbConnection.strCompID, params[0], params[1]);
                    // Any reply other than "NA" or empty is returned unchanged: "true" goes to the
                    // success branch of onPostExecute and "false" to the FALSE branch. In the else
                    // branch strRes is "NA" or empty, so the result there is "CATCH".
                    if(!strRes.equalsIgnoreCase("NA") && !strRes.equalsIgnoreCase("")) {
                        return strRes;
                    } else {
                        if (strRes.equalsIgnoreCase("true")){
                            return "True";
                        } else if (strRes.equalsIgnoreCase("false")){
                            return "False";
                        } else {
                            return "CATCH";
                        }
                    }
                } else {
                    return "NO_INTERNET";
                }
            }  catch (Exception e) {
                e.printStackTrace();
                return "CATCH";
            }
        }
        /**
         * "CATCH" returns to NewDashBoard, "NO_INTERNET" and "FALSE" only show a toast, and any
         * other result counts as success and reloads the pending list.
         */
        protected void onPostExecute(String strResult) {
            progressBar.setVisibility(View.INVISIBLE);
            if (strResult.equalsIgnoreCase("CATCH")) {
                Intent dashboardopen = new Intent(TabChecklist.this.getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(dashboardopen);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                Toast.makeText(TabChecklist.this.getApplicationContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
            }else if(strResult.equalsIgnoreCase("NO_INTERNET")){
                Toast.makeText(TabChecklist.this.getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
            }else if(strResult.equalsIgnoreCase("FALSE")){
                Toast.makeText(TabChecklist.this.getApplicationContext(),"Could not assign task. Try again later", Toast.LENGTH_SHORT).show();
            }else{
                new MyTaskAsync().execute();
                Toast.makeText(TabChecklist.this.getApplicationContext(), "Task Transfered Successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the parallel employee id and name lists from the server and then gives the picker
     * spinner an adapter over the names.
     */
    private class loadJunior extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWeb = new ClsWebConnection();
            // Both lists are cleared before the fetch, so a failed load leaves them empty instead
            // of holding the previous results.
            arrayEmployeeId.clear();
            arrayEmployeeName.clear();
            try {
                if (InternetConnection.checkConnection(TabChecklist.this.getApplicationContext().getApplicationContext())) {
                    String strRes = oClsWeb.FunGetJuniorDetails(DbConnection.strCompID, DbConnection.strUserID);
                    // An exact "[]" returns "nodata", which falls to the final branch of
                    // onPostExecute and sets an adapter over the empty name list.
                    if (strRes.equalsIgnoreCase("[]")) {
                        return "nodata";
                    }else {
                        // optString returns an empty string for a missing key, so an entry without
                        // EMPID still adds an item and keeps the two lists aligned.
                        JSONArray jsonArr = new JSONArray(strRes);
                        for (int i = 0; i < jsonArr.length(); i++){
                            JSONObject json = jsonArr.getJSONObject(i);
                            arrayEmployeeId.add(json.optString("EMPID"));
                            arrayEmployeeName.add(json.optString("EMPNAME"));
                        }
                        return "TRUE";
                    }
                } else {
                    return "NO_INTERNET";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "CATCH";
            }
        }
        /**
         * Only "CATCH" leaves this screen; "NO_INTERNET" shows a toast and leaves the spinner
         * without an adapter.
         */
        protected void onPostExecute(String strResult) {
            progressBar.setVisibility(View.INVISIBLE);
            if (strResult.equalsIgnoreCase("CATCH")) {
                Toast.makeText(TabChecklist.this.getApplicationContext(), "Something went wrong while retrieving Employee list", Toast.LENGTH_SHORT).show();
                Intent dashboardopen = new Intent(TabChecklist.this.getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(dashboardopen);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if(strResult.equalsIgnoreCase("NO_INTERNET")){
                Toast.makeText(TabChecklist.this.getApplicationContext(), "Internet not connected to get the Employee List", Toast.LENGTH_SHORT).show();
            }else {
                // The adapter uses the names list in the same order as arrayEmployeeId, which the
                // selection listener depends on.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(TabChecklist.this, android.R.layout.simple_spinner_dropdown_item, arrayEmployeeName);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_project.setAdapter(adapter);
            }
        }
    }
}
