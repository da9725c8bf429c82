/*
 * Shows the signed-in user's advance payment requests in a list, lets them raise a new request for
 * a chosen junior employee from a bottom sheet, and lets them cancel a pending request by tapping
 * its row. onCreate sets up the list and starts MyLeavAsync, which fetches the requests as JSON
 * through ClsWebConnection using the company and user IDs held in DbConnection. It parses them
 * with Gson into the static arrReferenceList and builds a fresh RecyclerAdapter. The add button
 * opens the sheet, which runs MyJunior to fill the parallel ID and name lists behind the spinner.
 * Submitting runs addentry, and both addentry and AsyncCancelRequest rerun MyLeavAsync on success
 * so the list reloads. In MyLeavAsync and MyJunior, the no-internet and exception outcomes finish
 * this screen and open another one.
 */
package com.Ralviro.HRMS.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.PayReqModel;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.Service_Receiver.AppLocationService;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvancePayment extends AppCompatActivity {

    /**
     * Requests currently on screen. MyLeavAsync clears this list, then replaces it, and the row
     * click handler indexes into it. Because the field is static, it outlives this activity
     * instance.
     */
    private static ArrayList<PayReqModel> arrReferenceList = new ArrayList<>();
    RecyclerView rvleavereq, rvleaveaccept;
    LinearLayout llloan, llnodata, llLeaveReq;
    FloatingActionButton fab_add;
    AppCompatSpinner spinneremployee;
    ProgressBar progressBar;
    String StrResultTime;
    String strHours;
    Spinner spinner_project;
    Toolbar toolbar;
    TextView tvhour;
    /**
     * ID of the employee picked in the spinner, sent as the employee argument by addentry. It
     * stays empty until the spinner reports a selection.
     */
    String strSelectedEmp = "";
    String strClick = "";
    String status = "";
    String strProjectID = "";
    String strProjectDesc = "";
    String strProjectIDselected = "";
    private LatLng myLocation;
    private int totalHourToday, totalTime, totalMinutesToday;
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private TextView tvCIn, tvCout, tvgpstext;
    private Location location;
    private double latitude, longitude;
    private AppLocationService appLocationService;
    private TextView txtTime, txtName, textCheckOut;
    ProgressDialog dialog;
    Handler handler = new Handler();
    private ArrayList<String> arrayProjectIDNew, arrayProjectDescriptionNew;
    private int animation_type = 2;
    String Status = "";
    private boolean rotate = false;
    private boolean on_attach = true;
    /**
     * arrayempid and arrayempname are filled in the same order by MyJunior. The spinner shows the
     * names, so spinner position i maps to arrayempid.get(i).
     */
    private ArrayList<String> arrayempid = new ArrayList<>();
    private ArrayList<String> arrayempname = new ArrayList<>();

    static final int TIME_DIALOG_ID = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_payment);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        // Behaviour of the bottom sheet in this layout. It is used only to collapse that sheet
        // before the dialog sheet opens.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        appLocationService = new AppLocationService(AdvancePayment.this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialog();
            }
        });
        // A grid with a span count of 1 and vertical orientation lays the rows out one per line,
        // like a plain vertical list.
        RecyclerView.LayoutManager managers = new GridLayoutManager(AdvancePayment.this, 1);
        rvleavereq.setLayoutManager(managers);
        ((GridLayoutManager) managers).setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        // First load of the request list. It runs again after each successful submit or cancel.
        new MyLeavAsync().execute();
    }

    /**
     * Builds a new sheet view and dialog on every call, so each field lookup below refers to the
     * views of this sheet only.
     */
    private void showBottomSheetDialog() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // Inflated without a parent; the dialog attaches it when setContentView runs further down.
        View view = getLayoutInflater().inflate(R.layout.payapproval, null);

        final TextInputEditText etloanamount = (TextInputEditText) view.findViewById(R.id.etloanamount);
        final EditText ettaskdes = (EditText) view.findViewById(R.id.taskDescription);

        // The shared field is pointed at this sheet's spinner before MyJunior starts, so
        // MyJunior's onPostExecute fills the spinner that is now showing.
        spinneremployee = (AppCompatSpinner) view.findViewById(R.id.spinneremployee);

        // Starts the employee fetch before the dialog is shown. Its result arrives later on the
        // main thread and sets the spinner adapter then.
        new MyJunior().execute();

        spinneremployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the same position in arrayempid because that list and the names behind the
                // adapter are built in step.
                strSelectedEmp = arrayempid.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide() keeps the dialog object, so the dismiss listener does not run and
                // mBottomSheetDialog stays set.
                mBottomSheetDialog.hide();
            }
        });

        view.findViewById(R.id.btnAddTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The amount text is passed untrimmed as param[0]; the description is trimmed and
                // passed as param[1]. addentry relies on that order.
                strHours = etloanamount.getText().toString();
                String strTaskDes = ettaskdes.getText().toString().trim();
                new addentry().execute(strHours, strTaskDes);
                // cancel() dismisses the dialog, which fires the dismiss listener and clears
                // mBottomSheetDialog. The next open builds a new one.
                mBottomSheetDialog.cancel();
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status bar is requested only on API 21 and above.
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Drops the reference once the dialog is dismissed; showBottomSheetDialog always
                // creates a new one.
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Pads values below 10 to two digits: 7 gives "07" and 12 gives "12".
     */
    private String changeNumber(int value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Builds a day/month/year string from the device calendar. Calendar.MONTH is zero-based, hence
     * the +1: DATE 5 and MONTH 2 give "05/03/" followed by the four-digit year.
     */
    private String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        return String.format("%02d", calendar.get(Calendar.DATE)) + "/" + String.format("%02d", month) + "/" + calendar.get(Calendar.YEAR);
    }

    /**
     * Animates a row only when its position is beyond the furthest one animated so far, so each
     * position animates once as the list scrolls down. With on_attach false, -1 is passed instead
     * of the position.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    // submits a new advance payment request
    private class addentry extends AsyncTask<String, String, String> {
        /**
         * Each task instance makes its own connection object.
         */
        ClsWebConnection oClsWeb = new ClsWebConnection();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... param) {

            // Sends the company ID, user ID, selected employee ID, amount and description. Its
            // reply string goes straight to onPostExecute.
            return oClsWeb.FunSetAdvanceRequestLoan(DbConnection.strCompID, DbConnection.strUserID, strSelectedEmp, param[0], param[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // Only a reply of "True", in any letter case, counts as success. Any other reply shows
            // the failure toast and leaves the list as it is.
            if (result.equalsIgnoreCase("True")) {
                // Reloads the list so the new request appears.
                new MyLeavAsync().execute();
                Toast.makeText(getApplicationContext(), "Advance Payment request submitted successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Not added payment request", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts at -1 so that position 0 passes the check in setAnimation on its first bind.
     */
    private int lastPosition = -1;

    /**
     * Non-static inner class, so it can read the activity's static list and start
     * AsyncCancelRequest.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvPurpose, tvloanamount, tvapproveamount, tvdate, tvremark, tvstatus;
        ImageView ivdelete;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View view) {
            super(view);

            // The whole row is the click target.
            view.setOnClickListener(this);

            tvPurpose = (TextView) view.findViewById(R.id.tvPurpose);
            lyt_parent = (LinearLayout) view.findViewById(R.id.lyt_parent);
            tvloanamount = (TextView) view.findViewById(R.id.tvloanamount);
            tvapproveamount = (TextView) view.findViewById(R.id.tvapproveamount);
            tvstatus = (TextView) view.findViewById(R.id.tvstatus);
            tvdate = (TextView) view.findViewById(R.id.tvdate);
        }

        @Override
        public void onClick(View v) {

            // getLayoutPosition indexes the static list. It matches the adapter's rows because
            // MyLeavAsync gives the adapter that same list object. Only rows whose status is
            // "Pending" open the prompt; taps on other rows do nothing.
            if (arrReferenceList.get(getLayoutPosition()).getStatus().equalsIgnoreCase("Pending")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AdvancePayment.this);
                builder.setMessage("Would you like to Cancel this request ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The position is read again when Yes is tapped, and that row's
                        // transaction ID is passed as arg[0].
                        new AsyncCancelRequest().execute(arrReferenceList.get(getLayoutPosition()).getTransid());
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                // Create the AlertDialog object and show it
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    //  asyncTask for cancel request
    private class AsyncCancelRequest extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg) {
            try {
                ClsWebConnection connectionWebJunior = new ClsWebConnection();
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // The user ID is parsed to an int here. A non-numeric ID throws, which lands
                    // in the catch and returns "CATCH".
                    String strResult = connectionWebJunior.FunCancelAdvanceRequestLoan(DbConnection.strCompID, Integer.parseInt(DbConnection.strUserID), arg[0]);
                    // Any non-empty reply other than "NA" counts as a successful cancel.
                    if (!strResult.equalsIgnoreCase("") && !strResult.equalsIgnoreCase("NA") && !strResult.equalsIgnoreCase("")) {
                        return "True";
                    } else {
                        return "False";
                    }
                } else {
                    return "NO_INTERNET";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "CATCH";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // INVISIBLE keeps the bar's space in the layout, unlike GONE in the other tasks.
            progressBar.setVisibility(View.INVISIBLE);
            if (result.equalsIgnoreCase("NO_INTERNET")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("CATCH")) {
                // On an exception, this screen closes and the dashboard opens.
                Intent ii = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(ii);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("FALSE")) {
                Toast.makeText(getApplicationContext(), "Could not cancel request. Try again later", Toast.LENGTH_LONG).show();
            } else {
                // Reached only for "True", the one remaining value doInBackground returns.
                Toast.makeText(getApplicationContext(), "Cancel successfully", Toast.LENGTH_LONG).show();
                new MyLeavAsync().execute();
            }
        }
    }


    // list of the user's advance payment requests
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        /**
         * Holds the list passed in by the constructor, which shadows the activity's static field
         * of the same name.
         */
        ArrayList<PayReqModel> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        /**
         * Stored but not read here; setAnimation reads the activity's animation_type field
         * instead.
         */
        private int animation_type = 0;
        private Context context;

        public RecyclerAdapter(Context context, ArrayList<PayReqModel> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Passing false defers attaching the row; RecyclerView adds it to the parent itself.
            View view = inflater.inflate(R.layout.rowpaymeadv, viewGroup, false);
            RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view);
            return recyclerViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, int i) {

            recyclerViewHolder.tvPurpose.setText(arrReferenceList.get(i).getDescription());
            // The log date is shown in the view named tvloanamount, and the amount in tvdate
            // below.
            recyclerViewHolder.tvloanamount.setText("Log Date : " + arrReferenceList.get(i).getLogdate());

            // An approve date of "NA" means no action has been taken yet, so the action date line
            // is left blank.
            if (arrReferenceList.get(i).getApprovedate().equalsIgnoreCase("NA")) {
                recyclerViewHolder.tvapproveamount.setText("");
            } else {
                recyclerViewHolder.tvapproveamount.setText("Action Date : " + arrReferenceList.get(i).getApprovedate());
            }

            // Chooses the status colour: "Pending" uses colorPrimaryDark, "Approve" and
            // "Disbursed" use green_600, and every other status uses red.
            if (arrReferenceList.get(i).getStatus().equalsIgnoreCase("Pending")) {
                recyclerViewHolder.tvstatus.setText("" + arrReferenceList.get(i).getStatus());
                recyclerViewHolder.tvstatus.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            } else if (arrReferenceList.get(i).getStatus().equalsIgnoreCase("Approve")) {
                recyclerViewHolder.tvstatus.setText("" + arrReferenceList.get(i).getStatus());
                recyclerViewHolder.tvstatus.setTextColor(getResources().getColor(R.color.green_600));
            } else if (arrReferenceList.get(i).getStatus().equalsIgnoreCase("Disbursed")) {
                recyclerViewHolder.tvstatus.setText("" + arrReferenceList.get(i).getStatus());
                recyclerViewHolder.tvstatus.setTextColor(getResources().getColor(R.color.green_600));
            } else {
                recyclerViewHolder.tvstatus.setText("" + arrReferenceList.get(i).getStatus());
                recyclerViewHolder.tvstatus.setTextColor(getResources().getColor(R.color.red));
            }
            // The amount is prefixed with the Rs string resource and two spaces.
            recyclerViewHolder.tvdate.setText("Amount : " + getApplicationContext().getResources().getString(R.string.Rs) + "  " + arrReferenceList.get(i).getAmount());
            // Called on every bind, but setAnimation animates only positions not seen before.
            setAnimation(recyclerViewHolder.itemView, i);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    // asyncTask to get the list of advance payment requests
    private class MyLeavAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the fetch, so the bar shows during the network call.
            progressBar.setVisibility(View.VISIBLE);
            // Clearing before the fetch empties the list any current adapter still shows, so that
            // adapter is notified here; a new adapter is still made in onPostExecute.
            arrReferenceList.clear();
            if (rvleavereq.getAdapter() != null) {
                rvleavereq.getAdapter().notifyDataSetChanged();
            }
        }

        private ArrayList<PayReqModel> fetchedList;

        @Override
        protected String doInBackground(String... arg) {
            ClsWebConnection connectionWebJunior = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String strResult = connectionWebJunior.FunGetAdvanceRequestLoan(DbConnection.strCompID, DbConnection.strUserID);
                    // Only the exact text "[]" counts as no data. Any other reply goes to Gson,
                    // and malformed JSON throws into the catch.
                    if (strResult.equalsIgnoreCase("[]")) {

                        return "nodata";
                    } else {

                        Gson gson = new Gson();
                        Type event_type = new TypeToken<List<PayReqModel>>() {
                        }.getType();
                        // The parsed list replaces the static field in onPostExecute rather than
                        // filling it, so adapters built earlier keep their old list; the holder's
                        // click handler reads this field, which is why rows stay in step only
                        // because a new adapter is made in onPostExecute after every fetch.
                        fetchedList = gson.fromJson(strResult, event_type);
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
            progressBar.setVisibility(View.GONE);
            if (result.equalsIgnoreCase("true")) {
                rvleavereq.setVisibility(View.VISIBLE);
                // Swaps in the parsed list before building the adapter, so the adapter and the
                // click handler share one list.
                arrReferenceList = fetchedList;
                // A new adapter on every reload also means lastPosition decides which rows animate
                // again.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                llnodata.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                // With no connection, this screen closes and NoInternetPage opens.
                Intent i = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {

                // The list was cleared in onPreExecute, so hiding it and showing the empty-state
                // view leaves nothing clickable.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);

            } else if (result.equalsIgnoreCase("catch")) {
                Toast.makeText(AdvancePayment.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
                // Tells the dashboard it was opened after the "crash" outcome, through the
                // commingdash extra.
                i.putExtra("commingdash", "crash");
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    // asynctask for getting the junior employees shown in the employee spinner
    private class MyJunior extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Clears both lists before each fetch so a reopened sheet does not add the same
            // employees again.
            arrayempid.clear();
            arrayempname.clear();
        }

        @Override
        protected String doInBackground(String... arg) {
            ClsWebConnection connectionWebJunior = new ClsWebConnection();
            try {

                if (InternetConnection.checkConnection(getApplicationContext())) {

                    String strResult = connectionWebJunior.FunGetJuniorEmployeeWithMe(DbConnection.strCompID, DbConnection.strUserID);
                    if (strResult.equalsIgnoreCase("[]")) {

                        return "nodata";
                    } else {
                        // Each element supplies an EMPID and an EMPNAME. optString yields an empty
                        // string when a key is absent, so both lists still grow together.
                        final JSONArray menuItemArray = new JSONArray(strResult);
                        for (int i = 0; i < menuItemArray.length(); i++) {
                            JSONObject jsonChildNode = menuItemArray.getJSONObject(i);
                            arrayempid.add(jsonChildNode.optString("EMPID"));
                            arrayempname.add(jsonChildNode.optString("EMPNAME"));
                        }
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
            if (result.equalsIgnoreCase("true")) {
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AdvancePayment.this, android.R.layout.simple_spinner_item, arrayempname);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinneremployee.setAdapter(dataAdapter);
            } else if (result.equalsIgnoreCase("nointernet")) {
                Intent i = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {


            } else if (result.equalsIgnoreCase("catch")) {
                // On an exception, the same dashboard redirect used by MyLeavAsync runs, with the
                // "crash" extra.
                Toast.makeText(AdvancePayment.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
                i.putExtra("commingdash", "crash");
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }
}
