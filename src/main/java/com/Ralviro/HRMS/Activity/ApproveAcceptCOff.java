/*
 * Shows two tabbed lists: the user's own comp-off requests, fetched with FunGetCOInformation, and
 * requests waiting for the user's sanction, fetched with FunGetSanctionLeave using the "CO" code.
 * Each list is loaded by an AsyncTask that writes a static list field in the background and builds
 * a fresh adapter in onPostExecute. Tapping a row opens a bottom sheet. From it a pending own
 * request can be cancelled, which reloads the request list, or a waiting request can be approved
 * or denied through LeaveResponseAsync, which reloads the approve list. The floating sub-buttons
 * set DbConnection.strleavetype and open ApplyCompOff, but only while strDatais, filled at start
 * by LeaveBalance, is empty. Server replies become the result strings "true", "nodata",
 * "nointernet" or "catch", and these decide whether a list, a no-data view, the no-internet page
 * or the dashboard is shown.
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
import com.Ralviro.HRMS.Model.CoffAcceptModel;
import com.Ralviro.HRMS.Model.CoffReqModel;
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

public class ApproveAcceptCOff extends AppCompatActivity {
    Toolbar toolbar;
    TabItem tabrequest, tabapprove;
    RecyclerView rvleavereq, rvleaveaccept;
    LinearLayout llnodata, llnodata1, llLeaveReq, llLeaveApprove;
    ProgressBar progressBar;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mBehavior;
    private View bottom_sheet;
    /**
     * Static, so it outlives any one activity instance. MyLeavAsync clears it in onPreExecute and
     * replaces it with a newly parsed list in doInBackground. The request bottom sheet then reads
     * it by the adapter position it was given.
     */
    private static ArrayList<CoffReqModel> arrReferenceList = new ArrayList<>();
    /**
     * Static list behind the approve tab, replaced on each MyLeavAsyncAccept run.
     * showBottomSheetDialogleaveacceptleave reads it by the same position the adapter bound.
     */
    private static ArrayList<CoffAcceptModel> arrReferenceList1 = new ArrayList<>();
    /**
     * Reply of the last sanction call. Only element 0 is read, for the WhatsApp mobile number and
     * message text.
     */
    ArrayList<LeaveMessage> arrLeaveMessage = new ArrayList<>();
    /**
     * Progress dialog shown by LeaveResponseAsync. It is kept in a field so that onPostExecute can
     * dismiss it.
     */
    ProgressDialog dialog;
    String strClick = "";

    /**
     * Style passed to ItemAnimation.animate for every row of both lists, through setAnimation.
     */
    private int animation_type = 2;
    /**
     * Holds "TRUE" or "False", set by the sanction sheet just before LeaveResponseAsync starts.
     * Its onPreExecute compares it case-insensitively to pick the progress text.
     */
    String Status = "";
    /**
     * Whether the two sub-buttons are shown. It holds whatever ViewAnimation.rotateFab returned on
     * the last tap of fab_add.
     */
    private boolean rotate = false;
    /**
     * Empty means applying is allowed; otherwise it holds the text of the blocking alert. It
     * starts empty and is set only when LeaveBalance finishes, so a sub-button tap before then
     * goes straight to ApplyCompOff.
     */
    String strDatais = "";
    /**
     * Highest adapter position animated so far. One field serves both lists, and starting at -1
     * lets position 0 animate first.
     */
    private int lastPosition = -1;
    /**
     * Never reassigned, so setAnimation always passes the row position itself, not -1, to
     * ItemAnimation.animate.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_accept_c_off);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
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
        // Starts the pending-leave check that sets strDatais. It runs in the background, and
        // onCreate carries on without waiting for it.
        new LeaveBalance().execute();
        final FloatingActionButton fab_mic = (FloatingActionButton)findViewById(R.id.fab_mic);
        final FloatingActionButton fab_call = (FloatingActionButton)findViewById(R.id.fab_call);
        ViewAnimation.initShowOut(fab_mic);
        ViewAnimation.initShowOut(fab_call);

        final FloatingActionButton fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rotateFab is given the opposite of the current state, and its return value
                // becomes the new state. True shows fab_mic and fab_call; false hides them.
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
            public void onClick(View v) {
                // The global leave type is set before the pending check, so it changes to "Full
                // day" even when the alert is shown instead of the apply screen.
                DbConnection.strleavetype = "Full day";
                try {
                    // An empty strDatais means LeaveBalance reported nothing blocking, or has not
                    // finished yet. finish() removes this activity from the back stack as
                    // ApplyCompOff opens.
                    if (strDatais.equalsIgnoreCase("")) {
                        Intent intent_login = new Intent(getApplicationContext(), ApplyCompOff.class);
                        startActivity(intent_login);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        finish();
                    } else {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(ApproveAcceptCOff.this);
                        builder1.setTitle("Alert !");
                        builder1.setMessage(strDatais);
                        builder1.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // OK restarts this activity, which reruns LeaveBalance and
                                        // the approve-list load from scratch.
                                        Intent intent_login = new Intent(getApplicationContext(), ApproveAcceptCOff.class);
                                        startActivity(intent_login);
                                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                        finish();
                                    }
                                });
                        builder1.show();
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        });

        fab_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as fab_mic; only the leave type differs, here "Half day".
                DbConnection.strleavetype = "Half day";
                try {
                    if (strDatais.equalsIgnoreCase("")) {
                        Intent intent_login = new Intent(getApplicationContext(), ApplyCompOff.class);
                        startActivity(intent_login);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        finish();
                    } else {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(ApproveAcceptCOff.this);
                        builder1.setTitle("Alert !");
                        builder1.setMessage(strDatais);
                        builder1.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent_login = new Intent(getApplicationContext(), ApproveAcceptCOff.class);
                                        startActivity(intent_login);
                                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                        finish();
                                    }
                                });
                        builder1.show();
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // A one-span grid lays rows out as a single vertical list. The variable can be typed as
        // LinearLayoutManager because GridLayoutManager extends it.
        final LinearLayoutManager recyclerViewLayoutManager = new GridLayoutManager(ApproveAcceptCOff.this, 1);
        rvleavereq.setLayoutManager(recyclerViewLayoutManager);
        recyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        // Only the approve list is loaded at start. The request list is first fetched when the
        // Request tab is selected.
        new MyLeavAsyncAccept().execute();

        final LinearLayoutManager recyclerViewLayoutManager1 = new GridLayoutManager(ApproveAcceptCOff.this, 1);
        rvleaveaccept.setLayoutManager(recyclerViewLayoutManager1);
        recyclerViewLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvleaveaccept.addItemDecoration(new EqualSpacingItemDecoration(5));

        // Runs after the containers and no-data views are found above, because the tab listener
        // toggles them.
        initComponent();
    }

    private void initComponent() {
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
              TabLayout  tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs are matched by their visible text, case-insensitively, so a label other than
        // Request or Approve does nothing. Each selection refetches the chosen list. Reselecting
        // the current tab does nothing, because onTabReselected is empty.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText().toString().equalsIgnoreCase("Request")) {
                    llLeaveReq.setVisibility(View.VISIBLE);
                    llLeaveApprove.setVisibility(View.GONE);
                    strClick = "CompOff Request";
                    llnodata1.setVisibility(View.GONE);
                    new MyLeavAsync().execute();
                } else if (tab.getText().toString().equalsIgnoreCase("Approve")) {
                    new MyLeavAsyncAccept().execute();
                    // The Request branch hides llnodata1 and the Approve branch hides llnodata, so
                    // the other tab's no-data message does not stay on screen.
                    llnodata.setVisibility(View.GONE);
                    llLeaveReq.setVisibility(View.GONE);
                    llLeaveApprove.setVisibility(View.VISIBLE);
                    strClick = "CompOff Approve";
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
     * Builds a new BottomSheetDialog each time, for the user's own request at pos. A null status
     * counts as pending. The values true, false and cancel map to Accepted, Deny and Canceled. Any
     * other status text leaves tvStatus as it was inflated.
     */
    private void showBottomSheetDialogleaveapply(final int pos) {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        final View view = ApproveAcceptCOff.this.getLayoutInflater().inflate(R.layout.sheet_basic, null);
        ((TextView)view.findViewById(R.id.tvleavetype)).setText(arrReferenceList.get(pos).getMode());
        if(arrReferenceList.get(pos).getStatus() != null) {

            if(arrReferenceList.get(pos).getStatus().equalsIgnoreCase("true")) {

                ((TextView)view.findViewById(R.id.tvStatus)).setText("Status : Accepted");

            } else if(arrReferenceList.get(pos).getStatus().equalsIgnoreCase("false")) {

                ((TextView)view.findViewById(R.id.tvStatus)).setText("Status : Deny");

            } else if(arrReferenceList.get(pos).getStatus().equalsIgnoreCase("cancel")) {

                ((TextView)view.findViewById(R.id.tvStatus)).setText("Status : Canceled");

            }
        } else {
                ((TextView)view.findViewById(R.id.tvStatus)).setText("Status : Pending");
        }
        ((TextView)view.findViewById(R.id.fromdate)).setText("From : "+arrReferenceList.get(pos).getFdate());
        ((TextView)view.findViewById(R.id.todate)).setText("To : "+arrReferenceList.get(pos).getTdate());
        // Compared case-insensitively: a "Full Day" row hides the day-mode line. Any other value,
        // such as "Half day", is shown as "Day Mode : Half day".
        if(arrReferenceList.get(pos).getDaymode().equalsIgnoreCase("Full Day")) {
            ((TextView)view.findViewById(R.id.tvleavecase)).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(R.id.tvleavecase)).setText("Day Mode : "+arrReferenceList.get(pos).getDaymode());
        }
        ((TextView)view.findViewById(R.id.tvreason)).setText("Sub Mode : "+arrReferenceList.get(pos).getSubmode());
        ((TextView)view.findViewById(R.id.tvdesc)).setText("Description :  " + arrReferenceList.get(pos).getDescription());
        // A request that has any status can no longer be cancelled from here, so both buttons are
        // hidden. Only pending requests get close and cancel.
        if(arrReferenceList.get(pos).getStatus() != null) {
            view.findViewById(R.id.bt_close).setVisibility(View.GONE);
            view.findViewById(R.id.bt_details).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.bt_close).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_details).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        if(arrReferenceList.get(pos).getStatus() != null) {
            view.findViewById(R.id.bt_details).setVisibility(View.GONE);
        }
        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The cancel call runs on its own thread, so the sheet closes at once. The request
                // list refreshes later, and only if the server answers "true".
                funCancelLeave(arrReferenceList.get(pos).getCompoffid());
                mBottomSheetDialog.dismiss();
            }
        });
        // The button listeners above read mBottomSheetDialog at click time, so this newly assigned
        // dialog is the one they dismiss.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        // Clearing the field on dismiss drops the reference to the closed dialog. The listener is
        // attached after show(), but it still fires on the later dismissal.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }
    /**
     * Bound positions 0, 1 and 2 animate in turn, but scrolling back to 1 does not animate it
     * again. lastPosition is shared by both adapters and never reset. So, in the second list, rows
     * up to the highest position already animated in the first list appear without animation.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent next_layoutact = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(next_layoutact);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and sent through onBackPressed, so the dashboard is
        // started as this screen closes.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Asks the server, with the "CO" code and the id of the user's own request, to cancel that
     * request. The network call runs on a new thread. Only a reply equal to "true", ignoring case,
     * reloads the list, and that reload is posted to the UI thread because an AsyncTask must be
     * started there. Any other reply leaves the list unchanged. The company id here comes from
     * ClsWebConnection.StrLocalCompanyId, while the list loads use DbConnection.strCompID.
     */
    public void funCancelLeave(final String strleavid) {
        try {
            final ClsWebConnection oClsWeb = new ClsWebConnection();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String sendData = oClsWeb.FunRequestCancle(ClsWebConnection.StrLocalCompanyId, "CO", strleavid, DbConnection.netIsAvailable(), DbConnection.strUserID);
                    if (sendData.equalsIgnoreCase("true")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new MyLeavAsync().execute();
                            }
                        });
                    }
                }
            });
            thread.start();
        } catch (Exception ex) {

        }
    }
    /**
     * Shows another employee's pending request, read from arrReferenceList1 by position. bt_close
     * denies and bt_details approves. Each sets Status, starts LeaveResponseAsync with the
     * decision and the compoffid, and closes the sheet. Unlike the own-request sheet, both buttons
     * always stay visible.
     */
    private void showBottomSheetDialogleaveacceptleave(final int pos) {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        final View view = ApproveAcceptCOff.this.getLayoutInflater().inflate(R.layout.sheet_basic_acceptleave, null);
        ((TextView)view.findViewById(R.id.tvName)).setText(""+arrReferenceList1.get(pos).getEmpname());
        ((TextView)view.findViewById(R.id.tvleavetype)).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.fromdate)).setText("From : "+arrReferenceList1.get(pos).getFdateone());
        ((TextView)view.findViewById(R.id.todate)).setText("To : "+arrReferenceList1.get(pos).getFdtetwo());
        ((TextView)view.findViewById(R.id.tvreason)).setText("Description : "+arrReferenceList1.get(pos).getDescription());
        ((TextView)view.findViewById(R.id.tvleavecase)).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.tvdesc)).setVisibility(View.GONE);
        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status must be set before execute, because LeaveResponseAsync.onPreExecute reads
                // it right away. The decision sent to the server travels separately, as params[0].
                Status = "False";
                new LeaveResponseAsync().execute(new String[]{"False", arrReferenceList1.get(pos).getCompoffid()});
                mBottomSheetDialog.dismiss();
            }
        });

        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // "TRUE" selects the "Sanctioning Comp Off." progress text. The server receives
                // "True" as params[0].
                Status= "TRUE";
                new LeaveResponseAsync().execute(new String[]{"True",arrReferenceList1.get(pos).getCompoffid()});
                mBottomSheetDialog.dismiss();
            }
        });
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
     * Keeps the list object it is given. Because MyLeavAsync clears that same static list before a
     * reload and notifies this adapter, the visible rows empty while the fetch runs.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        ArrayList<CoffReqModel> arrReferenceList = new ArrayList<>();
        private Context context;
        LayoutInflater inflater;
        private int animation_type = 0;

        public RecyclerAdapter(Context context, ArrayList<CoffReqModel> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowleave, parent, false);
            RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view);
            return recyclerViewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            // For example, diff 2 and mode X give "2 Days | X". The empty-string prefix turns
            // whatever getDiff returns into text.
            holder.name.setText(""+arrReferenceList.get(position).getDiff()+" Days | "+arrReferenceList.get(position).getMode());
            holder.tvstatuss.setVisibility(View.VISIBLE);
            ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
            int color1 = generator.getColor("A"); // The color is specific to the given key
            int color2 = generator.getColor("D"); // The color is specific to the given key
            int color3 = generator.getColor("C"); // The color is specific to the given key
            generator.getColor("P");
            // Same status mapping as the bottom sheet, with colours: null is Pending in the colour
            // for key A; true is Accepted in colorPrimaryDark; false is Deny in the colour for D;
            // cancel is Canceled in the colour for C. Any other non-null text sets neither text
            // nor colour, so a recycled row keeps what it last showed.
            if(arrReferenceList.get(position).getStatus() != null) {
                if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("true")) {
                    holder.tvstatuss.setText("Status : Accepted");
                    holder.tvstatuss.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                } else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("false")) {
                    holder.tvstatuss.setText("Status : Deny");
                    holder.tvstatuss.setTextColor(color2);
                } else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("cancel")) {
                    holder.tvstatuss.setText("Status : Canceled");
                    holder.tvstatuss.setTextColor(color3);
                }
            } else {
                holder.tvstatuss.setText("Status : Pending");
                holder.tvstatuss.setTextColor(color1);
            }
            holder.tvdate.setText(arrReferenceList.get(position).getFdate());
            holder.description.setText(arrReferenceList.get(position).getDescription());
            // An empty image path shows photo_female_1; a failed load also falls back to
            // photo_female_1.
            if (!arrReferenceList.get(position).getImagepath().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext()).load(arrReferenceList.get(position).getImagepath()).error(R.drawable.photo_female_1).into(holder.imageemp);
            } else {
                // clear cancels any Glide load still pending on this recycled view, so an older
                // request cannot replace the placeholder after it is set.
                Glide.with(getApplicationContext()).clear(holder.imageemp);
                holder.imageemp.setImageResource(R.drawable.photo_female_1);
            }
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time indexes the static arrReferenceList,
                    // which is the list this adapter shows until the next reload.
                    showBottomSheetDialogleaveapply(position);
                }
            });
            // Rows animate through the activity's setAnimation, which uses the activity's
            // animation_type, not the copy stored in this adapter.
            setAnimation(holder.itemView, position);
        }


        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    /**
     * Holds the views of a rowleave row. Its own click handler is empty; taps are handled by the
     * listener that the adapter sets on lyt_parent.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name, tvdate, tvstatuss,description, tvTime;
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
        public void onClick(View v) {

        }

    }

    /**
     * Same as RecyclerViewHolder but without the status view, for rowleave1 rows in the approve
     * list.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name, tvdate, description, tvTime;
        CircularImageView imageemp;
        LinearLayout lyt_parent;

        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.description);
            tvdate = (TextView) itemView.findViewById(R.id.tvdate);
            imageemp = (CircularImageView) itemView.findViewById(R.id.imageemp);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
        }

        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Adapter for the approve list. A tap on a row opens the approve/deny sheet for that position.
     */
    private class RecyclerAdapterAccept extends RecyclerView.Adapter<RecyclerViewHolder1> {

        ArrayList<CoffAcceptModel> arrReferenceList1 = new ArrayList<>();
        private Context context;
        LayoutInflater inflater;
        private int animation_type = 0;

        public RecyclerAdapterAccept(Context context, ArrayList<CoffAcceptModel> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList1 = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public RecyclerViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowleave1, parent, false);
            RecyclerViewHolder1 recyclerViewHolder1 = new RecyclerViewHolder1(view);
            return recyclerViewHolder1;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder1 holder, final int position) {
            holder.name.setText(arrReferenceList1.get(position).getEmpname());
            holder.description.setText(""+arrReferenceList1.get(position).getDescription());
            setAnimation(holder.itemView, position);
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBottomSheetDialogleaveacceptleave(position);
                }
            });
            // The row shows only the first date; the sheet shows both.
            holder.tvdate.setText(arrReferenceList1.get(position).getFdateone());
            // Same image rule as the request rows: empty path shows photo_female_1, errors show
            // the fallback.
            if (!arrReferenceList1.get(position).getImagepath().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext()).load(arrReferenceList1.get(position).getImagepath()).error(R.drawable.photo_female_1).into(holder.imageemp);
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
     * Loads the user's own comp-off requests and reports one of four result strings to
     * onPostExecute. Any exception, including a JSON parse error, becomes "catch".
     */
    private class MyLeavAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Clearing the static list and notifying the current adapter, which holds this same
            // list object, empties the rows before the reload.
            arrReferenceList.clear();
            if (rvleavereq.getAdapter() != null) {
                rvleavereq.getAdapter().notifyDataSetChanged();
            }
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oclswebread = new ClsWebConnection();
            try {
                boolean blnnet = InternetConnection.checkConnection(ApproveAcceptCOff.this.getApplicationContext());
                if (blnnet) {
                    String strdata = oclswebread.FunGetCOInformation(DbConnection.strCompID, DbConnection.strUserID);
                    // A reply of exactly "[]", ignoring case, means no requests. Anything else is
                    // parsed as a JSON array of CoffReqModel.
                    if (strdata.equalsIgnoreCase("[]")) {
                        return "nodata";
                    }
                    arrReferenceList.clear();
                    Gson gson = new Gson();
                    // Puts a new list object in the static field. The old adapter keeps the
                    // cleared list until onPostExecute attaches a new adapter.
                    arrReferenceList = gson.fromJson(strdata, new TypeToken<ArrayList<CoffReqModel>>() {
                    }.getType());
                    return "true";

                } else {
                    return "nointernet";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "catch";
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result.equalsIgnoreCase("true")) {
                RecyclerAdapter recyclerViewAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(recyclerViewAdapter);
                llnodata.setVisibility(View.GONE);
                llnodata1.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                // Without a connection this screen is closed and NoInternetPage opens, so no list
                // is shown.
                Intent next_layoutact = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(next_layoutact);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
                llnodata1.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("catch")) {
                Toast.makeText(ApproveAcceptCOff.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                // On failure the user is sent to NewDashBoard with the commingdash extra set to
                // "crash", and this screen is closed.
                Intent next_layoutact = new Intent(getApplicationContext(), NewDashBoard.class);
                next_layoutact.putExtra("commingdash", "crash");
                finish();
                startActivity(next_layoutact);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }
    /**
     * Loads the requests waiting for this user's sanction, through FunGetSanctionLeave with the
     * "CO" code. Unlike MyLeavAsync, it turns an empty reply into "catch" before parsing.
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
        protected String doInBackground(String... params) {
            ClsWebConnection oclswebread = new ClsWebConnection();
            try {
                boolean blnnet = InternetConnection.checkConnection(ApproveAcceptCOff.this.getApplicationContext());
                if (blnnet) {
                    String strdata = oclswebread.FunGetSanctionLeave(DbConnection.strCompID, DbConnection.strUserID, "CO");
                    if (strdata.equalsIgnoreCase("[]")) {
                        return "nodata";
                    }
                    // An empty reply goes to the catch path, which leads to the dashboard, instead
                    // of being parsed.
                    if (strdata.equalsIgnoreCase("")) {
                        return "catch";
                    }
                    Gson gson = new Gson();
                    arrReferenceList1 = gson.fromJson(strdata, new TypeToken<ArrayList<CoffAcceptModel>>() {
                    }.getType());
                    return "true";

                } else {
                    return "nointernet";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "catch";
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result.equalsIgnoreCase("true")) {
                RecyclerAdapterAccept recyclerViewAdapter = new RecyclerAdapterAccept(getApplicationContext(), arrReferenceList1, animation_type);
                rvleaveaccept.setAdapter(recyclerViewAdapter);
                // Success also makes llLeaveApprove visible, whichever of onCreate, the Approve
                // tab or LeaveResponseAsync started the load.
                llLeaveApprove.setVisibility(View.VISIBLE);
                llnodata1.setVisibility(View.GONE);
                llnodata.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                Intent next_layoutact = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(next_layoutact);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                rvleaveaccept.setVisibility(View.GONE);
                llnodata1.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("catch")) {
                Toast.makeText(ApproveAcceptCOff.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent next_layoutact = new Intent(getApplicationContext(), NewDashBoard.class);
                next_layoutact.putExtra("commingdash", "crash");
                finish();
                startActivity(next_layoutact);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    /**
     * Sends one approve/deny decision. params[0] is the decision text and params[1] the comp-off
     * id; FunSanctionLeaveAck takes them in the order company, "CO", id, decision, user. A
     * non-empty reply is parsed into arrLeaveMessage, whose first entry may hold a mobile number
     * and message for a WhatsApp notice.
     */
    private class LeaveResponseAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            if(Status.equalsIgnoreCase("TRUE")) {
                // The last two arguments make the dialog indeterminate and not cancelable, so the
                // user cannot close it while the call runs.
                dialog = ProgressDialog.show(ApproveAcceptCOff.this, "Please wait", "Sanctioning Comp Off.", true, false);
            } else {
                dialog = ProgressDialog.show(ApproveAcceptCOff.this, "Please wait", "Comp Off.", true, false);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oclswebread = new ClsWebConnection();
            try {
                boolean blnnet = InternetConnection.checkConnection(ApproveAcceptCOff.this.getApplicationContext());
                if (blnnet) {
                    String strdata = oclswebread.FunSanctionLeaveAck(DbConnection.strCompID, "CO", params[1], params[0], DbConnection.strUserID);
                    Log.d("sendData", strdata);
                    // "[]" counts as nodata, which reloads the approve list without any WhatsApp
                    // prompt.
                    if (strdata.equalsIgnoreCase("[]")) {
                        return "nodata";
                    }
                    if (strdata.equalsIgnoreCase("")) {
                        return "catch";
                    }
                    Gson gson = new Gson();
                    arrLeaveMessage = gson.fromJson(strdata, new TypeToken<ArrayList<LeaveMessage>>() {
                    }.getType());
                    return "true";
                } else {
                    return "nointernet";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "catch";
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is always dismissed; any failure shows an error and reloads the
            // approve list.
            dialog.dismiss();
            if (result.equalsIgnoreCase("nodata")) {
                // onPostExecute already runs on the main thread, so runOnUiThread runs the reload
                // at once.
                runOnUiThread(new Runnable() {
                    public void run() {
                        new MyLeavAsyncAccept().execute();
                    }
                });
            } else if (result.equalsIgnoreCase("true")) {
                // An empty mobile number skips the prompt and only reloads. Because "[]" became
                // nodata in doInBackground, that empty reply never reaches get(0) here.
                if(!arrLeaveMessage.get(0).getMOBILENO().equalsIgnoreCase("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ApproveAcceptCOff.this);
                    builder.setTitle("Whatsapp");
                    builder.setMessage("Would you like to notify over WhatsApp ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String mobile = "",msg = "";
                            try {
                                mobile = arrLeaveMessage.get(0).getMOBILENO();
                                msg = arrLeaveMessage.get(0).getMESSAGE();
                            } catch (Exception ex1) {
                                ex1.printStackTrace();
                                return;
                            }
                            try {
                                // Exactly 10 characters get "91" put in front, so a 10-digit
                                // number becomes 12 digits. Other lengths are sent unchanged.
                                if(mobile.length() == 10) {
                                    mobile = "91"+mobile;
                                }
                                // ACTION_MAIN is replaced at once by ACTION_VIEW. setPackage
                                // restricts the link to the WhatsApp app, so it is not handed to a
                                // browser.
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setPackage("com.whatsapp");
                                // Newlines become <br /> so that Html.fromHtml turns them back
                                // into line breaks, while it strips other tags and decodes
                                // entities into plain text.
                                String result= Html.fromHtml(msg.replace("\n","<br />")).toString();
                                // The copy through a char array gives a String with the same
                                // characters as result.
                                char[] chars = new char[result.length()];
                                TextUtils.getChars(result, 0, result.length(), chars, 0);
                                String str=new String(chars);
                                try {
                                    // The text is percent-encoded, so characters such as & or # stay in
                                    // the message. A failure to start WhatsApp is logged and shows a
                                    // toast, and the approve list below is still reloaded.
                                    intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + mobile + "&text="+Uri.encode(str)));
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    Log.d("Exception", ex.toString());
                                    Toast.makeText(ApproveAcceptCOff.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                                }
                                // The approve list is reloaded whether or not WhatsApp started,
                                // because the decision has already been sent.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        new MyLeavAsyncAccept().execute();
                                    }
                                });
                            } catch (Exception ex) {
                                // Reached when something before the inner try throws, such as a
                                // null mobile or message. The screen then closes and the dashboard
                                // opens.
                                try {
                                    Intent next_layoutact = new Intent(getApplicationContext(), NewDashBoard.class);
                                    ApproveAcceptCOff.this.finish();
                                    startActivity(next_layoutact);
                                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                                    Toast.makeText(ApproveAcceptCOff.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                                } catch (Exception ex1) {
                                    ex1.printStackTrace();
                                }
                            }
                        }
                    });
                    // No skips the notice and only reloads the approve list.
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    new MyLeavAsyncAccept().execute();
                                }
                            });
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            new MyLeavAsyncAccept().execute();
                        }
                    });
                }
            } else {
                // Covers catch and nointernet alike: both show a toast and reload. With no
                // connection, the reload itself then opens NoInternetPage.
                Toast.makeText(ApproveAcceptCOff.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                new MyLeavAsyncAccept().execute();
            }
        }
    }

    /**
     * Checks for leave that is still pending. Only a "false" reply from FunCheckPendingLeave maps
     * to nodata; any other reply counts as "true".
     */
    private class LeaveBalance extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oclswebread = new ClsWebConnection();
            try {
                boolean blnnet = InternetConnection.checkConnection(ApproveAcceptCOff.this.getApplicationContext());
                if (blnnet) {
                    String strdata = oclswebread.FunCheckPendingLeave(DbConnection.strCompID, DbConnection.strUserID);
                    if (strdata.equalsIgnoreCase("false")) {
                        return "nodata";
                    }
                    return "true";
                } else {
                    return "nointernet";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "catch";
        }

        @Override
        protected void onPostExecute(String result) {
            // Only a "true" result clears strDatais. nodata (the server said "false"), nointernet
            // and catch all set the blocking message, so without a connection the sub-buttons show
            // the alert.
            if (result.equalsIgnoreCase("true")) {
                strDatais = "";
            } else {
                strDatais = "Please contact your senior to approve your pending leave";
            }
        }
    }
}
