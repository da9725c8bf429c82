/*
 * Shows two lists for the signed-in user, their own leave requests and leave requests waiting for
 * their approval, each fetched as JSON from ClsWebConnection with the company and user ids kept in
 * DbConnection. onCreate starts a pending-leave check and the approval list, and choosing a tab
 * reloads the matching list through its AsyncTask, which swaps the shared static list and builds a
 * fresh adapter. Tapping a row opens a bottom sheet that reads the same list by position. From a
 * request sheet a pending leave can be cancelled; from an approval sheet LeaveResponseAsync
 * approves or denies, may offer a WhatsApp notice, and then reloads the approval list.
 */
package com.Ralviro.HRMS.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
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

import androidx.appcompat.app.AlertDialog;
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
import com.Ralviro.HRMS.Extra.ViewAnimation;
import com.Ralviro.HRMS.Model.LeaveAcceptModel;
import com.Ralviro.HRMS.Model.LeaveMessage;
import com.Ralviro.HRMS.Model.LeveReqModel;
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
 * Activity for both tabs; its async tasks, adapters and bottom sheets share the list fields below,
 * so a list must be reloaded before positions from an older binding are used again.
 */
public class ApproveAcceptLeaveG extends AppCompatActivity {
    Toolbar toolbar;

    /**
     * Static list of the user's own requests, cleared in MyLeavAsync.onPreExecute and replaced by
     * the parsed reply in doInBackground. RecyclerAdapter and the request sheet index into it by
     * row position.
     */
    private static ArrayList<LeveReqModel> arrReferenceList = new ArrayList<>();
    /**
     * Static list of requests to approve, managed by MyLeavAsyncAccept the same way and read by
     * RecyclerAdapterAccept and the approval sheet.
     */
    private static ArrayList<LeaveAcceptModel> arrReferenceList1 = new ArrayList<>();
    ProgressBar progressBar;
    TabItem tabrequest, tabapprove;
    LinearLayout llnodata, llnodata1;
    RecyclerView rvleavereq, rvleaveaccept;
    LinearLayout llLeaveReq, llLeaveApprove;
    /**
     * Entries parsed from the approve or deny reply; only index 0 is read, for the mobile number
     * and message text.
     */
    ArrayList<LeaveMessage> arrLeaveMessage = new ArrayList<>();
    /**
     * Label of the last selected tab, "Request" or "Approve", written in the tab listener.
     */
    String strClick = "";
    /**
     * Passed to both adapters and read directly by setAnimation for every row.
     */
    private int animation_type = 2;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    /**
     * Set to "TRUE" or "False" just before LeaveResponseAsync runs, so its onPreExecute can pick
     * the progress text; the comparison ignores case.
     */
    String Status = "";
    /**
     * Progress dialog opened in LeaveResponseAsync.onPreExecute and dismissed in its
     * onPostExecute.
     */
    ProgressDialog dialog;

    /**
     * True while the two small action buttons are expanded; flipped on each tap of fab_add.
     */
    private boolean rotate = false;
    /**
     * Empty means the apply buttons open ApplyLeave at once; otherwise it holds the alert text
     * shown first. LeaveBalance sets it once its reply arrives, so before that it is still empty.
     */
    String strDatais = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up after setContentView and before any task starts, because every task
        // callback touches progressBar, the lists or the no-data layouts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_accept_leave_g);
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);

        tabrequest = findViewById(R.id.tabrequest);
        tabapprove = findViewById(R.id.tabapprove);

        llnodata = findViewById(R.id.llnodata);
        llnodata1 = findViewById(R.id.llnodata1);

        rvleavereq = findViewById(R.id.rvleavereq);
        rvleaveaccept = findViewById(R.id.rvleaveaccept);

        llLeaveReq = findViewById(R.id.llLeaveReq);
        llLeaveApprove = findViewById(R.id.llLeaveApprove);


        setSupportActionBar(toolbar);
        toolbar.setTitle(DbConnection.strUserName);

        final FloatingActionButton fab_mic = findViewById(R.id.fab_mic);
        final FloatingActionButton fab_call = findViewById(R.id.fab_call);

        // Both small buttons start hidden and appear only after fab_add is tapped.
        ViewAnimation.initShowOut(fab_mic);
        ViewAnimation.initShowOut(fab_call);

        // Starts the pending-leave check that decides whether applying for leave first shows an
        // alert.
        new LeaveBalance().execute();

        FloatingActionButton fab_add = findViewById(R.id.fab_add);
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rotateFab gets the new expanded state and its return value is stored, so the
                // next tap toggles from whatever it reports.
                rotate = ViewAnimation.rotateFab(v, !rotate);
                if (rotate) {
                    ViewAnimation.showIn(fab_mic);
                    ViewAnimation.showIn(fab_call);
                } else {
                    ViewAnimation.showOut(fab_mic);
                    ViewAnimation.showOut(fab_call);
                }
            }
        });

        fab_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Full-day leave is recorded in the static DbConnection field before ApplyLeave
                // opens; fab_call does the same with "Half day".
                DbConnection.strleavetype = "Full day";
                try {
                    // With no pending-leave warning, ApplyLeave opens straight away and this
                    // screen finishes. With a warning, the alert's OK button opens ApplyLeave the
                    // same way, so the alert only informs and never blocks.
                    if (strDatais.equalsIgnoreCase("")) {
                        Intent intent = new Intent(getApplicationContext(), ApplyLeave.class);

                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        finish();
                    } else {
                        new AlertDialog.Builder(ApproveAcceptLeaveG.this)
                                .setTitle("Alert !")
                                .setMessage(strDatais)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent intent = new Intent(getApplicationContext(), ApplyLeave.class);

                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                        finish();
                                    }})
                                .show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        fab_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as fab_mic, except the leave type stored is "Half day".
                DbConnection.strleavetype = "Half day";
                try {
                    if (strDatais.equalsIgnoreCase("")) {
                        Intent intent = new Intent(getApplicationContext(), ApplyLeave.class);

                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        finish();
                    } else {
                        new AlertDialog.Builder(ApproveAcceptLeaveG.this)
                                .setTitle("Alert !")
                                .setMessage(strDatais)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent intent = new Intent(getApplicationContext(), ApplyLeave.class);

                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                        finish();
                                    }})
                                .show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // A GridLayoutManager with one span is a LinearLayoutManager subclass, so this gives a
        // single vertical column. Setting the orientation after attaching still applies, because
        // the manager keeps its settings.
        LinearLayoutManager manager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        // Only the approval list loads at start; the request list first loads when the Request tab
        // is selected.
        new MyLeavAsyncAccept().execute();

        LinearLayoutManager manager1 = new GridLayoutManager(this, 1);
        rvleaveaccept.setLayoutManager(manager1);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        // The approval list gets the same single-column layout and spacing. Its adapter is set
        // later by MyLeavAsyncAccept once data arrives.
        rvleaveaccept.addItemDecoration(new EqualSpacingItemDecoration(5));

        // Must run after the view lookups, since the tab listener shows and hides llLeaveReq,
        // llLeaveApprove and the no-data layouts.
        initComponent();


    }

    /**
     * Binds the persistent bottom sheet's behavior, which both sheet methods collapse before
     * opening a dialog sheet, and wires tab selection to list reloads.
     */
    private void initComponent() {
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by their shown text, ignoring case, so the layout's tab labels
                // must read "Request" and "Approve" for either branch to run.
                if (tab.getText().toString().equalsIgnoreCase("Request")) {
                    llLeaveReq.setVisibility(View.VISIBLE);
                    llLeaveApprove.setVisibility(View.GONE);
                    strClick = "Request";
                    // Every time the tab is selected the request list is fetched again;
                    // onPreExecute clears the shared list first, so the old rows vanish while
                    // loading.
                    new MyLeavAsync().execute();
                    llnodata1.setVisibility(View.GONE);

                } else if (tab.getText().toString().equalsIgnoreCase("Approve")) {
                    // Reloads the approval list and hides the request tab's no-data view so it
                    // cannot show through the approval panel.
                    new MyLeavAsyncAccept().execute();
                    llnodata.setVisibility(View.GONE);

                    llLeaveReq.setVisibility(View.GONE);
                    llLeaveApprove.setVisibility(View.VISIBLE);
                    strClick = "Approve";

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * Highest row position animated so far. Both adapters share it and the shown code never resets
     * it, so rows at positions already reached appear without animation after a reload.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    /**
     * Animates a row only when it binds at a position greater than any earlier one, so rows that
     * scroll back into view are not animated twice. With on_attach true the position is passed to
     * ItemAnimation, otherwise -1.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            int animator = on_attach ? position : -1;
            ItemAnimation.animate(view, animator, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public void onBackPressed() {
        // The parent call finishes this activity; the dashboard is then started in its place with
        // a left-to-right slide.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through onBackPressed and is consumed, so both paths open the
        // dashboard the same way.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Holder for rowleave rows. Taps are handled by the listener that onBindViewHolder puts on
     * lyt_parent, since this holder's onClick has no body.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView name, tvstatuss;
        LinearLayout lyt_parent;
        public TextView description, tvdate;
        CircularImageView imageemp;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.name);
            tvstatuss = itemView.findViewById(R.id.tvstatuss);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);

            description = (TextView) itemView.findViewById(R.id.description);
            imageemp = itemView.findViewById(R.id.imageemp);
            tvdate = itemView.findViewById(R.id.tvdate);

        }

        /**
         * Left empty; whole-row clicks do nothing here.
         */
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Holder for rowleave1 approval rows; taps are handled the same way as in RecyclerViewHolder.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView name, tvstatuss;
        public TextView description, tvdate;
        LinearLayout lyt_parent;
        CircularImageView imageemp;

        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.description);
            imageemp = itemView.findViewById(R.id.imageemp);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
            tvstatuss = itemView.findViewById(R.id.tvstatuss);
            tvdate = itemView.findViewById(R.id.tvdate);
        }

        @Override
        public void onClick(View view) {
        }
    }


    /**
     * Sends the cancel request for one leave id on a plain worker thread, since network calls may
     * not run on the main thread. Only a reply of "true", in any case, reloads the request list;
     * any other reply changes nothing on screen.
     */
    public void funCancelLeave(String strleavid) {
        try {
            final ClsWebConnection oClsWeb = new ClsWebConnection();
            new Thread(new Runnable() {
                public void run() {
                    String str = oClsWeb.FunRequestCancle(DbConnection.strCompID, "L", strleavid, DbConnection.netIsAvailable(), DbConnection.strUserID);
                    if (str.equalsIgnoreCase("true")) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // AsyncTask has to be started from the main thread, which is why
                                // the reload is posted with runOnUiThread.
                                new MyLeavAsync().execute();
                            }
                        });
                    }
                }
            }).start();


        } catch (Exception e) {

        }
    }

    /**
     * Adapter over the list object it was built with; after a reload the static field points to a
     * new list, so MyLeavAsync builds a new adapter.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        /**
         * This field shadows the activity's static list, so the adapter keeps reading the list it
         * was given even after the static field is replaced.
         */
        ArrayList<LeveReqModel> arrReferenceList = new ArrayList<>();
        private Context context;
        private int animation_type = 0;
        LayoutInflater inflater;

        public RecyclerAdapter(Context context, ArrayList<LeveReqModel> arrReferenceList, int animation_type) {

            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.rowleave, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;

        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

            // Title is the day count, " Days |  " and the leave type; for example diff "3" and
            // type "Casual" give "3 Days |  Casual".
            holder.name.setText(arrReferenceList.get(position).getDiff() + " Days |  " + arrReferenceList.get(position).getLeavetype());
            holder.description.setText("" + arrReferenceList.get(position).getDescription());
            // An empty image path shows the placeholder photo_female_1. Glide falls
            // back to photo_female_1 if loading fails.
            if (!arrReferenceList.get(position).getImagepath().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext())
                        .load(arrReferenceList.get(position).getImagepath())
                        .error(R.drawable.photo_female_1).into(holder.imageemp);
            } else {
                Glide.with(getApplicationContext()).clear(holder.imageemp);
                holder.imageemp.setImageResource(R.drawable.photo_female_1);
            }

            // Status text and color come from getStatus: null shows Pending, and "true", "false"
            // and "cancel" show Accepted, Deny and Canceled. Any other non-null value leaves the
            // text and color from the view's earlier binding.
            holder.tvstatuss.setVisibility(View.VISIBLE);
            // ColorGenerator.MATERIAL picks a color by hashing its key, so each letter key below
            // always gives the same color on every row.
            ColorGenerator generator = ColorGenerator.MATERIAL;
            int mColor1 = generator.getColor("A");
            int mColor12 = generator.getColor("D");
            int mColor13 = generator.getColor("C");
            int mColor14 = generator.getColor("P");
            holder.tvdate.setText(arrReferenceList.get(position).getFdate());
            if (arrReferenceList.get(position).getStatus() != null) {
                if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("true")) {
                    holder.tvstatuss.setText("Status : Accepted");
                    holder.tvstatuss.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                } else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("false")) {

                    holder.tvstatuss.setText("Status : Deny");
                    holder.tvstatuss.setTextColor(mColor12);
                } else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("cancel")) {
                    holder.tvstatuss.setText("Status : Canceled");
                    holder.tvstatuss.setTextColor(mColor13);

                }

            } else {
                holder.tvstatuss.setText("Status : Pending");
                holder.tvstatuss.setTextColor(mColor1);
            }
            // position is captured for the sheet, so the sheet reads whatever arrReferenceList
            // holds at that index when tapped.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showBottomSheetDialogleaveapply(position);
                }
            });

            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    /**
     * Adapter for requests awaiting the user's approval; like RecyclerAdapter it keeps the list it
     * was built with in a field that shadows the static one.
     */
    private class RecyclerAdapterAccept extends RecyclerView.Adapter<RecyclerViewHolder1> {
        ArrayList<LeaveAcceptModel> arrReferenceList1 = new ArrayList<>();

        private Context context;
        private int animation_type = 0;
        LayoutInflater inflater;

        public RecyclerAdapterAccept(Context context, ArrayList<LeaveAcceptModel> arrReferenceList1, int animation_type) {
            this.context = context;
            this.arrReferenceList1 = arrReferenceList1;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.rowleave1, parent, false);
            RecyclerViewHolder1 viewHolder = new RecyclerViewHolder1(view);
            return viewHolder;

        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder1 holder, final int position) {
            // The row shows the employee name, then the leave type, then the description placed in
            // the status line, and the first date.
            holder.name.setText(arrReferenceList1.get(position).getEmpname());
            holder.description.setText(arrReferenceList1.get(position).getLeavetype());
            holder.tvstatuss.setVisibility(View.VISIBLE);
            holder.tvstatuss.setText("" + arrReferenceList1.get(position).getDescription());
            holder.tvdate.setText(arrReferenceList1.get(position).getFirstdate());

            setAnimation(holder.itemView, position);
            // Tapping a row opens the approve or deny sheet for the leave at this position of
            // arrReferenceList1.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showBottomSheetDialogleaveacceptleave(position);

                }
            });

            // Image handling matches RecyclerAdapter: a non-empty path loads with Glide and falls
            // back to photo_female_1 on error. An empty path clears any pending Glide request
            // before setting the placeholder, so a recycled view cannot get an older image later.
            if (!arrReferenceList1.get(position).getImagepatha().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext())
                        .load(arrReferenceList1.get(position).getImagepatha())
                        .error(R.drawable.photo_female_1).into(holder.imageemp);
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
     * Loads the user's own leave requests. doInBackground answers "nodata", "true", "nointernet"
     * or "catch", and onPostExecute switches on that code on the main thread.
     */
    private class MyLeavAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

            // Clearing the shared list and notifying the current adapter empties the screen before
            // the fetch, and the adapter does not keep showing rows that are about to be replaced.
            progressBar.setVisibility(View.VISIBLE);
            arrReferenceList.clear();
            if (rvleavereq.getAdapter() != null) {
                rvleavereq.getAdapter().notifyDataSetChanged();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            String strReceive = "";
            ClsWebConnection oClsWebConnection = new ClsWebConnection();
            try {
                boolean isConnected = InternetConnection.checkConnection(getApplicationContext());

                if (isConnected) {
                    strReceive = oClsWebConnection.FunGetLeaveInformation(DbConnection.strCompID, DbConnection.strUserID);
                    // An exact "[]" reply means no requests; anything else goes to Gson, and a
                    // parse failure lands in the catch branch as "catch".
                    if (strReceive.equalsIgnoreCase("[]")) {
                        return "nodata";
                    } else {
                        // Replaces the static field with a new list rather than filling the old
                        // one, so the adapter built in onPostExecute must be the one that shows
                        // it.
                        arrReferenceList = new Gson().fromJson(strReceive, new TypeToken<List<LeveReqModel>>() {
                        }.getType());
                        return "true";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception ef) {
                ef.printStackTrace();
                return "catch";
            }

        }


        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // Only on success is a new adapter attached and both no-data layouts hidden.
            if (result.equalsIgnoreCase("true")) {
                RecyclerAdapter recyclerAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(recyclerAdapter);

                llnodata.setVisibility(View.GONE);
                llnodata1.setVisibility(View.GONE);

            } else if (result.equalsIgnoreCase("nointernet")) {

                // Without a connection this activity finishes and the offline page opens with a
                // left-to-right slide.
                Intent offlineIntent = new Intent(getApplicationContext(), NoInternetPage.class);
                ApproveAcceptLeaveG.this.finish();
                startActivity(offlineIntent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            } else if (result.equalsIgnoreCase("nodata")) {
                // For an empty reply the list and its panel are hidden and llnodata is shown in
                // their place.
                rvleavereq.setVisibility(View.GONE);

                llLeaveReq.setVisibility(View.GONE);


                llnodata.setVisibility(View.VISIBLE);

            } else if (result.equalsIgnoreCase("catch")) {
                // After any exception the user sees a toast and is sent to the dashboard with
                // "commingdash" set to "crash".
                Toast.makeText(ApproveAcceptLeaveG.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent dasIntent = new Intent(getApplicationContext(), NewDashBoard.class);
                dasIntent.putExtra("commingdash", "crash");
                ApproveAcceptLeaveG.this.finish();
                startActivity(dasIntent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }
        }
    }

    /**
     * Loads requests awaiting the user's approval; it follows MyLeavAsync step for step but
     * fetches from FunGetSanctionLeave with the "LEAVE" type.
     */
    private class MyLeavAsyncAccept extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

            progressBar.setVisibility(View.VISIBLE);
            arrReferenceList1.clear();
            if (rvleaveaccept.getAdapter() != null) {
                rvleaveaccept.getAdapter().notifyDataSetChanged();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            String strReceive = "";
            ClsWebConnection oClsWebConnection = new ClsWebConnection();
            try {
                boolean isConnected = InternetConnection.checkConnection(getApplicationContext());

                if (isConnected) {
                    strReceive = oClsWebConnection.FunGetSanctionLeave(DbConnection.strCompID, DbConnection.strUserID, "LEAVE");
                    if (strReceive.equalsIgnoreCase("[]")) {
                        return "nodata";
                    } else if (strReceive.equalsIgnoreCase("")) {
                        return "catch";
                    } else {
                        arrReferenceList1 = new Gson().fromJson(strReceive, new TypeToken<List<LeaveAcceptModel>>() {
                        }.getType());
                        return "true";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception ef) {
                ef.printStackTrace();
                return "catch";
            }

        }


        @Override
        protected void onPostExecute(String result1) {
            progressBar.setVisibility(View.GONE);
            if (result1.equalsIgnoreCase("true")) {

                // A new adapter over the newly parsed list is attached, and the list is made
                // visible again in case an earlier "nodata" hid it.
                RecyclerAdapterAccept recyclerAdapter = new RecyclerAdapterAccept(getApplicationContext(), arrReferenceList1, animation_type);
                rvleaveaccept.setAdapter(recyclerAdapter);

                rvleaveaccept.setVisibility(View.VISIBLE);

                llnodata1.setVisibility(View.GONE);
                llnodata.setVisibility(View.GONE);
            } else if (result1.equalsIgnoreCase("nointernet")) {

                Intent offlineIntent = new Intent(getApplicationContext(), NoInternetPage.class);
                ApproveAcceptLeaveG.this.finish();
                startActivity(offlineIntent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            } else if (result1.equalsIgnoreCase("nodata")) {
                // For an empty reply only the approval list is hidden and its own no-data layout
                // shown; llnodata is kept hidden.
                rvleaveaccept.setVisibility(View.GONE);

                llnodata1.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);

            } else if (result1.equalsIgnoreCase("catch")) {
                Toast.makeText(ApproveAcceptLeaveG.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent dasIntent = new Intent(getApplicationContext(), NewDashBoard.class);
                dasIntent.putExtra("commingdash", "crash");
                ApproveAcceptLeaveG.this.finish();
                startActivity(dasIntent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }
        }
    }

    /**
     * Opens a dialog sheet with details of the user's own request at pos. Cancel and close buttons
     * appear only while the status is null (pending); once a status is set, the sheet only
     * displays details.
     */
    private void showBottomSheetDialogleaveapply(final int pos) {
        // An expanded persistent sheet is collapsed first so it does not sit over the dialog
        // sheet.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Inflated with a null parent because the BottomSheetDialog becomes its container in
        // setContentView below.
        View view = getLayoutInflater().inflate(R.layout.sheet_basic, null);

        ((TextView) view.findViewById(R.id.tvleavetype)).setText(arrReferenceList.get(pos).getLeavetype() + " [ " + arrReferenceList.get(pos).getMode() + " ]");

        // Uses the same status mapping as the request rows; a non-null value outside "true",
        // "false" and "cancel" leaves the layout's own tvStatus text.
        if (arrReferenceList.get(pos).getStatus() != null) {
            if (arrReferenceList.get(pos).getStatus().equalsIgnoreCase("true")) {
                ((TextView) view.findViewById(R.id.tvStatus)).setText("Status : Accepted");
            } else if (arrReferenceList.get(pos).getStatus().equalsIgnoreCase("false")) {
                ((TextView) view.findViewById(R.id.tvStatus)).setText("Status : Deny");
            } else if (arrReferenceList.get(pos).getStatus().equalsIgnoreCase("cancel")) {
                ((TextView) view.findViewById(R.id.tvStatus)).setText("Status : Canceled");
            }
        } else {
            ((TextView) view.findViewById(R.id.tvStatus)).setText("Status : Pending");
        }

        ((TextView) view.findViewById(R.id.fromdate)).setText("From : " + arrReferenceList.get(pos).getFdate());
        ((TextView) view.findViewById(R.id.todate)).setText("To : " + arrReferenceList.get(pos).getTdate());
        ((TextView) view.findViewById(R.id.tvleavecase)).setText("Case : " + arrReferenceList.get(pos).getLeaveCase());
        ((TextView) view.findViewById(R.id.tvreason)).setText("Reason : " + arrReferenceList.get(pos).getReason());
        ((TextView) view.findViewById(R.id.tvdesc)).setText("Description :  " + arrReferenceList.get(pos).getDescription());

        // A decided request (non-null status) hides both buttons; a pending one shows them.
        if (arrReferenceList.get(pos).getStatus() != null) {
            (view.findViewById(R.id.bt_close)).setVisibility(View.GONE);
            (view.findViewById(R.id.bt_details)).setVisibility(View.GONE);
        } else {
            (view.findViewById(R.id.bt_close)).setVisibility(View.VISIBLE);
            (view.findViewById(R.id.bt_details)).setVisibility(View.VISIBLE);
        }

        (view.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });


        if (arrReferenceList.get(pos).getStatus() != null) {
            (view.findViewById(R.id.bt_details)).setVisibility(View.GONE);
        }

        (view.findViewById(R.id.bt_details)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels by leave id; funCancelLeave reloads the list on success, and the sheet
                // is closed at once without waiting for the reply.
                funCancelLeave(arrReferenceList.get(pos).getLeaveid());
                mBottomSheetDialog.dismiss();
            }
        });


        // The dialog is created after the button listeners are set, but those listeners read
        // mBottomSheetDialog only when tapped, by which time it is assigned.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        // The field is set to null on dismiss, so it refers to a dialog only while a sheet is
        // open.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });

    }

    /**
     * Opens the approve or deny sheet for the request at pos in arrReferenceList1, showing
     * employee, type with mode, dates, case, reason and description.
     */
    private void showBottomSheetDialogleaveacceptleave(final int pos) {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.sheet_basic_acceptleave, null);
        ((TextView) view.findViewById(R.id.tvName)).setText("" + arrReferenceList1.get(pos).getEmpname());
        ((TextView) view.findViewById(R.id.tvleavetype)).setText(arrReferenceList1.get(pos).getLeavetype() + " | " + arrReferenceList1.get(pos).getMode());
        ((TextView) view.findViewById(R.id.fromdate)).setText("From : " + arrReferenceList1.get(pos).getFirstdate());
        ((TextView) view.findViewById(R.id.todate)).setText("To : " + arrReferenceList1.get(pos).getEnddate());
        ((TextView) view.findViewById(R.id.tvleavecase)).setText("Case : " + arrReferenceList1.get(pos).getLeaveCase());
        ((TextView) view.findViewById(R.id.tvreason)).setText("Reason : " + arrReferenceList1.get(pos).getReason());
        ((TextView) view.findViewById(R.id.tvdesc)).setText("Description : " + arrReferenceList1.get(pos).getDescription());

        (view.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bt_close denies: Status is set before execute so onPreExecute shows the deny
                // message. The task gets the decision first and the leave id second.
                Status = "False";
                new LeaveResponseAsync().execute("False", arrReferenceList1.get(pos).getLeaveid());

                mBottomSheetDialog.dismiss();
            }
        });


        (view.findViewById(R.id.bt_details)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bt_details approves: same order as deny, with Status "TRUE" so the progress text
                // reads "Sanctioning leave.".
                Status = "TRUE";
                new LeaveResponseAsync().execute("True", arrReferenceList1.get(pos).getLeaveid());

                mBottomSheetDialog.dismiss();
            }
        });


        // Built, shown and nulled on dismiss the same way as the request sheet.
        mBottomSheetDialog = new BottomSheetDialog(this);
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


    /**
     * Sends the approve or deny decision. Its arguments are the decision text at index 0 and the
     * leave id at index 1; after the reply it may offer a WhatsApp notice and then reloads the
     * approval list.
     */
    private class LeaveResponseAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

            // Status is read here on the main thread before the request starts; any value other
            // than "TRUE" shows the deny text.
            if (Status.equalsIgnoreCase("TRUE")) {
                dialog = ProgressDialog.show(ApproveAcceptLeaveG.this, "Please wait", "Sanctioning leave.",
                        true, false);
            } else {
                dialog = ProgressDialog.show(ApproveAcceptLeaveG.this, "Please wait", "Deny leave.",
                        true, false);
            }


        }

        @Override
        protected String doInBackground(String... strings) {
            String strReceive = "";
            ClsWebConnection oClsWebConnection = new ClsWebConnection();
            try {
                boolean isConnected = InternetConnection.checkConnection(getApplicationContext());

                if (isConnected) {
                    // FunSanctionLeaveAck takes the leave id before the decision, so strings[1] is
                    // passed before strings[0].
                    strReceive = oClsWebConnection.FunSanctionLeaveAck(DbConnection.strCompID, "LEAVE", strings[1], strings[0], DbConnection.strUserID);
                    // "[]" means the server sent no notification details, so the list is only
                    // refreshed, and an empty reply counts as "catch". Any other reply is parsed
                    // as LeaveMessage entries, and only the first one is used.
                    if (strReceive.equalsIgnoreCase("[]")) {
                        return "nodata";
                    } else if (strReceive.equalsIgnoreCase("")) {
                        return "catch";
                    } else {
                        arrLeaveMessage = new Gson().fromJson(strReceive, new TypeToken<List<LeaveMessage>>() {
                        }.getType());
                        return "true";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception ef) {
                ef.printStackTrace();
                return "catch";
            }

        }


        @Override
        protected void onPostExecute(String result1) {
            // The progress dialog closes before any branch runs, including failures.
            dialog.dismiss();
            // For "nointernet" or "catch", an error is shown and the list is reloaded.
            if (result1.equalsIgnoreCase("nodata")) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        new MyLeavAsyncAccept().execute();
                    }
                });
            } else if (result1.equalsIgnoreCase("true")) {
                // A WhatsApp prompt is offered only when the first message entry has a non-empty
                // mobile number; otherwise the list is just reloaded.
                if (!arrLeaveMessage.get(0).getMOBILENO().equalsIgnoreCase("")) {
                    final AlertDialog.Builder downloadDialog = new AlertDialog.Builder(ApproveAcceptLeaveG.this);
                    downloadDialog.setTitle("Whatsapp");
                    downloadDialog
                            .setMessage("Would you like to notify over WhatsApp ?");
                    downloadDialog.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialogInterface, int i) {

                                    try {
                                        String strMobileNo = arrLeaveMessage.get(0).getMOBILENO();
                                        String strMessage = arrLeaveMessage.get(0).getMESSAGE();
                                        try {
                                            // 10-digit numbers get the country code prepended
                                            if (strMobileNo.length() == 10) {
                                                strMobileNo = "91" + strMobileNo;
                                            }
                                            Intent oIntent = null;
                                            oIntent = new Intent(Intent.ACTION_MAIN);
                                            oIntent.setAction(Intent.ACTION_VIEW);
                                            oIntent.setPackage("com.whatsapp");
                                            // Raw newlines are changed to <br /> first because
                                            // Html.fromHtml treats a newline as plain whitespace.
                                            // For example "Leave\napproved" becomes "Leave<br
                                            // />approved", which parses back to two lines.
                                            Spanned spanned = Html.fromHtml(strMessage.replace("\n", "<br />"));
                                            // Copying the Spanned into a char array keeps only the
                                            // plain characters, so the message sent carries no
                                            // markup spans.
                                            char[] chars = new char[spanned.length()];
                                            TextUtils.getChars(spanned, 0, spanned.length(), chars, 0);
                                            strMessage = new String(chars);
                                            // The text is percent-encoded, so characters such as
                                            // & or # stay in the message. If no activity can take
                                            // the intent, the error is logged and a toast shown,
                                            // and the list is still reloaded below.
                                            try {
                                                oIntent.setData(Uri
                                                        .parse("https://api.whatsapp.com/send?phone="
                                                                + strMobileNo + "&text=" + Uri.encode(strMessage)));
                                                startActivity(oIntent);
                                            } catch (Exception ex) {
                                                Log.d("Exception", ex.toString());
                                                Toast.makeText(ApproveAcceptLeaveG.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                                            }

                                            // After the attempt to open WhatsApp, successful or
                                            // not, the approval list is reloaded so the decided
                                            // request no longer shows as waiting.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new MyLeavAsyncAccept().execute();
                                                }
                                            });
                                        } catch (Exception e1) {
                                            // If building the message fails, this screen finishes
                                            // and the dashboard opens with a toast.
                                            Intent dasIntent = new Intent(getApplicationContext(), NewDashBoard.class);
                                            ApproveAcceptLeaveG.this.finish();
                                            startActivity(dasIntent);
                                            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

                                            Toast.makeText(ApproveAcceptLeaveG.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    // Choosing "No" skips the notice and only reloads the approval list.
                    downloadDialog.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialogInterface, int i) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new MyLeavAsyncAccept().execute();
                                        }
                                    });
                                }
                            });


                    downloadDialog.create().show();
                } else {

                    // With no mobile number the decision is done, and the list is reloaded without
                    // a prompt.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            new MyLeavAsyncAccept().execute();
                        }
                    });
                }
            } else {
                // "nointernet" and "catch" both come here; unlike the list tasks, this one stays
                // on the screen and reloads.
                Toast.makeText(ApproveAcceptLeaveG.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                new MyLeavAsyncAccept().execute();
            }
        }
    }


    /**
     * Checks whether the user has a pending leave and only sets strDatais, which the two apply
     * buttons read; nothing is shown until one of them is tapped.
     */
    private class LeaveBalance extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            String strReceive = "";
            ClsWebConnection oClsWebConnection = new ClsWebConnection();
            try {
                boolean isConnected = InternetConnection.checkConnection(getApplicationContext());

                if (isConnected) {
                    // Only a reply of "false", in any case, maps to "nodata"; any other reply maps
                    // to "true".
                    strReceive = oClsWebConnection.FunCheckPendingLeave(DbConnection.strCompID, DbConnection.strUserID);
                    if (strReceive.equalsIgnoreCase("false")) {
                        return "nodata";
                    } else {
                        return "true";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception ef) {
                ef.printStackTrace();
                return "catch";
            }

        }


        @Override
        protected void onPostExecute(String result) {

            // Only "true" clears the warning. "nodata", "nointernet" and "catch" all store the
            // alert text; for example a "false" reply gives "nodata", so the next apply tap shows
            // the alert before ApplyLeave opens.
            if (result.equalsIgnoreCase("true")) {
                strDatais = "";
            } else {
                strDatais = "Please contact your senior to approve your pending leave";
            }
        }
    }

}
