/*
 * Shows four expense fragments (Daily, Tour, Fixed, Travelling) as swipeable tabs. In the
 * background it loads a list of expense days from the web service into the static
 * DbConnection.arrexpday. onCreate starts the MyDay task before building the pager, and the task
 * completes later on the UI thread, so the pager and its fragments are created while that list is
 * still empty. A successful or empty load changes nothing on screen; no connection opens
 * NoInternetPage, and an exception returns to the dashboard.
 */
package com.Ralviro.HRMS.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.Ralviro.HRMS.Adapter.ViewPagerAdapter;
import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Fragment.DailyExpense;
import com.Ralviro.HRMS.Fragment.FixedExpense;
import com.Ralviro.HRMS.Fragment.TourExpense;
import com.Ralviro.HRMS.Fragment.TravellingExpense;
import com.Ralviro.HRMS.Model.ExpenseDayModel;
import com.Ralviro.HRMS.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ExpenseTab extends AppCompatActivity {
    Toolbar toolbar;
    ClsWebConnection oClsWeb = new ClsWebConnection();
    DbConnection oDbCon;
    ArrayList<Integer> arrayCount = new ArrayList<>();
    TextView tvaddtoolbar;
    /**
     * Pager adapter kept as a field; setupViewPager creates and fills it.
     */
    ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_tab);


        tvaddtoolbar = findViewById(R.id.tvaddtoolbar);
        Toolbar toolbar = findViewById(R.id.takepaymentToolbar);
        setSupportActionBar(toolbar);

            // execute runs onPreExecute at once on this thread, so DbConnection.arrexpday is
            // cleared before the pager below is built.
            new MyDay().execute();
        tvaddtoolbar.setText("Expense");


        TabLayout tabLayout = findViewById(R.id.take_payment_tab_layout);
        // GRAVITY_FILL spreads the tabs evenly across the available width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        ViewPager viewPager = findViewById(R.id.takepaymentpager);
        setupViewPager(viewPager);
        // Links the tab strip and the pager, so choosing a tab changes the page and swiping
        // changes the tab.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
     // Fragments are added in tab order, so page 0 is Daily and page 3 is Travelling.
     adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new DailyExpense(), "Daily"); // add a fragment
        adapter.addFragment(new TourExpense(), "Tour "); // add a fragment
        adapter.addFragment(new FixedExpense(), "Fixed"); // add a fragment
        adapter.addFragment(new TravellingExpense(), "Travelling"); // add a fragment
        viewPager.setAdapter(adapter);
    }

    @Override

    public void onBackPressed() {
        // The default back handling runs first; then the dashboard is started and this screen
        // finished, with a left-to-right slide.
        super.onBackPressed();

        Intent k = new Intent(getApplicationContext(), NewDashBoard.class);

        finish();
        startActivity(k);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back is consumed after onBackPressed runs; other keys fall through to the super call.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyDay extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread, so the shared list is already empty before the request
            // starts.
            DbConnection.arrexpday.clear();

        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection connection = new ClsWebConnection();
            try {

                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // Company and user ids are read from static fields of DbConnection at request
                    // time.
                    String response = connection.FunExpenseDays(DbConnection.strCompID, DbConnection.strUserID);
                    // Only "[]", in any letter case, counts as no data; the shared list then stays
                    // empty.
                    if (response.equalsIgnoreCase("[]")) {
                        return "nodata";
                    } else {
                        DbConnection.arrexpday.clear();


                        Gson converterXml = new Gson();
                        // The static field gets a new list from the background thread instead of
                        // being filled in place, so anything still holding the old list object
                        // keeps the cleared one.
                        DbConnection.  arrexpday = converterXml.fromJson(response, new TypeToken<List<ExpenseDayModel>>() {
                        }.getType());
                        return "true";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();

                // Any exception, including a null response or JSON that does not fit
                // ExpenseDayModel, yields "catch".
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Both "true" and "nodata" leave the screen unchanged; the two results differ only in
            // the contents of DbConnection.arrexpday.
            if (result.equalsIgnoreCase("true")) {

            } else if (result.equalsIgnoreCase("nointernet")) {
                // finish is called before startActivity, so this screen is not kept in the back
                // stack.
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {

            } else if (result.equalsIgnoreCase("catch")) {
                // After the toast, the dashboard opens with the extra "commingdash" set to
                // "crash", and this screen closes.
                Toast.makeText(ExpenseTab.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }

        }
    }


}
