/*
 * Lists one employee's tasks for one day, taking the date, name and employee ID from the launching
 * Intent. onCreate shows the name and date in the toolbar and starts MyTaskAsync. MyTaskAsync
 * turns the date into day, month and year strings and fetches the task JSON for that employee and
 * day. It parses the JSON into the static list and then sets a new RecyclerAdapter on the UI
 * thread. Result strings passed from the background step choose between showing rows, the no-data
 * view, a move to NoInternetPage, or a return to NewDashBoard after an error.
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
import com.Ralviro.HRMS.Model.ViewJunitask;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ViewTask extends AppCompatActivity {
    Toolbar toolbar;
    LinearLayout llnodata;
    TextView tvtoolbardetails;
    private String strDate;
    private String strName;
    private String strEmpID;
    RecyclerView rvleavereq;
    LinearLayout llLeaveReq;
    /**
     * Static, so every instance of this screen shares it; MyTaskAsync empties it before the fetch
     * and then replaces it with the parsed list.
     */
    private static ArrayList<ViewJunitask> arrReferenceList = new ArrayList<>();

    private ClsWebConnection oClsWeb = new ClsWebConnection();
    /**
     * Animation style that setAnimation passes to ItemAnimation for each row.
     */
    private int animation_type = 2;

    /**
     * Highest position already animated; -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Nothing in this class changes it, so ItemAnimation always receives the real row position.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_task);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);

        GridLayoutManager mLayoutManager = new GridLayoutManager(ViewTask.this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));


        // The date extra must match the dd MMM yyyy pattern that MyTaskAsync parses; EmpID selects
        // whose tasks are fetched, and name is only displayed.
        strDate = getIntent().getStringExtra("date");
        strName = getIntent().getStringExtra("name");
        strEmpID = getIntent().getStringExtra("EmpID");

        tvtoolbardetails.setText("Task of " + strName+" [ "+strDate+" ]");

        MyTaskAsync oMytask = new MyTaskAsync();
        oMytask.execute();

    }

    private void setAnimation(View viewToAnimate, int position) {

        // Rows animate only at a position past the highest seen: after rows 0 to 4 bind, rebinding
        // row 3 while scrolling back does nothing.
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }




    //BAck Button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with a slide transition, and the event still reaches the
        // default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name,tvDate,tvTime;
        ImageView imageemp;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            name = (TextView)view.findViewById(R.id.name);
            lyt_parent = (LinearLayout) view.findViewById(R.id.lyt_parent);
            tvDate = (TextView)view.findViewById(R.id.tvDate);
            tvTime = (TextView)view.findViewById(R.id.tvTime);
            imageemp = (ImageView)view.findViewById(R.id.imageemp);
        }

        @Override
        public void onClick(View view) {



        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        ArrayList<ViewJunitask> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private Context context;
        private int animation_type = 0;

        public RecyclerAdapter(Context context, ArrayList<ViewJunitask> navDrawerItems, int anim_type) {
            this.context = context;
            this.arrReferenceList = navDrawerItems;
            this.animation_type = anim_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowtask, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

            // The view named name shows the task description, tvDate shows the project description
            // and tvTime shows the time; the empty-string prefix turns a null into the text null.
            holder.name.setText(arrReferenceList.get(position).getTaskdesc());
            holder.tvDate.setText(""+arrReferenceList.get(position).getProjectdesc());
            holder.tvTime.setText(""+arrReferenceList.get(position).getTime());


            setAnimation(holder.itemView,position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    private class MyTaskAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Clears the shared list object itself, which is also the list held by any adapter
            // built from it earlier.
            arrReferenceList.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // Reformat "dd MMM yyyy" into day, month and year parts for the request
                    String strDateTeam = strDate;
                    // The pattern uses an English locale, so English month abbreviations
                    // parse whatever language the device is set to.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    Date date = null;
                    try {
                        // A ParseException is only logged; date then stays null, and the format
                        // call below fails into the outer catch, which returns catch.
                        date = inputFormat.parse(strDateTeam);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The dd/MM/yyyy output is split on slashes, so splitparts holds day, month
                    // and year in that order, and they are passed to FunGetTaskDetails in that
                    // order.
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                    strDateTeam = outputFormat.format(date);

                    System.out.println(strDateTeam);
                    System.out.println(strDate);

                    String[] splitparts = strDateTeam.split("/");
                    String response = oClsWeb.FunGetTaskDetails(DbConnection.strCompID,strEmpID,splitparts[0],splitparts[1],splitparts[2]);
                    // An empty JSON array shows the no-data view; a null response or invalid JSON
                    // throws and ends as catch.
                    if (response.equalsIgnoreCase("[]")) {
                        return "nodata";
                    }  else {
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        Type userListType = new TypeToken<List<ViewJunitask>>() {
                        }.getType();
                        // The parsed list replaces the static field, and onPostExecute reads it
                        // once the background step ends.
                        arrReferenceList = gson.fromJson(response, userListType);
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
        protected void onPostExecute(String result) {
            // Each successful fetch sets a new adapter over the current list.
            if (result.equalsIgnoreCase("true")) {
                RecyclerAdapter rcAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(rcAdapter);
                llnodata.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                Intent inNoInternet = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(inNoInternet);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("catch")) {
                // Any exception thrown during the fetch ends here with a toast and a move to
                // NewDashBoard, with commingdash set to crash.
                android.widget.Toast.makeText(ViewTask.this, "Something went wrong,Contact Administrator", android.widget.Toast.LENGTH_SHORT).show();
                Intent intInternet = new Intent(getApplicationContext(), NewDashBoard.class);
                intInternet.putExtra("commingdash", "crash");
                finish();
                startActivity(intInternet);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }
}
