/*
 * Lists pending loan requests and lets the user approve or deny each one. MyTaskAsync fetches the
 * requests for DbConnection.strCompID and strUserID in the background and parses the JSON with
 * Gson into the static arrReferenceList. On the UI thread it then attaches a new RecyclerAdapter
 * or shows the placeholder, NoInternetPage or NewDashBoard. Tapping a row opens a dialog whose
 * buttons start LoanApproveDeny with the row's transaction id and "True" or "False". A successful
 * reply starts MyTaskAsync again, so the list is reloaded from the server after each decision.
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
import com.Ralviro.HRMS.Model.LoanReplyModel;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LoanReply extends AppCompatActivity {
    /**
     * Static and shared by all LoanReply instances. Each load replaces it twice: with an empty
     * list in onPreExecute, then with Gson's result.
     */
    private static ArrayList<LoanReplyModel> arrReferenceList = new ArrayList<>();
    LinearLayout llnodata;
    TextView tvtoolbardetails;
    Toolbar toolbar;
    RecyclerView rvleavereq;
    LinearLayout llLeaveReq;
    ProgressBar progressBar;

    private ClsWebConnection oClsWeb= new ClsWebConnection();
    private int animation_type = 2;
    String strTaskID="";
    /**
     * Highest animated position. It is never reset, so after a reload, rows at positions already
     * animated appear without animation.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    private String strDate;
    private String strName;
    private String strEmpID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_reply);


        toolbar=(Toolbar)findViewById(R.id.toolbar);
        llnodata=(LinearLayout)findViewById(R.id.llnodata);
        tvtoolbardetails=(TextView)findViewById(R.id.tvtoolbardetails);
        rvleavereq=(RecyclerView)findViewById(R.id.rvleavereq);
        llLeaveReq=(LinearLayout)findViewById(R.id.llLeaveReq);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);

        // A span count of 1 gives a single vertical column of request cards.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,1);
        rvleavereq.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));



        tvtoolbardetails.setText("Loan Approval");


        // Started last, once progressBar, rvleavereq and llnodata are bound, since the task's
        // UI-thread steps use them.
        new MyTaskAsync().execute();

    }


    /**
     * Animates only positions above lastPosition. For example, after positions 0 to 3 have been
     * bound, lastPosition is 3, so rebinding position 2 while scrolling up shows no animation,
     * while position 4 animates.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }

    }


    /**
     * Fetches the pending requests and reports "true", "nodata", "nointernet" or "catch" to
     * onPostExecute.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute() {
            // Assigns a new list instead of clearing the old one, so an adapter still showing the
            // previous load keeps its own list until onPostExecute replaces the adapter.
            arrReferenceList = new ArrayList<>();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            ClsWebConnection oClsWeb= new ClsWebConnection();

            try
            {
                // Offline devices skip the web call and return "nointernet".
                if(InternetConnection.checkConnection(getApplicationContext()))
                {
                    String strResultData = oClsWeb.FunGetRequestLoanApproval(DbConnection.strCompID, DbConnection.strUserID);

                    // An exact "[]" or an empty reply counts as empty; a null reply throws and goes
                    // to "catch".
                    if(strResultData.equalsIgnoreCase("[]") || strResultData.equalsIgnoreCase(""))
                    {
                        return "nodata";
                    }
                    else
                    {
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        // The TypeToken keeps the LoanReplyModel element type for Gson. Gson
                        // returns an ArrayList for a List type, matching the field.
                        Type type = new TypeToken<List<LoanReplyModel>>() {}.getType();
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
                // Parse errors, a null reply and network exceptions all end here as "catch".
                ex.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String res) {

            progressBar.setVisibility(View.GONE);

            if(res.equalsIgnoreCase("true"))
            {

                // A new adapter is also how a reload after an approval or denial replaces the rows
                // on screen.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                llnodata.setVisibility(View.GONE);
            }
            else if(res.equalsIgnoreCase("nointernet"))
            {

                // The finishing screen can still start NoInternetPage; the slide transition
                // applies to that switch.
                Intent intent=new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
            else if (res.equalsIgnoreCase("nodata"))
            {
                // The placeholder replaces the list when the server returns no requests.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);

            }
            else if (res.equalsIgnoreCase("catch"))
            {
                Toast.makeText(LoanReply.this,"Something went wrong,Contact Administrator",Toast.LENGTH_SHORT).show();
                // The dashboard is opened with "commingdash" set to "crash", and this screen is
                // finished so back skips it.
                Intent intent=new Intent(getApplicationContext(),NewDashBoard.class);
                intent.putExtra("commingdash","crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
            }

        }
    }

    /**
     * Binds request cards from R.layout.rowloanreply. Its own arrReferenceList field shadows the
     * activity's static list.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder>
    {
        LayoutInflater inflater;
        private int animation_type = 0;
        private Context context;

        public RecyclerAdapter(Context context, ArrayList<LoanReplyModel> arrReferenceList, int animation_type)
        {
            this.context = context;
            // The field initializer below runs before this body, so the list passed in is the one
            // kept.
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        ArrayList<LoanReplyModel> arrReferenceList=new ArrayList<>();
        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowloanreply, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

            // Each card shows the employee name, the description in tvPurpose, the requested
            // amount after the R.string.Rs text, the log date and the remark.
            holder.tvempname.setText(arrReferenceList.get(position).getEmpname());
            holder.tvPurpose.setText(arrReferenceList.get(position).getDescription());
            holder.tvloanamount.setText("Request : "+getApplicationContext().getResources().getString(R.string.Rs)+"  "+arrReferenceList.get(position).getReqamount());
            // Without a photo URL any earlier load is cleared and the default photo_female_1 is
            // shown.
            if (arrReferenceList.get(position).getPhoto()!=null){
                // With a photo URL, Glide loads it into the circular view and shows photo_female_1
                // if the load fails.
                Glide.with(getApplicationContext())
                        .load(arrReferenceList.get(position).getPhoto())
                        .error(R.drawable.photo_female_1)
                        .into(holder.ivempimage);}
            else {
                Glide.with(getApplicationContext()).clear(holder.ivempimage);
                holder.ivempimage.setImageResource(R.drawable.photo_female_1);
            }
            holder.tvdate.setText(arrReferenceList.get(position).getLogdate());
            holder.tvremark.setText("Remark : "+arrReferenceList.get(position).getRemark());

            // Set again on each bind, replacing the listener left from the row this holder showed
            // before. The click handlers use this bind's position to pick the transaction id.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built on LoanReply.this rather than the application context, because an
                    // AlertDialog needs an activity window.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoanReply.this);
                    builder.setMessage("Please select the option for an Loan Approval.");
                    builder.setPositiveButton("Approve", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row's transaction id goes in as strings[0] and "True" as
                            // strings[1]; Deny sends "False" instead.
                            new LoanApproveDeny().execute(arrReferenceList.get(position).getTransid(),"True");
                        }
                    });
                    builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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
     * Finds the card's views once per holder, so binding only fills them.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView tvempname,tvloanamount,tvdate,tvPurpose,tvremark;
        CircularImageView ivempimage;
        LinearLayout lyt_parent;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvPurpose = (TextView) itemView.findViewById(R.id.tvPurpose);
            lyt_parent=(LinearLayout)itemView.findViewById(R.id.lyt_parent);

            tvloanamount = (TextView) itemView.findViewById(R.id.tvloanamount);
            ivempimage = (CircularImageView) itemView.findViewById(R.id.ivempimage);
            tvempname = (TextView) itemView.findViewById(R.id.tvempname);
            tvdate = (TextView) itemView.findViewById(R.id.tvdate);
            tvremark = (TextView) itemView.findViewById(R.id.tvRemark);
        }

        @Override
        public void onClick(View v)
        {
        }
    }

    /**
     * Sends one decision to the server. strings[0] is the transaction id and strings[1] is "True"
     * or "False". It returns "NO_INTERNET", "CATCH", or "False"/"True" from the reply, matched
     * case-insensitively in onPostExecute.
     */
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
                    // An empty reply or "NA" in any case counts as failure, and any other text as
                    // success. For example, "na" gives "False", while "OK" gives "True". A null
                    // reply throws and becomes "CATCH".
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

            // INVISIBLE hides the spinner but keeps its layout space, unlike the GONE used by
            // MyTaskAsync.
            progressBar.setVisibility(View.INVISIBLE);
            if(result.equalsIgnoreCase("NO_INTERNET"))
            {
                // Offline only shows a toast, so the list stays and the user can tap the row
                // again.
                Toast.makeText(getApplicationContext(),"Internet not connected",Toast.LENGTH_LONG).show();
            }
            else if (result.equalsIgnoreCase("CATCH"))
            {
                // The toast uses the application context, so it still shows after this activity
                // finishes.
                Intent intent=new Intent(getApplicationContext(),NewDashBoard.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
                Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_LONG).show();
            }
            else if (result.equalsIgnoreCase("FALSE"))
            {
                // a failed request leaves the list unchanged without a message
            }
            else
            {
                // Reached for "True" and any other unmatched code. The reload runs onPreExecute
                // again, which swaps in a new list, and onPostExecute attaches a new adapter.
                new MyTaskAsync().execute();
            }


        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes this screen with the reverse slide; the event still reaches
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
