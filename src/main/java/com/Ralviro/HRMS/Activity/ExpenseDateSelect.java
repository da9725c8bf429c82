/*
 * Shows a list of expense dates as a three-column grid, loaded from the web service for the
 * current company and user. onCreate sets up the grid and starts referenceAsync on the thread
 * pool. Its background step parses the JSON into a static list, and its UI step binds a
 * RecyclerAdapter to that list, or shows the no-data panel, the no-internet screen or the
 * dashboard. Each cell shows month, day and count, with the month badge tinted by the row's
 * status. Tapping a cell stores its date and opens ViewExpenseDetails; the floating button opens
 * AddExpenses, and back returns to NewDashBoard.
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

import java.util.ArrayList;
import java.util.List;

public class ExpenseDateSelect extends AppCompatActivity {
    private RecyclerView recyclerView;
    FloatingActionButton btnAddReference, fab_add;
    ArrayList<DateModel> arrSortMember;
    TextView tvtoolbardetails;

    Toolbar toolbar;
    MenuItem menuItem;
    LinearLayout llnodata;
    private ProgressBar progressBar;
    /**
     * Static, so one list is shared by every instance of this screen and outlives it; each
     * successful load replaces it, and the holder's click handler reads it by position.
     */
    private static ArrayList<DateModel> arrReferenceList = new ArrayList<>();
    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView searchView = null;
    private boolean isSorted = false;
    ImageView img_noData;
    public static final int MULTIPLE_PERMISSIONS = 10;
    ClsWebConnection oClsWeb = new ClsWebConnection();

    String strHeader = "";
    String strProfileid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_date_select);

        fab_add = findViewById(R.id.fab_add);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Three spans, with each item taking one span, put three date cells on each grid row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(6));
        arrSortMember = new ArrayList<>();
        llnodata = findViewById(R.id.llnodata);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        new referenceAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Setting the title after starting the task is fine, because onPostExecute runs on the UI
        // thread only after onCreate returns.
        tvtoolbardetails.setText("Select Expense Date");

        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This screen is finished before AddExpenses starts, so it is not kept in the back
                // stack.
                Intent k = new Intent(getApplicationContext(), AddExpenses.class);
                finish();
                startActivity(k);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }

    @Override

    public void onBackPressed() {
        // The default back handling runs first; then the dashboard is started and this screen
        // finished, with a left-to-right slide.
        super.onBackPressed();

        Intent k = new Intent(getApplicationContext(), NewDashBoard.class);

        finish();
        startActivity(k);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back calls onBackPressed here and consumes the key event; other keys go to the super call
        // below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    private class referenceAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // The progress bar stays visible while loading; onPostExecute hides it whatever the
            // result.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection connection = new ClsWebConnection();
            try {

                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // Company and user ids are read from static fields of DbConnection at request
                    // time.
                    String response = connection.FunGetExpenseLeadList1(DbConnection.strCompID, DbConnection.strUserID);

                    // Either "[]" or the text "NA", in any letter case, counts as no data; a null
                    // response throws here and ends as "catch".
                    if (response.equalsIgnoreCase("[]") || response.equalsIgnoreCase("NA")) {
                        return "nodata";
                    } else {

                        Gson converterXml = new Gson();
                        // The static list is replaced from the background thread; the adapter is
                        // built only in onPostExecute, after this assignment.
                        arrReferenceList = converterXml.fromJson(response, new TypeToken<List<DateModel>>() {
                        }.getType());
                        return "true";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();

                // Any exception, including JSON that does not fit DateModel, leads to the
                // toast-and-dashboard branch.
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);

            if (result.equalsIgnoreCase("true")) {
                llnodata.setVisibility(View.GONE);
                // Passing the static list makes the adapter and the click handler index the same
                // entries.
                RecyclerAdapter recyclerAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList);
                recyclerView.setAdapter(recyclerAdapter);
            } else if (result.equalsIgnoreCase("nointernet")) {
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {

                // Only the no-data panel is shown; the grid is left with no adapter.
                llnodata.setVisibility(View.VISIBLE);

            } else if (result.equalsIgnoreCase("catch")) {
                Toast.makeText(ExpenseDateSelect.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }

        }
    }

    /**
     * One date cell; it is an inner class, so onClick reaches the activity's static list and its
     * methods.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvmonth, tvday, tvcount;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.tvmonth = (TextView) itemView.findViewById(R.id.tvmonth);
            this.tvday = (TextView) itemView.findViewById(R.id.tvday);
            this.tvcount = (TextView) itemView.findViewById(R.id.tvcount);
        }

        @Override
        public void onClick(View v) {

            Intent k = new Intent(getApplicationContext(), ViewExpenseDetails.class);
            // The selected date is stored twice: in the extra "arrayListDateSelect" and in the
            // static DbConnection.strselectdate.
            k.putExtra("arrayListDateSelect", arrReferenceList.get(getLayoutPosition()).getcDATE());

            DbConnection.strselectdate = arrReferenceList.get(getLayoutPosition()).getcDATE();
            // The grid screen is finished before the details screen starts, so it is not kept in
            // the back stack.
            finish();
            startActivity(k);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private Context context;
        LayoutInflater inflater;

        /**
         * Shadows the activity's static list; the constructor replaces this empty default with the
         * list it is given.
         */
        ArrayList<DateModel> arrReferenceList = new ArrayList<>();


        public RecyclerAdapter(Context context, ArrayList<DateModel> arrList) {
            this.context = context;

            this.arrReferenceList = arrList;

            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.daterow, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

            // Month and day are shown after a leading space, and the count follows the label
            // "Total count ".
            holder.tvmonth.setText(" " + arrReferenceList.get(position).getmONTH());
            holder.tvday.setText(" " + arrReferenceList.get(position).getdAY());
            holder.tvcount.setText("Total count " + arrReferenceList.get(position).getcNT());
            // getsTATUS must not be null here; PINK and YELLOW are matched ignoring case, so
            // "pink" also gives pink_700.
            if (arrReferenceList.get(position).getsTATUS().equalsIgnoreCase("PINK")) {
                // mutate gives this row's background its own state before setTint, so other rows
                // that use the same resource keep their colour.
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.pink_700));
            } else if (arrReferenceList.get(position).getsTATUS().equalsIgnoreCase("YELLOW")) {
                // A YELLOW status tints the month badge amber_500.
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.amber_500));

            } else {
                // Any other status gets colorPrimaryDark, which also replaces a tint that a
                // recycled cell kept from an earlier row.
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.colorPrimaryDark));
            }


        }


        @Override
        public int getItemCount() {
            // The row count equals the size of the list passed to the constructor.
            return (arrReferenceList.size());
        }
    }
}
