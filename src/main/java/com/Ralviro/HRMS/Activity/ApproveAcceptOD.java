/*
 * Shows two lists of OD entries on one screen: the current user's own OD requests, fetched with
 * FunGetODInformation, and requests waiting for the user's sanction, fetched with
 * FunGetSanctionLeave. Selecting a tab switches which list is visible and starts the matching
 * AsyncTask. That task fills a static list from the server's JSON and hands it to a fresh adapter.
 * Tapping a row opens a bottom sheet. On a sanction row the sheet sends an accept or deny through
 * LeaveResponseAsync, which may offer a WhatsApp message and then reloads the sanction list; on an
 * own request with no status yet it can cancel it through funCancelLeave. The floating buttons
 * open ApplyOD after storing a full-day or half-day type in DbConnection.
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
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Extra.ViewAnimation;
import com.Ralviro.HRMS.Model.LeaveMessage;
import com.Ralviro.HRMS.Model.ODAcceptModel;
import com.Ralviro.HRMS.Model.ODReqModel;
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

public class ApproveAcceptOD extends AppCompatActivity {
    ProgressBar progressBar;
    Toolbar toolbar;
    TabItem tabrequest, tabapprove;
    LinearLayout llnodata, llnodata1;
    RecyclerView rvleavereq, rvleaveaccept;
    /**
     * Filled by LeaveResponseAsync from the sanction reply. Only its first element is read, for
     * the mobile number and the message text offered over WhatsApp.
     */
    ArrayList<LeaveMessage> arrLeaveMessage = new ArrayList<>();
    /**
     * Backing list for the user's own requests. It is static, so it outlives one activity
     * instance. MyLeavAsync clears it before each load and then replaces it with the parsed reply,
     * and the request bottom sheet looks rows up in it by adapter position.
     */
    private static ArrayList<ODReqModel> arrReferenceList = new ArrayList<>();
    LinearLayout llLeaveReq, llLeaveApprove;
    String strClick = "";
    /**
     * Passed to both adapters, but setAnimation reads this activity-level value, not the adapters'
     * own copies.
     */
    private int animation_type = 2;
    /**
     * Set by the sanction sheet's buttons to "TRUE" or "False" just before LeaveResponseAsync
     * starts, because its onPreExecute reads it to pick the progress text. Any value other than
     * TRUE, ignoring case, shows the deny text.
     */
    String Status = "";
    /**
     * Progress dialog for one sanction call; LeaveResponseAsync creates it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_accept_o_d);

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
        // The title is the logged-in user's name, kept statically in DbConnection.
        toolbar.setTitle(DbConnection.strUserName);
        final FloatingActionButton fab_mic = findViewById(R.id.fab_mic);
        final FloatingActionButton fab_call = findViewById(R.id.fab_call);
        // Both secondary buttons start hidden through initShowOut, and only the main fab_add
        // button reveals them.
        ViewAnimation.initShowOut(fab_mic);
        ViewAnimation.initShowOut(fab_call);
        ((FloatingActionButton) findViewById(R.id.fab_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rotateFab is given the opposite of the current state, and its return value
                // becomes the new state. That state then decides whether the two secondary buttons
                // are shown or hidden.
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
                // The OD type reaches ApplyOD through the static DbConnection.strleavetype rather
                // than the intent, so it has to be set before the activity is started. finish then
                // removes this screen from the back stack.
                DbConnection.strleavetype = "Full day";
                try {
                    Intent intent = new Intent(getApplicationContext(), ApplyOD.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fab_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the other secondary button, with "Half day" stored as the type.
                DbConnection.strleavetype = "Half day";
                try {
                    Intent intent = new Intent(getApplicationContext(), ApplyOD.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A one-column vertical grid gives a plain list; EqualSpacingItemDecoration is given a
        // spacing value of 5.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(manager);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        // Only the sanction list loads at start. The user's own requests load when the Request tab
        // is selected.
        new MyLeavAsyncAccept().execute();

        GridLayoutManager manager1 = new GridLayoutManager(this, 1);
        rvleaveaccept.setLayoutManager(manager1);
        manager1.setOrientation(GridLayoutManager.VERTICAL);
        rvleaveaccept.addItemDecoration(new EqualSpacingItemDecoration(5));
        initComponent();
    }


    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Behaviour of the persistent bottom_sheet view in the layout. Each sheet method collapses it,
     * if expanded, before opening a modal sheet.
     */
    private BottomSheetBehavior mBehavior;
    private View bottom_sheet;

    private void initComponent() {
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);


        // Switch between the request and approve lists
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by their visible text, ignoring case, so a tab whose label is
                // neither Request nor Approve loads nothing. Reselecting the current tab does
                // nothing, since onTabReselected is empty.
                if (tab.getText().toString().equalsIgnoreCase("Request")) {
                    llLeaveReq.setVisibility(View.VISIBLE);
                    llLeaveApprove.setVisibility(View.GONE);
                    strClick = "Leave Request";
                    // The other tab's empty-state view is hidden so that only the chosen tab's
                    // views can show.
                    llnodata1.setVisibility(View.GONE);
                    new ApproveAcceptOD.MyLeavAsync().execute();

                } else if (tab.getText().toString().equalsIgnoreCase("Approve")) {
                    // Each selection reloads from the server; nothing is cached between tab
                    // switches.
                    new ApproveAcceptOD.MyLeavAsyncAccept().execute();
                    llnodata.setVisibility(View.GONE);
                    llLeaveReq.setVisibility(View.GONE);
                    llLeaveApprove.setVisibility(View.VISIBLE);
                    strClick = "Leave Approve";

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
     * Animates a row only when its position is above the highest position animated so far, so rows
     * animate once as the list scrolls down. Binding positions 0 to 4 animates all five and leaves
     * lastPosition at 4; rebinding position 2 later does nothing. With on_attach true the position
     * itself is passed to ItemAnimation, otherwise -1. Both adapters call this method and share
     * lastPosition, which nothing in this class resets.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Open state of the floating button menu, flipped each time the main button is tapped.
     */
    private boolean rotate = false;
    private int lastPosition = -1;
    private boolean on_attach = true;

    @Override
    public void onBackPressed() {
        // After the default back handling, the dashboard is started explicitly with a slide from
        // the left, so leaving this screen by back lands on NewDashBoard.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed already finishes the activity; the back key is not passed on to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Backing list for the sanction tab, static like the request list. MyLeavAsyncAccept clears it
     * and then replaces it. The sanction sheet reads rows from it by position, so it matches the
     * adapter while it is the same list object the adapter received.
     */
    private static ArrayList<ODAcceptModel> arrReferenceList1 = new ArrayList<>();

    /**
     * Loads OD requests awaiting the user's sanction and shows them in rvleaveaccept. Otherwise it
     * shows the empty view, or leaves the screen on failure.
     */
    private class MyLeavAsyncAccept extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Clearing affects the rows on screen because the current adapter holds this same list
            // object from the last successful load.
            arrReferenceList1.clear();
            if (rvleaveaccept.getAdapter() != null) {
                rvleaveaccept.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWebConnection = new ClsWebConnection();
            String strGetFormsForUpdate;
            try {
                // Result codes for onPostExecute: "nodata" when the reply is exactly [], "catch"
                // for an empty reply or any exception including a JSON parse error, "true" after
                // parsing, and "nointernet" when there is no connection.
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // check internet connection are available or not
                    strGetFormsForUpdate = oClsWebConnection.FunGetSanctionLeave(DbConnection.strCompID,
                            DbConnection.strUserID, "OD");
                    if (strGetFormsForUpdate.equalsIgnoreCase("[]")) {
                        return "nodata";
                    } else if (strGetFormsForUpdate.equalsIgnoreCase("")) {
                        return "catch";
                    } else {
                        // This replaces the static field with a new list. The old adapter keeps
                        // the cleared list until onPostExecute sets a new adapter.
                        arrReferenceList1 = new Gson().fromJson(strGetFormsForUpdate, new TypeToken<List<ODAcceptModel>>() {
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
            if (result.equalsIgnoreCase("true")) {
                // A new adapter is built on each successful load, so every row is bound again from
                // the new list.
                RecyclerAdapterAccept adapter = new RecyclerAdapterAccept(getApplicationContext(),
                        arrReferenceList1, animation_type);
                rvleaveaccept.setAdapter(adapter);
                rvleaveaccept.setVisibility(View.VISIBLE);
                llnodata1.setVisibility(View.GONE);
                llnodata.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                // Without a connection the screen is closed and replaced by NoInternetPage, with a
                // slide from the left.
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                rvleaveaccept.setVisibility(View.GONE);
                llnodata1.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("catch")) {
                // An empty reply or exception closes this screen and opens the dashboard, flagged
                // with the extra commingdash set to crash.
                Toast.makeText(ApproveAcceptOD.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }

        }
    }

    /**
     * Binds sanction rows from the list given at construction. Its field shadows the static list
     * of the same name, so bindings read the reference held by the adapter.
     */
    private class RecyclerAdapterAccept extends RecyclerView.Adapter<RecyclerViewHolder1> {
        private Context context;
        LayoutInflater inflater;
        private int animation_type = 0;

        ArrayList<ODAcceptModel> arrReferenceList1 = new ArrayList<>();

        public RecyclerAdapterAccept(Context context, ArrayList<ODAcceptModel> arrReferenceList1, int animation_type) {
            this.context = context;
            this.arrReferenceList1 = arrReferenceList1;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public RecyclerViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both adapters inflate the same rowleave layout, so their holders look up the same
            // view ids.
            View view = inflater.inflate(R.layout.rowleave, parent, false);
            RecyclerViewHolder1 holder = new RecyclerViewHolder1(view);
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerViewHolder1 holder, final int position) {
            holder.name.setText(arrReferenceList1.get(position).getEmpname());
            // Concatenating with "" turns a null reason into the text null.
            holder.description.setText("" + arrReferenceList1.get(position).getReason());
            holder.tvstatuss.setVisibility(View.VISIBLE);
            // For sanction rows the status line shows the getSmode text, not an accepted or denied
            // state.
            holder.tvstatuss.setText(arrReferenceList1.get(position).getSmode());
            holder.tvdate.setText(arrReferenceList1.get(position).getFdateone());

            setAnimation(holder.itemView, position);
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured at bind time, so the sheet opens for the index this row
                    // had when it was bound.
                    showBottomSheetDialogleaveacceptleave(position);
                }
            });

            // A photo is loaded only for a non-empty path; a null path would throw here. An
            // empty path shows photo_female_1.
            if (!arrReferenceList1.get(position).getImagepath().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext()).load(arrReferenceList1.get(position).getImagepath())
                        .error(R.drawable.photo_female_1)
                        .into(holder.imageemp);
            } else {
                // The pending Glide request is cleared before the fallback image is set, so a
                // recycled view cannot later receive an earlier row's photo.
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
     * Holds the views of one rowleave item. Its own click handler is empty; row taps go through
     * the listener the adapter sets on lyt_parent.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, tvstatuss, description, tvdate;
        CircularImageView imageemp;
        LinearLayout lyt_parent;

        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = itemView.findViewById(R.id.name);
            tvdate = itemView.findViewById(R.id.tvdate);
            tvstatuss = itemView.findViewById(R.id.tvstatuss);
            description = itemView.findViewById(R.id.description);
            imageemp = itemView.findViewById(R.id.imageemp);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);

        }

        @Override
        public void onClick(View view) {


        }
    }

    /**
     * Opens the sanction sheet for the row at pos, read from the static sanction list. The close
     * button denies with "False" and the details button accepts with "True". Each one sets Status,
     * starts LeaveResponseAsync with the decision and the row's OD id, and then dismisses the
     * sheet.
     */
    private void showBottomSheetDialogleaveacceptleave(final int pos) {
        // The persistent sheet is collapsed if it is expanded, so it is not left open under the
        // modal one.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        View view = getLayoutInflater().inflate(R.layout.sheet_basic_acceptleave, null);

        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setText("" + arrReferenceList1.get(pos).getEmpname());
        TextView tvleavetype = view.findViewById(R.id.tvleavetype);
        tvleavetype.setText("Leave for : " + arrReferenceList1.get(pos).getSmode());
        TextView fromdate = view.findViewById(R.id.fromdate);
        fromdate.setText("From : " + arrReferenceList1.get(pos).getFdateone());
        TextView todate = view.findViewById(R.id.todate);
        todate.setText("To : " + arrReferenceList1.get(pos).getFdtetwo());
        TextView tvreason = view.findViewById(R.id.tvreason);
        // The layout's reason and description lines are hidden here; the OD reason goes into the
        // leave-case line instead.
        tvreason.setVisibility(View.GONE);
        TextView tvcase = view.findViewById(R.id.tvleavecase);
        tvcase.setText("OD reason : " + arrReferenceList1.get(pos).getReason());
        TextView tvdesc = view.findViewById(R.id.tvdesc);
        tvdesc.setVisibility(View.GONE);

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Status = "False";
                // The arguments are the decision, then the OD id. LeaveResponseAsync sends them to
                // the server in the order id, then decision.
                new LeaveResponseAsync().execute("False", arrReferenceList1.get(pos).getOdid());
                mBottomSheetDialog.dismiss();
            }
        });

        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Status = "TRUE";
                new LeaveResponseAsync().execute("True", arrReferenceList1.get(pos).getOdid());
                mBottomSheetDialog.dismiss();
            }
        });

        // A new dialog is built for each tap. The translucent status flag is added only from API
        // 21.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        // The listener is registered after show, which is enough because it only fires on
        // dismissal and then clears the field.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Sends one accept or deny decision for an OD request, then reloads the sanction list,
     * optionally offering a WhatsApp message first.
     */
    private class LeaveResponseAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

            if (Status.equalsIgnoreCase("TRUE")) {
                // The last argument false makes the progress dialog non-cancelable, so it blocks
                // the screen until onPostExecute dismisses it.
                dialog = ProgressDialog.show(ApproveAcceptOD.this, "Please wait",
                        "Sanctioning OD.", true, false);
            } else {
                dialog = ProgressDialog.show(ApproveAcceptOD.this, "Please wait",
                        "Deny OD.", true, false);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWebConnection = new ClsWebConnection();
            String strGetFormsForUpdate;
            try {
                if (InternetConnection.checkConnection(getApplicationContext()
                        .getApplicationContext())) {
                    // The server receives the company id, the fixed "OD" type, the OD id from
                    // params[1], the decision from params[0] and the acting user id.
                    strGetFormsForUpdate = oClsWebConnection.FunSanctionLeaveAck(DbConnection.strCompID, "OD",
                            params[1], params[0], DbConnection.strUserID);
                    // A reply of exactly [] is treated as done with no message and only reloads.
                    // An empty reply or an exception gives "catch".
                    if (strGetFormsForUpdate.equalsIgnoreCase("[]")) {
                        return "nodata";
                    } else if (strGetFormsForUpdate.equalsIgnoreCase("")) {
                        return "catch";
                    } else {
                        // The parsed reply replaces arrLeaveMessage, and onPostExecute reads its
                        // first element.
                        arrLeaveMessage = new Gson().fromJson(strGetFormsForUpdate,
                                new TypeToken<List<LeaveMessage>>() {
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
            // The dialog is dismissed first on every outcome; "nointernet" and "catch" results
            // show an error and refresh the approve list.
            dialog.dismiss();
            if (result.equalsIgnoreCase("nodata")) {
                // onPostExecute already runs on the main thread, so runOnUiThread runs this reload
                // immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ApproveAcceptOD.MyLeavAsyncAccept().execute();
                    }
                });

            } else if (result.equalsIgnoreCase("true")) {
                // The WhatsApp prompt appears only when the first reply entry has a non-empty
                // mobile number; otherwise the list reloads straight away.
                if (!arrLeaveMessage.get(0).getMOBILENO().equalsIgnoreCase("")) {
                    AlertDialog.Builder alertDialog =
                            new AlertDialog.Builder(ApproveAcceptOD.this);
                    alertDialog.setTitle("Whatsapp");
                    alertDialog.setMessage("Would you like to notify over WhatsApp ?");
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String mbl_number = arrLeaveMessage.get(0).getMOBILENO();
                            String msg = arrLeaveMessage.get(0).getMESSAGE();

                            try {
                                // A number of exactly 10 characters gets 91 put in front, making
                                // 12 characters; any other length is used as given.
                                if (mbl_number.length() == 10) {
                                    mbl_number = "91" + mbl_number;
                                }
                                // The intent is pinned to the com.whatsapp package, so only that
                                // app can open the link. If it is absent, startActivity throws and
                                // the inner catch shows a toast.
                                Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                                sendIntent.setAction(Intent.ACTION_VIEW);
                                sendIntent.setPackage("com.whatsapp");
                                // Newlines become <br /> before parsing, since Html.fromHtml
                                // treats plain newlines as whitespace. getChars then copies the
                                // parsed text, without markup, into a plain string.
                                Spanned spnCS = Html.fromHtml(msg.replace("\n", "<br />"));
                                char[] chars = new char[spnCS.length()];
                                TextUtils.getChars(spnCS, 0, spnCS.length(), chars, 0);
                                String plainText = new String(chars);
                                try {
                                    // The text is percent-encoded, so characters such as & or #
                                    // stay in the message.
                                    sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" +
                                            mbl_number + "&text=" + Uri.encode(plainText)));
                                    startActivity(sendIntent);
                                } catch (Exception e) {
                                    Log.d("Exception", e.toString());
                                    Toast.makeText(ApproveAcceptOD.this, "WhatsApp not Installed",
                                            Toast.LENGTH_SHORT).show();
                                }
                                // The sanction list reloads whether or not WhatsApp opened.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new ApproveAcceptOD.MyLeavAsyncAccept().execute();
                                    }
                                });
                            } catch (Exception e) {
                                // Any other failure while building the message, such as a null
                                // message text, closes this screen and opens the dashboard with
                                // the same toast.
                                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                                finish();
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_from_left,
                                        R.anim.slide_to_right);
                                Toast.makeText(ApproveAcceptOD.this, "WhatsApp not Installed",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }


                    });
                    // Declining the prompt only reloads the sanction list.
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new ApproveAcceptOD.MyLeavAsyncAccept().execute();
                                }
                            });
                        }
                    });
                    // Showing Alert Message
                    alertDialog.create().show();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ApproveAcceptOD.MyLeavAsyncAccept().execute();
                        }
                    });
                }
            } else {
                Toast.makeText(ApproveAcceptOD.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                new ApproveAcceptOD.MyLeavAsyncAccept().execute();
            }

        }
    }


    /**
     * Loads the user's own OD requests into rvleavereq, with the same result codes and failure
     * handling as MyLeavAsyncAccept.
     */
    private class MyLeavAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // The shared list is emptied before loading and the open adapter is told, so it shows
            // no rows until the new one is set.
            arrReferenceList.clear();
            if (rvleavereq.getAdapter() != null) {
                rvleavereq.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWebConnection = new ClsWebConnection();
            String strGetFormsForUpdate;
            try {

                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // check internet connection are available or not
                    strGetFormsForUpdate = oClsWebConnection.FunGetODInformation(DbConnection.strCompID,
                            DbConnection.strUserID);
                    if (strGetFormsForUpdate.equalsIgnoreCase("[]")) {
                        return "nodata";
                    }else if (strGetFormsForUpdate.equalsIgnoreCase("")){
                        return "catch";
                    }else {
                        arrReferenceList = new Gson().fromJson(strGetFormsForUpdate,
                                new TypeToken<List<ODReqModel>>() {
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
            if (result.equalsIgnoreCase("true")) {
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(),
                        arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                llnodata.setVisibility(View.GONE);
                llnodata1.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
                llnodata1.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("catch")) {
                Toast.makeText(ApproveAcceptOD.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }

        }
    }

    /**
     * Binds the user's own OD requests, showing a status line and photo per row and opening the
     * request sheet on tap.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private Context context;
        LayoutInflater inflater;
        private int animation_type = 0;

        /**
         * Shadows the static list of the same name; bindings use the reference given to the
         * constructor.
         */
        ArrayList<ODReqModel> arrReferenceList = new ArrayList<>();

        public RecyclerAdapter(Context context, ArrayList<ODReqModel> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowleave, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            // The title line joins the day count and travel mode; a getDiff of 2 with travel mode
            // Bus reads "2 Days |  Bus".
            holder.name.setText(arrReferenceList.get(position).getDiff() + " Days |  " +
                    arrReferenceList.get(position).getTravelmode());
            holder.description.setText(""+arrReferenceList.get(position).getReason());
            holder.tvdate.setText(arrReferenceList.get(position).getFdate());
            holder.tvstatuss.setVisibility(View.VISIBLE);

            ColorGenerator generator = ColorGenerator.MATERIAL;
            // ColorGenerator.MATERIAL picks a colour from the key string, so each status letter
            // gives the same colour on every row.
            int color = generator.getColor("A");
            int color1 = generator.getColor("D");
            int color2 = generator.getColor("C");
            int color3 = generator.getColor("P");
            // A null status shows Pending. The values true, false and cancel, ignoring case, map
            // to Accepted, Deny and Canceled; any other value leaves the text and colour the view
            // already had.
            if (arrReferenceList.get(position).getStatus() != null){
                if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("true")) {
                    holder.tvstatuss.setText("Status : Accepted");
                    holder.tvstatuss.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("false")) {
                    holder.tvstatuss.setText("Status : Deny");
                    holder.tvstatuss.setTextColor(color1);
                }else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("cancel")) {
                    holder.tvstatuss.setText("Status : Canceled");
                    holder.tvstatuss.setTextColor(color2);
                }
            }else{
                holder.tvstatuss.setText("Status : Pending");
                holder.tvstatuss.setTextColor(color);
            }

            if (!arrReferenceList.get(position).getImagepath().equalsIgnoreCase("")){
                Glide.with(getApplicationContext()).load(arrReferenceList.get(position).getImagepath())
                        .error(R.drawable.photo_female_1)
                        .into(holder.imageemp);
            }else{
                Glide.with(getApplicationContext()).clear(holder.imageemp);
                holder.imageemp.setImageResource(R.drawable.photo_female_1);
            }

            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the request sheet for the index this row had when bound.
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
     * Holds the views of one rowleave item for the request list. Taps are handled by the
     * lyt_parent listener set in the adapter.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, tvstatuss, description, tvdate;
        LinearLayout lyt_parent;
        CircularImageView imageemp;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = itemView.findViewById(R.id.name);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
            description = itemView.findViewById(R.id.description);
            tvdate = itemView.findViewById(R.id.tvdate);
            imageemp = itemView.findViewById(R.id.imageemp);
            tvstatuss = itemView.findViewById(R.id.tvstatuss);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Opens the details sheet for one of the user's own requests, read from the static request
     * list by position. The close button only dismisses the sheet, and the details button cancels
     * the request.
     */
    private void showBottomSheetDialogleaveapply(final int pos) {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        View view = getLayoutInflater().inflate(R.layout.sheet_od_cancel, null);

        if (arrReferenceList.get(pos).getStatus() != null) {
            if (arrReferenceList.get(pos).getStatus().equalsIgnoreCase("True") ||
                    arrReferenceList.get(pos).getStatus().equalsIgnoreCase("False")) {
                View bt_ok = view.findViewById(R.id.bt_details);
                bt_ok.setVisibility(View.GONE);
            }
        }

        TextView tvleavetype = view.findViewById(R.id.tvleavetype);
        // The heading line shows the getCostby value.
        tvleavetype.setText(arrReferenceList.get(pos).getCostby());

        TextView tvStatus = view.findViewById(R.id.tvStatus);
        if (arrReferenceList.get(pos).getStatus() != null) {
            if (arrReferenceList.get(pos).getStatus().equalsIgnoreCase("true")) {
                tvStatus.setText("Status : " + " Accepted");
            } else if (arrReferenceList.get(pos).getStatus().equalsIgnoreCase("false")) {
                tvStatus.setText("Status : " + " Deny");
            } else if (arrReferenceList.get(pos).getStatus().equalsIgnoreCase("cancel")) {
                tvStatus.setText("Status : " + " Canceled");
            }
        } else {
            // A pending request shows its cost-by, mode and state in one line; Company and Train
            // give "Company | Train | Pending".
            tvStatus.setText(arrReferenceList.get(pos).getCostby() + " | " +
                    arrReferenceList.get(pos).getMode() + " | "+ "Pending");
        }


        TextView fromdate = view.findViewById(R.id.fromdate);
        fromdate.setText("From : " + arrReferenceList.get(pos).getFdate());
        TextView todate = view.findViewById(R.id.todate);
        todate.setText("To : " + arrReferenceList.get(pos).getTdate());
        TextView tvcase = view.findViewById(R.id.tvleavecase);
        tvcase.setText("Travel cost : " + arrReferenceList.get(pos).getTcost());
        TextView tvreason = view.findViewById(R.id.tvreason);
        tvreason.setText("Advance: " + arrReferenceList.get(pos).getAcost());
        TextView tvdesc = view.findViewById(R.id.tvdesc);
        tvdesc.setText("Reason : " + " " + arrReferenceList.get(pos).getReason());

        TextView tvmode = view.findViewById(R.id.tvmode);
        tvmode.setText("Mode : " + " " + arrReferenceList.get(pos).getMode());

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        // The cancel action (bt_details) stays visible only for a request with no status yet,
        // which the list shows as Pending.
        if (arrReferenceList.get(pos).getStatus() != null) {
            View bt_ok = view.findViewById(R.id.bt_details);
            bt_ok.setVisibility(View.GONE);
        }
        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // funCancelLeave returns at once. The list reloads later only if the server
                // answers true.
                funCancelLeave(arrReferenceList.get(pos).getOdid());
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= 21) {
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
     * Sends the cancel request for one OD id on a new thread, off the main thread. The surrounding
     * try covers only creating the connection object and starting the thread, not the work done
     * inside run.
     */
    public void funCancelLeave(final String strleavid) {
        ClsWebConnection oClsWeb = null;
        try {
            oClsWeb = new ClsWebConnection();
            final ClsWebConnection finalOClsWeb = oClsWeb;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The company argument here is ClsWebConnection.StrLocalCompanyId, not
                    // DbConnection.strCompID as in the loads. The result of
                    // DbConnection.netIsAvailable() is passed as an argument.
                    String retleave = finalOClsWeb.FunRequestCancle(ClsWebConnection.StrLocalCompanyId,
                            "OD", strleavid,
                            DbConnection.netIsAvailable(), DbConnection.strUserID);
                    // Only a reply of true, ignoring case, triggers a reload; any other reply
                    // shows nothing. The reload is posted with runOnUiThread because
                    // AsyncTask.execute has to be called on the main thread.
                    if (retleave.equalsIgnoreCase("true")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ApproveAcceptOD.MyLeavAsync().execute();
                            }
                        });
                    }
                }
            });
            thread.start();
        } catch (Exception mae) {
        }
    }
}
