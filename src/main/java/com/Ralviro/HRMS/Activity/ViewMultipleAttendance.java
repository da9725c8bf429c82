/*
 * Lists the in and out times that one employee logged on one date and shows their summed duration.
 * onCreate reads the date and employee id from the launching intent and starts MyTaskAsync. That
 * task splits the date on '/' and requests the attendance breakup on a background thread, then
 * parses the JSON with Gson into the static arrReferenceList. onPostExecute then shows the list
 * through RecyclerAdapter together with the total time. Otherwise it shows a no-data panel or a
 * no-internet page, or returns to the dashboard.
 */
package com.Ralviro.HRMS.Activity;

import android.annotation.SuppressLint;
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
import com.Ralviro.HRMS.Model.MultiAttendance;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ViewMultipleAttendance extends AppCompatActivity {

    /**
     * Static, so all instances share it. It is cleared before each fetch and then replaced by the
     * list Gson builds.
     */
    private static ArrayList<MultiAttendance> arrReferenceList = new ArrayList<>();
    Toolbar toolbar;
    LinearLayout llnodata,llLeaveReq;
    TextView tvtoolbardetails,tvtotaltaime;
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    private String strName, strDate, strEmpID;
    RecyclerView rvleavereq;
    private int animation_type = 2;

    /**
     * Highest row index already animated. The starting value of -1 lets row 0 animate on its first
     * bind.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_multiple_attendance);

        toolbar=findViewById(R.id.toolbar);
        llnodata=findViewById(R.id.llnodata);
        tvtoolbardetails=findViewById(R.id.tvtoolbardetails);
        rvleavereq=findViewById(R.id.rvleavereq);
        llLeaveReq=findViewById(R.id.llLeaveReq);
        tvtotaltaime=findViewById(R.id.tvtotaltaime);

        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        Intent intent = getIntent();
        // The date's '/'-separated parts become the three date arguments of the request. strEmpID
        // chooses whose entries are fetched.
        strDate = intent.getStringExtra("date");
        strName = intent.getStringExtra("name");
        strEmpID = intent.getStringExtra("EmpID");
        // The title uses the logged-in user's name from DbConnection, not the name extra read
        // above.
        tvtoolbardetails.setText("View multiple Logging "+ DbConnection.strUserName);
        MyTaskAsync myTaskAsync = new MyTaskAsync();
        myTaskAsync.execute("");
    }
    /**
     * Animates only positions past lastPosition, so rows scrolled back into view stay still.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen with a slide transition, and then super runs its own back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewMultipleAttendance.this.finish();
            ViewMultipleAttendance.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds one rowmulattendance row: name shows the in time, tvDate the out time and tvTime that
     * entry's total. Row clicks do nothing.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name,tvTime;
        public TextView tvDate;
        ImageView imageemp;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.name = (TextView) itemView.findViewById(R.id.in);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            this.tvDate = (TextView) itemView.findViewById(R.id.out);
            this.tvTime = (TextView) itemView.findViewById(R.id.tvtotal);
        }

        @Override
        public void onClick(View v) {
        }
    }
    /**
     * Binds each MultiAttendance entry to a row. Its list field shadows the activity's static
     * list, and setAnimation reads the activity's animation_type.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        ArrayList<MultiAttendance> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private Context context;
        private int animation_type = 0;

        public RecyclerAdapter(Context context, ArrayList<MultiAttendance> items, int animation_type) {
            this.context = context;
            this.arrReferenceList = items;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.rowmulattendance, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Each value is shown exactly as the server returned it, after a label.
            holder.name.setText("In Time : "+arrReferenceList.get(position).getCin());
            holder.tvDate.setText("Out Time : "+arrReferenceList.get(position).getCout());
            holder. tvTime.setText("Total Time : "+arrReferenceList.get(position).getTotal());
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }
    /**
     * Returns "true", "nodata", "nointernet" or "catch" from the background step. onPostExecute
     * acts on that value on the main thread.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            arrReferenceList.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            ClsWebConnection oclsweb = new ClsWebConnection();
            // Stays "catch" if the date has fewer than three '/' parts or the JSON does not
            // parse.
            String strResult = "catch";
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String str = strDate;
                    // Parts one, two and three are passed in that order, and any further parts are
                    // ignored.
                    String[] arrSplit= strDate.split("/");
                    String response = oclsweb.FunGetAttendanceBreakup(DbConnection.strCompID, strEmpID, arrSplit[0], arrSplit[1], arrSplit[2]);
                    // An empty JSON array from the server, or an empty reply from a failed call,
                    // is reported as no data.
                    if (response.equalsIgnoreCase("[]") || response.equalsIgnoreCase("")) {
                        strResult = "nodata";
                    } else {
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<MultiAttendance>>(){}.getType();
                        // Gson returns a new list, and the static field is pointed at it.
                        arrReferenceList = gson.fromJson(response, type);
                        strResult = "true";
                    }
                } else {
                    strResult = "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return strResult;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equalsIgnoreCase("true")) {
                RecyclerAdapter adapt = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapt);
                llnodata.setVisibility(View.GONE);
                // Sum the per-entry totals ("h:m" or plain minutes) into hours and minutes
                int intHours= 0,intMins=0;
                // Only the first space-separated token of each total is read. For example, totals
                // "1:45" and "0:30" first give hours 1 and minutes 45, then minutes 75, which
                // carries to hours 2 and minutes 15.
                for(int i=0;i<arrReferenceList.size();i++)
                {
                    String strTotal=arrReferenceList.get(i).getTotal();
                    String[] arrGetTime=strTotal.split(" ");
                    if(arrGetTime[0].contains(":"))
                    {
                        String[] arrNum=arrGetTime[0].split(":");
                        intHours=intHours+Integer.parseInt(arrNum[0]);
                        intMins=intMins+Integer.parseInt(arrNum[1]);
                    }else{
                        intMins=intMins+Integer.parseInt(arrGetTime[0]);
                    }
                    // At most one hour is carried per entry.
                    if(intMins>=60)
                    {
                        intHours=intHours+1;
                        intMins=intMins-60;
                    }
                }
                // Minutes are not zero-padded, so 2 hours and 5 minutes print as "2:5".
                String strFinalTime=intHours+":"+intMins;
                // This is set only on success, and the " Min" suffix is fixed text.
                tvtotaltaime.setText("Total Time : "+strFinalTime+" Min");
            } else if (result.equalsIgnoreCase("nointernet")) {
                // With no connection, this screen is replaced by the no-internet page.
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                ViewMultipleAttendance.this.finish();
                startActivity(intent);
                ViewMultipleAttendance.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                // The list is hidden and the no-data panel is shown when the server returns an
                // empty array or an empty reply.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("catch")) {
                // On "catch" the user is sent to the dashboard with the extra commingdash set to
                // "crash".
                Toast.makeText(ViewMultipleAttendance.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                ViewMultipleAttendance.this.finish();
                startActivity(intent);
                ViewMultipleAttendance.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }
}
