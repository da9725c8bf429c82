/*
 * Lists the dates of one tour for approval, for the company and tour ids held in DbConnection.
 * onCreate sets up a one-column list and starts MyLeavAsync. That task fetches the JSON through
 * ClsWebConnection off the main thread, parses it with Gson into the static arrReferenceList and
 * hands a status string to onPostExecute. The string selects the list, an empty-state panel,
 * NoInternetPage or NewDashBoard. Tapping a row whose amount is not "0" stores its id and date in
 * DbConnection statics and opens TourDescriptionApproval, and back leads to TourMasterApproval.
 */
package com.Ralviro.HRMS.Activity;

import android.app.ProgressDialog;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.Tourdatewisemodel;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TourDateWiseApprove extends AppCompatActivity  {
    Toolbar toolbar;
    ProgressBar progressBar;
    //Animation
    private int animation_type = 2;
    String Status="";
    TextView tvtoolbardetails;
    /**
     * Static, so one list is shared by every instance of this activity; the task replaces it and
     * the holder reads it by layout position.
     */
    private static ArrayList<Tourdatewisemodel> arrReferenceList = new ArrayList<>();
    RecyclerView rvleaveaccept,rvleavereq;
    private View  bottom_sheet;
    private   BottomSheetBehavior  mBehavior;
    private BottomSheetDialog mBottomSheetDialog;

    private boolean rotate = false;
    LinearLayout llLeaveReq,llnodata1, llLeaveApprove;
    LinearLayout llnodata;
    String strDatais = "";
    private boolean on_attach = true;
    /**
     * Highest row position animated so far; -1 lets row 0 animate on its first bind.
     */
    private int lastPosition = -1;
    ProgressDialog dialog;
    TabItem tabrequest, tabapprove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_date_wise_approve);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        llnodata = findViewById(R.id.llnodata);
        rvleavereq = findViewById(R.id.rvleavereq);
        llLeaveReq = findViewById(R.id.llLeaveReq);


        setSupportActionBar(toolbar);
        // The title is fixed text here, not the tour name.
        tvtoolbardetails.setText( "Select Tour Date");

        // One span gives a single column; the orientation is set through the LinearLayoutManager
        // type.
        LinearLayoutManager mLayoutManager1 = new GridLayoutManager(TourDateWiseApprove.this,1);
        rvleavereq.setLayoutManager(mLayoutManager1);
        mLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        // The fetch runs once per onCreate, and the list stays without an adapter until
        // onPostExecute.
        new TourDateWiseApprove.MyLeavAsync().execute();



    }
    /**
     * Rows animate only at a position beyond the highest one seen: after rows 0 to 2, rebinding
     * row 1 is skipped and row 3 animates.
     */
    private void setAnimation(View view, int position) {

        if (position > lastPosition) {
            int type = animation_type;
            ItemAnimation.animate(view, (on_attach ? position : -1), type);
            lastPosition = position;
        }
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, this finishes the screen and opens TourMasterApproval
        // with a slide from the left.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), TourMasterApproval.class);

        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
    /**
     * Back is handled here and consumed, so TourMasterApproval is launched once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An inner class, so it reads the activity's static list and calls startActivity directly.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, tvstatuss,tvdate,tvday;
        LinearLayout lyt_parent;
        ImageView imageemp;

        public RecyclerViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            name = (TextView) view.findViewById(R.id.name);
            tvstatuss = (TextView) view.findViewById(R.id.tvDate);
            tvday = (TextView) view.findViewById(R.id.tvday);

            lyt_parent = view.findViewById(R.id.lyt_parent);

        }

        @Override
        public void onClick(View view) {
            // The amount is compared as text: "0" blocks the click, but "0.0" or "0.00" still
            // opens TourDescriptionApproval.
            if (!arrReferenceList.get(getLayoutPosition()).getAmount().equalsIgnoreCase("0")) {
                Intent intent = new Intent(getApplicationContext(), TourDescriptionApproval.class);
                DbConnection.strTourDateId = arrReferenceList.get(getLayoutPosition()).getTransid();
                // Only the tour date is stored, without the day that TourDateWise appends.
                DbConnection.strtourDate = arrReferenceList.get(getLayoutPosition()).getTourdate();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        }

    }


    /**
     * Holds the list reference it is given; the holder's clicks read the same rows only while the
     * static field still points to that list.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private int animation_type=0;
        private Context context;
        LayoutInflater inflater;
        ArrayList<Tourdatewisemodel> arrReferenceList = new ArrayList<>();


        public RecyclerAdapter(Context context, ArrayList<Tourdatewisemodel> arrReferenceList, int p) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = p;

            inflater = LayoutInflater.from(context);
        }


        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowtourdate, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(view);
            return holder;
        }


        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, int position) {

            holder.name.setText(arrReferenceList.get(position).getTourdate());
            // Shows "Amount : ", the R.string.Rs symbol, a space and the raw amount string.
            holder.tvstatuss.setText("Amount : " +  getApplicationContext().getResources().getString(R.string.Rs) + " "+ arrReferenceList.get(position).getAmount());
            holder.tvday.setText(arrReferenceList.get(position).getDay());

            setAnimation(holder.itemView, position);

        }


        @Override
        public int getItemCount() {

            return arrReferenceList.size();
        }


    }
    /**
     * Produces "true", "nodata", "nointernet" or "catch" in doInBackground, and onPostExecute
     * matches these on the main thread.
     */
    private class MyLeavAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Clears the static list shared by every instance before the request.
            arrReferenceList.clear();

        }

        @Override
        protected String doInBackground(String... param) {


            ClsWebConnection clsWebConnection1 = new ClsWebConnection();

            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String jsonstring = clsWebConnection1.FunGetTourDateMaster(DbConnection.strCompID,DbConnection.strTourId);
                    // Only the exact body "[]", in any case, counts as no data; any other text
                    // goes to Gson.
                    if (jsonstring.equalsIgnoreCase("[]"))
                        return "nodata";
                    else {
                        arrReferenceList.clear();
                        // Gson builds a new list that replaces the static field, after the clear
                        // just above has emptied the old one.
                        arrReferenceList = new Gson().fromJson(jsonstring, new TypeToken<List<Tourdatewisemodel>>() {}.getType());
                        return "true";
                    }
                } else {
                    return "nointernet";
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the request or the parse ends as "catch".
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            progressBar.setVisibility(View.GONE);
            // Success only builds the adapter and swaps panels; this screen has no total or
            // confirm button.
            if (result.equalsIgnoreCase("true")) {
                RecyclerAdapter recyclerAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList,animation_type);
                rvleavereq.setAdapter(recyclerAdapter);
                recyclerAdapter.notifyDataSetChanged();
                llnodata.setVisibility(View.GONE);
                rvleavereq.setVisibility(View.VISIBLE);
                llLeaveReq.setVisibility(View.VISIBLE);

            } else if (result.equalsIgnoreCase("nointernet")) {
                // Finishing before opening NoInternetPage keeps this screen off the back stack.
                Intent noint = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(noint);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                // The empty-state panel replaces the list.
                rvleavereq.setVisibility(View.GONE);
                llLeaveReq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);

            } else if (result.equalsIgnoreCase("catch")) {

                // After a short toast the user goes to NewDashBoard with the "commingdash" extra
                // set to "crash".
                Toast.makeText(TourDateWiseApprove.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
                i.putExtra("commingdash", "crash");
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }

        }
    }


}
