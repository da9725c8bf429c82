/*
 * Shows four tabs of company records: birthdays, events, trainings and new joinees. Each tab has
 * its own RecyclerView, container and no-data panel. Picking a tab swaps which container is
 * visible and starts an AsyncTask. The task clears its static list, fetches JSON through
 * ClsWebConnection in the background, parses it with Gson into that list, and returns a status
 * string. onPostExecute turns that string into a new adapter, a no-data panel, a jump to
 * NoInternetPage, or a toast and a return to NewDashBoard. All four adapters use the rowevent row
 * layout and one setAnimation routine, and its lastPosition counter spans them all.
 */
package com.Ralviro.HRMS.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.Ralviro.HRMS.Model.LeaveMessage;
import com.Ralviro.HRMS.Model.UpcomminTraining;
import com.Ralviro.HRMS.Model.UpcommingBirthday;
import com.Ralviro.HRMS.Model.UpcommingEvent;
import com.Ralviro.HRMS.Model.UpcommingNewJoinee;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The background tasks and the adapters share state with this activity through the static list
 * fields below.
 */
public class EventTab extends AppCompatActivity {
    RecyclerView rvleavereq,rvleaveaccept,rvTraining,rvnewjoinee;
    ProgressBar progressBar;
    ArrayList<LeaveMessage> arrLeaveMessage = new ArrayList<LeaveMessage>();
    ProgressDialog dialog;
    LinearLayout llLeaveReq,llTraining,llnewjoinee;
    /**
     * New-joinee records for the Joinee tab. Being static, one list is shared by every EventTab
     * instance and outlives a recreated activity. MyLeavAsyncNewJoinee clears it before each fetch
     * and then replaces it with the Gson result.
     */
    private static ArrayList<UpcommingNewJoinee> arrReferenceList4 = new ArrayList<UpcommingNewJoinee>();

    LinearLayout llLeaveApprove;
    TabItem tabrequest, tabapprove;
    Toolbar toolbar;

    LinearLayout llnodata,llnodata1,llnodata2,llnodata3;
    /**
     * Set by the tab listener to the label of the tab it last handled: Birthday, Event, Training
     * or Joinee. It stays empty until the user changes tabs.
     */
    String strClick="";

    /**
     * Result lists, one per fetch task: birthdays here, events and trainings below. Each task
     * clears its list in onPreExecute on the main thread, then assigns a newly parsed list in
     * doInBackground, so the adapter built afterwards gets that new object.
     */
    private static ArrayList<UpcommingBirthday> arrReferenceList = new ArrayList<UpcommingBirthday>();
    private static ArrayList<UpcommingEvent> arrReferenceList1 = new ArrayList<UpcommingEvent>();
    private static ArrayList<UpcomminTraining> arrReferenceList3 = new ArrayList<UpcomminTraining>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_event_tab);

        // The tab listener and the fetch tasks touch these views, so every one of them is looked
        // up before initComponent and before the first fetch.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        llTraining = (LinearLayout) findViewById(R.id.llTraining);
        llnewjoinee = (LinearLayout) findViewById(R.id.llnewjoinee);

        rvnewjoinee = (RecyclerView) findViewById(R.id.rvnewjoinee);

        rvTraining = (RecyclerView) findViewById(R.id.rvTraining);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabrequest = (TabItem) findViewById(R.id.tabrequest);
        tabapprove = (TabItem) findViewById(R.id.tabapprove);

        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        llnodata1 = (LinearLayout) findViewById(R.id.llnodata1);
        llnodata2 = (LinearLayout) findViewById(R.id.llnodata2);
        llnodata3 = (LinearLayout) findViewById(R.id.llnodata3);

        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        rvleaveaccept = (RecyclerView) findViewById(R.id.rvleaveaccept);

        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);
        llLeaveApprove = (LinearLayout) findViewById(R.id.llLeaveApprove);

        setSupportActionBar(toolbar);
        // The toolbar title is the user name held in DbConnection, not a fixed screen title.
        toolbar.setTitle(DbConnection.strUserName);

        // A one-span GridLayoutManager set to VERTICAL lays items out as a single column. Each
        // RecyclerView gets its own manager because a layout manager can be attached to only one
        // RecyclerView at a time.
        final RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        ((GridLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        RecyclerView.LayoutManager mLayoutManager1 = new GridLayoutManager(this, 1);
        rvTraining.setLayoutManager(mLayoutManager1);
        ((GridLayoutManager) mLayoutManager1).setOrientation(LinearLayoutManager.VERTICAL);
        rvTraining.addItemDecoration(new EqualSpacingItemDecoration(5));

        // Birthdays are fetched at start, without waiting for a tab selection. The layout managers
        // for the other lists are set after this call, which still works: onPostExecute is posted
        // to the main thread and cannot run before onCreate returns.
        new MyLeavAsync().execute();

        RecyclerView.LayoutManager mLayoutManager3 = new GridLayoutManager(this, 1);
        rvleaveaccept.setLayoutManager(mLayoutManager3);
        ((GridLayoutManager) mLayoutManager3).setOrientation(LinearLayoutManager.VERTICAL);
        rvleaveaccept.addItemDecoration(new EqualSpacingItemDecoration(5));

        // Registers the tab listener. From then on, each change of tab starts the fetch for that
        // tab.
        initComponent();
        RecyclerView.LayoutManager mLayoutManager5 = new GridLayoutManager(this, 1);
        rvnewjoinee.setLayoutManager(mLayoutManager5);
        ((GridLayoutManager) mLayoutManager5).setOrientation(LinearLayoutManager.VERTICAL);
        rvnewjoinee.addItemDecoration(new EqualSpacingItemDecoration(5));




    }
    /**
     * Set in initComponent. BottomSheetBehavior.from throws unless bottom_sheet sits in a
     * CoordinatorLayout with a bottom-sheet behavior in its layout params.
     */
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;

    private void initComponent() {
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs are told apart by their visible text, compared ignoring case. If a label is changed
        // in the layout, it no longer matches any branch and selecting that tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText().toString().equalsIgnoreCase("Birthday")) {
                    // The birthday list view is hidden first and is shown again only when the
                    // fetch succeeds. The other containers and the other tabs' no-data panels are
                    // hidden before the result arrives.
                    rvleavereq.setVisibility(View.GONE);
                    llLeaveReq.setVisibility(View.VISIBLE);
                    llLeaveApprove.setVisibility(View.GONE);
                    llnewjoinee.setVisibility(View.GONE);
                    llTraining.setVisibility(View.GONE);
                    strClick = "Birthday";

                    llnodata2.setVisibility(View.GONE);
                    llnodata1.setVisibility(View.GONE);
                    llnodata3.setVisibility(View.GONE);
                    new MyLeavAsync().execute();
                } else if (tab.getText().toString().equalsIgnoreCase("Event")) {
                    // execute runs onPreExecute at once on this thread, so the progress bar
                    // appears and the event list is cleared before the visibility changes that
                    // follow.
                    new MyLeavAsyncAccept().execute();
                    llLeaveReq.setVisibility(View.GONE);
                    llLeaveApprove.setVisibility(View.VISIBLE);
                    llnewjoinee.setVisibility(View.GONE);
                    llTraining.setVisibility(View.GONE);
                    llnodata2.setVisibility(View.GONE);
                    llnodata.setVisibility(View.GONE);
                    llnodata3.setVisibility(View.GONE);
                    strClick = "Event";
                } else if (tab.getText().toString().equalsIgnoreCase("Training")) {
                    llnodata1.setVisibility(View.GONE);
                    llTraining.setVisibility(View.VISIBLE);
                    llLeaveReq.setVisibility(View.GONE);
                    llLeaveApprove.setVisibility(View.GONE);
                    llnewjoinee.setVisibility(View.GONE);
                    llnodata.setVisibility(View.GONE);
                    llnodata3.setVisibility(View.GONE);
                    new MyLeavAsyncTraining().execute();


                    strClick = "Training";
                } else if (tab.getText().toString().equalsIgnoreCase("Joinee")) {
                    new MyLeavAsyncNewJoinee().execute();
                    llLeaveReq.setVisibility(View.GONE);
                    llLeaveApprove.setVisibility(View.GONE);
                    llnewjoinee.setVisibility(View.VISIBLE);
                    llTraining.setVisibility(View.GONE);
                    llnodata2.setVisibility(View.GONE);
                    llnodata.setVisibility(View.GONE);
                    llnodata1.setVisibility(View.GONE);
                    strClick = "Joinee";



                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the tab that is already selected does not refetch; only a change of tab
            // starts a task.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Row holder for new joinees. It binds tvName and tvdate from the rowevent layout and
     * registers itself as the row's click listener.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvName,tvDate,tvTime;
        LinearLayout lyt_parent;
        ImageView imageemp;

        public RecyclerViewHolder3(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            this.tvName = (TextView) itemView.findViewById(R.id.tvName);
            this.tvDate = (TextView) itemView.findViewById(R.id.tvdate);

        }

        @Override
        public void onClick(View v) {


        }
    }

    /**
     * Adapter for the Joinee tab. It keeps the list object it is given, and a later fetch assigns
     * a new list to the static field, so MyLeavAsyncNewJoinee builds a new adapter on each
     * success.
     */
    private class RecyclerAdapterNewJoinee extends RecyclerView.Adapter<EventTab.RecyclerViewHolder3> {
        /**
         * Inside this adapter, arrReferenceList3 is this new-joinee list, not the activity's
         * static training list of the same name. The constructor points it at the caller's list.
         */
        ArrayList<UpcommingNewJoinee> arrReferenceList3 = new ArrayList<UpcommingNewJoinee>();

        private Context context;
        LayoutInflater inflater;
        private int animation_type = 0;

        public RecyclerAdapterNewJoinee(Context context, ArrayList<UpcommingNewJoinee> actorModels, int animation_type) {
            this.context = context;
            arrReferenceList3 = actorModels;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public EventTab.RecyclerViewHolder3 onCreateViewHolder(ViewGroup parent, int viewType) {
            // With attachToRoot false, the parent still supplies layout params while RecyclerView
            // adds the row itself.
            final View view = inflater.inflate(R.layout.rowevent, parent, false);
            EventTab.RecyclerViewHolder3 holder = new EventTab.RecyclerViewHolder3(view);

            return holder;

        }

        @Override
        public void onBindViewHolder(EventTab.RecyclerViewHolder3 holder, int position) {

            // The name line shows the employee name and the date line shows the joining date, both
            // taken from the model getters.
            holder.tvName.setText(this.arrReferenceList3.get(position).getEmpname());
            holder.tvDate.setText(this.arrReferenceList3.get(position).getJoinDate());
            // The row animates only if this position is above lastPosition, and all four adapters
            // share that value.
            setAnimation(holder.itemView, position);

        }

        @Override
        public int getItemCount() {
            // The count comes straight from the list, so an empty list shows no rows while the
            // container stays visible.
            return this.arrReferenceList3.size();

        }
    }





    /**
     * Row holder for trainings. It is built from the same rowevent layout and binds the same two
     * text views.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvName,tvDate,tvTime;
        LinearLayout lyt_parent;
        ImageView imageemp;

        public RecyclerViewHolder2(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            this.tvName = (TextView) itemView.findViewById(R.id.tvName);
            this.tvDate = (TextView) itemView.findViewById(R.id.tvdate);

        }

        @Override
        public void onClick(View v) {


        }
    }
    /**
     * Adapter for the Training tab, fed by MyLeavAsyncTraining with the static training list.
     */
    private class RecyclerAdapterTraining extends RecyclerView.Adapter<RecyclerViewHolder2> {
        private Context context;
        LayoutInflater inflater;
        private int animation_type = 0;
        ArrayList<UpcomminTraining> arrReferenceList2 = new ArrayList<UpcomminTraining>();

        public RecyclerAdapterTraining(Context context, ArrayList<UpcomminTraining> actorModels, int animation_type) {
            this.context = context;
            arrReferenceList2 = actorModels;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public EventTab.RecyclerViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = inflater.inflate(R.layout.rowevent, parent, false);
            EventTab.RecyclerViewHolder2 holder = new EventTab.RecyclerViewHolder2(view);

            return holder;

        }

        @Override
        public void onBindViewHolder(EventTab.RecyclerViewHolder2 holder, int position) {

            holder.tvName.setText(this.arrReferenceList2.get(position).gettRAININGON());
            // The date line joins the date and the trainer: date D and trainer T give "D  [ T ]",
            // with two spaces before the bracket.
            holder.tvDate.setText(this.arrReferenceList2.get(position).getdATE()+"  [ "+this.arrReferenceList2.get(position).gettRAINNER()+" ]");
            setAnimation(holder.itemView, position);

        }

        @Override
        public int getItemCount() {
            return this.arrReferenceList2.size();

        }
    }






    /**
     * Row holder for events. It binds tvName and tvdate from rowevent like the other holders.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvName,tvDate,tvTime;
        LinearLayout lyt_parent;
        ImageView imageemp;

        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            this.tvName = (TextView) itemView.findViewById(R.id.tvName);
            this.tvDate = (TextView) itemView.findViewById(R.id.tvdate);

        }

        @Override
        public void onClick(View v) {


        }
    }
    /**
     * Adapter for the Event tab, fed by MyLeavAsyncAccept.
     */
    private class RecyclerAdapterAccept extends RecyclerView.Adapter<EventTab.RecyclerViewHolder1> {
        private Context context;
        LayoutInflater inflater;
        private int animation_type = 0;
        /**
         * This field shadows the activity's static event list of the same name. The constructor
         * points it at the list passed in.
         */
        ArrayList<UpcommingEvent> arrReferenceList1 = new ArrayList<UpcommingEvent>();

        public RecyclerAdapterAccept(Context context, ArrayList<UpcommingEvent> actorModels, int animation_type) {
            this.context = context;
            arrReferenceList1 = actorModels;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public EventTab.RecyclerViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = inflater.inflate(R.layout.rowevent, parent, false);
            EventTab.RecyclerViewHolder1 holder = new EventTab.RecyclerViewHolder1(view);

            return holder;

        }

        @Override
        public void onBindViewHolder(EventTab.RecyclerViewHolder1 holder, int position) {

            holder.tvName.setText(this.arrReferenceList1.get(position).getEventname());
            // The date line is a range: from-date A and to-date B show as "A - B".
            holder.tvDate.setText(this.arrReferenceList1.get(position).getfROMDATE()+" - "+this.arrReferenceList1.get(position).getTODATE());
            setAnimation(holder.itemView, position);

        }

        @Override
        public int getItemCount() {
            return this.arrReferenceList1.size();

        }
    }



    /**
     * on_attach is set only here, so setAnimation always hands ItemAnimation the position rather
     * than -1.
     */
    private boolean on_attach = true;
    /**
     * The animation style passed to ItemAnimation for every row of every adapter.
     */
    private int animation_type = 2;
    /**
     * The highest position animated so far. It starts at -1 so that position 0 animates first. One
     * counter serves all four adapters, and it is changed only inside setAnimation.
     */
    private int lastPosition = -1;
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // For example, with lastPosition at 3, binding position 4 animates the row and sets
            // lastPosition to 4, while scrolling back to position 2 binds it without animation.
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }


    /**
     * Loads upcoming birthdays for the company and user IDs in DbConnection and fills the Birthday
     * tab. The status strings it returns drive onPostExecute.
     */
    private class MyLeavAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Runs on the main thread, so the list is empty before the background call starts.
            arrReferenceList.clear();

        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            ClsWebConnection uc = new ClsWebConnection();
            try
            {
                // Connectivity is checked first, so an offline device returns nointernet without
                // calling the service.
                if(InternetConnection.checkConnection(getApplicationContext()))
                {
                    result = uc.FunGetUpcomingBirthday(DbConnection.strCompID, DbConnection.strUserID);
                    // Only the exact reply [] counts as no data. Any other reply is parsed as a
                    // JSON array of UpcommingBirthday. A null reply throws here and ends up as
                    // catch.
                    if (result.equalsIgnoreCase("[]")) {
                        result = "nodata";
                    } else {
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds UpcommingBirthday objects rather than generic maps.
                        Type type = new TypeToken<List<UpcommingBirthday>>() {
                        }.getType();
                        // Gson returns a new list, and that list replaces the object held in the
                        // static field.
                        arrReferenceList = gson.fromJson(result, type);
                        result = "true";
                    }
                }
                else {
                    result = "nointernet";
                }
            }
            catch(Exception e)
            {
                // Any exception from the service call or from parsing, such as malformed JSON,
                // becomes the catch status.
                e.printStackTrace();
                result = "catch";
            }
            // The value is always one of true, nodata, nointernet or catch, the four strings
            // onPostExecute matches.
            return result;
        }
        @Override
        protected void onPostExecute(String result){

            // The progress bar is hidden on every outcome before branching.
            progressBar.setVisibility(View.GONE);
            if(result.equalsIgnoreCase("true"))
            {
                // A new adapter is built on each success because an adapter keeps the list object
                // it was given.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(),arrReferenceList,animation_type);
                rvleavereq.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                llLeaveReq.setVisibility(View.VISIBLE);
                rvleavereq.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);

                llLeaveApprove.setVisibility(View.GONE);
                llnewjoinee.setVisibility(View.GONE);
                llTraining.setVisibility(View.GONE);
            }
            else if(result.equalsIgnoreCase("nointernet")){
                // finish comes before startActivity, so this screen is closed and Back from
                // NoInternetPage does not return to it. The slide animation replaces the default
                // transition.
                Intent i = new Intent(getApplicationContext(),NoInternetPage.class);
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
            }
            else if(result.equalsIgnoreCase("nodata")){
                // With no birthdays, the list and its container are hidden and llnodata is shown.
                // The other tabs' containers are hidden as well.
                rvleavereq.setVisibility(View.GONE);
                llLeaveReq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
                llLeaveReq.setVisibility(View.GONE);
                llLeaveApprove.setVisibility(View.GONE);
                llTraining.setVisibility(View.GONE);
                llnewjoinee.setVisibility(View.GONE);
            }
            else if(result.equalsIgnoreCase("catch")){
                // On any exception the user sees a toast and is sent to NewDashBoard, with the
                // extra commingdash set to crash.
                Toast.makeText(EventTab.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(getApplicationContext(), NewDashBoard.class);
                in.putExtra("commingdash","crash");
                finish();
                startActivity(in);
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
            }
        }
    }
    /**
     * Row holder for birthdays. It binds tvName and tvdate from the rowevent layout.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvName,tvDate;
        LinearLayout lyt_parent;
        ImageView imageemp;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            this.tvName = (TextView) itemView.findViewById(R.id.tvName);
            this.tvDate = (TextView) itemView.findViewById(R.id.tvdate);

        }

        @Override
        public void onClick(View v) {


        }
    }
    /**
     * Adapter for the Birthday tab, built by MyLeavAsync after each successful fetch.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private Context context;
        LayoutInflater inflater;
        private int animation_type = 0;
        /**
         * This field shadows the activity's static birthday list of the same name. The constructor
         * points it at the list passed in.
         */
        ArrayList<UpcommingBirthday> arrReferenceList = new ArrayList<UpcommingBirthday>();

        public RecyclerAdapter(Context context, ArrayList<UpcommingBirthday> actorModels, int animation_type) {
            this.context = context;
            arrReferenceList = actorModels;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public EventTab.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = inflater.inflate(R.layout.rowevent, parent, false);
            EventTab.RecyclerViewHolder holder = new EventTab.RecyclerViewHolder(view);

            return holder;

        }

        @Override
        public void onBindViewHolder(EventTab.RecyclerViewHolder holder, int position) {

            holder.tvName.setText(this.arrReferenceList.get(position).getEmpname());
            // The date line shows the date of birth as the model returns it.
            holder.tvDate.setText(this.arrReferenceList.get(position).getDob());
            setAnimation(holder.itemView, position);

        }

        @Override
        public int getItemCount() {
            return this.arrReferenceList.size();

        }
    }
    /**
     * Loads company events through FunGetEvents and fills the Event tab. It sends only the company
     * ID and returns the same four status strings as the birthday task.
     */
    private class MyLeavAsyncAccept extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            arrReferenceList1.clear();

        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            ClsWebConnection uc = new ClsWebConnection();
            try
            {
                if(InternetConnection.checkConnection(getApplicationContext()))
                {
                    result = uc.FunGetEvents(DbConnection.strCompID);
                    if (result.equalsIgnoreCase("[]")) {
                        result = "nodata";
                    } else {
                        arrReferenceList1.clear();
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<UpcommingEvent>>() {
                        }.getType();
                        arrReferenceList1 = gson.fromJson(result, type);
                        result = "true";
                    }
                }
                else {
                    result = "nointernet";
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                result = "catch";
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result){

            progressBar.setVisibility(View.GONE);
            if(result.equalsIgnoreCase("true"))
            {
                RecyclerAdapterAccept adapter1 = new RecyclerAdapterAccept(getApplicationContext(),arrReferenceList1,animation_type);
                // setAdapter makes the list lay out the new adapter's rows. The event container is
                // shown and the other containers are hidden.
                rvleaveaccept.setAdapter(adapter1);
                llnodata1.setVisibility(View.GONE);
                llLeaveApprove.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);

                llLeaveReq.setVisibility(View.GONE);
                llnewjoinee.setVisibility(View.GONE);
                llTraining.setVisibility(View.GONE);
            }
            else if(result.equalsIgnoreCase("nointernet")){
                Intent i = new Intent(getApplicationContext(),NoInternetPage.class);
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
            }
            else if(result.equalsIgnoreCase("nodata")){
                // With no events, rvleaveaccept and every tab container are hidden and only
                // llnodata1 is shown.
                rvleaveaccept.setVisibility(View.GONE);
                llLeaveReq.setVisibility(View.GONE);
                llLeaveApprove.setVisibility(View.GONE);
                llTraining.setVisibility(View.GONE);
                llnewjoinee.setVisibility(View.GONE);
                llnodata1.setVisibility(View.VISIBLE);
            }
            else if(result.equalsIgnoreCase("catch")){
                Toast.makeText(EventTab.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(getApplicationContext(), NewDashBoard.class);
                in.putExtra("commingdash","crash");
                finish();
                startActivity(in);
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
            }
        }
    }

    /**
     * Loads trainings through FunTrainings for the company ID. On success it shows the training
     * container and its list, and hides the others.
     */
    private class MyLeavAsyncTraining extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            arrReferenceList3.clear();

        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            ClsWebConnection uc = new ClsWebConnection();
            try
            {
                if(InternetConnection.checkConnection(getApplicationContext()))
                {
                    result = uc.FunTrainings(DbConnection.strCompID);
                    if (result.equalsIgnoreCase("[]")) {
                        result = "nodata";
                    } else {
                        arrReferenceList3.clear();
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<UpcomminTraining>>() {
                        }.getType();
                        arrReferenceList3 = gson.fromJson(result, type);
                        result = "true";
                    }
                }
                else {
                    result = "nointernet";
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                result = "catch";
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result){

            progressBar.setVisibility(View.GONE);
            if(result.equalsIgnoreCase("true"))
            {
                llTraining.setVisibility(View.VISIBLE);
                rvTraining.setVisibility(View.VISIBLE);
                RecyclerAdapterTraining adapter2 = new RecyclerAdapterTraining(getApplicationContext(),arrReferenceList3,animation_type);
                rvTraining.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
                llnodata2.setVisibility(View.GONE);

                // The birthday list view is hidden directly, while the birthday container itself
                // is left as the tab listener set it.
                rvleavereq.setVisibility(View.GONE);
                llLeaveApprove.setVisibility(View.GONE);
                llnewjoinee.setVisibility(View.GONE);
            }
            else if(result.equalsIgnoreCase("nointernet")){
                Intent i = new Intent(getApplicationContext(),NoInternetPage.class);
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
            }
            else if(result.equalsIgnoreCase("nodata")){
                // With no trainings, only the training list is hidden and llnodata2 is shown. The
                // training container stays as the tab listener left it.
                rvTraining.setVisibility(View.GONE);
                llnodata2.setVisibility(View.VISIBLE);
            }
            else if(result.equalsIgnoreCase("catch")){
                Toast.makeText(EventTab.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(getApplicationContext(), NewDashBoard.class);
                in.putExtra("commingdash","crash");
                finish();
                startActivity(in);
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
            }
        }
    }
    /**
     * Loads new joinees through FunGetNewJoining for the company ID. It returns the same status
     * strings as the other tasks.
     */
    private class MyLeavAsyncNewJoinee extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            arrReferenceList4.clear();

        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            ClsWebConnection uc = new ClsWebConnection();
            try
            {
                if(InternetConnection.checkConnection(getApplicationContext()))
                {
                    result = uc.FunGetNewJoining(DbConnection.strCompID);
                    if (result.equalsIgnoreCase("[]")) {
                        result = "nodata";
                    } else {
                        arrReferenceList4.clear();
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<UpcommingNewJoinee>>() {
                        }.getType();
                        arrReferenceList4 = gson.fromJson(result, type);
                        result = "true";
                    }
                }
                else {
                    result = "nointernet";
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                result = "catch";
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result){

            progressBar.setVisibility(View.GONE);
            if(result.equalsIgnoreCase("true"))
            {
                llnewjoinee.setVisibility(View.VISIBLE);
                rvnewjoinee.setVisibility(View.VISIBLE);
                // A fresh adapter over the newly parsed static list. The containers of the other
                // three tabs are hidden after it is set.
                RecyclerAdapterNewJoinee adapter3 = new RecyclerAdapterNewJoinee(getApplicationContext(),arrReferenceList4,animation_type);
                rvnewjoinee.setAdapter(adapter3);
                adapter3.notifyDataSetChanged();
                llnodata3.setVisibility(View.GONE);

                llLeaveReq.setVisibility(View.GONE);
                llTraining.setVisibility(View.GONE);
                llLeaveApprove.setVisibility(View.GONE);
            }
            else if(result.equalsIgnoreCase("nointernet")){
                Intent i = new Intent(getApplicationContext(),NoInternetPage.class);
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
            }
            else if(result.equalsIgnoreCase("nodata")){
                // With no joinees, the list is hidden, llnodata3 is shown, and the other tabs'
                // no-data panels are hidden.
                rvnewjoinee.setVisibility(View.GONE);
                llnodata3.setVisibility(View.VISIBLE);
                llnodata2.setVisibility(View.GONE);
                llnodata.setVisibility(View.GONE);
                llnodata1.setVisibility(View.GONE);
            }
            else if(result.equalsIgnoreCase("catch")){
                Toast.makeText(EventTab.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(getApplicationContext(), NewDashBoard.class);
                in.putExtra("commingdash","crash");
                finish();
                startActivity(in);
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
            }
        }
    }



    String Status = "";
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity by default. The code then starts NewDashBoard
        // too, so Back always lands on the dashboard with the slide transition.
        Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(i);
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }
    private boolean rotate = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is passed to onBackPressed here and consumed, so super.onKeyDown does not
        // get the same key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
