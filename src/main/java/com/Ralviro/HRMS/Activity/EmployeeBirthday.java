/*
 * Shows today's birthdays for the signed-in user's company in a one-column list, and opens
 * WhatsappList for a tapped employee once that employee's birthday messages are fetched. onCreate
 * sets up the RecyclerView and starts MyTaskAsync. That task downloads JSON in the background,
 * parses it into arrReferenceList and returns a status string, which onPostExecute turns into an
 * adapter, an empty panel, or a move to another screen. A row tap stores the employee in strempid
 * and strempname before starting MyMessageasync, whose success branch reads those fields.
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
import com.Ralviro.HRMS.Model.BirthdayMessage;
import com.Ralviro.HRMS.Model.TodaysBirthday;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class EmployeeBirthday extends AppCompatActivity {

    LinearLayout llnodata;
    Toolbar toolbar;
    TextView tvtoolbardetails;
    RecyclerView rvleavereq;
    LinearLayout llLeaveReq;
    /**
     * Each screen keeps its own list. The row holders
     * read it by position, so it must match the list the current adapter was built from.
     */
    private ArrayList<TodaysBirthday> arrReferenceList = new ArrayList<TodaysBirthday>();
    /**
     * Static, so one list is shared by every instance of this screen. MyMessageasync clears it
     * before each request and then replaces the reference with the list Gson parses from the
     * reply.
     */
    private static ArrayList<BirthdayMessage> arrReferenceListtt = new ArrayList<BirthdayMessage>();
    private String strName;
    private String strEmpID;
    private String strDate;
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    /**
     * Passed unchanged to the adapter and to ItemAnimation.animate through setAnimation.
     */
    private int animation_type = 2;
    /**
     * Highest adapter position animated so far. Starting at -1 lets position 0 pass the check in
     * setAnimation on the first bind.
     */
    private int lastPosition = -1;
    /**
     * When true, setAnimation hands the row position to ItemAnimation.animate; when false it hands
     * -1.
     */
    private boolean on_attach = true;
    /**
     * Written by a row tap and read later in MyMessageasync.onPostExecute for the intent extras,
     * so the tap must set them before that task finishes.
     */
    String strempid,strempname;
    TextView tvSkip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_employee_birthday);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);
        tvSkip=(TextView)findViewById(R.id.tvSkip);
        // A GridLayoutManager with a span count of 1 lays rows out as a single column. It is held
        // as its superclass LinearLayoutManager, which still allows setOrientation.
        final LinearLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        tvtoolbardetails.setText("Today's Birthday's");
        // The list stays empty until this task's onPostExecute attaches an adapter.
        new MyTaskAsync().execute();

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skip opens the dashboard and finishes this screen, so pressing back from the
                // dashboard does not return here.
                Intent ii = new Intent(getApplicationContext(), NewDashBoard.class);
                startActivity(ii);
                overridePendingTransition( R.anim.slide_from_right, R.anim.slide_to_left );
                finish();
            }
        });
    }




    /**
     * Inner, not static, so onClick can read the activity's list and write strempid and strempname
     * directly.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView name,tvDate;
        LinearLayout lyt_parent;
        ImageView imageemp;


        public RecyclerViewHolder(View itemView) {
            super( itemView );
            // The whole row view is the click target, handled by onClick below.
            itemView.setOnClickListener( this );
            name = (TextView) itemView.findViewById( R.id.tvName );
            lyt_parent = (LinearLayout) itemView.findViewById( R.id.lyt_parent );
            tvDate = (TextView) itemView.findViewById( R.id.tvdate );

        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition indexes the activity's list, not the adapter's own field.
            // This is correct only while both refer to the same list, which holds because
            // onPostExecute passes the activity's list into the adapter.
            strempid = arrReferenceList.get( getLayoutPosition() ).getEMPID() ;
            strempname = arrReferenceList.get( getLayoutPosition() ).getEmpname() ;

            // The ID goes in as params[0] and the name as params[1], the order MyMessageasync
            // passes them to FunGetBirthdayMessage.
            new MyMessageasync().execute(arrReferenceList.get( getLayoutPosition() ).getEMPID(),arrReferenceList.get( getLayoutPosition() ).getEmpname());
        }
    }




    /**
     * The field below shadows the outer list. After construction it refers to the same
     * object. Each screen keeps its own list, so a MyTaskAsync in a later screen does not empty
     * this adapter's data.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<EmployeeBirthday.RecyclerViewHolder> {

        ArrayList<TodaysBirthday> arrReferenceList = new ArrayList<TodaysBirthday>();
        private Context context;
        LayoutInflater inflater;
        private int animation_type = 0;
        public RecyclerAdapter(Context context, ArrayList<TodaysBirthday> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from( context );
        }


        @Override
        public EmployeeBirthday.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated without attaching to parent, since RecyclerView attaches row views itself.
            View view = inflater.inflate(R.layout.rowevent, parent, false);
            return new EmployeeBirthday.RecyclerViewHolder(view);

        }



        @Override
        public void onBindViewHolder(final EmployeeBirthday.RecyclerViewHolder holder, final int position) {

            holder.name.setText(arrReferenceList.get( position ).getEmpname());
            holder.tvDate.setVisibility(View.VISIBLE);
            // tvDate is reused to show the department, read from getLocationname and prefixed with
            // "Department : ".
            holder.tvDate.setText("Department : "+arrReferenceList.get( position ).getLocationname());
            // Calls the activity's setAnimation, so it uses the activity's lastPosition and
            // animation_type rather than this adapter's own field.
            setAnimation(holder.itemView, position);

        }


        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }




    /**
     * onPreExecute and onPostExecute run on the main thread, and doInBackground on a worker
     * thread; the returned string carries the outcome between them.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the network call begins.
            arrReferenceList.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWeb1 = new ClsWebConnection();
            try {
                // With no connection the request is never sent and the result is "nointernet".
                if (InternetConnection.checkConnection( getApplicationContext() )) {

                    // Looks up birthdays by the company and user IDs held statically in
                    // DbConnection.
                    String strJson = oClsWeb1.FunGetTodaysBirthday( DbConnection.strCompID, DbConnection.strUserID);

                    // Only the exact text "[]", ignoring case, or an empty reply counts as empty. A
                    // null response throws here and ends in "catch", and whitespace around the
                    // brackets is treated as data.
                    if (strJson.equalsIgnoreCase( "[]" ) || strJson.equalsIgnoreCase( "" )) {
                        return "nodata";
                    } else {
                        arrReferenceList.clear();
                        // Replaces the reference with a new list from Gson rather than
                        // filling the old one, so any adapter built earlier keeps the cleared
                        // list.
                        arrReferenceList = new Gson().fromJson( strJson, new TypeToken<List<TodaysBirthday>>() {
                        }.getType() );
                        return "true";
                    }
                } else {
                    return "nointernet";
                }

            } catch (Exception ex) {
                // Any exception, including a network error or JSON that Gson cannot map to
                // TodaysBirthday, is reported as "catch".
                ex.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String strSuccess) {
            // doInBackground returns only these four strings, and each one has its own branch.
            if (strSuccess.equalsIgnoreCase( "true" )) {
                // A new adapter is built on each success and takes the list reference assigned in
                // doInBackground.
                final EmployeeBirthday.RecyclerAdapter adapter = new EmployeeBirthday.RecyclerAdapter( getApplicationContext(), arrReferenceList,animation_type );
                rvleavereq.setAdapter( adapter );
                llnodata.setVisibility( View.GONE );

            } else if (strSuccess.equalsIgnoreCase( "nointernet" )) {
                Intent nointernet = new Intent( getApplicationContext(), NoInternetPage.class );
                // finish() runs before startActivity, so this screen leaves the back stack and
                // back from NoInternetPage does not land here.
                finish();
                startActivity( nointernet );
                overridePendingTransition( R.anim.slide_from_left, R.anim.slide_to_right );

            } else if (strSuccess.equalsIgnoreCase( "nodata" )) {
                // The empty result hides the list and shows the no-data panel in its place.
                rvleavereq.setVisibility( View.GONE );
                llnodata.setVisibility( View.VISIBLE );

            } else if (strSuccess.equalsIgnoreCase( "catch" )) {
                // The error path shows a toast, then replaces this screen with the dashboard,
                // passing "commingdash" set to "crash".
                Toast.makeText( EmployeeBirthday.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT ).show();
                Intent ii = new Intent( getApplicationContext(), NewDashBoard.class );
                ii.putExtra( "commingdash", "crash" );
                finish();
                startActivity( ii );
                overridePendingTransition( R.anim.slide_from_left, R.anim.slide_to_right );
            }
        }
    }




    /**
     * Fetches messages for one tapped employee: params[0] is the employee ID and params[1] the
     * name.
     */
    private class MyMessageasync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Cleared on the main thread before the request starts.
            arrReferenceListtt.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWeb1 = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection( getApplicationContext() )) {

                    // Sends the company ID from DbConnection along with the tapped employee's ID
                    // and name.
                    String strJson = oClsWeb1.FunGetBirthdayMessage( DbConnection.strCompID, params[0],params[1]);

                    // An empty message list or an empty reply means "nodata", which is shown as a
                    // missing mobile number.
                    if (strJson.equalsIgnoreCase( "[]" ) || strJson.equalsIgnoreCase( "" )) {
                        return "nodata";
                    } else {
                        arrReferenceListtt.clear();
                        arrReferenceListtt = new Gson().fromJson( strJson, new TypeToken<List<BirthdayMessage>>() {
                        }.getType() );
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
        protected void onPostExecute(String strSuccess) {
            if (strSuccess.equalsIgnoreCase( "true" )) {
                // Success opens WhatsappList on top of this screen without finishing it, so back
                // returns to the birthday list.
                Intent ii = new Intent( getApplicationContext(), WhatsappList.class );
                ii.putExtra( "empid",strempid );
                ii.putExtra( "empname",strempname );
                startActivity( ii );
                overridePendingTransition( R.anim.slide_from_right, R.anim.slide_to_left );

            } else if (strSuccess.equalsIgnoreCase( "nointernet" )) {
                Intent nointernet = new Intent( getApplicationContext(), NoInternetPage.class );
                finish();
                startActivity( nointernet );
                overridePendingTransition( R.anim.slide_from_left, R.anim.slide_to_right );

            } else if (strSuccess.equalsIgnoreCase( "nodata" )) {
              // This screen stays open and only a toast is shown.
              Toast.makeText( EmployeeBirthday.this, "Mobile number is missing in HRSmart", Toast.LENGTH_SHORT ).show();

            } else if (strSuccess.equalsIgnoreCase( "catch" )) {
                // As in MyTaskAsync, an error sends the user to the dashboard with "commingdash"
                // set to "crash", but this toast uses the application context.
                Toast.makeText( getApplicationContext(), "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT ).show();
                Intent ii = new Intent( getApplicationContext(), NewDashBoard.class );
                ii.putExtra( "commingdash", "crash" );
                finish();
                startActivity( ii );
                overridePendingTransition( R.anim.slide_from_left, R.anim.slide_to_right );
            }
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes this screen with a slide transition, and the method still returns the
        // superclass result for the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition( R.anim.slide_from_left, R.anim.slide_to_right );
        }


        return super.onKeyDown( keyCode, event );
    }


    private void setAnimation(View viewToAnimate, int position) {

        // Only positions beyond lastPosition animate. Binding rows 0, 1 and 2 animates each and
        // leaves lastPosition at 2; rebinding row 1 after scrolling back skips it because 1 > 2 is
        // false.
        if (position > lastPosition) {
            int animator = on_attach ? position : -1;
            ItemAnimation.animate( viewToAnimate, animator, animation_type );
            lastPosition = position;
        }

    }
}
