/*
 * Shows the signed-in user's pending attendance requests and lets them approve or deny each one.
 * MyTaskAsync fetches the requests as JSON from ClsWebConnection on a background thread, parses
 * them with Gson into the static arrReferenceList and hands that list to RecyclerAdapter. Tapping
 * a row opens an approve/deny dialog that records the choice in strStatus and starts
 * LoanApproveDeny. LoanApproveDeny sends the decision to the server and, on success, starts
 * MyTaskAsync again so the list is refetched. Both tasks share progressBar, and rows animate in
 * through setAnimation, which tracks lastPosition.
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
import com.Ralviro.HRMS.Model.AttendanceRequestModel;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class AttendanceApproval extends AppCompatActivity {
    private String strEmpID;
    private String strName;
    private String strDate;
    /**
     * Static, so one list is shared by every instance of this screen. The fetch task replaces the
     * reference rather than filling it, and the adapter keeps whichever list it was given.
     */
    private static ArrayList<AttendanceRequestModel> arrReferenceList = new ArrayList<>();
    Toolbar toolbar;
    LinearLayout llnodata, llLeaveReq;
    TextView tvtoolbardetails;
    RecyclerView rvleavereq;
    private String strStatus ="";

    ProgressBar progressBar;
    private ClsWebConnection oClsWeb=new ClsWebConnection();
    // animation variables
    private int animation_type = 2;
    String strTaskID="";

    /**
     * Starts at -1 so row 0 is the first to animate. It only ever grows and is never reset, so
     * after a reload only rows past the furthest one already shown animate.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attendance_approval);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);

        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A GridLayoutManager with one span and vertical orientation lays the rows out as a plain
        // single-column list.
        LinearLayoutManager manager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(manager);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        tvtoolbardetails.setText("Attendance Approval");

        // Loading starts as soon as the screen is created; nothing else fills the list.
        new MyTaskAsync().execute();

    }

    private class MyTaskAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Empties the list the current adapter still points at and notifies it, so old rows
            // disappear while the reload runs.
            arrReferenceList.clear();
            if (rvleavereq.getAdapter() != null) {
                rvleavereq.getAdapter().notifyDataSetChanged();
            }
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {

            ClsWebConnection oClsWebConnection = new ClsWebConnection();
            try {

                // When offline, the task returns "nointernet" without calling the server.
                if (InternetConnection.checkConnection(getApplicationContext())) {

                    String jsonProformaInvoice = oClsWebConnection.FunGetAttendanceRequestApproval(DbConnection.strCompID,DbConnection.strUserID);
                    // An empty JSON array means there are no pending requests. A null response
                    // would throw a NullPointerException here, which ends in the "catch" result.
                    if (jsonProformaInvoice.equalsIgnoreCase("[]")) {
                        return "nodata";

                    } else {
                        // Assigned on the background thread; onPostExecute runs afterwards and
                        // builds the adapter from this new list. Any parse failure is caught below
                        // and returns "catch".
                        arrReferenceList = new Gson().fromJson(jsonProformaInvoice, new TypeToken<List<AttendanceRequestModel>>() {
                        }.getType());
                        return "true";
                    }
                } else
                    return "nointernet";
            } catch (Exception e) {
                e.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);
            // Each of the four result strings from doInBackground leads to one outcome: show the
            // list, open the no-internet page, show the empty view, or return to the dashboard.
            if (s.equalsIgnoreCase("true")) {

                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);


                llnodata.setVisibility(View.GONE);

            } else if (s.equalsIgnoreCase("nointernet")) {

                Intent int_nointernet = new Intent(getApplicationContext(), NoInternetPage.class);
                // finish() only marks this activity to close, so the startActivity call that
                // follows still runs.
                finish();
                startActivity(int_nointernet);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (s.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (s.equalsIgnoreCase("catch")) {
                Toast.makeText(AttendanceApproval.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent dashintent = new Intent(getApplicationContext(), NewDashBoard.class);
                dashintent.putExtra("commingdash", "crash");
                finish();
                startActivity(dashintent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    /**
     * The holder's own click handler does nothing; row taps are handled by the listener set on
     * lyt_parent in onBindViewHolder.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView tvPurpose, tvloanamount, tvempname, tvdate, tvremark;
        CircularImageView ivempimage;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            tvPurpose = (TextView) itemView.findViewById(R.id.tvPurpose);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            tvloanamount = (TextView) itemView.findViewById(R.id.tvloanamount);
            ivempimage = (CircularImageView) itemView.findViewById(R.id.ivempimage);
            tvempname = (TextView) itemView.findViewById(R.id.tvempname);
            tvdate = (TextView) itemView.findViewById(R.id.tvdate);
            tvremark = (TextView) itemView.findViewById(R.id.tvRemark);

        }



        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Its arrReferenceList field hides the outer static one and holds the list passed to the
     * constructor.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        ArrayList<AttendanceRequestModel> arrReferenceList = new ArrayList<>();

        private int animation_type = 0;
        private Context context;
        LayoutInflater inflater;

        public RecyclerAdapter(Context applicationContext, ArrayList<AttendanceRequestModel> arrReferenceList, int animation_type) {
            this.context = applicationContext;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(applicationContext);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.rowattapprove, parent, false);

            RecyclerViewHolder holder = new RecyclerViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {

            // The date goes into tvPurpose, and the out and in times into tvdate and tvloanamount.
            // String concatenation turns a null in-time into "In : null".
            holder.tvempname.setText(arrReferenceList.get(position).getEmpname());
            holder.tvPurpose.setText(arrReferenceList.get(position).getAttdate());
            holder.tvdate.setText("Out : "+arrReferenceList.get(position).getOuttime());
            holder.tvloanamount.setText("In : "+arrReferenceList.get(position).getIntine());
            // A null image path skips Glide, and the row shows the layout's placeholder again.
            if (arrReferenceList.get(position).getImagepath() != null) {

                // If the image fails to load, Glide shows the same placeholder drawable.
                Glide.with(getApplicationContext()).load(arrReferenceList.get(position).getImagepath()).error(R.drawable.photo_female_1).into(holder.ivempimage);


            } else {
                Glide.with(getApplicationContext()).clear(holder.ivempimage);
                holder.ivempimage.setImageResource(R.drawable.photo_female_1);
            }

            holder.tvremark.setText("Remark : "+arrReferenceList.get(position).getRemark());

            // A new listener is set on every bind, so a recycled row acts on the position it is
            // showing now.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceApproval.this);
                    builder.setMessage("Would you like to approve attendance date ? ");
                    builder.setPositiveButton("Approve", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // strStatus must be set before the task starts, because onPostExecute
                            // reads it to choose the toast text. The transid and "True" are passed
                            // to the server as the task's two arguments.
                            strStatus ="True"; // True for approve
                            new LoanApproveDeny().execute(arrReferenceList.get(position).getTransid(),"True");
                        }
                    });

                    builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            strStatus="False";
                            new LoanApproveDeny().execute(arrReferenceList.get(position).getTransid(),"False");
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

    /**
     * Only rows beyond the furthest position seen so far animate. For example, with lastPosition
     * at 2, binding position 3 animates it and sets lastPosition to 3, and scrolling back to
     * position 1 does not animate it.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            // on_attach is never changed from true in this code, so the row's position is always
            // passed to ItemAnimation.
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the dashboard and closes this screen before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(getApplicationContext(), NewDashBoard.class));
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Sends one approve/deny decision: strings[0] is the request's transid and strings[1] is
     * "True" or "False".
     */
    private class LoanApproveDeny extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                oClsWeb = new ClsWebConnection();
                // Checking whether a device network connection is available
                if(InternetConnection.checkConnection(getApplicationContext())){
                    String strResults = oClsWeb.FunSetAttendanceRequestApproval(DbConnection.strCompID,DbConnection.strUserID,strings[0],strings[1]);
                    // Any server reply that is not empty and not "NA" counts as success.
                    if(!strResults.equalsIgnoreCase("") && !strResults.equalsIgnoreCase("NA") && !strResults.equalsIgnoreCase("")) {
                        return "True";
                    } else {
                        return "False";
                    }
                } else {
                    return "NO_INTERNET";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when an exception was caught, because every other path returns earlier.
            return "CATCH";
        }

        @Override
        protected void onPostExecute(String strResult) {
            // INVISIBLE hides the bar but keeps its space in the layout, while the fetch task uses
            // GONE.
            progressBar.setVisibility(View.INVISIBLE);
            if (strResult.equalsIgnoreCase("NO_INTERNET")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
            }  else if (strResult.equalsIgnoreCase("CATCH")) {
                Intent dashintent = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(dashintent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                // The toast uses the application context, so it still shows after this activity
                // has finished.
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            } else if (!strResult.equalsIgnoreCase("FALSE")) {
                if(strStatus.equalsIgnoreCase("True")){
                    Toast.makeText(getApplicationContext(), "Approve successfully", Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(getApplicationContext(), "Deny successfully", Toast.LENGTH_LONG).show();
                }
                // Reloading clears and refetches the list, so the handled request drops out if the
                // server no longer returns it.
                new MyTaskAsync().execute();
            }
        }
    }
}
