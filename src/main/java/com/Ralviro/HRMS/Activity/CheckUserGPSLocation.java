/*
 * Lists the employees returned for the selected employee with each one's last GPS time, and lets
 * the user open one employee's position or drill down to that employee's own list. MyTaskAsync
 * fetches a '#'/',' delimited reply for DbConnection.StrSelectedEmpID, splits it into five
 * parallel lists and, on the UI thread, copies them into the activity's lists and binds a fresh
 * adapter. Tapping a row sends that row's name, two position values and time to UserGPSLocation.
 * Tapping the drill-down icon first asks the server about the tapped employee; unless the reply is
 * "NA", it makes that employee the selected one and reruns MyTaskAsync, which clears and refills
 * the same lists.
 */
package com.Ralviro.HRMS.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.Ralviro.HRMS.R;

import java.util.ArrayList;

public class CheckUserGPSLocation extends AppCompatActivity {
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    private String strEmpID, strName, strResult;
    private String[] ArrStrRow;
    Toolbar toolbar;
    ProgressBar progressBar;
    LinearLayout llnodata, llLeaveReq;
    TextView tvtoolbardetails;
    RecyclerView rvleavereq;
    private ArrayList<String> arrEmpID;
    private ArrayList<String> arrEmpName;


    /**
     * Passed to ItemAnimation.animate as the animation style for rows as they appear.
     */
    private int animation_type = 2;
    ClsWebConnection ClsWeb = new ClsWebConnection();
    /**
     * The highest row position animated so far; -1 means none yet, so row 0 animates on first
     * bind.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;
    /**
     * arrEmpID, arrEmpName, arrTime, arrPosition1 and arrPosition2 are parallel: index i in each
     * belongs to the same employee, so they must always be filled and cleared together.
     */
    private ArrayList<String> arrTime;
    private ArrayList<String> arrPosition1;
    private ArrayList<String> arrPosition2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_user_g_p_s_location);
        arrEmpID = new ArrayList<String>();
        arrEmpName = new ArrayList<String>();
        arrTime = new ArrayList<String>();
        arrPosition1 = new ArrayList<String>();
        arrPosition2 = new ArrayList<String>();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);

        // A one-column grid behaves as a vertical list; the cast below works because
        // GridLayoutManager extends LinearLayoutManager.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(CheckUserGPSLocation.this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        tvtoolbardetails.setText("Online Employees - GPS");
        // Plain execute runs on AsyncTask's serial executor, so this load and later drill-down
        // reloads run one after another.
        new MyTaskAsync().execute();
    }

    /**
     * Rows are collected into these task-local lists off the UI thread and only merged into the
     * activity's lists in onPostExecute, so the adapter never sees a half-filled list.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {
        private final ArrayList<String> newEmpID = new ArrayList<String>();
        private final ArrayList<String> newEmpName = new ArrayList<String>();
        private final ArrayList<String> newPosition1 = new ArrayList<String>();
        private final ArrayList<String> newPosition2 = new ArrayList<String>();
        private final ArrayList<String> newTime = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Clears the parallel lists so a drill-down reload replaces rows rather than adding to
            // them. These lists are the same objects the current adapter holds, so it is notified.
            arrEmpID.clear();
            arrEmpName.clear();
            arrPosition1.clear();
            arrPosition2.clear();
            arrTime.clear();
            // Cleared so a stale row from the previous load is not left in the shared field.
            ArrStrRow = null;
            if (rvleavereq.getAdapter() != null) {
                rvleavereq.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // The reply is fetched for whichever employee is currently selected in
                    // DbConnection, scoped to the current company.
                    String strResultNext = ClsWeb.FunGetUserPositionNext(DbConnection.StrSelectedEmpID, DbConnection.strCompID);
                    // An empty reply or "NA" means nobody to show.
                    if (strResultNext.equalsIgnoreCase("") || strResultNext.equalsIgnoreCase("NA")) {
                        return "nodata";
                    } else {
                        // Rows are separated by '#', columns by ','
                        if (strResultNext.contains("#")) {
                            // For example, "E1,N1,a1,b1,t1#E2,N2,a2,b2,t2" yields two rows, with
                            // ID, name, position 1, position 2 and time taken from columns 0 to 4;
                            // a row with fewer than five columns throws and the task returns
                            // "catch".
                            String StrTotalRecRef1[] = strResultNext.split("#");
                            for (String Arrays : StrTotalRecRef1) {
                                ArrStrRow = Arrays.split(",");
                                newEmpID.add(ArrStrRow[0]);
                                newEmpName.add(ArrStrRow[1]);
                                newPosition1.add(ArrStrRow[2]);
                                newPosition2.add(ArrStrRow[3]);
                                newTime.add(ArrStrRow[4]);
                            }


                        } else {
                            // A reply without '#' is a single row with the same five columns.
                            ArrStrRow = strResultNext.split(",");
                            newEmpID.add(ArrStrRow[0]);
                            newEmpName.add(ArrStrRow[1]);
                            newPosition1.add(ArrStrRow[2]);
                            newPosition2.add(ArrStrRow[3]);
                            newTime.add(ArrStrRow[4]);
                        }
                        // onPostExecute compares case-insensitively, so "True" matches its "true"
                        // branch.
                        return "True";
                    }
                } else {
                    return "nointernet";
                }
            } catch(Exception e){
                e.printStackTrace();
                return "catch";
            }
        }


        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);

            if (result.equalsIgnoreCase("true")) {
                // Filling the activity's lists here, on the UI thread, keeps them index-aligned
                // with one another.
                arrEmpID.addAll(newEmpID);
                arrEmpName.addAll(newEmpName);
                arrPosition1.addAll(newPosition1);
                arrPosition2.addAll(newPosition2);
                arrTime.addAll(newTime);
                // The adapter keeps the name and time lists; the click handlers read the ID and
                // position lists straight from the activity by the same position.
                RecyclerView.Adapter adapter = new RecyclerAdapter(getApplicationContext(), arrEmpName, arrTime, animation_type);
                rvleavereq.setAdapter(adapter);
                llnodata.setVisibility(android.view.View.GONE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                // The list view is hidden here and the empty panel shown.
                rvleavereq.setVisibility(android.view.View.GONE);
                llnodata.setVisibility(android.view.View.VISIBLE);
            } else if (result.equalsIgnoreCase("catch")) {
                Toast.makeText(CheckUserGPSLocation.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                // The "commingdash" extra set to "crash" tells the dashboard that this screen
                // closed after an error.
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name, tvDate;
        LinearLayout lyt_parent;
        ImageView drillDownImage;
        LinearLayout lldrill;

        public RecyclerViewHolder(final View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            name = (TextView) itemView.findViewById(R.id.name);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            drillDownImage = (ImageView) itemView.findViewById(R.id.drillDownImage);
            lldrill = (LinearLayout) itemView.findViewById(R.id.lldrill);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * The adapter only draws; every row's click behaviour is wired in onBindViewHolder, where the
     * bound position is captured.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        ArrayList<String> arrEmpName;
        ArrayList<String> arrEmpLastSeen;
        private Context context;
        LayoutInflater inflater;
        private int animation_type = 0;


        public RecyclerAdapter(Context context, ArrayList<String> arrEmpName, ArrayList<String> arrEmpLastSeen, int animation_type) {
            this.context = context;
            this.arrEmpName = arrEmpName;
            this.arrEmpLastSeen = arrEmpLastSeen;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowgps, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            holder.name.setText(arrEmpName.get(position));
            // The second setText below replaces this plain time with a labelled one.
            holder.tvDate.setText(arrEmpLastSeen.get(position));
            holder.tvDate.setText("Last GPS position : " + arrEmpLastSeen.get(position));

            // The colour depends only on the length of the last-seen text: exactly 8 characters
            // gets the first colour pair, any other length, such as 19, gets the second.
            if (arrEmpLastSeen.get(position).length() == 8) {
                holder.name.setTextColor(Color.parseColor("#1B5E20"));
                holder.tvDate.setTextColor(Color.parseColor("#1B5E20"));
            } else {
                holder.name.setTextColor(Color.parseColor("#B71C1C"));
                holder.tvDate.setTextColor(Color.parseColor("#B71C1C"));
            }
            // The listener captures the position from bind time and sends that row's name, two
            // position values and time to UserGPSLocation in "IND" mode.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent Detail = new Intent(getApplicationContext(), UserGPSLocation.class);
                    Detail.putExtra("Mode", "IND");
                    Detail.putExtra("arrEmpName", arrEmpName.get(position));
                    Detail.putExtra("arrPosition1", arrPosition1.get(position));
                    Detail.putExtra("arrPosition2", arrPosition2.get(position));
                    Detail.putExtra("arrTime", arrTime.get(position));
                    startActivity(Detail);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            });
            holder.drillDownImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // This network call runs in a background task, and it
                    // uses StrLocalCompanyId rather than DbConnection.strCompID.
                    final String strDrillEmpID = arrEmpID.get(position);
                    // A probe fetch for the tapped employee, run only to decide whether a
                    // drill-down has anything to show.
                    new AsyncTask<String, String, String>() {
                        @Override
                        protected String doInBackground(String... f_url) {
                            return ClsWeb.FunGetUserPositionNext(strDrillEmpID, ClsWebConnection.StrLocalCompanyId);
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            strResult = result;

                            // Logged before the selection changes, so this shows the employee
                            // whose list is on screen, followed by the probe reply.
                            Log.d("Next1", DbConnection.StrSelectedEmpID);
                            Log.d("Next1", strResult);
                            // Only "NA" counts as no juniors here; any other reply, including an
                            // empty one, leads to a reload, which may then take its "nodata"
                            // branch.
                            if (strResult.equalsIgnoreCase("NA"))
                                Toast.makeText(CheckUserGPSLocation.this, "No Junior", Toast.LENGTH_SHORT).show();
                            else {

                                // Setting the shared selection before the reload makes MyTaskAsync
                                // fetch this employee's list instead of the current one.
                                DbConnection.StrSelectedEmpID = strDrillEmpID;

                                // The reload clears and refills the same parallel lists and then
                                // binds a new adapter.
                                new MyTaskAsync().execute();
                            }
                        }
                    }.execute();
                }
            });
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrEmpName.size();
        }
    }

    /**
     * Animates a row only the first time its position goes past the furthest one animated, so
     * scrolling back up does not replay animations; with on_attach true, the position is passed as
     * the animation id.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            int animation_id = on_attach ? position : -1;
            ItemAnimation.animate(viewToAnimate, animation_id, animation_type);
            // lastPosition is not reset when a drill-down reload clears the lists, so after a
            // reload only rows past the previous furthest position animate.
            lastPosition = position;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen; the dashboard is then started explicitly, so
        // Back from any drill-down level returns straight to the dashboard.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(i);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }
        // Back is consumed above; other keys pass to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
