/*
 * Shows the signed-in user's salary history as a one-column list of month cards. When the screen
 * is created, it wires up the views and starts a background task. That task fetches salary records
 * for the company and user ids held in DbConnection, parses the JSON reply with Gson into the
 * static list, and reports one of four result strings. The main-thread completion step maps that
 * string to a screen state: a filled list, an empty-state panel, the no-internet page, or a return
 * to the dashboard with an error toast. The back key also leaves for the dashboard.
 */
package com.Ralviro.HRMS.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.Ralviro.HRMS.Model.SalaryReportList;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SalaryReport extends AppCompatActivity {

    RecyclerView rvleavereq;
    LinearLayout llLeaveReq;
    ProgressBar progressBar;
    Toolbar toolbar;
    TextView tvtoolbardetails;
    LinearLayout llnodata;
    /**
     * Static, so the list outlives this activity and is shared by every instance. The fetch task
     * clears it before loading and then replaces it outright with the parsed list, which the
     * adapter receives by reference.
     */
    private static ArrayList<SalaryReportList> arrReferenceList = new ArrayList<>();
    private int animation_type = 2;
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    private int lastPosition = -1;
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_report);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llnodata=(LinearLayout)findViewById(R.id.llnodata);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        tvtoolbardetails=(TextView)findViewById(R.id.tvtoolbardetails);
        rvleavereq=(RecyclerView)findViewById(R.id.rvleavereq);
        llLeaveReq=(LinearLayout)findViewById(R.id.llLeaveReq);

        // A grid with a span count of 1 lays rows out like a plain vertical list, and
        // EqualSpacingItemDecoration with 5 puts the same gap around each card.
        GridLayoutManager lLayout = new GridLayoutManager(SalaryReport.this, 1);
        rvleavereq.setLayoutManager(lLayout);
        lLayout.setOrientation(RecyclerView.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        tvtoolbardetails.setText("Salary Report");
        // The fetch starts on every creation, so a recreated activity requests the data again.
        new SalaryReportAsync().execute();
    }

    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            int animator = on_attach ? position : -1;
            ItemAnimation.animate(viewToAnimate, animator, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Holds the text views of one salary row; the two present labels get the same text so that
     * whichever one onBindViewHolder leaves visible is correct.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvsalmonth,tvbasic,tvexpense,tvgross,tvtotal,tvpresent,tvabsent,tvpresent1;
        ImageView imageemp;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            tvsalmonth=(TextView)view.findViewById(R.id.tvsalmonth);
            tvbasic=(TextView)view.findViewById(R.id.tvsbasic);
            tvexpense=(TextView)view.findViewById(R.id.tvsexpense);
            tvgross=(TextView)view.findViewById(R.id.tvsgross);
            tvtotal=(TextView)view.findViewById(R.id.tvstotal);
            tvpresent=(TextView)view.findViewById(R.id.tvspresent);
            tvpresent1=(TextView)view.findViewById(R.id.tvspresent1);
            tvabsent=(TextView)view.findViewById(R.id.tvsabsent);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Its own arrReferenceList field hides the activity's static one, so the rows reflect
     * whichever list object was passed to the constructor.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private int animation_type = 0;
        ArrayList<SalaryReportList> arrReferenceList = new ArrayList<SalaryReportList>();
        private Context context;
        LayoutInflater inflater;

        /**
         * Keeps the given list itself rather than a copy, and builds the inflater once from the
         * given context.
         */
        public RecyclerAdapter(Context context, ArrayList<SalaryReportList> arrList, int animation) {
            this.context = context;
            this.arrReferenceList = arrList;
            this.animation_type = animation;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false uses parent only for layout parameters; RecyclerView attaches the row
            // itself.
            View view = inflater.inflate(R.layout.rowsalaryreport, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, int position) {

            // Each row shows the record at the same index, with a label prefixed to the raw getter
            // value, for example "Basic : " followed by the basic amount.
            holder.tvsalmonth.setText(arrReferenceList.get(position).getSdate());
            holder.tvbasic.setText("Basic : " + arrReferenceList.get(position).getBasic());
            holder.tvexpense.setText("Expense : " + arrReferenceList.get(position).getExpence());
            holder.tvgross.setText("Gross : " + arrReferenceList.get(position).getSalary());
            holder.tvtotal.setText("Total : " + arrReferenceList.get(position).getTotaldays());
            holder.tvpresent.setText("Present : " + arrReferenceList.get(position).getPresentdays());
            holder.tvpresent1.setText("Present : " + arrReferenceList.get(position).getPresentdays());
            // Without absences only the alternate present label is shown
            if(arrReferenceList.get(position).getAbsent().equals(Double.valueOf("0.0")))
            {
                holder.tvabsent.setVisibility(View.GONE);
                holder.tvpresent1.setVisibility(View.VISIBLE);
                holder.tvpresent.setVisibility(View.GONE);
            }
            else
            {
                // Both branches set all three visibilities because holders are recycled and would
                // otherwise keep the visibility left by an earlier row.
                holder.tvpresent.setVisibility(View.VISIBLE);
                holder.tvpresent1.setVisibility(View.GONE);
                holder.tvabsent.setVisibility(View.VISIBLE);
                holder.tvabsent.setText("Absent : " + arrReferenceList.get(position).getAbsent());
            }

        }

        @Override
        public int getItemCount() {
            // The adapter is only built after a successful parse, so this is the number of records
            // in the reply.
            return arrReferenceList.size();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is redirected: it closes this screen, opens NewDashBoard with a slide
        // transition, and still passes the event on to the default handler; other keys go straight
        // to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
            finish();
            startActivity(i);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs the fetch off the main thread and returns a status string: "true", "nodata",
     * "nointernet" or "catch", which onPostExecute turns into a screen state.
     */
    private class SalaryReportAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the fetch, so rows from an earlier load are dropped
            // before new data arrives.
            arrReferenceList.clear();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            String response = "";
            ClsWebConnection oClsWebCon= new ClsWebConnection();
            try {
                // The connection check comes first; without a connection no request is made and
                // the result is "nointernet".
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    response = oClsWebCon.FunGetEmployeeSalary(DbConnection.strCompID, DbConnection.strUserID);
                    // The exact text "[]" (in any letter case) counts as no data; every other
                    // reply goes on to be parsed.
                    if (response.equalsIgnoreCase("[]"))
                    {
                        return "nodata";
                    }
                    arrReferenceList.clear();
                    Gson gson = new Gson();
                    TypeToken<List<SalaryReportList>> token = new TypeToken<List<SalaryReportList>>() {
                    };
                    // The anonymous TypeToken subclass carries the full List of SalaryReportList
                    // type, which a plain class literal cannot express, so Gson can build typed
                    // records from the JSON array.
                    ArrayList<SalaryReportList> parsed = gson.fromJson(response, token.getType());
                    // Gson returns null when the body holds no JSON value, such as an empty reply,
                    // so that case is treated like an empty array.
                    if (parsed == null) {
                        return "nodata";
                    }
                    // Replaces the static reference instead of filling the old list; the adapter
                    // built in onPostExecute receives this new object.
                    arrReferenceList = parsed;
                    return "true";
                } else {
                    return "nointernet";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception here, such as a JSON parse error, is reported as "catch", which
                // sends the user back to the dashboard.
                return "catch";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // The progress bar is hidden for every result before branching, and results are
            // compared ignoring case.
            progressBar.setVisibility(View.GONE);
            if (result.equalsIgnoreCase("true")) {
                // The adapter is only set on success, so on any other result the list keeps
                // whatever adapter it had before, which on a first load is none.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                llnodata.setVisibility(View.GONE);
            }

            else if(result.equalsIgnoreCase("nointernet"))
            {
                // finish runs before the next page starts, so this screen is not left on the back
                // stack.
                Intent i = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
            else if(result.equalsIgnoreCase("nodata"))
            {
                // Empty data hides the list and shows the placeholder panel while the screen stays
                // open.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            }
            else if(result.equalsIgnoreCase("catch"))
            {
                Toast.makeText(SalaryReport.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
                // Unlike the back-key route, this arrival at the dashboard carries the extra
                // "commingdash" set to "crash".
                i.putExtra("commingdash","crash");
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }

        }


    }
}
