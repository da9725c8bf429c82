/*
 * Shows the day-by-day entries of one tour as a list with a total, for the company and tour ids
 * held in DbConnection. onCreate sets up the list and starts MyLeavAsync. That task checks
 * connectivity, fetches the dates JSON through ClsWebConnection off the main thread, parses it
 * with Gson into arrReferenceList and returns a status string. onPostExecute turns that string
 * into the list with its total, an empty-state panel, or a jump to NoInternetPage or NewDashBoard.
 * Tapping a row copies its id and date into DbConnection statics before opening TourDescription,
 * and the confirm button moves on to TourSeniorSend.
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
import android.widget.Button;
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
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class TourDateWise extends AppCompatActivity {
    Toolbar toolbar;
    ProgressBar progressBar;
    //Animation
    private int animation_type = 2;
    String Status="";
    /**
     * tvamount shows the summed amount of every row, filled in onPostExecute.
     */
    TextView tvtoolbardetails,tvamount;
    /**
     * Each screen keeps its own list. The task replaces
     * it after download, and the holder's click reads it by layout position, so it must match what
     * the adapter shows.
     */
    private ArrayList<Tourdatewisemodel> arrReferenceList = new ArrayList<>();
    RecyclerView rvleaveaccept,rvleavereq;
    private View  bottom_sheet;
    private   BottomSheetBehavior  mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    Button btnConfirm;
    private boolean rotate = false;
    LinearLayout llLeaveReq,llnodata1, llLeaveApprove;
    LinearLayout llnodata;
    String strDatais = "";
    private boolean on_attach = true;
    /**
     * Highest row position animated so far; it starts at -1 so that row 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    ProgressDialog dialog;
    TabItem tabrequest, tabapprove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_date_wise);

        btnConfirm = findViewById(R.id.btnConfirm);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        llnodata = findViewById(R.id.llnodata);
        rvleavereq = findViewById(R.id.rvleavereq);
        tvamount = findViewById(R.id.tvamount);
        llLeaveReq = findViewById(R.id.llLeaveReq);


        setSupportActionBar(toolbar);
        tvtoolbardetails.setText( DbConnection.strTourname);

        // A GridLayoutManager with one span lays rows out as a single column; setOrientation is
        // called on it through its LinearLayoutManager type.
        LinearLayoutManager mLayoutManager1 = new GridLayoutManager(TourDateWise.this,1);
        rvleavereq.setLayoutManager(mLayoutManager1);
        mLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        // The fetch starts once per onCreate, and the list has no adapter until onPostExecute
        // installs one.
        new MyLeavAsync().execute();
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing right after the start removes this screen from the back stack, so back
                // from TourSeniorSend does not return here.
                Intent i = new Intent(getApplicationContext(), TourSeniorSend.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            }
        });

    }
    /**
     * Animates a row only when its position is beyond every one bound before: after rows 0, 1 and
     * 2 bind, lastPosition is 2, so rebinding row 1 on a scroll back skips the animation while row
     * 3 still animates. on_attach stays true here, so the position itself is passed on.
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
        // After the default back handling, this finishes the screen and opens ExpenseTab with a
        // slide from the left.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), ExpenseTab.class);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
    /**
     * The back key runs onBackPressed here and is consumed, so ExpenseTab starts once. Other keys
     * go to super.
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
     * An inner class, so it can read the activity's arrReferenceList and call startActivity; the
     * whole row view is the click target.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, tvstatuss,tvdate,tvday;
        LinearLayout lyt_parent;
        CircularImageView imageemp;

        public RecyclerViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            name = (TextView) view.findViewById(R.id.name);
            // tvstatuss is bound to the R.id.tvDate view, and the adapter writes the amount line
            // into it.
            tvstatuss = (TextView) view.findViewById(R.id.tvDate);
            tvday = (TextView) view.findViewById(R.id.tvday);

            lyt_parent = view.findViewById(R.id.lyt_parent);

        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getApplicationContext(), TourDescription.class);
            DbConnection.strTourDateId = arrReferenceList.get(getLayoutPosition()).getTransid();
            DbConnection.strtourDate = arrReferenceList.get(getLayoutPosition()).getTourdate() +" "+arrReferenceList.get(getLayoutPosition()).getDay();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        }

    }


    /**
     * Holds its own reference to the list it is given. It shows the same rows as the outer
     * list only while that field is not reassigned.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        /**
         * Set from the constructor's third argument, while onBindViewHolder calls the outer
         * setAnimation, which reads the activity's own animation_type.
         */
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
            // attachToRoot is false because RecyclerView adds the row to its parent itself.
            View view = inflater.inflate(R.layout.rowtourdate, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(view);
            return holder;
        }


        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, int position) {

            holder.name.setText(arrReferenceList.get(position).getTourdate());
            // Builds text such as "Amount : ", then the R.string.Rs symbol, a space and the raw
            // amount string exactly as the server sent it.
            holder.tvstatuss.setText("Amount : " +  getApplicationContext().getResources().getString(R.string.Rs) + " "+ arrReferenceList.get(position).getAmount());
            holder.tvday.setText(arrReferenceList.get(position).getDay());

            setAnimation(holder.itemView, position);

        }


        @Override
        public int getItemCount() {

            // Counts the list this adapter was given, not the activity field.
            return arrReferenceList.size();
        }


    }
    /**
     * Returns one of four status strings, "true", "nodata", "nointernet" or "catch", which
     * onPostExecute matches; doInBackground runs off the main thread, onPreExecute and
     * onPostExecute run on it.
     */
    private class MyLeavAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Empties the list before the request, so an earlier result is not left behind.
            arrReferenceList.clear();

        }

        @Override
        protected String doInBackground(String... param) {


            ClsWebConnection clsWebConnection1 = new ClsWebConnection();

            try {
                // Without a connection no request is made and the task returns "nointernet".
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // A null response would throw at equalsIgnoreCase below and so end in the
                    // catch branch.
                    String jsonstring = clsWebConnection1.FunGetTourDateMaster(DbConnection.strCompID, DbConnection.strTourId);
                    // The exact body "[]" counts as no data, as does a null or empty result from
                    // Gson. A parse error shows up in the "catch" branch.
                    if (jsonstring.equalsIgnoreCase("[]"))
                        return "nodata";
                    else {
                        arrReferenceList.clear();
                        // Gson returns a new list, so the field now points away from the
                        // list the old adapter holds.
                        ArrayList<Tourdatewisemodel> parsed = new Gson().fromJson(jsonstring, new TypeToken<List<Tourdatewisemodel>>() {}.getType());
                        if (parsed == null || parsed.isEmpty())
                            return "nodata";
                        arrReferenceList = parsed;
                        // "true" here always means at least one parsed row.
                        return "true";
                    }
                } else {
                    return "nointernet";
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, from the request or from parsing, ends as "catch".
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            progressBar.setVisibility(View.GONE);
            if (result.equalsIgnoreCase("true")) {
                // The adapter is built around the list just parsed, so the holder's clicks and the
                // adapter read the same list object.
                RecyclerAdapter recyclerAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList,animation_type);
                rvleavereq.setAdapter(recyclerAdapter);
                recyclerAdapter.notifyDataSetChanged();
                llnodata.setVisibility(View.GONE);
                rvleavereq.setVisibility(View.VISIBLE);
                llLeaveReq.setVisibility(View.VISIBLE);
                // Sums every row's amount as a double: rows of "100" and "250.5" give c = 350.5.
                double c =0;
                if (arrReferenceList.size()>0){
                    for (int i = 0;i<arrReferenceList.size();i++){

                        double d = Double.parseDouble(arrReferenceList.get(i).getAmount());
                        c = d + c;
                    }

                }

                // String.valueOf of a zero sum is "0.0", the only text that takes the hide branch
                // and shows "Amount : 0"; any other total, such as 350.5, is shown as it stands.
                String amount = String.valueOf(c);
                if (amount.equalsIgnoreCase("0.0")){
                    btnConfirm.setVisibility(View.GONE);
                    tvamount.setText("Amount : " +"0" );
                }else {
                    btnConfirm.setVisibility(View.VISIBLE);
                    tvamount.setText("Amount : " +amount );
                }
                // The first row's hide flag is saved in DbConnection.strhide and then sets the
                // button by itself, overriding the total check above: "True" in any case hides it,
                // any other value shows it, even for a zero total.
                DbConnection.strhide =arrReferenceList.get(0).getHide();
                // The list is not empty here, because an empty result returns "nodata".
                if ("True".equalsIgnoreCase(arrReferenceList.get(0).getHide())){
                    btnConfirm.setVisibility(View.GONE);
                }else {
                    btnConfirm.setVisibility(View.VISIBLE);
                }

            } else if (result.equalsIgnoreCase("nointernet")) {
                // Finishing before opening NoInternetPage keeps this screen off the back stack.
                Intent noint = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(noint);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                // The empty-state panel replaces both the list and the total block.
                rvleavereq.setVisibility(View.GONE);
                llLeaveReq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);

            } else if (result.equalsIgnoreCase("catch")) {

                // After a short toast the user is sent to NewDashBoard with the "commingdash"
                // extra set to "crash".
                Toast.makeText(TourDateWise.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
                i.putExtra("commingdash", "crash");
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }

        }
    }


}
