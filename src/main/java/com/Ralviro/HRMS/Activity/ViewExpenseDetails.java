/*
 * Shows the current user's expense entries for one date, which arrives in the launching intent, as
 * a vertical list. onCreate sets up the list and starts MyTaskAsync. That task fetches the entries
 * as JSON on a background thread through ClsWebConnection, parses them with Gson into the static
 * arrReferenceList, and passes a result code to onPostExecute on the main thread. The code decides
 * between showing the list through RecyclerAdapter, a no-data panel, a no-internet page or a
 * return to the dashboard. Each bound row shows the amounts, the approval status, an optional
 * rejection remark and an attachment icon that opens the stored path.
 */
package com.Ralviro.HRMS.Activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.Ralviro.HRMS.Model.ExpeDetailsModel;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ViewExpenseDetails extends AppCompatActivity {

    /**
     * Static, so every instance of this activity shares it. MyTaskAsync clears it before each
     * fetch and then points it at the parsed list, and that list is the one handed to the adapter.
     */
    private static ArrayList<ExpeDetailsModel> arrReferenceList = new ArrayList<>();
    Toolbar toolbar;
    LinearLayout llnodata,llLeaveReq;
    TextView tvtoolbardetails;
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    private String strName, strDate, strEmpID;
    RecyclerView rvleavereq;
    private int animation_type = 2;
    String strExpDate = "";

    /**
     * Highest row index already animated. Starting at -1 means row 0 animates on its first bind.
     */
    private int lastPosition = -1;
    /**
     * While this is true, setAnimation passes the row position to ItemAnimation.animate; otherwise
     * it passes -1.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_expense_details);

        toolbar=findViewById(R.id.toolbar);
        llnodata=findViewById(R.id.llnodata);
        tvtoolbardetails=findViewById(R.id.tvtoolbardetails);
        rvleavereq=findViewById(R.id.rvleavereq);
        llLeaveReq=findViewById(R.id.llLeaveReq);

        // A one-column GridLayoutManager set to vertical orientation gives a single-column list.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        Intent intent = getIntent();
        // The date text picked on the previous screen. It appears in the toolbar title and is sent
        // as the date argument of the expense request.
        strExpDate = intent.getStringExtra("arrayListDateSelect");
        tvtoolbardetails.setText("My Expense of [ "+strExpDate +" ]");
        // An AsyncTask instance can run only once, so a new one is made here. The empty-string
        // argument is never read by doInBackground.
        MyTaskAsync myTaskAsync = new MyTaskAsync();
        myTaskAsync.execute("");
    }
    /**
     * Animates a row only when its position is past lastPosition, so rows scrolled back into view
     * are not animated again. For example, after rows 0 to 4 are bound, rebinding 2 does nothing,
     * while binding 5 animates it and sets lastPosition to 5.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the expense tab screen and finishes this one, and then the default back
        // handling in super still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), ExpenseTab.class);
            startActivity(intent);
            ViewExpenseDetails.this.finish();
            ViewExpenseDetails.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Holds the views of one row_exp item. The listener on the whole row does nothing, so only the
     * attachment icon reacts to taps.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView expName,expLimit,expConsumed,expStatus,tvdescr,tvrejremark;
        LinearLayout lyt_parent;
        ImageView ivAttach;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            expName=itemView.findViewById(R.id.expName);
            expLimit=itemView.findViewById(R.id.expLimit);
            expConsumed=itemView.findViewById(R.id.expConsumed);
            expStatus=itemView.findViewById(R.id.expStatus);
            ivAttach=itemView.findViewById(R.id.ivExpense);
            tvdescr=itemView.findViewById(R.id.tvdescr);
            tvrejremark=itemView.findViewById(R.id.tvrejremark);
        }

        @Override
        public void onClick(View v) {

        }
    }
    /**
     * Binds each ExpeDetailsModel in the list it receives to one row. Its arrReferenceList field
     * shadows the activity's static list, and setAnimation, being an activity method, reads the
     * activity's animation_type of 2, not this one.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        ArrayList<ExpeDetailsModel> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private Context context;
        private int animation_type = 0;

        public RecyclerAdapter(Context context, ArrayList<ExpeDetailsModel> items, int animation_type) {
            this.context = context;
            this.arrReferenceList = items;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.row_exp, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.expName.setText(arrReferenceList.get(position).getDescription());
            holder.expLimit.setText("Limit : "+arrReferenceList.get(position).getActualAmount());
            holder.expConsumed.setText("Consumed : "+arrReferenceList.get(position).getExpenseamount());
            // Status is matched ignoring case: "true" shows Approved in green, "false" shows
            // Denied in red, and null shows Pending. Any other non-null value sets nothing here.
            if(arrReferenceList.get(position).getStatus()!=null) {
                if(arrReferenceList.get(position).getStatus().equalsIgnoreCase("True")) {
                    holder.expStatus.setText("Approved");
                    holder.expStatus.setTextColor(getResources().getColor(R.color.green_800));
                } else if(arrReferenceList.get(position).getStatus().equalsIgnoreCase("False")) {
                    holder.expStatus.setText("Denied");
                    holder.expStatus.setTextColor(getResources().getColor(R.color.red));
                }
            }else{
                holder.expStatus.setText("Pending");
                holder.expStatus.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            // An empty or null path hides the attachment icon.
            if(arrReferenceList.get(position).getExpensepath()!=null) {
                if(arrReferenceList.get(position).getExpensepath().equalsIgnoreCase("")) {
                    holder.ivAttach.setVisibility(View.GONE);
                }else{
                    holder.ivAttach.setVisibility(View.VISIBLE);
                }
            }else{
                holder.ivAttach.setVisibility(View.GONE);
            }

            // A non-empty rejection remark is shown after a label; an empty one hides the field.
            if(!arrReferenceList.get(position).getRejectremark().equalsIgnoreCase("")) {
                holder.tvrejremark.setText("Rejection Remark : "+arrReferenceList.get(position).getRejectremark());
                holder.tvrejremark.setVisibility(View.VISIBLE);
            } else{
                holder.tvrejremark.setVisibility(View.GONE);
            }
            // The listener captures the position from this bind and reads the path from the
            // adapter's list when tapped.
            holder.ivAttach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Up to Android 10 the path is opened as an image with ACTION_VIEW. The flags
                    // used in the other branch exist only from Android 11, which is why they sit
                    // behind this check.
                    if (android.os.Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q) {
                        try {
                            Uri uri = Uri.parse(arrReferenceList.get(position).getExpensepath());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "image/*");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Gallery app not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        try {
                            final String strVideo = arrReferenceList.get(position).getExpensepath();
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strVideo));
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // REQUIRE_NON_BROWSER and REQUIRE_DEFAULT make startActivity throw
                                // ActivityNotFoundException unless a non-browser app is the single
                                // default handler. That exception leads to the browser fallback
                                // below.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER
                                        | Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                // No non-browser app can open it, fall back to a browser
                                Intent selectorIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                                selectorIntent.setData(Uri.parse(strVideo));
                                startActivity(selectorIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Gallery app not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });


            // Called on every bind; setAnimation skips positions that were already animated.
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }
    /**
     * Fetches and parses on a background thread and returns "true", "nodata", "nointernet" or
     * "catch". onPostExecute receives that value on the main thread and is the only step that
     * touches views.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the fetch starts.
            arrReferenceList.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            ClsWebConnection oclsweb = new ClsWebConnection();
            // Keeps the value "catch" if anything throws. Examples are a null response failing on
            // equalsIgnoreCase, or JSON that Gson cannot parse.
            String strResult = "catch";
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String response = oclsweb.FunGetExpenseLeadList2(ClsWebConnection.StrLocalCompanyId, DbConnection.strUserID, strExpDate);
                    // An empty JSON array means there are no expenses for the date.
                    if (response.equalsIgnoreCase("[]")) {
                        strResult = "nodata";
                    } else {
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<ExpeDetailsModel>>(){}.getType();
                        // Gson builds a new list, so the static field now points to a different
                        // object from the one cleared above.
                        arrReferenceList = gson.fromJson(response, type);
                        strResult = "true";
                    }
                } else {
                    strResult = "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return strResult;
        }

        @Override
        protected void onPostExecute(String result) {
            // On "true" a new adapter is built over the parsed list and the no-data panel is
            // hidden.
            if (result.equalsIgnoreCase("true")) {
                RecyclerAdapter adapt = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapt);
                llnodata.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                ViewExpenseDetails.this.finish();
                startActivity(intent);
                ViewExpenseDetails.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("catch")) {
                Toast.makeText(ViewExpenseDetails.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                ViewExpenseDetails.this.finish();
                startActivity(intent);
                ViewExpenseDetails.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }
}
