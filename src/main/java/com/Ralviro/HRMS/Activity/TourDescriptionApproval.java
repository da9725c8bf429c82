/*
 * Shows the expense entries of one employee's tour so they can be approved or denied. onCreate
 * fills the header from static DbConnection values and starts MyLeavAsync, which fetches the
 * tour's transactions as JSON, parses them into the static arrReferenceList, binds them through
 * RecyclerAdapter and shows the summed amount. Tapping a pending entry offers Approve, which
 * starts AddTourExpense at once with an empty remark, or Deny, which first collects a remark in a
 * bottom sheet. strdeappStatus is set by the dialog before the request and read afterwards only to
 * pick the success toast. Any result that is not an error reloads the list with MyLeavAsync.
 */
package com.Ralviro.HRMS.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.TourDescr;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TourDescriptionApproval extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rvleavereq, rvleaveaccept;
    LinearLayout llLeaveReq, llLeaveApprove;
    ProgressBar progressBar;
    ImageView imageView;
    TextView name, attachment;
    private ArrayList<String> arrayEmployeeId = new ArrayList<>();
    private ArrayList<String> arrayEmployeeName = new ArrayList<>();
    String strimage="";
    AppCompatButton btnSubmit, btndeny;
    LinearLayout llnodata, llnodata1;

    private AlertDialog cameraDialog;
    ProgressDialog dialog;
    private String mCurrentPhotoPath;

    private static final int PICK_FROM_GALLERY = 101;
    String strselectedtourname;
    Spinner spinner_project;
    TextView tvtournamee;
    private static final int PICK_IMAGE_REQUEST = 202;
    private Uri photoURI;
    private int animation_type = 2;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mBehavior;
    private View bottom_sheet;
    /**
     * strDescription holds the remark typed in the deny sheet and is sent as the third request
     * parameter.
     */
    String strselectedtourid,strDescription,strAmount,strImage;
    TextView tvamount;
    TextView tvdate, tvtoolbardetails;
    /**
     * Set to "Approve" or "Deny" by the dialog buttons and read in AddTourExpense.onPostExecute to
     * choose the toast text; while it is still empty, the approve message is shown.
     */
    String strdeappStatus="";
    public ArrayList<String> arrAcceptIdList;
    public ArrayList<String> arrStatus;
    /**
     * Static and replaced on every load, so it always points at the most recent fetch;
     * RecyclerAdapter keeps its own reference to the list it was built with.
     */
    private static ArrayList<TourDescr> arrReferenceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_description_approval);

        toolbar = findViewById(R.id.toolbar);
        tvamount = findViewById(R.id.tvamount);
        progressBar = findViewById(R.id.progressBar);
        llnodata = findViewById(R.id.llnodata);
        rvleavereq = findViewById(R.id.rvleavereq);
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        llLeaveReq = findViewById(R.id.llLeaveReq);
        name = findViewById(R.id.name);
        tvtournamee = findViewById(R.id.tvtournamee);
        tvdate = findViewById(R.id.tvdate);
        btnSubmit = findViewById(R.id.btnSubmit);
        btndeny = findViewById(R.id.btndeny);

        setSupportActionBar(toolbar);

        tvtoolbardetails.setText("Expense Approval");
        arrAcceptIdList = new ArrayList<>();
        arrStatus = new ArrayList<>();
        // These static DbConnection values must be set before this screen opens; they are only
        // displayed here, while the fetch itself uses strCompID and strTourId.
        name.setText("Name : " + DbConnection.strseltouremp);
        tvtournamee.setText("Tour : " + DbConnection.strseltour);

        // A grid with a span count of 1 lays the entries out as a single vertical column, with 5
        // units of spacing added around each item.
        GridLayoutManager manager = new GridLayoutManager(TourDescriptionApproval.this, 1);
        rvleavereq.setLayoutManager(manager);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        // The fetch result arrives in onPostExecute on the UI thread, so it is handled only after
        // onCreate returns. initComponent has therefore already set mBehavior before any entry can
        // be tapped and showBottomSheetDialog reads it.
        new MyLeavAsync().execute();
        initComponent();


    }
    /**
     * Read index by index in sendProfiles, where position i pairs with entry i of
     * arrReferenceList.
     */
    ArrayList<Boolean> arrFlag = new ArrayList<>();
    ArrayList<String> arrProfileStatus = new ArrayList<>();


    /**
     * Runs on a worker thread. For each index whose profile status is "TRUE" (case ignored) and
     * whose flag is set, it starts AddTourExpense with that entry's transid and an empty remark.
     * Toasts are sent back through runOnUiThread because they cannot be shown from the worker.
     */
    private void sendProfiles() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < arrFlag.size(); i++) {
                    if (arrProfileStatus.get(i).equalsIgnoreCase("TRUE")) {
                        if (arrFlag.get(i) == true) {

                            try {

                                if (InternetConnection.checkConnection(getApplicationContext())) {

                                    new TourDescriptionApproval.AddTourExpense().execute(DbConnection.strUserID, arrReferenceList.get(i).getTransid(),"");

                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Toast.makeText(getApplicationContext(), "Something went wrong , contact administrator", Toast.LENGTH_SHORT).show();


                                    }
                                });


                            }


                        }
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Binds the bottom_sheet view from the layout to a BottomSheetBehavior, whose state
     * showBottomSheetDialog checks before it opens the remark dialog.
     */
    private void initComponent() {
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
    }


    /**
     * id is the transaction id of the entry being denied. A new BottomSheetDialog is inflated on
     * every call, so nothing from an earlier remark carries over.
     */
    private void showBottomSheetDialog(String id) {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            // collapse the bottom sheet before showing the remark dialog
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.tourdenyremark, null);
        final TextInputEditText etRemark = view.findViewById(R.id.etRemark);

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide() only hides the dialog without dismissing it, so the dismiss listener that
                // clears mBottomSheetDialog does not run on this path.
                mBottomSheetDialog.hide();
            }
        });
        view.findViewById(R.id.btnAddTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                strDescription = etRemark.getText().toString();
                // A request is sent only for a non-empty remark. With an empty remark the sheet
                // just closes, no request is made, and strdeappStatus stays "Deny".
                if (!strDescription.equalsIgnoreCase("")) {

                    new TourDescriptionApproval.AddTourExpense().execute(DbConnection.strUserID, id, strDescription);

                }
                // Cancelling runs in both cases and dismisses the dialog, which fires the dismiss
                // listener below.
                mBottomSheetDialog.cancel();

            }
        });
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);

        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        (((View) view.getParent())).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        // Clears the field once the sheet is dismissed; the next call builds a fresh dialog
        // anyway.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
            }
        });
    }


    private boolean rotate = false;
    private int lastPosition = -1;
    private boolean on_attach = true;

    /**
     * Animates a row only when its position is beyond the highest position animated so far. For
     * example, after positions 0, 1 and 2 are bound, lastPosition is 2, and rebinding 1 while
     * scrolling back up does not animate again. lastPosition is not reset when the list reloads,
     * so rows up to the earlier maximum are shown without animation. on_attach stays true here, so
     * the real position is passed.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * After the default back handling, returns to TourMasterApproval by starting it again, with a
     * left-to-right slide.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent i = new Intent(getApplicationContext(), TourMasterApproval.class);
        finish();
        startActivity(i);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // For the back key, onBackPressed runs here and the event is consumed, so the superclass
        // does not handle it again.
        switch(keycode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }

        return super.onKeyDown(keycode, e);
    }
    /**
     * Holds the views of one expense row. Its own onClick does nothing; taps are handled by the
     * listeners the adapter sets on lyt_parent and ivExpense.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        public TextView name;
        public TextView tvDate;
        public TextView tvTime;
        TextView tvlogdate, tvdescr, tvamount, tvtourtype,tvbillnumber;
        ImageView ivExpense;
        LinearLayout lyt_parent;


        public RecyclerViewHolder(final View v) {
            super(v);

            v.setOnClickListener(this);
            tvlogdate = v.findViewById(R.id.tvlogdate);
            tvbillnumber = v.findViewById(R.id.tvbillnumber);
            tvtourtype = v.findViewById(R.id.tvtourtype);
            tvamount = v.findViewById(R.id.tvamount);
            tvdescr = v.findViewById(R.id.tvdescr);
            ivExpense = v.findViewById(R.id.ivExpense);
            tvTime = v.findViewById(R.id.tvtime);
            lyt_parent = v.findViewById(R.id.lyt_parent);

        }


        @Override
        public void onClick(View view) {


        }

    }

    /**
     * This arrReferenceList field shadows the activity's static list. Bindings and click handlers
     * therefore use the list passed to the constructor, even after a reload has replaced the
     * static one.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        LayoutInflater inflater;
        private Context context;
        ArrayList<TourDescr> arrReferenceList = new ArrayList<>();

        private int animation_type = 0;

        public RecyclerAdapter(Context ctx, ArrayList<TourDescr> iCustomers, int animation_type) {

            context = ctx;
            arrReferenceList = iCustomers;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(ctx);
        }


        @Override
        public TourDescriptionApproval.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v;
            v = inflater.inflate(R.layout.tourdescapp, parent, false);
            TourDescriptionApproval.RecyclerViewHolder vh = new TourDescriptionApproval.RecyclerViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final TourDescriptionApproval.RecyclerViewHolder holder, final int position) {

            // Each entry must have non-null status, bill number and bill URL strings, since
            // equalsIgnoreCase is called on each of them below.
            holder.tvtourtype.setText(arrReferenceList.get(position).getEXPTYPE());
            holder.tvdescr.setText("Remark : " + arrReferenceList.get(position).getDescriotion());
            holder.tvamount.setText("Amount : " + getApplicationContext().getResources().getString(R.string.Rs) + " " + arrReferenceList.get(position).getAmount());
            holder.tvlogdate.setText("" + arrReferenceList.get(position).getEXPDATE());

            setAnimation(holder.itemView, position);

            holder.tvTime.setText("Status : " + arrReferenceList.get(position).getStatus());
            // Status colours, ignoring case: "Pending" is red, "Approve" is green, and any other
            // value uses the darker primary colour.
            if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Pending")) {
                holder.tvTime.setTextColor(getResources().getColor(R.color.red));
            } else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Approve")) {
                holder.tvTime.setTextColor(getResources().getColor(R.color.green_800));
            } else {
                holder.tvTime.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            // An empty bill number hides its row so no "Bill Number :" label appears.
            if(!arrReferenceList.get(position).getBILLNUMBER().equalsIgnoreCase("")){
                holder.tvbillnumber.setText("Bill Number : " + arrReferenceList.get(position).getBILLNUMBER());
            }else {
                holder.tvbillnumber.setVisibility(View.GONE);
                }

            // A non-empty bill URL shows the expense image view; otherwise its drawable is
            // cleared.
            if (!arrReferenceList.get(position).getBILLURL().equalsIgnoreCase("")) {
                holder.ivExpense.setVisibility(View.VISIBLE);
            } else {
                holder.ivExpense.setImageDrawable(null);
            }
            // Only entries whose status is "Pending" open the Approve/Deny dialog; taps on other
            // entries do nothing.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Pending")) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TourDescriptionApproval.this);
                        builder.setTitle("Approve / Deny");
                        builder.setMessage("Would you like to Approve/Deny Tour Expense");
                        builder.setPositiveButton("Approve", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                strdeappStatus="Approve";

                                // Approving sends an empty remark as the third parameter.
                                new TourDescriptionApproval.AddTourExpense().execute(DbConnection.strUserID, arrReferenceList.get(position).getTransid(),"");
                            }
                        });
                        builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                strdeappStatus="Deny";

                                // Deny does not call the server directly; it passes the transid to
                                // the remark sheet, which sends the request only once a remark is
                                // entered.
                                showBottomSheetDialog(arrReferenceList.get(position).getTransid());
                            }
                        });
                        builder.show();
                    }
                }
            });

            holder.ivExpense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!arrReferenceList.get(position).getBILLURL().equalsIgnoreCase("")) {

                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {

                            try {
                                Uri myUri = Uri.parse(arrReferenceList.get(position).getBILLURL());

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(myUri, "image/*");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Gallery app not found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            try {
                                String URL = arrReferenceList.get(position).getBILLURL();

                                // prefer a non-browser default handler, fall back to the browser
                                try {
                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                                    myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER | Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
                                    startActivity(myIntent);
                                } catch (ActivityNotFoundException e) {
                                    // Thrown when no non-browser default handler exists; the URL
                                    // then goes to the app chosen for the browser category.
                                    Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                                    intent.setData(Uri.parse(URL));
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Gallery app not found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No URL", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Because the earlier call in this method already raised lastPosition to this
            // position, this second call does not animate again.
            setAnimation(holder.itemView, position);

        }


        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    /**
     * Loads the tour's transactions and reports one of "true", "nodata", "nointernet" or "catch",
     * which onPostExecute maps to a screen state.
     */
    private class MyLeavAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Replaced on the UI thread before the background fetch starts, so a reload begins from
            // an empty list while the current adapter keeps the list it shows.
            arrReferenceList = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection clsWebConnection = new ClsWebConnection();

            try {

                if (InternetConnection.checkConnection(getApplicationContext())) {

                    // The request uses the static company and tour ids, not the name strings shown
                    // in the header.
                    String jsonString = clsWebConnection.FunGetTourTrans(DbConnection.strCompID, DbConnection.strTourId);

                    // The text "[]" or an empty reply counts as no data. Any other response goes to
                    // Gson; an empty parsed list is no data too, any other is reported as "true".
                    if (jsonString.equalsIgnoreCase("[]") || jsonString.equalsIgnoreCase("")) {
                        return "nodata";
                    } else {
                        Gson gson = new Gson();
                        arrReferenceList = gson.fromJson(jsonString, new TypeToken<List<TourDescr>>() {
                        }.getType());
                        if (arrReferenceList.isEmpty()) {
                            return "nodata";
                        }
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


                // A new adapter is built on each successful load, so the list after an approve or
                // deny comes entirely from the fresh fetch.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                llnodata.setVisibility(View.GONE);
                rvleavereq.setVisibility(View.VISIBLE);
                llLeaveReq.setVisibility(View.VISIBLE);
                // Each amount string must parse as a double. The doubled plus is a unary plus, so
                // this is plain addition. For amounts "120" and "80.5" the total is 200.5, shown
                // as "Tour Amount :  200.5".
                double  totalAmount = 0;
                for(int i=0;i<arrReferenceList.size();i++){
                    totalAmount = totalAmount + + Double.parseDouble(arrReferenceList.get(i).getAmount());
                }
                // Index 0 is read only on the "true" path. That path is reached only when the
                // response has at least one entry. The first entry's date stands for the whole tour.
                tvdate.setText("Tour Date : " + arrReferenceList.get(0).getEXPDATE());
                tvamount.setText(("Tour Amount : " + " " + String.valueOf(totalAmount)));
            } else if (result.equalsIgnoreCase("nointernet")) {

                // With no connection this screen finishes and NoInternetPage takes its place.
                Intent i = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {

                rvleavereq.setVisibility(View.GONE);
                llLeaveReq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);

            } else if (result.equalsIgnoreCase("catch")) {

                Toast.makeText(TourDescriptionApproval.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                // On an exception the dashboard opens with "commingdash" set to "crash" and this
                // screen finishes.
                Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
                i.putExtra("commingdash", "crash");
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }

        }
    }

    /**
     * Sends one approve or deny request. params are the user id, the transaction id and the
     * remark, where an empty remark is used for approval.
     */
    private class AddTourExpense extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection clsWebConnection = new ClsWebConnection();

            try {
                if (InternetConnection.checkConnection
                        (getApplicationContext().getApplicationContext())) {

                    // The company id comes from DbConnection and goes first, ahead of the three
                    // task parameters.
                    String result = clsWebConnection.FunSetTourApproval
                            (DbConnection.strCompID,
                                    params[0], params[1],params[2]);

                    // any non-empty answer other than "NA" or "false" is passed through as the result
                    if (result.equalsIgnoreCase("NA")
                            || result.equalsIgnoreCase("")
                            || result.equalsIgnoreCase("false"))
                    {
                        // Inside this block "true" cannot match. "false" gives "False", and "NA"
                        // or empty end as "CATCH".
                        if (result.equalsIgnoreCase("true")) {
                            return "True";
                        } else if (result.equalsIgnoreCase("false")) {
                            return "False";
                        } else {
                            return "CATCH";
                        }
                    }
                    return result;


                } else {
                    return "NO_INTERNET";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "CATCH";
            }
        }

        @Override
        protected void onPostExecute(String strResult) {
            // INVISIBLE keeps the bar's layout space; the reload started below makes it visible
            // again.
            progressBar.setVisibility(View.INVISIBLE);
            // Results are matched ignoring case. "CATCH" leaves for the dashboard, "NO_INTERNET"
            // and "False" only show a toast and keep the list as it is, and every other reply
            // counts as success.
            if (strResult.equalsIgnoreCase("CATCH")) {
                Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

                Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
            } else if (strResult.equalsIgnoreCase("NO_INTERNET")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
            } else if (strResult.equalsIgnoreCase("False")) {
                Toast.makeText(getApplicationContext(), "Approve / Deny failed", Toast.LENGTH_SHORT).show();
            } else {

                // The reload refetches the entries so the changed entry appears with its new
                // status; the toast shown depends on which dialog button set strdeappStatus.
                new MyLeavAsync().execute();

                if (strdeappStatus.equalsIgnoreCase("Deny")) {
                    Toast.makeText(getApplicationContext(), "Deny Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Approve Successfully", Toast.LENGTH_SHORT).show();

                }


            }
        }
    }
}
