/*
 * A SQLiteOpenHelper for the local "HRMS" database at schema version 44, which also holds static
 * fields that screens use to pass session values and cached lists between each other. The
 * constructor stores the context in a static field, which netIsAvailable, FunFillOfficeLocation
 * and deletealltable use later. The fill methods send strUserID, set by funSetVariables, to
 * ClsWebConnection and replace the matching table's rows with the reply. Other methods insert
 * offline tasks, join junior-list lookups into a comma list, and clear most tables.
 */
package com.Ralviro.HRMS.Connection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Model.CompOffModel;
import com.Ralviro.HRMS.Model.DashCount;
import com.Ralviro.HRMS.Model.DiscussionModel;
import com.Ralviro.HRMS.Model.ExpenseDayModel;
import com.Ralviro.HRMS.Model.HolidayGreetingModel;
import com.Ralviro.HRMS.Model.PolModel;
import com.Ralviro.HRMS.Model.ShowHideModel;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class DbConnection extends SQLiteOpenHelper {

    /**
     * Overwritten by each constructor call, so static methods use whichever context was passed
     * last.
     */
    private static Context context;

    /**
     * Static lists and strings like these live for the whole process and are shared by every
     * screen that reads or writes them.
     */
    public static ArrayList<ExpenseDayModel> arrexpday = new ArrayList<>();
    public static ArrayList<ShowHideModel> arrShowHide = new ArrayList<>();
    public static ArrayList<DiscussionModel> arrDiscussion = new ArrayList<>();
    public static ArrayList<PolModel> arrPol = new ArrayList<>();
    public static ArrayList<HolidayGreetingModel> arrHolGree = new ArrayList<>();
    public static ArrayList<DashCount> arrDashCount = new ArrayList<>();
    public static String arrEmpLeaveSanctionList;
    public static ArrayList<CompOffModel> arrLeaveMessage = new ArrayList<>();
    public static String strmonth;
    public static String strUserName = "";
    public static String strCompID = "";
    public static String strCompanyName = "";
    public static String StrSelectedEmpID = "";
    public static boolean isjunior = false;


    public static String strselectdate = "";
    public static String strleavetype = "";

    public static String strAppName = "HR Management System";
    public static String strVersion = "1.8.2";
    public static String strComplink = "www.vendor-site.example";

    public static String strloanid = "";
    public static String strPurpose = "";
    public static String strloanreqamount = "";
    public static String strloanapproveamount = "";
    public static String strselempid = "";
    public static String strselempname = "";
    public static String strloanpaid = "";
    public static String strloanbalance = "";
    public static String strOfflineTask = "";
    public static String strOfflineAttendence = "";

    private SQLiteDatabase SQLDataBase;

    public static String strSerialKey = "";
    public static String strMode = "";

    public static String strNotice = "";

    public static String strTourId = "";
    public static String strTourname = "";
    public static String strTourDateId = "";
    public static String strseltouremp = "";
    public static String strseltour = "";
    public static String strtourDate = "";

    public static String strMapCheck;
    public static String strUserID;
    public static String strLoginOTP;

    public static String strSelMonth;

    public static String StrIsBackPress;


    public static int strposition;

    ClsWebConnection oClsServerConn;
    Boolean isInternetPresent = false;
    static String DATABASE_NAME = "HRMS";

    public static String strhide = "";
    public static String StrCompName = "";
    public static String empImage = "";
    public static String StrExptype = "";

    public DbConnection(Context context) {
        // onCreate runs only when the database file does not exist yet. Raising the version calls
        // onUpgrade, which only logs, so table changes in onCreate reach new installs only.
        super(context, DATABASE_NAME, null, 44);
        this.context = context;
        oClsServerConn=new ClsWebConnection();
    }

    /**
     * Relies on a constructor having already set the static context.
     */
    public static boolean netIsAvailable() {
        return InternetConnection.checkConnection(context);

    }

    /**
     * The PASSWORD column keeps only a salted PBKDF2 hash, as "salt:hash" in Base64; Splash only
     * checks that it is not empty.
     */
    public static String funHashPassword(String strPassword) {
        // A new 16-byte random salt is made on every call, so hashing one password twice gives two
        // different strings. Matching a password later means reusing the salt stored before the
        // colon.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            // 10000 iterations and a 256-bit key give a 32-byte hash. With NO_WRAP, the 16-byte
            // salt encodes to 24 characters and the hash to 44, for 69 characters including the
            // colon.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(strPassword.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // The checked exception becomes unchecked, so callers are not forced to handle it.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // IF NOT EXISTS makes each statement a no-op when its table is already present. Every
        // column is TEXT except the auto-increment KEYID keys of the two offline tables.
        String CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS TBL_USER_MASTER (USERID TEXT, USERNAME TEXT, LOGINNAME TEXT, PASSWORD TEXT,SERIALKEY TEXT)";
        String CREATE_TABLE_LOGO = "CREATE TABLE IF NOT EXISTS TBL_COMP_LOGO (LOGO TEXT)";
        String CREATE_TABLE_VENDOR = "CREATE TABLE IF NOT EXISTS TBL_VENDOR_MASTER (VENDORCODE TEXT, " +
                "VENDORNAME TEXT, IPADDRESS TEXT, SERVERNAME TEXT ,COMPANYID TEXT)";
        String CREATE_TABLE_TASK = "CREATE TABLE IF NOT EXISTS TBL_TASK (TASK TEXT, DATE TEXT, PRODUCT_DESC TEXT)";
        String CREATE_TABLE_DOCUMENT = "CREATE TABLE IF NOT EXISTS TBL_DOCUMENT_MASTER (DOCUMENT_ID TEXT, " +
                "DOCUMENT_IMAGE TEXT, DOCUMENT_DESC TEXT)";
        String CREATE_TABLE_OFFLINE_ATTENDANCE = "CREATE TABLE IF NOT EXISTS TBL_OFFLINE_ATTENDANCE" +
                "(KEYID INTEGER PRIMARY KEY AUTOINCREMENT,LATITUDE TEXT, LONGITUDE TEXT, " +
                "CDATE TEXT, CTIME TEXT)";
        String CREATE_TABLE_PROJECT = "CREATE TABLE IF NOT EXISTS TBL_PROJECT_MASTER (PROJECT_ID TEXT, " +
                "PROJECT_DESCRIPTION TEXT)";
        String CREATE_TABLE_OFFLINE_TASK = "CREATE TABLE IF NOT EXISTS TBL_OFFLINE_TASK " +
                "(KEYID INTEGER PRIMARY KEY AUTOINCREMENT, PROJECTID TEXT, HRS TEXT," +
                "MINS TEXT, TASK TEXT,TASK_DATE TEXT)";
        String CREATE_TABLE_USEROFFLINE_DETAILS = "CREATE TABLE IF NOT EXISTS TBL_USEROFFLINE" +
                " (OFFLINETASKSTATUS TEXT, OFFLINEATTENDENCESTATUS TEXT)";
        String CREATE_TABLE_OFFICE_POSITION = "CREATE TABLE IF NOT EXISTS TBL_OFFICE_POSITION (POSITION_1 TEXT, POSITION_2 TEXT)";
        String CREATE_TABLE_JUNIOR_LIST = "CREATE TABLE IF NOT EXISTS TBL_JUNIOR_LIST (EMP_ID TEXT, JR_EMP_ID TEXT)";
        db.execSQL(CREATE_TABLE_USER);
        db.execSQL(CREATE_TABLE_LOGO);
        db.execSQL(CREATE_TABLE_VENDOR);
        db.execSQL(CREATE_TABLE_TASK);
        db.execSQL(CREATE_TABLE_DOCUMENT);
        db.execSQL(CREATE_TABLE_OFFLINE_ATTENDANCE);
        db.execSQL(CREATE_TABLE_PROJECT);
        db.execSQL(CREATE_TABLE_OFFLINE_TASK);
        db.execSQL(CREATE_TABLE_USEROFFLINE_DETAILS);
        db.execSQL(CREATE_TABLE_OFFICE_POSITION);
        db.execSQL(CREATE_TABLE_JUNIOR_LIST);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("onUpgrade", "START");
    }

    public void funSetVariables(String strUserid) {
        strUserID = strUserid;
    }

    //Fill Project Master
    public void FunFillProjectMaster() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Old rows are deleted only after the reply is known to be something other than "NA",
            // "" or "[]", so a failed or empty fetch keeps the last project list.
            String StrJson = oClsServerConn.FunGetProjectMaster(ClsWebConnection.StrLocalCompanyId, strUserID);
            if (!StrJson.equalsIgnoreCase("NA") && !StrJson.equalsIgnoreCase("") && !StrJson.equalsIgnoreCase("[]")) {       // check for json response
                // The delete and the inserts are not in a transaction, so a JSON error midway
                // leaves only the rows inserted before it; the catch just logs.
                db.execSQL("DELETE FROM TBL_PROJECT_MASTER");
                JSONArray JsnFullArray = new JSONArray(StrJson);            // Top level arraylist with full content
                for (int i = 0; i < JsnFullArray.length(); i++) {
                    JSONObject JSON_OBJ = JsnFullArray.getJSONObject(i);
                    ContentValues Val = new ContentValues();
                    // optString stores "" for a key that is missing from the object.
                    Val.put("PROJECT_ID", JSON_OBJ.optString("PROJECTID"));
                    Val.put("PROJECT_DESCRIPTION", JSON_OBJ.optString("PROJECTDESC"));
                    db.insert("TBL_PROJECT_MASTER", null, Val);
                }
            }
        } catch (Exception e) {
            Log.d("***", "Exception in FunFillProjectMaster");
        }
    }

    /**
     * Does nothing while offline, so the stored positions stay as they are.
     */
    public void FunFillOfficeLocation() {
        String strOffPosition = "";
        if (InternetConnection.checkConnection(context)) {
            try {
                strOffPosition = oClsServerConn.FunGetOtherOfficePosition(ClsWebConnection.StrLocalCompanyId, strUserID);

                SQLiteDatabase db = this.getWritableDatabase();
                String[] strArrLatLong;
                //DELETE FROM TABLE
                if (strOffPosition.length() > 0) {
                    db.delete("TBL_OFFICE_POSITION", null, null);
                    if (!strOffPosition.equalsIgnoreCase("") && !strOffPosition.equalsIgnoreCase("NA")) {
                        if (strOffPosition.contains("#")) {
                            // Pairs are split on '#' and values on ','. For example, "1,2#3,4"
                            // inserts the rows (1,2) and (3,4). A pair without a comma throws at
                            // index 1, and rows already inserted stay.
                            strArrLatLong = strOffPosition.split("#");
                            for (int j = 0; j < strArrLatLong.length; j++) {
                                String[] strLatLong = strArrLatLong[j].split(",");
                                // Create a new map of values, where column names are the keys
                                SQLiteDatabase db1 = this.getWritableDatabase();
                                ContentValues values1 = new ContentValues();
                                values1.put("POSITION_1", strLatLong[0]);
                                values1.put("POSITION_2", strLatLong[1]);

                                db1.insert("TBL_OFFICE_POSITION", null, values1);
                            }
                        } else {
                            // A reply without '#' is treated as one pair.
                            String[] strLatLong = strOffPosition.split(",");
                            // Create a new map of values, where column names are the keys
                            SQLiteDatabase db1 = this.getWritableDatabase();
                            ContentValues values1 = new ContentValues();
                            values1.put("POSITION_1", strLatLong[0]);
                            values1.put("POSITION_2", strLatLong[1]);

                            db1.insert("TBL_OFFICE_POSITION", null, values1);
                        }

                        Log.d("strOffPosition", strOffPosition);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Writes one offline task row, and SQLite assigns its KEYID. The database is closed after the
     * insert.
     */
    public void FunInsertTask(String StrProjectID, String StrHrs, String StrMin, String StrTask,
                              String StrDate) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("PROJECTID", StrProjectID);
            values.put("HRS", StrHrs);
            values.put("MINS", StrMin);
            values.put("TASK", StrTask);
            values.put("TASK_DATE", StrDate);
            db.insert("TBL_OFFLINE_TASK", null, values);
            Log.d("***", "Data inserted");
            db.close();
        } catch (Exception e) {
            Log.d("***", "Exception in funFillEmployeeImage");
        }
    }

    /**
     * Returns the EMP_ID of every row whose JR_EMP_ID equals the argument, joined by commas, such
     * as "E1,E2". It returns "" when no row matches.
     */
    public String FunGetSRID(String StrEmpID) {
        String StrSRIDList = "";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT EMP_ID FROM TBL_JUNIOR_LIST WHERE JR_EMP_ID = ?", new String[]{String.valueOf(StrEmpID)});
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // The first value goes in without a leading comma, so the result never starts
                    // with one.
                    if (StrSRIDList.equalsIgnoreCase("")) {
                        StrSRIDList = cursor.getString(cursor.getColumnIndex("EMP_ID"));
                    } else {
                        StrSRIDList = StrSRIDList + "," + cursor.getString(cursor.getColumnIndex("EMP_ID"));
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return StrSRIDList;
    }

    /**
     * Opens a second helper on the static context and clears eight of the eleven tables.
     * TBL_PROJECT_MASTER, TBL_OFFICE_POSITION and TBL_JUNIOR_LIST keep their rows.
     */
    public void deletealltable(){
        try{
            DbConnection DbCon = new DbConnection(context);
            SQLiteDatabase db = DbCon.getWritableDatabase();
            db.execSQL("DELETE FROM TBL_VENDOR_MASTER;");
            db.execSQL("DELETE FROM TBL_USER_MASTER;");
            db.execSQL("DELETE FROM TBL_COMP_LOGO;");
            db.execSQL("DELETE FROM TBL_TASK;");
            db.execSQL("DELETE FROM TBL_DOCUMENT_MASTER;");
            db.execSQL("DELETE FROM TBL_OFFLINE_ATTENDANCE;");
            db.execSQL("DELETE FROM TBL_OFFLINE_TASK;");
            db.execSQL("DELETE FROM TBL_USEROFFLINE;");
            db.close();
            DbCon.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
