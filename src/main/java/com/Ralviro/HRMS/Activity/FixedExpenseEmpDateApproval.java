/*
 * Shows one row per date with an expense amount and count for the employee whose id and name are
 * held in static DbConnection fields, and opens that date's details when a row is tapped. onCreate
 * builds a one-column list and starts MyTaskAsync. MyTaskAsync clears the list, fetches JSON for
 * the company and employee ids, parses it with Gson into FixedExpenseApproveDate objects and
 * returns a status word. onPostExecute runs on the UI thread and turns that word into a filled
 * list, an empty-state panel, or a move to another screen. The back key goes to
 * FixedExpenseEmpApproval.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.FixedExpenseApproveDate;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class FixedExpenseEmpDateApproval extends AppCompatActivity {
    Toolbar toolbar;
    LinearLayout llnodata;
    TextView tvtoolbardetails;
    RecyclerView rvleavereq;
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    LinearLayout llLeaveReq;
    /**
     * Filled by MyTaskAsync: doInBackground points it at the list Gson builds, and onPostExecute
     * hands that same list to the adapter, so it holds the fetched rows only after the task ends.
     */
    private ArrayList<FixedExpenseApproveDate> arrReferenceList = new ArrayList<>();

    /**
     * Passed to ItemAnimation.animate by setAnimation; lastPosition starts at -1 so the row at
     * position 0 is the first one animated.
     */
    private int animation_type = 2;
    private int lastPosition = -1;
    /**
     * Always true here, so setAnimation passes the row position rather than -1 to ItemAnimation.
     */
    private boolean on_attach = true;
    private String strEmpID, strName, strDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_expense_emp_date_approval);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);

        tvtoolbardetails=(TextView)findViewById(R.id.tvtoolbardetails);
        rvleavereq=(RecyclerView)findViewById(R.id.rvleavereq);


        llLeaveReq =(LinearLayout) findViewById(R.id.llLeaveReq);



        // A one-span GridLayoutManager lays rows out like a vertical list; the cast below works
        // because GridLayoutManager extends LinearLayoutManager.
        RecyclerView.LayoutManager manager = new GridLayoutManager(this,1);
        rvleavereq.setLayoutManager(manager);
        ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.VERTICAL);


        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        tvtoolbardetails.setText(DbConnection.strselempname);
        // The fetch starts only after the views and layout manager are set up, since onPostExecute
        // writes to rvleavereq and llnodata.
        new MyTaskAsync().execute();
    }


    //for animation
    private void setAnimation(View view, int position) {
        // Animates a row only when its position is higher than any bound before: binding 0, 1 and
        // 2 animates each and leaves lastPosition at 2, so scrolling back to 1 binds it without
        // animation.
        if (position > lastPosition) {
            ItemAnimation.animate(view,
                    on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and starts FixedExpenseEmpApproval with a left-to-right slide,
        // instead of only returning through the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent nextActivity = new Intent(getApplicationContext(), FixedExpenseEmpApproval.class);
            FixedExpenseEmpDateApproval.this.finish();
            startActivity(nextActivity);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);


        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wraps one rowleave view; its own onClick is empty, so taps are handled by the listener that
     * onBindViewHolder sets on lyt_parent.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircularImageView imageemp;
        LinearLayout lyt_parent;

        public TextView name;
        public TextView tvDate;
        public TextView tvTime;
        public TextView tvdate,tvstatuss;



        public RecyclerViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);


            tvstatuss= (TextView) view.findViewById(R.id.tvstatuss);
            name = (TextView) view.findViewById(R.id.name);
            // tvDate points at the view with id description, which onBindViewHolder hides on every
            // row.
            tvDate = (TextView) view.findViewById(R.id.description);
            tvdate= (TextView) view.findViewById(R.id.tvdate);
            imageemp = (CircularImageView) view.findViewById(R.id.imageemp);
            lyt_parent = (LinearLayout)view.findViewById(R.id.lyt_parent);

        }
        @Override
        public void onClick(View v) {
        }

    }

    /**
     * This field shadows the outer list and holds whatever list the constructor receives.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        ArrayList<FixedExpenseApproveDate> arrReferenceList = new ArrayList<>();
        private int animation_type = 0;
        private Context context;
        LayoutInflater inflater;


        public RecyclerAdapter(Context context, ArrayList<FixedExpenseApproveDate> listReference, int animation_type) {


            this.context = context;
            // Keeps the given list by reference, so the adapter shows exactly the list MyTaskAsync
            // built.
            this.arrReferenceList = listReference;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowleave, parent, false);
            RecyclerViewHolder recyclerviewholder = new RecyclerViewHolder(view);

            return recyclerviewholder;
        }
        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {


            // The row title shows the date, the description view and image are hidden, and amount
            // and count go in tvstatuss and tvdate. An item with amount 1500 and count 3 shows
            // "Amount : " followed by the R.string.Rs text, a space and 1500, then "Count : 3".
            holder.name.setText(arrReferenceList.get(position).getDate());

            holder.tvDate.setVisibility(View.GONE);
            holder.tvstatuss.setVisibility(View.VISIBLE);
            holder.tvstatuss.setText("Amount : " +getApplicationContext().getResources().getString(R.string.Rs) +" "+arrReferenceList.get(position).getAmount());


            holder.tvdate.setVisibility(View.VISIBLE);
            holder.tvdate.setText("Count : " + arrReferenceList.get(position).getCount());

            // Called on every bind; setAnimation itself decides whether this position still
            // animates.
            setAnimation(holder.itemView, position);

            // The listener captures this bind's position and sends that row's date as the seldate
            // extra to FixedExpenseEmpDetailApproval. This screen is not finished, so it stays in
            // the back stack.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent nextActivity = new Intent(getApplicationContext(), FixedExpenseEmpDetailApproval.class);
                    nextActivity.putExtra("seldate", arrReferenceList.get(position).getDate());
                    startActivity(nextActivity);
                }
            });

            holder.imageemp.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    /**
     * Returns one of four status words: nodata, true, nointernet or catch. onPostExecute matches
     * that word to choose what to show.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            // Each screen keeps its own list, so rows from an earlier employee's screen do not show
            // here; it is still cleared before the fetch.
            arrReferenceList.clear();


        }

        @Override
        protected String doInBackground(String... strings) {
            // A local ClsWebConnection makes the call; the field oClsWeb is not used here.
            ClsWebConnection oClsWeb = new ClsWebConnection();
            String Response;


            try {
                // Without a connection no request is made and the result is nointernet.
                if (InternetConnection.checkConnection(getApplicationContext())) {

                    Response = oClsWeb.FunGetFixedExpenseEmployeeDate(DbConnection.strCompID, DbConnection.strselempid);

                    // Only the literal "[]" or a blank reply counts as empty; whitespace around "[]"
                    // goes to the Gson branch and ends in "true" with zero rows. A null response
                    // throws here and ends in "catch".
                    if (Response.equalsIgnoreCase("[]") || Response.equalsIgnoreCase("")) {
                        return "nodata";
                    } else {
                        // This empties the old list just before the field is pointed at the new
                        // list Gson returns.
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        arrReferenceList = gson.fromJson(Response, new TypeToken<List<FixedExpenseApproveDate>>() {
                        }.getType());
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

            // The true result shows the parsed rows and hides the empty panel, while nodata hides
            // the list and shows the panel.
            if (result.equalsIgnoreCase("true")) {
                FixedExpenseEmpDateApproval.RecyclerAdapter adapter = new FixedExpenseEmpDateApproval.RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                llnodata.setVisibility(View.GONE);


            } else if (result.equalsIgnoreCase("nointernet")) {
                // No connection replaces this screen with NoInternetPage.
                Intent nointernet = new Intent(getApplicationContext(), NoInternetPage.class);
                FixedExpenseEmpDateApproval.this.finish();
                startActivity(nointernet);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("catch")) {
                // Any exception from the fetch or the parse shows a toast. It then finishes this
                // screen and returns to NewDashBoard with commingdash set to crash.
                Toast.makeText(FixedExpenseEmpDateApproval.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent nextactivity = new Intent(getApplicationContext(), NewDashBoard.class);
                nextactivity.putExtra("commingdash", "crash");
                FixedExpenseEmpDateApproval.this.finish();
                startActivity(nextactivity);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }

        }

    }
}
