/*
 * Verifies a four-digit one-time code typed into four single-character fields before finishing a
 * login. On Verify, the joined digits are compared with the shared DbConnection.strLoginOTP. On a
 * match, validateUserLogin re-checks the credentials with the web service on a background thread,
 * replaces the locally stored user row, sets the static user fields and opens PermissionPage.
 * generateAndSave makes a random code, stores it in that same static field and in preferences, and
 * hands it to sendSmsForOTP to be sent by the service. The caller must supply the loginName,
 * Password and Mobile extras, because both background tasks send these values.
 */
package com.Ralviro.HRMS.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.R;

import java.lang.reflect.Method;
import java.security.SecureRandom;

public class OTPPage extends AppCompatActivity {

    DbConnection oDbCon;
    ProgressBar progressBar;
    EditText et1, et2, et3, et4;
    Button btnVerify, btnProceed;
    private String StrUserName, StrUserID;
    /**
     * Rebuilt on every Verify click from the four fields, so it never keeps an earlier attempt.
     */
    String strenterOTP = "";
    private DbConnection DBCon;
    ClsWebConnection oclsWeb = new ClsWebConnection();
    private String StrLoginName = "";
    private String StrPassword = "";
    private String strVendorCode = "";
    private String strMobileNo = "";
    TextView textmobile;
    Button accept, cancel;
    public int c;
    TextView tvResend;
    public CheckBox eulaCheck;
    AlertDialog levelDialog;
    MenuItem itemavailable, syncproduct;
    int icnt = 0;
    String strSerialKey = "";
    TextView textterms;
    String strCommingFrom = "";
    Menu menubottom;
    ClsWebConnection oClsWeb = new ClsWebConnection();
    public static final int MULTIPLE_PERMISSIONS = 10;
    String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };
    private static final String TODO = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_o_t_p_page);
        oDbCon = new DbConnection(getApplicationContext());
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnVerify = (Button) findViewById(R.id.btnSubmit);
        et1 = (EditText) findViewById(R.id.et1);
        et2 = (EditText) findViewById(R.id.et2);
        et3 = (EditText) findViewById(R.id.et3);
        et4 = (EditText) findViewById(R.id.et4);
        et1.requestFocus();
        et1.addTextChangedListener(new GenericTextWatcher(et1));
        et2.addTextChangedListener(new GenericTextWatcher(et2));
        et3.addTextChangedListener(new GenericTextWatcher(et3));
        et4.addTextChangedListener(new GenericTextWatcher(et4));
        DBCon = new DbConnection(getApplicationContext());
        // getStringExtra returns null for a missing extra, and that null is what the web calls
        // would then receive.
        StrLoginName = getIntent().getStringExtra("loginName");
        StrPassword = getIntent().getStringExtra("Password");
        strMobileNo = getIntent().getStringExtra("Mobile");

        btnVerify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each field holds one character, so "1","2","3","4" gives "1234". Any empty field
                // makes the length less than 4 and leads to the toast below.
                strenterOTP = et1.getText().toString() + et2.getText().toString() + et3.getText().toString() + et4.getText().toString();
                if (strenterOTP.length() == 4) {
                    // The code is digits only, so the case-insensitive compare behaves like
                    // equals. The expected value is whatever was last stored in the static field.
                    if (strenterOTP.equalsIgnoreCase(DbConnection.strLoginOTP)) {
                        validateUserLogin oValidateUserLogin = new OTPPage.validateUserLogin();
                        // execute runs doInBackground off the UI thread, and onPostExecute then
                        // reports the outcome on it.
                        oValidateUserLogin.execute();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(OTPPage.this);

                        builder.setTitle("Invalid OTP");
                        builder.setMessage("You have entered wrong OTP");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        AlertDialog alert11 = builder.create();
                        alert11.show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void generateAndSave() {
        // nextInt(10000) returns 0 to 9999. The %04d format pads it, so 42 becomes "0042", which
        // always fills exactly four fields.
        int otpPAsssword = new SecureRandom().nextInt(10000);
        String specing = String.format("%04d", otpPAsssword);
        // Stored before the send starts, so a Verify click can match even while the message is
        // still in flight.
        DbConnection.strLoginOTP = specing;
        sendSmsForOTP oSendSms = new OTPPage.sendSmsForOTP();
        oSendSms.execute(specing);
        // Mode 0 is private to the app. commit writes synchronously, unlike apply.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("OTP", specing);
        editor.commit();

    }

    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Focus moves forward once a field holds one character. For example, typing in et2 jumps
         * to et3. et4 has no case, so focus stays on the last field.
         */
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch (view.getId()) {

                case R.id.et1:
                    if (text.length() == 1)
                        et2.requestFocus();
                    break;
                case R.id.et2:
                    if (text.length() == 1)
                        et3.requestFocus();
                    break;
                case R.id.et3:
                    if (text.length() == 1)
                        et4.requestFocus();
                    break;
            }
        }
    }

    private class validateUserLogin extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... param) {
            // Stays "false" for no network and for any reply without a comma, and onPostExecute
            // turns both into the failure toast.
            String result = "false";
            boolean isNet = InternetConnection.checkConnection(getApplicationContext());

            if (isNet) {
                String[] separated;
                // The reply is read as comma-separated values with the user id first and the name
                // second. For example, "17,Admin" yields id "17" and name "Admin". Any fields
                // after those are ignored.
                String StrParameter = oclsWeb.FunReValidateUser(StrLoginName, StrPassword, DbConnection.strCompID, DbConnection.strSerialKey);
                if (StrParameter.split(",").length > 1) {
                    separated = StrParameter.split(",");
                    String userId = separated[0];
                    String userName = separated[1];
                    SQLiteDatabase dbSql = DBCon.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    // A delete with a null where-clause removes every row, so after the insert the
                    // table holds only this user.
                    int clearRow = dbSql.delete("TBL_USER_MASTER", null, null);
                    cv.put("USERID", userId);
                    cv.put("USERNAME", userName);
                    cv.put("LOGINNAME", StrLoginName);
                    // The password is written through funHashPassword rather than as typed.
                    cv.put("PASSWORD", DbConnection.funHashPassword(StrPassword));
                    cv.put("SERIALKEY", DbConnection.strSerialKey);
                    long rowInserted = dbSql.insert("TBL_USER_MASTER", null, cv);
                    DbConnection.strUserID = userId;
                    DbConnection.strUserName = userName;
                    result = "true";
                    // finish and startActivity are posted to the UI thread because this code runs
                    // in the background. Finishing first removes this page, so Back does not
                    // return to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getApplicationContext(), PermissionPage.class);
                            intent.putExtra("calledFrom", "OTP");
                            finish();
                            startActivity(intent);
                        }
                    });
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any result other than "true" shows the same message, whether the network was down or
            // the reply had no comma.
            if (!result.equalsIgnoreCase("true")) {
                Toast.makeText(getApplicationContext(), "Login failed. Please check your connection and try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Reads the device serial through the hidden SystemProperties API, falling back to Build.SERIAL
    private String getSerialNumber() {
        String serialNumber;
        // Assigned first but overwritten by the reflective lookup whenever that lookup succeeds.
        serialNumber = Build.SERIAL;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored. "Error"
            // is the default returned when the key is not set.
            serialNumber = (String) (get.invoke(c, "sys.serialnumber", "Error"));
            if (serialNumber.equals("Error")) {
                // The second key is tried only when the first one was not set.
                serialNumber = (String) (get.invoke(c, "ril.serialnumber", "Error"));
            }
            if (!serialNumber.equalsIgnoreCase("Error")) {
                return serialNumber;
            } else {
                // When both keys are unset, Build.SERIAL is returned. A reflection failure instead
                // drops to the empty string at the end.
                return Build.SERIAL;
            }
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private class sendSmsForOTP extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... param) {
            String json = "";
            // Overwrites the shared expected code with the value being sent, keeping the two in
            // step.
            DbConnection.strLoginOTP = param[0];
            // The generated code goes to the service together with the credentials and company id.
            json = oclsWeb.FunSendOTP(StrLoginName, StrPassword, DbConnection.strCompID, param[0]);
            // "[]" and "NA" map to "nodata", "false" maps to "false", and any other reply is taken
            // as the mobile number and reported as "True".
            if (json.equalsIgnoreCase("[]") || json.equalsIgnoreCase("NA")) {
                return "nodata";
            } else {
                if (json.equalsIgnoreCase("false")) {
                    return "false";
                } else {
                    strMobileNo = json;
                    return "True";
                }

            }
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // Both "nodata" and "false" produce this toast. The mixed-case "True" passes because
            // the comparison ignores case.
            if (!result.equalsIgnoreCase("True")) {
                Toast.makeText(getApplicationContext(), "Contact Administrator", Toast.LENGTH_SHORT).show();
            }
        }

    }


}
