/*
 * Lists the junior employees of the employee held in DbConnection.StrSelectedEmpID and lets the
 * user drill into one of them. MyTaskAsync fetches that list off the main thread and, on success,
 * binds a new RecyclerAdapter to it. Its other outcomes show an empty state, open a no-internet
 * screen or return to the dashboard. Tapping a row overwrites StrSelectedEmpID, asks the server
 * whether that employee is a junior, stores the answer in DbConnection.isjunior and opens
 * IndividualEmployeeDetail. The back key reads the same static fields to choose between just
 * closing and going to the dashboard.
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
import com.Ralviro.HRMS.Model.EmpJunior;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewEmployee extends AppCompatActivity
{
    RecyclerView rvleavereq;
    LinearLayout llnodata,llLeaveReq;
    Toolbar toolbar;
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    private String strDate, strName, strEmpID;
    /**
     * Passed to ItemAnimation.animate, which decides what the value means.
     */
    private int animation_type = 2;
    /**
     * Highest row index animated so far; starting at -1 lets row 0 animate first.
     */
    private int lastPosition = -1;
    /**
     * While true, the row position is passed to the animation; false would pass -1 instead.
     */
    private boolean on_attach = true;
    /**
     * Each screen keeps its own list, so a later instance does not empty the rows of one still on
     * the back stack; onPreExecute clears it before each load.
     */
    private ArrayList<EmpJunior> arrReferenceList = new ArrayList<EmpJunior>();
    TextView tvtoolbardetails;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_employee);
        toolbar = findViewById(R.id.toolbar);
        llnodata = findViewById(R.id.llnodata);
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        rvleavereq = findViewById(R.id.rvleavereq);
        llLeaveReq = findViewById(R.id.llLeaveReq);
        // A grid with one column, so it lays out as a plain vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);

        ((GridLayoutManager) mLayoutManager).setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        tvtoolbardetails.setText("Company Employees");

        // The load reads DbConnection.StrSelectedEmpID, so that field must be set before this
        // screen starts.
        new MyTaskAsync().execute();
    }

    /**
     * Animates a row only the first time its position passes lastPosition, so rows scrolled back
     * into view appear without animation. For example, once rows 0 to 6 have shown, binding row 3
     * again is skipped, while row 7 animates and lastPosition becomes 7.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        if (position > lastPosition)
        {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Row taps are handled by the listener set on lyt_parent in onBindViewHolder; this holder's
     * onClick does nothing.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView name, tvDate, tvTime,tvdate;
        LinearLayout lyt_parent;
        CircularImageView imageemp;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = itemView.findViewById(R.id.name);
            tvDate = itemView.findViewById(R.id.description);
            tvdate = itemView.findViewById(R.id.tvdate);
            imageemp = itemView.findViewById(R.id.imageemp);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Keeps the list reference handed to its constructor and reads rows straight from it.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder>
    {
        LayoutInflater inflater;
        /**
         * This field hides the outer list of the same name; the adapter holds the list reference
         * passed in its constructor.
         */
        ArrayList<EmpJunior> arrReferenceList = new ArrayList<EmpJunior>();
        private Context context;
        private int animation_type = 0;

        public RecyclerAdapter(Context context, ArrayList<EmpJunior> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowleave, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

            // For example, an employee named "A" with code "7" shows as "A [ 7 ]".
            holder.name.setText(arrReferenceList.get(position).getEmpname()+" [ "+arrReferenceList.get(position).getEmpcode()+" ]");
            holder.tvDate.setText(arrReferenceList.get(position).getDesignation());
            // The row layout's tvdate view is not used on this screen and is hidden.
            holder.tvdate.setVisibility(View.GONE);

            setAnimation(holder.itemView, position);
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // The global selection changes on tap, before the junior check, so it now
                        // names the tapped employee for the detail screen and for the back-key
                        // check. The final copy is what the background task reads.
                        DbConnection.StrSelectedEmpID = arrReferenceList.get(position).getEmpid();
                        final String strSelEmpID = DbConnection.StrSelectedEmpID;
                        // The junior check runs off the main thread; the detail screen opens on the
                        // main thread once it returns.
                        new AsyncTask<String, String, String>() {
                            @Override
                            protected String doInBackground(String... params) {
                                // Uses the activity's shared oClsWeb and returns the reply as a
                                // string.
                                return oClsWeb.FunGetJRIDBoolean(DbConnection.strCompID,strSelEmpID);
                            }

                            @Override
                            protected void onPostExecute(String strIsJunior) {
                                // Only "true", in any case, sets isjunior; any other reply,
                                // "false" included, clears it.
                                if(strIsJunior.equalsIgnoreCase("true")){
                                    DbConnection.isjunior = true;
                                }
                                else{
                                    DbConnection.isjunior = false;
                                }
                                Intent i = new Intent(getApplicationContext(), IndividualEmployeeDetail.class);
                                startActivity(i);
                            }
                        }.execute();
                    }

            });

            // Glide is only called when an image path exists; otherwise the view shows the
            // layout's placeholder again.
            if(arrReferenceList.get(position).getImagepath()!=null)
            {
                Glide.with(getApplicationContext()).load(arrReferenceList.get(position).getImagepath()).error(R.drawable.photo_female_1).into(holder.imageemp);
            }
            else
            {
                // Clearing cancels any Glide load still pending for a recycled view, so an earlier
                // row's image cannot arrive later.
                Glide.with(getApplicationContext()).clear(holder.imageemp);
                holder.imageemp.setImageResource(R.drawable.photo_female_1);
            }
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    /**
     * onPreExecute runs on the main thread before doInBackground; the returned status string,
     * "true", "nodata", "nointernet" or "catch", picks the branch in onPostExecute.
     */
    private class MyTaskAsync extends AsyncTask <String, String, String>
    {
        @Override
        protected void onPreExecute() {
            arrReferenceList.clear();
        }

        @Override
        protected String doInBackground(String... params)
        {
            ClsWebConnection oclsweb = new ClsWebConnection();

            try
            {
                if(InternetConnection.checkConnection(getApplicationContext()))
                {
                    // Asks for the juniors of the currently selected employee within the company.
                    String result = oclsweb.FunGetJuniorEmployee(DbConnection.strCompID,DbConnection.StrSelectedEmpID);

                    // An exact "[]", a JSON null or an empty reply counts as no data here; an
                    // "NA" reply goes to Gson and may end up in the catch branch.
                    if (result.equalsIgnoreCase("[]") || result.equalsIgnoreCase("null") || result.equalsIgnoreCase("")) {
                        return "nodata";
                    } else
                    {
                        arrReferenceList.clear();

                        Gson g = new Gson();
                        // The list is swapped for the parsed one, so the adapter created in
                        // onPostExecute gets the new reference.
                        arrReferenceList = g.fromJson(result, new TypeToken<List<EmpJunior>>(){}.getType());
                        return "true";
                    }
                }
                else
                {
                    return "nointernet";
                }

            } catch (Exception e)
            {
                // Any exception, including a Gson parse failure, yields "catch".
                e.printStackTrace();
                return "catch";
            }
        }
        @Override
        protected void onPostExecute(String result)
        {

            if (result.equalsIgnoreCase("true"))
            {
                // Each successful load builds a new adapter over the list Gson produced.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList,animation_type);
                rvleavereq.setAdapter(adapter);

                llnodata.setVisibility(View.GONE);
            }
            else if (result.equalsIgnoreCase("nointernet"))
            {
                // This screen is finished, so the no-internet page does not return here on back.
                Intent i = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
            else if (result.equalsIgnoreCase("nodata"))
            {
                // The list is hidden and the empty-state view shown in its place.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            }
            else if (result.equalsIgnoreCase("catch"))
            {
                Toast.makeText(ViewEmployee.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();

                final Intent oIntent = new Intent(getApplicationContext(), NewDashBoard.class);
                // NewDashBoard receives the "commingdash" extra set to "crash" for this failure.
                oIntent.putExtra("commingdash", "crash");
                finish();
                startActivity(oIntent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // When the selected employee is someone other than the signed-in user,
                // StrIsBackPress is set to "1" and this screen just finishes. It returns false, so
                // the key is reported as not consumed.
                if(!DbConnection.StrSelectedEmpID.equalsIgnoreCase(DbConnection.strUserID)){
                    DbConnection.StrIsBackPress="1";
                    finish();
                    return false;
                }else {
                    // When the selection is the user themselves, back opens NewDashBoard, and the
                    // code then falls through to super.onKeyDown.
                    Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
                    finish();
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                }
        }
        return super.onKeyDown(keyCode, event);
    }
}
