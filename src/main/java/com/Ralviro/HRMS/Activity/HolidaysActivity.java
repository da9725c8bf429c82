/*
 * Fetches the company holiday list from the web service on a background task, using the company
 * and user IDs held in DbConnection, and shows it as a list. onCreate binds the views, sets up a
 * one-column vertical grid, records the current month's short name, and starts MyTaskAsync. The
 * task parses the JSON reply with Gson into the shared static list and returns a status string.
 * onPostExecute acts on that status: it fills the list and shows the count, shows the empty panel,
 * or finishes and opens the no-internet page or the dashboard. Rows whose date text contains the
 * current month are highlighted, and each row animates the first time it is bound.
 */
package com.Ralviro.HRMS.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.Ralviro.HRMS.Model.HolidayModel;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HolidaysActivity extends AppCompatActivity {
    Toolbar toolbar;
    LinearLayout llnodata;
    TextView tvtoolbardetails;
    RecyclerView rvleavereq;
    LinearLayout llLeaveReq;
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    /**
     * Static, so every instance of this activity shares it; doInBackground replaces the reference
     * with Gson's new list, and the adapter keeps whichever reference it was given.
     */
    private static ArrayList<HolidayModel> arrReferenceList = new ArrayList<>();
    /**
     * Passed to ItemAnimation.animate for every row through setAnimation.
     */
    private int animation_type = 2;
    /**
     * Holds the short month name from the "MMM" pattern, for example "Mar" in an English locale,
     * and is used to pick out rows to highlight.
     */
    String strCurrentMonth = "";
    private String strDate;
    private String strEmpID;
    private String strName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holidays);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);

        // A GridLayoutManager with a span count of 1 lays rows out in a single column, so it
        // behaves like a plain vertical list.
        LinearLayoutManager llm = new GridLayoutManager(HolidaysActivity.this, 1);
        rvleavereq.setLayoutManager(llm);
        llm.setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        // SimpleDateFormat uses the device's default locale, so the highlight only matches if the
        // server's date text uses the same month abbreviation.
        DateFormat dateFormat = new SimpleDateFormat("MMM");
        Date date = new Date();
        Log.d("Month",dateFormat.format(date));
        strCurrentMonth=dateFormat.format(date);

        tvtoolbardetails.setText("Company Holidays");

        // AsyncTask runs doInBackground on a worker thread, then delivers its string to
        // onPostExecute on the UI thread.
        MyTaskAsync myTaskAsync = new MyTaskAsync();
        myTaskAsync.execute();
    }

    private class MyTaskAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch, so stale rows from an earlier run are not
            // kept.
            arrReferenceList.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            String strReturn = "";
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                // With no network the service is never called, and the status "nointernet" sends
                // the user to the no-internet page.
                if (InternetConnection.checkConnection(HolidaysActivity.this.getApplicationContext())) {
                    String strResult = oClsWeb.FunGetEmployeeHoliday(DbConnection.strCompID, DbConnection.strUserID);
                    // Only the exact text "[]" is checked before parsing; a blank reply parses to
                    // null and is shown as no data, and malformed JSON throws and ends up as "catch".
                    if (strResult.equalsIgnoreCase("[]")) {
                        strReturn = "nodata";
                    } else {
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        // Gson builds a fresh list, so the earlier clear only empties the old list
                        // object and the static field now points to the parsed one.
                        arrReferenceList = gson.fromJson(strResult, new TypeToken<List<HolidayModel>>() {
                        }.getType());
                        if (arrReferenceList == null) {
                            arrReferenceList = new ArrayList<>();
                            strReturn = "nodata";
                        } else {
                            strReturn = "true";
                        }
                    }
                } else {
                    strReturn = "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                strReturn = "catch";
            }

            return strReturn;
        }

        @Override
        protected void onPostExecute(String result) {
            // The status strings compared here must match exactly those set in doInBackground,
            // apart from letter case.
            if (result.equalsIgnoreCase("true")) {
                RecyclerAdapter recyclerAdapter = new RecyclerAdapter(HolidaysActivity.this.getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(recyclerAdapter);

                llnodata.setVisibility(View.GONE);

                // This equals the size of the parsed list, e.g. 12 holidays makes the title
                // "Company Holidays [ 12 ]".
                int cnt = recyclerAdapter.getItemCount();
                tvtoolbardetails.setText("Company Holidays [ " + cnt + " ]");

            } else if (result.equalsIgnoreCase("nointernet")) {
                Intent intimg = new Intent(HolidaysActivity.this.getApplicationContext(), com.Ralviro.HRMS.Activity.NoInternetPage.class);
                // Finishing before starting the next screen removes this activity from the back
                // stack.
                HolidaysActivity.this.finish();
                startActivity(intimg);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                // The list is hidden so that only the no-data panel shows.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("catch")) {
                Toast.makeText(HolidaysActivity.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();

                Intent intshowleave = new Intent(HolidaysActivity.this.getApplicationContext(), NewDashBoard.class);
                // Passes the marker "crash" under the key "commingdash" to the dashboard.
                intshowleave.putExtra("commingdash", "crash");

                HolidaysActivity.this.finish();
                startActivity(intshowleave);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves for the dashboard and finishes this screen; the event is still handed to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(HolidaysActivity.this.getApplicationContext(), NewDashBoard.class);
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds each HolidayModel to one row; the list passed in is used directly, not copied.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        /**
         * Shadows the activity's static list; the empty list here is replaced in the constructor.
         */
        ArrayList<HolidayModel> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private Context context;
        /**
         * Shadows the activity's field, but setAnimation reads the activity's animation_type, not
         * this one.
         */
        private int animation_type = 0;

        public RecyclerAdapter(Context context, ArrayList<HolidayModel> fillData, int animation_type) {
            this.context = context;
            this.arrReferenceList = fillData;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.rowholiday, viewGroup, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {

            holder.name.setText(arrReferenceList.get(position).getHoliday());
            // Appending "" turns a null value into the text "null" instead of failing.
            holder.tvDate.setText(arrReferenceList.get(position).getHolidayMode() + "");
            holder.tvdate1.setText(arrReferenceList.get(position).getDate() + "");
            holder.tvTime.setText(arrReferenceList.get(position).getWeekday() + "");

            // Highlight holidays falling in the current month
            if (arrReferenceList.get(position).getDate().contains(strCurrentMonth)) {
                holder.lyt_parent.setBackgroundColor(getResources().getColor(R.color.deep_purple_50));
            }
            else{
                // Rows are recycled, so the background must be reset to white; without this a
                // reused row could keep the purple highlight.
                holder.lyt_parent.setBackgroundColor(getResources().getColor(R.color.white));

            }
            // Animation is tracked across the whole list by position, not per holder.
            setAnimation(holder.itemView, position);

        }

        @Override
        public int getItemCount() {
            return this.arrReferenceList.size();
        }
    }

    /**
     * Looks up and caches the row's views once, so onBindViewHolder only sets their text and
     * color.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, tvDate, tvTime, tvdate1;
        LinearLayout lyt_parent;
        ImageView imageemp;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            name = (TextView) itemView.findViewById(R.id.name);
            tvdate1 = (TextView) itemView.findViewById(R.id.tvdate1);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            imageemp = (ImageView) itemView.findViewById(R.id.imageemp);
        }

        @Override
        public void onClick(View v) {

        }
    }
    /**
     * The highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    /**
     * While true, the row position is passed to ItemAnimation as the animation id; otherwise -1 is
     * passed.
     */
    private boolean on_attach = true;

    /**
     * Only positions greater than lastPosition animate, so rows animate once on the way down:
     * binding positions 0, 1, 2 animates each one, and rebinding 1 after scrolling back does
     * nothing.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            int animation_id = on_attach ? position : -1;
            ItemAnimation.animate(view, animation_id, animation_type);
            lastPosition = position;
        }
    }
}
