/*
 * Fetches the company policy documents for the current company and user, then shows their
 * descriptions in a single-column RecyclerView. MyTaskAsync calls ClsWebConnection in the
 * background and parses the JSON with Gson into the static arrReferenceList. It then returns a
 * status string that onPostExecute uses to choose what to show. "true" shows the list, "nodata"
 * shows the empty view, "nointernet" opens NoInternetPage, and "catch" shows an error toast and
 * returns to the dashboard. Row entry animations rely on lastPosition, which the activity keeps.
 * The back key always goes to NewDashBoard.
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
import com.Ralviro.HRMS.Model.PolicyModel;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PolicyList extends AppCompatActivity {

    private ClsWebConnection oClsWeb= new ClsWebConnection();
    Toolbar toolbar;
    LinearLayout llLeaveReq, llnodata;
    TextView tvtoolbardetails;
    private String strEmpID, strName, strDate;
    RecyclerView rvleavereq;
    /**
     * Static, so one list is shared by every instance of this screen; the task clears it and then
     * replaces it with the list Gson builds.
     */
    private static ArrayList<PolicyModel> arrReferenceList = new ArrayList<PolicyModel>();

    /**
     * Passed through the adapter to ItemAnimation.animate to select the animation style.
     */
    private int animation_type = 2;

    /**
     * Starts at -1 so the first bound row, position 0, is animated.
     */
    private int lastPosition = -1;
    /**
     * While true, setAnimation passes the row position to ItemAnimation instead of -1.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_list);
        toolbar= (Toolbar)findViewById(R.id.toolbar);

        llnodata= (LinearLayout)findViewById(R.id.llnodata);
        tvtoolbardetails = (TextView)findViewById(R.id.tvtoolbardetails);
        rvleavereq = (RecyclerView)findViewById(R.id.rvleavereq);
        llLeaveReq = (LinearLayout)findViewById(R.id.llLeaveReq);

        // A grid with span count 1 lays rows out as a single vertical column; it can be held as
        // LinearLayoutManager because GridLayoutManager extends it.
        LinearLayoutManager lyta = new GridLayoutManager(PolicyList.this, 1);
        rvleavereq.setLayoutManager(lyta);
        lyta.setOrientation(LinearLayoutManager.VERTICAL);

        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        tvtoolbardetails.setText("Company Documents");

        // Starts the fetch once per creation; results arrive in onPostExecute on the UI thread.
        new PolicyList.MyTaskAsync().execute();

    }



    private class MyTaskAsync extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so any earlier screen's data is dropped
            // first.
            arrReferenceList.clear();
        }

        @Override
        protected String doInBackground(String... params) {

            ClsWebConnection cws = new ClsWebConnection();

            String xml = null;

            try {

                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // Company and user ids come from static fields on DbConnection.
                    String strJson = cws.FunGetMyPolicy(DbConnection.strCompID, DbConnection.strUserID);

                    // The server answers "[]" when there are no policies, and that, like an
                    // empty reply, shows the empty-state view instead of the list.
                    if (strJson.equalsIgnoreCase("[]") || strJson.equalsIgnoreCase("")) {

                        xml = "nodata";

                    } else {

                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<PolicyModel>>() {
                        }.getType();
                        // The static field now refers to the new list Gson returns, and
                        // onPostExecute hands this new reference to the adapter.
                        arrReferenceList = gson.fromJson(strJson, listType);
                        xml = "true";
                    }
                } else {
                    xml = "nointernet";
                }
            } catch (Exception e) {

                xml = "catch";
                e.printStackTrace();
            }

            return xml;
        }

        @Override
        protected void onPostExecute(String xml) {
            // Every path in doInBackground assigns xml, so it is one of the four status strings
            // here.
            if (xml.equalsIgnoreCase("true")) {
                // Get adapter list
                RecyclerAdapter mAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                // Set up list view
                rvleavereq.setAdapter(mAdapter);

                llnodata.setVisibility(View.GONE);

                mAdapter.getItemCount();
            } else if (xml.equalsIgnoreCase("nointernet")) {

                // Replaces this screen with NoInternetPage instead of showing an empty list.
                Intent mi = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(mi);
                overridePendingTransition(
                        R.anim.slide_from_left, R.anim.slide_to_right);

            } else if (xml.equalsIgnoreCase("nodata")) {

                // Hides the list so only the empty-state view is visible.
                rvleavereq.setVisibility(View.GONE);

                llnodata.setVisibility(View.VISIBLE);

            } else if (xml.equalsIgnoreCase("catch")) {

                Toast.makeText(PolicyList.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent mi = new Intent(getApplicationContext(), NewDashBoard.class);
                // The "crash" value of commingdash is handed to NewDashBoard along with the
                // navigation.
                mi.putExtra("commingdash","crash");
                finish();
                startActivity(mi);
                overridePendingTransition(
                        R.anim.slide_from_left, R.anim.slide_to_right);

            }


        }
    }

    /**
     * Holds the list reference it is given, not a copy, so it shows whatever arrReferenceList held
     * when the adapter was made.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<PolicyList.RecyclerViewHolder> {
        ArrayList<PolicyModel> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private int animation_type = 0;
        private Context context;

        public RecyclerAdapter(Context context, ArrayList<PolicyModel> arrayReference, int animation_type) {
            super();
            this.context = context;
            // Get data
            this.arrReferenceList = arrayReference;
            // Get animation type
            this.animation_type = animation_type;
            inflater = (LayoutInflater.from(context));

        }

        @Override
        public PolicyList.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.rowpolicy, parent, false);
            PolicyList.RecyclerViewHolder myViewHolder = new PolicyList.RecyclerViewHolder(view);
            return myViewHolder;

        }

        @Override
        public void onBindViewHolder(PolicyList.RecyclerViewHolder holder, int position) {

            // Each row shows only the policy description.
            holder.name.setText(arrReferenceList.get(position).getPolicydesc());

            // Animation state is kept on the activity, so lastPosition is shared across adapters
            // and persists between binds.
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {

            return arrReferenceList.size();
        }
    }

    /**
     * For example, after rows 0 to 4 are bound, lastPosition is 4, so scrolling back to row 2 does
     * not animate it again, but row 5 is animated when it first appears.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back always returns to the dashboard; the event is then still passed on to
            // super.onKeyDown.
            Intent mi = new Intent(getApplicationContext(), NewDashBoard.class);
            finish();
            startActivity(mi);
            overridePendingTransition(
                    R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, tvdate1,tvDate, tvTime;
        ImageView imageemp;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            // The holder itself is the row's click listener.
            itemView.setOnClickListener(this);

            name = (TextView) itemView.findViewById(R.id.name);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
