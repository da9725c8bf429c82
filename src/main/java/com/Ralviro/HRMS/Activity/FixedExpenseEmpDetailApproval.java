/*
 * Shows the fixed-expense entries one employee filed on one date, and lets the approver approve or
 * deny each entry, or approve them all at once. onCreate reads the chosen date from the "seldate"
 * extra and starts MyTaskAsync, which fills the static arrReferenceList from the web service and
 * binds a RecyclerAdapter to it. Tapping a row runs SubmitApproval for that entry and then reloads
 * the list. The confirm button joins every entry's transid and runs SubmitApproval2, which returns
 * to FixedExpenseEmpDateApproval on success. Employee, company and user ids come from static
 * fields on DbConnection and ClsWebConnection, which must be set before this screen opens.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.Ralviro.HRMS.Model.FixedExpenseDateModel;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FixedExpenseEmpDetailApproval extends AppCompatActivity {
    LinearLayout llLeaveReq, llnodata;
    RecyclerView rvleavereq;
    Button btnconfirm;
    ProgressBar progressBar;
    /**
     * Static, so it is shared by every instance of this activity. MyTaskAsync clears it on the UI
     * thread and replaces it from the background thread, and the confirm button reads it to build
     * transIds.
     */
    private static ArrayList<FixedExpenseDateModel> arrReferenceList = new ArrayList<>();
    private String strDate,strselDate="";
    private String strEmpID;
   /**
    * Holds the comma-joined transids built by the confirm button. It is a field so the dialog's
    * Yes handler can pass it to SubmitApproval2.
    */
   String transIds="";
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    /**
     * Passed both to the adapter and to ItemAnimation.animate through setAnimation.
     */
    private int  animation_type = 2;
    Toolbar toolbar;
    TextView tvtoolbardetails;
    String strExpDate="";
    String strExpid="";
    /**
     * Starts at -1 so the row at position 0 counts as not yet shown and is animated on its first
     * bind.
     */
    private int lastPosition = -1;
    /**
     * Nothing here sets this to false, so setAnimation always passes the real position rather than
     * -1.
     */
    private boolean on_attach = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_expense_emp_detail_approval);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        tvtoolbardetails=(TextView) findViewById(R.id.tvtoolbardetails);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);
        btnconfirm = (Button) findViewById(R.id.btnconfirm);
        // A grid with one span lays the rows out as a plain vertical list.
        GridLayoutManager CustomClassLayoutManager2 = new GridLayoutManager(this, 1);
//Setting the LayoutManager
        rvleavereq.setLayoutManager(CustomClassLayoutManager2);
//Orientation
        CustomClassLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        strselDate = getIntent().getStringExtra("seldate");
        // The toolbar shows the employee name and the date; for example, a name "A" and a date "D"
        // give "A ( D ) ".
        tvtoolbardetails.setText(DbConnection.strselempname + " ( "+ strselDate + " ) ");
        // The first load starts as soon as the views are ready. Later loads come from
        // SubmitApproval after a successful change.
        new MyTaskAsync().execute();
        btnconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder stringBuilder = new StringBuilder();
                // With an empty list the button does nothing and no dialog appears.
                if (arrReferenceList.size()>0) {
                    // For transids 11 and 12 the builder holds "11,12,". The substring below drops
                    // the trailing comma to give "11,12". The size check above guarantees at least
                    // one comma to remove.
                    for (int i = 0; i < arrReferenceList.size(); i++) {
                        stringBuilder.append(arrReferenceList.get(i).getTransid() + ",");
                    }
                    transIds=String.valueOf(stringBuilder);
                    transIds = transIds.substring(0, transIds.length() - 1);
                    Log.d("Expenseid", String.valueOf(transIds));
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FixedExpenseEmpDetailApproval.this);
// set title
                    alertDialogBuilder.setTitle("Confirm Expense");
// set dialog message
                    alertDialogBuilder
                            .setMessage("Would you like to Approve expenses")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // transIds is read when Yes is pressed, so it holds the ids
                                    // joined at the moment the button was tapped.
                                    new SubmitApproval2().execute(transIds);
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });
    }
    /**
     * Animates a row only when its position is beyond the highest one already shown, so rows that
     * scroll back into view are not animated again.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes explicitly to the date approval screen and finishes this one, then still lets
        // the superclass handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), FixedExpenseEmpDateApproval.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Loads the entries for the selected employee and date. doInBackground returns one of "true",
     * "nodata", "nointernet" or "catch", and onPostExecute switches the UI on that code.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch. The current adapter was built on this same
            // list object, so clearing it and notifying removes the stale rows while the reload
            // runs.
            arrReferenceList.clear();
            if (rvleavereq.getAdapter() != null) {
                rvleavereq.getAdapter().notifyDataSetChanged();
            }
        }
        @Override
        protected String doInBackground(String... voids) {
            ClsWebConnection oClsWeb = new ClsWebConnection();
            String Resultfin = "nodata";
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // Uses the local company id and the employee id chosen on the previous screen,
                    // together with the date from the intent.
                    String strResponse = oClsWeb.FunGetFixedExpenseEmployeeDateDetail(ClsWebConnection.StrLocalCompanyId, DbConnection.strselempid,strselDate);
                    // An empty JSON array or a blank reply is treated as no expenses for that date.
                    if (strResponse.equalsIgnoreCase("[]") || strResponse.equalsIgnoreCase("")) {
                        return "nodata";
                    } else {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<FixedExpenseDateModel>>() {

                        }.getType();
                        // Any other reply is parsed as a JSON array of FixedExpenseDateModel. A
                        // parse error or a network exception lands in the catch block and gives
                        // "catch".
                        arrReferenceList = gson.fromJson(strResponse, type);
                        Resultfin = "true";
                    }
                } else {
                    Resultfin = "nointernet";
                    return Resultfin;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Resultfin = "catch";
            }
            return Resultfin;
        }
        @Override
        protected void onPostExecute(String result) {
            if (result.equalsIgnoreCase("true")) {
                // Each successful load creates a new adapter bound to the freshly parsed list.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                llnodata.setVisibility(View.GONE);
                btnconfirm.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                // finish runs before startActivity, so this screen is not kept in the back stack
                // behind the no-internet page.
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                // With no data the list and the confirm button are hidden and only the empty-state
                // layout shows.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
                btnconfirm.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("catch")) {
                Toast.makeText(FixedExpenseEmpDetailApproval.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                // The "crash" extra tells the dashboard that it was opened after a failure here.
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }
    /**
     * Binds one rowexpdetail layout for each entry. Its own arrReferenceList and animation_type
     * fields hide the activity's fields of the same names inside this class.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        ArrayList<FixedExpenseDateModel> arrReferenceList = new ArrayList<FixedExpenseDateModel>();
        LayoutInflater inflater;
        private Context context;
        private int animation_type = 0;
        /**
         * The inflater comes from the context passed in, which is the application context.
         */
        public RecyclerAdapter(Context context, ArrayList<FixedExpenseDateModel> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View myView = inflater.inflate(R.layout.rowexpdetail, parent, false);
            return new RecyclerViewHolder(myView);
        }
        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            holder.expName.setText(arrReferenceList.get(position).getExpenseType());
            // Limit uses getExpenseAmt and Consumed uses getaMOUNT, each prefixed with the
            // R.string.Rs resource; an amount of 500 gives "Limit : " + Rs + " 500".
            holder.expLimit.setText("Limit : "+ getApplicationContext().getResources().getString(R.string.Rs) + " " + arrReferenceList.get(position).getExpenseAmt());
            holder.expConsumed.setText("Consumed : " + getApplicationContext().getResources().getString(R.string.Rs) + " " + arrReferenceList.get(position).getaMOUNT());
            holder.tvdescr.setVisibility(View.VISIBLE);
            holder.tvdescr.setText("Date : "+arrReferenceList.get(position).getdATE());
            holder.tvmode.setVisibility(View.VISIBLE);
            holder.tvmode.setText("Mode : "+arrReferenceList.get(position).getmODE());
            // The tap target is lyt_parent, not the holder's own onClick. Each dialog button sends
            // this entry's transid with "True" for approve or "False" for deny.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FixedExpenseEmpDetailApproval.this);
// set title
                    alertDialogBuilder.setTitle("Approve / Deny");
// set dialog message
                    alertDialogBuilder
                            .setMessage("Would you like to Approve/Deny Fixed Expense")
                            .setPositiveButton("Approve", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // position is captured when the row is bound, so the tap acts
                                    // on the entry that row showed at that time.
                                    new SubmitApproval().execute(arrReferenceList.get(position).getTransid(),"True");
                                }
                            })
                            .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    new SubmitApproval().execute(arrReferenceList.get(position).getTransid(),"False");

                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });
            // An empty attachment URL hides the image icon, and any other value shows it.
            if (arrReferenceList.get(position).getaTTACHEMNTURL().equalsIgnoreCase("")){
                holder.ivExpense.setVisibility(View.GONE);
            }
            else{
                holder.ivExpense.setVisibility(View.VISIBLE);
            }
            holder.ivExpense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Above Android 10 the URL is first offered to a default non-browser app.
                    // FLAG_ACTIVITY_REQUIRE_NON_BROWSER makes startActivity throw
                    // ActivityNotFoundException when only a browser could open it.
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q)
                    {
                        try {
                            String openUrl = arrReferenceList.get(position).getaTTACHEMNTURL();
                            try {
                                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
                                launchBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
                                launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER
                                        | Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
                                startActivity(launchBrowser);
                            } catch (ActivityNotFoundException e) {
                                // The fallback opens the system's default browser, through a main
                                // selector intent, with the same URL.
                                Intent launchBrowser = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                                launchBrowser.setData(Uri.parse(openUrl));
                                startActivity(launchBrowser);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Gallery app not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        try {
                            Uri imageUri = Uri.parse(arrReferenceList.get(position).getaTTACHEMNTURL());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Gallery app not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Runs after binding so that the animation sees the fully filled row.
            setAnimation(holder.itemView, position);
        }
        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }
    /**
     * Caches the row's views. Its own onClick is empty, so taps on the row are handled by the
     * listener that the adapter sets on lyt_parent.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout lyt_parent;
        TextView tvrejremark;
        TextView expName,expLimit,expConsumed;
        ImageView ivExpense;
        TextView tvmode,tvdescr;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            lyt_parent=(LinearLayout)itemView.findViewById(R.id.lyt_parent);
            expName=(TextView) itemView.findViewById(R.id.expName);
            expLimit=(TextView) itemView.findViewById(R.id.expLimit);
            expConsumed=(TextView) itemView.findViewById(R.id.expConsumed);
            ivExpense=(ImageView) itemView.findViewById(R.id.ivExpense);
            tvmode=(TextView) itemView.findViewById(R.id.tvmode);
            tvdescr=(TextView) itemView.findViewById(R.id.tvdescr);
        }
        public void onClick(View v) {
        }
    }
    /**
     * Approves or denies one entry: strings[0] is the transid and strings[1] is "True" or "False".
     * It shows the progress bar while the call runs.
     */
    private class SubmitApproval extends AsyncTask<String,String,String>{
        ClsWebConnection oClswebConnection=new ClsWebConnection();
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {
            // Runs on the background thread and sends the company and user ids along with the
            // entry and the decision.
            String strRes = oClswebConnection.FunSetFixedExpenseEmployee1(DbConnection.strCompID,DbConnection.strUserID,strings[0],strings[1]);
            return strRes;
        }
        @Override
        protected void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);
            // Only a reply of "True", in any letter case, counts as success. It reloads the list
            // so the screen matches the server's current entries.
            if (s.equalsIgnoreCase("True")){
                new MyTaskAsync().execute();
            }
            else{
                Toast.makeText(getApplicationContext(),"Not added ", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Approves all listed entries at once. strings[0] is the comma-joined transid string built by
     * the confirm button.
     */
    private class SubmitApproval2 extends AsyncTask<String,String,String>{
        ClsWebConnection oClswebConnection=new ClsWebConnection();
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {
            String strRes = oClswebConnection.FunSetFixedExpenseEmployee2(DbConnection.strCompID,DbConnection.strUserID,strings[0]);
            return strRes;
        }
        @Override
        protected void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);
            // On success this screen closes and the date approval screen opens. Any other reply
            // leaves the list as it is and shows a toast.
            if (s.equalsIgnoreCase("True")){
                Intent intent = new Intent(getApplicationContext(), FixedExpenseEmpDateApproval.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
            else{
                Toast.makeText(getApplicationContext(),"Not added ", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
