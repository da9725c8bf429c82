/*
 * Lists the expense entries of the current tour, lets the user delete one entry, and sends the
 * whole tour to a senior for approval. Every server call uses the company and tour ids held in
 * DbConnection. onCreate starts MyLeavAsync, which fetches the entries as JSON, fills the static
 * arrReferenceList and attaches a new RecyclerAdapter. Tapping a row asks for confirmation and
 * runs DeleteTourExpense with that row's transaction id, and a success reply runs MyLeavAsync
 * again to reload the list. The send button asks for confirmation and runs sendtosenior, which
 * opens ExpenseTab on a non-empty reply; failures go to NoInternetPage or NewDashBoard, and Back
 * goes to TourDateWise.
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.Ralviro.HRMS.Model.TourSenoirApp;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class TourSeniorSend extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rvleavereq,rvleaveaccept;
    private ArrayList<String> arrayEmployeeId = new ArrayList<>();
    private ArrayList<String> arrayEmployeeName = new ArrayList<>();
    LinearLayout llnodata, llnodata1,llLeaveReq,llLeaveApprove;
    ProgressBar progressBar;
    private String mCurrentPhotoPath;
    ImageView imageView;
    TextView attachment,tvtoolbardetails;
    Spinner spinner_project;
    private BottomSheetDialog mBottomSheetDialog;
    ProgressDialog dialog;
    private Uri photoURI;
    private static final int PICK_FROM_GALLERY = 101;
    String strAmount, strDescription;
    private AlertDialog cameraDialog;
    private BottomSheetBehavior mBehavior;
    private View bottom_sheet;
    String strselectedtourname,strselectedtourid;
    Button btnsendaprove;
    private static final int PICK_IMAGE_REQUEST = 202;
    String strImage;
    String Status ="";

    /**
     * Static, so it is shared by every instance of this activity and keeps its contents after an
     * instance finishes. MyLeavAsync replaces it, onPostExecute hands the same reference to the
     * adapter, and row clicks read it to find the transaction id.
     */
    private static ArrayList<TourSenoirApp> arrReferenceList = new ArrayList<>();
    String strimage = "";
    /**
     * Animation style, passed both to each RecyclerAdapter and to ItemAnimation.animate in
     * setAnimation.
     */
    private int animation_type = 2;
    private boolean rotate = false;
    /**
     * Highest row position animated so far; starting at -1 lets position 0 animate on the first
     * bind. Nothing here resets it when the list reloads, so after a delete only rows beyond the
     * earlier highest position animate.
     */
    private int lastPosition = -1;
    /**
     * While true, setAnimation passes the row position to ItemAnimation as its animation id; if
     * false it would pass -1.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_senior_send);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);

        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);

        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);

        btnsendaprove = (Button) findViewById(R.id.btnsendaprove);

        setSupportActionBar(toolbar);

        tvtoolbardetails.setText("Send for Approval");
        // A GridLayoutManager with one span lays rows out as a single column. The cast on the
        // orientation line works because GridLayoutManager extends LinearLayoutManager.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        // Loads the entries on AsyncTask's default serial executor. sendtosenior and
        // DeleteTourExpense run on the thread pool, so a send or delete is not queued behind a
        // load.
        new MyLeavAsync().execute();
        initComponent();
        btnsendaprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(TourSeniorSend.this);
                builder.setTitle("Send for Approval");
                builder.setMessage("Would you like to send this tour expense to senior for an approval ?");
                // Yes starts sendtosenior with no parameters; the tour it sends comes from
                // DbConnection.strTourId, not from the list rows.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Using Parallel Thread Execution Here
                        new sendtosenior().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();

            }
        });
    }

    private void initComponent() {
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

    }

    /**
     * Declared on the activity rather than on the adapter, so its click handler reads the
     * activity's static arrReferenceList, not the adapter's own reference. The whole row is the
     * click target, set in the constructor.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvexptype, name, tvDate, tvTime;
        TextView tvstatuss, tvrejremark;
        CircularImageView imageemp;
        LinearLayout lyt_parent;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            tvexptype = (TextView) itemView.findViewById(R.id.tvexptype);
            tvstatuss = (TextView) itemView.findViewById(R.id.tvstatuss);
            name = (TextView) itemView.findViewById(R.id.name);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            imageemp = (CircularImageView) itemView.findViewById(R.id.imageemp);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);

            tvrejremark = (TextView) itemView.findViewById(R.id.tvrejremark);

        }

        @Override
        public void onClick(View view) {

            // Deletion is offered on every tap, whatever the entry's status.
            AlertDialog.Builder builder = new AlertDialog.Builder(TourSeniorSend.this);
            builder.setTitle("Delete Expense!");
            builder.setMessage("Would you like to delete this tour expense ?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    // Using Parallel Thread Execution Here
                    int position = getLayoutPosition();
                    // getLayoutPosition is -1 while the row is not laid out. A reload also empties
                    // the static list before the new adapter is set, so a tap is checked against
                    // the current list size; for example, size 0 right after onPreExecute skips
                    // the delete.
                    if (position >= 0 && position < arrReferenceList.size()) {
                        new DeleteTourExpense().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrReferenceList.get(position).getTransid());
                    }
                    dialog.cancel();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();

        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        /**
         * Shadows the activity's static list. The constructor points it at the list passed in, and
         * it keeps that list even after the next load puts a new list in the static field.
         */
        ArrayList<TourSenoirApp> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private Context context;
        private int animation_type = 0;


        public RecyclerAdapter(Context applicationContext, ArrayList<TourSenoirApp> arrReferenceList, int animation_type) {
            this.context = applicationContext;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.rowtourdesc, parent, false);
            return new TourSeniorSend.RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            // Rejection remarks and the employee image are hidden for every row, so only expense
            // type, remark, amount, status and bill number are shown.
            holder.tvrejremark.setVisibility(View.GONE);
            holder.tvexptype.setVisibility(View.VISIBLE);
            holder.tvexptype.setText(arrReferenceList.get(position).getExptype());
            holder.name.setText("Remark : " + arrReferenceList.get(position).getDescriotion());
            holder.tvDate.setText("Amount : " + getApplicationContext().getResources().getString(R.string.Rs) + " " + arrReferenceList.get(position).getAmount());
            holder.tvTime.setText("Status : " + arrReferenceList.get(position).getStatus());
            holder.tvstatuss.setText("Bill Number : " + arrReferenceList.get(position).getBILLNUMBER());
            // Status text is colored by value, ignoring case: "Pending" is red, "Approve" is
            // green, and any other value uses the dark primary color.
            if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Pending")) {
                holder.tvTime.setTextColor(getResources().getColor(R.color.red_800));
            } else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Approve")) {
                holder.tvTime.setTextColor(getResources().getColor(R.color.green_800));
            } else {
                holder.tvTime.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            // setAnimation only animates positions above lastPosition, so a row scrolled back into
            // view is bound without animation.
            setAnimation(holder.itemView, position);


            holder.imageemp.setVisibility(View.GONE);

            setAnimation(holder.itemView, position);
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
            // A fresh list replaces the static one before the fetch. The adapter already attached
            // keeps the previous list until onPostExecute sets a new adapter.
            arrReferenceList = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... strings) {
            ClsWebConnection objWebConnection = new ClsWebConnection();
            try {
                boolean bln = InternetConnection.checkConnection(getApplicationContext());
                if (bln) {
                    String result = objWebConnection.FunGetTourDateTransConfirm(DbConnection.strCompID, DbConnection.strTourId);
                    // Only the exact reply "[]" counts as no data. A null reply throws on this
                    // call and ends as "catch", as does JSON that Gson cannot parse into
                    // TourSenoirApp entries.
                    if (!result.equalsIgnoreCase("[]")) {
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        // Gson builds a new list, so the clear above only empties the list made in
                        // onPreExecute, and the static field now points at the parsed result.
                        arrReferenceList = gson.fromJson(result, new TypeToken<List<TourSenoirApp>>() {
                        }.getType());
                        return "true";
                    } else {
                        return "nodata";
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
        protected void onPostExecute(String results) {
            progressBar.setVisibility(View.GONE);
            if (results.equalsIgnoreCase("true")) {
                // A new adapter is built on every successful load instead of updating the old one,
                // and it receives the list just parsed.
                TourSeniorSend.RecyclerAdapter adapter = new TourSeniorSend.RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                rvleavereq.setVisibility(View.VISIBLE);
                llLeaveReq.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);
                // The first entry's status decides the button for the whole tour: "True" in any
                // case hides Send for Approval, and any other value shows it. If the parsed list
                // is empty, the button keeps its previous visibility.
                if(arrReferenceList.size()>0) {
                    if (arrReferenceList.get(0).getStatus().equalsIgnoreCase("True")) {
                        btnsendaprove.setVisibility(View.GONE);
                    } else {
                        btnsendaprove.setVisibility(View.VISIBLE);
                    }
                }
            } else if (results.equalsIgnoreCase("nointernet")) {
                Intent intentinternet = new Intent(getApplicationContext(), NoInternetPage.class);
                // This screen is finished as the new one starts, so Back from there does not
                // return here; the other exits below do the same.
                finish();
                startActivity(intentinternet);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (results.equalsIgnoreCase("nodata")) {
                // An empty reply hides the list and its header and shows the no-data layout. The
                // send button's visibility is left as it was.
                rvleavereq.setVisibility(View.GONE);
                llLeaveReq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);

            } else if (results.equalsIgnoreCase("catch")) {
                Toast.makeText(TourSeniorSend.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intentdash = new Intent(getApplicationContext(), NewDashBoard.class);
                intentdash.putExtra("commingdash", "crash");
                finish();
                startActivity(intentdash);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }


    /**
     * Animates a row only the first time its position is reached going down the list. For example,
     * binding 0, 1 and 2 animates all three and sets lastPosition to 2, after which binding 1
     * again does nothing.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            int animation_id = on_attach ? position : -1;
            ItemAnimation.animate(viewToAnimate, animation_id, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Back always leaves for TourDateWise, closing this screen after the default back handling has
     * run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intentdd = new Intent(getApplicationContext(), TourDateWise.class);
        finish();
        startActivity(intentdd);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is routed through onBackPressed and consumed here, so super does not run the
            // back action a second time for the same key press.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirms the whole tour to the senior in one call; the list rows themselves are not sent.
     */
    private class sendtosenior extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection objWebConnection = new ClsWebConnection();
            try {
                boolean bln = InternetConnection.checkConnection(getApplicationContext().getApplicationContext());
                if (bln) {

                    String strResult = objWebConnection.FunConfirmTourEntry(
                            DbConnection.strCompID, DbConnection.strTourId);

                    // The empty reply of a failed call is a failure, not a tour sent.
                    if (strResult.equalsIgnoreCase("")) {
                        return "CATCH";
                    }
                    // Any non-empty reply other than "[]" counts as sent.
                    if (!strResult.equalsIgnoreCase("[]")) {
                        return "TRUE";
                    } else {
                        return "nodata";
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
        protected void onPostExecute(String strResult) {
            // INVISIBLE keeps the bar's layout space, unlike the GONE that MyLeavAsync uses.
            progressBar.setVisibility(View.INVISIBLE);
            // Only CATCH leaves for the dashboard, and NO_INTERNET keeps the user here. TRUE and
            // nodata both fall to the last branch, so a "[]" reply also opens ExpenseTab.
            if (strResult.equalsIgnoreCase("CATCH")) {
                Toast.makeText(getApplicationContext(), "Something went wrong while retrieving Employee list", Toast.LENGTH_SHORT).show();
                Intent ii = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(ii);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (strResult.equalsIgnoreCase("NO_INTERNET")) {
                Toast.makeText(getApplicationContext(), "Internet not connected to get the Employee List", Toast.LENGTH_SHORT).show();
            } else {
                Intent intenttt = new Intent(getApplicationContext(), ExpenseTab.class);
                finish();
                startActivity(intenttt);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    private class DeleteTourExpense extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection objWebConnection = new ClsWebConnection();
            try {
                boolean bln = InternetConnection.checkConnection(getApplicationContext().getApplicationContext());
                if (bln) {

                    // params[0] is the row's transaction id, the only parameter RecyclerViewHolder
                    // passes.
                    String strResult = objWebConnection.FunDeleteTourEntry(DbConnection.strCompID, DbConnection.strTourId, params[0]);
                    // An "NA" or empty reply ends as "CATCH", and any other reply, such as "true"
                    // or "false", is returned unchanged for onPostExecute to match. A null reply
                    // throws on this check and is caught as "CATCH".
                    if (!strResult.equalsIgnoreCase("NA") && !strResult.equalsIgnoreCase("")) {

                        return strResult;
                    } else {
                        if (strResult.equalsIgnoreCase("true")) {
                            return "True";
                        } else if (strResult.equalsIgnoreCase("false")) {
                            return "False";
                        } else {
                            return "CATCH";
                        }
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
        protected void onPostExecute(String strResult) {
            progressBar.setVisibility(View.INVISIBLE);
            // The failure toast uses the application context, so it still appears after finish.
            if (strResult.equalsIgnoreCase("CATCH")) {
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();

            } else if (strResult.equalsIgnoreCase("NO_INTERNET")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
            } else if (strResult.equalsIgnoreCase("FALSE")) {
                Toast.makeText(getApplicationContext(), "Could not added tour expense. Try again later", Toast.LENGTH_SHORT).show();
            } else {
                new MyLeavAsync().execute();
                Toast.makeText(getApplicationContext(), "Tour Expense deleted Successfully", Toast.LENGTH_SHORT).show();

            }
        }
    }

}
