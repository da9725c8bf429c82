/*
 * Shows the fixed-expense dates returned by the web service in a three-column grid, and sends the
 * user on from there. onCreate wires the views and starts referenceAsync. Its background step
 * calls FunGetFixedExpenseDate with DbConnection.strCompID and strUserID and parses the JSON reply
 * into the static arrReferenceList. onPostExecute then binds RecyclerAdapter, shows the no-data
 * panel, or leaves for NoInternetPage or NewDashBoard. Tapping a date records it in
 * DbConnection.strselectdate and opens that day's details. The add button expands three mode
 * buttons that set DbConnection.strMode before opening FixedExpenseSubmit, and every one of these
 * moves finishes this activity first.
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
import android.widget.Button;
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
import com.Ralviro.HRMS.Extra.ViewAnimation;
import com.Ralviro.HRMS.Model.DateModel;
import com.Ralviro.HRMS.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FixedExpeneDate extends AppCompatActivity {
    public static final int MULTIPLE_PERMISSIONS = 10;
    Button btnmonthend;
    ClsWebConnection oClsWeb = new ClsWebConnection();
    FloatingActionButton fab_add;
    private SearchView searchView = null;
    private RecyclerView recyclerView;
    /**
     * Static, so it outlives this activity and holds the last parsed reply; row clicks index into
     * it by layout position, so it must stay the same list the adapter was built over.
     */
    private static ArrayList<DateModel> arrReferenceList = new ArrayList<>();
    private ProgressBar progressBar;
    private boolean isSorted = false;
    String strProfileid = "";
    FloatingActionButton btnAddReference;
    String strHeader = "";
    private View parent_view;
    LinearLayout llnodata;
    /**
     * True while the three mode buttons are expanded; toggleFabMode stores the new state here
     * after each toggle.
     */
    private boolean rotate = false;
    ImageView img_noData;
    ArrayList<DateModel> arrSortMember;
    MenuItem menuItem;
    private View lyt_mic;
    private View lyt_call;
    private View lytupdown;
    private View back_drop;
    TextView tvtoolbardetails;
    Toolbar toolbar;

    private SearchView.OnQueryTextListener queryTextListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_expene_date);
        btnmonthend = (Button) findViewById(R.id.btnmonthend);
        fab_add = (FloatingActionButton) findViewById(R.id.fab_add);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Three dates per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(6));

        arrSortMember = new ArrayList<>();

        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);

        referenceAsync taskMain = new referenceAsync();
        // Runs on the thread pool instead of the default serial executor, so this fetch is not
        // queued behind other AsyncTasks.
        taskMain.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        tvtoolbardetails.setText("Select Expense Date");
        FloatingActionButton fab_mic = (FloatingActionButton) findViewById(R.id.fab_mic);
        FloatingActionButton fab_call = (FloatingActionButton) findViewById(R.id.fab_call);
        FloatingActionButton fabupdown = (FloatingActionButton) findViewById(R.id.fabupdown);
        fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        lyt_mic = (View) findViewById(R.id.lyt_mic);
        lytupdown = (View) findViewById(R.id.lytupdown);
        back_drop = (View) findViewById(R.id.back_drop);
        lyt_call = (View) findViewById(R.id.lyt_call);
        // The mode layouts and the backdrop start hidden, so the first toggle expands them with
        // rotate still false.
        ViewAnimation.initShowOut(lyt_mic);
        ViewAnimation.initShowOut(lyt_call);
        ViewAnimation.initShowOut(lytupdown);
        back_drop.setVisibility(View.GONE);
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                toggleFabMode(view);

            }
        });
        // Tapping the backdrop collapses the menu; fab_add is passed rather than the backdrop so
        // the add button is the view that rotates back.
        back_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMode(fab_add);
            }
        });
        fab_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen mode travels in the static DbConnection.strMode rather than as an
                // intent extra, so it is set before the next screen starts.
                DbConnection.strMode = "OUTSTATION";
                Intent intent = new Intent(getApplicationContext(), FixedExpenseSubmit.class);
                // Finishing first drops this screen from the back stack, so going back from the
                // submit screen does not return to this grid.
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


            }
        });
        fabupdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same hand-off as the other two mode buttons, with "UPDOWN" as the mode.
                DbConnection.strMode = "UPDOWN";
                Intent intent = new Intent(getApplicationContext(), FixedExpenseSubmit.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


            }
        });
        fab_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same hand-off, with "LOCAL" as the mode.
                DbConnection.strMode = "LOCAL";
                Intent intent = new Intent(getApplicationContext(), FixedExpenseSubmit.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


            }
        });
        btnmonthend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the month-end dates screen and leaves no mode set here.
                Intent intent = new Intent(getApplicationContext(), FixedExpenseMonthEndDates.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }


    /**
     * Requests the opposite of the current state; whatever ViewAnimation.rotateFab returns becomes
     * rotate. The three layouts and the backdrop then follow that value, so a later tap or
     * backdrop click always reverses the last result.
     */
    private void toggleFabMode(View v) {
        rotate = ViewAnimation.rotateFab(v, !rotate);
        if (rotate) {
            ViewAnimation.showIn(lyt_mic);
            ViewAnimation.showIn(lyt_call);
            ViewAnimation.showIn(lytupdown);
            back_drop.setVisibility(View.VISIBLE);
        } else {
            ViewAnimation.showOut(lyt_mic);
            ViewAnimation.showOut(lyt_call);
            ViewAnimation.showOut(lytupdown);
            back_drop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // After the default back handling, the dashboard is started explicitly instead of relying
        // on whatever lies below in the back stack.
        Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed here and consumed; other keys are passed to the
        // superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports its outcome as one of four strings, "true", "nodata", "nointernet" or "catch", which
     * onPostExecute maps to a screen state.
     */
    private class referenceAsync extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            ClsWebConnection oClsWebConnection = new ClsWebConnection();
            try {
                // Connectivity is checked before any request, so an offline device goes straight
                // to the no-internet page.
                if (InternetConnection.checkConnection(getApplicationContext())) {

                    String strFlag = oClsWebConnection.FunGetFixedExpenseDate(DbConnection.strCompID, DbConnection.strUserID);

                    // "[]", "NA" and a blank reply all mean no dates; any other reply is parsed as a
                    // JSON list of DateModel.
                    if (strFlag.equalsIgnoreCase("[]") || strFlag.equalsIgnoreCase("NA") || strFlag.equalsIgnoreCase("")) {
                        return "nodata";
                    } else {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<DateModel>>() {
                        }.getType();
                        // On success the static list is replaced whole. On "nodata" it is left as
                        // it was, and no adapter is set.
                        arrReferenceList = gson.fromJson(strFlag, type);
                        return "true";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception e) {
                // Any exception, including a null reply failing on equalsIgnoreCase or Gson
                // rejecting the text, ends as "catch".
                e.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // The spinner is hidden for every outcome before the result is handled.
            progressBar.setVisibility(View.GONE);


            if (result.equalsIgnoreCase("true")) {
                llnodata.setVisibility(View.GONE);
                // The adapter keeps a reference to the same static list that row clicks read.
                RecyclerAdapter rAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList);
                recyclerView.setAdapter(rAdapter);
            } else if (result.equalsIgnoreCase("nointernet")) {
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {

                llnodata.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("catch")) {
                // Before returning to the dashboard, the extra "commingdash" is set to "crash"
                // there.
                Toast.makeText(FixedExpeneDate.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }


    }

    /**
     * The whole row is the click target; each row shows one date with its month and day.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvmonth, tvday, tvcount;

        public RecyclerViewHolder(View v) {
            super(v);
            itemView.setOnClickListener(this);

            tvmonth = (TextView) v.findViewById(R.id.tvmonth);
            tvday = (TextView) v.findViewById(R.id.tvday);
            tvcount = (TextView) v.findViewById(R.id.tvcount);


        }


        @Override
        public void onClick(View view) {
            // The chosen date is passed twice: as the "arrayListDateSelect" extra and in
            // DbConnection.strselectdate.
            Intent intent = new Intent(getApplicationContext(), FixedExpenseDatewiseDetails.class);

            // getLayoutPosition indexes the static list, which holds the same items as the
            // adapter's list only while the static field has not been reassigned since the adapter
            // was built.
            intent.putExtra("arrayListDateSelect", arrReferenceList.get(getLayoutPosition()).getcDATE());
            DbConnection.strselectdate = arrReferenceList.get(getLayoutPosition()).getcDATE();
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


        }
    }

    /**
     * Its arrReferenceList field hides the outer static one; binding reads this field, while
     * clicks read the static one.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {


        private Context context;
        LayoutInflater inflater;


        ArrayList<DateModel> arrReferenceList = new ArrayList<>();


        public RecyclerAdapter(Context context, ArrayList<DateModel> arrayList) {
            this.context = context;
            // Keeps the caller's list by reference, replacing the empty list created above.
            this.arrReferenceList = arrayList;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.daterow, parent, false);
            RecyclerViewHolder viewHolder =
                    new RecyclerViewHolder(view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {


            // A space is prefixed to the month and day text.
            holder.tvmonth.setText(" " + arrReferenceList.get(position).getmONTH());
            holder.tvday.setText(" " + arrReferenceList.get(position).getdAY());
            // The count view in daterow is always hidden on this screen.
            holder.tvcount.setVisibility(View.GONE);
            // Status is compared without regard to case: "PINK" tints the month pink_700, "YELLOW"
            // amber_500, and anything else colorPrimaryDark.
            if (arrReferenceList.get(position).getsTATUS().equalsIgnoreCase("PINK")) {
                // mutate() gives this view its own drawable state, so the tint does not spread to
                // other views sharing the same background resource.
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.pink_700));
            } else if (arrReferenceList.get(position).getsTATUS().equalsIgnoreCase("YELLOW")) {
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.amber_500));
            } else {
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.colorPrimaryDark));
            }
        }


        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

}
