/*
 * Lists the kilometre expense entries for one date chosen on the date grid, one card per entry.
 * The title comes from the "arrayListDateSelect" intent extra, but the request to
 * FunGetTravelExpenseDateTrans uses ClsWebConnection.StrLocalCompanyId, DbConnection.strUserID and
 * DbConnection.strselectdate, so those statics must be set before this screen starts. MyTaskAsync
 * clears the static list, fetches and parses the entries with Gson, and onPostExecute shows them
 * through RecyclerAdapter, shows the no-data panel, or leaves the screen. Each card shows vehicle
 * type, kilometres, a coloured status word, amount and total kilometres. Cards slide in once each,
 * tracked by setAnimation and lastPosition.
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
import com.Ralviro.HRMS.Model.KMExpenseDateModel;
import com.Ralviro.HRMS.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class KilometerExpenseDatewiseDetails extends AppCompatActivity {
    LinearLayout llnodata;
    FloatingActionButton fab_add;
    LinearLayout llLeaveReq;
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    RecyclerView rvleavereq;

    Toolbar toolbar;
    private String strDate, strEmpID, strName;
    /**
     * Passed to ItemAnimation.animate as the animation style for every row.
     */
    private int animation_type = 2;
    /**
     * Static, so the list is shared at class level. MyTaskAsync clears it and then replaces it
     * with the parsed list.
     */
    private static ArrayList<KMExpenseDateModel> arrReferenceList = new ArrayList<>();

    TextView tvtoolbardetails;
    String strExpDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kilometer_expense_datewise_details);
        toolbar = findViewById(R.id.toolbar);
        llnodata = findViewById(R.id.llnodata);
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        rvleavereq = findViewById(R.id.rvleavereq);
        llLeaveReq = findViewById(R.id.llLeaveReq);
        // A grid with span 1 behaves as a single vertical column of cards.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        // If the extra is absent this is null, and string concatenation then puts the text "null"
        // in the title. For an extra D, the title reads "Travelling Expenses ( KM ) of [ D ]".
        strExpDate = getIntent().getStringExtra("arrayListDateSelect");
        tvtoolbardetails.setText("Travelling Expenses ( KM )"+" of ["+" " + strExpDate + " ]");


        MyTaskAsync myTaskAsync = new MyTaskAsync();
        // Plain execute() runs on AsyncTask's default serial executor, unlike the date grid's
        // load.
        myTaskAsync.execute();


    }

    /**
     * Starting at -1 lets position 0 animate on the first bind.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    private void setAnimation(View view, int position) {
        // Only positions past the highest one animated so far are animated. With rows 0 to 4
        // bound, lastPosition is 4, so rebinding row 2 while scrolling back skips the animation
        // and row 5 still animates. With on_attach true, animate receives the row position itself.
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leads to ExpenseTab rather than the dashboard, and ExpenseTab is started before
            // this screen finishes.
            Intent intToMiddleTabActivity = new Intent(getApplicationContext(), ExpenseTab.class);
            startActivity(intToMiddleTabActivity);

            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyTaskAsync extends AsyncTask<String, String, String> {
        String StringReply;


        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch starts, so the old entries are gone by the
            // time the background work runs.
            arrReferenceList.clear();

        }

        @Override
        protected String doInBackground(String... params) {


            try {
                ClsWebConnection webConnection = new ClsWebConnection();
                if (InternetConnection.checkConnection(getApplicationContext())) {

                    // The company id comes from ClsWebConnection.StrLocalCompanyId, not from
                    // DbConnection.strCompID as on the date grid. The date comes from the static
                    // strselectdate, not from strExpDate.
                    StringReply = webConnection.FunGetTravelExpenseDateTrans(ClsWebConnection.StrLocalCompanyId, DbConnection.strUserID,DbConnection.strselectdate);


                    // Only an empty JSON array or a blank reply counts as no data here. An "NA" reply
                    // goes to the JSON parser and ends in the "catch" branch.
                    if (StringReply.equalsIgnoreCase("[]") || StringReply.equalsIgnoreCase("")) {
                        return "nodata";
                    } else {

                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        Type ListBucketType = new TypeToken<List<KMExpenseDateModel>>() {
                        }.getType();
                        // Gson returns a new list that replaces the cleared one. Unparseable JSON
                        // throws and the task reports "catch".
                        arrReferenceList = gson.fromJson(StringReply, ListBucketType);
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
        protected void onPostExecute(String strReply) {
            // No progress indicator is shown on this screen; the list or the no-data panel simply
            // appears when the task ends.
            if (strReply.equalsIgnoreCase("true")) {

                RecyclerAdapter recyclerAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(recyclerAdapter); //setting adapter to recyclerview
                llnodata.setVisibility(View.GONE);

            } else if (strReply.equalsIgnoreCase("nointernet")) {

                Intent nointernet = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(nointernet);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            } else if (strReply.equalsIgnoreCase("nodata")) {
                // In the no-data case the list itself is hidden as well as the empty panel being
                // shown.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);

            } else if (strReply.equalsIgnoreCase("catch")) {
                Toast.makeText((KilometerExpenseDatewiseDetails.this), "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent comingfromlegin = new Intent(getApplicationContext(), NewDashBoard.class);
                comingfromlegin.putExtra("commingdash", "crash");
                finish();
                startActivity(comingfromlegin);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }

        }

    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        ArrayList<KMExpenseDateModel> arrReferenceList = new ArrayList();
        private Context context;
        LayoutInflater inflater;
        private int animation_type = 0;

        public RecyclerAdapter(Context applicationContext, ArrayList<KMExpenseDateModel> arrReferenceList, int animationType) {
            this.context = applicationContext;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animationType;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowexpdetail, parent, false);
            KilometerExpenseDatewiseDetails.RecyclerViewHolder viewHolder = new KilometerExpenseDatewiseDetails.RecyclerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            holder.expName.setText(arrReferenceList.get(position).getVehicletype());
            holder.expLimit.setText("KM" + " : " + arrReferenceList.get(position).getKilometer());
            // Service status to label: "Pending" shows "Pending" in colorPrimaryDark, "Deny" shows
            // "Denied" in red, and "Approve" shows "Approved" in green_800. Any other status
            // leaves the text and colour as the recycled view last showed them.
            if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Pending")){
                holder.expConsumed.setText("Pending");
                holder.expConsumed.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Deny")){
                holder.expConsumed.setText("Denied");
                holder.expConsumed.setTextColor(getResources().getColor(R.color.red));
            }else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Approve")){
                holder.expConsumed.setText("Approved");
                holder.expConsumed.setTextColor(getResources().getColor(R.color.green_800));
            }

            // On every card the kilometre block is shown and the expense image is hidden.
            holder.llkmlayout.setVisibility(View.VISIBLE);
            // The amount is prefixed with the R.string.Rs resource. An amount of 250 shows as
            // "Amount : " followed by that string, a space and 250.
            holder.tvtamount.setText("Amount" + " : " + getApplicationContext().getResources().getString(R.string.Rs) + " " + arrReferenceList.get(position).getAmount());
            holder.tvtotalkm.setText("Total KM"+" : "+arrReferenceList.get(position).getTotalkm());
            holder.ivExpense.setVisibility(View.GONE);


            // Runs after the fields are filled, so the card slides in already showing its data.
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    /**
     * Registers itself as the card's click listener, but its onClick body is empty, so tapping a
     * card does nothing.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView expName, expLimit, expConsumed,  tvtotalkm,tvtamount;
        ImageView  ivExpense;
        LinearLayout lyt_parent, llkmlayout;

        public RecyclerViewHolder(View itemView) {

            super(itemView);
            // Define click listener for the ViewHolder's View.
            itemView.setOnClickListener(this);
            llkmlayout = itemView.findViewById(R.id.llkmlayout);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
            expName = itemView.findViewById(R.id.expName);
            expLimit = itemView.findViewById(R.id.expLimit);
            expConsumed = itemView.findViewById(R.id.expConsumed);
            tvtotalkm = itemView.findViewById(R.id.tvtotalkm);
            tvtamount = itemView.findViewById(R.id.tvtamount);
            ivExpense = itemView.findViewById(R.id.ivExpense);
        }

        @Override
        public void onClick(View view) {

        }
    }

}
