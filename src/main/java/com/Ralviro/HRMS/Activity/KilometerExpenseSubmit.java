/*
 * Lets the user open a kilometre trip with a date, a vehicle type and a starting reading, lists
 * the trips still open, and closes one when its row is tapped and an end reading is entered in a
 * dialog. onCreate wires the views and starts two background loads. One fills the parallel vehicle
 * id and name lists behind the spinner. The other fills the shared static trip list behind the
 * RecyclerView. Starting or closing a trip posts to the web service and, on a "True" reply,
 * reloads the open-trip list. Rows look up vehicle names in the vehicle lists, and the vehicle
 * load rebinds any existing rows, so names appear whichever load finishes first.
 */
package com.Ralviro.HRMS.Activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.KMExpenseSubmitModel;
import com.Ralviro.HRMS.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Kilometre expense entry. A trip is logged in two steps: the opening reading (date, vehicle type,
 * "From KM") starts it, and the closing reading ("To KM", asked when an open trip is tapped)
 * closes it; the service then counts the kilometres and the amount at the vehicle's rate, and the
 * trip appears in KilometerExpenseDates / KilometerExpenseDatewiseDetails and, for the senior, in
 * KilometerExpenseApproval. The list shows the trips still waiting for their closing reading.
 */
public class KilometerExpenseSubmit extends AppCompatActivity {

    /**
     * MyTripAsync clears this list and then replaces it with the parsed reply. The row holder's
     * click reads the item at the tapped position from here. Being static, it is shared by every
     * instance of the activity.
     */
    private static ArrayList<KMExpenseSubmitModel> arrReferenceList = new ArrayList<>();
    Toolbar toolbar;
    TextView tvtoolbardetails, tvdate;
    Spinner spinner_vehicle;
    TextInputEditText edfromkm;
    Button btnStart;
    RecyclerView rvleavereq;
    LinearLayout llnodata;
    ProgressBar progressBar;
    /**
     * Parallel lists filled together by LoadVehicleAsync: index i of arrayVehicleId is the id of
     * the vehicle named at index i of arrayVehicleName, which is also spinner position i.
     */
    private ArrayList<String> arrayVehicleId = new ArrayList<>();
    private ArrayList<String> arrayVehicleName = new ArrayList<>();
    /**
     * Stays empty until the spinner reports a selection; while empty, Start is refused with
     * "Select Vehicle Type".
     */
    String strVehicleId = "";
    /**
     * animation_type is handed to each RecyclerAdapter. lastPosition is the highest row animated
     * so far. on_attach decides whether ItemAnimation gets the row position or -1.
     */
    private int animation_type = 2;
    private int lastPosition = -1;
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kilometer_expense_submit);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        tvdate = (TextView) findViewById(R.id.tvdate);
        spinner_vehicle = (Spinner) findViewById(R.id.spinner_vehicle);
        edfromkm = (TextInputEditText) findViewById(R.id.edfromkm);
        btnStart = (Button) findViewById(R.id.btnStart);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        tvtoolbardetails.setText("Travelling Expenses ( KM )");
        // The default is today in dd/MM/yyyy, the same format the picker writes back. For example,
        // day 5 with Calendar month index 2 gives "05/03/" followed by the year.
        tvdate.setText(getTodayDate());
        tvdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today, not on the date currently shown in tvdate.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(KilometerExpenseSubmit.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months start at 0, hence month + 1; day and month are padded
                        // to two digits so the text matches getTodayDate.
                        tvdate.setText(String.format("%02d", day) + "/" + String.format("%02d", month + 1) + "/" + year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                // An expense is logged for a day that has come, not for a future one, and at most
                // the allowed number of back days ago (only today when no figure is loaded).
                long maxrange = 0;
                // The back-day count is the getKm value of the first arrexpday entry, parsed with
                // Long.valueOf. With an empty list maxrange stays 0, so min and max both fall on
                // today.
                if (DbConnection.arrexpday.size() > 0) {
                    maxrange = Long.valueOf(DbConnection.arrexpday.get(0).getKm());
                }
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                // Days become milliseconds; for example, 3 days is 3 * 86,400,000 = 259,200,000 ms
                // before now. maxrange is a long, so the product is computed in long arithmetic.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - maxrange * 24 * 60 * 60 * 1000);
                datePickerDialog.show();
            }
        });

        spinner_vehicle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position indexes the parallel id list. Setting a non-empty adapter
                // selects position 0, so the first vehicle's id is held even if the user never
                // touches the spinner.
                strVehicleId = arrayVehicleId.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the vehicle and the reading are checked. The date needs no check because it
                // only ever comes from getTodayDate or the range-limited picker.
                String strFromKm = edfromkm.getText().toString().trim();
                if (strVehicleId.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Vehicle Type", Toast.LENGTH_SHORT).show();
                } else if (strFromKm.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter From KM", Toast.LENGTH_SHORT).show();
                } else {
                    // The argument order (date, vehicle id, from km) must match params[0..2] in
                    // StartTripAsync.doInBackground.
                    new StartTripAsync().execute(tvdate.getText().toString(), strVehicleId, strFromKm);
                }
            }
        });

        // A grid with one column behaves as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        // execute() runs the background parts one after another on AsyncTask's default serial
        // executor, so the vehicle fetch runs before the trip fetch.
        new LoadVehicleAsync().execute();
        new MyTripAsync().execute();
    }

    /**
     * Builds the same dd/MM/yyyy text as the picker callback, so the service receives one date
     * format either way.
     */
    private String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        return String.format("%02d", calendar.get(Calendar.DATE)) + "/" + String.format("%02d", month) + "/" + calendar.get(Calendar.YEAR);
    }

    /**
     * Animates a row only the first time its position is bound. For example, after binding 0, 1
     * and 2, lastPosition is 2; scrolling back to 1 skips the animation, while binding 3 animates
     * it.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Asks the closing reading of an open trip; it must be more than the opening one.
     */
    private void showCloseTripDialog(final KMExpenseSubmitModel trip) {
        // The field accepts digits with a decimal point, matching the double parse below.
        final EditText ettokm = new EditText(KilometerExpenseSubmit.this);
        ettokm.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ettokm.setHint("To KM");
        AlertDialog.Builder builder = new AlertDialog.Builder(KilometerExpenseSubmit.this);
        builder.setTitle("Close Trip");
        // The opening reading is shown so the user can enter a larger closing one.
        builder.setMessage("Date : " + trip.getdATE() + "\nFrom KM : " + trip.getFromkm());
        builder.setView(ettokm);
        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strToKm = ettokm.getText().toString().trim();
                // Both readings are parsed as doubles. An empty or non-numeric To KM, or an
                // unparseable stored From KM, shows "Enter To KM" and submits nothing; the dialog
                // still closes, so the row must be tapped again.
                double dblFromKm, dblToKm;
                try {
                    dblFromKm = Double.parseDouble(trip.getFromkm());
                    dblToKm = Double.parseDouble(strToKm);
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(), "Enter To KM", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Equal readings are rejected too. For example, From 1200 with To 1200 shows the
                // toast, while To 1250.5 is submitted.
                if (dblToKm <= dblFromKm) {
                    Toast.makeText(getApplicationContext(), "To KM should be greater than From KM", Toast.LENGTH_SHORT).show();
                } else {
                    // The typed text is sent as entered, not the parsed double, together with the
                    // trip's transid.
                    new CloseTripAsync().execute(trip.getTransid(), strToKm);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Row view holder; a tap on any row opens the close dialog for the trip at that row's layout
     * position.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvDate, tvvehicle, tvfromkm;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            lyt_parent = (LinearLayout) view.findViewById(R.id.lyt_parent);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvvehicle = (TextView) view.findViewById(R.id.tvvehicle);
            tvfromkm = (TextView) view.findViewById(R.id.tvfromkm);
        }

        @Override
        public void onClick(View v) {
            // Reads the activity's static list rather than the adapter's field. MyTripAsync builds
            // each adapter with that same list, so the position maps to the row shown.
            showCloseTripDialog(arrReferenceList.get(getLayoutPosition()));
        }
    }

    // open trips, waiting for their closing reading
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        /**
         * This field shadows the activity's static list inside the adapter; the constructor sets
         * it to the list passed in.
         */
        ArrayList<KMExpenseSubmitModel> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private int animation_type = 0;
        private Context context;

        public RecyclerAdapter(Context context, ArrayList<KMExpenseSubmitModel> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.rowkmexpense, viewGroup, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int i) {
            KMExpenseSubmitModel trip = arrReferenceList.get(i);
            holder.tvDate.setText("Date : " + trip.getdATE());
            // The trip carries the vehicle's id; its name comes from the vehicle list when loaded.
            int intVehicle = arrayVehicleId.indexOf(trip.getTravelid());
            holder.tvvehicle.setText(intVehicle >= 0 ? arrayVehicleName.get(intVehicle) : "");
            holder.tvfromkm.setText("From KM : " + trip.getFromkm());
            setAnimation(holder.itemView, i);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    // vehicle types of kilometre expenses (expense master of kind "KM")
    private class LoadVehicleAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // The "KM" argument asks the expense master for the kilometre kind only.
                    String strResult = new ClsWebConnection().FunGetExpenseMaster(DbConnection.strCompID, DbConnection.strUserID, "KM");
                    // The lists are cleared before parsing, so a reload never appends duplicates.
                    arrayVehicleId.clear();
                    arrayVehicleName.clear();
                    // A "[]" reply leaves both lists empty but still returns "true", so the
                    // spinner gets an empty adapter and strVehicleId stays empty.
                    if (!strResult.equalsIgnoreCase("[]")) {
                        JSONArray jsonArray = new JSONArray(strResult);
                        for (int loop = 0; loop < jsonArray.length(); loop++) {
                            JSONObject jsonLoop = jsonArray.getJSONObject(loop);
                            // TRANSID and DESCRIPTION are added at the same index, which keeps the
                            // two lists aligned.
                            arrayVehicleId.add(jsonLoop.optString("TRANSID"));
                            arrayVehicleName.add(jsonLoop.optString("DESCRIPTION"));
                        }
                    }
                    return "true";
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
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(KilometerExpenseSubmit.this, android.R.layout.simple_spinner_item, arrayVehicleName);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_vehicle.setAdapter(dataAdapter);
                // Rebinds trip rows built before the names were loaded, so their vehicle names
                // appear.
                if (rvleavereq.getAdapter() != null) {
                    rvleavereq.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    // starts a trip with its opening reading
    private class StartTripAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                // params are the date, the vehicle id and the from reading, in the order passed at
                // the Start click.
                return new ClsWebConnection().FunSetKMExpense(DbConnection.strCompID, DbConnection.strUserID, params[0], params[1], params[2]);
            } else {
                return "nointernet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // Only a case-insensitive "True" counts as success; any other reply text falls to the
            // last branch.
            if (result.equalsIgnoreCase("True")) {
                Toast.makeText(getApplicationContext(), "Trip started, add To KM when it ends", Toast.LENGTH_SHORT).show();
                // Clears only the reading, keeping the date and vehicle, then reloads the list so
                // the new open trip shows.
                edfromkm.setText("");
                new MyTripAsync().execute();
            } else if (result.equalsIgnoreCase("nointernet")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "KM expense not added", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // closes a trip with its closing reading
    private class CloseTripAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                // params are the trip's transid and the closing reading.
                return new ClsWebConnection().FunSetKMExpenseClose(DbConnection.strCompID, DbConnection.strUserID, params[0], params[1]);
            } else {
                return "nointernet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result.equalsIgnoreCase("True")) {
                Toast.makeText(getApplicationContext(), "KM expense submitted successfully", Toast.LENGTH_SHORT).show();
                // The reload drops the closed trip from the open list.
                new MyTripAsync().execute();
            } else if (result.equalsIgnoreCase("nointernet")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "KM expense not submitted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // the user's open trips
    private class MyTripAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Clears the list the current adapter holds, and the notify removes the stale rows
            // while the fetch runs.
            arrReferenceList.clear();
            if (rvleavereq.getAdapter() != null) {
                rvleavereq.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        protected String doInBackground(String... arg) {
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String strResult = new ClsWebConnection().FunGetKMExpense(DbConnection.strCompID, DbConnection.strUserID);
                    // An empty reply and "[]" are both treated as no open trips.
                    if (strResult.equalsIgnoreCase("[]") || strResult.equalsIgnoreCase("")) {
                        return "nodata";
                    } else {
                        // Gson maps the JSON array onto KMExpenseSubmitModel objects. A new list
                        // replaces the static one, so rows show it only after onPostExecute builds
                        // a new adapter.
                        arrReferenceList = new Gson().fromJson(strResult, new TypeToken<List<KMExpenseSubmitModel>>() {
                        }.getType());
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
                // A fresh adapter is built on every successful load and wraps the newly parsed
                // list.
                rvleavereq.setAdapter(new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type));
                llnodata.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                // finish() before startActivity removes this screen from the back stack.
                Intent i = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("catch")) {
                // An exception while loading trips sends the user to the dashboard with
                // commingdash set to "crash".
                Toast.makeText(KilometerExpenseSubmit.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
                i.putExtra("commingdash", "crash");
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The screen that opened this one finished itself, so Back goes to the expense tabs.
            Intent i = new Intent(getApplicationContext(), ExpenseTab.class);
            finish();
            startActivity(i);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            // Returning true consumes the key, so the default Back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
