/*
 * Fetches the tour requests awaiting the current user's approval from the web service on a
 * background task. It parses the JSON into a list of TourApprovalModel and shows that list in a
 * RecyclerView. The task's result string picks one outcome: show the rows, show the no-data
 * layout, go to NoInternetPage, or go to NewDashBoard after an error toast. Tapping a row stores
 * the chosen tour id, employee name and tour name in static DbConnection fields and then opens
 * TourDescriptionApproval. The attachment icon on a row opens that row's expense path in another
 * app.
 */
package com.Ralviro.HRMS.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import com.Ralviro.HRMS.Model.TourApprovalModel;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class TourMasterApproval extends AppCompatActivity {

    //Toolbar
    Toolbar toolbar;
    TextView tvtoolbardetails;
    private ProgressBar progressBar;
    LinearLayout llnodata;
    RecyclerView rvleavereq;
    LinearLayout llLeaveReq;

    TabItem tabapprove;
    TabItem tabrequest;

    /**
     * Each screen keeps its own list; row clicks
     * read from this field, which doInBackground reassigns with each load.
     */
    private ArrayList<TourApprovalModel> arrReferenceList = new ArrayList<>();

    ClsWebConnection oClsServerConn = new ClsWebConnection();

    Spinner spinner_project;
    String strselectedtourid = "";
    String strselectedtourname = "";

    TextView tvFromDate;
    TextView tvtodate;
    LinearLayout llLeaveApprove;
    RecyclerView rvleaveaccept;
    LinearLayout llnodata1;

    private View bottom_sheet;

    String strFromDate = "";
    String strToDate = "";

    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;

    int mYear, mMonth, mDay;
    DatePicker view;

    /**
     * Passed to each RecyclerAdapter, which keeps its own copy. setAnimation reads this activity
     * field directly, so this one value controls the row animation.
     */
    private int animation_type = 2;

    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_master_approval);

        toolbar = findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);

        setSupportActionBar(toolbar);

        tvtoolbardetails.setText("Tour Approval");



        // A GridLayoutManager with a span count of 1 lays rows out as a single column. It extends
        // LinearLayoutManager, so the setOrientation call below applies to it.
        LinearLayoutManager manager = new GridLayoutManager(TourMasterApproval.this, 1);
        rvleavereq.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        // The load runs once per activity instance. Its outcome is handled in onPostExecute on the
        // UI thread.
        new MyLeavAsync().execute();

    }

    /**
     * Only rows past the highest position animated so far are animated, so scrolling back up does
     * not replay them. For example, after rows 0 to 4 are bound, lastPosition is 4; rebinding row
     * 2 is skipped, and binding row 5 animates it and sets lastPosition to 5. Since on_attach is
     * true, the position itself is passed instead of -1.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // if the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Starting at -1 lets position 0 pass the check. It is never reset, so after a reload only
     * rows beyond the earlier maximum animate.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    /**
     * An inner class, so it can read the activity's arrReferenceList and call the activity's
     * startActivity.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout lyt_parent;

        public TextView tvempname;
        ImageView ivAttach;
        public TextView tvTourname;
        public TextView tvfromdate;
        public TextView tvtodate;
        public TextView tvAmount;
        CircularImageView imageemp;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            tvempname = (TextView) itemView.findViewById(R.id.tvempname);
            ivAttach = itemView.findViewById(R.id.ivAttach);
            tvTourname = (TextView) itemView.findViewById(R.id.tvTourname);
            tvfromdate = (TextView) itemView.findViewById(R.id.tvfromdate);
            tvtodate = (TextView) itemView.findViewById(R.id.tvtodate);
            imageemp = (CircularImageView) itemView.findViewById(R.id.ivempimage);
            tvAmount = itemView.findViewById(R.id.tvAmount);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TourMasterApproval.this.getApplicationContext(), TourDescriptionApproval.class);
            // The selection travels through static DbConnection fields instead of Intent extras,
            // so all three must be set before startActivity. The getLayoutPosition index reads the
            // activity's list, which is the same list object the adapter was given in
            // onPostExecute.
            DbConnection.strTourId = arrReferenceList.get(getLayoutPosition()).getTourid();
            DbConnection.strseltouremp = arrReferenceList.get(getLayoutPosition()).getEmpname();
            DbConnection.strseltour = arrReferenceList.get(getLayoutPosition()).getTourname();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        LayoutInflater inflater;
        private int animation_type;
        private Context context;

        /**
         * This field hides the activity field of the same name inside the adapter. The constructor
         * replaces the empty default with the list passed in.
         */
        ArrayList<TourApprovalModel> arrReferenceList = new ArrayList<>();

        public RecyclerAdapter(Context context, ArrayList<TourApprovalModel> data, int animation_type) {
            this.context = context;
            this.arrReferenceList = data;
            this.animation_type = animation_type;

            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowtourapprove, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {

            holder.tvempname.setText(arrReferenceList.get(position).getEmpname());
            // The empty-string concatenation shows a null tour name as the text "null" instead of
            // throwing.
            holder.tvTourname.setText("" + arrReferenceList.get(position).getTourname());
            holder.tvfromdate.setText("From : " + arrReferenceList.get(position).getFromdate());
            holder.tvtodate.setText("To : " + arrReferenceList.get(position).getTodate());
            // The R.string.Rs resource is placed between the label and the amount.
            holder.tvAmount.setText("Amount : " + getApplicationContext().getResources().getString(R.string.Rs)
                    + " " + arrReferenceList.get(position).getAmount());

            // A null photo would throw here; an empty string clears any earlier load and shows
            // the default photo_female_1.
            if (!arrReferenceList.get(position).getPhoto().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext()).load(arrReferenceList.get(position).getPhoto()).error(R.drawable.photo_female_1).into(holder.imageemp);
            } else {
                Glide.with(getApplicationContext()).clear(holder.imageemp);
                holder.imageemp.setImageResource(R.drawable.photo_female_1);
            }
            // An empty or null path hides the icon.
            if(arrReferenceList.get(position).getExpensepath() != null){
                if(arrReferenceList.get(position).getExpensepath().equalsIgnoreCase("")){
                    holder.ivAttach.setVisibility(View.GONE);
                }
                else {
                    holder.ivAttach.setVisibility(View.VISIBLE);
                }
            }
            else
                holder.ivAttach.setVisibility(View.GONE);


            // A new listener replaces the old one on every bind. The listener captures position as
            // it was when the row was bound.
            holder.ivAttach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        try {
                            Uri myUri = Uri.parse(arrReferenceList.get(position).getExpensepath());
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            intent1.setDataAndType(myUri,"image/*");
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);

                        }
                        catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),"Gallery app not found",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        try {
                            String expenspath = arrReferenceList.get(position).getExpensepath();
                            try {
                                    // Prefer a non-browser handler for the attachment
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(expenspath));
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    // REQUIRE_NON_BROWSER makes the start throw
                                    // ActivityNotFoundException if only a browser would handle the
                                    // link. REQUIRE_DEFAULT makes it throw if a chooser would be
                                    // needed. Either case leads to the browser fallback.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER | Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
                                    startActivity(intent);
                            }
                            catch (ActivityNotFoundException e){
                                    // Fall back to the default browser
                                    Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                                    // The data goes on the outer intent. The selector only
                                    // restricts which app can receive it.
                                    intent.setData(Uri.parse(expenspath));
                                    startActivity(intent);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),"Gallery app not found",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            setAnimation(holder.itemView, position);
        }


        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. The explicit start then sends back to
        // NewDashBoard instead of the previous screen.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    private class MyLeavAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Clearing on the UI thread empties the list before the fetch starts. An adapter from
            // an earlier load still holds this same list object.
            arrReferenceList.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWebConnection = new ClsWebConnection();

            try {

                // Connectivity is checked before the service call. Without a connection, the task
                // returns "nointernet" and no request is made.
                if (InternetConnection.checkConnection(getApplicationContext())) {

                    // Reads the static company and user ids, which must already be set in
                    // DbConnection.
                    String strGetTourMasterList = oClsWebConnection.FunGetTourMasterApproval(DbConnection.strCompID, DbConnection.strUserID);

                    // Only the exact text "[]" counts as empty. A response such as "[ ]" is not
                    // matched here; it parses to an empty list, so the screen shows an empty
                    // RecyclerView instead of the no-data layout.
                    if (strGetTourMasterList.equalsIgnoreCase("[]")) {
                        return "nodata";
                    } else {

                        // Clears the old list before the field is pointed at the newly parsed one.
                        arrReferenceList.clear();

                        Gson oDataConversion = new Gson();
                        // The list is replaced here, not filled; any adapter built earlier
                        // still holds the old list, so a new adapter must be set after each load,
                        // as onPostExecute does.
                        arrReferenceList = oDataConversion.fromJson(strGetTourMasterList, new TypeToken<List<TourApprovalModel>>() {
                        }.getType());

                        return "true";

                    }
                } else {
                    return "nointernet";
                }

            } catch (Exception ex) {
                // Any exception lands here and produces "catch", including a network error,
                // malformed JSON, or a null response that makes equalsIgnoreCase throw.
                ex.printStackTrace();
            }
            return "catch";
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // doInBackground only ever returns "true", "nodata", "nointernet" or "catch", so
            // result is never null and one branch always runs.
            if (result.equalsIgnoreCase("true")) {
                RecyclerAdapter recyclerAdapter = new RecyclerAdapter(TourMasterApproval.this.getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(recyclerAdapter);
                recyclerAdapter.notifyDataSetChanged();
                llnodata.setVisibility(View.GONE);
                rvleavereq.setVisibility(View.VISIBLE);
                llLeaveReq.setVisibility(View.VISIBLE);


            } else if (result.equalsIgnoreCase("nointernet")) {
                // The activity finishes first, so back from NoInternetPage does not return to this
                // screen.
                Intent w = new Intent(TourMasterApproval.this.getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(w);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                 rvleavereq.setVisibility(View.GONE);
                llLeaveReq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("catch")) {
                Toast.makeText(TourMasterApproval.this,
                        "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent w = new Intent(TourMasterApproval.this.getApplicationContext(), NewDashBoard.class);
                // Marks the return to the dashboard with the extra "commingdash" set to "crash".
                w.putExtra("commingdash", "crash");
                finish();
                startActivity(w);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    /**
     * Back is routed through onBackPressed here and consumed, so one press reaches onBackPressed
     * only once.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
