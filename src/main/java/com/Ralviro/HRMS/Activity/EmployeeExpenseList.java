/*
 * Shows one employee's expense entries and lets the approver approve or deny each one. onCreate
 * wires the views, reads the employee id and name from the launching intent and starts
 * MyTaskAsync, which empties the shared static list, downloads JSON, parses it with Gson and binds
 * a new RecyclerAdapter. Tapping a row opens a dialog. APPROVE sends ExpenseAsync right away with
 * an empty remark, while DENY first asks for a remark in a bottom sheet. When ExpenseAsync
 * succeeds it may offer a WhatsApp notification built from the first returned message, and in
 * every branch of that success path it reloads the list through MyTaskAsync.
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
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.Ralviro.HRMS.Model.ExpenseEmployeeDetails;
import com.Ralviro.HRMS.Model.ExpenseMessage;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen keeps its list in a static field, which MyTaskAsync and ExpenseAsync write from
 * background threads and the row holders read by position on the main thread.
 */
public class EmployeeExpenseList extends AppCompatActivity {

    Toolbar toolbar;
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    /**
     * Passed to each new adapter and used by setAnimation as the ItemAnimation style.
     */
    private int animation_type = 2;
    LinearLayout llnodata,llLeaveReq;

    String strExpDate="";
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Holds the remark last typed in the deny sheet; it is read right after assignment and sent as
     * the third ExpenseAsync argument.
     */
    String strDescription="";
    TextView tvtoolbardetails;
    RecyclerView rvleavereq;
    String intentEmpid="";
    String strEmpname="";
    private String strDate;
    private String strEmpID;
    private String strName;

    /**
     * Because the list is static, it outlives this activity instance. MyTaskAsync clears it before
     * each load and then replaces the reference with the parsed list, so the adapter built after
     * that load and this field point at the same object.
     */
    private static ArrayList<ExpenseEmployeeDetails> arrReferenceList = new ArrayList<ExpenseEmployeeDetails>();
    /**
     * Filled by ExpenseAsync from the approval response; only element 0 is read, for its mobile
     * number and message.
     */
    ArrayList<ExpenseMessage> arrLeaveMessage = new ArrayList<>();
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_expense_list);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        llnodata=(LinearLayout)findViewById(R.id.llnodata);
        tvtoolbardetails=(TextView)findViewById(R.id.tvtoolbardetails);
        rvleavereq=(RecyclerView)findViewById(R.id.rvleavereq);
        llLeaveReq=(LinearLayout)findViewById(R.id.llLeaveReq);
        bottom_sheet = findViewById(R.id.bottom_sheet3);
        // This behavior belongs to the in-layout sheet and is only used to collapse it before the
        // remark dialog opens.
        mBehavior= BottomSheetBehavior.from(bottom_sheet );
        // A grid with one span lays rows out as a single vertical column; the reference is typed
        // as LinearLayoutManager so that setOrientation can be called on it.
        LinearLayoutManager manager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        // The id is passed unchanged to the list service; if the extra is missing, null is sent.
        intentEmpid = getIntent().getStringExtra("EMPID");
        strEmpname = getIntent().getStringExtra("EMPNAME");
        tvtoolbardetails.setText("Expense List of "+strEmpname);
        new MyTaskAsync().execute();

    }


    /**
     * Builds a new remark sheet on every call; id is the expense id as a decimal string. Because
     * the sheet is not cancelable, only its close and submit buttons remove it. Close only hides
     * it, while submit cancels it, which dismisses it and fires the listener that clears
     * mBottomSheetDialog.
     */
    private void showBottomSheetDialog(final String id) {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.tourdenyremark, null);
        final TextInputEditText etRemark = (TextInputEditText)view.findViewById(R.id.etRemark);

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.hide();
            }
        });
        view.findViewById(R.id.btnAddTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strDescription = etRemark.getText().toString();

                // A blank remark sends nothing, so a denial only reaches the server with a
                // non-empty remark, but the sheet still closes.
                if(!strDescription.equalsIgnoreCase("")){
                    // Argument order follows ExpenseAsync: expense id, approval flag "false",
                    // remark.
                    new ExpenseAsync().execute(id,"false",strDescription);
                }

                mBottomSheetDialog.cancel();
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View)view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // set transparent background
        mBottomSheetDialog.setCancelable(false);

        mBottomSheetDialog.show();
        // Registered after show(). It only runs on a real dismiss, as in the cancel() from submit.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog  = null;
            }
        });

    }

    /**
     * Sends one approve or deny decision. The arguments are [0] the expense id as an integer
     * string, [1] "true" or "false", [2] the remark. The result is returned as "true", "nodata",
     * "catch" or "nointernet" for onPostExecute.
     */
    private class ExpenseAsync extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute()
        {


        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            try {
                ClsWebConnection oWebconnection = new ClsWebConnection();
                boolean connection = InternetConnection.checkConnection(getApplicationContext().getApplicationContext());

                if (connection) {

                   // Both the user id and strings[0] go through Integer.parseInt, and any
                   // NumberFormatException lands in the catch below as "catch".
                   // Boolean.parseBoolean yields true only for "true" in any case and false for
                   // everything else.
                   String res=oWebconnection.FunSetSeniorExpenseApproval(ClsWebConnection.StrLocalCompanyId, Integer.parseInt(DbConnection.strUserID),
                            Integer.parseInt(strings[0]),Boolean.parseBoolean(strings[1]),strings[2]);

                    // An empty JSON array maps to "nodata" and an empty string to "catch".
                    // Anything else is parsed as a list of ExpenseMessage.
                    if(res.equalsIgnoreCase("[]"))
                    {
                        result = "nodata";
                    }
                    else if(res.equalsIgnoreCase(""))
                    {
                        result = "catch";
                    }
                    else
                    {
                        Gson gson = new Gson();
                        // Written on the worker thread and read in onPostExecute after the task
                        // completes.
                        arrLeaveMessage = gson.fromJson(res, new TypeToken<List<ExpenseMessage>>() {
                        }.getType());
                        result = "true";
                    }

                } else {

                    result = "nointernet";
                }

            } catch (Exception e) {
                e.printStackTrace();
                result = "catch";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Back may have closed the screen while the decision was sent; no prompt is shown then.
            if (isFinishing()) {
                return;
            }
            if(result.equalsIgnoreCase("true"))
            {
                // A non-empty mobile on the first message triggers the WhatsApp prompt. Otherwise
                // the list is reloaded at once.
                if (!arrLeaveMessage.get(0).getMOBILE().equalsIgnoreCase(""))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EmployeeExpenseList.this);
                    builder.setTitle("Whatsapp");
                    builder.setMessage("Would you like to notify over WhatsApp ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialogInterface, final int i) {

                            try {

                                // Dialog clicks already arrive on the main thread, so
                                // runOnUiThread runs this block immediately, before the reload
                                // below is started.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        {

                                            String strmobile = arrLeaveMessage.get(0).getMOBILE();
                                            String strmessage = arrLeaveMessage.get(0).getMESSAGE();



                                            try {
                                                // 10-digit numbers get the 91 country code prefix
                                                if (strmobile.length() ==10){
                                                    // A 10-digit number becomes 12 digits with "91" in
                                                    // front, and numbers of any other length are used
                                                    // unchanged.
                                                    strmobile="91"+strmobile;
                                                }
                                                // The action is replaced by ACTION_VIEW on the next
                                                // line. setPackage limits resolution to the WhatsApp
                                                // app, so startActivity throws when it is absent,
                                                // and that is caught below.
                                                Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                                                sendIntent.setAction(Intent.ACTION_VIEW);
                                                sendIntent.setPackage("com.whatsapp");

                                                // Newlines are turned into <br /> first so that
                                                // Html.fromHtml keeps them as line breaks while it
                                                // strips markup and decodes entities. For example,
                                                // "a\nb" becomes "a<br />b" and comes back as
                                                // "a\nb".
                                                strmessage = Html.fromHtml(strmessage.replace("\n", "<br />")).toString();
                                                // The characters are copied into a new String with
                                                // the same text as strmessage.
                                                char[] other_temp = new char[strmessage.length()];
                                                TextUtils.getChars(strmessage, 0, strmessage.length(), other_temp, 0);
                                                String send_msg_splchar = new String(other_temp);

                                                try {
                                                    // Uri.encode percent-encodes the message so that
                                                    // spaces, ampersands and newlines stay inside the
                                                    // text parameter. For example, "a b&c" becomes
                                                    // "a%20b%26c".
                                                    String url = "https://api.whatsapp.com/send?phone=" + strmobile + "&text=" + Uri.encode(send_msg_splchar);
                                                    sendIntent.setData(Uri.parse(url));
                                                    startActivity(sendIntent);
                                                } catch (Exception e) {
                                                    Log.d("Exception", e.toString());
                                                    Toast.makeText(EmployeeExpenseList.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                                                }

                                            } catch (Exception e) {
                                                Toast.makeText(EmployeeExpenseList.this, "WhatsApp not Installed",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }
                                });
                                // The reload starts right after the WhatsApp launch, whether or
                                // not it succeeded.
                                new MyTaskAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialogInterface, final int i) {
                            // Declining the notification still refreshes the list so the decided
                            // expense is reloaded from the server.
                            new MyTaskAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();


                } else {
                    new MyTaskAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
            else if(result.equalsIgnoreCase("catch"))
            {
                // Only "catch" gives feedback here. "nodata" and "nointernet" from the approval
                // call end silently without a reload.
                Toast.makeText(EmployeeExpenseList.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Each row's tap opens an APPROVE/DENY dialog and looks up the expense in the activity's
     * static list by getLayoutPosition().
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView expName, expLimit, expConsumed, expStatus, tvdesc;
        LinearLayout lyt_parent;
        ImageView ivAttach;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            expName = (TextView) itemView.findViewById(R.id.expName);
            expLimit = (TextView) itemView.findViewById(R.id.expLimit);
            expConsumed = (TextView) itemView.findViewById(R.id.expConsumed);
            expStatus = (TextView) itemView.findViewById(R.id.expStatus);
            ivAttach = (ImageView) itemView.findViewById(R.id.ivExpense);
            tvdesc = (TextView) itemView.findViewById(R.id.tvdesc);
        }

        @Override
        public void onClick(View v) {
            AlertDialog.Builder alert = new AlertDialog.Builder(EmployeeExpenseList.this);
            alert.setMessage("Choose one option");
            alert.setPositiveButton("APPROVE", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        boolean checkConnection = InternetConnection.checkConnection(getApplicationContext());
                        if (checkConnection) {
                            // Parsing and reformatting normalizes the id, so "007" is sent as "7".
                            // A non-numeric id throws and shows the toast below instead.
                            String strleaveId = arrReferenceList.get(getLayoutPosition()).getLaid();
                            strleaveId=String.valueOf(Integer.parseInt(strleaveId));
                            // Approval needs no remark, so an empty string is sent and no sheet is
                            // shown.
                            new ExpenseAsync().execute(strleaveId,"true","");
                        } else {
                            Toast.makeText(EmployeeExpenseList.this, "Internet not connected", Toast.LENGTH_LONG).show();
                        }
                    }
                    catch(Exception e){
                        Toast.makeText(EmployeeExpenseList.this, "Could not accept Expense", Toast.LENGTH_LONG).show();
                    }
                }
            });

            alert.setNegativeButton("DENY", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        boolean checkConnection = InternetConnection.checkConnection(getApplicationContext());
                        if (checkConnection) {
                            String strleaveId1 = arrReferenceList.get(getLayoutPosition()).getLaid();
                            int iLeaveid = Integer.parseInt(strleaveId1);
                            // Denial sends nothing yet; the request goes out from the sheet's
                            // submit button once a remark is entered.
                            showBottomSheetDialog(String.valueOf(iLeaveid));


                        } else {
                            Toast.makeText(EmployeeExpenseList.this, "Internet not connected", Toast.LENGTH_LONG).show();
                        }
                    }
                    catch(Exception e){
                        Toast.makeText(EmployeeExpenseList.this, "Could not accept Expense", Toast.LENGTH_LONG).show();
                    }
                }
            });

            alert.create().show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes this screen and opens NewDashBoard with a slide transition. The key is still
        // passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK )
        {
            Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds the list it receives in its constructor. Each load creates a new adapter, so that list
     * is the same object as the activity's static list after the load.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder>
    {
        ArrayList<ExpenseEmployeeDetails> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private int animation_type = 0;
        private Context context;
        public RecyclerAdapter(Context context, ArrayList<ExpenseEmployeeDetails> arrReferenceList, int animation_type)
        {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Rows use row_employee_expense_list, and each holder is an inner RecyclerViewHolder
            // so that its click handler can reach the activity.
            View view = inflater.inflate(R.layout.row_employee_expense_list, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position)
        {
            holder.expName.setText(arrReferenceList.get(position).getDescription());
            holder.expLimit.setText(arrReferenceList.get(position).getExpenseDate());
            // The amount string is shown after a "Rs. " prefix, so "250" displays as "Rs. 250".
            holder.expConsumed.setText("Rs. ".concat(arrReferenceList.get(position).getExpenseamount()));
            holder.tvdesc.setText(arrReferenceList.get(position).getNotes());

            // An empty or null path hides the attachment icon.
            if(arrReferenceList.get(position).getExpensepath() != null){
                if(arrReferenceList.get(position).getExpensepath().equalsIgnoreCase("")){
                    holder.ivAttach.setVisibility(View.GONE);
                }else{
                    holder.ivAttach.setVisibility(View.VISIBLE);
                }
            }else{
                holder.ivAttach.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind and captures the bound position to pick the
            // path to open.
            holder.ivAttach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On Q and below the path is opened as an image through ACTION_VIEW. Newer
                    // versions take the branch below, which uses
                    // FLAG_ACTIVITY_REQUIRE_NON_BROWSER, a flag that only exists from API 30.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        try{
                            Uri imageUri = Uri.parse(arrReferenceList.get(position).getExpensepath());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Gallery app not found", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        try{
                            String strPath = arrReferenceList.get(position).getExpensepath();
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strPath));
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // REQUIRE_NON_BROWSER makes startActivity throw
                                // ActivityNotFoundException when only browsers could handle the
                                // URI. REQUIRE_DEFAULT makes it throw when no default handler is
                                // set instead of showing a chooser. Either case drops into the
                                // browser fallback.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER | Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
                                startActivity(intent);
                            }catch (ActivityNotFoundException exception) {
                                // no non-browser handler, fall back to a browser
                                Intent in = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                                in.setData(Uri.parse(strPath));
                                startActivity(in);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Gallery app not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // Runs on every bind, but setAnimation only animates positions past the furthest one
            // animated so far.
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount()
        {
            return arrReferenceList.size();
        }
    }

    /**
     * Rows animate once, in the order they first appear. If positions 0, 1 and 2 have animated,
     * lastPosition is 2, so rebinding 1 after scrolling does nothing and only 3 onward animate.
     * With on_attach true, the position is passed to ItemAnimation, otherwise -1.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        if (position > lastPosition)
        {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Highest position animated so far; -1 lets position 0 animate first.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;
    /**
     * Loads the employee's expense list. The result is returned as "true", "nodata", "nointernet"
     * or "catch", and onPostExecute maps it to binding the list, the no-data view, NoInternetPage
     * or the dashboard.
     */
    private class MyTaskAsync extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute()
        {

            // Runs on the main thread before the download. Clearing the shared list and notifying
            // any current adapter empties the visible rows at once, and the adapter is null only
            // on the first load.
            arrReferenceList.clear();
            if (rvleavereq.getAdapter() != null) {
                rvleavereq.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            String result = "";
            try
            {
                ClsWebConnection oWebconnection = new ClsWebConnection();
                boolean connection = InternetConnection.checkConnection(getApplicationContext());
                if (connection)
                {
                    // Uses the stored company id and the raw employee id from the intent.
                    String res = oWebconnection.FunGetEmployeeExpenseList(DbConnection.strCompID, intentEmpid);

                    // Only an empty JSON array counts as no data. Any other response goes to Gson,
                    // and a parse failure becomes "catch".
                    if (res.equalsIgnoreCase("[]"))
                    {
                        result = "nodata";
                    }
                    else
                    {
                        Gson gson = new Gson();
                        // Replaces the static list with a fresh one. onPostExecute then hands this
                        // new object to a new adapter.
                        arrReferenceList = gson.fromJson(res, new TypeToken<List<ExpenseEmployeeDetails>>(){}.getType());

                        result = "true";
                    }

                }
                else
                {
                    result = "nointernet";
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                result = "catch";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s)
        {
            if(s.equalsIgnoreCase("true")) {
                // A new adapter is built for every successful load and bound to the application
                // context.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);

                rvleavereq.setAdapter(adapter);
                llnodata.setVisibility(View.GONE);
            }

            else if(s.equalsIgnoreCase("nointernet")) {
                // Without a connection the screen is closed and replaced by NoInternetPage.
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
            else if(s.equalsIgnoreCase("nodata"))
            {
                // No data hides the list and shows the empty-state layout.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);

            }
            else if(s.equalsIgnoreCase("catch")) {
                Toast.makeText(EmployeeExpenseList.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                // A failed load shows a toast and returns to NewDashBoard with extra "commingdash"
                // set to "crash".
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }

        }
    }
}
