/*
 * Shows two lists of early/late requests: the user's own requests under the "Request" tab, and
 * requests waiting for the user's decision under the "Approve" tab. Each list is loaded by its own
 * AsyncTask, which calls a ClsWebConnection method with DbConnection.strCompID and strUserID,
 * parses the JSON array with Gson into a static EarlyLateReqModel list and installs a fresh
 * adapter over it. Tapping a row opens a bottom sheet that reads the same static list by adapter
 * position. On an own request that is still pending, the sheet can cancel it, after which the
 * request list reloads. On an approve row, the sheet sends a True or False decision through
 * LeaveResponseAsync, which then reloads the approve list. With no connection the screen is
 * replaced by NoInternetPage; on a failed load it is replaced by NewDashBoard with the extra
 * "commingdash" set to "crash".
 */
package com.Ralviro.HRMS.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.EarlyLateReqModel;
import com.Ralviro.HRMS.Model.LeaveMessage;
import com.Ralviro.HRMS.R;
import com.amulyakhare.textdrawable.util.ColorGenerator;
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

/**
 * The request list is loaded as soon as the activity is created. The approve list is loaded only
 * when its tab is selected. Each load clears the list the current adapter holds, then replaces the
 * static field with a new parsed list. A row position is therefore only meaningful against the
 * list installed by the latest successful load.
 */
public class ApproveRequestEarlyLate extends AppCompatActivity {
    Toolbar toolbar;
    TabItem tabrequest,tabapprove;
    ProgressDialog dialog;
    ProgressBar progressBar;
    LinearLayout llnodata,llnodata1,llLeaveReq,llLeaveApprove;
    RecyclerView rvleavereq, rvleaveaccept;
    ArrayList<LeaveMessage> arrLeaveMessage = new ArrayList<>();
    String strClick = "";
    /**
     * Passed to both adapters. setAnimation reads this activity field to choose the ItemAnimation
     * type.
     */
    private int animation_type = 2;
    /**
     * The approve sheet sets this to "TRUE" or "False" just before starting LeaveResponseAsync.
     * Its onPreExecute compares it case-insensitively with "TRUE" to choose the progress message.
     */
    String Status = "";
    /**
     * The user's own requests. MyLeavAsync clears this list in onPreExecute and reassigns it with
     * Gson on the background thread. RecyclerAdapter and showBottomSheetDialogleaveapply read it
     * by position. Being static, it is shared by every instance of this activity.
     */
    private static ArrayList<EarlyLateReqModel> arrReferenceList = new ArrayList<>();
    /**
     * Requests awaiting the user's decision. It is filled by MyLeavAsyncAccept in the same way,
     * and read by RecyclerAdapterAccept and showBottomSheetDialogleaveacceptleave.
     */
    private static ArrayList<EarlyLateReqModel> arrReferenceList1 = new ArrayList<>();
    private boolean rotate = false;
    String strDatais = "";
    /**
     * The sheet currently on screen. Its button handlers dismiss it through this field, and its
     * dismiss listener sets the field back to null.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Behavior of the layout's own bottom_sheet view, bound in initComponent. Both sheet methods
     * collapse it when it is expanded, before showing a dialog sheet.
     */
    private BottomSheetBehavior mBehavior;
    private View bottom_sheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_request_early_late);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabrequest = (TabItem) findViewById(R.id.tabrequest);
        tabapprove = (TabItem) findViewById(R.id.tabapprove);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        llnodata1 = (LinearLayout) findViewById(R.id.llnodata1);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        rvleaveaccept = (RecyclerView) findViewById(R.id.rvleaveaccept);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);
        llLeaveApprove = (LinearLayout) findViewById(R.id.llLeaveApprove);

        setSupportActionBar(toolbar);
        // The add button opens ApplyEarlyLate and finishes this screen. Coming back needs a new
        // start of this activity, which reloads the request list in onCreate.
        FloatingActionButton fabadd = (FloatingActionButton) findViewById(R.id.fab_add);
        fabadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getApplicationContext(), ApplyEarlyLate.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // A GridLayoutManager with a span count of 1 lays rows out as a single column. It fits a
        // LinearLayoutManager variable because it extends that class.
        LinearLayoutManager linearLayoutManager1 = new GridLayoutManager(this,1);
        rvleavereq.setLayoutManager(linearLayoutManager1);
        linearLayoutManager1.setOrientation(LinearLayout.VERTICAL);
        // Adds 5 units of spacing around each row, as set by EqualSpacingItemDecoration.
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        // AsyncTask.execute runs onPreExecute at once on this thread, and that method uses
        // progressBar and rvleavereq. So both views must be bound above before this call.
        new MyLeavAsync().execute();

        // The approve list gets the same single-column layout and spacing. Its data is loaded only
        // from the tab listener in initComponent.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this,1);
        rvleaveaccept.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        rvleaveaccept.addItemDecoration(new EqualSpacingItemDecoration(5));
        initComponent();


    }
    /**
     * Binds the layout's bottom sheet behavior and switches between the two lists on tab
     * selection. It must run after the views used by the listener are bound in onCreate.
     */
    private void initComponent() {
        this.bottom_sheet = findViewById(R.id.bottom_sheet);
        this.mBehavior = BottomSheetBehavior.from(bottom_sheet);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by their visible text, ignoring case. A tab with any other text
                // changes nothing.
                if(tab.getText().toString().equalsIgnoreCase("Request"))
                {
                    llLeaveReq.setVisibility(View.VISIBLE);
                    llLeaveApprove.setVisibility(View.GONE);
                    strClick = "CompOff Request";
                    llnodata1.setVisibility(View.GONE);
                    // Each selection of the Request tab starts a fresh load, which clears the
                    // current rows first.
                    new MyLeavAsync().execute();
                }
                else
                    if(tab.getText().toString().equalsIgnoreCase("Approve"))
                    {
                        // execute runs onPreExecute immediately, so the progress bar shows and the
                        // approve rows are cleared before the visibility changes below.
                        new MyLeavAsyncAccept().execute();
                        llnodata.setVisibility(View.GONE);
                        llLeaveReq.setVisibility(View.GONE);
                        llLeaveApprove.setVisibility(View.VISIBLE);
                        strClick = "CompOff Approve";
                    }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab that is already selected does not reload either list.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    /**
     * Animates a row only when its position is greater than the highest position already animated,
     * so each position animates once as it first appears. lastPosition is shared by both lists and
     * only grows. For example, after rows 0 to 4 of one list have animated, rows 0 to 4 of the
     * other list are bound without animation. With on_attach true, ItemAnimation receives the row
     * position; otherwise it receives -1.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // Here you apply the animation when the view is bound
        if (position > lastPosition) {

            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity, and the dashboard is started after
        // it. A back key also reaches onKeyDown below, which calls this method and consumes the
        // key, so the default handling does not run it again.
        super.onBackPressed();
        Intent p = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(p);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onBackPressed so the dashboard is opened. The event is consumed
        // here and not passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Asks the server whether the user has pending leave, using FunCheckPendingLeave. A response
     * of "false" (any case) gives "nodata", and any other response gives "true". No connection
     * gives "nointernet", and an exception, including a null response, gives "catch".
     */
    private class LeaveBalance extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                if(InternetConnection.checkConnection(getApplicationContext().getApplicationContext()))
                {
                    String check = oClsWeb.FunCheckPendingLeave(DbConnection.strCompID,DbConnection.strUserID);
                    if(check.equalsIgnoreCase("false"))
                    {

                        return  "nodata";
                    }
                    else
                    {
                        return "true";
                    }
                }
                else
                {
                    return  "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "catch";
            }

        }

        @Override
        protected void onPostExecute(String result) {

            // Only "true" clears strDatais. "nodata", "nointernet" and "catch" all set the message
            // asking the user to contact a senior.
            if(result.equalsIgnoreCase("true")) {
                strDatais = "";
            }
            else
            {
                strDatais = "Please contact your senior to approve your pending leave";
            }
        }
    }
    /**
     * Sends the cancel for one transaction id on a plain background thread, using
     * ClsWebConnection.StrLocalCompanyId as the company value. The surrounding try covers only
     * creating and starting the thread; an exception thrown inside run is not caught by it.
     */
    public void funCancelLeave(final String strleavid){
        try {
            final ClsWebConnection oClsWeb = new ClsWebConnection();
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    String data = oClsWeb.FunCancleLEAck(ClsWebConnection.StrLocalCompanyId,strleavid);
                    // Only a response equal to "true", ignoring case, triggers a reload. Any other
                    // response leaves the list as it is, with no message.
                    if (data.equalsIgnoreCase("true")) {
                        // The reload is posted to the UI thread because AsyncTask.execute must be
                        // called on the main thread, and its onPreExecute touches views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new MyLeavAsync().execute();
                            }
                        });
                    }
                }
            });
            th.start();
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Starts at -1 so that position 0 counts as not yet animated.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    /**
     * Holds the row views of rowleave. The holder's own click handler does nothing; taps are
     * handled by the listener the adapter sets on lyt_parent.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView description;
        public TextView tvstatuss;
        public TextView tvdate;
        public TextView tvTime;
        CircularImageView imageemp;
        LinearLayout lyt_parent;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.name);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            description = (TextView) itemView.findViewById(R.id.description);
            tvstatuss = (TextView) itemView.findViewById(R.id.tvstatuss);
            imageemp = (CircularImageView) itemView.findViewById(R.id.imageemp);
            tvdate = (TextView) itemView.findViewById(R.id.tvdate);
        }

        @Override
        public void onClick(View view) {

        }
    }
    /**
     * Shows the user's own requests from the list object passed to the constructor. MyLeavAsync
     * builds a new adapter after each successful load instead of updating this one.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        ArrayList<EarlyLateReqModel> arrReferenceList = new ArrayList<>();
        private Context context;
        private int animation_type = 0;
        LayoutInflater inflater;

        public  RecyclerAdapter(Context context, ArrayList<EarlyLateReqModel> arrReferenceList1, int animation) {
            this.context = context;
            this.arrReferenceList = arrReferenceList1;
            this.animation_type = animation;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.rowleave, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            // The title line reads "date  | mode", so the separate date view is hidden below.
            holder.name.setText(arrReferenceList.get(position).getDate() + "  | " + arrReferenceList.get(position).getMode());
            holder.tvstatuss.setVisibility(View.VISIBLE);
            // ColorGenerator.MATERIAL derives a color from each key string. The fixed keys "A",
            // "D" and "C" therefore give the same pending, deny and cancel colors on every row.
            ColorGenerator generatorA = ColorGenerator.MATERIAL;
            int colorA = generatorA.getColor("A");
            int colorD = generatorA.getColor("D");
            int colorC = generatorA.getColor("C");
            generatorA.getColor("P");
            // Statuses are matched ignoring case, and a null status is shown as pending. A
            // non-null status outside these four leaves this holder's text and color as they were
            // from its previous binding.
            if (arrReferenceList.get(position).getStatus() != null) {
                if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Approve")) {
                    holder.tvstatuss.setText("Status : Accepted" + " (" + arrReferenceList.get(position).getDuration() + " )");
                    holder.tvstatuss.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                } else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Deny")) {
                    holder.tvstatuss.setText("Status : Deny" + " (" + arrReferenceList.get(position).getDuration() + " )");
                    holder.tvstatuss.setTextColor(colorD);
                } else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("cancel")) {
                    holder.tvstatuss.setText("Status : Canceled" + " (" + arrReferenceList.get(position).getDuration() + " )");
                    holder.tvstatuss.setTextColor(colorC);
                } else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Pending")) {
                    holder.tvstatuss.setText("Status : Pending" + " (" + arrReferenceList.get(position).getDuration() + " )");
                    holder.tvstatuss.setTextColor(colorA);
                }
            } else {
                holder.tvstatuss.setText("Status : Pending" + " (" + arrReferenceList.get(position).getDuration() + " )");
                holder.tvstatuss.setTextColor(colorA);
            }
            holder.tvdate.setVisibility(View.GONE);
            holder.description.setText(arrReferenceList.get(position).getDescription());
            // The image is loaded only for a non-empty path. An empty path shows
            // photo_female_1; a null path throws here.
            if (!arrReferenceList.get(position).getiMAGEPATH().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext())
                        .load(arrReferenceList.get(position).getiMAGEPATH())
                        .error(R.drawable.photo_female_1)
                        .into(holder.imageemp);
            } else {
                Glide.with(getApplicationContext()).clear(holder.imageemp);
                holder.imageemp.setImageResource(R.drawable.photo_female_1);
            }
            // The listener is set on every bind and captures this binding's position. The sheet
            // then reads the static request list at that index.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBottomSheetDialogleaveapply(position);
                }
            });
            // Called after every view is filled, so an animated row already shows its data.
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }
    /**
     * Holds the row views of rowleave1 for the approve list. As with RecyclerViewHolder, taps go
     * to the lyt_parent listener set by the adapter.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView description;
        public TextView tvstatuss;
        public TextView tvdate;
        public TextView tvTime;
        CircularImageView imageemp;
        LinearLayout lyt_parent;
        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.description);
            tvdate = (TextView) itemView.findViewById(R.id.tvdate);
            tvstatuss = (TextView) itemView.findViewById(R.id.tvstatuss);
            imageemp = (CircularImageView) itemView.findViewById(R.id.imageemp);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
        }

        @Override
        public void onClick(View view) {

        }
    }
    /**
     * Shows the requests awaiting the user's decision. Each row shows the employee name, then "(
     * duration ) mode", the description in the status view, and the date.
     */
    private class RecyclerAdapterAccept extends RecyclerView.Adapter<RecyclerViewHolder1> {

        ArrayList<EarlyLateReqModel> arrReferenceList1 = new ArrayList<>();
        private Context context;
        private int animation_type = 0;
        LayoutInflater inflater;

        public  RecyclerAdapterAccept(Context context, ArrayList<EarlyLateReqModel> arrReferenceList1, int animation) {
            this.context = context;
            this.arrReferenceList1 = arrReferenceList1;
            this.animation_type = animation;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public ApproveRequestEarlyLate.RecyclerViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.rowleave1, parent, false);
            RecyclerViewHolder1 holder = new RecyclerViewHolder1(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder1 holder, final int position) {
            holder.name.setText(arrReferenceList1.get(position).getEmpname());
            // For example, a duration "D" and a mode "M" give "( D ) M".
            holder.description.setText("( " + arrReferenceList1.get(position).getDuration() + " ) " + arrReferenceList1.get(position).getMode());
            holder.tvstatuss.setVisibility(View.VISIBLE);
            // Concatenating with "" turns a null description into the text "null" rather than
            // passing null to setText.
            holder.tvstatuss.setText("" + arrReferenceList1.get(position).getDescription());
            setAnimation(holder.itemView, position);
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the decision sheet for this row. The sheet reads the static approve
                    // list at the captured position.
                    showBottomSheetDialogleaveacceptleave(position);
                }
            });
            holder.tvdate.setText("" + arrReferenceList1.get(position).getDate());
            // An empty path shows photo_female_1 instead of loading.
            if (!arrReferenceList1.get(position).getiMAGEPATH().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext())
                        .load(arrReferenceList1.get(position).getiMAGEPATH())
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
     * Loads the user's own requests. onPreExecute empties the list the current adapter holds, so
     * old rows vanish while loading. doInBackground replaces the static field, and onPostExecute
     * installs a new adapter over the new list. It returns exactly one of "true", "nodata",
     * "nointernet" or "catch".
     */
    private class MyLeavAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            arrReferenceList.clear();
            // Without the notify, the adapter would still report its old row count against the now
            // empty list.
            if (rvleavereq.getAdapter() != null) rvleavereq.getAdapter().notifyDataSetChanged();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String data = oClsWeb.FunGetRequestLE(DbConnection.strCompID, DbConnection.strUserID);
                    // Only the exact body "[]", ignoring case, counts as no data. Every other body
                    // is handed to Gson.
                    if (data.equalsIgnoreCase("[]")) {
                        return "nodata";
                    } else {
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass carries the full
                        // List<EarlyLateReqModel> type, which a plain class literal cannot express
                        // because of type erasure.
                        arrReferenceList = gson.fromJson(data, new TypeToken<List<EarlyLateReqModel>>() {
                        }.getType());
                        return "true";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "catch";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // Each of the four result strings returned by doInBackground selects one branch.
            if (result.equalsIgnoreCase("true")) {
                RecyclerAdapter recyclerAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(recyclerAdapter);
                // A request list hidden by an earlier "nodata" result is shown again.
                rvleavereq.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);
                llnodata1.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                // With no connection, this screen finishes and NoInternetPage is started in its
                // place.
                Intent p = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(p);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
            else if (result.equalsIgnoreCase("nodata")) {
                // Hides the list and shows the request-side empty message, keeping the
                // approve-side message hidden.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
                llnodata1.setVisibility(View.GONE);

            }
            else if (result.equalsIgnoreCase("catch")) {
                // A failed load shows a toast, then replaces this screen with the dashboard,
                // marking the start with "commingdash" = "crash".
                Toast.makeText(ApproveRequestEarlyLate.this,
                        "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent p = new Intent(getApplicationContext(), NewDashBoard.class);
                p.putExtra("commingdash", "crash");
                finish();
                startActivity(p);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }

    }
    /**
     * Loads the requests awaiting the user's decision, following the same clear, parse and
     * new-adapter steps as MyLeavAsync. It fills the approve list and its views instead.
     */
    private class MyLeavAsyncAccept extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            arrReferenceList1.clear();
            if (rvleaveaccept.getAdapter() != null) rvleaveaccept.getAdapter().notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // Uses FunGetRequestLEJR with the same company and user ids as the request
                    // list.
                    String data = oClsWeb.FunGetRequestLEJR(DbConnection.strCompID, DbConnection.strUserID);
                    // Only the exact body "[]" is treated as no data, and an empty body as "catch".
                    // Anything else is parsed, and a malformed body ends in the catch branch.
                    if (data.equalsIgnoreCase("[]")) {
                        return "nodata";
                    } else if (data.equalsIgnoreCase("")) {
                        return "catch";
                    } else {
                        arrReferenceList1.clear();
                        Gson gson = new Gson();
                        arrReferenceList1 = gson.fromJson(data, new TypeToken<List<EarlyLateReqModel>>() {
                        }.getType());
                        return "true";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "catch";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // A successful load also hides the request-side empty message, so only the approve
            // list is visible.
            if (result.equalsIgnoreCase("true")) {
                RecyclerAdapterAccept recyclerAdapterAccept = new RecyclerAdapterAccept(getApplicationContext(), arrReferenceList1, animation_type);
                rvleaveaccept.setAdapter(recyclerAdapterAccept);
                rvleaveaccept.setVisibility(View.VISIBLE);
                llnodata1.setVisibility(View.GONE);
                llnodata.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                // Same handling as the request list: no connection replaces this screen with
                // NoInternetPage.
                Intent p = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(p);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
            else if (result.equalsIgnoreCase("nodata")) {
                // An empty approve list hides the approve view; the "true" branch shows it again.
                rvleaveaccept.setVisibility(View.GONE);
                llnodata1.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);
            }
            else if (result.equalsIgnoreCase("catch")) {
                // As with the request list, a failure ends this screen and opens the dashboard
                // with the crash extra.
                Toast.makeText(ApproveRequestEarlyLate.this,
                        "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent p = new Intent(getApplicationContext(), NewDashBoard.class);
                p.putExtra("commingdash", "crash");
                finish();
                startActivity(p);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }

    }
    /**
     * Sends one decision. params[0] is the decision text ("True" or "False"), and params[1] is the
     * transaction id. They are passed to FunSanctionLEAck after the company id in the order id,
     * then decision, followed by the user id. The response is reduced to "nodata" for "[]",
     * "catch" for an empty body or an exception, "nointernet" with no connection, and "true"
     * otherwise.
     */
    private class LeaveResponseAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // ProgressDialog.show with indeterminate true and cancelable false shows a spinner the
            // user cannot dismiss. It closes only in onPostExecute.
            if(Status.equalsIgnoreCase("TRUE")) {
                dialog = ProgressDialog.show(ApproveRequestEarlyLate.this, "Please wait", "Sanctioning Early Late.", true, false);
            }
            else
            {
                dialog = ProgressDialog.show(ApproveRequestEarlyLate.this, "Please wait", "Early Late.", true, false);
            }
        }
        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                if(InternetConnection.checkConnection(getApplicationContext().getApplicationContext()))
                {
                    String sendData = oClsWeb.FunSanctionLEAck(DbConnection.strCompID,params[1],
                            params[0], DbConnection.strUserID);
                    // Writes the raw response to the log under the tag "sendData".
                    Log.d("sendData",sendData);
                    if(sendData.equalsIgnoreCase("[]"))
                    {
                        return "nodata";
                    }
                    else if(sendData.equalsIgnoreCase(""))
                    {
                        return "catch";
                    }
                    else
                    {
                        return  "true";
                    }
                }
                else
                {
                    return "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "catch";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog was created in onPreExecute of this same task, so it is set by the time
            // this runs. Both "nodata" and "true" reload the approve list, so the decision just
            // sent disappears from view either way; "nointernet" and "catch" show an error and
            // reload it too.
            dialog.dismiss();
            if(result.equalsIgnoreCase("nodata"))
            {
                // onPostExecute already runs on the UI thread, so runOnUiThread runs this Runnable
                // immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MyLeavAsyncAccept().execute();
                    }
                });
            }
            else
                if(result.equalsIgnoreCase("true"))
                {
                    new MyLeavAsyncAccept().execute();
                }
                else
                {
                    Toast.makeText(ApproveRequestEarlyLate.this,
                            "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                    new MyLeavAsyncAccept().execute();
                }
        }
    }
    /**
     * Builds the sheet for the user's own request at pos, reading the static request list. Pending
     * requests, including those with a null status, show both buttons, and bt_details cancels the
     * request. Any other status hides both buttons, so the sheet is only informational.
     */
    private void showBottomSheetDialogleaveapply(final int pos) {
        // Collapses the layout's embedded bottom sheet before the dialog sheet is shown.
        if(mBehavior.getState() ==BottomSheetBehavior.STATE_EXPANDED)
        {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.sheet_basic, null);
        ((TextView)view.findViewById(R.id.tvleavetype)).setText(arrReferenceList.get(pos).getMode());
        // Uses the same status wording as the list row, without the duration. A status outside the
        // four known values leaves tvStatus as inflated.
        if(arrReferenceList.get(pos).getStatus()!=null){
            if(arrReferenceList.get(pos).getStatus().equalsIgnoreCase("Approve"))
            {
                ((TextView)view.findViewById(R.id.tvStatus)).setText("Status : Accepted");
            }
            else
                if(arrReferenceList.get(pos).getStatus().equalsIgnoreCase("Deny"))
                {
                    ((TextView)view.findViewById(R.id.tvStatus)).setText("Status : Deny");
                }
                else
                    if(arrReferenceList.get(pos).getStatus().equalsIgnoreCase("cancel"))
                    {
                        ((TextView)view.findViewById(R.id.tvStatus)).setText("Status : Canceled");
                    }
                    else
                        if(arrReferenceList.get(pos).getStatus().equalsIgnoreCase("Pending"))
                        {
                            ((TextView)view.findViewById(R.id.tvStatus)).setText("Status : Pending");
                        }
        }
        else
        {
            ((TextView)view.findViewById(R.id.tvStatus)).setText("Status : Pending");
        }
        ((TextView)view.findViewById(R.id.fromdate)).setText("Date : "+arrReferenceList.get(pos).getDate());
        ((TextView)view.findViewById(R.id.todate)).setText("Time : "+arrReferenceList.get(pos).getDuration());
        ((TextView)view.findViewById(R.id.tvleavecase)).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.tvreason)).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.tvdesc)).setText("Description :  " +arrReferenceList.get(pos).getDescription());
        // A missing status is shown as pending
        if(arrReferenceList.get(pos).getStatus() == null || arrReferenceList.get(pos).getStatus().equalsIgnoreCase("Pending"))
        {
            // Both buttons are visible only while the request can still be cancelled.
            view.findViewById(R.id.bt_close).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_details).setVisibility(View.VISIBLE);
        }
        else
        {
            view.findViewById(R.id.bt_close).setVisibility(View.GONE);
            view.findViewById(R.id.bt_details).setVisibility(View.GONE);
        }


        // bt_close only dismisses the sheet; nothing is sent.
        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        // Applies the same rule as above to bt_details, so its visibility does not change.
        if(arrReferenceList.get(pos).getStatus() != null && !arrReferenceList.get(pos).getStatus().equalsIgnoreCase("Pending"))
        {
            view.findViewById(R.id.bt_details).setVisibility(View.GONE);
        }
        else
        {
            view.findViewById(R.id.bt_details).setVisibility(View.VISIBLE);

        }
        // Sends the cancel for this row's transaction id, then closes the sheet at once. The list
        // reloads later, only if the server answers "true".
        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funCancelLeave(arrReferenceList.get(pos).gettRANSID());
                mBottomSheetDialog.dismiss();
            }
        });

        // A new dialog is created on every call and replaces the field. The button handlers above
        // dismiss whichever dialog the field holds when they are tapped.
        mBottomSheetDialog = new BottomSheetDialog(ApproveRequestEarlyLate.this);
        mBottomSheetDialog.setContentView(view);
        // On API 21 and above, the dialog window gets a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mBottomSheetDialog.show();
        // The listener is attached after show. Clearing the field on dismiss means a finished
        // sheet is no longer referenced from here.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }
    /**
     * Builds the decision sheet for the request at pos in the static approve list. It shows name,
     * mode, date, duration and description. Both buttons send a decision and close the sheet.
     */
    private void showBottomSheetDialogleaveacceptleave(final int pos) {
        if(mBehavior.getState() ==BottomSheetBehavior.STATE_EXPANDED)
        {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.sheet_basic_acceptleave, null);
        ((TextView)view.findViewById(R.id.tvName)).setText(""+arrReferenceList1.get(pos).getEmpname());
        ((TextView)view.findViewById(R.id.tvleavetype)).setText("Mode : "+arrReferenceList1.get(pos).getMode());
        ((TextView)view.findViewById(R.id.fromdate)).setText("Date : "+arrReferenceList1.get(pos).getDate());
        ((TextView)view.findViewById(R.id.todate)).setText("Time : "+arrReferenceList1.get(pos).getDuration());
        ((TextView)view.findViewById(R.id.tvreason)).setText("Description : "+arrReferenceList1.get(pos).getDescription());
        ((TextView)view.findViewById(R.id.tvleavecase)).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.tvdesc)).setVisibility(View.GONE);


        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status is set before execute because execute runs onPreExecute right away, and
                // that method reads Status for the dialog message.
                Status = "False";
                // The transaction id is read from the static list at tap time, using the position
                // captured when the row was bound.
                new LeaveResponseAsync().execute("False",arrReferenceList1.get(pos).gettRANSID());
                mBottomSheetDialog.dismiss();
            }
        });

        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bt_details sends "True", which shows the "Sanctioning Early Late." progress
                // message while the request runs.
                Status = "TRUE";
                new LeaveResponseAsync().execute("True",arrReferenceList1.get(pos).gettRANSID());
                mBottomSheetDialog.dismiss();
            }
        });
        // As in the other sheet, each call creates a new dialog that replaces the field, which is
        // cleared again on dismiss.
        mBottomSheetDialog = new BottomSheetDialog(ApproveRequestEarlyLate.this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }
}
