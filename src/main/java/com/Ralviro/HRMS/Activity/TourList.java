/*
 * Shows the signed-in user's tours in a list fetched from a web service, and lets the user add a
 * tour through a bottom-sheet form. On creation MyLeavAsync fetches the tour JSON for the company
 * and user ids held in static DbConnection fields, parses it with Gson into arrReferenceList and
 * binds a RecyclerAdapter. An empty result shows a no-data layout, no connectivity opens
 * NoInternetPage, and an exception returns to NewDashBoard. The floating button opens the sheet,
 * whose dates are filled through two DatePickerDialogs; submitting runs AddTourMaster, which on
 * success starts MyLeavAsync again to reload the list. Tapping a row writes the tour id and name
 * into static DbConnection fields before opening TourDateWise.
 */
package com.Ralviro.HRMS.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.Ralviro.HRMS.Model.TourModel;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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

public class TourList extends AppCompatActivity {
    Toolbar toolbar;
    FloatingActionButton btnapply;
   TabItem tabrequest,tabapprove;
    RecyclerView rvleavereq, rvleaveaccept;
    private ProgressBar progressBar;
    Spinner spinner_project;
    TextView tvFromDate, tvtodate;
    TextView tvtoolbardetails;
    ProgressDialog dialog;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    LinearLayout llnodata,llnodata1;
    final Calendar c = Calendar.getInstance();
    int mYear;
    int mMonth;
    int mDay;
    DatePicker view;
    LinearLayout llLeaveApprove,llLeaveReq;
    private ArrayList<TourModel> arrReferenceList = new ArrayList<TourModel>();
    ClsWebConnection oClsServerConn = new ClsWebConnection();
    private Calendar cal;
    final Calendar cal2 = Calendar.getInstance();
    final Calendar cal3 = Calendar.getInstance();
    Date minDate1;
    long minDate=15;
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID1 = 2;
    static final int DATE_DIALOG_ID3 = 3;
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    DbConnection oDb;
    private int pYear,pYear1,pYear2;
    private int pMonth ,pMonth1,pMonth2;
    private int pDay ,pDay1,pDay2;
    private String nextday,previousday;

    private DatePickerDialog.OnDateSetListener pDateSetListener = new
            DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    pYear = year;
                    pMonth = monthOfYear ;
                    pDay = dayOfMonth;
                }
            };
    private DatePickerDialog.OnDateSetListener pDateSetListener1 = new
            DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    pYear1 = year;
                    pMonth1 = monthOfYear ;
                    pDay1 = dayOfMonth;
                }
            };
    private DatePickerDialog.OnDateSetListener pDateSetListener2 = new
            DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    pYear2 = year;
                    pMonth2 = monthOfYear ;
                    pDay2 = dayOfMonth;
                }
            };

    String strselectedtourid = "";
    /**
     * Holds the tour name typed in the sheet, read when the add button is pressed and passed on to
     * AddTourMaster.
     */
    String strselectedtourname = "";
    String strFromDate = "";
    String strToDate = "";
    /**
     * Animation style handed to ItemAnimation.animate. setAnimation is an outer method, so it
     * reads this field rather than the adapter's own copy.
     */
    private int animation_type = 2;
    String Status = "";
    String strDatais = "";
    private ArrayList<String> arrayEmployeeId = new ArrayList<String>();
    private ArrayList<String> arrayEmployeeName = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_list);
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);
        cal = Calendar.getInstance();
        // mMonth is stored 1-based, so both pickers pass mMonth - 1 back to the 0-based
        // DatePickerDialog. In March, for example, Calendar.MONTH is 2, mMonth is 3, and the
        // picker opens at index 2. These values are taken once here, so the pickers open on the
        // day this screen was created.
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH) + 1;
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        llnodata = findViewById(R.id.llnodata);
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        rvleavereq = findViewById(R.id.rvleavereq);
        llLeaveReq = findViewById(R.id.llLeaveReq);
        setSupportActionBar(toolbar);
        tvtoolbardetails.setText(" Schedule Tour");

        // A grid with a span of 1 and vertical orientation lays the tours out as a single-column
        // list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        ((GridLayoutManager) mLayoutManager).setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        // onPostExecute is posted to the main thread, so it runs after onCreate returns, when
        // every view looked up here is already set.
        new MyLeavAsync().execute();

        // This must run before the button can be tapped, because showBottomSheetDialog reads
        // mBehavior.
        initComponent();
        FloatingActionButton fab = findViewById(R.id.fab_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog();
            }
        });
    }

    private void initComponent() {
        bottom_sheet = findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from throws if the view's CoordinatorLayout parameters do not carry
        // a BottomSheetBehavior.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
    }

    private void showBottomSheetDialog() {
        // Collapses the sheet embedded in the activity layout before the separate dialog sheet is
        // shown over it.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // A fresh layout is inflated on each open, and tvtodate and tvFromDate are rebound to it,
        // so the populate methods write into whichever sheet was opened last.
        View view = getLayoutInflater().inflate(R.layout.dialogtourmaster, null);
        final TextInputEditText etTour = view.findViewById(R.id.etTour);
        tvtodate = view.findViewById(R.id.tvtoDate);
        tvFromDate = view.findViewById(R.id.tvFromDate);
        TextView name = view.findViewById(R.id.name);
        name.setText("Schedule Tour");
        tvtodate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP opens a picker, so one tap opens one dialog instead of one on
                // down and another on up. Returning false leaves the touch unconsumed.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // The from field counts as unset while its text still equals "From Date". After a
                // pick it holds day/month/year without padding.
                if (!tvFromDate.getText().toString().equalsIgnoreCase("From Date")) {
                    selectToDate();
                } else {
                    Toast.makeText(TourList.this, "Select first from date", Toast.LENGTH_SHORT).show();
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
            public void onClick(View view) {
                // hide() keeps the dialog object and does not fire the dismiss listener, so
                // mBottomSheetDialog stays non-null after closing this way.
                mBottomSheetDialog.hide();
            }
        });

        view.findViewById(R.id.btnAddTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strselectedtourname = etTour.getText().toString();
                if (!strselectedtourname.equalsIgnoreCase("")) {
                    // The checks run in order: non-empty name, then length, then from date. A
                    // 31-character name with no date fails the length test in both branches and
                    // shows the length toast, not the date toast.
                    if (strselectedtourname.length() <= 30 && tvFromDate.getText().toString().equalsIgnoreCase("From Date")) {
                        Toast.makeText(getApplicationContext(), "Select first from date", Toast.LENGTH_SHORT).show();
                    } else if (strselectedtourname.length() <= 30) {
                        // The arguments become params[0] to params[3] in AddTourMaster: user id,
                        // name, from text, to text. The to text equals the from text unless the
                        // user picked a separate to date.
                        new AddTourMaster().execute(DbConnection.strUserID, strselectedtourname, tvFromDate.getText().toString(), tvtodate.getText().toString());
                    } else {
                        Toast.makeText(getApplicationContext(), "Not more than 30 character's", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Tourname", Toast.LENGTH_SHORT).show();
                }
                // Runs after every branch, so the sheet closes whether or not a tour was
                // submitted.
                mBottomSheetDialog.cancel();
            }
        });
        // The click listeners above read mBottomSheetDialog only when clicked, so they see this
        // instance even though it is created after they are set.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // With this set, an outside touch and the back key leave the sheet open; only the close
        // button and the add button close it.
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.show();
        // cancel() also ends in a dismiss, so after a submit the field becomes null and the next
        // open builds a new dialog.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
            }
        });
    }

    public void selectFromDate() {
        try {
            // The listener converts the picker's 0-based month to the 1-based month shown in the
            // text fields.
            DatePickerDialog mDatePicker = new DatePickerDialog(TourList.this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                    populateSetFromDate(selectedyear, (selectedmonth + 1), selectedday);
                }
            }, mYear, mMonth - 1, mDay);
            mDatePicker.show();
            // Earliest selectable date is 60 days back
            mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 60L * 24 * 3600 * 1000);
        } catch (Exception e) {
            Log.d("exception", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * For day 5 of month 3 the text begins "5/3/". The to date is overwritten with the same value,
     * so a one-day tour needs no second pick, and choosing a new from date resets any earlier to
     * date.
     */
    public void populateSetFromDate(int year, int month, int day) {
        tvFromDate.setText(day + "/" + month + "/" + year);
        tvtodate.setText(day + "/" + month + "/" + year);
    }

    public void selectToDate() {
        // Defaults to the current moment, which becomes the minimum selectable date if the from
        // text cannot be parsed.
        final Date[] date1 = {new Date()};
        String dynamicDate = tvFromDate.getText().toString();
        if (dynamicDate == null) {
            Toast.makeText(getApplicationContext(), "Please select from date first", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Although the pattern is dd/MM, SimpleDateFormat parses single-digit fields such
                // as "5/3/..." when parsing numbers separated by slashes.
                SimpleDateFormat formatter4 = new SimpleDateFormat("dd/MM/yyyy");
                date1[0] = formatter4.parse(dynamicDate);
            } catch (Exception exception) {
            }
            DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                    populateSetToDate(selectedyear, (selectedmonth + 1), selectedday);
                }
            }, mYear, mMonth - 1, mDay);
            mDatePicker.show();
            // The minimum is the parsed from date at local midnight, so the to date cannot come
            // before the from date.
            mDatePicker.getDatePicker().setMinDate(date1[0].getTime());
        }
    }

    public void populateSetToDate(int year, int month, int day) {
        // Only the to field changes; the from date stays as chosen.
        tvtodate.setText(day + "/" + month + "/" + year);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Passes the position while on_attach is true and -1 otherwise, together with the
            // outer animation_type.
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    private int lastPosition = -1;
    private boolean on_attach = true;

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity; the dashboard is then started with a
        // left-slide transition.
        super.onBackPressed();
        Intent in = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(in);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key here and returns true, so the default key handling does not run a
        // second back action.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Non-static so the click handler can read the activity's arrReferenceList and call
     * startActivity.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, tvstatuss, description, tvdate;
        LinearLayout lyt_parent;
        ImageView imageemp;

        public RecyclerViewHolder(View view) {
            super(view);
            // The whole row is the click target.
            view.setOnClickListener(this);
            name = (TextView) view.findViewById(R.id.name);
            tvstatuss = (TextView) view.findViewById(R.id.tvstatuss);
            lyt_parent = (LinearLayout) view.findViewById(R.id.lyt_parent);
            description = (TextView) view.findViewById(R.id.description);
            imageemp = (ImageView) view.findViewById(R.id.imageemp);
            tvdate = (TextView) view.findViewById(R.id.tvdate);
        }

        @Override
        public void onClick(View view) {
            Intent in = new Intent(getApplicationContext(), TourDateWise.class);
            // getLayoutPosition() indexes the activity's list. The tour is passed on through
            // static DbConnection fields, set before startActivity, with no Intent extras.
            DbConnection.strTourId = arrReferenceList.get(getLayoutPosition()).getTourid();
            DbConnection.strTourname = arrReferenceList.get(getLayoutPosition()).getTourname();
            startActivity(in);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private int animation_type = 0;
        private Context context;
        LayoutInflater inflater;
        ArrayList<TourModel> arrReferenceList = new ArrayList<TourModel>();

        public RecyclerAdapter(Context context, ArrayList<TourModel> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.rowtourlist, viewGroup, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, int i) {
            recyclerViewHolder.name.setText(arrReferenceList.get(i).getTourname());
            // The amount line is prefixed with the R.string.Rs resource string and a space.
            recyclerViewHolder.description.setText("Amount : " + getApplicationContext().getResources().getString(R.string.Rs) + " " + arrReferenceList.get(i).getaMOUNT());
            recyclerViewHolder.tvstatuss.setVisibility(View.VISIBLE);
            recyclerViewHolder.tvstatuss.setText("From : " + arrReferenceList.get(i).getFromdate());
            recyclerViewHolder.tvdate.setText("To : " + arrReferenceList.get(i).getTodate());
            // Called on every bind; setAnimation decides whether this position still needs to
            // animate.
            setAnimation(recyclerViewHolder.itemView, i);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    private class MyLeavAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Empties the list on the main thread before the fetch; a successful fetch then
            // replaces the list object.
            arrReferenceList.clear();
        }

        protected String doInBackground(String... params) {
            ClsWebConnection oClsServerConn = new ClsWebConnection();
            String strResult = "false";
            String jsData = "";
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    jsData = oClsServerConn.FunGetTourMaster(DbConnection.strCompID, DbConnection.strUserID);
                    // Only the exact text "[]" counts as no data. If jsData is null, the call
                    // throws a NullPointerException, which the catch below turns into "catch".
                    if (jsData.equalsIgnoreCase("[]")) {

                        strResult = "nodata";
                    } else {
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<TourModel>>() {
                        }.getType();
                        // The list is replaced here by the list Gson builds, not filled in
                        // place. The adapter created in onPostExecute takes this same reference,
                        // so the row click handler, which reads the outer list, and the
                        // adapter index the same items.
                        arrReferenceList = gson.fromJson(jsData, type);
                        strResult = "true";
                    }
                } else {
                    strResult = "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a Gson parse error, maps to "catch", which sends the user
                // back to the dashboard.
                strResult = "catch";
            }
            return strResult;
        }


        @Override
        protected void onPostExecute(String strResult) {
            progressBar.setVisibility(View.GONE);
            if (strResult.equalsIgnoreCase("true")) {
                // A new adapter is built on each successful load, using the list reference Gson
                // produced.
                RecyclerAdapter mAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                llnodata.setVisibility(View.GONE);
                rvleavereq.setVisibility(View.VISIBLE);
                llLeaveReq.setVisibility(View.VISIBLE);

            } else if (strResult.equalsIgnoreCase("nointernet")) {
                // Finishes this screen and opens NoInternetPage with a left-slide transition.
                Intent in1 = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(in1);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (strResult.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llLeaveReq.setVisibility(View.GONE);
                // Hides both the list and its container and shows the no-data layout instead.
                llnodata.setVisibility(View.VISIBLE);
            } else if (strResult.equalsIgnoreCase("catch")) {
                Toast.makeText(TourList.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent in1 = new Intent(getApplicationContext(), NewDashBoard.class);
                // Marks the dashboard launch with "commingdash" set to "crash".
                in1.putExtra("commingdash", "crash");
                finish();
                startActivity(in1);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    //ADD
    private class AddTourMaster extends AsyncTask<String, String, String> {
        /**
         * Shows the progress bar while the new tour is sent.
         */
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... params) {
            ClsWebConnection connection = new ClsWebConnection();
            String strResult = "";
            try {
                if (InternetConnection.checkConnection(getApplicationContext().getApplicationContext())) {
                    // The company id is placed before the four values taken from the sheet, in the
                    // order they were passed to execute.
                    strResult = connection.FunSetTourMaster(DbConnection.strCompID, params[0], params[1], params[2], params[3]);
                    if (strResult.equalsIgnoreCase("NA") || strResult.equalsIgnoreCase("")) {
                        if (strResult.equalsIgnoreCase("true")) {
                            strResult = "True";
                        } else if (strResult.equalsIgnoreCase("false")) {
                            strResult = "False";
                        } else {
                            strResult = "CATCH";
                        }
                    }
                } else {
                    // Returned when there is no connection; onPostExecute then shows a toast and
                    // leaves this screen open.
                    strResult = "NO_INTERNET";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while sending maps to "CATCH", which returns the user to the
                // dashboard.
                strResult = "CATCH";
            }
            return strResult;
        }

        protected void onPostExecute(String strResult) {
            progressBar.setVisibility(View.INVISIBLE);
            // This result finishes this screen, opens the dashboard and then shows the error
            // toast.
            if (strResult.equalsIgnoreCase("CATCH")) {
                Intent in = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(in);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
            } else if (strResult.equalsIgnoreCase("NO_INTERNET")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
            } else if (strResult.equalsIgnoreCase("FALSE")) {
                Toast.makeText(getApplicationContext(), "Could not added tour expense master. Try again later", Toast.LENGTH_SHORT).show();
            } else {
                // Every other result, including any raw server text not matched above, is treated
                // as success: the list is reloaded through a new MyLeavAsync, which clears and
                // refetches it.
                new MyLeavAsync().execute();
                Toast.makeText(getApplicationContext(), "Tour expense master added Successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
