/*
 * Shows a bottom-sheet fragment that lists tour records from the server and lets the user create a
 * new tour with a name and a from/to date range. When the view is created, MyLeavAsync downloads
 * the list as JSON and Gson turns it into TourModel objects, which RecyclerAdapter binds to the
 * recycler view. Tapping a row puts that tour's id and name into static DbConnection fields and
 * opens TourDateWise. The floating add button opens a BottomSheetDialog whose date fields open
 * DatePickerDialogs, and its add button runs AddTourMaster, which reruns MyLeavAsync on any result
 * other than its failure codes. Both tasks return a status string that onPostExecute maps to a
 * screen change or a toast.
 */
package com.Ralviro.HRMS.Fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Activity.NewDashBoard;
import com.Ralviro.HRMS.Activity.NoInternetPage;
import com.Ralviro.HRMS.Activity.TourDateWise;
import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.TourModel;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TourExpense extends BottomSheetDialogFragment {
    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Each instance keeps its own list; the adapter binds this same list and the row
     * click handler reads from it by position.
     */
    private ArrayList<TourModel> arrReferenceList = new ArrayList<TourModel>();
    private ProgressBar progressBar;
    LinearLayout llnodata,llnodata1;

    ClsWebConnection oClsServerConn = new ClsWebConnection();

    final Calendar cal2 = Calendar.getInstance();
    final Calendar cal3 = Calendar.getInstance();
    final Calendar c = Calendar.getInstance();

    long minDate = 15;
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Holds the add-tour dialog while it is open. showBottomSheetDialog builds a new one on every
     * add tap, and the dismiss listener sets this field back to null.
     */
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * These three listeners only copy the picked year, 0-based month and day into the matching p
     * fields. selectFromDate and selectToDate pass their own listeners to the pickers they open.
     */
    private DatePickerDialog.OnDateSetListener pDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int nYear, int nMonth,
                                      int nDoM) {
                    pYear = nYear;
                    pMonth = nMonth;
                    pDay = nDoM;
                }
            };

    private DatePickerDialog.OnDateSetListener pDateSetListener1 =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int nYear, int nMonth,
                                      int nDoM) {
                    pYear1 = nYear;
                    pMonth1 = nMonth;
                    pDay1 = nDoM;
                }
            };

    private DatePickerDialog.OnDateSetListener pDateSetListener2 =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int nYear, int nMonth,
                                      int nDoM) {
                    pYear2 = nYear;
                    pMonth2 = nMonth;
                    pDay2 = nDoM;
                }
            };

    Date minDate1;
    FloatingActionButton btnapply;
    Toolbar toolbar;
    Spinner spinner_project;
    TabItem tabapprove, tabrequest;
    LinearLayout llLeaveApprove, llLeaveReq;
    private int pYear, pMonth, pDay, pYear1, pMonth1, pDay1, pYear2,
            pMonth2, pDay2;
    TextView tvtoolbardetails;
    TextView tvFromDate, tvtodate;
    /**
     * Filled from the tour-name field when the add button is tapped, then passed to AddTourMaster
     * as its second parameter.
     */
    String strselectedtourid = "";
    String strselectedtourname = "";
    String strFromDate = "";
    String strToDate = "";

    RecyclerView rvleaveaccept, rvleavereq;
    DbConnection oDb;
    ProgressDialog dialog;
    private int animation_type = 2;
    DatePicker view;
    String Status="";
    String strDatais="";

    private ArrayList<String> arrayEmployeeId = new ArrayList<String>();
    private ArrayList<String> arrayEmployeeName = new ArrayList<String>();
    private Calendar cal;
    /**
     * Today's date, taken when the view is created. mMonth is 1-based, so the pickers pass mMonth
     * - 1 back to DatePickerDialog. For example, in March Calendar.MONTH is 2, mMonth becomes 3,
     * and the picker gets 2 again.
     */
    int mYear, mMonth, mDay;

    private String mParam1;
    private String mParam2;
    static final int DATE_DIALOG_ID = 1;
    private String previousday;
    private String nextday;
    static final int DATE_DIALOG_ID1 = 2;
    static final int DATE_DIALOG_ID3 = 3;

    public static TourExpense newInstance(String param1, String param2) {
        TourExpense fragment = new TourExpense();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TourExpense() {
        // Required empty public constructor
    }

    /**
     * With no argument Bundle, mParam1 and mParam2 stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Highest adapter position animated so far. It starts at -1 so that position 0 passes the
     * check in setAnimation.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;
    private BottomSheetBehavior mBehavior;
    private View bottom_sheet;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tour_expense, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        // Calendar months are 0-based, so one is added here to store a 1-based month.
        mMonth = cal.get(Calendar.MONTH) + 1;
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        llnodata = (LinearLayout) view.findViewById(R.id.llnodata);
        rvleavereq = (RecyclerView) view.findViewById(R.id.rvleavereq);
        bottom_sheet = view.findViewById(R.id.bottom_sheet);
        llLeaveReq = (LinearLayout) view.findViewById(R.id.llLeaveReq);

        // A GridLayoutManager with span count 1 lays rows out as a single column. It fits the
        // LinearLayoutManager variable because GridLayoutManager extends that class.
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1);
        rvleavereq.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));


        // The load has to start after progressBar, rvleavereq, llnodata and llLeaveReq are bound
        // above, because the task's onPreExecute and onPostExecute use them.
        new MyLeavAsync().execute();

        // Must run before the add button can be tapped, since showBottomSheetDialog reads
        // mBehavior.
        initComponent();

        FloatingActionButton fab_add = (FloatingActionButton) view.findViewById(R.id.fab_add);
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialog();
            }
        });


        return view;
    }

    /**
     * BottomSheetBehavior.from throws IllegalArgumentException unless bottom_sheet is a
     * CoordinatorLayout child that carries a BottomSheetBehavior.
     */
    private void initComponent() {
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

    }

    /**
     * Collapses the in-layout sheet if it is expanded, then inflates a fresh dialogtourmaster view
     * on every call. It rebinds tvFromDate and tvtodate, so the date helpers always write into the
     * newest dialog's fields.
     */
    private void showBottomSheetDialog() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        }

        View view = getLayoutInflater().inflate(R.layout.dialogtourmaster, null);
        TextInputEditText etTour = (TextInputEditText) view.findViewById(R.id.etTour);
        tvtodate = (TextView) view.findViewById(R.id.tvtoDate);
        tvFromDate = (TextView) view.findViewById(R.id.tvFromDate);
        TextView tvName = (TextView) view.findViewById(R.id.name);
        tvName.setText("Schedule Tour");

        tvtodate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting only on ACTION_UP means one tap opens one picker, not one for each down
                // or move event. Returning false leaves the event to the view's normal handling.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // While the from field still reads "From Date", no start date has been picked, so
                // this text comparison is what blocks the to-date picker.
                if (!tvFromDate.getText().toString().equalsIgnoreCase("From Date")) {
                    selectToDate();
                } else {
                    Toast.makeText(getActivity(), "Select first from date", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });


        tvFromDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                selectFromDate();
                return false;
            }
        });


        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() only hides the window and does not dismiss it, so the dismiss listener
                // does not run and mBottomSheetDialog keeps its reference.
                mBottomSheetDialog.hide();
            }
        });

        view.findViewById(R.id.btnAddTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strselectedtourname = etTour.getText().toString();
                if (!strselectedtourname.equalsIgnoreCase("")) {
                    // Checks run in this order: an empty name gets a toast; a name of 30
                    // characters or fewer with no from date gets a toast; a name of 30 or fewer
                    // with a from date is submitted; a longer name gets a toast. A 31-character
                    // name with no from date therefore reports the length, not the date.
                    if (strselectedtourname.length() <= 30 && tvFromDate.getText().toString().equalsIgnoreCase("From Date")) {
                        Toast.makeText(getActivity(), "Select first from date", Toast.LENGTH_SHORT).show();
                    } else if (strselectedtourname.length() <= 30) {
                        // Parameter order matches AddTourMaster's param[0] to param[3]. The dates
                        // go out as displayed, as day/month/year text without zero padding, as the
                        // populate methods write them.
                        new AddTourMaster().execute(DbConnection.strUserID, strselectedtourname, tvFromDate.getText().toString(),
                                tvtodate.getText().toString());
                    } else {
                        Toast.makeText(getActivity(), "Not more than 30 character's", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Enter Tourname", Toast.LENGTH_SHORT).show();
                }
                // This runs on every branch, including the validation toasts, so the dialog closes
                // either way. cancel() dismisses, which fires the listener that nulls
                // mBottomSheetDialog.
                mBottomSheetDialog.cancel();
            }
        });


        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        mBottomSheetDialog.setContentView(view);
        // FLAG_TRANSLUCENT_STATUS is applied only on API 21 or later.
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Back presses and outside taps cannot close the sheet, so only the close and add buttons
        // end it.
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.show();

        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Opens a picker set to today. On a pick it passes monthOfYear + 1 to populateSetFromDate,
     * because DatePicker months are 0-based. The minimum date is applied after show(). If that
     * step throws, for example on an empty arrexpday list or non-numeric text, the exception is
     * only logged and the already-open picker has no lower bound.
     */
    public void selectFromDate() {

        try {
            DatePickerDialog frmdate = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            populateSetFromDate(year, monthOfYear + 1, dayOfMonth);
                        }
                    }, mYear, mMonth - 1, mDay);
            frmdate.show();
            // Earliest selectable date lies the allowed number of tour days before today
            long tourapply = Long.valueOf(DbConnection.arrexpday.get(0).getTour());
            // tourapply is a long, so the product is computed in long and does not overflow int.
            // For example, a value of 7 gives 7 × 86,400,000 = 604,800,000 ms, and the minimum
            // becomes now minus that.
            long daysOffset = (tourapply * 24 * 60 * 60 * 1000);
            frmdate.getDatePicker().setMinDate(System.currentTimeMillis() - daysOffset);
        } catch (Exception ex) {
            Log.d("exception", ex.toString());
            ex.printStackTrace();
        }

    }

    /**
     * Copies the same date into the to-field as well, so a one-day tour needs only one pick and
     * the to-date starts equal to the new from-date.
     */
    public void populateSetFromDate(int year, int month, int day) {
        tvFromDate.setText(day + "/" + month + "/" + year);
        tvtodate.setText(day + "/" + month + "/" + year);
    }

    public void selectToDate() {

        // Falls back to now if parsing fails, for example while the from field still holds its
        // placeholder text.
        Date minDate = new Date();
        String strFromDate = tvFromDate.getText().toString();
        if (strFromDate != null) {
            try {
                // SimpleDateFormat is lenient by default, so the unpadded day/month/year text
                // written by populateSetFromDate still parses. The result is midnight of that day
                // in the default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                minDate = sdf.parse(strFromDate);
            } catch (Exception e) {

            }
            DatePickerDialog frmdate = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            populateSetToDate(year, monthOfYear + 1, dayOfMonth);
                        }
                    }, mYear, mMonth - 1, mDay);
            frmdate.show();
            // Uses the parsed from-date as the picker's minimum, so no to-date earlier than the
            // from-date can be chosen.
            frmdate.getDatePicker().setMinDate(minDate.getTime());
        } else {
            Toast.makeText(getActivity(), "Please select from date first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * month arrives already 1-based from the listener in selectToDate.
     */
    public void populateSetToDate(int year, int month, int day) {
        tvtodate.setText(day + "/" + month + "/" + year);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Passes the position to ItemAnimation while on_attach is true and -1 otherwise.
            // on_attach is never changed in this class.
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * A non-static inner class, so onClick can reach the fragment's arrReferenceList and
     * getActivity().
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView description;
        public TextView name;
        public TextView tvstatuss;
        public TextView tvdate;
        ImageView imageemp;

        LinearLayout lyt_parent;

        public RecyclerViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            name = (TextView) v.findViewById(R.id.name);
            tvstatuss = (TextView) v.findViewById(R.id.tvstatuss);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            description = (TextView) v.findViewById(R.id.description);
            imageemp = (ImageView) v.findViewById(R.id.imageemp);
            tvdate = (TextView) v.findViewById(R.id.tvdate);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity().getApplicationContext(), TourDateWise.class);
            // getLayoutPosition indexes the fragment's list. After a successful load this is the
            // same list object the adapter binds, so the index matches the tapped row. The
            // selection is passed through static DbConnection fields instead of intent extras.
            DbConnection.strTourId = arrReferenceList.get(getLayoutPosition()).getTourid();
            DbConnection.strTourname = arrReferenceList.get(getLayoutPosition()).getTourname();
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }

    }


    /**
     * Keeps a reference to the list it is given rather than a copy. setAnimation reads the
     * fragment's animation_type, not this field; both hold the same value because the constructor
     * receives the fragment's field.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private int animation_type = 0;
        private Context context;
        ArrayList<TourModel> arrReferenceList1 = new ArrayList<>();
        LayoutInflater inflater;


        public RecyclerAdapter(Context context, ArrayList<TourModel> arrReferenceList, int animation_type) {
            this.context = context;
            arrReferenceList1 = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = inflater.inflate(R.layout.rowtourlist, viewGroup, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            holder.name.setText(arrReferenceList1.get(position).getTourname());
            // Builds "Amount : ", then the R.string.Rs resource text, a space, and the model's
            // amount.
            holder.description.setText(String.valueOf("Amount : " + getActivity().getApplicationContext().getResources().getString(R.string.Rs) + " " + arrReferenceList1.get(position).getaMOUNT()));
            holder.tvstatuss.setVisibility(View.VISIBLE);

            holder.tvstatuss.setText("From : " + arrReferenceList1.get(position).getFromdate());
            holder.tvdate.setText("To : " + arrReferenceList1.get(position).getTodate());

            setAnimation(holder.itemView, position);

        }

        @Override
        public int getItemCount() {
            return arrReferenceList1.size();
        }

    }


    /**
     * doInBackground returns one of "true", "nodata", "nointernet" or "catch", and onPostExecute
     * maps each to a screen state.
     */
    private class MyLeavAsync extends AsyncTask<String, String, String> {
        private ArrayList<TourModel> loadedList;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Cleared before the request so that a failed load does not leave stale rows in the
            // list.
            arrReferenceList.clear();
            // The adapter is null on the first load. On later loads, notifying it after the clear
            // stops the recycler from showing rows that are no longer in the list.
            if (rvleavereq.getAdapter() != null) {
                rvleavereq.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        protected String doInBackground(String... param) {

            String strResult;
            ClsWebConnection oConn = new ClsWebConnection();
            try {
                // If the fragment is detached, getActivity() is null here and the resulting
                // NullPointerException is caught as "catch". onPostExecute then returns early
                // because getActivity() is still null.
                if (InternetConnection.checkConnection(getActivity().getApplicationContext())) {
                    String strList = oConn.FunGetTourMaster(DbConnection.strCompID, DbConnection.strUserID);
                    // Only the exact text "[]" counts as empty; any other response goes to Gson.
                    if (strList.equalsIgnoreCase("[]")) {
                        strResult = "nodata";
                    } else {
                        Gson gson = new Gson();
                        final Type listType = new TypeToken<List<TourModel>>() {
                        }.getType();
                        // The list reference is replaced in onPostExecute, so an adapter built from
                        // an earlier load keeps the old list. A new adapter is created on every
                        // success for this reason.
                        loadedList = gson.fromJson(strList, listType);
                        strResult = "true";
                    }

                } else {
                    strResult = "nointernet";
                }

            } catch (
                    Exception ex) {
                ex.printStackTrace();
                strResult = "catch";
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String this_result) {
            progressBar.setVisibility(View.GONE);
            // Every branch below needs the host activity, so once the progress bar is hidden
            // nothing more is done when the fragment is detached.
            if (getActivity() == null) {
                return;
            }
            if (this_result.equalsIgnoreCase("true")) {
                // The fragment's field and the new adapter share loadedList, which keeps row
                // clicks and bound rows indexed the same way.
                arrReferenceList = loadedList;
                RecyclerAdapter adapter = new RecyclerAdapter(getActivity().getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                llnodata.setVisibility(View.GONE);
                rvleavereq.setVisibility(View.VISIBLE);
                llLeaveReq.setVisibility(View.VISIBLE);
            } else if (this_result.equalsIgnoreCase("nointernet")) {
                // Finishes the host activity and opens NoInternetPage, using the reverse slide
                // animation.
                Intent intent = new Intent(getActivity().getApplicationContext(), NoInternetPage.class);
                getActivity().finish();
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (this_result.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llLeaveReq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (this_result.equalsIgnoreCase("catch")) {
                // Returns to NewDashBoard with the extra "commingdash" set to "crash" and finishes
                // the current activity.
                Intent intent = new Intent(getActivity(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                getActivity().finish();
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }

    }


    /**
     * Expects four parameters in this order: user id, tour name, from-date text and to-date text.
     */
    private class AddTourMaster extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... param) {
            String strResult;
            ClsWebConnection oConn = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(getActivity().getApplicationContext())) {
                    strResult = oConn.FunSetTourMaster(DbConnection.strCompID, param[0], param[1], param[2], param[3]);
                    // "NA" and an empty reply both become "CATCH". "true" and "false" are
                    // case-normalized, and any other reply passes through unchanged, so
                    // onPostExecute treats it as success.
                    if (strResult.equalsIgnoreCase("NA") || strResult.equalsIgnoreCase("")) {
                        strResult = "CATCH";
                    } else {
                        if (strResult.equalsIgnoreCase("true")) {
                            strResult = "True";
                        } else if (strResult.equalsIgnoreCase("false")) {
                            strResult = "False";
                        }

                    }
                } else {
                    strResult = "NO_INTERNET";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                strResult = "CATCH";
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            progressBar.setVisibility(View.INVISIBLE);
            if (getActivity() == null) {
                return;
            }
            // Finishes the host activity and returns to NewDashBoard, then shows the error toast.
            if (strResult.equalsIgnoreCase("CATCH")) {
                Intent intent = new Intent(getActivity(), NewDashBoard.class);
                getActivity().finish();
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
            } else if (strResult.equalsIgnoreCase("NO_INTERNET")) {
                Toast.makeText(getActivity(), "Internet not connected", Toast.LENGTH_SHORT).show();
            } else if (strResult.equalsIgnoreCase("FALSE")) {
                Toast.makeText(getActivity(), "Could not added tour expense master. Try again later", Toast.LENGTH_SHORT).show();
            } else {
                // Reloads the list. MyLeavAsync clears the current rows in onPreExecute before
                // fetching again.
                new MyLeavAsync().execute();
                Toast.makeText(getActivity(), "Tour expense master added Successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
