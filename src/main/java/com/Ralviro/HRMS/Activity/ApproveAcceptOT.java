/*
 * Shows overtime data in two tabbed lists: the user's own requests, with their status, and entries
 * waiting for the user's approval. Each list is filled by its own AsyncTask, which fetches JSON
 * through ClsWebConnection, parses it with Gson into a shared field and then builds a fresh
 * adapter in onPostExecute. Tapping an approval row opens a bottom sheet whose buttons set the
 * Status field and start LeaveResponseAsync, which sends the decision and may offer a WhatsApp
 * message built from the reply. Every path through that response ends by starting the approval
 * loader again, so the list redraws from the server after each decision. Failures send the user to
 * NoInternetPage or to NewDashBoard.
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
import com.Ralviro.HRMS.Model.LeaveMessage;
import com.Ralviro.HRMS.Model.OTReqModel;
import com.Ralviro.HRMS.Model.OtAcceptModel;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses static list fields and AsyncTask callbacks that touch views, so onPreExecute and
 * onPostExecute must run on the main thread, which holds as long as each task is started from it.
 */
public class ApproveAcceptOT extends AppCompatActivity
{
    ProgressBar progressBar;
    ProgressDialog dialog;
    Toolbar toolbar;
    TabItem tabrequest,tabapprove;
    LinearLayout llnodata;
    LinearLayout llnodata1;
    RecyclerView rvleavereq;
    RecyclerView rvleaveaccept;
    LinearLayout llLeaveReq,llLeaveApprove;
    /**
     * Static, so these two lists are shared by every instance of the activity; each loader swaps
     * in a new list from Gson, and each adapter keeps the list it was built with.
     */
    private static ArrayList<OTReqModel> arrReferenceList = new ArrayList<>();
    private static ArrayList<OtAcceptModel> arrReferenceList1 = new ArrayList<>();
    /**
     * Filled by LeaveResponseAsync; only element 0 is read, for the phone number and message text.
     */
    ArrayList<LeaveMessage> arrLeaveMessage = new ArrayList<>();
    String strClick = "";
    private int animation_type = 2;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    /**
     * Set to "TRUE" or "FALSE" just before LeaveResponseAsync starts; onPreExecute reads it to
     * choose the progress text, so it must be assigned before execute is called.
     */
    String Status = "";
    private boolean rotate = false;
    /**
     * Highest row position animated so far; starting at -1 lets row 0 animate first.
     */
    private int lastPosition = -1;
    /**
     * Always true in this code, so setAnimation passes the real position to ItemAnimation rather
     * than -1.
     */
    private boolean on_attach = true;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_accept_o_t);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        tabrequest = (TabItem)findViewById(R.id.tabrequest);
        tabapprove = (TabItem)findViewById(R.id.tabapprove);
        llnodata = (LinearLayout)findViewById(R.id.llnodata);
        llnodata1 = (LinearLayout)findViewById(R.id.llnodata1);
        rvleavereq = (RecyclerView)findViewById(R.id.rvleavereq);
        rvleaveaccept =(RecyclerView)findViewById(R.id.rvleaveaccept);
        llLeaveReq =(LinearLayout)findViewById(R.id.llLeaveReq);
        llLeaveApprove =(LinearLayout)findViewById(R.id.llLeaveApprove);

        setSupportActionBar(toolbar);
        // The toolbar shows the signed-in user's name held in DbConnection rather than a fixed
        // title.
        toolbar.setTitle(DbConnection.strUserName);

        FloatingActionButton fab = findViewById(R.id.fab_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the OT request form and finishes this screen, so it is not left on the
                // back stack beneath the form.
                Intent intent=new Intent(getApplicationContext(),ApplyOT.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();
            }
        });

        // A GridLayoutManager with one span lays out a single vertical column; it subclasses
        // LinearLayoutManager, which is why the variable can have that type.
        LinearLayoutManager MyLayoutManager = new GridLayoutManager(ApproveAcceptOT.this, 1);
        rvleavereq.setLayoutManager(MyLayoutManager);
        MyLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        // Only the approval list is fetched at start; the request list loads the first time the
        // Request tab is selected.
        MyLeavAsyncAccept myLeavAsyncAccept = new MyLeavAsyncAccept();
        myLeavAsyncAccept.execute();

        LinearLayoutManager MyLayoutManager1 = new GridLayoutManager(ApproveAcceptOT.this, 1);
        rvleaveaccept.setLayoutManager(MyLayoutManager1);
        MyLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        rvleaveaccept.addItemDecoration(new EqualSpacingItemDecoration(5));

        // Must run after the views above are bound, since the tab listener toggles llLeaveReq,
        // llLeaveApprove and the no-data panels.
        initComponent();

    }

    /**
     * Binds the persistent bottom sheet and switches between the two list panels by tab title.
     */
    private void initComponent()
    {
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        TabLayout tabs = (TabLayout) findViewById(R.id.tab_layout);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Tabs are matched by their visible text, ignoring case; a tab with any other text
                // does nothing, and reselecting a tab does not reload it.
                if (tab.getText().toString().equalsIgnoreCase("Request"))
                {
                    llLeaveReq.setVisibility(View.VISIBLE);
                    llLeaveApprove.setVisibility(View.GONE);
                    strClick = "OT Request";
                    llnodata1.setVisibility(View.GONE);
                    // A new task each time, because an AsyncTask instance can be executed only
                    // once.
                    MyLeavAsync myLeavAsync = new MyLeavAsync();
                    myLeavAsync.execute();
                }
                else if (tab.getText().toString().equalsIgnoreCase("Approve"))
                {
                    // The load starts before the panels switch; its onPreExecute runs at once, on
                    // this thread, and clears the old rows.
                    MyLeavAsyncAccept myLeavAsyncAccept = new MyLeavAsyncAccept();
                    myLeavAsyncAccept.execute();
                    llnodata.setVisibility(View.GONE);
                    llLeaveReq.setVisibility(View.GONE);
                    llLeaveApprove.setVisibility(View.VISIBLE);
                    strClick = "OT Approve";
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab)
            {

            }
        });
    }

    /**
     * Loads the user's own OT requests. doInBackground returns one of four keys, "true", "nodata",
     * "nointernet" or "catch", and onPostExecute picks a branch by that key.
     */
    private class MyLeavAsync extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            progressBar.setVisibility(View.VISIBLE);
            // A fresh list is assigned here so the list the current adapter points to stays
            // intact; the background step then replaces the field with a new list from Gson, so
            // the old adapter keeps its rows until a new one is set.
            arrReferenceList = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // The network call runs off the main thread, in doInBackground.
            ClsWebConnection oClsWebConnection = new ClsWebConnection();
            try
            {
                if (InternetConnection.checkConnection(getApplicationContext()))
                {
                    String sendData = oClsWebConnection.FunGetOTInformation(DbConnection.strCompID, DbConnection.strUserID);
                    // The literal "[]" means an empty JSON array, shown as the no-data panel; a
                    // null reply throws inside the try and ends as "catch".
                    if (sendData.equalsIgnoreCase("[]"))
                        return "nodata";
                    else
                    {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<OTReqModel>>() {}.getType();
                        // Gson builds a new list, so the adapter made in onPostExecute is bound to
                        // this list and not to the one from onPreExecute.
                        arrReferenceList = gson.fromJson(sendData, type);
                        return "true";
                    }
                }
                else
                    return "nointernet";
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // Any exception, including a parse failure from malformed JSON, ends as "catch",
                // which leads back to the dashboard.
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String results)
        {
            progressBar.setVisibility(View.GONE);
            // Runs on the main thread, so the adapter and panel changes here are made where views
            // may be touched.
            if (results.equalsIgnoreCase("true"))
            {
                // A new adapter is set on each successful load rather than notifying an old one,
                // since the list field now holds a different object.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                llnodata.setVisibility(View.GONE);
                llnodata1.setVisibility(View.GONE);
            }
            else if (results.equalsIgnoreCase("nointernet"))
            {
                // The activity finishes before the next one starts, so back from the no-internet
                // page does not return here.
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
            else if (results.equalsIgnoreCase("nodata"))
            {
                // Hides the list and shows llnodata; llnodata1 belongs to the approval tab and is
                // hidden so only one message shows.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
                llnodata1.setVisibility(View.GONE);
            }
            else if (results.equalsIgnoreCase("catch"))
            {
                // After the toast the user is sent to the dashboard, with the extra "commingdash"
                // set to "crash".
                Toast.makeText(ApproveAcceptOT.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    /**
     * Caches the views of one rowot row for the request list, including the status label that only
     * this list fills in.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView name;
        public TextView tvDate;
        public TextView tvTime;
        public TextView tvstatuss;
        CircularImageView imageemp;
        LinearLayout lyt_parent;
        public RecyclerViewHolder(View v)
        {
            super(v);
            // The whole row gets this holder's click listener, whose onClick body is empty.
            v.setOnClickListener(this);
            name = (TextView) v.findViewById(R.id.name);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            tvTime = (TextView)v.findViewById(R.id.tvTime);
            tvstatuss = (TextView)v.findViewById(R.id.tvstatuss);
            imageemp = (CircularImageView)v.findViewById(R.id.imageemp);
        }
        @Override
        public void onClick(View view)
        {
        }
    }


    /**
     * Adapter for the request list; it holds the list passed in and reads it by position, so later
     * changes to that same list show only after notifyDataSetChanged.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder>
    {
        ArrayList<OTReqModel> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private Context context;
        private int animation_type = 0;

        public RecyclerAdapter(Context context1, ArrayList<OTReqModel> arraylst, int animation_type)
        {
            context = context1;
            // Stores a reference to the caller's list, not a copy; this inner field hides the
            // activity's static field of the same name.
            this.arrReferenceList = arraylst;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context1);
        }


        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
        {
            View view = inflater.inflate(R.layout.rowot, viewGroup, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position)
        {
            // The reason text fills the row's main line in this list, where the approval list
            // shows the employee name instead.
            holder.name.setText(arrReferenceList.get(position).getReason());
            holder.tvstatuss.setVisibility(View.VISIBLE);

            // ColorGenerator.MATERIAL derives a color from the key string, so each single letter
            // here gives the same color on every bind.
            ColorGenerator generator = ColorGenerator.MATERIAL;
            int colorAcc =  generator.getColor("A");
            int colorDeny = generator.getColor("D");
            int colorCancel = generator.getColor("C");
            int colorPending = generator.getColor("P");

            // A null status is shown as Pending; "true", "false" and "cancel" map to Accepted,
            // Deny and Canceled, ignoring case. A non-null value outside these three leaves the
            // label's text and color as they were on that view.
            if (arrReferenceList.get(position).getStatus() != null)
            {
                if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("true"))
                {
                    holder.tvstatuss.setText("Status : Accepted");
                    holder.tvstatuss.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("false"))
                {
                    holder.tvstatuss.setText("Status : Deny");
                    holder.tvstatuss.setTextColor(colorDeny);
                }
                else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("cancel"))
                {
                    holder.tvstatuss.setText("Status : Canceled");
                    holder.tvstatuss.setTextColor(colorCancel);
                }
            }
            else
            {
                // The pending label takes the color derived from "A".
                holder.tvstatuss.setText("Status : Pending");
                holder.tvstatuss.setTextColor(colorAcc);
            }

            // Date and hour are shown as received from the server, with no formatting.
            holder.tvDate.setText("Date : "+arrReferenceList.get(position).getDate());
            holder.tvTime.setText("Time : "+arrReferenceList.get(position).getHour());

            // A null image path would throw here; an empty path shows photo_female_1.
            if (!arrReferenceList.get(position).getImagepath().equalsIgnoreCase(""))
            {
                // If the image fails to load, Glide shows photo_female_1 instead.
                Glide.with(getApplicationContext())
                        .load(arrReferenceList.get(position).getImagepath())
                        .error(R.drawable.photo_female_1)
                        .into(holder.imageemp);
            }
            else
            {
                // Clearing cancels any Glide load still pending on this recycled view, so an image
                // meant for an earlier row cannot land on it after the placeholder is set.
                Glide.with(getApplicationContext()).clear(holder.imageemp);
                holder.imageemp.setImageResource(R.drawable.photo_female_1);
            }

            // Called by both adapters, so the two lists share one lastPosition.
            setAnimation(holder.itemView, position);

        }


        @Override
        public int getItemCount()
        {
            // The size comes from the list this adapter was built with, not from the static field,
            // which may already point to a newer list.
            return arrReferenceList.size();
        }
    }

    /**
     * Animates a row only the first time a higher position is bound. For example, after rows 0 to
     * 4 have animated, lastPosition is 4, so scrolling back to row 2 binds it without animation
     * and only row 5 or above animates next.
     */
    private void setAnimation(View view, int position)
    {
        if (position > lastPosition)
        {
            // With on_attach true the position is passed on, along with the activity's
            // animation_type of 2.
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
    /**
     * Back always leads to NewDashBoard, with this activity finished first so it is not kept
     * underneath.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(),NewDashBoard.class);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Back is forwarded to onBackPressed and consumed, so the default handler does not run it again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends a cancel request on a plain background thread and reloads the request list only when
     * the reply is exactly "true"; any other reply changes nothing on screen.
     */
    public void funCancelLeave(final String strleavid)
    {
        try
        {
            final ClsWebConnection oClsWeb = new ClsWebConnection();
            Thread tr = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Runs on the worker thread; the second argument is the result of
                    // DbConnection.netIsAvailable(), checked at the time of the call.
                    String sendData = oClsWeb.FunRequestCancle(ClsWebConnection.StrLocalCompanyId, "OD", strleavid,
                            DbConnection.netIsAvailable(),DbConnection.strUserID);
                    // A null reply would throw here, on the worker thread, outside the try in the
                    // enclosing method.
                    if (sendData.equalsIgnoreCase("true"))
                    {
                        // The reload is posted to the main thread because an AsyncTask must be
                        // started from there.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                MyLeavAsync myLeavAsync = new MyLeavAsync();
                                myLeavAsync.execute();
                            }
                        });

                    }
                }
            });
            tr.start();
        }
        catch (Exception ex)
        {

        }

    }

    /**
     * Loads the OT entries that wait for this user's approval, using the same result keys as
     * MyLeavAsync, plus an empty reply treated as "catch".
     */
    private class MyLeavAsyncAccept extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            progressBar.setVisibility(View.VISIBLE);
            // Clearing the list also empties the current adapter, which holds this same list
            // object, and the notify redraws it empty while the fetch runs.
            arrReferenceList1.clear();
            if (rvleaveaccept.getAdapter() != null)
            {
                rvleaveaccept.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        protected String doInBackground(String... params)
        {
            ClsWebConnection oClsWebConnection = new ClsWebConnection();
            try
            {
                if (InternetConnection.checkConnection(getApplicationContext()))
                {
                    // Asks for pending sanctions of kind "OT" for this company and user.
                    String sendData = oClsWebConnection.FunGetSanctionLeave(DbConnection.strCompID,DbConnection.strUserID,"OT");

                    // "[]" is an empty array and shows llnodata1; an empty string is treated as a
                    // failure and handled like an exception.
                    if (sendData.equalsIgnoreCase("[]"))
                        return "nodata";
                    else if (sendData.equalsIgnoreCase(""))
                        return "catch";
                    else
                    {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<OtAcceptModel>>() {}.getType();
                        // Gson returns a new list; the next onPreExecute clears this one, and that
                        // also empties the adapter built from it.
                        arrReferenceList1 = gson.fromJson(sendData, type);
                        return "true";
                    }
                }
                else
                    return "nointernet";
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String results)
        {
            progressBar.setVisibility(View.GONE);
            if (results.equalsIgnoreCase("true"))
            {
                // A new adapter on each load resets the rows; row clicks use the activity's static
                // list, which points to the same list.
                RecyclerAdapterAccept adapter = new RecyclerAdapterAccept(getApplicationContext(), arrReferenceList1, animation_type);
                rvleaveaccept.setAdapter(adapter);
                // Made visible again here, because a previous "nodata" result hid the list.
                rvleaveaccept.setVisibility(View.VISIBLE);
                llnodata1.setVisibility(View.GONE);
                llnodata.setVisibility(View.GONE);
            }
            else if (results.equalsIgnoreCase("nointernet"))
            {
                Intent intent = new Intent(getApplicationContext(),NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
            else if (results.equalsIgnoreCase("nodata"))
            {
                // Shows the approval tab's empty panel and hides the request tab's one.
                rvleaveaccept.setVisibility(View.GONE);
                llnodata1.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);
            }
            else if (results.equalsIgnoreCase("catch"))
            {
                Toast.makeText(ApproveAcceptOT.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(),NewDashBoard.class);
                intent.putExtra("commingdash","crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    /**
     * Caches the views of one rowot row for the approval list; the status label is not bound here
     * and keeps the layout's own visibility.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView name;
        public TextView tvDate;
        LinearLayout lyt_parent;
        public TextView tvTime;
        CircularImageView imageemp;
        public RecyclerViewHolder1(View v)
        {
            super(v);
            v.setOnClickListener(this);
            name = (TextView) v.findViewById(R.id.name);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            tvTime = (TextView)v.findViewById(R.id.tvTime);
            imageemp = (CircularImageView)v.findViewById(R.id.imageemp);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
        }
        @Override
        public void onClick(View view)
        {

        }
    }

    /**
     * Adapter for the approval list; it binds name, date, hour and photo, and opens the decision
     * sheet when a row is tapped.
     */
    private class RecyclerAdapterAccept extends RecyclerView.Adapter<RecyclerViewHolder1>
    {
        ArrayList<OtAcceptModel> arrReferenceList1 = new ArrayList<>();
        LayoutInflater inflater;
        private Context context;
        private int animation_type = 0;

        public RecyclerAdapterAccept(Context context1, ArrayList<OtAcceptModel> arraylst, int animation_type)
        {
            context = context1;
            this.arrReferenceList1 = arraylst;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context1);
        }


        @Override
        public RecyclerViewHolder1 onCreateViewHolder(ViewGroup viewGroup, int position)
        {
            // Reuses the rowot layout from the request list, so both lists share one row design.
            View view = inflater.inflate(R.layout.rowot, viewGroup, false);
            return new RecyclerViewHolder1(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder1 holder, final int position)
        {
            // This list shows the employee's name, while the reason appears only in the bottom
            // sheet.
            holder.name.setText(arrReferenceList1.get(position).getEmpname());
            holder.tvDate.setText("Date : "+arrReferenceList1.get(position).getDate());
            holder.tvTime.setText("Time : "+arrReferenceList1.get(position).getHour());
            setAnimation(holder.itemView, position);
            // The position is captured when the row is bound and passed to the sheet, which reads
            // the activity's static list at that index.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    showBottomSheetDialogleaveacceptleave(position);
                }
            });
            // An empty image path shows photo_female_1; a null path would throw when compared.
            if (!arrReferenceList1.get(position).getImagepath().equalsIgnoreCase(""))
            {
                Glide.with(getApplicationContext())
                        .load(arrReferenceList1.get(position).getImagepath())
                        .error(R.drawable.photo_female_1)
                        .into(holder.imageemp);
            }
            else
            {
                Glide.with(getApplicationContext()).clear(holder.imageemp);
                holder.imageemp.setImageResource(R.drawable.photo_female_1);
            }
        }

        @Override
        public int getItemCount()
        {
            return arrReferenceList1.size();
        }
    }

    /**
     * Builds a new bottom-sheet dialog for one approval entry and wires its two buttons to send a
     * decision for that entry's OT id.
     */
    private void showBottomSheetDialogleaveacceptleave(final int pos)
    {
        // Collapses the persistent sheet from initComponent if it is open, so it does not sit
        // behind the modal dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
        {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // Inflated with a null parent because the view becomes the dialog's content, not part of
        // this layout.
        View view = getLayoutInflater().inflate(R.layout.sheet_basic_acceptleave, null);
        ((TextView) view.findViewById(R.id.tvName)).setText("" + arrReferenceList1.get(pos).getEmpname());
        ((TextView) view.findViewById(R.id.tvleavetype)).setText("Description : " + arrReferenceList1.get(pos).getReason());//Reason
        ((TextView) view.findViewById(R.id.fromdate)).setText("Date : " + arrReferenceList1.get(pos).getDate());//Date
        ((TextView) view.findViewById(R.id.todate)).setText("Time : " + arrReferenceList1.get(pos).getHour());//Hour

        ((TextView) view.findViewById(R.id.tvreason)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tvleavecase)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tvdesc)).setVisibility(View.GONE);

        (view.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Status must be set before execute, since onPreExecute runs inside execute on
                // this thread and reads it to pick the "Deny OT." text.
                Status = "FALSE";
                LeaveResponseAsync myLeavAsyncAccept = new LeaveResponseAsync();
                // params[0] is the decision and params[1] the OT id; doInBackground passes them to
                // FunSanctionOTAck in the order id, then decision.
                myLeavAsyncAccept.execute("False",arrReferenceList1.get(pos).getOtid());
                mBottomSheetDialog.dismiss();
            }
        });

        (view.findViewById(R.id.bt_details)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                    // The approve button sets "TRUE", which makes onPreExecute show "Sanctioning
                    // OT."
                    Status = "TRUE";
                    LeaveResponseAsync myLeavAsyncAccept = new LeaveResponseAsync();
                    myLeavAsyncAccept.execute("True",arrReferenceList1.get(pos).getOtid());
                    mBottomSheetDialog.dismiss();
            }
        });

        // Assigned after the button listeners are built; they read this field only when tapped,
        // which is after show, so it is set by then.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        // Adds a translucent status bar only from Lollipop on, where this window flag applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        // The listener is attached after show, and a dismissal clears the field, so the next tap
        // builds a new dialog.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                mBottomSheetDialog = null;
            }
        });

    }


    /**
     * Sends an approve or deny decision for one OT id and, depending on the reply, offers a
     * WhatsApp notice, then reloads the approval list.
     */
    private class LeaveResponseAsync extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            // Chooses the progress text from the shared Status field, set by the sheet button just
            // before execute.
            if (Status.equalsIgnoreCase("TRUE"))
            {
                // The dialog is indeterminate and cannot be cancelled, so it stays until
                // onPostExecute dismisses it.
                dialog = ProgressDialog.show(ApproveAcceptOT.this,"Please wait", "Sanctioning OT.", true, false);
            }
            else
            {
                dialog = ProgressDialog.show(ApproveAcceptOT.this,"Please wait", "Deny OT.", true, false);
            }
        }

        @Override
        protected String doInBackground(String... params)
        {
            ClsWebConnection oClsWebConnection = new ClsWebConnection();
            try
            {
                if (InternetConnection.checkConnection(getApplicationContext().getApplicationContext())){
                    // The OT id goes second and the "True" or "False" decision third, which is the
                    // reverse of the order in params.
                    String sendData = oClsWebConnection.FunSanctionOTAck(DbConnection.strCompID,params[1],params[0],DbConnection.strUserID);
                    Log.d("sendData",sendData);
                    // "[]" means the server returned no message, so the list simply reloads; an
                    // empty string counts as a failure.
                    if (sendData.equalsIgnoreCase("[]"))
                        return "nodata";
                    else if (sendData.equalsIgnoreCase(""))
                        return "catch";
                    else
                    {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<LeaveMessage>>() {}.getType();
                        // A non-empty reply is parsed as LeaveMessage records; the "true" branch
                        // reads only the first one.
                        arrLeaveMessage = gson.fromJson(sendData, type);
                        return "true";
                    }
                }else
                    return "nointernet";

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String results)
        {
            // The progress dialog is dismissed before any branch; "nointernet" and "catch" show
            // an error and reload the list.
            dialog.dismiss();
            // onPostExecute already runs on the main thread, so runOnUiThread here runs the reload
            // at once.
            if (results.equalsIgnoreCase("nodata"))
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MyLeavAsyncAccept myLeavAsyncAccept = new MyLeavAsyncAccept();
                        myLeavAsyncAccept.execute();
                    }
                });
            }
            else if (results.equalsIgnoreCase("true"))
            {
                // A message with an empty mobile number skips the WhatsApp prompt and only reloads
                // the list.
                if (!arrLeaveMessage.get(0).getMOBILENO().equalsIgnoreCase(""))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ApproveAcceptOT.this);
                    builder.setTitle("Whatsapp");
                    builder.setMessage("Would you like to notify over WhatsApp ?");
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialogInterface, int i)
                                {
                                    String msgNumber = arrLeaveMessage.get(0).getMOBILENO();
                                    String msgBody = arrLeaveMessage.get(0).getMESSAGE();
                                    try
                                    {
                                        // Ten-digit numbers get the country code prefixed
                                        if (msgNumber.length() == 10)
                                        {
                                            msgNumber = "91" + msgNumber;
                                        }

                                        // The action is then replaced with ACTION_VIEW, which
                                        // opens the https link below.
                                        Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                                        sendIntent.setAction(Intent.ACTION_VIEW);
                                        // Restricting the intent to the WhatsApp package means
                                        // startActivity throws when the app is missing, which the
                                        // inner catch reports as a toast.
                                        sendIntent.setPackage("com.whatsapp");
                                        // Newlines are turned into HTML breaks so fromHtml keeps
                                        // them as line breaks. For example, "Hi\nApproved" becomes
                                        // "Hi<br />Approved" and comes out as two lines, with any
                                        // other HTML tags removed.
                                        Spanned span = Html.fromHtml(msgBody.replace("\n", "<br />"));
                                        // Copying the spanned characters into a char array gives
                                        // plain text without the formatting spans.
                                        char[] chars = new char[span.length()];
                                        TextUtils.getChars(span, 0, span.length(), chars, 0);
                                        String s = new String(chars);

                                        try
                                        {
                                            // The text is percent-encoded, so characters such as
                                            // & or # stay in the message.
                                            sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + msgNumber + "&text=" + Uri.encode(s)));
                                            // Opens WhatsApp at a chat with msgNumber, with the
                                            // message already filled in.
                                            startActivity(sendIntent);

                                        } catch (Exception e)
                                        {
                                            Log.d("Exception", e.toString());
                                            Toast.makeText(ApproveAcceptOT.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                                        }
                                        // The list reloads after the attempt whether or not
                                        // WhatsApp opened.
                                        runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                MyLeavAsyncAccept myLeavAsyncAccept = new MyLeavAsyncAccept();
                                                myLeavAsyncAccept.execute();
                                            }
                                        });
                                    }
                                    catch (Exception ae)
                                    {
                                        // Reached only on errors outside the inner try, such as a
                                        // null number or message; the user goes to the dashboard
                                        // and the list is not reloaded.
                                        Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                                        finish();
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                                        Toast.makeText(ApproveAcceptOT.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    // Declining the WhatsApp prompt only reloads the approval list.
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i)
                                {
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            MyLeavAsyncAccept myLeavAsyncAccept = new MyLeavAsyncAccept();
                                            myLeavAsyncAccept.execute();
                                        }
                                    });
                                }
                            });
                    // Create the AlertDialog
                    AlertDialog dialogNew = builder.create();
                    dialogNew.show();
                }
                else
                {
                    // With no number to notify, the list reloads straight away.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            MyLeavAsyncAccept myLeavAsyncAccept = new MyLeavAsyncAccept();
                            myLeavAsyncAccept.execute();
                        }
                    });
                }
            }
            else
            {
                // Covers both "nointernet" and "catch": the user stays on this screen and the
                // approval list is fetched again.
                Toast.makeText(ApproveAcceptOT.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                new MyLeavAsyncAccept().execute();
            }
        }
    }
}
