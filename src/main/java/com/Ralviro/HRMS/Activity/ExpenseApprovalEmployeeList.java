/*
 * Loads a list of employees, each with an expense count and amount, from the web service for the
 * current company and user, and shows them in a one-column list. onCreate prepares the
 * RecyclerView and starts MyTaskAsync. Its background step parses the JSON into the activity's
 * arrReferenceList. Its UI step then binds a RecyclerAdapter to that same list, or shows the
 * no-data panel, the no-internet screen, or the dashboard with a toast. Tapping a row opens
 * EmployeeExpenseList with that employee's id and name, read by position from the activity's list,
 * and the back key sends the user to NewDashBoard.
 */
package com.Ralviro.HRMS.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.Ralviro.HRMS.Model.ExpenseEmployee;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class ExpenseApprovalEmployeeList extends AppCompatActivity {
    RecyclerView rvleavereq;
    /**
     * Each screen keeps its own list; the holder's
     * click handler reads this field, not the adapter's copy.
     */
    private ArrayList<ExpenseEmployee> arrReferenceList = new ArrayList<>();
    Toolbar toolbar;
    LinearLayout llnodata;
    TextView tvtoolbardetails;
    LinearLayout llLeaveReq;
    private String strName, strDate, strEmpID;
    private ClsWebConnection oClsWeb = new ClsWebConnection();

    /**
     * Style number that setAnimation hands to ItemAnimation for each row; setAnimation reads this
     * field, not the adapter's copy.
     */
    private int animation_type = 2;
    /**
     * Highest row position animated so far; starting at -1 lets position 0 animate on its first
     * bind.
     */
    private int lastPosition = -1;
    /**
     * Nothing here sets this to false, so setAnimation passes each row's own position as the
     * animation id instead of -1.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_approval_employee_list);

        toolbar = findViewById(R.id.toolbar);
        llnodata = findViewById(R.id.llnodata);
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        rvleavereq = findViewById(R.id.rvleavereq);
        llLeaveReq = findViewById(R.id.llLeaveReq);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        tvtoolbardetails.setText("Employee Expense");
        new MyTaskAsync().execute();

    }

    /**
     * Example: binding rows 0, 1 and 2 animates each and leaves lastPosition at 2; when row 1 is
     * bound again after scrolling back, it is skipped because 1 is not greater than 2.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            int animation_id = on_attach ? position : -1;
            ItemAnimation.animate(viewToAnimate, animation_id, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the dashboard and closes this screen with a left-to-right slide; the event
        // is still passed on to the super call below rather than being consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent k = new Intent(getApplicationContext(), NewDashBoard.class);

            startActivity(k);
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Holds one row's views; it is an inner class, so onClick can reach the activity's list and
     * getApplicationContext.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        LinearLayout lyt_parent;
        public TextView tvDate, tvTime;
        CircularImageView imageemp;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target, not just one of its child views.
            itemView.setOnClickListener(this);
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            this.tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            this.imageemp = (CircularImageView) itemView.findViewById(R.id.imageemp);
            this.lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);


        }

        @Override
        public void onClick(View v) {

            Intent k = new Intent(getApplicationContext(), EmployeeExpenseList.class);
            // getLayoutPosition indexes the outer list, which matches the rows only while
            // the adapter holds that same list object.
            k.putExtra("EMPID", arrReferenceList.get(getLayoutPosition()).getEmpid());
            k.putExtra("EMPNAME", arrReferenceList.get(getLayoutPosition()).getEmpname());
            startActivity(k);
        }
    }

    /**
     * Binds employees to rowot rows; it is created only in onPostExecute after a successful load,
     * with the activity's list passed in.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private Context context;
        LayoutInflater inflater;
        /**
         * Shadows the outer list; the constructor replaces this empty default with the list
         * it is given.
         */
        ArrayList<ExpenseEmployee> arrReferenceList = new ArrayList<>();
        private int animation_type = 0;


        public RecyclerAdapter(Context context, ArrayList<ExpenseEmployee> arrList, int animationt) {
            this.context = context;
            this.arrReferenceList = arrList;
            this.animation_type = animationt;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to its parent itself.
            View view = inflater.inflate(R.layout.rowot, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {

            holder.name.setText(arrReferenceList.get(position).getEmpname());

            // Count and amount get fixed labels; the amount is prefixed by the currency string
            // R.string.Rs and a space, e.g. "Amount : ", then that symbol, then " 1500".
            holder.tvDate.setText("Count : " + arrReferenceList.get(position).getCount());


            holder.tvTime.setText("Amount : " + getApplicationContext().getResources().getString(R.string.Rs) + " " + arrReferenceList.get(position).getExpenseamount());

            // A row with a null or empty image path loads the default photo, so a recycled holder
            // never keeps the previous row's photo.
            String imagePath = arrReferenceList.get(position).getImagepath();
            if (imagePath != null && !imagePath.equalsIgnoreCase("")) {


                Glide.with(getApplicationContext()).load(imagePath).error(R.drawable.photo_female_1).into(holder.imageemp);
            } else {
                Glide.with(getApplicationContext()).load(R.drawable.photo_female_1).into(holder.imageemp);
            }
            // The position check and the lastPosition update happen inside setAnimation, so every
            // bind can call it.
            setAnimation(holder.itemView, position);


        }


        @Override
        public int getItemCount() {
            // Counts the list given to the constructor, which is the activity's list.
            return (arrReferenceList.size());
        }
    }

    /**
     * Runs once, from onCreate; the string it returns chooses the branch taken in onPostExecute.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request, so the list is empty while the download is
            // in progress.
            arrReferenceList.clear();


        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection connection = new ClsWebConnection();
            try {

                // Without a connection no request is made and the result is "nointernet".
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // Company and user ids are read from static fields of DbConnection at request
                    // time.
                    String response = connection.FunGetExpenseEmpList(DbConnection.strCompID, DbConnection.strUserID);
                    // Only the text "[]" (an empty JSON array), in any letter case, counts as no
                    // data; a null response throws here and ends as "catch".
                    if (response.equalsIgnoreCase("[]")) {
                        return "nodata";
                    } else {
                        // Empties the old list object, which the assignment below then replaces.
                        arrReferenceList.clear();


                        Gson converterXml = new Gson();
                        // Assigns a new list to the field from the background thread
                        // instead of filling the existing list, so the adapter must be created
                        // after this.
                        arrReferenceList = converterXml.fromJson(response, new TypeToken<List<ExpenseEmployee>>() {
                        }.getType());
                        return "true";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception e) {
                // Any exception, including a network failure or JSON that does not fit
                // ExpenseEmployee, yields "catch".
                e.printStackTrace();

                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equalsIgnoreCase("true")) {

                // The adapter receives the list object just parsed, so the adapter's rows and the
                // holder's lookups by position read the same entries.
                RecyclerAdapter recyclerAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(recyclerAdapter);
                llnodata.setVisibility(View.GONE);

            } else if (result.equalsIgnoreCase("nointernet")) {
                // finish is called before startActivity, so this screen is not kept in the back
                // stack.
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                // The list is hidden and the no-data panel is shown; no adapter is set in this
                // case.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("catch")) {
                // After the toast, the dashboard opens with the extra "commingdash" set to
                // "crash", and this screen closes.
                Toast.makeText(ExpenseApprovalEmployeeList.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }

        }
    }
}
