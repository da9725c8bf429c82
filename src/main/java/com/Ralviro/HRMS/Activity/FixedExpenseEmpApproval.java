/*
 * Lists the employees who have fixed expenses awaiting approval, fetched with
 * FunGetFixedExpenseEmployee for DbConnection.strCompID and strUserID. onCreate builds a
 * single-column vertical list and runs MyTaskAsync. Its background step parses the JSON reply into
 * arrReferenceList as FixedEmp items, and onPostExecute binds RecyclerAdapter, shows the no-data
 * panel, or leaves for NoInternetPage or the dashboard. Each row shows the name, the amount with a
 * currency symbol and a Glide-loaded photo, and animates in on first appearance. Tapping a row
 * puts the employee's id and name into DbConnection and opens FixedExpenseEmpDateApproval without
 * finishing this screen.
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
import com.Ralviro.HRMS.Model.FixedEmp;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FixedExpenseEmpApproval extends AppCompatActivity {
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    RecyclerView rvleavereq;
    /**
     * Each screen keeps its own list; each fetch clears it and then replaces it with the newly
     * parsed list.
     */
    private ArrayList<FixedEmp> arrReferenceList = new ArrayList<>();
    TextView tvtoolbardetails;
    LinearLayout llnodata;
    LinearLayout llLeaveReq;
    private String strEmpID;
    private String strDate;
    private String strName;
    Toolbar toolbar;
    /**
     * Passed to ItemAnimation.animate for every row animation.
     */
    private int animation_type = 2;
    /**
     * Highest position already animated; starting at -1 lets row 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Stays true in this class, so setAnimation always passes the real position.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_expense_emp_approval);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);
        // GridLayoutManager extends LinearLayoutManager, so the cast below is valid; a span of 1
        // gives a plain one-column list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);

        rvleavereq.setLayoutManager(layoutManager);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        tvtoolbardetails.setText("Employees for Fixed Expense Approval");
        MyTaskAsync myTaskAsync = new MyTaskAsync();
        myTaskAsync.execute();
    }

    /**
     * Only positions past lastPosition animate, so scrolling back does not replay. Example: after
     * rows 0 to 4 are bound, lastPosition is 4; rebinding row 2 does nothing, and binding row 5
     * animates it and sets lastPosition to 5.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the dashboard and finishes this screen. With no return in the case, control
        // then reaches super.onKeyDown, so the default back handling runs as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyTaskAsync extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before the fetch, so the old items are dropped first.
            arrReferenceList.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWebConnection = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {

                    String strFlag = oClsWebConnection.FunGetFixedExpenseEmployee(DbConnection.strCompID, DbConnection.strUserID);
                    // "[]" or a blank reply means no data here; any other reply, including "NA", is
                    // handed to Gson, and a parse failure falls through to "catch".
                    if (strFlag.equalsIgnoreCase("[]") || strFlag.equalsIgnoreCase("")) {
                        return "nodata";
                    } else {

                        arrReferenceList.clear();

                        Gson gson = new Gson();

                        Type type = new TypeToken<List<FixedEmp>>() {
                        }.getType();
                        // Replaces the list whole, so adapters built earlier keep their old
                        // reference.
                        arrReferenceList = gson.fromJson(strFlag, type);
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

                // The outer animation_type is handed over, although rows animate through the outer
                // setAnimation.
                RecyclerAdapter rAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(rAdapter);
                llnodata.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {

                // The list itself is hidden as well as the no-data panel being shown.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);


            } else if (result.equalsIgnoreCase("catch")) {
                // Sends the user back to the dashboard with the extra "commingdash" set to
                // "crash".
                Toast.makeText(FixedExpenseEmpApproval.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }


    }

    /**
     * Row taps are taken by lyt_parent instead of the holder.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, tvDate, tvdate, tvTime;
        LinearLayout lyt_parent;
        CircularImageView imageemp;

        public RecyclerViewHolder(View v) {
            super(v);
            itemView.setOnClickListener(this);
            name = (TextView) v.findViewById(R.id.name);
            // The view with id description shows the amount line.
            tvDate = (TextView) v.findViewById(R.id.description);
            tvdate = (TextView) v.findViewById(R.id.tvdate);


            imageemp = (CircularImageView) v.findViewById(R.id.imageemp);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);


        }


        @Override
        public void onClick(View view) {
            // Row clicks are handled on lyt_parent in the adapter.
        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private int animation_type = 0;
        private Context context;
        LayoutInflater inflater;


        ArrayList<FixedEmp> arrReferenceList = new ArrayList<>();

        public RecyclerAdapter(Context context, ArrayList<FixedEmp> arrayList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrayList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowleave, parent, false);


            RecyclerViewHolder viewHolder =
                    new RecyclerViewHolder(view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            holder.name.setText(arrReferenceList.get(position).getEmpname());
            // Reads as "Amount : ", then the R.string.Rs symbol, a space, and the raw amount value
            // from the model.
            holder.tvDate.setText("Amount : " + getApplicationContext().getResources().getString(R.string.Rs) + " " + arrReferenceList.get(position).getAmount());

            // The rowleave date field is not used here.
            holder.tvdate.setVisibility(View.GONE);
            setAnimation(holder.itemView, position);
            // A new listener is set on every bind, replacing the one left on a recycled view, and
            // it captures the position of this bind.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getApplicationContext(), FixedExpenseEmpDateApproval.class);
                    // The selected employee is handed over only through static DbConnection
                    // fields, set before the next screen starts.
                    DbConnection.strselempid = arrReferenceList.get(position).getEmpid();
                    DbConnection.strselempname = arrReferenceList.get(position).getEmpname();
                    // This screen is not finished, so going back returns to this list.
                    startActivity(intent);

                }
            });

            // With no image path any earlier load is cleared from the recycled view and the layout's
            // female placeholder is shown again; a failed load shows the same placeholder.
            if (arrReferenceList.get(position).getImagepath() != null) {

                Glide.with(getApplicationContext())
                        .load(arrReferenceList.get(position).getImagepath())
                        .error(R.drawable.photo_female_1)
                        .into(holder.imageemp);
            } else {
                Glide.with(getApplicationContext()).clear(holder.imageemp);
                holder.imageemp.setImageResource(R.drawable.photo_female_1);
            }
        }


        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }
}
