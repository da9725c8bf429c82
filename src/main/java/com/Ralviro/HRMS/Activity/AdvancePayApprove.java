/*
 * Shows the signed-in user's pending advance pay requests and lets them approve or deny each one.
 * On creation, MyTaskAsync fetches the list for DbConnection's company and user IDs. It parses the
 * JSON with Gson into the static arrReferenceList and hands that list to a new RecyclerAdapter.
 * Tapping a row opens a dialog whose buttons record the choice in strStatus and start
 * LoanApproveDeny with the row's transaction ID. After a successful reply, a toast reports the
 * choice and MyTaskAsync reloads the list, while load failures lead to NoInternetPage or
 * NewDashBoard.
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
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.AdvApproPay;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class AdvancePayApprove extends AppCompatActivity {

    RecyclerView rvleavereq;
    Toolbar toolbar;
    TextView tvtoolbardetails;
    private String strStatus = "", strEmpID,strDate,strName;
    /**
     * Each MyTaskAsync run replaces this static field with a new list rather than mutating the
     * list an existing adapter holds, and being static it outlives this activity instance.
     */
    private static ArrayList<AdvApproPay> arrReferenceList = new ArrayList<>();
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    LinearLayout llnodata;
    /**
     * Passed to the adapter, but setAnimation reads this activity field directly, so this value is
     * what decides the ItemAnimation style rows get.
     */
    private int animation_type = 2;
    String strTaskID = "";
    LinearLayout llLeaveReq;
    ProgressBar progressBar;
    /**
     * Highest position animated so far; nothing resets it, so after a reload the rows at positions
     * already seen appear without animation.
     */
    private int lastPosition = -1;
    /**
     * Stays true here, so ItemAnimation always receives the real position rather than -1.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_pay_approve);

        toolbar = findViewById(R.id.toolbar);
        llnodata = findViewById(R.id.llnodata);
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        rvleavereq = findViewById(R.id.rvleavereq);
        llLeaveReq = findViewById(R.id.llLeaveReq);
        progressBar = findViewById(R.id.progressBar);

        // A one-column grid acts as a plain vertical list, with 5 units of equal spacing between
        // items.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        tvtoolbardetails.setText("Advance Loan Approval");
        // The list stays empty until MyTaskAsync's onPostExecute sets an adapter.
        new MyTaskAsync().execute();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Example: binding positions 0, 1 and 2 animates each one; scrolling back to 1 leaves
            // it still, because 1 is not greater than lastPosition 2.
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leads to NewDashBoard with a slide transition, finishing this screen first;
        // super.onKeyDown still runs afterwards for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }


    // Loan Approve Deny Request custom adapter
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        /**
         * Shadows the activity's static list and keeps the reference given at construction, so
         * later reloads don't change what this adapter shows.
         */
        ArrayList<AdvApproPay> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private int animation_type = 0;
        private Context context;

        public RecyclerAdapter(Context context, ArrayList<AdvApproPay> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.rowloanreply, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {

            holder.tvempname.setText(arrReferenceList.get(position).getEMPNAME());

            holder.tvPurpose.setText(arrReferenceList.get(position).getDescription());
            // The view named tvdate shows the amount prefixed with the Rs string resource, while
            // tvloanamount shows the log date.
            holder.tvdate.setText("Amount : "+getApplicationContext().getResources().getString(R.string.Rs)+" "+arrReferenceList.get(position).getAmount());

            holder.tvloanamount.setText("Date : "+arrReferenceList.get(position).getLogdate());

            // With a null path any earlier load is cleared from the recycled holder and the
            // layout's female placeholder is shown.
            if (arrReferenceList.get(position).getIMAGEPATH() != null) {
                Glide.with(getApplicationContext()).load(arrReferenceList.get(position).getIMAGEPATH()).error(R.drawable.photo_female_1).into(holder.ivempimage);
            } else {
                Glide.with(getApplicationContext()).clear(holder.ivempimage);
                holder.ivempimage.setImageResource(R.drawable.photo_female_1);
            }
            // The row layout's remark field is hidden for every row on this screen.
            holder.tvremark.setVisibility(View.GONE);



            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built on the activity, not the application context, because an
                    // AlertDialog needs an activity window to show.
                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AdvancePayApprove.this);
                    builder.setMessage("Would you like to approve advance request ? ");
                    builder.setPositiveButton("Approve", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // strStatus must be set before the task starts, since
                            // LoanApproveDeny's onPostExecute reads it to pick the toast text; the
                            // second argument carries the same decision to the service.
                            strStatus = "True";
                            new LoanApproveDeny().execute(arrReferenceList.get(position).getTransid(),"True");
                        }
                    });
                    builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            strStatus = "False";
                            new LoanApproveDeny().execute(arrReferenceList.get(position).getTransid(),"False");
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();

                }
            });

            // Runs on every bind, but only rows beyond lastPosition actually animate.
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    // reference custom adapter ViewHolder
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvPurpose,tvloanamount;
        LinearLayout lyt_parent;
        public TextView tvempname,tvdate,tvremark;
        CircularImageView ivempimage;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvPurpose = itemView.findViewById(R.id.tvPurpose);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
            tvloanamount = itemView.findViewById(R.id.tvloanamount);
            ivempimage = itemView.findViewById(R.id.ivempimage);
            tvempname = itemView.findViewById(R.id.tvempname);
            tvdate = itemView.findViewById(R.id.tvdate);
            tvremark = itemView.findViewById(R.id.tvRemark);
        }

        public void onClick(View v) {
        }
    }


    // to get all the References
    private class MyTaskAsync extends AsyncTask<String, String, String> {
        /**
         * Reloads the pending advance requests; run from onCreate and again after each successful
         * approve or deny, so the static field gets a fresh list first, leaving the rows the
         * current adapter shows untouched, before the spinner shows.
         */
        @Override
        protected void onPreExecute() {
            arrReferenceList = new ArrayList<>();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // A local connection object is used here; the activity's oClsWeb field is reassigned
            // only by LoanApproveDeny.
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(AdvancePayApprove.this.getApplicationContext())) {
                    String strResult = oClsWeb.FunGetAdvanceRequestLoanApproval(DbConnection.strCompID, DbConnection.strUserID);
                    // Only the exact text [] (case ignored) counts as no data; a null result would
                    // throw on equalsIgnoreCase and end in the catch branch.
                    if (strResult.equalsIgnoreCase("[]")) {
                        return "nodata";
                    } else {
                        // Clears the list made in onPreExecute, then the Gson result replaces the
                        // field outright; malformed JSON makes Gson throw, which also returns
                        // catch.
                        arrReferenceList.clear();
                        Gson g=new Gson();
                        java.lang.reflect.Type listType = new TypeToken<List<AdvApproPay>>(){}.getType();
                        arrReferenceList=(ArrayList<AdvApproPay>) g.fromJson(strResult,listType);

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
        protected void onPostExecute(String s) {
           progressBar.setVisibility(View.GONE);
            // A new adapter over the freshly parsed list replaces any earlier one, so a reload
            // after an approval shows the service's current rows.
            if (s.equalsIgnoreCase("true")) {
                RecyclerAdapter adapter = new RecyclerAdapter(AdvancePayApprove.this.getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
              llnodata.setVisibility(View.GONE);
            } else if (s.equalsIgnoreCase("nointernet")) {
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (s.equalsIgnoreCase("nodata")) {
                // An empty reply hides the list and shows the empty-state layout instead.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (s.equalsIgnoreCase("catch")) {
                // On any exception the user is sent to NewDashBoard with the commingdash extra set
                // to crash.
                Toast.makeText(AdvancePayApprove.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }

        }
    }

    // loan approve deny asynctask
    private class LoanApproveDeny extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Reassigns the activity's shared oClsWeb field on each run.
                oClsWeb = new ClsWebConnection();

                if (InternetConnection.checkConnection(AdvancePayApprove.this.getApplicationContext())) {
                    // strings[0] is the tapped row's transid and strings[1] is the True or False
                    // chosen in the dialog.
                    String strresult = oClsWeb.FunSetAdvanceRequestLoanApproval(DbConnection.strCompID, DbConnection.strUserID, strings[0], strings[1]);
                    // An empty reply or NA counts as failure and any other text as success; for
                    // example, NA returns False, so onPostExecute only hides the spinner and the
                    // list stays as it was.
                    if (strresult.equalsIgnoreCase("") || strresult.equalsIgnoreCase("NA") || strresult.equalsIgnoreCase("")) {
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
        protected void onPostExecute(String s) {
            progressBar.setVisibility(View.INVISIBLE);
            // Without a connection this task only shows a toast and keeps the screen, unlike
            // MyTaskAsync, which opens NoInternetPage.
            if (s.equalsIgnoreCase("NO_INTERNET")) {
                Toast.makeText(AdvancePayApprove.this.getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
            } else if (s.equalsIgnoreCase("CATCH")) {
                // An exception during the service call finishes this screen and returns to
                // NewDashBoard, with no crash extra, unlike MyTaskAsync.
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                Toast.makeText(AdvancePayApprove.this.getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            } else if (s.equalsIgnoreCase("FALSE")) {

            } else {

                // Reached for a True result; the toast wording depends on the strStatus value set
                // by whichever dialog button was pressed.
                if (strStatus.equalsIgnoreCase("True")) {
                    Toast.makeText(AdvancePayApprove.this.getApplicationContext(), "Approve successfully", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AdvancePayApprove.this.getApplicationContext(), "Deny successfully", Toast.LENGTH_LONG).show();

                }
                // The adapter's list is never edited locally, so reloading is what removes the
                // handled request from the screen.
                new MyTaskAsync().execute();

            }

        }
    }



}
