/*
 * Shows a leave report screen with a sideways strip of employees on top and, below it, the leave
 * balances of the selected employee. On creation MyTaskAsync fetches the employee list and binds
 * it through RecyclerAdapter. It then starts GetSearchLeadAsync for the first employee. Tapping an
 * employee in the strip starts GetSearchLeadAsync again with that employee's id, and each
 * successful load puts a new TodayVisitorRecyclerAdapter on the report list. Both tasks report
 * back with one of the strings "true", "nodata", "nointernet" or "catch". The employee holders
 * read the shared arrEmpLeaveEmployee field, so it must stay the same list the strip shows.
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.VerticalSpaceItemDecoration;
import com.Ralviro.HRMS.Model.EmpLeaveEmployee;
import com.Ralviro.HRMS.Model.EmployeeLeaveModel;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LeaveReport extends AppCompatActivity {


    Toolbar toolbar;
    TextView tvreportr,tvtoolbardetails;
    ProgressBar progressbar;
    ImageView ivnodata;

    RecyclerView rvSearchLead;


    ClsWebConnection oClsWeb;
    ProgressDialog progressDialog;
    /**
     * Leave rows for the selected employee; GetSearchLeadAsync replaces this field with a new list
     * on each load rather than filling it.
     */
    ArrayList<EmployeeLeaveModel> arrLeadSearch=new ArrayList<>();
    /**
     * Employees shown in the top strip. MyTaskAsync swaps in the parsed list and
     * RecyclerViewHolder.onClick indexes it by layout position, so it must be the same list the
     * strip's adapter holds.
     */
    ArrayList<EmpLeaveEmployee> arrEmpLeaveEmployee=new ArrayList<>();
    ArrayList<EmployeeLeaveModel> sortGroup=new ArrayList<>();


    AutoCompleteTextView autoCompleteTextView;
    ImageView searchData;
    AlertDialog Commentdialog;
    RecyclerView recyclerViewemployee;
    String strTaskID="";


    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryTextListener;
    private boolean isSorted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_report);

        recyclerViewemployee=(RecyclerView)findViewById(R.id.recyclerViewemployee);
        progressbar=(ProgressBar)findViewById(R.id.progressbar);
        tvreportr=(TextView)findViewById(R.id.tvreportr);
        ivnodata=(ImageView)findViewById(R.id.ivnodata);


        toolbar = findViewById(R.id.toolbar);
        rvSearchLead=(RecyclerView)findViewById(R.id.recyclerViewreport);
        oClsWeb=new ClsWebConnection();
        tvtoolbardetails=(TextView)findViewById(R.id.tvtoolbardetails);

        setSupportActionBar(toolbar);
        // GridLayoutManager extends LinearLayoutManager, so with a span count of 1 it lays the
        // report rows out as a single column; the vertical orientation set below matches its
        // default.
        LinearLayoutManager verticalLayoutmanager = new GridLayoutManager(LeaveReport.this, 1);
        rvSearchLead.setLayoutManager(verticalLayoutmanager);
        verticalLayoutmanager.setOrientation(RecyclerView.VERTICAL);
        rvSearchLead.addItemDecoration(new VerticalSpaceItemDecoration(7));

        // The employee strip scrolls sideways and is not reversed.
        RecyclerView.LayoutManager leaveLayoutmanager = new LinearLayoutManager(LeaveReport.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewemployee.setLayoutManager(leaveLayoutmanager);
        recyclerViewemployee.addItemDecoration(new VerticalSpaceItemDecoration(7));


        tvtoolbardetails.setText("Leave Reports");
        // Only the employee list is requested here; the first leave report is started from
        // MyTaskAsync.onPostExecute once that list is known. execute() runs AsyncTasks one at a
        // time on a shared background thread, so later requests queue behind earlier ones.
        new MyTaskAsync().execute();


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the dashboard and closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(getApplicationContext(), NewDashBoard.class));
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }




    /**
     * Binds one row per EmployeeLeaveModel and keeps a reference to the list it is given rather
     * than a copy.
     */
    public class TodayVisitorRecyclerAdapter extends RecyclerView.Adapter<TodayVisitorRecyclerAdapter.TodayVisitorRecyclerViewHolder> {
        private LayoutInflater inflater;
        ArrayList<EmployeeLeaveModel> arrSearchLead;
        Context context;

        public TodayVisitorRecyclerAdapter(Context ctx, ArrayList<EmployeeLeaveModel> arrSearchLead) {
            context = ctx;
            inflater = LayoutInflater.from(ctx);
            this.arrSearchLead = arrSearchLead;


        }
        @Override
        public TodayVisitorRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowleavereport, parent, false);
            return new TodayVisitorRecyclerViewHolder(view);
        }
        @Override
        public void onBindViewHolder( final TodayVisitorRecyclerViewHolder holder, final int position) {

            // Each row shows the leave type followed by its opening, added, consumed and balance
            // figures, read straight from the model.
            holder.tvEmpName.setText(arrSearchLead.get(position).getType());
            holder.tvopening.setText(arrSearchLead.get(position).getOpening());
            holder.tvaddleave.setText(arrSearchLead.get(position).getAddleave());
            holder.tvconsume.setText(arrSearchLead.get(position).getConsume());
            holder.tvbalance.setText(arrSearchLead.get(position).getBalance());




        }

        @Override
        public int getItemCount() {
            return arrSearchLead.size();
        }


        /**
         * Holder for a leave row; it registers itself as click listener, but a tap on a row does
         * nothing.
         */
        public class TodayVisitorRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView tvEmpName,tvopening,tvaddleave,tvconsume,tvbalance;

            LinearLayout lyt_parent;

            public TodayVisitorRecyclerViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                tvEmpName = (TextView) itemView.findViewById(R.id.tvEmpName);
                tvopening = (TextView) itemView.findViewById(R.id.tvopening);
                tvaddleave = (TextView) itemView.findViewById(R.id.tvaddleave);
                tvconsume = (TextView) itemView.findViewById(R.id.tvconsume);
                tvbalance = (TextView) itemView.findViewById(R.id.tvbalance);




            }

            @Override
            public void onClick(View view) {

            }


        }

    }


    /**
     * Loads the leave report for one employee, whose id must be the only argument to execute. A
     * missing argument throws inside the try and ends as "catch".
     */
    private class GetSearchLeadAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            arrLeadSearch = new ArrayList<>();
            // The dialog is indeterminate and not cancelable, so the screen is blocked until
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(LeaveReport.this, "Loading data", "Please wait for sometimes", true, false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String strResponce = "";
            try{
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // The company id comes from DbConnection and the employee id from the task
                    // argument; the request runs on the background thread, off the UI thread.
                    String strJson = oClsWeb.FunGetJREmployeeLeave(DbConnection.strCompID,strings[0]);


                    // Both "[]" and an empty string count as no data here, as in the employee
                    // request.
                    if (strJson.equalsIgnoreCase("[]")||strJson.equalsIgnoreCase("")) {
                        strResponce = "nodata";

                    } else {

                        Gson gson = new Gson();
                        Type type = new TypeToken<List<EmployeeLeaveModel>>() {
                        }.getType();
                        // As with the employee list, the field is reassigned. onPreExecute starts a
                        // new list, so the adapter on screen keeps the previous rows.
                        arrLeadSearch = gson.fromJson(strJson, type);

                        strResponce = "true";
                    }
                } else {
                    strResponce = "nointernet";
                }
            }
            catch (Exception e){
                // Any exception, including a response Gson cannot parse, lands here. For this
                // result onPostExecute only dismisses the dialog and shows the list, which keeps
                // whatever adapter it had before.
                strResponce="catch";
                e.printStackTrace();
            }
            return strResponce;
        }

        @Override
        protected void onPostExecute(String strResult) {
            progressDialog.dismiss();
            // The list is made visible first, so a successful load after an earlier "nodata"
            // result shows again; only "nodata" hides it.
            rvSearchLead.setVisibility(View.VISIBLE);
            if (strResult.equalsIgnoreCase("true")) {

                ArrayList<EmployeeLeaveModel> arrStatusList = arrLeadSearch;

                // A new adapter is built on each success instead of updating the old one, since
                // arrLeadSearch is a different list after every load.
                TodayVisitorRecyclerAdapter mAdapter = new TodayVisitorRecyclerAdapter(LeaveReport.this, arrStatusList);
                rvSearchLead.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();


            }
            else if (strResult.equalsIgnoreCase("nodata")) {

                // An employee with no leave rows hides the whole report list, while the title
                // above still names that employee.
                rvSearchLead.setVisibility(View.GONE);
            }

            else if (strResult.equalsIgnoreCase("nointernet")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Holder for one employee in the top strip; a tap on it selects that employee for the report
     * below.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvDate;
        public TextView name;
        CircleImageView ivcontactpersonimage;

        LinearLayout lyt_parent;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            name = (TextView) itemView.findViewById(R.id.name);

            ivcontactpersonimage = (CircleImageView) itemView.findViewById(R.id.ivcontactpersonimage);
            lyt_parent=(LinearLayout) itemView.findViewById(R.id.lyt_parent);


        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is the row's index in the shown list and picks the matching entry
            // of arrEmpLeaveEmployee. For an employee named Sam the title reads "Leave Report (
            // Sam )".
            tvreportr.setText("Leave Report"+" "+"( "+arrEmpLeaveEmployee.get(getLayoutPosition()).getEmpname()+" "+")");
            // Each tap starts a new load, even for the employee already shown. Because execution
            // is serial, quick taps are served in order and the last one decides the final list.
            new GetSearchLeadAsync().execute(arrEmpLeaveEmployee.get(getLayoutPosition()).getEmpid());

        }


    }

    /**
     * Binds the employee strip from the list it is given, showing each employee's name and photo.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        ArrayList<EmpLeaveEmployee> arrReferenceList=new ArrayList<>();
        private Context context;
        LayoutInflater inflater;
        private int animation_type = 0;

        public RecyclerAdapter(Context context, ArrayList<EmpLeaveEmployee> arrReferenceList) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = inflater.inflate(R.layout.rowleaveemployee, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, int i) {

            recyclerViewHolder.name.setText(arrReferenceList.get(i).getEmpname());
            // The image is loaded only for a non-empty path; Glide shows the fallback drawable if
            // loading fails, and an empty path shows the layout's placeholder again.
            if(!arrReferenceList.get(i).getImagepath().equalsIgnoreCase(""))
            {
                Glide.with(getApplicationContext()).load(arrReferenceList.get(i).getImagepath()).error(R.drawable.photo_female_1).into(recyclerViewHolder.ivcontactpersonimage);

            }
            else
            {
                // Clearing first cancels any load still pending from the row this view showed
                // before it was recycled, so an old photo cannot arrive after the placeholder is
                // set.
                Glide.with(getApplicationContext()).clear(recyclerViewHolder.ivcontactpersonimage);
                recyclerViewHolder.ivcontactpersonimage.setImageResource(R.drawable.photo_female_1);
            }
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }

    }

    /**
     * Fetches the employees for the logged-in user and, on success, chains the first leave report.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Emptied on the UI thread before the request; the background step then swaps in a new
            // list.
            arrEmpLeaveEmployee.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            String strResponce = "";
            // A local connection object is used here, separate from the activity's oClsWeb field.
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {

                    // The request uses the company and user ids held in DbConnection at the moment
                    // the task runs.
                    String strJson = oClsWeb.FunGetJREmployee(DbConnection.strCompID, DbConnection.strUserID);
                    if (strJson.equalsIgnoreCase("[]") || strJson.equalsIgnoreCase("")) {
                        strResponce = "nodata";
                    } else {
                        arrEmpLeaveEmployee.clear();
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<EmpLeaveEmployee>>() {}.getType();
                        // The field now refers to Gson's new list, not the cleared one. The
                        // strip's adapter is built from this same list in onPostExecute, which
                        // keeps the holders' lookups in step with what is shown.
                        arrEmpLeaveEmployee = gson.fromJson(strJson, type);
                        strResponce = "true";
                    }
                } else {
                    strResponce = "nointernet";
                }
            } catch (Exception e) {
                strResponce = "catch";
                e.printStackTrace();
            }
            return strResponce;
        }

        @Override
        protected void onPostExecute(String strResponce) {
            // Back may have closed the screen during the load; its result is then dropped.
            if (isFinishing()) {
                return;
            }
            if (strResponce.equalsIgnoreCase("true")) {



                RecyclerView.Adapter mAdapter = new RecyclerAdapter(getApplicationContext(), arrEmpLeaveEmployee);
                recyclerViewemployee.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // The first employee is selected by default. get(0) relies on the "true" result,
                // which is set only for a response other than "[]" or an empty string.
                tvreportr.setText("Leave Report"+" "+"( "+arrEmpLeaveEmployee.get(0).getEmpname()+" "+")");
                new GetSearchLeadAsync().execute(arrEmpLeaveEmployee.get(0).getEmpid());

            }
            else if (strResponce.equalsIgnoreCase("nointernet")) {
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                // The screen is finished before the no-internet page starts, so going back from
                // that page does not return here.
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
            else if (strResponce.equalsIgnoreCase("nodata")) {



            }
            else if (strResponce.equalsIgnoreCase("catch")) {
                Toast.makeText(LeaveReport.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                // The dashboard is opened with the "commingdash" extra set to "crash", unlike the
                // plain intent used by the back key.
                intent.putExtra("commingdash","crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }



        }
    }


}
