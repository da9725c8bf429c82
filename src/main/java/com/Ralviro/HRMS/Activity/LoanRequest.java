/*
 * Shows the signed-in user's loan requests and lets them file a new one. onCreate builds a
 * one-column list and starts MyLoanAsync, which fetches the loans for DbConnection.strCompID and
 * strUserID, parses the JSON into arrReferenceList and installs a fresh RecyclerAdapter. The
 * floating button opens a bottom-sheet form whose submit runs AddLoanRequest, and a "True" reply
 * starts MyLoanAsync again so the new request appears. Both tasks report back through string
 * tokens ("true", "nodata", "nointernet", "catch"), which onPostExecute turns into the list, the
 * empty view or a move to another screen. Tapping an approved row copies that loan into
 * DbConnection static fields before LoanLedger opens.
 */
package com.Ralviro.HRMS.Activity;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.RequestLoanModel;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Employee requests a loan (FAB opens a sheet: amount, purpose, remark) and sees their own loans
 * with status; an approved loan opens its LoanLedger. Seniors approve the requests in LoanReply.
 */
public class LoanRequest extends AppCompatActivity {

    /**
     * Holds the loans currently listed. MyLoanAsync clears it and then replaces it with the parsed
     * reply, and RecyclerViewHolder.onClick indexes it by row position, so it must be the same
     * list the adapter was built with.
     */
    private ArrayList<RequestLoanModel> arrReferenceList = new ArrayList<>();
    RecyclerView rvleavereq;
    LinearLayout llnodata;
    FloatingActionButton fab_add;
    ProgressBar progressBar;
    Toolbar toolbar;
    TextView tvtoolbardetails;
    private View bottom_sheet;
    /**
     * Behaviour of the sheet embedded in the activity layout; showBottomSheetDialog collapses it
     * before opening the separate dialog.
     */
    private BottomSheetBehavior mBehavior;
    /**
     * The current form dialog, or null once it has been dismissed; a new one is built on every
     * button tap.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Passed on to ItemAnimation.animate for each row that setAnimation lets through.
     */
    private int animation_type = 2;
    /**
     * Highest row position animated so far; starting at -1 lets row 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * When true, setAnimation hands ItemAnimation the row position; when false it would pass -1
     * instead.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_request);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        tvtoolbardetails.setText("Loan Request");

        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialog();
            }
        });

        // A grid with a single span in vertical orientation lays the rows out as a plain vertical
        // list.
        RecyclerView.LayoutManager managers = new GridLayoutManager(LoanRequest.this, 1);
        rvleavereq.setLayoutManager(managers);
        ((GridLayoutManager) managers).setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        // First load of the list; the same task runs again after each successful submission.
        new MyLoanAsync().execute();
    }

    private void showBottomSheetDialog() {
        // Collapses the in-layout sheet if it is expanded, so that only the dialog shows as open.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // Inflated fresh on each call, so the form starts empty every time it opens.
        View view = getLayoutInflater().inflate(R.layout.dialogloanrequest, null);
        final TextInputEditText etloanamount = (TextInputEditText) view.findViewById(R.id.etloanamount);
        final EditText etpurpose = (EditText) view.findViewById(R.id.taskDescription);
        final EditText etremark = (EditText) view.findViewById(R.id.etRemark);

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.hide();
            }
        });

        view.findViewById(R.id.btnAddTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as missing.
                String strAmount = etloanamount.getText().toString().trim();
                String strPurpose = etpurpose.getText().toString().trim();
                // The amount is checked before the purpose, so with both empty only "Enter Amount"
                // is shown. The remark is optional, and the amount is sent as typed text with no
                // numeric parsing here.
                if (strAmount.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (strPurpose.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Add purpose", Toast.LENGTH_SHORT).show();
                } else {
                    // The argument order amount, purpose, remark matches param[0], param[1] and
                    // param[2] in AddLoanRequest.doInBackground.
                    new AddLoanRequest().execute(strAmount, strPurpose, etremark.getText().toString().trim());
                    // The dialog closes as soon as the request starts; the outcome is reported
                    // later by a toast from AddLoanRequest.
                    mBottomSheetDialog.cancel();
                }
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        // FLAG_TRANSLUCENT_STATUS is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dropping the reference lets the next button tap start from a new dialog.
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Animates a row only the first time a higher position is bound. Binding 0, 1 and 2 animates
     * all three and sets lastPosition to 2, while scrolling back and rebinding row 1 leaves it
     * still. lastPosition is not reset when the list reloads, so after a refresh only positions
     * past the previous highest animate.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    // submits a new loan request: amount, purpose, remark
    private class AddLoanRequest extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... param) {
            // Without a connection the service is not called, and the "nointernet" token is
            // returned instead.
            if (InternetConnection.checkConnection(getApplicationContext())) {
                return new ClsWebConnection().FunSetRequestLoan(DbConnection.strCompID, DbConnection.strUserID, param[0], param[1], param[2]);
            } else {
                return "nointernet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // Only a reply equal to "True", ignoring case, counts as success; an empty reply from
            // a failed call falls through to the last branch.
            if (result.equalsIgnoreCase("True")) {
                Toast.makeText(getApplicationContext(), "Loan request submitted successfully", Toast.LENGTH_SHORT).show();
                // Reloads the list so that the request just sent is shown with its status.
                new MyLoanAsync().execute();
            } else if (result.equalsIgnoreCase("nointernet")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Not added loan request", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvPurpose, tvloanamount, tvapproveamount, tvstatus, tvdate, tvremark;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View view) {
            super(view);
            // The whole row view is the click target, handled by onClick below.
            view.setOnClickListener(this);
            tvPurpose = (TextView) view.findViewById(R.id.tvPurpose);
            lyt_parent = (LinearLayout) view.findViewById(R.id.lyt_parent);
            tvloanamount = (TextView) view.findViewById(R.id.tvloanamount);
            tvapproveamount = (TextView) view.findViewById(R.id.tvapproveamount);
            tvstatus = (TextView) view.findViewById(R.id.tvstatus);
            tvdate = (TextView) view.findViewById(R.id.tvdate);
            tvremark = (TextView) view.findViewById(R.id.tvRemark);
        }

        @Override
        public void onClick(View v) {
            // Only an approved loan has a ledger; LoanLedger reads the loan from these fields.
            RequestLoanModel loan = arrReferenceList.get(getLayoutPosition());
            if (loan.getSTATUS().equalsIgnoreCase("Approve")) {
                DbConnection.strloanid = loan.getlOANID();
                DbConnection.strPurpose = loan.getDescription();
                DbConnection.strloanreqamount = loan.getReqamount();
                DbConnection.strloanapproveamount = loan.getApproveamount();
                DbConnection.strloanpaid = loan.getpAID();
                DbConnection.strloanbalance = loan.getbALANCE();
                Intent intent = new Intent(getApplicationContext(), LoanLedger.class);
                startActivity(intent);
                // The slide-in from the right pairs with the left-to-right slide used when going
                // back.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        }
    }

    // list of the user's loans
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        ArrayList<RequestLoanModel> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private int animation_type = 0;
        private Context context;

        public RecyclerAdapter(Context context, ArrayList<RequestLoanModel> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The row layout is inflated with attachToRoot false because the RecyclerView adds the
            // view itself.
            View view = inflater.inflate(R.layout.rowloanrequest, viewGroup, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int i) {
            RequestLoanModel loan = arrReferenceList.get(i);
            // Currency symbol from resources, put in front of each amount.
            String strRs = getApplicationContext().getResources().getString(R.string.Rs);
            holder.tvPurpose.setText(loan.getDescription());
            holder.tvloanamount.setText("Request : " + strRs + "  " + loan.getReqamount());
            holder.tvstatus.setText(loan.getSTATUS());
            // Pending in the primary dark colour, Approve in green, any other status (Deny) in red.
            if (loan.getSTATUS().equalsIgnoreCase("Pending")) {
                // Each branch sets both the colour and the approved-amount text, because a
                // recycled holder keeps whatever the row shown before it had.
                holder.tvstatus.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                holder.tvapproveamount.setText("");
            } else if (loan.getSTATUS().equalsIgnoreCase("Approve")) {
                holder.tvstatus.setTextColor(getResources().getColor(R.color.green_600));
                // For example, an approved loan with approve amount 5000 and balance 2000 reads
                // "Sanctioned : ", the symbol, "  5000   Balance : ", the symbol, "  2000".
                holder.tvapproveamount.setText("Sanctioned : " + strRs + "  " + loan.getApproveamount() + "   Balance : " + strRs + "  " + loan.getbALANCE());
            } else {
                holder.tvstatus.setTextColor(getResources().getColor(R.color.red));
                holder.tvapproveamount.setText("");
            }
            holder.tvdate.setText("Log Date : " + loan.getLogdate());
            // A null or empty remark hides the line. The VISIBLE branch is needed to undo a GONE
            // left behind by a recycled holder.
            if (loan.getRemark() == null || loan.getRemark().equalsIgnoreCase("")) {
                holder.tvremark.setVisibility(View.GONE);
            } else {
                holder.tvremark.setVisibility(View.VISIBLE);
                holder.tvremark.setText("Remark : " + loan.getRemark());
            }
            // Runs on every bind; setAnimation decides whether this position animates.
            setAnimation(holder.itemView, i);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    // asyncTask to get the user's loans
    private class MyLoanAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Empties the shared list and refreshes any existing adapter, so old rows disappear
            // while the new ones load.
            arrReferenceList.clear();
            if (rvleavereq.getAdapter() != null) {
                rvleavereq.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        protected String doInBackground(String... arg) {
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // Uses the company and user ids held in DbConnection static fields.
                    String strResult = new ClsWebConnection().FunGetRequestLoan(DbConnection.strCompID, DbConnection.strUserID);
                    // "[]" and "" both mean no loans. ClsWebConnection returns "" on any failed
                    // call, so a server or network error also ends on the empty view.
                    if (strResult.equalsIgnoreCase("[]") || strResult.equalsIgnoreCase("")) {
                        return "nodata";
                    } else {
                        Type type = new TypeToken<List<RequestLoanModel>>() {
                        }.getType();
                        // Replaces the list reference. A reply that is not a JSON array of
                        // RequestLoanModel throws here and becomes "catch".
                        arrReferenceList = new Gson().fromJson(strResult, type);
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
                rvleavereq.setVisibility(View.VISIBLE);
                // A new adapter is built on each successful load, using the freshly parsed list.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                llnodata.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                Intent i = new Intent(getApplicationContext(), NoInternetPage.class);
                // This screen is finished before the no-internet page starts, so going back from
                // there does not return here.
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("catch")) {
                Toast.makeText(LoanRequest.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
                // Tells NewDashBoard that it was opened through this error path.
                i.putExtra("commingdash", "crash");
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dashboard stays below this screen (it is not finished when this one opens).
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
