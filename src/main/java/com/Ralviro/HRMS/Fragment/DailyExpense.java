/*
 * Fragment that loads expense dates for the current company and user on a background thread and
 * shows them in a three-column grid, each cell tinted by its status. The background task stores
 * its result in the static arrReferenceList. Both the adapter and the row click handler then read
 * that list by position. A floating button expands into daily and monthly options. Each option
 * writes an expense type into the shared DbConnection static before opening AddExpenses. Every
 * navigation away finishes the host activity first.
 */
package com.Ralviro.HRMS.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Activity.AddExpenses;
import com.Ralviro.HRMS.Activity.NewDashBoard;
import com.Ralviro.HRMS.Activity.NoInternetPage;
import com.Ralviro.HRMS.Activity.ViewExpenseDetails;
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

public class DailyExpense extends Fragment {

    // param
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Static, so one list is shared by every instance of this fragment; each successful load
     * replaces it entirely.
     */
    private static ArrayList<DateModel> arrReferenceList = new ArrayList<>();
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    FloatingActionButton btnAddReference;
    FloatingActionButton fab_add;
    LinearLayout llnodata;
    MenuItem menuItem;
    /**
     * True while the floating menu is expanded; it changes only through toggleFabMode.
     */
    private boolean rotate = false;
    private View back_drop;
    private View lyt_daily, lyt_monthly;
    ClsWebConnection oClsWeb = new ClsWebConnection();
    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView searchView = null;
    ArrayList<DateModel> arrSortMember;
    ImageView img_noData;
    Toolbar toolbar;
    TextView tvtoolbardetails;
    private boolean isSorted = false;
    String strProfileid = "";
    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public DailyExpense() {
        // Required empty public constructor
    }

    public static DailyExpense newInstance(String param1, String param2) {
        DailyExpense fragment = new DailyExpense();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built directly with the constructor instead of
        // through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    String strHeader="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_expense, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        FloatingActionButton btndailyfab = view.findViewById(R.id.fab_daily);
        FloatingActionButton btnmonthlyfab = view.findViewById(R.id.fab_monthly);
        fab_add = view.findViewById(R.id.fab_add);
        lyt_daily = view.findViewById(R.id.lyt_daily);
        lyt_monthly = view.findViewById(R.id.lyt_monthly);
        back_drop = view.findViewById(R.id.back_drop);
        // Starts both option layouts hidden so the collapsed menu matches rotate's initial false.
        ViewAnimation.initShowOut(lyt_daily);
        ViewAnimation.initShowOut(lyt_monthly);
        back_drop.setVisibility(View.GONE);

        // The grid has 3 columns, so for example seven dates fill two full rows plus one cell.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(6));
        arrSortMember = new ArrayList<>();
        llnodata = view.findViewById(R.id.llnodata);

        // The thread-pool executor lets this load run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new DailyExpense.referenceAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Fab Function
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMode(v);
            }
        });

        // The backdrop is visible only while the menu is expanded, so tapping it always collapses
        // the menu. It passes fab_add so the button's rotation reverts too.
        back_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMode(fab_add);
            }
        });

        btndailyfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This static value stays set until another screen overwrites it.
                DbConnection.StrExptype="DAILY";
                Intent intent = new Intent(getActivity().getApplicationContext(), AddExpenses.class);
                // finish() only schedules the activity's end, so the fragment is still attached
                // when startActivity runs on the next line.
                getActivity().finish();
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        btnmonthlyfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the daily button, but with the monthly type.
                DbConnection.StrExptype="MONTHLY";
                Intent intent = new Intent(getActivity().getApplicationContext(), AddExpenses.class);
                getActivity().finish();
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });



        return view;
    }


    /* For FAB Effect*/
    private void toggleFabMode(View v) {
        // rotateFab receives the requested opposite state, and whatever it returns becomes the new
        // rotate value that decides expand or collapse.
        rotate = ViewAnimation.rotateFab(v, !rotate);
        if (rotate) {
            ViewAnimation.showIn(lyt_daily);
            ViewAnimation.showIn(lyt_monthly);
            back_drop.setVisibility(View.VISIBLE);
        } else {
            ViewAnimation.showOut(lyt_daily);
            ViewAnimation.showOut(lyt_monthly);
            back_drop.setVisibility(View.GONE);
        }
    }

    /**
     * Returns one of four result codes that onPostExecute switches on: "true", "nodata",
     * "nointernet" or "catch".
     */
    private class referenceAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work starts.
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... strings) {

            ClsWebConnection objweb = new ClsWebConnection();
            try {
                // If the fragment is detached by this point, getActivity() returns null and the
                // exception becomes the "catch" result.
                if (InternetConnection.checkConnection(getActivity().getApplicationContext())) {
                    String jsondata = objweb.FunGetExpenseLeadList1(DbConnection.strCompID,DbConnection.strUserID);
                    // Both an empty JSON array and the literal NA (in any case) count as no data.
                    // A null reply throws and becomes "catch".
                    if (jsondata.equalsIgnoreCase("[]") || jsondata.equalsIgnoreCase("NA")) {
                        return "nodata";
                    } else {
                        // The TypeToken keeps the generic element type, so Gson builds DateModel
                        // objects rather than raw maps.
                        Type listType = new TypeToken<List<DateModel>>() {
                        }.getType();
                        arrReferenceList = (new Gson()).fromJson(jsondata, listType);
                        return "true";
                    }
                } else
                    return "nointernet";
            } catch (Exception e) {
                e.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String strResult) {
            // The user may leave before the load finishes. Stopping here keeps the code below from
            // touching a null activity.
            if (getActivity() == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            // Every successful load builds a fresh adapter over the newly loaded list.
            if (strResult.equalsIgnoreCase("true")) {
                llnodata.setVisibility(View.GONE);
                RecyclerAdapter rvAdapter = new RecyclerAdapter(getActivity().getApplicationContext(), arrReferenceList);
                recyclerView.setAdapter(rvAdapter);

            } else if (strResult.equalsIgnoreCase("nointernet")) {
                // With no connection, the current screen is replaced by NoInternetPage.
                Intent i = new Intent(getActivity().getApplicationContext(), NoInternetPage.class);
                getActivity().finish();
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (strResult.equalsIgnoreCase("nodata")) {
                // No data shows the empty placeholder, and any adapter set earlier stays in place.
                llnodata.setVisibility(View.VISIBLE);
            } else if (strResult.equalsIgnoreCase("catch")) {
                // On an error, the user sees a toast and returns to the dashboard, with the
                // "commingdash" extra set to "crash".
                Toast.makeText(getActivity().getApplicationContext(), "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getActivity().getApplicationContext(), NewDashBoard.class);
                i.putExtra("commingdash", "crash");
                getActivity().finish();
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    /* Recycler Adapter*/
    private class RecyclerAdapter extends RecyclerView.Adapter<DailyExpense.RecyclerViewHolder> {

        ArrayList<DateModel> arrReferenceList1= new ArrayList<>();
        private Context context;
        LayoutInflater inflater;

        /**
         * The list is stored by reference, not copied, so the adapter shows the same object the
         * load produced.
         */
        public RecyclerAdapter(Context context, ArrayList<DateModel> arrReferenceList) {
            this.context = context;
            this.arrReferenceList1 = arrReferenceList;
            this.inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.daterow, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(itemView);
            return viewHolder;

        }

        @Override
        public void onBindViewHolder(@NonNull DailyExpense.RecyclerViewHolder holder, int position) {
            holder.tvmonth.setText(" "+arrReferenceList1.get(position).getmONTH());
            holder.tvday.setText(" "+arrReferenceList1.get(position).getdAY());
            holder.tvcount.setText("Total count "+arrReferenceList1.get(position).getcNT());

            // Status picks the tint: PINK gives pink_700, YELLOW gives amber_500, and anything
            // else gives colorPrimaryDark. mutate() keeps the tint from leaking to other views
            // that share the same background drawable.
            if (arrReferenceList1.get(position).getsTATUS().equalsIgnoreCase("PINK")) {
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.pink_700));
            }
            else if(arrReferenceList1.get(position).getsTATUS().equalsIgnoreCase("YELLOW")){
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.amber_500));
            }
            else {
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.colorPrimaryDark));
            }
        }

        @Override
        public int getItemCount() {
            // The grid shows exactly as many cells as the list has entries; an empty list leaves
            // it blank.
            return arrReferenceList1.size();
        }
    }

    /**
     * Declared as an inner class so onClick can reach the fragment's activity and the static list.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvmonth, tvday,tvcount;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // The whole cell is clickable, not just its text views.
            itemView.setOnClickListener(this);
            tvmonth = (TextView) itemView.findViewById(R.id.tvmonth);
            tvday = (TextView) itemView.findViewById(R.id.tvday);
            tvcount = (TextView) itemView.findViewById(R.id.tvcount);
        }
        @Override
        public void onClick(View v)
        {

            Intent i = new Intent(getActivity().getApplicationContext(), ViewExpenseDetails.class);
            // The tapped position indexes the static list. The same date goes both into the intent
            // extra and into the shared DbConnection.strselectdate field.
            i.putExtra("arrayListDateSelect", arrReferenceList.get(getLayoutPosition()).getcDATE());
            DbConnection.strselectdate=arrReferenceList.get(getLayoutPosition()).getcDATE();
            getActivity().finish();
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }
}
