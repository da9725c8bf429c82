/*
 * Lists the reports available to the current user and lets them request one by tapping its row.
 * GetSearchLeadAsync fetches the list as JSON behind a progress dialog and installs a new
 * TodayVisitorRecyclerAdapter, or shows the no-data image. A row tap asks for confirmation and
 * SetReport sends that row's transid; success shows a toast that the report will arrive by mail,
 * while a failure reply sends the user to the dashboard. Pull-to-refresh reruns the load after a
 * delay, and back leads to NewDashBoard.
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.VerticalSpaceItemDecoration;
import com.Ralviro.HRMS.Model.ReportModel;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends AppCompatActivity {
    RecyclerView rvSearchLead;
    ProgressBar progressbar;
    /**
     * Replaced with an empty list before each load and then with Gson's parsed list; an adapter
     * receives this reference only after a successful load.
     */
    ArrayList<ReportModel> arrLeadSearch = new ArrayList();
    ProgressDialog progressDialog;
    ClsWebConnection oClsWeb;
    Toolbar toolbar;
    ImageView ivnodata;
    TextView tvtoolbardetails;
    AutoCompleteTextView autoCompleteTextView;
    ArrayList<com.Ralviro.HRMS.Model.ReportModel> sortGroup = new ArrayList();
    private SearchView.OnQueryTextListener queryTextListener;
    private SwipeRefreshLayout swipe_refresh;
    private boolean isSorted =false;
    ImageView searchData;
    AlertDialog Commentdialog;
    String strTaskID ="";
    private SearchView searchView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        swipe_refresh =(SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        progressbar =(ProgressBar) findViewById(R.id.progressbar);
        ivnodata =(ImageView) findViewById(R.id.ivnodata);
        toolbar =(Toolbar) findViewById(R.id.toolbar);

        rvSearchLead =(RecyclerView) findViewById(R.id.rvSearchLead);

        oClsWeb =new ClsWebConnection();
        tvtoolbardetails=(TextView)findViewById(R.id.tvtoolbardetails);
        setSupportActionBar(toolbar);
        // A one-column vertical grid acts as a plain list, with 7 spacing added by
        // VerticalSpaceItemDecoration.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvSearchLead.setLayoutManager(layoutManager);
        GridLayoutManager mlinearLayoutManager = (GridLayoutManager) layoutManager;
        mlinearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvSearchLead.addItemDecoration(new VerticalSpaceItemDecoration(7));

        tvtoolbardetails.setText("Reports");
        // The first load starts at once; later loads go through pullAndRefresh.
        new GetSearchLeadAsync().execute();

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullAndRefresh();
            }
        });

    }

    /**
     * The list reloads only after a fixed 10 000 ms delay, unless the screen has been closed by
     * then. The refresh spinner is cleared when the reload finishes.
     */
    private void pullAndRefresh() {
        swipeProgress(true);

        // The Handler is created on the main thread here, so the delayed run and the AsyncTask it
        // starts both begin on that thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                new GetSearchLeadAsync().execute();
            }
        }, 10000);
    }
    /**
     * Hiding the spinner takes effect at once; showing it is posted to the view's queue and
     * applied on a later pass.
     */
    private void swipeProgress(final boolean show) {
        if (!show) {
            swipe_refresh.setRefreshing(show);
            return;
        }
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(show);
            }
        });
    }


    /**
     * Back opens the dashboard and finishes this screen before passing the event on; other keys
     * only pass the event on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent mainIntent = new Intent(getApplicationContext(), NewDashBoard.class);

            startActivity(mainIntent);

            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the server to produce one report, given that report's transid as the only argument.
     */
    private class SetReport extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {

            String result ="";
            try{
                boolean test =InternetConnection.checkConnection(getApplicationContext());
                if(test== true){
                    String strResultDetails=oClsWeb.FunSetReport(DbConnection.strCompID,DbConnection.strUserID,strings[0]);

                    // An empty reply or "false" counts as failure; any other text, not only
                    // "true", counts as success.
                    if(strResultDetails.equalsIgnoreCase("")||strResultDetails.equalsIgnoreCase("false")){
                        result="catch";
                    }else{
                        result="true";

                    }

                }else{
                    result="nointernet";
                }
            }catch(Exception e){
                e.printStackTrace();
                result="catch";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String strResult) {

            // Failure sends the user to the dashboard with the extra commingdash set to crash; no
            // internet only shows a toast and keeps the list.
            if(strResult.equalsIgnoreCase("true")){
                Toast.makeText(getApplicationContext(), "You will receive your report in Mail box soon", Toast.LENGTH_SHORT).show();

            }else {
                if(strResult.equalsIgnoreCase("catch")){
                    Toast.makeText(getApplicationContext(), "Something went wrong , Contact administrator", Toast.LENGTH_SHORT).show();
                    Intent i=new Intent(getApplicationContext(),NewDashBoard.class);
                    i.putExtra("commingdash", "crash");
                    finish();

                    startActivity(i);

                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                }else if (strResult.equalsIgnoreCase("nointernet")){
                    Toast.makeText(ReportActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Binds each ReportModel to a row with its report name, log date and process date; it keeps
     * the list reference it is given, so each reload builds a new adapter.
     */
    public class TodayVisitorRecyclerAdapter extends RecyclerView.Adapter<TodayVisitorRecyclerAdapter.TodayVisitorRecyclerViewHolder>  {
        ArrayList<ReportModel> arrSearchLead = new ArrayList<>();
        Context context;
        LayoutInflater inflater;
        public TodayVisitorRecyclerAdapter(Context context,ArrayList<ReportModel> arrSearchLead) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.arrSearchLead=arrSearchLead;
        }

        public TodayVisitorRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = inflater.inflate(R.layout.rowreport, parent, false);
            TodayVisitorRecyclerViewHolder holder = new TodayVisitorRecyclerViewHolder(view);
            return holder;
        }


        public void onBindViewHolder(final TodayVisitorRecyclerViewHolder holder, final int position) {
            // The name is shown as is, while the two dates get "Log Date " and "Process Date "
            // labels in front of the raw model values.
            holder.tvEmpName.setText(arrSearchLead.get(position).getReport());
            holder.tvcurrenttick.setText("Log Date "+arrSearchLead.get(position).getLogdate());
            holder.tvprocessdate.setText("Process Date "+arrSearchLead.get(position).getProdate());
        }

        @Override
        public int getItemCount() {

            return arrSearchLead.size();
        }



        /**
         * The whole row is the click target; onClick reads the model at the holder's current
         * layout position.
         */
        public class TodayVisitorRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tvEmpName;

            public TextView tvcurrenttick,tvprocessdate;

            LinearLayout lyt_parent;

            public TodayVisitorRecyclerViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                tvEmpName = (TextView) itemView.findViewById(R.id.tvEmpName);

                tvcurrenttick = (TextView) itemView.findViewById(R.id.tvcurrenttick);

                tvprocessdate = (TextView) itemView.findViewById(R.id.tvprocessdate);

            }

            @Override
            public void onClick(View v) {

                // Held in a final local so the Yes handler, which runs later, still sends this
                // row's transid.
                final String strTransid = arrSearchLead.get(getLayoutPosition()).getTransid();
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                        ReportActivity.this);
                // The report name is set in bold through Html.fromHtml inside the question.
                builder.setMessage(Html.fromHtml("Would you like to have  " + "<font>" + "<b>" + arrSearchLead.get(getLayoutPosition()).getReport() + " ?" +"</b>"+ "</font>"));
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The transid is taken when the row is tapped.
                                new SetReport().execute(strTransid);

                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.create().show();
            }

        }

    }

    private class GetSearchLeadAsync extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            // A new list is started before loading, so the current adapter keeps its rows until a
            // new adapter replaces it.
            arrLeadSearch = new ArrayList<>();
            // Created indeterminate and not cancelable, so the screen stays blocked until
            // onPostExecute dismisses it.
            progressDialog =ProgressDialog.show(ReportActivity.this, "Loading data",
                    "Please wait for sometimes", true, false);

            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            String result ="";
            try{
                boolean test = InternetConnection.checkConnection(getApplicationContext());
                if(test==true){

                    String strResultCall = oClsWeb.FunGetReport(DbConnection.strCompID,DbConnection.strUserID);

                    // Only empty text or "[]" count as no reports; any other reply goes to Gson.
                    if(strResultCall.equalsIgnoreCase("[]") || strResultCall.equalsIgnoreCase("")){
                        result ="nodata";
                    }else{

                        Gson gson = new Gson();
                        Type type = new TypeToken<List<ReportModel>>(){}.getType();
                        arrLeadSearch = (gson.fromJson(strResultCall, type));
                        result="true";
                    }
                }else {
                    result = "nointernet";
                }
            }catch (Exception e){
                e.printStackTrace();
                // A network or parse exception yields "catch", for which onPostExecute only clears
                // the dialog and spinner and shows the list view.
                result="catch";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // The dialog and spinner are cleared and the list shown for every result, so only
            // "nodata" has to swap in the image.
            progressDialog.dismiss();
            swipeProgress(false);
            ivnodata.setVisibility(View.GONE);
            rvSearchLead.setVisibility(View.VISIBLE);
            if(strResult.equalsIgnoreCase("true")){

                // A new adapter is built on each successful load, so the rows always show the
                // latest parsed list.
                final ArrayList<ReportModel> arrLeadSearchs =arrLeadSearch;
                TodayVisitorRecyclerAdapter cl =new TodayVisitorRecyclerAdapter(ReportActivity.this,arrLeadSearchs);
                rvSearchLead.setAdapter(cl);
                cl.notifyDataSetChanged();
            }else {
                if(strResult.equalsIgnoreCase("nodata")){
                    ivnodata.setVisibility(View.VISIBLE);
                    rvSearchLead.setVisibility(View.GONE);
                }else{
                    if(strResult.equalsIgnoreCase("nointernet")){
                        Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
