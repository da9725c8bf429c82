/*
 * Shows one month's pending fixed expenses for the current user and lets them send that month for
 * confirmation. onCreate reads the "monthdate" extra into strExpDate, sets up the list and starts
 * MyTaskAsync. That task fetches rows in the background into the static arrReferenceList, then on
 * the UI thread binds them through RecyclerAdapter or shows the no-data panel. The send button
 * asks for confirmation and runs SubmitConfirmExpense with the same strExpDate, then moves to
 * another screen depending on the result. Each task reports its outcome as a short string ("true",
 * "nodata", "nointernet", "catch", "false") that its onPostExecute branches on.
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.NonthEndDateDetails;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FixedExpenseMonthEndDatesDetails extends AppCompatActivity {
    Toolbar toolbar;
    Button btnsendapproval;
    LinearLayout llnodata;
    TextView tvtoolbardetails;
    private String strEmpID, strName, strDate;
    RecyclerView rvleavereq;
    LinearLayout llLeaveReq;
    private BottomSheetBehavior mBehavior;
    private View bottom_sheet;
    /**
     * Static, so it outlives this activity and is shared by every instance of it. MyTaskAsync
     * clears it and then replaces the reference with the Gson result, and the adapter is handed
     * that same reference.
     */
    private static ArrayList<NonthEndDateDetails> arrReferenceList = new ArrayList<>();
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    /**
     * The adapter receives this value, but it is the outer setAnimation, reading this field, that
     * applies row animation, so rows use type 2.
     */
    private int animation_type = 2;

    String strExpDate = "", StrAmount = "", strimage = "";
    ImageView ivAttach;
    String strmonthdate = "";
    /**
     * Starts at -1 so the first bound row, position 0, animates. After that only a position higher
     * than any already animated does, so scrolling back up does not replay the animation.
     */
    private int lastPosition = -1;
    /**
     * While true, ItemAnimation gets the row position; otherwise it would get -1 in its place.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_expense_month_end_dates_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        btnsendapproval = (Button) findViewById(R.id.btnsendapproval);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);
        bottom_sheet = findViewById(R.id.bottom_sheett);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        // A grid with a span count of 1 lays out as a single vertical column, one expense per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(FixedExpenseMonthEndDatesDetails.this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        ((GridLayoutManager) mLayoutManager).setOrientation(GridLayoutManager.VERTICAL);
        // Passed to EqualSpacingItemDecoration as the gap between rows.
        int spacingInPixels = 5;
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));

        // The same date string is sent to the server by both the fetch and the submit. If the
        // extra is absent it is null, and the title reads "Pending expense for null".
        strExpDate = getIntent().getStringExtra("monthdate");
        tvtoolbardetails.setText("Pending expense for " + strExpDate);

        // Runs once per creation of the activity. There is no other refresh path, so the list
        // reloads only when the screen is opened again.
        new MyTaskAsync().execute();

        btnsendapproval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FixedExpenseMonthEndDatesDetails.this);
                builder.setTitle("Confirm Expense");
                builder.setMessage("Would you like to send expense confirmation to senior");
                // Yes starts the submit and closes the dialog at once. The result arrives later in
                // SubmitConfirmExpense.onPostExecute, which navigates away or shows a toast.
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new SubmitConfirmExpense().execute();
                                dialog.cancel();
                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });
    }

    /**
     * Called from onBindViewHolder for every bind. For example, binding positions 0, 1, 2 and then
     * 1 again animates only the first three.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens ExpenseTab and finishes this screen instead of returning to whatever opened
        // it. Other keys fall straight through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent inr = new Intent(getApplicationContext(), ExpenseTab.class);
            startActivity(inr);
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Row taps do nothing because onClick is empty. Only the attachment icon, wired in
     * onBindViewHolder, reacts to a tap.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvdescr, expStatus, expName, expLimit, expConsumed, tvmode;
        ImageView ivExpense;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            lyt_parent = (LinearLayout) view.findViewById(R.id.lyt_parent);
            expName = (TextView) view.findViewById(R.id.expName);
            expLimit = (TextView) view.findViewById(R.id.expLimit);
            expConsumed = (TextView) view.findViewById(R.id.expConsumed);
            ivExpense = (ImageView) view.findViewById(R.id.ivExpense);
            tvdescr = (TextView) view.findViewById(R.id.tvdescr);
            tvmode = (TextView) view.findViewById(R.id.tvmode);
        }

        @Override
        public void onClick(View v) {

        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        LayoutInflater inflater;
        /**
         * The initial empty list is always replaced by the constructor argument, so the adapter
         * reads the list it was given, not a copy.
         */
        ArrayList<NonthEndDateDetails> arrReferenceList = new ArrayList<>();
        private Context context;
        private int animation_type = 0;

        public RecyclerAdapter(Context context, ArrayList<NonthEndDateDetails> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.rowexpdetail, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            holder.expName.setText(arrReferenceList.get(position).getExpenseType());
            // Limit shows getExpenseAmt and Consumed shows getAmount, each prefixed with the
            // R.string.Rs currency text.
            holder.expLimit.setText("Limit : " + getApplicationContext().getResources().getString(R.string.Rs) + " " + arrReferenceList.get(position).getExpenseAmt());
            holder.expConsumed.setText("Consumed : " + getApplicationContext().getResources().getString(R.string.Rs) + " " + arrReferenceList.get(position).getAmount());
            holder.tvmode.setVisibility(View.VISIBLE);
            holder.tvmode.setText("Mode : " + arrReferenceList.get(position).getMode());

            // An empty attachment URL hides the icon. The URL must not be null here, since
            // equalsIgnoreCase is called on it.
            if (arrReferenceList.get(position).getAttachemnturl().equalsIgnoreCase("")) {
                holder.ivExpense.setVisibility(View.GONE);
            } else {
                holder.ivExpense.setVisibility(View.VISIBLE);
            }


            holder.tvdescr.setVisibility(View.VISIBLE);
            holder.tvdescr.setText("" + arrReferenceList.get(position).getDate());

            // The listener captures position at bind time and reads the list entry again when the
            // icon is tapped.
            holder.ivExpense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT <= 29) {
                        try {
                            Uri url = Uri.parse(arrReferenceList.get(position).getAttachemnturl());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(url, "image/*");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Gallery app not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        try {
                            String url = arrReferenceList.get(position).getAttachemnturl();
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                i.addCategory(Intent.CATEGORY_BROWSABLE);
                                // With REQUIRE_NON_BROWSER, startActivity throws
                                // ActivityNotFoundException if only a browser could handle the
                                // link. With REQUIRE_DEFAULT, it throws if no single default
                                // handler exists. Either throw leads to the catch below.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER |
                                        Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
                                startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                // The fallback opens the device's default browser app on the same
                                // URL.
                                Intent i = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Gallery app not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    private class MyTaskAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch, so the shared list is empty while the
            // request is in flight.
            arrReferenceList.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            ClsWebConnection clsWeb = new ClsWebConnection();
            String strResult = "";
            try {
                Boolean isConnected = InternetConnection.checkConnection(getApplicationContext());
                if (isConnected) {
                    String strData = clsWeb.FunGetFixedExpenseMonthDetail(ClsWebConnection.StrLocalCompanyId, DbConnection.strUserID, strExpDate);

                    // The reply "[]" or a blank reply means no rows; any other text, including
                    // malformed JSON, goes to Gson, and a parse error ends up as "catch".
                    if (strData.equalsIgnoreCase("[]") || strData.equalsIgnoreCase("")) {
                        strResult = "nodata";
                    } else {
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        TypeToken<List<NonthEndDateDetails>> token = new TypeToken<List<NonthEndDateDetails>>() {
                        };
                        // Replaces the static list reference rather than filling the cleared list.
                        // The adapter built in onPostExecute gets this new list.
                        arrReferenceList = gson.fromJson(strData, token.getType());
                        strResult = "true";
                    }
                } else {
                    strResult = "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                strResult = "catch";
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            if (strResult.equalsIgnoreCase("true")) {
                // A new adapter is built for every successful load and bound to this list.
                FixedExpenseMonthEndDatesDetails.RecyclerAdapter adapterPlaces = new FixedExpenseMonthEndDatesDetails.RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapterPlaces);
                llnodata.setVisibility(View.GONE);
            } else if (strResult.equalsIgnoreCase("nointernet")) {
                // With no connection this screen is closed and NoInternetPage is opened in its
                // place.
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (strResult.equalsIgnoreCase("nodata")) {
                // Hides the list and shows the empty-state layout. Nothing else on screen changes.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (strResult.equalsIgnoreCase("catch")) {
                Toast.makeText(FixedExpenseMonthEndDatesDetails.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                // After a failed fetch or parse, the user is sent to the dashboard with the extra
                // "commingdash" set to "crash".
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }


    /**
     * Sends the month confirmation for strExpDate. It has no progress UI, because onPreExecute is
     * empty.
     */
    private class SubmitConfirmExpense extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            String strResult = "";
            try {
                Boolean isConnected = InternetConnection.checkConnection(getApplicationContext().getApplicationContext());
                if (isConnected) {
                    String strData = oClsWeb.FunConfirmFixedExpenseMonthDetail(
                            DbConnection.strCompID, DbConnection.strUserID, strExpDate);
                    // The reply "[]" counts as nodata, and "false" or a blank reply counts as
                    // false. Any other text, compared ignoring case, counts as success.
                    if (strData.equalsIgnoreCase("[]")) {
                        strResult = "nodata";
                    } else if (strData.equalsIgnoreCase("false") || strData.equalsIgnoreCase("")) {
                        strResult = "false";
                    } else {
                        strResult = "true";
                    }
                } else {
                    strResult = "nointernet";
                }
            } catch (Exception ie) {
                ie.printStackTrace();
                strResult = "catch";
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // On success it returns to the month list. On "false", or the empty reply of a failed
            // call, the user stays here and can try again. Every other outcome, including no data,
            // no internet and an exception, goes to ExpenseTab with no message.
            if (strResult.equalsIgnoreCase("true")) {
                Toast.makeText(FixedExpenseMonthEndDatesDetails.this, "Submit Successfully", Toast.LENGTH_SHORT).show();
                final Intent intent = new Intent(getApplicationContext(), FixedExpenseMonthEndDates.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            } else if (strResult.equalsIgnoreCase("false")) {
                Toast.makeText(FixedExpenseMonthEndDatesDetails.this, "Expense not added,Please check once again", Toast.LENGTH_SHORT).show();
            } else {
                final Intent intent = new Intent(getApplicationContext(), ExpenseTab.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        }
    }

    private String mCurrentPhotoPath;
    private static final int PICK_FROM_GALLERY = 101;
    private AlertDialog cameraDialog;
    private Uri photoURI;
    TextView attachment;
    private static final int PICK_IMAGE_REQUEST = 202;
    private BottomSheetDialog mBottomSheetDialog;
}
