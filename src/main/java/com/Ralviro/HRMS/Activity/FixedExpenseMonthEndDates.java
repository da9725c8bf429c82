/*
 * Shows a list of fixed-expense month entries for the current company and user. On creation, a
 * background task fetches JSON from the web service and parses it with Gson into the static
 * arrReferenceList. Its result string then decides the outcome: show the rows, show an empty
 * placeholder, open the no-internet screen, or return to the dashboard with a toast. Each row
 * shows a date, amount and count, and tapping it opens a details screen with that date. The Back
 * key returns to ExpenseTab.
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
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.monthdatemodel;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FixedExpenseMonthEndDates extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rvleavereq;
    private String strDate;
    LinearLayout llnodata,llLeaveReq;
    /**
     * Static, so it is shared by every instance of this activity. The task clears it on the UI
     * thread, then replaces it with a new list from Gson. The adapter keeps a reference to
     * whichever list exists when it is built.
     */
    private static ArrayList<monthdatemodel> arrReferenceList = new ArrayList<monthdatemodel>();
    private String strEmpID, strName;
    TextView tvtoolbardetails;
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    /**
     * setAnimation reads this outer field directly, so changing it changes the row animation even
     * though the adapter also receives its own copy.
     */
    private int animation_type = 2;
    String strExpDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_expense_month_end_dates);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);

        // A GridLayoutManager with a span count of 1 and vertical orientation lays the rows out as
        // a plain vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(FixedExpenseMonthEndDates.this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        ((GridLayoutManager) mLayoutManager).setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        tvtoolbardetails.setText("Fixed Expense Months List");
        // The fetch runs on every onCreate. Its outcome is handled on the main thread in
        // onPostExecute.
        new MyTaskAsync().execute();
    }

    /**
     * Background work reports back through one of four strings: "true", "nodata", "nointernet" or
     * "catch". onPostExecute branches on exactly these strings.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Clearing here empties the static list before the fetch, so rows left over from an
            // earlier instance are not kept.
            arrReferenceList.clear();

        }

        @Override
        protected String doInBackground(String... strings) {
            ClsWebConnection obLT = new ClsWebConnection();
            try {
                // When there is no connection, the task returns "nointernet" without making any
                // network call.
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // The company and user ids come from static fields on ClsWebConnection and
                    // DbConnection, so they must be set before this screen opens.
                    String obj = obLT.FunGetFixedExpenseMonth(ClsWebConnection.StrLocalCompanyId,DbConnection.strUserID);
                    // The empty JSON array "[]" (any case) or a blank reply counts as no data; a
                    // null response throws and ends in "catch".
                    if (obj.equalsIgnoreCase("[]") || obj.equalsIgnoreCase("")) {
                        return "nodata";
                    } else {

                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        // Malformed JSON throws here and ends in "catch". A successful parse
                        // reassigns the static field to the new list.
                        arrReferenceList = gson.fromJson(obj.toString(), new TypeToken<List<monthdatemodel>>() {
                        }.getType());
                        return "true";
                    }
                } else {
                    return "nointernet";
                }


            } catch (Exception ex) {
                ex.printStackTrace();
                return "catch";
            }

        }


        @Override
        protected void onPostExecute(String s) {
            if (s.equalsIgnoreCase("true")) {
                // The adapter receives the list produced by the background parse.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                llnodata.setVisibility(View.GONE);

            } else if (s.equalsIgnoreCase("nointernet")) {
                Intent new_intent = new Intent(getApplicationContext(), NoInternetPage.class);
                // Finishing first takes this screen off the back stack, so backing out of
                // NoInternetPage does not return here.
                finish();
                startActivity(new_intent);
                FixedExpenseMonthEndDates.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (s.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);

            } else if (s.equalsIgnoreCase("catch")) {
                Toast.makeText(FixedExpenseMonthEndDates.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                // The "commingdash" extra set to "crash" tells the dashboard it was reached
                // through this error path.
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                FixedExpenseMonthEndDates.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }

        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private int animation_type = 0;
        ArrayList<monthdatemodel> arrReferenceList = new ArrayList<monthdatemodel>();
        LayoutInflater inflater;
        private Context context;

        public RecyclerAdapter(Context applicationContext, ArrayList<monthdatemodel> arrReferenceList, int animation_type) {
            context = applicationContext;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.row_exp, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

            holder.expName.setText(arrReferenceList.get(position).getDate());
            // The currency symbol comes from the R.string.Rs resource and sits between the label
            // and the amount, for example "Amount : <symbol> 1500".
            holder.expLimit.setText("Amount : " + getApplicationContext().getResources().getString(R.string.Rs) + " " + arrReferenceList.get(position).getAmount());
            holder.expConsumed.setText("Count : " + arrReferenceList.get(position).getCount());
            holder.expStatus.setVisibility(View.GONE);
            // Holders are recycled, so the icon is cleared on every bind to avoid showing an image
            // left over from another row.
            holder.ivAttach.setImageDrawable(null);
            // The listener is reattached on every bind, so a tap always uses the position this
            // holder is currently bound to.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent newintent = new Intent(getApplicationContext(), FixedExpenseMonthEndDatesDetails.class);
                    // The row's date is passed under "monthdate". This screen finishes before the
                    // details screen starts.
                    newintent.putExtra("monthdate", arrReferenceList.get(position).getDate());
                    finish();
                    startActivity(newintent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                }
            });
            holder.tvrejremark.setVisibility(View.GONE);
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();

        }

    }

    /**
     * Starting at -1 lets the row at position 0 pass the position > lastPosition test and animate.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    /**
     * Only a row whose position is greater than the highest position animated so far is animated.
     * For example, after rows 0 to 4 have animated, scrolling back to row 2 skips it, while row 5
     * animates and raises lastPosition to 5. on_attach is true here, so the position is passed
     * through as the animation index.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Caches the row_exp views by id. It registers itself as the item click listener, but its
     * onClick does nothing; navigation is handled by the listener set on lyt_parent during
     * binding.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView expName, expLimit, expConsumed, expStatus, tvdescr, tvrejremark;
        ImageView ivAttach;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View itemView) {

            super(itemView);
            itemView.setOnClickListener(this);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            expName = (TextView) itemView.findViewById(R.id.expName);
            expLimit = (TextView) itemView.findViewById(R.id.expLimit);
            expConsumed = (TextView) itemView.findViewById(R.id.expConsumed);
            expStatus = (TextView) itemView.findViewById(R.id.expStatus);
            ivAttach = (ImageView) itemView.findViewById(R.id.ivExpense);
            tvdescr = (TextView) itemView.findViewById(R.id.tvdescr);
            tvrejremark = (TextView) itemView.findViewById(R.id.tvrejremark);


        }

        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back explicitly starts ExpenseTab and finishes this screen. The key event is still
        // passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), ExpenseTab.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

        }
        return super.onKeyDown(keyCode, event);

    }
}
