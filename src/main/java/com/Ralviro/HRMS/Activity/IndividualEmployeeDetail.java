/*
 * Shows one employee's record in two switchable panels, "Company" and "Address". onCreate binds
 * the views, installs the toolbar and starts a background task. The task fetches the record for
 * the company and employee ids held in DbConnection's static fields and parses it with Gson into
 * the static list. It returns a status string ("true", "nodata", "nointernet" or "catch"), and on
 * the UI thread onPostExecute uses it to choose between filling the views, doing nothing, opening
 * NoInternetPage, or showing a toast and returning to NewDashBoard.
 */
package com.Ralviro.HRMS.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Model.EmpDetailsModel;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An Employee Details page.
 */


public class IndividualEmployeeDetail extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance of this screen and outlives it. It is cleared in
     * onPreExecute and replaced by the parsed list in doInBackground, and onPostExecute reads only
     * its element at index 0.
     */
    private static ArrayList<EmpDetailsModel> arrReferenceList = new ArrayList<>();

    TextView tvDesignation,tvLocation,tvDOJ,tvCategory,tvDepartment,tvsubdepartment,tvAdminManager,tvReportingAdmin,tvDOB,
            tvMarritalStatus,tvOfficemail,tvDOA,tvContact,tvOfficeFax,tvtoolbardetails;
    CircleImageView empimage;
    ProgressBar progressBar;
    Toolbar toolbar;
    LinearLayout llAddress,llCompany;
    private TextView TvAddressLine1,TvAddressLine2,TvAddressLine3,TvPAddressDetail,TvPContactNo,
            TvEAddressLine1,TvEAddressLine2,TvEAddressLine3,TvEddressDetail,TvEContactNo,TvPersonalEmail,
            TvPersonalContact,TvPersonalPhone;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_employee_detail);
        // Must run before setSupportActionBar and the task, because toolbar and progressBar stay
        // null until the views are looked up here.
        initComponent();
        setSupportActionBar(toolbar);
        // onPreExecute runs on this thread before the network work, doInBackground runs on a
        // worker thread, and onPostExecute returns to the UI thread with doInBackground's result.
        new MyEmpDetails().execute();
    }
    public void initComponent() {
        llAddress = findViewById(R.id.llAddress);
        llCompany = findViewById(R.id.llCompany);
        tvDesignation = findViewById(R.id.tvDesignation);
        tvLocation = findViewById(R.id.tvLocation);
        empimage = findViewById(R.id.empimage);
        progressBar = findViewById(R.id.progressBar);
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        toolbar = findViewById(R.id.toolbar);


        tvDOJ = findViewById(R.id.tvDOJ);
        tvCategory = findViewById(R.id.tvCategory);
        tvDepartment = findViewById(R.id.tvDepartment);
        tvsubdepartment = findViewById(R.id.tvsubdepartment);
        tvAdminManager = findViewById(R.id.tvAdminManager);
        tvReportingAdmin = findViewById(R.id.tvReportingAdmin);
        tvDOB = findViewById(R.id.tvDOB);
        tvMarritalStatus = findViewById(R.id.tvMarritalStatus);
        tvOfficemail = findViewById(R.id.tvOfficemail);
        tvDOA = findViewById(R.id.tvDOA);
        tvContact = findViewById(R.id.tvContact);
        tvOfficeFax = findViewById(R.id.tvOfficeFax);

        TvAddressLine1 = (TextView) findViewById(R.id.paddressline1);
        TvAddressLine2 = (TextView) findViewById(R.id.paddressline2);
        TvAddressLine3 = (TextView) findViewById(R.id.paddressline3);
        TvPAddressDetail = (TextView) findViewById(R.id.paddressdetail);
        TvPContactNo = (TextView) findViewById(R.id.pcontactno);
        TvEAddressLine1 = (TextView) findViewById(R.id.eaddressline1);
        TvEAddressLine2 = (TextView) findViewById(R.id.eaddressline2);
        TvEAddressLine3 = (TextView) findViewById(R.id.eaddressline3);
        TvEddressDetail = (TextView) findViewById(R.id.eaddressdetail);
        TvEContactNo = (TextView) findViewById(R.id.econtactno);
        TvPersonalEmail = (TextView) findViewById(R.id.pemailid);
        TvPersonalContact = (TextView) findViewById(R.id.personalcontact);
        TvPersonalPhone = (TextView) findViewById(R.id.personalmobile);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Panel visibility changes only when a tab is selected, so the panel shown at first comes
        // from the layout.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Matches on the tab's visible text, ignoring case. A tab with any other text
                // leaves both panels as they are.
                if (tab.getText().toString().equalsIgnoreCase("Company")){
                    llCompany.setVisibility(View.VISIBLE);
                    llAddress.setVisibility(View.GONE);
                }else if (tab.getText().toString().equalsIgnoreCase("Address")){
                    llCompany.setVisibility(View.GONE);
                    llAddress.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Finishes the activity on any key press, not only Back, and then passes the event on to the
     * superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    private class MyEmpDetails extends AsyncTask<String, String, String> {

        @SuppressLint("WrongThread")
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Drops the previous employee's data before the new fetch starts.
            arrReferenceList.clear(); // clear list
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection p = new ClsWebConnection();
            try {

                // Without a connection the web call is skipped and the UI thread is sent to
                // NoInternetPage.
                if (InternetConnection.checkConnection(getApplicationContext())) {

                    // A null reply would throw when it is compared below, and that exception is
                    // caught and reported as "catch".
                    String PJson = p.FunGetEmpDetail(DbConnection.strCompID,DbConnection.StrSelectedEmpID);

                    // An empty JSON array or an empty reply is treated as "no record". Any other
                    // text goes to Gson, and a parse failure lands in the catch branch and is
                    // reported as "catch".
                    if (PJson.equalsIgnoreCase("[]") || PJson.equalsIgnoreCase(""))
                        return "nodata";
                    else {
                        // This empties the old list object, and the next statement then points the
                        // static field at the new list Gson builds.
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // EmpDetailsModel objects rather than maps. Only the first element is
                        // shown later.
                        arrReferenceList = gson.fromJson(PJson, new TypeToken<List<EmpDetailsModel>>() {
                        }.getType());
                        return "true";
                    }
                } else {
                    return "nointernet";
                }

            } catch (Exception e) {
                // Any exception, from the web call or from parsing, ends the task with "catch",
                // which sends the user back to the dashboard.
                e.printStackTrace();
                return "catch";
            }

        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String aVoid) {
            progressBar.setVisibility(View.GONE);
            // Only this branch reads arrReferenceList.get(0). That element exists because the "[]"
            // and empty replies were turned into "nodata".
            if (aVoid.equalsIgnoreCase("true")) {
                // For example, a name "A" and a code "7" produce the toolbar text "A [ 7 ]".
                tvtoolbardetails.setText(arrReferenceList.get(0).getEmpname() +" [ "+ arrReferenceList.get(0).getEmpcode() +" ]");
                tvDesignation.setText(arrReferenceList.get(0).getDesignationname());
                tvLocation.setText("From "+arrReferenceList.get(0).getLocation());
                tvDOJ.setText("Since " + arrReferenceList.get(0).getJoinDate());
                // Every gender value other than "Male" (compared ignoring case), including an
                // empty one, takes the "She is" branch. For example, "male" with category "Staff"
                // gives "He is Staff".
                if (arrReferenceList.get(0).getGender().equalsIgnoreCase("Male")) {
                    tvCategory.setText("He is " + arrReferenceList.get(0).getCategoryname());
                } else tvCategory.setText("She is " + arrReferenceList.get(0).getCategoryname());

                tvDepartment.setText(arrReferenceList.get(0).getDept());
                tvsubdepartment.setText(arrReferenceList.get(0).getDeptSub());
                tvAdminManager.setText(arrReferenceList.get(0).getAdminmanagername());
                tvReportingAdmin.setText(arrReferenceList.get(0).getReportingmanagername());
                tvDOB.setText(arrReferenceList.get(0).getDateofBirth());
                tvMarritalStatus.setText(arrReferenceList.get(0).getMaritalStatus());
                tvOfficemail.setText(arrReferenceList.get(0).getOemail());
                tvDOA.setText(arrReferenceList.get(0).getMariedDate());
                // An empty office contact or fax is shown as "NA". Other values, including
                // whitespace, are shown unchanged.
                if (!arrReferenceList.get(0).getOcotact().equalsIgnoreCase(""))
                    tvContact.setText(arrReferenceList.get(0).getOcotact());
                else tvContact.setText("NA");
                if (!arrReferenceList.get(0).getOfaxno().equalsIgnoreCase(""))
                    tvOfficeFax.setText(arrReferenceList.get(0).getOfaxno());
                else tvOfficeFax.setText("NA");
                // The image is loaded only when a path is present, and the photo_female_1 drawable
                // is shown if loading fails. With a null path, empimage keeps whatever the layout
                // set.
                if (arrReferenceList.get(0).getImagepath() != null)
                    Glide.with(getApplicationContext()).load(arrReferenceList.get(0).getImagepath()).error(R.drawable.photo_female_1).into(empimage);

                TvAddressLine1.setText(arrReferenceList.get(0).getPaddressline1());
                TvAddressLine2.setText(arrReferenceList.get(0).getPaddressline2());
                TvAddressLine3.setText(arrReferenceList.get(0).getPaddressline3());
                // Builds one line from country, state, city and pincode. For example, "X", "Y",
                // "Z" and "100" give "X, Y, Z, PIN : 100". A null field appears as the text "null"
                // because of string concatenation.
                String PResAddress = arrReferenceList.get(0).getPcountry()+", "+arrReferenceList.get(0).getPstate()+", "+
                        arrReferenceList.get(0).getPcity()+", PIN : "+arrReferenceList.get(0).getPpincode();
                TvPAddressDetail.setText(PResAddress);
                TvPContactNo.setText("Contact on : "+arrReferenceList.get(0).getPtelephone());

                TvEAddressLine1.setText(arrReferenceList.get(0).getEaddressline1());
                TvEAddressLine2.setText(arrReferenceList.get(0).getEaddressline2());
                TvEAddressLine3.setText(arrReferenceList.get(0).getEaddressline3());
                // Same format as the first address, built from the E-prefixed fields.
                String EResAddress = arrReferenceList.get(0).getEcountry()+", "+arrReferenceList.get(0).getEstate()+", "+
                        arrReferenceList.get(0).getEcity()+", PIN : "+arrReferenceList.get(0).getEpincode();
                TvEddressDetail.setText(EResAddress);
                TvEContactNo.setText("Contact on : "+arrReferenceList.get(0).getEtelephone());

                TvPersonalEmail.setText(arrReferenceList.get(0).getPemail());
                TvPersonalContact.setText(arrReferenceList.get(0).getPcontact());
                TvPersonalPhone.setText(arrReferenceList.get(0).getPmobile());



            }
            else if (aVoid.equalsIgnoreCase("nointernet")) {
                Intent i = new Intent(getApplicationContext(), NoInternetPage.class);
                // Finishing first takes this screen off the back stack, so Back from
                // NoInternetPage does not return here. The transition override applies to the
                // activity started next.
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
            else if (aVoid.equalsIgnoreCase("nodata")) {
                // No record leaves the views as the layout defined them, with only the progress
                // bar hidden.
                return;
            }
            else if (aVoid.equalsIgnoreCase("catch")) {
                Toast.makeText(IndividualEmployeeDetail.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
                // Marks the dashboard launch with the extra "commingdash" set to "crash" and
                // closes this screen.
                i.putExtra("commingdash", "crash");
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }
}
