/*
 * Shows the signed-in user's travel-expense dates as a three-column grid of tiles and lets the
 * user pick one. On create, referenceAsync asks ClsWebConnection for the dates of
 * DbConnection.strCompID and DbConnection.strUserID and parses the JSON reply with Gson into the
 * static arrReferenceList. onPostExecute then hands that list to RecyclerAdapter, or shows the
 * no-data panel, or leaves for the no-internet page or the dashboard. Tapping a tile stores its
 * date in DbConnection.strselectdate, passes it as an extra and opens
 * KilometerExpenseDatewiseDetails, while the floating button opens KilometerExpenseSubmit. Each
 * navigation here finishes this activity before or as the next screen starts.
 */
package com.Ralviro.HRMS.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.VerticalSpaceItemDecoration;
import com.Ralviro.HRMS.Model.DateModel;
import com.Ralviro.HRMS.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class KilometerExpenseDates extends AppCompatActivity {
    ImageView img_noData;
    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView searchView = null;
    MenuItem menuItem;
    ArrayList<DateModel> arrSortMember;
    private boolean isSorted = false;
    Toolbar toolbar;
    TextView tvtoolbardetails;

    LinearLayout llnodata;
    String strProfileid = "";
    ClsWebConnection oClsWeb = new ClsWebConnection();
    FloatingActionButton btnAddReference;
    FloatingActionButton fab_add;
    String strHeader = "";
    private ProgressBar progressBar;
    public static final int MULTIPLE_PERMISSIONS = 10;
    private RecyclerView recyclerView;
    /**
     * Static, so it belongs to the class rather than to one screen instance. The background task
     * replaces it wholesale on each load, and the view holder's click handler reads it directly
     * rather than the adapter's copy of the reference.
     */
    private static ArrayList<DateModel> arrReferenceList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kilometer_expense_dates);
        fab_add = findViewById(R.id.fab_add);
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);


        // Span count 3 puts the date tiles in rows of three, and 6 is passed to
        // VerticalSpaceItemDecoration as the spacing between rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(6));
        arrSortMember = new ArrayList<>();
        llnodata = findViewById(R.id.llnodata);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        referenceAsync referenceAsync = new referenceAsync();
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        referenceAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        tvtoolbardetails.setText("Select Expense Date");
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), KilometerExpenseSubmit.class);

                // Finishing first keeps this date grid off the back stack beneath the submit
                // screen.
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


            }
        });
    }


    @Override
    public void onBackPressed() {
        // The default handling finishes the activity; the dashboard is then started explicitly
        // with the reverse slide animation so back always lands there.
        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed here, and the event is consumed so the default back
        // handling does not run it again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports its outcome as one of four status strings, "true", "nodata", "nointernet" or
     * "catch", which onPostExecute maps to a screen change. strreply keeps the raw service reply.
     */
    private class referenceAsync extends AsyncTask<String, String, String> {
        String strreply;


        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);


        }

        @Override
        protected String doInBackground(String... params) {

            ClsWebConnection oweb = new ClsWebConnection();
            try {
                // Without a connection the service is never called and the task reports
                // "nointernet".
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    strreply = oweb.FunGetTravelExpenseDate(DbConnection.strCompID, DbConnection.strUserID);
                    // An empty JSON array or the text "NA", compared case-insensitively, counts as
                    // no data. Any other reply goes to Gson. If the service returned null, this
                    // call would throw and the task would report "catch".
                    if (strreply.equalsIgnoreCase("[]")||strreply.equalsIgnoreCase("NA")) {
                        return "nodata";
                    } else {


                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass captures List<DateModel>, so Gson
                        // builds DateModel elements rather than generic maps.
                        Type ListBucketType = new TypeToken<List<DateModel>>() {
                        }.getType();
                        // Malformed JSON makes Gson throw, which ends in the "catch" result below.
                        arrReferenceList = gson.fromJson(strreply, ListBucketType);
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
        protected void onPostExecute(String strReply) {
            // The spinner is hidden before branching, so it disappears whatever the outcome.
            progressBar.setVisibility(View.GONE);
            if (strReply.equalsIgnoreCase("true")) {
                llnodata.setVisibility(View.GONE);
                // The adapter keeps a reference to the same list object that was just parsed,
                // built with the application context.
                KilometerExpenseDates.RecyclerAdapter AdminAdapter = new KilometerExpenseDates.RecyclerAdapter(getApplicationContext(), arrReferenceList);
                recyclerView.setAdapter(AdminAdapter);// set adapter on recyclerview


            } else if (strReply.equalsIgnoreCase("nointernet")) {

                Intent nointernet = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(nointernet);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            } else if (strReply.equalsIgnoreCase("nodata")) {
                llnodata.setVisibility(View.VISIBLE);

            } else if (strReply.equalsIgnoreCase("catch")) {
                // Any exception in the background step lands here: a toast, then the dashboard
                // opened with the extra commingdash set to "crash".
                Toast.makeText((KilometerExpenseDates.this), "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent comingfromlegin = new Intent(getApplicationContext(), NewDashBoard.class);
                comingfromlegin.putExtra("commingdash", "crash");
                finish();
                startActivity(comingfromlegin);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }


    }

    /**
     * Its list field shadows the activity's static list of the same name. The constructor swaps
     * the initial empty list for the list it is given.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<KilometerExpenseDates.RecyclerViewHolder> {
        ArrayList<DateModel> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private Context context;

        public RecyclerAdapter(Context applicationContext, ArrayList<DateModel> arrReferenceList) {
            this.context = applicationContext;
            this.arrReferenceList = arrReferenceList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public KilometerExpenseDates.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.daterow, parent, false);
            KilometerExpenseDates.RecyclerViewHolder viewHolder = new KilometerExpenseDates.RecyclerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(KilometerExpenseDates.RecyclerViewHolder holder, final int position) {
            holder.tvmonth.setText(" " + arrReferenceList.get(position).getmONTH());
            holder.tvday.setText(" " + arrReferenceList.get(position).getdAY());
            // The count label from the shared row layout is hidden on every date tile.
            holder.tvcount.setVisibility(View.GONE);
            // The status picks the month label's tint: "PINK" gives pink_700, "YELLOW" gives
            // amber_500, and any other value gives colorPrimaryDark. mutate() gives this label its
            // own drawable state, so the tint does not spread to other tiles that share the same
            // background.
            if (arrReferenceList.get(position).getsTATUS().equalsIgnoreCase("PINK")){
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.pink_700));

            } else if (arrReferenceList.get(position).getsTATUS().equalsIgnoreCase("YELLOW")){
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.amber_500));

            }else {
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.colorPrimaryDark));

            }


        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    /**
     * An inner (non-static) class, so onClick can reach the activity's finish, startActivity and
     * the static date list.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView tvmonth, tvday, tvcount;

        public RecyclerViewHolder(View itemView) {

            super(itemView);
            // Define click listener for the ViewHolder's View.
            itemView.setOnClickListener(this);
            tvmonth = (TextView) itemView.findViewById(R.id.tvmonth);

            tvday = (TextView) itemView.findViewById(R.id.tvday);
            tvcount = (TextView) itemView.findViewById(R.id.tvcount);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getApplicationContext(), KilometerExpenseDatewiseDetails.class);
            // getLayoutPosition gives the tapped tile's index; tapping the third tile reads
            // arrReferenceList.get(2). The same date goes both into the extra, which the details
            // screen uses for its title, and into DbConnection.strselectdate, which it uses for
            // its request.
            intent.putExtra("arrayListDateSelect",arrReferenceList.get(getLayoutPosition()).getcDATE());
            DbConnection.strselectdate = arrReferenceList.get(getLayoutPosition()).getcDATE();


            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }

    }
}
