/*
 * Lists the signed-in user's employee documents and opens a tapped document's URL in a browser.
 * onCreate sets up a one-column RecyclerView and starts MyTaskAsync. That task checks
 * connectivity, downloads JSON in the background and parses it into the static arrReferenceList.
 * Its status string then becomes an adapter, an empty panel, or a move to NoInternetPage or
 * NewDashBoard. Each bound row gets its own click listener that tries Chrome first and falls back
 * to any browser app. Back always returns to NewDashBoard.
 */
package com.Ralviro.HRMS.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.Ralviro.HRMS.Model.EmpDocModule;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class EmployeeDocument extends AppCompatActivity {

    LinearLayout llnodata;
    Toolbar toolbar;
    TextView tvtoolbardetails;
    RecyclerView rvleavereq;
    LinearLayout llLeaveReq;
    /**
     * Static, so every instance of this screen shares one list. MyTaskAsync clears it on the main
     * thread and later replaces the reference with the parsed list.
     */
    private static ArrayList<EmpDocModule> arrReferenceList = new ArrayList<EmpDocModule>();
    private String strName;
    private String strEmpID;
    private String strDate;
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    private int animation_type = 2;
    /**
     * Starting at -1 lets position 0 animate on the first bind in setAnimation.
     */
    private int lastPosition = -1;
    /**
     * When true, setAnimation passes the row position to ItemAnimation.animate; otherwise it
     * passes -1.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_employee_document );

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        rvleavereq = (RecyclerView) findViewById( R.id.rvleavereq );
        llLeaveReq = (LinearLayout)findViewById( R.id.llLeaveReq );
        // A span count of 1 gives a single vertical column of rows.
        final LinearLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        tvtoolbardetails.setText("Employee Documents");
        // The list is empty until onPostExecute attaches an adapter.
        new MyTaskAsync().execute();

    }




    /**
     * Inner class tied to the activity. It looks up only name, tvdate1 and lyt_parent in the row
     * layout.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView name,tvdate1;
        LinearLayout lyt_parent;
        ImageView imageemp;
        public TextView tvDate,tvTime;

        public RecyclerViewHolder(View itemView) {
            super( itemView );
            itemView.setOnClickListener( this );
            name = (TextView) itemView.findViewById( R.id.name );
            lyt_parent = (LinearLayout) itemView.findViewById( R.id.lyt_parent );
            tvdate1 = (TextView)itemView.findViewById( R.id.tvdate1 );

        }

        /**
         * Left empty: taps are handled by the listener set on lyt_parent in onBindViewHolder.
         */
        @Override
        public void onClick(View v) {


        }
    }




    private class RecyclerAdapter extends RecyclerView.Adapter<EmployeeDocument.RecyclerViewHolder> {

        /**
         * The empty list created here is replaced in the constructor by the list passed in.
         */
        ArrayList<EmpDocModule> arrReferenceList1 = new ArrayList<EmpDocModule>();
        private Context context;
        LayoutInflater inflater;
        private int animation_type = 0;
        public RecyclerAdapter(Context context, ArrayList<EmpDocModule> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList1 = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from( context );
        }


        @Override
        public EmployeeDocument.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // rowpolicy must contain the name, tvdate1 and lyt_parent ids; otherwise the holder
            // gets null views and binding throws.
            View view = inflater.inflate(R.layout.rowpolicy, parent, false);
            return new EmployeeDocument.RecyclerViewHolder(view);

        }



        @Override
        public void onBindViewHolder(final EmployeeDocument.RecyclerViewHolder holder, final int position) {

            // getType is shown as the title, and getTdate appears after "Updated on : ".
            holder.name.setText(arrReferenceList1.get( position ).getType());
            holder.tvdate1.setVisibility(View.VISIBLE);
            holder.tvdate1.setText("Updated on : "+arrReferenceList1.get( position ).getTdate());
            setAnimation(holder.itemView, position);

            // A fresh listener is set on every bind. It captures this bind's position and reads
            // the URL only when tapped.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {
                        String url = arrReferenceList1.get(position).getFileurl();

                        try {
                            // The Chrome attempt starts from the application context, which is not
                            // an Activity, so FLAG_ACTIVITY_NEW_TASK is required. setPackage
                            // limits the intent to Chrome, so ActivityNotFoundException is thrown
                            // when Chrome is not installed.
                            Intent i = new Intent( Intent.ACTION_VIEW , Uri.parse(url)); // Attempt to launch Chrome
                            i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                            i.setPackage("com.android.chrome");
                            getApplicationContext().startActivity(i);
                        }
                        catch (ActivityNotFoundException e) {
                            // The fallback uses a selector intent for the browser category,
                            // started from the activity, so no new-task flag is needed.
                            Intent i = Intent.makeMainSelectorActivity( Intent.ACTION_MAIN,Intent.CATEGORY_APP_BROWSER); // Fall back to any browser app
                            i.setData( Uri.parse(url) );
                            startActivity(i);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Something went wrong, Contact Administrator",Toast.LENGTH_SHORT).show();
                    }
                }
            });





        }


        @Override
        public int getItemCount() {
            return arrReferenceList1.size();
        }
    }




    /**
     * onPreExecute and onPostExecute run on the main thread, and doInBackground on a worker
     * thread; the status string links them.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            arrReferenceList.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWeb1 = new ClsWebConnection();
            try {
                // Without a connection no request is made and the result is "nointernet".
                if (InternetConnection.checkConnection( getApplicationContext() )) {



                    // Requests documents for the company and user IDs held statically in
                    // DbConnection.
                    String strJson = oClsWeb1.FunGetEmployeeDoc( DbConnection.strCompID,DbConnection.strUserID);

                    // An exact "[]", ignoring case, or an empty reply means no documents. A null
                    // response throws and falls into "catch".
                    if (strJson.equalsIgnoreCase( "[]" ) || strJson.equalsIgnoreCase( "" )) {
                        return "nodata";
                    } else {
                        arrReferenceList.clear();
                        arrReferenceList = new Gson().fromJson( strJson, new TypeToken<List<EmpDocModule>>() {
                        }.getType() );
                        return "true";
                    }
                } else {
                    return "nointernet";
                }

            } catch (Exception ex) {
                // Network errors and JSON that Gson cannot map to EmpDocModule both become
                // "catch".
                ex.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String strSuccess) {
            if (strSuccess.equalsIgnoreCase( "true" )) {
                // The adapter gets the list reference assigned in doInBackground.
                final EmployeeDocument.RecyclerAdapter adapter = new EmployeeDocument.RecyclerAdapter( getApplicationContext(), arrReferenceList,animation_type );
                rvleavereq.setAdapter( adapter );
                llnodata.setVisibility( View.GONE );

            } else if (strSuccess.equalsIgnoreCase( "nointernet" )) {
                Intent nointernet = new Intent( getApplicationContext(), NoInternetPage.class );
                // finish() before startActivity removes this screen from the back stack before
                // NoInternetPage opens.
                finish();
                startActivity( nointernet );
                overridePendingTransition( R.anim.slide_from_left, R.anim.slide_to_right );

            } else if (strSuccess.equalsIgnoreCase( "nodata" )) {
                // The no-data case hides the list and shows the empty panel.
                rvleavereq.setVisibility( View.GONE );
                llnodata.setVisibility( View.VISIBLE );

            } else if (strSuccess.equalsIgnoreCase( "catch" )) {
                // The error path shows a toast and replaces this screen with the dashboard,
                // passing "commingdash" set to "crash".
                Toast.makeText( EmployeeDocument.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT ).show();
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

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always opens NewDashBoard and finishes this screen, whichever screen opened it.
            Intent ii = new Intent( getApplicationContext(), NewDashBoard.class );
            finish();
            startActivity( ii );
            overridePendingTransition( R.anim.slide_from_left, R.anim.slide_to_right );
        }


        // The superclass result is still returned after the dashboard is launched.
        return super.onKeyDown( keyCode, event );
    }


    private void setAnimation(View viewToAnimate, int position) {

        // Each position animates at most once while scrolling down. After rows 0 to 3 are bound,
        // lastPosition is 3, so rebinding row 2 skips the animation.
        if (position > lastPosition) {
            int animator = on_attach ? position : -1;
            ItemAnimation.animate( viewToAnimate, animator, animation_type );
            lastPosition = position;
        }

    }
}
