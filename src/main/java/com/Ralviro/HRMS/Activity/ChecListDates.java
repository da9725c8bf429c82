/*
 * Shows a three-column grid of checklist dates for the current company and user, and opens the
 * checklist for the date the user taps. onCreate sets up the grid and starts referenceAsync, which
 * fetches the dates off the UI thread, parses the JSON reply into the static arrReferenceList and
 * returns a status word. onPostExecute turns that word into one of four outcomes: bind the
 * adapter, show the empty panel, go to the no-internet page, or go back to the dashboard. The
 * adapter and the view holder both read the same list by position, so a tap always resolves to the
 * row that was drawn.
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

public class ChecListDates extends AppCompatActivity {

    public static final int MULTIPLE_PERMISSIONS = 10;
    FloatingActionButton fab_add;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    LinearLayout llnodata;
    ImageView img_noData;
    /**
     * Static, so it outlives any one instance of the screen and keeps the last list loaded; the
     * background task replaces it, and the holder's click handler reads it back by position.
     */
    private static ArrayList<DateModel> arrReferenceList = new ArrayList<DateModel>();
    ArrayList<DateModel> arrSortMember;
    ClsWebConnection oClsWeb = new ClsWebConnection();
    Toolbar toolbar;
    private SearchView searchView = null;

    private SearchView.OnQueryTextListener queryTextListener;
    private boolean isSorted = false;
    FloatingActionButton btnAddReference;
    MenuItem menuItem;
    String strProfileid = "";
    String strHeader = "";
    TextView tvtoolbardetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chec_list_dates);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Three dates per row; the decoration adds 6 of vertical spacing between rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(6));
        arrSortMember = new ArrayList<DateModel>();
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        // The thread-pool executor lets this fetch run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new referenceAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        tvtoolbardetails.setText("Select Date");

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this screen; the dashboard is then opened
        // explicitly so Back always lands there, with a slide-out animation.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(i);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }

        // Back is consumed above; other keys pass to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * doInBackground reports one of "true", "nodata", "nointernet" or "catch", and onPostExecute
     * matches these words case-insensitively to pick what the screen does.
     */
    private class referenceAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... f_url) {
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String strResult = oClsWeb.FunGetChecklistDate(DbConnection.strCompID, DbConnection.strUserID);

                    // An empty JSON array or the literal "NA" counts as no dates; any other reply
                    // is parsed as a JSON array of DateModel, and malformed JSON throws into the
                    // catch below, giving "catch".
                    if (strResult.equalsIgnoreCase("[]") || strResult.equalsIgnoreCase("NA")) {
                        return "nodata";
                    } else {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<DateModel>>() {
                        }.getType();
                        // The list is swapped on the background thread, but the adapter that reads
                        // it is only built in onPostExecute, which runs after this assignment.
                        arrReferenceList = gson.fromJson(strResult, listType);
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

        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result.equalsIgnoreCase("true")) {

                llnodata.setVisibility(View.GONE);
                // The adapter receives the same list object the holder's onClick reads, so adapter
                // positions and click lookups stay in step.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList);
                recyclerView.setAdapter(adapter);
            } else if (result.equalsIgnoreCase("nointernet")) {

                // finish comes before startActivity, so the no-internet page replaces this screen
                // in the back stack.
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                llnodata.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("catch")) {
                Toast.makeText(ChecListDates.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                // The "commingdash" extra set to "crash" tells the dashboard that this screen
                // closed after an error.
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    /**
     * An inner class of the activity rather than of the adapter, so its click handler reaches the
     * activity's static list directly.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvmonth,tvday,tvcount;

        public RecyclerViewHolder(final View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            tvmonth = (TextView) itemView.findViewById(R.id.tvmonth);
            tvday= (TextView) itemView.findViewById(R.id.tvday);
            tvcount= (TextView) itemView.findViewById(R.id.tvcount);
        }


        @Override
        public void onClick(View v) {

            Intent intent = new Intent(getApplicationContext(), TabChecklist.class);
            // getLayoutPosition indexes the static list; the chosen date is passed both as the
            // "strDate" extra and in the shared DbConnection.strselectdate for code that reads it
            // from there.
            intent.putExtra("strDate", arrReferenceList.get(getLayoutPosition()).getcDATE());
            DbConnection.strselectdate = arrReferenceList.get(getLayoutPosition()).getcDATE();
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        /**
         * This field shadows the activity's static list of the same name; the constructor points
         * it at the list passed in.
         */
        ArrayList<DateModel> arrReferenceList = new ArrayList<DateModel>();
        private Context context;
        LayoutInflater inflater;

        public RecyclerAdapter(Context context, ArrayList<DateModel> arrReferenceList) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;


            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.daterow, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            holder.tvmonth.setText(" " + arrReferenceList.get(position).getmONTH());
            holder.tvday.setText(" " + arrReferenceList.get(position).getdAY());
            holder.tvcount.setVisibility(View.VISIBLE);
            holder.tvcount.setText("Total count "+arrReferenceList.get(position).getcNT());
            // PINK and YELLOW are compared case-insensitively; any other status, including an
            // empty one, falls to the primary dark colour.
            if(arrReferenceList.get(position).getsTATUS().equalsIgnoreCase("PINK")){
                // mutate gives this row's background its own state before setTint, so other rows
                // that use the same resource keep their colour.
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.pink_700));
            }else  if(arrReferenceList.get(position).getsTATUS().equalsIgnoreCase("YELLOW")){
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.amber_500));
            }else{
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.colorPrimaryDark));
            }

        }

        @Override
        public int getItemCount() {
            // The row count follows the list handed to the constructor, so an empty reply parsed
            // as an empty list just draws an empty grid.
            return arrReferenceList.size();
        }


    }


}
