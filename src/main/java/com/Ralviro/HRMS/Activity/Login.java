/*
 * Runs the login screen for the app. A tap on the login button copies the user name and password
 * into fields and starts RegisterAsyncTask with the vendor code. That task looks the vendor up
 * through the web service, saves vendor and logo rows in SQLite and sets DbConnection.strCompID.
 * On success it chains SubmitLoginAsync, which checks the credentials with the device serial key,
 * stores the user row and opens PermissionPage. If the server reports a device mismatch and the
 * user agrees, generateAndSave creates a four-digit OTP, keeps it in shared preferences and starts
 * sendSmsForOTP, which opens OTPPage once a mobile number comes back.
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Model.CompanyModel;
import com.Ralviro.HRMS.R;
import com.google.android.material.textfield.TextInputEditText;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public class Login extends AppCompatActivity {
    /**
     * Holds the exit confirmation dialog built in onBackPressed.
     */
    AlertDialog levelDialog;
    TextInputEditText etVendorCode, etUserName, etPassWord;
    Button btnLogin;
    ArrayList<CompanyModel> arrCompany;
    public DbConnection oDb;
    private SQLiteDatabase SQLDataBase;
    ProgressBar progressBar;
    ClsWebConnection oclsWeb = new ClsWebConnection();
    /**
     * strname and strpassword are captured at click time and read later by SubmitLoginAsync and
     * sendSmsForOTP; strMobileNo is written in sendSmsForOTP's background step and read in its
     * onPostExecute.
     */
    String strname = "", strpassword = "", strMobileNo = "";
    /**
     * True while the password is masked; each tap on the field's end icon flips it.
     */
    boolean flag = true;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        btnLogin=(Button)findViewById(R.id.btnLogin);
        arrCompany = new ArrayList<>();
        // The database helper is created here, before any task can call getWritableDatabase on it.
        oDb = new DbConnection(getApplicationContext());
        etVendorCode = (TextInputEditText) findViewById(R.id.editTextVendor);
        etUserName = (TextInputEditText) findViewById(R.id.etUserName);
        etPassWord = (TextInputEditText) findViewById(R.id.etPassword);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Copying the text into fields keeps the click-time values for the tasks that run
                // after the lookup finishes.
                strname = etUserName.getText().toString();
                strpassword = etPassWord.getText().toString();
                if(!strname.equalsIgnoreCase("") || !strpassword.equalsIgnoreCase("")) {
                    // The vendor code is the task's only parameter; the credential check starts
                    // from its onPostExecute, not from here.
                    new RegisterAsyncTask().execute(etVendorCode.getText().toString());
                }
            }
        });
        etPassWord.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand icon, and a touch counts
                    // as a tap on it when its x lies within that icon's width of the field's right
                    // edge.
                    if (event.getRawX() >= (etPassWord.getRight() - etPassWord.getCompoundDrawables()[2].getBounds().width())) {
                        // your action for drawable click event
                        flag=!flag;
                        // With flag false the transformation is removed so the text shows, and the
                        // open-eye icon is set; otherwise masking and the closed-eye icon are
                        // restored.
                        if(flag == false) {
                            etPassWord.setTransformationMethod(null);
                            etPassWord.setCompoundDrawablesWithIntrinsicBounds(0 ,0, R.drawable.ic_eye_open, 0);
                        }else {
                            etPassWord.setTransformationMethod(new PasswordTransformationMethod());
                            etPassWord.setCompoundDrawablesWithIntrinsicBounds(0 ,0, R.drawable.ic_eye_close, 0);
                        }
                        // Returning true consumes the icon tap; other touches return false so the
                        // field still handles them normally.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * nextInt(10000) gives 0 to 9999, and %04d zero-pads it, so 42 becomes "0042" and the code is
     * always four digits.
     */
    private void generateAndSave(){
        Random rnd = new SecureRandom();
        int n = rnd.nextInt(10000);
        String strValue = String.format("%04d", n);
        // The send task starts before the value is saved, but commit writes it synchronously right
        // after.
        new sendSmsForOTP().execute(strValue);
        //save here

        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("OTP", strValue);
        editor.commit();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed so both paths show the same dialog, and
        // returning true stops the default handling that would close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Confirmation");
        builder.setMessage("Are you sure you want to exit ?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Choosing Yes ends the whole app process, not only this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        // The empty handler just lets the dialog close and keeps the user on the screen.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        levelDialog = builder.create();

        levelDialog.show();
    }

    /**
     * Resolves the vendor code and reports one of "NO_INTERNET", "NA", "CATCH" or "TRUE" to
     * onPostExecute.
     */
    private class RegisterAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String strVendorCode="";
            try {

                ClsWebConnection oclsWeb = new ClsWebConnection();
                // Without a connection the task returns "NO_INTERNET" and makes no web call.
                Boolean isInternetUp = InternetConnection.checkConnection(Login.this.getApplicationContext());
                if (isInternetUp) {

                    String strResult = oclsWeb.FunGetVendoreIP(params[0]);
                    // "NA" means the vendor code is unknown; an empty reply is treated like a
                    // failure.
                    if (strResult.equalsIgnoreCase("NA")) {

                        return "NA";
                    } else if (strResult.equalsIgnoreCase("")) {
                        return "CATCH";
                    } else {

                        SQLDataBase = oDb.getWritableDatabase();
                        // The reply must have at least four comma-separated fields, for example
                        // "5,Name,Url,Srv" gives company id 5, vendor name, web service URL and
                        // server name; a shorter reply throws and ends as "CATCH".
                        String[] arrSplitVendorIP = strResult.split(",");
                        String strIP = arrSplitVendorIP[0];
                        String strVendorName = arrSplitVendorIP[1];
                        String strWebServiceURL = arrSplitVendorIP[2];
                        String strServverName = arrSplitVendorIP[3];
                        strVendorCode = params[0];


                        // Called before the logo request, so every later web call in this task
                        // comes after these values are set.
                        oclsWeb.FunSetVeriables(strWebServiceURL,strServverName,strVendorCode,strIP);
                        SQLDataBase = oDb.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("VENDORCODE", strVendorCode);
                        values.put("VENDORNAME", strVendorName);
                        // The URL is stored under IPADDRESS and the first field under COMPANYID.
                        values.put("IPADDRESS", strWebServiceURL);
                        values.put("SERVERNAME", strServverName);
                        values.put("COMPANYID", strIP);
                        // The static company id is what onPostExecute passes to SubmitLoginAsync
                        // and what sendSmsForOTP sends.
                        DbConnection.strCompID = strIP;
                        // Each successful lookup inserts a new vendor row; nothing is deleted from
                        // this table here.
                        SQLDataBase.insert("TBL_VENDOR_MASTER", null, values);
                        String strlogoResult = oclsWeb.FunGetVendoreLogo(ClsWebConnection.StrLocalCompanyId);
                        Log.d("Logo result", strlogoResult);
                        SQLDataBase = oDb.getWritableDatabase();
                        ContentValues clogoData = new ContentValues();
                        clogoData.put("LOGO", strlogoResult);
                        // The logo reply is stored exactly as received.
                        SQLDataBase.insert("TBL_COMP_LOGO", null, clogoData);
                        return "TRUE";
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
            // A finishing activity gets no toast or dialog.
            if (Login.this.isFinishing())
                return;
            if (strResult.equalsIgnoreCase("CATCH")) {
                Toast.makeText(Login.this.getApplicationContext(), "Something went wrong. Try again later", Toast.LENGTH_LONG).show();
            } else if (strResult.equalsIgnoreCase("NA")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
                builder.setTitle("Invalid Data");
                builder.setMessage("Invalid Vendor Code,Please contact your Administrator");
// Add the buttons
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        dialog.cancel();
                    }
                });

// Create the AlertDialog
                AlertDialog dialog = builder.create();
                dialog.show();
            } else if (strResult.equalsIgnoreCase("NO_INTERNET")) {
                Toast.makeText(Login.this.getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
            } else {
                // Only "TRUE" reaches here; the credential check runs with the click-time name and
                // password and the company id saved above.
                new SubmitLoginAsync().execute(strname, strpassword, DbConnection.strCompID);
            }
        }
    }


    /**
     * Checks the credentials for the name, password and company id passed in, and reports
     * "nodata", "unauthorized", "IU", "catch" or "true".
     */
    private class SubmitLoginAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String strFunValidateUserResult = "";
            ClsWebConnection oCls = new ClsWebConnection();
            // The device serial key goes with the credentials, which lets the server answer "UD"
            // for a device it does not accept.
            strFunValidateUserResult = oCls.FunValidateUser(strings[0], strings[1], strings[2], DbConnection.strSerialKey);
            // "NA", "[]" and "anyType{}" all mean no matching user and become "nodata".
            if (!(strFunValidateUserResult.equalsIgnoreCase("NA")
                    || strFunValidateUserResult.equalsIgnoreCase("[]")
                    || strFunValidateUserResult.equalsIgnoreCase("anyType{}"))) {
                // "UD" leads to the device mismatch dialog and "IU" to the invalid credentials
                // dialog.
                if (strFunValidateUserResult.equalsIgnoreCase("UD")) {
                    return "unauthorized";
                } else if (strFunValidateUserResult.equalsIgnoreCase("IU")) {
                    return "IU";
                }
                try {
                    String strEmployeeDetail = strFunValidateUserResult;
                    // The reply is read as "id,name"; fewer fields throw and end as "catch".
                    String[] arrSplit = strEmployeeDetail.split(",");
                    String strEmployeeID = arrSplit[0];
                    String strEmployeeName = arrSplit[1];

                    SQLiteDatabase SQLDataBase = oDb.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    // All rows are cleared first, so the table holds only the user who just signed
                    // in.
                    SQLDataBase.delete("TBL_USER_MASTER", null, null);
                    values.put("USERID", (strEmployeeID));
                    values.put("USERNAME", (strEmployeeName));
                    values.put("LOGINNAME", (strings[0]));
                    // The password is saved through funHashPassword, not as typed.
                    values.put("PASSWORD", DbConnection.funHashPassword(strings[1]));
                    values.put("SERIALKEY", (DbConnection.strSerialKey));

                    SQLDataBase.insert("TBL_USER_MASTER", null, values);
                    // The static id and name are set only after the row has been inserted.
                    DbConnection.strUserID = strEmployeeID;
                    DbConnection.strUserName = strEmployeeName;
                    return "true";
                } catch (Exception e) {
                    return "catch";
                }
            } else {
                return "nodata";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (s.equalsIgnoreCase("nodata")) {
                Toast.makeText(Login.this, "Invalid Credentials", Toast.LENGTH_SHORT).show();
            } else if (s.equalsIgnoreCase("IU")) {
                // onPostExecute already runs on the UI thread, so runOnUiThread runs this block at
                // once.
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
                        builder.setTitle("Invalid Data");
                        builder.setMessage("Invalid Login Credentials");
// Add the buttons
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked OK button
                                dialog.cancel();
                            }
                        });
// Create the AlertDialog
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });

            } else if (s.equalsIgnoreCase("unauthorized")) {
                runOnUiThread(new Runnable() {
                    public void run() {

                        AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
                        builder.setTitle("Mismatch Device");
                        builder.setMessage("Would you like to reset HRMSLite secret key ?");
// Add the buttons
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Yes starts a new OTP; a successful send then replaces this
                                // screen with OTPPage.
                                generateAndSave();
                            }
                        });

// Create the AlertDialog
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });

            } else if (s.equalsIgnoreCase("catch")) {
                Toast.makeText(Login.this.getApplicationContext(), "Something went wrong. Try again later", Toast.LENGTH_LONG).show();
            } else {
                // Reached for "true"; finishing before starting PermissionPage takes Login off the
                // back stack.
                Intent intent = new Intent(Login.this.getApplicationContext(), PermissionPage.class);
                intent.putExtra("calledFrom", "Login");
                Login.this.finish();
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    /**
     * Sends the OTP passed as its only parameter and gets back the user's mobile number.
     */
    private class sendSmsForOTP extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // The static OTP is set before the web call, so it stays set even when sending fails.
            DbConnection.strLoginOTP = strings[0];
            // The click-time name and password go with the company id and the OTP.
            String strMobileNumber = oclsWeb.FunSendOTP(strname, strpassword, DbConnection.strCompID, strings[0]);

            // "[]" and "NA" become "nodata", an empty reply or "anyType{}" becomes "false", and
            // any other reply is taken as the mobile number.
            if (strMobileNumber.equalsIgnoreCase("[]")
                    || strMobileNumber.equalsIgnoreCase("NA")) {
                return "nodata";
            } else if (strMobileNumber.equalsIgnoreCase("")
                    || strMobileNumber.equalsIgnoreCase("anyType{}")) {
                return "false";
            } else {
                strMobileNo = strMobileNumber;
                return "True";
            }
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            // Only "True" moves on; both other results show the same dialog and toast.
            if (strResult.equalsIgnoreCase("True")) {
                // OTPPage receives the login name, password and the mobile number returned by the
                // server.
                Intent intent = new Intent(getApplicationContext(), OTPPage.class);
                intent.putExtra("loginName", strname);
                intent.putExtra("Password", strpassword);
                intent.putExtra("Mobile",strMobileNo);

                // Finishing first keeps the user from going back to this screen from OTPPage.
                Login.this.finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
                builder.setTitle("Contact Administrator");
                builder.setMessage("Contact your Administrator");
// Add the buttons
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        dialog.cancel();
                    }
                });

// Create the AlertDialog
                AlertDialog dialog = builder.create();
                dialog.show();
                Toast.makeText(Login.this.getApplicationContext(), "Contact your Administrator", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
