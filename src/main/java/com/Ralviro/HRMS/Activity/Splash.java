/*
 * Shows the company logo on a start-up screen, then picks which screen the app opens next. In
 * onCreate the logo is read as Base64 text from the local logo table, or fetched once from the web
 * service and stored there, then decoded into the image view. Two seconds later a worker thread
 * reads the stored vendor and user rows. It then checks the network and the server and validates
 * the vendor and then the employee with the service, filling static fields on DbConnection and
 * ClsWebConnection along the way. Depending on the outcome it starts the login, expiry, server
 * error, no internet, unregistered device, birthday or dashboard screen, posting most of the UI
 * work back through runOnUiThread.
 */
package com.Ralviro.HRMS.Activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Model.DashCount;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressWarnings("Convert2Lambda")
public class Splash extends AppCompatActivity {
    /**
     * Raw vendor-validation reply. Only a reply that reads "TRUE" after trimming and upper-casing
     * goes on to the user checks, and only an exact "FALSE" opens the expiry screen.
     */
    public String strVendorValidate;
    private static final String TODO = "";
    ClsWebConnection oClsWeb = new ClsWebConnection();
    /**
     * Delay in milliseconds between onCreate and the start of the routing thread, so the logo
     * stays on screen for at least two seconds.
     */
    private static int IntSplash_Screen_Time = 2000;
    ProgressBar progressBar;
    /**
     * Only logged; nothing in this class assigns it, so both log lines print false.
     */
    Boolean isInternetPresent = false;
    /**
     * Base64 text of the company logo, taken from the last row of TBL_COMP_LOGO.
     */
    private String companyLogo;
    private ImageView splashImage;
    private DbConnection DBCon;
    private SQLiteDatabase SQLDataBase;
    private String strUserName;
    private String strUserPassword;
    /**
     * Serial key read from the stored user row and shared through DbConnection.strSerialKey before
     * the employee check.
     */
    String strSerialKey = "";
    private String strUserID;
    /**
     * Company ID from the last vendor row read in onCreate. The logo fetch and the employee,
     * birthday and notice calls use it, while the dashboard call uses DbConnection.strCompID,
     * which comes from the first vendor row.
     */
    private String strCompanyID;
    /**
     * Passed unchanged as the "myimageurl" extra to the dashboard and birthday screens.
     */
    String strImageUrl = "xyz";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // permitAll lifts every StrictMode thread check on the main thread, which is where the
        // database reads and the logo service call in onCreate run.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        splashImage = findViewById(R.id.splashLogo);
        progressBar = findViewById(R.id.progressBar);


        Log.d("Internet", String.valueOf(isInternetPresent));
        // The same helper instance serves both onCreate and the worker thread started below.
        DBCon = new DbConnection(getApplicationContext());
        SQLiteDatabase readableDatabase = DBCon.getReadableDatabase();
        //Get Vendor Details
        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM TBL_VENDOR_MASTER", null);
        // Logo work happens only when a vendor row exists, because the logo call needs the company
        // ID; with no vendor row the image view keeps what the layout gave it.
        if (cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {
                do {


                    // Each row overwrites the value, so with several vendor rows the last row's
                    // company ID is kept.
                    strCompanyID = cursor.getString(cursor.getColumnIndex("COMPANYID"));


                } while (cursor.moveToNext());
            }

            // Any exception in the logo steps, including one from the service call, is printed,
            // and start-up carries on with the current image.
            try {
                Cursor cursor1 = readableDatabase.rawQuery("SELECT * FROM TBL_COMP_LOGO", null);
                if (cursor1.getCount() > 0) {
                    // Logo Already Fetched, Dont call the service Again
                    if (cursor1.moveToFirst()) {
                        do {
                            companyLogo = cursor1.getString(cursor1.getColumnIndex("LOGO"));
                        } while (cursor1.moveToNext());

                    }
                    // StringToBitMap yields null for text it cannot decode, and that null is
                    // handed straight to the view.
                    splashImage.setImageBitmap(StringToBitMap(companyLogo));
                } else {
                    // Here First time we have to call the Service to get the Company Logo and then store it in the DB

                    String strLogo = oClsWeb.FunGetVendoreLogo(strCompanyID);
                    // A reply of "NA", in any case, is neither stored nor shown. The table then
                    // stays empty, so the next start calls the service again.
                    if (!strLogo.equalsIgnoreCase("NA")) {
                        ContentValues Logoval = new ContentValues();
                        Logoval.put("LOGO", strLogo);
                        readableDatabase.insert("TBL_COMP_LOGO", null, Logoval);
                        // Reads back the row just inserted, so the displayed logo comes from the
                        // table by the same path later starts use.
                        Cursor cursor2 = readableDatabase.rawQuery("SELECT * FROM TBL_COMP_LOGO", null);
                        if (cursor2.getCount() > 0) {

                            if (cursor2.moveToFirst()) {
                                do {
                                    companyLogo = cursor2.getString(cursor2.getColumnIndex("LOGO"));

                                } while (cursor2.moveToNext());
                            }
                            splashImage.setImageBitmap(StringToBitMap(companyLogo));
                        }
                        cursor2.close();
                    }
                }
                cursor1.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        cursor.close();


        // The no-argument Handler binds to the main looper here, so the runnable fires on the UI
        // thread after the delay. It then starts a plain thread so that the database and service
        // calls below run off the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SQLDataBase = DBCon.getReadableDatabase();
                        //Get Vendor Details
                        Cursor cursor = SQLDataBase.rawQuery("SELECT * FROM TBL_VENDOR_MASTER", null);
                        // With no vendor row there is nothing to validate, so a fresh serial key
                        // is made and the login screen opened.
                        if (cursor.getCount() == 0) {
                            try {
                                // Waits one more second before opening login; an interrupt only
                                // prints its trace and the flow continues.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            //Get Serial Key
                            DbConnection.strSerialKey = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date());
                            Intent intent = new Intent(getApplicationContext(), Login.class);
                            startActivity(intent);

                        } else {
                            //Get Vendor Details
                            if (cursor.moveToFirst()) {
                                    SQLDataBase = DBCon.getReadableDatabase();
                                    String strVendorCode = cursor.getString(cursor.getColumnIndex("VENDORCODE"));
                                    cursor.getString(cursor.getColumnIndex("COMPANYID"));
                                    DbConnection.strCompanyName = cursor.getString(cursor.getColumnIndex("VENDORNAME"));

                                    Log.d("@@ VendorCode--->", strVendorCode);


                                    Log.d("@@ isInternetPresent->", String.valueOf(isInternetPresent));
                                    // Checks run in order: device connectivity, then server
                                    // reachability, then vendor validity. Each failure opens its
                                    // own screen.
                                    if (InternetConnection.checkConnection(getApplicationContext())) {
                                        if (ClsWebConnection.FunIsServerAvailable()) {
                                            //Validate Vendor
                                            strVendorValidate = oClsWeb.FunValidateVendore(strVendorCode);
                                            Log.d("strVendorValidate--->", strVendorValidate);

                                            //Check Vendor Status
                                            if (strVendorValidate.trim().toUpperCase().equals("TRUE")) {
                                                String strIpAddress, strServerName;
                                                strIpAddress = cursor.getString(cursor.getColumnIndex("IPADDRESS"));
                                                strServerName = cursor.getString(cursor.getColumnIndex("SERVERNAME"));
                                                // The first row's company ID is shared through both
                                                // DbConnection and ClsWebConnection. It is passed to
                                                // FunSetVeriables together with the IP address,
                                                // server name and vendor code before any employee
                                                // call is made.
                                                DbConnection.strCompID = cursor.getString(cursor.getColumnIndex("COMPANYID"));
                                                ClsWebConnection.StrLocalCompanyId = DbConnection.strCompID;
                                                oClsWeb.FunSetVeriables(strIpAddress, strServerName, strVendorCode, DbConnection.strCompID);


                                                //Get User Details
                                                Cursor cursor1 = DBCon.getReadableDatabase().rawQuery("SELECT * FROM TBL_USER_MASTER", null);
                                                // With no user row, the else branch below makes a
                                                // new serial key and opens login.
                                                if (cursor1.getCount() > 0) {

                                                    if (cursor1.moveToFirst()) {
                                                        // As in the vendor loop, each row overwrites these
                                                        // fields, so the last user row wins.
                                                        do {
                                                            strUserName = cursor1.getString(cursor1.getColumnIndex("USERNAME"));
                                                            strUserPassword = cursor1.getString(cursor1.getColumnIndex("PASSWORD"));
                                                            strUserID = cursor1.getString(cursor1.getColumnIndex("USERID"));
                                                            strSerialKey = cursor1.getString(cursor1.getColumnIndex("SERIALKEY"));

                                                        } while (cursor1.moveToNext());
                                                    }


                                                    // Login reopens only when both username and password
                                                    // are empty. A stored username with an empty
                                                    // password, for example, still goes on to employee
                                                    // validation.
                                                    if ((strUserName.equalsIgnoreCase("")) && (strUserPassword.equalsIgnoreCase(""))) {
                                                        DbConnection.strSerialKey = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date());
                                                        Intent intent = new Intent(getApplicationContext(), Login.class);
                                                        startActivity(intent);
                                                    } else {

                                                        //Get User Details
                                                        DbConnection.strUserName = strUserName;
                                                        DbConnection.strUserID = strUserID;
                                                        DbConnection.strSerialKey = strSerialKey;
                                                        DBCon.funSetVariables(strUserID);
                                                        // These four service calls run one after another on
                                                        // the worker thread, before any screen is chosen.
                                                        String strMessage = oClsWeb.FunValidateEmployee(DbConnection.strUserID, strCompanyID, DbConnection.strSerialKey);
                                                        String birthday = oClsWeb.FunGetTodaysBirthday(strCompanyID, DbConnection.strUserID);
                                                        DbConnection.strNotice = oClsWeb.FunGetNotice(strCompanyID, DbConnection.strUserID);
                                                        String strDashboardCount = oClsWeb.FunGetDashboardCount(DbConnection.strCompID, DbConnection.strUserID);
                                                        // An empty reply leaves DbConnection.arrDashCount as
                                                        // it was. Otherwise Gson reads the reply as a JSON
                                                        // array of DashCount, and the TypeToken supplies the
                                                        // List element type that generics lose at runtime.
                                                        if (!strDashboardCount.equalsIgnoreCase("")) {
                                                            Gson dashgson = new Gson();
                                                            Type dashboardCount = new TypeToken<List<DashCount>>() {
                                                            }.getType();
                                                            DbConnection.arrDashCount = dashgson.fromJson(strDashboardCount, dashboardCount);
                                                        }

                                                        // The employee reply is comma-separated. For
                                                        // "true,abc,Name" the first field passes the check,
                                                        // "abc" becomes empImage and "Name" the vendor name;
                                                        // a bare "true" gives one field and an empty
                                                        // empImage. An empty reply splits into a single
                                                        // empty field, so reading [0] works before the empty
                                                        // check below.
                                                        String[] separated = strMessage.split(",");
                                                        String strMessage1 = separated[0];
                                                        // An empty employee reply opens the expiry screen
                                                        // straight from the worker thread and finishes the
                                                        // splash.
                                                        if (strMessage.equalsIgnoreCase("")) {
                                                            Intent intent = new Intent(getApplicationContext(), ExpiryPage.class);
                                                            startActivity(intent);
                                                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                                            finish();
                                                        } else {
                                                            // The first field is compared ignoring case, so
                                                            // "TRUE" and "True" are accepted as well.
                                                            if (strMessage1.equalsIgnoreCase("true")) {
                                                                if (separated.length > 1) {
                                                                    DbConnection.empImage = separated[1];
                                                                } else {
                                                                    DbConnection.empImage = "";
                                                                }

                                                                //Fill Project Master
                                                                DBCon.FunFillProjectMaster();

                                                                // The third comma-separated field of the validation
                                                                // reply, when present, becomes the stored vendor name for every row
                                                                // of the vendor table and the shared company name,
                                                                // so the server reply is the source of the displayed
                                                                // company name after a successful check.
                                                                if (separated.length > 2) {
                                                                    SQLDataBase.execSQL("UPDATE TBL_VENDOR_MASTER SET VENDORNAME=?", new Object[]{separated[2].toString()});
                                                                    DbConnection.strCompanyName = separated[2].toString();
                                                                }

                                                                // Only the exact text "[]", in any case, leads to
                                                                // the dashboard. Any other birthday reply, even an
                                                                // empty one, opens the birthday screen.
                                                                if (birthday.equalsIgnoreCase("[]")) {
                                                                    // The screen change and finish() are posted to the
                                                                    // UI thread. The return then leaves the worker
                                                                    // before its trailing close and finish(), because
                                                                    // the posted runnable finishes the activity itself.
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                                                                            intent.putExtra("myimageurl", strImageUrl);
                                                                            startActivity(intent);
                                                                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                                                            finish();
                                                                        }
                                                                    });
                                                                    return;

                                                                } else {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Intent intent = new Intent(getApplicationContext(), EmployeeBirthday.class);
                                                                            intent.putExtra("myimageurl", strImageUrl);
                                                                            startActivity(intent);
                                                                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                                                            finish();
                                                                        }
                                                                    });
                                                                    return;
                                                                }

                                                            } else {
                                                                // A first field other than "true" opens the
                                                                // unregistered-device screen. This runnable does not
                                                                // finish the activity; the worker's trailing
                                                                // finish() closes the splash instead.
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Intent intent = new Intent(getApplicationContext(), UnRegisterDevice.class);
                                                                        startActivity(intent);
                                                                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                                                                    }
                                                                });

                                                            }

                                                        }

                                                    }
                                                } else {
                                                    //Get Serial Key
                                                    DbConnection.strSerialKey = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date());

                                                    // Same as the empty-credentials path: a new
                                                    // timestamp serial key is made and login opens.
                                                    Intent intent = new Intent(getApplicationContext(), Login.class);
                                                    startActivity(intent);
                                                }
                                                cursor1.close();
                                            } else if (strVendorValidate.equals("FALSE")) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent intent = new Intent(getApplicationContext(), ExpiryPage.class);

                                                        startActivity(intent);
                                                    }
                                                });
                                            }
                                        } else {
                                            // Reached when the device has a connection but
                                            // FunIsServerAvailable reports false.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Intent intent = new Intent(getApplicationContext(), ServerError.class);
                                                    finish();
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The toast is created inside runOnUiThread because
                                                // Toast needs a Looper, which the worker thread
                                                // lacks.
                                                Toast.makeText(Splash.this, "No Internet", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                                                finish();
                                                startActivity(intent);
                                            }
                                        });
                                    }

                            }
                        }
                        // Every branch that did not return ends here: the vendor cursor is closed
                        // and the splash finishes, even when the branch started no screen.
                        cursor.close();
                        finish();
                    }

                }).start();
            }
        }, IntSplash_Screen_Time);

    }

    /**
     * Decodes Base64 text in the DEFAULT alphabet into a Bitmap for the logo view. BitmapFactory
     * returns null when the bytes are not a decodable image. Any exception, such as a malformed or
     * null string, is caught, logged and turned into null, so callers receive null in every
     * failing case.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            Log.d("Splash Screen", "Exception in converting string to image data.");

            return null;
        }
    }
}
