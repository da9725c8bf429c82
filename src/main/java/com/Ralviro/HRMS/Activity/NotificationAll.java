/*
 * Shows the signed-in user's notifications as a vertical list. onCreate sets up the layout and a
 * one-column RecyclerView, then starts a background task. The task fetches notification JSON for
 * the company and user IDs held in DbConnection, parses it with Gson into the shared list and
 * returns a status word. onPostExecute acts on that word: it binds the list through the adapter,
 * shows the empty-state layout, or moves to the no-internet page or the dashboard. The back key
 * also returns to the dashboard.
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
import com.Ralviro.HRMS.Model.NotifyModel;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NotificationAll extends AppCompatActivity {

    Toolbar toolbar;

    private ClsWebConnection oClsWeb = new ClsWebConnection();
    private String strEmpID, strName, strDate;
    /**
     * Static, so one list is shared by every instance of this activity; the task clears it before
     * fetching, then replaces it with the parsed result.
     */
    private static ArrayList<NotifyModel> arrReferenceList = new ArrayList<>();

    LinearLayout llnodata, llLeaveReq;
    RecyclerView rvleavereq;

    /**
     * Handed to the adapter and to ItemAnimation as the animation style.
     */
    private int animation_type = 2;
    /**
     * Highest position animated so far; -1 means none yet, so position 0 qualifies first.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    TextView tvtoolbardetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_all);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);
        // A GridLayoutManager with a span count of 1 lays rows out in a single column, the same as
        // a linear list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        GridLayoutManager llm = (GridLayoutManager) rvleavereq.getLayoutManager();
        llm.setOrientation(GridLayoutManager.VERTICAL);
        // Adds a spacing of 5 between items through EqualSpacingItemDecoration.
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        tvtoolbardetails.setText("Notifications");
        // Starting the fetch here means each creation of the activity reloads the list from the
        // server.
        MyTaskAsync async = new NotificationAll.MyTaskAsync();
        async.execute();
    }

    /**
     * Background fetch whose String result is a status word that onPostExecute branches on:
     * "true", "nodata", "nointernet" or "catch".
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground and empties the shared list.
            arrReferenceList.clear();
        }

        @Override
        protected String doInBackground(String... arg0) {
            ClsWebConnection oClsWeb = new ClsWebConnection();
            // Passed to the notification request as its filter argument, as the string "false".
            String strFilter = "false";
            try {
                // Connectivity is checked first, so no request is sent when offline; that case
                // returns "nointernet".
                boolean isNet = InternetConnection.checkConnection(getApplicationContext());
                if (isNet) {
                    String json = oClsWeb.FunGetNotification(DbConnection.strCompID, DbConnection.strUserID, strFilter);
                    // An empty JSON array or an empty body both count as no notifications. If json
                    // were null, equalsIgnoreCase would throw and the catch below would return
                    // "catch".
                    if (json.equalsIgnoreCase("[]") || json.equalsIgnoreCase("")) {
                        return "nodata";
                    } else {
                        arrReferenceList.clear();
                        // The TypeToken keeps the generic element type List<NotifyModel>, so Gson
                        // builds NotifyModel objects instead of maps.
                        Type type = new TypeToken<List<NotifyModel>>() {
                        }.getType();
                        // For a List target Gson builds an ArrayList, which lets the result be
                        // stored in the ArrayList field.
                        arrReferenceList = new Gson().fromJson(json, type);
                        return "true";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a JSON parse failure, is reported as "catch".
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // On success the adapter receives the parsed list and the empty-state layout is
            // hidden.
            if (result.equalsIgnoreCase("true")) {
                RecyclerAdapter recyclerAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(recyclerAdapter);
                llnodata.setVisibility(View.GONE);
                int itemCount = recyclerAdapter.getItemCount();
            } else if (result.equalsIgnoreCase("nointernet")) {
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                // finish() runs before startActivity, so this screen is closed and back navigation
                // does not return to it.
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                // Hides the list and shows the empty-state layout.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("catch")) {
                // On any exception the user sees a toast and is sent to the dashboard with the
                // extra "commingdash" set to "crash".
                Toast.makeText(NotificationAll.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    /**
     * Animates a row only when its position is beyond lastPosition, so scrolling back up does not
     * replay the animation. When on_attach is true the position is passed to ItemAnimation;
     * otherwise -1 is passed.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key replaces this screen with the dashboard. The event is then still handed to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Its own list field shadows the outer static list. It holds the reference it was given, so a
     * later reassignment of the static field does not change what it shows.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private int animation_type = 0;
        private Context context;
        LayoutInflater inflater;
        ArrayList<NotifyModel> arrReferenceList = new ArrayList<>();


        public RecyclerAdapter(Context ctx, ArrayList<NotifyModel> cases, int animation_type) {
            context = ctx;
            arrReferenceList = cases;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = null;
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            itemView = inflater.inflate(R.layout.rownotiac, viewGroup, false);
            return new RecyclerViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            final RecyclerViewHolder myViewHolder = holder;
            // Fills the row with the message text and transaction date of the notification at this
            // position.
            myViewHolder.name.setText(arrReferenceList.get(position).getMessage());
            myViewHolder.tvDate.setText(arrReferenceList.get(position).getTransdate());
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    /**
     * Holds the two TextViews filled in onBindViewHolder and registers itself as the row's click
     * listener. Clicks reach onClick, which takes no action.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name, tvDate, tvTime,tvdate1;
        LinearLayout lyt_parent;
        ImageView imageemp;

        public RecyclerViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            name = (TextView) view.findViewById(R.id.tvMessage);
            tvDate = (TextView) view.findViewById(R.id.tvandate);
        }

        @Override
        public void onClick(View v) {
        }

    }
}
