/*
 * Shows the signed-in user's expense dates as a three-column grid, loaded from the web service on
 * a background thread. onCreateView sets up the grid and starts referenceAsync. Its doInBackground
 * fetches the dates for DbConnection.strCompID and strUserID and parses them into the static
 * arrReferenceList. It returns a status word, and onPostExecute picks the screen from it: the
 * grid, the no-data layout, the no-internet page or the dashboard. Tapping a cell opens
 * KilometerExpenseDatewiseDetails for that date, and the floating button opens
 * KilometerExpenseSubmit. Every such navigation finishes the host activity before starting the
 * next one.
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Activity.KilometerExpenseDatewiseDetails;
import com.Ralviro.HRMS.Activity.KilometerExpenseSubmit;
import com.Ralviro.HRMS.Activity.NewDashBoard;
import com.Ralviro.HRMS.Activity.NoInternetPage;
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

public class TravellingExpense extends Fragment

{

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so one list is shared by every instance. doInBackground replaces it, the adapter is
     * given the same reference, and RecyclerViewHolder.onClick indexes into it by row position, so
     * the rows and the clicks stay in step.
     */
    private static ArrayList<DateModel> arrReferenceList= new ArrayList<>();
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Shown only when the server reports no dates; hidden again after a successful load.
     */
    LinearLayout llnodata;


    private String mParam1;
    private String mParam2;
    FloatingActionButton fab_add;
    ImageView  img_noData;

    ClsWebConnection oClsWeb= new ClsWebConnection();
    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryTextListener;
    private boolean isSorted = false;
    ArrayList<DateModel> arrSortMember;
    Toolbar toolbar;
    TextView tvtoolbardetails;
    String strProfileid="";
    String strHeader="";
    FloatingActionButton btnAddReference;
    MenuItem menuItem;
    public static final int MULTIPLE_PERMISSIONS = 10;

    /**
     * The strings travel in the arguments Bundle, so they are restored with the fragment when the
     * system recreates it.
     */
    public static TravellingExpense newInstance(String param1, String param2) {
        TravellingExpense fragment = new TravellingExpense();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has no arguments, and both params then stay null.
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_travelling_expense, container, false);
        fab_add = view.findViewById(R.id.fab_add);//add data

        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Three cells per row, so twelve dates fill four rows.
        GridLayoutManager manager = new GridLayoutManager(getActivity().getApplicationContext(), 3);
        recyclerView.setLayoutManager(manager);

        int space = 6;
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(space));
        arrSortMember=new ArrayList<>();
        llnodata=(LinearLayout) view.findViewById(R.id.llnodata);

        // The fetch starts from onCreateView, so it runs again each time the view is rebuilt.
        // THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of queuing behind
        // them on the default serial executor.
        referenceAsync reference=new referenceAsync();
        reference.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        fab_add.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view)
            {

                // The host activity is finished first, so leaving the submit screen does not
                // return to this list.
                Intent intent=new Intent(getActivity().getApplicationContext(), KilometerExpenseSubmit.class);
                getActivity().finish();
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            }
        });

        return view;
    }

    /**
     * Reports its outcome as one of "true", "nodata", "nointernet" or "catch". Any new outcome
     * needs a matching branch in onPostExecute, or that result is silently ignored.
     */
    private class referenceAsync  extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute()
        {
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... strings)
        {
            // A fresh connection object is made for each run.
            ClsWebConnection classWebcon=new ClsWebConnection();
            try {
                if(InternetConnection.checkConnection(getActivity().getApplicationContext())){
                    // Company and user ids come from static DbConnection fields, so they must be
                    // set before this fragment loads.
                    String strListresult = classWebcon.FunGetTravelExpenseDate(DbConnection.strCompID, DbConnection.strUserID);

                    // The server answers with either "[]" or "NA" when there are no dates; both,
                    // and a blank reply, are treated as empty.
                    if(strListresult.equalsIgnoreCase("[]") || strListresult.equalsIgnoreCase("NA") || strListresult.equalsIgnoreCase("")) {
                        return  "nodata";
                    }
                    else{
                        Gson gson = new Gson();

                        // The TypeToken carries the generic element type that erasure would
                        // otherwise lose. Without it, Gson would not build DateModel objects. The
                        // old list is discarded.
                        arrReferenceList = gson.fromJson(strListresult, new TypeToken<List<DateModel>>() {
                        }.getType());

                        return "true";
                    }
                }
                else{
                    // Without a connection the service is not called at all.
                    return "nointernet";
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // Any other failure, such as a parsing error or a null result, ends up here and
                // sends the user back to the dashboard.
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread after the fetch. If the fragment has been
            // detached by then, getActivity() is null, and returning here avoids touching its
            // views.
            if (getActivity() == null) {
                return;
            }
            // Hidden before branching, so it goes away for every outcome.
            progressBar.setVisibility(View.GONE);

            if (result.equalsIgnoreCase("true")) {
                llnodata.setVisibility(View.GONE);

                // Built with the same static list that the click handler reads.
                RecyclerAdapter adapter = new RecyclerAdapter(getActivity().getApplicationContext(), arrReferenceList);

                recyclerView.setAdapter(adapter);

            } else if (result.equalsIgnoreCase("nointernet")) {
                // The slide-from-left animation is the reverse of the forward transitions used for
                // the submit and details screens.
                Intent intent = new Intent(getActivity().getApplicationContext(), NoInternetPage.class);
                getActivity().finish();
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);


            } else if (result.equalsIgnoreCase("nodata")) {
                // Only the empty-state layout changes, and the grid keeps whatever adapter it
                // already had.
                llnodata.setVisibility(View.VISIBLE);


            } else if (result.equalsIgnoreCase("catch")) {
                // The host is finished before the dashboard starts, as in the other failure
                // branch.
                Toast.makeText(getActivity().getApplicationContext(), "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity().getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                getActivity().finish();
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }


    /**
     * An inner class rather than a static one, so onClick can reach getActivity() and the
     * fragment's static list. The whole row view listens for clicks.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView tvmonth,tvday,tvcount;


        public RecyclerViewHolder(View view)
        {
            super(view);
            view.setOnClickListener(this);
            tvmonth = view.findViewById(R.id.tvmonth);
            tvday = view.findViewById(R.id.tvday);
            tvcount = view.findViewById(R.id.tvcount);
        }

        @Override
        public void onClick(View view)
        {
            // getLayoutPosition indexes the static list. The date goes both into the intent extra
            // and into DbConnection.strselectdate, so the next screen can read it either way.
            Intent intent=new Intent(getActivity().getApplicationContext(), KilometerExpenseDatewiseDetails.class);
            intent.putExtra("arrayListDateSelect",arrReferenceList.get(getLayoutPosition()).getcDATE());
            DbConnection.strselectdate=arrReferenceList.get(getLayoutPosition()).getcDATE();
            getActivity().finish();
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


        }


    }

    /**
     * Binds each DateModel to the daterow layout. Its own arrReferenceList field shadows the
     * fragment's static one inside this class.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private Context context;
        LayoutInflater inflater;
        /**
         * The empty list is replaced at once by the constructor.
         */
        ArrayList<DateModel> arrReferenceList = new ArrayList<>();

        public RecyclerAdapter(final Context context, final ArrayList<DateModel> strarray)
        {
            this.context = context;
            this.arrReferenceList = strarray;
            // The inflater uses the context passed in, which is the application context.
            inflater = LayoutInflater.from(context);

        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = inflater.inflate(R.layout.daterow, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;
        }

        /**
         * Month and day get a leading space and the count view is always hidden. Only the month
         * background changes with the row's status.
         */
        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

            holder.tvmonth.setText(" " + arrReferenceList.get(position).getmONTH());
            holder.tvday.setText(" " + arrReferenceList.get(position).getdAY());
            holder.tvcount.setVisibility(View.GONE);

            // The match ignores case, so "pink" or "Yellow" are accepted. Any other status, for
            // example "GREEN", falls through to colorPrimaryDark.
            if(arrReferenceList.get(position).getsTATUS().equalsIgnoreCase("PINK")) {
                // mutate gives this row's background its own state before setTint, so other views
                // that use the same drawable keep their colour.
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.pink_700));
            }
            else if(arrReferenceList.get(position).getsTATUS().equalsIgnoreCase("YELLOW")) {
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.amber_500));
            }
            else{
                // The tint is set on every bind, so a recycled row never keeps the colour of the
                // date it showed before.
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.colorPrimaryDark));

            }


        }

        @Override
        public int getItemCount()
        {
            // An empty list gives zero rows and an empty grid.
            return arrReferenceList.size();
        }
    }


}
