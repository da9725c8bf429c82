/*
 * Lists kilometre trip claims awaiting the current user's approval and posts an approve or deny
 * decision for one of them. MyTaskAsync fetches the pending trips as JSON, Gson turns them into
 * KMApprovalModel objects in the static arrReferenceList, and a single-column RecyclerView shows
 * them with the rowloanreply layout. Tapping a row opens a dialog whose buttons run KMApproveDeny
 * with the trip id and "True" or "False". A successful post runs MyTaskAsync again, so the list is
 * fetched afresh. Company and user ids come from DbConnection's static fields.
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.Ralviro.HRMS.Model.KMApprovalModel;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * "KM Expense Approval": the senior sees the juniors' closed kilometre trips (photo, employee,
 * vehicle, readings, kilometres, amount) and taps one to approve or deny it.
 */
public class KilometerExpenseApproval extends AppCompatActivity {

    /**
     * Static, so every instance of this screen shares one list; each load replaces it rather than
     * appending to it.
     */
    private static ArrayList<KMApprovalModel> arrReferenceList = new ArrayList<>();
    LinearLayout llnodata;
    TextView tvtoolbardetails;
    Toolbar toolbar;
    RecyclerView rvleavereq;
    LinearLayout llLeaveReq;
    ProgressBar progressBar;
    /**
     * lastPosition is the highest row already animated; starting at -1 lets row 0 animate on its
     * first bind.
     */
    private int animation_type = 2;
    private int lastPosition = -1;
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kilometer_expense_approval);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // One span in a vertical GridLayoutManager gives a plain one-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        tvtoolbardetails.setText("KM Expense Approval");

        new MyTaskAsync().execute();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // A row animates only when bound at a position higher than any before, so scrolling back
        // up does not replay it.
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    // Loads the trips waiting for this user's approval
    private class MyTaskAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // The list is emptied before each fetch, so a reload that fails cannot leave the
            // previous trips in the shared field.
            arrReferenceList = new ArrayList<>();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String strResultData = new ClsWebConnection().FunGetKMExpenseApproval(DbConnection.strCompID, DbConnection.strUserID);
                    // An empty reply or "[]" means nothing is pending and shows the empty panel.
                    if (strResultData.equalsIgnoreCase("[]") || strResultData.equalsIgnoreCase("")) {
                        return "nodata";
                    } else {
                        Type type = new TypeToken<List<KMApprovalModel>>() {
                        }.getType();
                        // Gson fills fields by matching JSON keys to KMApprovalModel's field
                        // names; malformed JSON throws and returns "catch".
                        arrReferenceList = new Gson().fromJson(strResultData, type);
                        return "true";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String res) {
            progressBar.setVisibility(View.GONE);
            if (res.equalsIgnoreCase("true")) {
                rvleavereq.setVisibility(View.VISIBLE);
                // A new adapter is made for every load, but lastPosition is kept, so after a
                // reload only rows beyond the earlier highest position animate.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                llnodata.setVisibility(View.GONE);
            } else if (res.equalsIgnoreCase("nointernet")) {
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (res.equalsIgnoreCase("nodata")) {
                // This also covers a reload after the last pending trip was decided and the server
                // returned nothing.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (res.equalsIgnoreCase("catch")) {
                Toast.makeText(KilometerExpenseApproval.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                // An exception in loading returns to the dashboard with "commingdash" set to
                // "crash".
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        /**
         * The adapter keeps the list it was given, so a later load that replaces the static field
         * needs a new adapter to be shown.
         */
        ArrayList<KMApprovalModel> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private int animation_type = 0;
        private Context context;

        public RecyclerAdapter(Context context, ArrayList<KMApprovalModel> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The loan reply row is reused: tvPurpose shows the vehicle type and tvremark shows
            // the meter readings.
            View view = inflater.inflate(R.layout.rowloanreply, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            final KMApprovalModel trip = arrReferenceList.get(position);
            holder.tvempname.setText(trip.getEmpname());
            holder.tvPurpose.setText(trip.getVehicletype());
            holder.tvloanamount.setText("Amount : " + getApplicationContext().getResources().getString(R.string.Rs) + "  " + trip.getAmount());
            // With a path, Glide loads the photo and falls back to the default picture on error;
            // without one, clear cancels any load still pending from the row this recycled holder
            // showed before, so another employee's photo cannot land here.
            if (trip.getImagepath() != null) {
                Glide.with(getApplicationContext())
                        .load(trip.getImagepath())
                        .error(R.drawable.photo_female_1)
                        .into(holder.ivempimage);
            } else {
                Glide.with(getApplicationContext()).clear(holder.ivempimage);
                holder.ivempimage.setImageResource(R.drawable.photo_female_1);
            }
            // The trip's start and end dates, joined by " - ".
            holder.tvdate.setText(trip.getFromdate() + " - " + trip.getTodate());
            // For readings 1200 and 1350 with a total of 150, the row reads "KM : 1200 - 1350
            // Total KM : 150"; the total is taken from the model, not computed here.
            holder.tvremark.setText("KM : " + trip.getFromkm() + " - " + trip.getTokm() + "   Total KM : " + trip.getTotalkm());

            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(KilometerExpenseApproval.this);
                    builder.setMessage("Please select the option for an KM Expense Approval.");
                    builder.setPositiveButton("Approve", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // trip is captured as final, so the decision posts the id of the row
                            // that was tapped.
                            new KMApproveDeny().execute(trip.getTransid(), "True");
                        }
                    });
                    builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new KMApproveDeny().execute(trip.getTransid(), "False");
                        }
                    });
                    builder.create().show();
                }
            });
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView tvempname, tvloanamount, tvdate, tvPurpose, tvremark;
        CircularImageView ivempimage;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            tvPurpose = (TextView) itemView.findViewById(R.id.tvPurpose);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            tvloanamount = (TextView) itemView.findViewById(R.id.tvloanamount);
            ivempimage = (CircularImageView) itemView.findViewById(R.id.ivempimage);
            tvempname = (TextView) itemView.findViewById(R.id.tvempname);
            tvdate = (TextView) itemView.findViewById(R.id.tvdate);
            tvremark = (TextView) itemView.findViewById(R.id.tvRemark);
        }
    }

    /**
     * Posts one decision: strings[0] is the trip's id and strings[1] "True" (approve) or "False"
     * (deny).
     */
    private class KMApproveDeny extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String strResultData = new ClsWebConnection().FunSetKMExpenseApproval(DbConnection.strCompID, DbConnection.strUserID, strings[0], strings[1]);
                    // An empty reply or "NA" counts as failure; any other text is taken as
                    // success.
                    if (strResultData.equalsIgnoreCase("") || strResultData.equalsIgnoreCase("NA")) {
                        return "False";
                    } else {
                        return "True";
                    }
                } else {
                    return "NO_INTERNET";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "CATCH";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // INVISIBLE hides the bar but keeps its space in the layout.
            progressBar.setVisibility(View.INVISIBLE);
            if (result.equalsIgnoreCase("NO_INTERNET")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("CATCH")) {
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                // The toast uses the application context, so it still shows after this screen has
                // finished.
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("False")) {
                Toast.makeText(getApplicationContext(), "Could not update KM expense. Try again later", Toast.LENGTH_LONG).show();
            } else {
                // After a decision the pending list is fetched again, which also redraws the list
                // from a new adapter.
                new MyTaskAsync().execute();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dashboard finished itself when it opened this screen, so it is started again.
            Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
