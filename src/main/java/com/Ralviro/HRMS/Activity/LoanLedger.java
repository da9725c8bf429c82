/*
 * Shows the payment ledger of one loan. onCreate fills the header from loan figures already held
 * in static DbConnection fields, then starts MyTaskAsync. That task fetches the ledger rows as
 * JSON on a background thread and parses them with Gson into the static arrReferenceList. Back on
 * the UI thread, its result code picks one outcome: a new RecyclerAdapter over the parsed list, a
 * no-data placeholder, a jump to NoInternetPage, or a return to NewDashBoard. The adapter binds
 * each row's date, paid amount and EMI amount, and calls setAnimation so each position animates
 * once as the list first grows downward.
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
import com.Ralviro.HRMS.Model.LedgureModel;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LoanLedger extends AppCompatActivity {
    /**
     * Static, so the list is shared by every LoanLedger instance and outlives each one.
     * doInBackground replaces the reference with Gson's result, and onPostExecute hands that same
     * list to the adapter.
     */
    private static ArrayList<LedgureModel> arrReferenceList = new ArrayList<>();
    LinearLayout llnodata;
    TextView tvtoolbardetails,tvapproveamount,tvloanamount,tvpurpose,tvpaid,tvbalance;
    Toolbar toolbar;
    RecyclerView rvleavereq;
    LinearLayout llLeaveReq;
    ProgressBar progressBar;

    private ClsWebConnection oClsWeb= new ClsWebConnection();
    private int animation_type = 2;
    String strTaskID="";
    /**
     * Highest row position animated so far; -1 means none yet, so position 0 is the first to
     * animate.
     */
    private int lastPosition = -1;
    /**
     * Always true here, so setAnimation passes the row position itself to ItemAnimation rather
     * than -1.
     */
    private boolean on_attach = true;

    private String strDate;
    private String strName;
    private String strEmpID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_ledger);

        tvapproveamount = (TextView) findViewById(R.id.tvapproveamount);
        tvloanamount = (TextView) findViewById(R.id.tvloanamount);
        tvpurpose = (TextView) findViewById(R.id.tvpurpose);
        tvpaid = (TextView) findViewById(R.id.tvpaid);
        tvbalance = (TextView) findViewById(R.id.tvbalance);


        // The header figures come only from static DbConnection fields, so those fields must
        // already hold the chosen loan before this screen starts. A null amount shows as the text
        // "null" through string concatenation.
        tvapproveamount.setText("Sanctioned : "+getApplicationContext().getResources().getString(R.string.Rs)+" "+DbConnection.strloanapproveamount);
        tvloanamount.setText(" : "+getApplicationContext().getResources().getString(R.string.Rs)+" "+DbConnection.strloanreqamount);
        tvbalance.setText("Balance : "+getApplicationContext().getResources().getString(R.string.Rs)+" "+DbConnection.strloanbalance);
        tvpaid.setText(" : "+getApplicationContext().getResources().getString(R.string.Rs)+" "+ DbConnection.strloanpaid);
        tvpurpose.setText(DbConnection.strPurpose);


        toolbar=(Toolbar)findViewById(R.id.toolbar);
        llnodata=(LinearLayout)findViewById(R.id.llnodata);
        tvtoolbardetails=(TextView)findViewById(R.id.tvtoolbardetails);
        rvleavereq=(RecyclerView)findViewById(R.id.rvleavereq);
        llLeaveReq=(LinearLayout)findViewById(R.id.llLeaveReq);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);

        // A GridLayoutManager with a span count of 1 lays rows out as a single vertical column,
        // like a linear list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,1);
        rvleavereq.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));


        tvtoolbardetails.setText("Loan Ledger");


        // Started only after every view is bound, because the task's onPreExecute and
        // onPostExecute use progressBar, rvleavereq and llnodata.
        new MyTaskAsync().execute();

    }


    /**
     * Animates a row only when its position exceeds lastPosition. For example, binding positions
     * 0, 1 and 2 animates each and leaves lastPosition at 2, so scrolling back and rebinding
     * position 1 skips the animation. lastPosition is never reset during the activity's life.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }

    }


    /**
     * Loads the ledger rows for DbConnection.strloanid. It reports the outcome as "true",
     * "nodata", "nointernet" or "catch", which onPostExecute matches case-insensitively.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch: it empties the shared list and shows the
            // spinner.
            arrReferenceList.clear();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            ClsWebConnection oClsWeb= new ClsWebConnection();

            try
            {
                // Connectivity is checked first, so an offline device returns "nointernet" without
                // calling the web service.
                if(InternetConnection.checkConnection(getApplicationContext()))
                {
                    String strResultData = oClsWeb.FunGetLoanLedure(DbConnection.strCompID, DbConnection.strUserID,DbConnection.strloanid);

                    // The exact empty JSON array or an empty reply counts as no data; a null reply
                    // throws here and ends in "catch".
                    if(strResultData.equalsIgnoreCase("[]") || strResultData.equalsIgnoreCase(""))
                    {
                        return "nodata";
                    }
                    else
                    {
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        // The TypeToken carries the generic element type past erasure, so Gson
                        // builds LedgureModel objects rather than untyped maps. For a List type
                        // Gson creates an ArrayList, which fits the ArrayList field.
                        Type type = new TypeToken<List<LedgureModel>>() {}.getType();
                        arrReferenceList  = gson.fromJson(strResultData, type);
                        return "true";
                    }

                }
                else
                {
                    return "nointernet";
                }

            }
            catch (Exception ex)
            {
                // Any exception, such as a JSON parse error or a null reply, is logged and mapped
                // to "catch".
                ex.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String res) {

            // Hidden first so the spinner is gone in every outcome, including those that leave the
            // screen.
            progressBar.setVisibility(View.GONE);

            if(res.equalsIgnoreCase("true"))
            {

                // A fresh adapter over the parsed list is attached on each successful load.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                llnodata.setVisibility(View.GONE);
            }
            else if(res.equalsIgnoreCase("nointernet"))
            {

                // finish() comes before startActivity; a finishing activity can still launch the
                // next one, and overridePendingTransition then applies the slide to that switch.
                Intent intent=new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
            else if (res.equalsIgnoreCase("nodata"))
            {
                // Only the list is hidden and the placeholder shown; the header figures set in
                // onCreate stay visible.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);

            }
            else if (res.equalsIgnoreCase("catch"))
            {
                Toast.makeText(LoanLedger.this,"Something went wrong,Contact Administrator",Toast.LENGTH_SHORT).show();
                // Returns to NewDashBoard with the "commingdash" extra set to "crash". This screen
                // is finished, so back does not lead to it.
                Intent intent=new Intent(getApplicationContext(),NewDashBoard.class);
                intent.putExtra("commingdash","crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
            }

        }
    }

    /**
     * Binds ledger rows from R.layout.rowloanledgure. Its own arrReferenceList field shadows the
     * activity's static list.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder>
    {
        LayoutInflater inflater;
        private int animation_type = 0;
        private Context context;

        public RecyclerAdapter(Context context, ArrayList<LedgureModel> arrReferenceList, int animation_type)
        {
            this.context = context;
            // The field is declared below, but its initializer runs before this constructor body,
            // so the passed list replaces the empty default.
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        ArrayList<LedgureModel> arrReferenceList=new ArrayList<>();
        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowloanledgure, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

            // tvAmount gets the date, tvstatus the paid amount and tvdate the EMI (actual) amount.
            // Each money value is prefixed with the R.string.Rs text, and the empty-string
            // concatenation prints "null" for a missing date.
            holder.tvAmount.setText(""+arrReferenceList.get(position).getDate());
            holder.tvstatus.setText("Paid : "+getApplicationContext().getResources().getString(R.string.Rs)+"  "+arrReferenceList.get(position).getPaidAmt());
            holder.tvdate.setText("EMI : "+getApplicationContext().getResources().getString(R.string.Rs)+"  "+arrReferenceList.get(position).getActualAmt());

            setAnimation(holder.itemView, position);

        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }


    /**
     * Looks up the row's views once per holder, so each bind only sets text.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView tvAmount,tvstatus,tvdate;
        LinearLayout lyt_parent;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            lyt_parent=(LinearLayout)itemView.findViewById(R.id.lyt_parent);

            tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
            tvstatus = (TextView) itemView.findViewById(R.id.tvstatus);
            tvdate = (TextView) itemView.findViewById(R.id.tvdate);
        }

        @Override
        public void onClick(View v)
        {
        }
    }

    private class LoanApproveDeny extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            String strTaskStatus = "";

            try {
                oClsWeb=new ClsWebConnection();
                if (InternetConnection.checkConnection(getApplicationContext()))
                {
                    String strResultData = oClsWeb.FunSetRequestLoanApproval(DbConnection.strCompID, DbConnection.strUserID,strings[0], strings[1]);
                    if (strResultData.equalsIgnoreCase("") || strResultData.equalsIgnoreCase("NA") || strResultData.equalsIgnoreCase("")) {
                        strTaskStatus = "False";
                    } else {
                        strTaskStatus = "True";
                    }

                } else { return "NO_INTERNET";}

            } catch (Exception e) {
                e.printStackTrace();
                return "CATCH";
            }
            return strTaskStatus;
        }

        @Override
        protected void onPostExecute(String result) {

            progressBar.setVisibility(View.INVISIBLE);
            if(result.equalsIgnoreCase("NO_INTERNET"))
            {
                Toast.makeText(getApplicationContext(),"Internet not connected",Toast.LENGTH_LONG).show();
            }
            else if (result.equalsIgnoreCase("CATCH"))
            {
                Intent intent=new Intent(getApplicationContext(),NewDashBoard.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
                Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
            }
            else if (result.equalsIgnoreCase("FALSE"))
            {
                Toast.makeText(getApplicationContext(),"Could not close task. Try again later",Toast.LENGTH_LONG).show();
            }
            else
            {
                new MyTaskAsync().execute();
            }


        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the screen with the reverse slide transition; the key event is still
        // passed on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
