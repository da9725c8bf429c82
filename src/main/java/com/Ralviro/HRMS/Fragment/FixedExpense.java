/*
 * Loads a list of DateModel entries for the current company and user from the web service on a
 * background task and shows them as a three-column grid of month/day tiles. The tiles are tinted
 * by status. Tapping a tile opens FixedExpenseDatewiseDetails for that date. A floating button
 * expands three sub-buttons, and each one stores a different mode string in DbConnection.strMode
 * before opening FixedExpenseSubmit. The parsed list is kept in a static field that the background
 * task writes, the adapter displays and the row click handler reads by position. Every navigation
 * finishes the hosting activity before starting the next one.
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
import android.widget.Button;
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

import com.Ralviro.HRMS.Activity.FixedExpenseDatewiseDetails;
import com.Ralviro.HRMS.Activity.FixedExpenseMonthEndDates;
import com.Ralviro.HRMS.Activity.FixedExpenseSubmit;
import com.Ralviro.HRMS.Activity.NewDashBoard;
import com.Ralviro.HRMS.Activity.NoInternetPage;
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

public class FixedExpense extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Button btnmonthend;
    private String mParam1;
    private String mParam2;
    FloatingActionButton fab_add;
    private RecyclerView recyclerView;
    ClsWebConnection oClsWeb = new ClsWebConnection();
    ArrayList<DateModel> arrSortMember;
    /**
     * Static, so it outlives this fragment instance. The background task replaces it wholesale
     * with the parsed result, and RecyclerViewHolder.onClick indexes into it with the tapped row's
     * position.
     */
    private static ArrayList<DateModel> arrReferenceList = new ArrayList<>();
    ImageView img_noData;
    public static final int MULTIPLE_PERMISSIONS = 10;
    private SearchView.OnQueryTextListener queryTextListener;
    private boolean isSorted = false;
    String strProfileid="";
    String strHeader="";
    private View parent_view;
    private View back_drop;
    /**
     * Tracks whether the sub-button menu is expanded. It starts false, matching the hidden rows
     * and backdrop set up in onCreateView, and only toggleFabMode changes it.
     */
    private boolean rotate = false;
    private View lyt_mic;
    private View lytupdown;
    private View lyt_call;
    private ProgressBar progressBar;
    LinearLayout llnodata;
    Toolbar toolbar;
    TextView tvtoolbardetails;
    FloatingActionButton btnAddReference;
    MenuItem menuItem;

    public FixedExpense() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FixedExpense.
     */
    public static FixedExpense newInstance(String param1, String param2) {
        // Packing the strings into the arguments bundle rather than fields lets them survive
        // fragment recreation; onCreate copies them into mParam1 and mParam2.
        FixedExpense fragment = new FixedExpense();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built through the empty constructor without
        // newInstance, so both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_fixed_expense, container, false);
        btnmonthend=rootView.findViewById(R.id.btnmonthend);
        fab_add=rootView.findViewById(R.id.fab_add);
        recyclerView =  rootView.findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // Three tiles per row, each inflated from R.layout.daterow by the adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(6));
        arrSortMember =new ArrayList<>();


        llnodata=rootView.findViewById(R.id.llnodata);
        // The load starts while the view is still being built. Until onPostExecute sets an
        // adapter, the grid is empty and only the progress bar shows.
        new referenceAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        FloatingActionButton fab_mic = (FloatingActionButton) rootView.findViewById(R.id.fab_mic);
        FloatingActionButton fab_call = (FloatingActionButton) rootView.findViewById(R.id.fab_call);
        FloatingActionButton fabupdown = (FloatingActionButton) rootView.findViewById(R.id.fabupdown);
        // Same view id as the earlier lookup, so this rebinds the same button.
        fab_add = (FloatingActionButton) rootView.findViewById(R.id.fab_add);
        lyt_mic=rootView.findViewById(R.id.lyt_mic);
        lytupdown=rootView.findViewById(R.id.lytupdown);
        back_drop=rootView.findViewById(R.id.back_drop);
        lyt_call=rootView.findViewById(R.id.lyt_call);
        // All three sub-button rows are put into their hidden state first, so the first toggle
        // animates them in.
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
        // Tapping the dimmed backdrop collapses the menu. It passes fab_add so the rotation
        // animation runs on the main button, not on the backdrop.
        back_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMode(fab_add);
            }
        });
        fab_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three sub-buttons differ only in the mode string ("OUTSTATION", "UPDOWN",
                // "LOCAL") left in the shared static DbConnection.strMode before
                // FixedExpenseSubmit is opened.
                DbConnection.strMode ="OUTSTATION";
                Intent mainIntent = new Intent(getActivity().getApplicationContext(),FixedExpenseSubmit.class);
                // finish() only schedules the activity's destruction, so the same activity can
                // still start the intent and apply the slide transition right after.
                getActivity().finish();
                startActivity(mainIntent);
                (getActivity()).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        fabupdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DbConnection.strMode = "UPDOWN";
                Intent mainIntent = new Intent(getActivity().getApplicationContext(),FixedExpenseSubmit.class);
                getActivity().finish();
                startActivity(mainIntent);
                (getActivity()).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        fab_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DbConnection.strMode="LOCAL";
                Intent mainIntent = new Intent(getActivity().getApplicationContext(),FixedExpenseSubmit.class);
                getActivity().finish();
                startActivity(mainIntent);
                (getActivity()).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        btnmonthend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens FixedExpenseMonthEndDates with the same finish-and-slide pattern; no mode
                // is set on this path.
                Intent mainIntent = new Intent(getActivity().getApplicationContext(),FixedExpenseMonthEndDates.class);
                getActivity().finish();
                startActivity(mainIntent);
                (getActivity()).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        return rootView;
    }

    /**
     * rotateFab returns the new expanded state, which is stored back into rotate. True shows the
     * three rows and the backdrop; false hides them again. Each call therefore flips the menu.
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
    /**
     * Background load whose result is a status string: "true", "nodata", "nointernet" or "catch".
     * onPostExecute uses that string to choose what the UI shows or where it navigates.
     */
    private class referenceAsync extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner is visible for the whole
            // request.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWeb=new ClsWebConnection();
            try{
                // The connectivity check comes first; with no connection the service is never
                // called and "nointernet" is returned.
                if(InternetConnection.checkConnection(getActivity().getApplicationContext())==true) {
                    String json = oClsWeb.FunGetFixedExpenseDate(DbConnection.strCompID,DbConnection.strUserID);
                    // Either "[]" or "NA", in any letter case, counts as an empty result. Any
                    // other text is handed to Gson as a JSON array of DateModel.
                    if (!json.equalsIgnoreCase("[]") && !json.equalsIgnoreCase("NA")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<DateModel>>() {
                        }.getType();
                        // This runs on the worker thread and replaces the static list. The adapter
                        // is only created later in onPostExecute, so the grid never sees a
                        // half-filled list.
                        arrReferenceList = gson.fromJson(json, type);
                        return "true";
                    } else {
                        return "nodata";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception e){
                // Any exception, such as a failed request or malformed JSON, falls through to the
                // "catch" result below.
                e.printStackTrace();
            }
            return "catch";
        }

        @Override
        protected void onPostExecute(String strres) {
            // The fragment may have been detached while the request ran. Returning here keeps the
            // code from touching views or starting activities without a host.
            if (getActivity() == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            if(strres.equalsIgnoreCase("true")) {
                llnodata.setVisibility(View.GONE);
                // The adapter keeps the very list reference held in the static field, so adapter
                // positions match the indexes RecyclerViewHolder.onClick uses.
                RecyclerAdapter adapter = new RecyclerAdapter(getActivity().getApplicationContext(), arrReferenceList);
                recyclerView.setAdapter(adapter);
            }
            else if(strres.equalsIgnoreCase("nointernet")){
                Intent mainIntent = new Intent(getActivity().getApplicationContext(),NoInternetPage.class);
                getActivity().finish();
                startActivity(mainIntent);
                (getActivity()).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
            else if(strres.equalsIgnoreCase("nodata")){
                // Only the placeholder is shown; on first load the grid has no adapter, so it
                // stays empty.
                llnodata.setVisibility(View.VISIBLE);

            }
            else if(strres.equalsIgnoreCase("catch")){
                // On failure the user sees a toast and is sent to NewDashBoard with the extra
                // "commingdash" set to "crash".
                Toast.makeText(getActivity().getApplicationContext(), "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent mainIntent = new Intent(getActivity().getApplicationContext(),NewDashBoard.class);
                mainIntent.putExtra("commingdash","crash");
                getActivity().finish();
                startActivity(mainIntent);
                (getActivity()).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    /**
     * The whole row view is the click target, so a tap anywhere on a tile opens that date.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvmonth, tvday,tvcount;

        public RecyclerViewHolder(View convertView) {
            super(convertView);
            convertView.setOnClickListener(this);
            tvmonth = (TextView) convertView.findViewById(R.id.tvmonth);
            tvday = (TextView) convertView.findViewById(R.id.tvday);
            tvcount=(TextView)convertView.findViewById(R.id.tvcount);

        }
        @Override
        public void onClick(View v) {
            Intent mainIntent = new Intent(getActivity().getApplicationContext(),FixedExpenseDatewiseDetails.class);
            // getLayoutPosition picks the entry from the static list. Its date goes both into the
            // intent extra and into the shared DbConnection.strselectdate.
            mainIntent.putExtra("arrayListDateSelect", arrReferenceList.get(getLayoutPosition()).getcDATE());
            DbConnection.strselectdate=arrReferenceList.get(getLayoutPosition()).getcDATE();
            getActivity().finish();
            startActivity(mainIntent);
            (getActivity()).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        /**
         * This field shadows the outer static list of the same name. Its initial empty list is
         * replaced by the constructor argument.
         */
        ArrayList<DateModel> arrReferenceList = new ArrayList<>();
        private Context context;
        LayoutInflater inflater;

        public RecyclerAdapter(Context context, ArrayList<DateModel> arrResource) {
            this.context = context;
            this.arrReferenceList = arrResource;
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.daterow, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, int position) {
            // A single space is prepended to both the month and the day text.
            holder.tvmonth.setText(" " + arrReferenceList.get(position).getmONTH());
            holder.tvday.setText( " " + arrReferenceList.get(position).getdAY());
            // The count text is hidden on every tile.
            holder.tvcount.setVisibility(View.GONE);

            // Tint the month background by the date's status
            if(arrReferenceList.get(position).getsTATUS().equalsIgnoreCase("PINK")){
                // mutate() gives this tile its own drawable state, so the tint does not spread to
                // other tiles sharing the background. For example, a status of "pink" or "PINK"
                // gives pink_700, "Yellow" gives amber_500, and any other value gives
                // colorPrimaryDark.
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.pink_700));
            }else if(arrReferenceList.get(position).getsTATUS().equalsIgnoreCase("YELLOW")){
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.amber_500));
            }else{
                holder.tvmonth.getBackground().mutate().setTint(getResources().getColor(R.color.colorPrimaryDark));
            }


        }

        @Override
        public int getItemCount() {
            // This is the size of the list passed to the constructor, which is the one the static
            // field held when the adapter was built.
            return arrReferenceList.size();
        }
    }
}
