/*
 * Shows the device's current latitude and longitude and saves them as an attendance record in the
 * local SQLite database, for use when attendance is marked offline. On creation it reads the
 * stored username, then asks AppLocationService for a GPS fix and falls back to the network
 * provider. The shared location field is read by onCreate, the repeating m_Runnable and the button
 * listener. The runnable reposts itself through handler every 10 seconds while the screen is
 * resumed, and onPause stops it. Pressing the button inserts the coordinates with the current date
 * and time into TBL_OFFLINE_ATTENDANCE and closes the screen.
 */
package com.Ralviro.HRMS.Activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.Service_Receiver.AppLocationService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OfflineMarkAttendance extends FragmentActivity {
    private TextView textHeader;
    private LatLng myLocation;
    private TextView tvAttendance;
    private TextView txtVwCurrentAddress;
    /**
     * Created with the no-argument constructor, so it posts m_Runnable to the looper of the thread
     * that builds the activity, normally the main thread.
     */
    Handler handler = new Handler();
    private Boolean blnAttendanceStatus = false;
    private ClsWebConnection oClsServerConn = new ClsWebConnection();
    /**
     * Initialised from blnAttendanceStatus, so it starts as false.
     */
    private Boolean isInternetPresent = blnAttendanceStatus;
    private DbConnection DBCon;
    private SQLiteDatabase SQLDataBase;
    private GoogleMap map;
    private AppLocationService appLocationService;
    /**
     * Shared by onCreate, m_Runnable and the click listener; once it is non-null, the runnable
     * only re-reads this same object and does not ask the service again.
     */
    private Location location;
    private double latitude;
    private double longitude;
    private TextView tvLongitude;
    private TextView tvLocation;
    String strUserName = "";
    Button btnMarkAttendance;
    // Refreshes the shown coordinates every 10 seconds
    private final Runnable m_Runnable = new Runnable() {
        @Override
        public void run() {
            try {
                    if (location != null) {
                        latitude = location.getLatitude();
                        Log.d("LATTTUDE", String.valueOf(latitude));
                        longitude = location.getLongitude();
                        Log.d("LONGITUDE", String.valueOf(longitude));
                        tvLocation.setText("Latitude : " + String.valueOf(latitude));
                        tvLongitude.setText("Longitude : " + String.valueOf(longitude));
                    } else {
                        // Only reached while no fix is held, so the runnable's fallback is the
                        // network provider, never GPS.
                        location = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            tvLocation.setText("Latitude : " + String.valueOf(latitude));
                            tvLongitude.setText("Longitude : " + String.valueOf(longitude));
                        }
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reposted after the try block, so the 10-second loop continues even when reading the
            // location throws, until onPause removes it.
            handler.postDelayed(m_Runnable, 10000);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_mark_attendance);
        DBCon = new DbConnection(getApplicationContext());
        appLocationService = new AppLocationService(OfflineMarkAttendance.this);
        btnMarkAttendance = findViewById(R.id.btnMarkAttendance);

        // Only the first row of TBL_USER_MASTER is read; if the table is empty, strUserName stays
        // as the empty string.
        SQLDataBase = DBCon.getReadableDatabase();
        Cursor cur = SQLDataBase.rawQuery("SELECT * FROM TBL_USER_MASTER",null);

        if(cur.moveToFirst()) {
            strUserName = cur.getString(cur.getColumnIndex("USERNAME"));
        }
        cur.close();
        // The cursor and the read handle are closed here, and the click listener later opens its
        // own writable handle from the same DbConnection.
        SQLDataBase.close();

        if (android.os.Build.VERSION.SDK_INT > 9) {
            // permitAll means StrictMode reports no disk or network work done on this thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        tvLongitude=(TextView)findViewById(R.id.tvLongitude);
        txtVwCurrentAddress=(TextView)findViewById(R.id.txtVwCurrentAddress);
        tvLocation=(TextView)findViewById(R.id.tvLocation);
        textHeader=(TextView)findViewById(R.id.txtVwMarkAttendance);

            // GPS is tried first; the network provider is asked only when GPS returns null.
            location = appLocationService
                    .getLocation(LocationManager.GPS_PROVIDER);

            // Runs one refresh now, which also schedules the next one 10 seconds later; at this
            // point location may already hold the GPS fix.
            m_Runnable.run();
            if (location != null) {
                latitude = location.getLatitude();
                Log.d("LATTTUDE", String.valueOf(latitude));
                longitude = location.getLongitude();
                Log.d("LONGITUDE", String.valueOf(longitude));
                tvLocation.setText("Latitude : " + String.valueOf(latitude));
                tvLongitude.setText("Longitude : " + String.valueOf(longitude));
            } else {
                location = appLocationService
                        .getLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    latitude = location.getLatitude();
                    Log.d("LATTTUDE", String.valueOf(latitude));
                    longitude = location.getLongitude();
                    Log.d("LONGITUDE", String.valueOf(longitude));
                    tvLocation.setText("Latitude : " + String.valueOf(latitude));
                    tvLongitude.setText("Longitude : " + String.valueOf(longitude));
                } else {
                    // When neither provider gives a fix, the button stays inert: myLocation
                    // remains null unless a later refresh finds a location.
                    tvLocation.setText("Location not found.");
                    tvLongitude.setText("Please enable GPS to mark attendance.");
                }
            }

        btnMarkAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds myLocation from the latest fix at click time; if location is still
                // null, myLocation keeps whatever it held, possibly null, and nothing is saved.
                if (location != null) {
                    myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                }
                if(myLocation != null) {
                    SQLiteDatabase db = DBCon.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    // Coordinates are stored as decimal strings, for example 12.9716 becomes
                    // "12.9716".
                    values.put("LATITUDE", String.valueOf(myLocation.latitude));
                    values.put("LONGITUDE", String.valueOf(myLocation.longitude));
                    values.put("CDATE", getCurrentDate());
                    values.put("CTIME", getCurrentTime());

                    db.insert("TBL_OFFLINE_ATTENDANCE", null, values);
                    Toast.makeText(getApplicationContext(), "Attendance Marked Successfully", Toast.LENGTH_SHORT).show();

                    // Closes the screen once the record is inserted and the toast is queued.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the refresh loop that onPause stopped.
        m_Runnable.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(m_Runnable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // onBackPressed finishes the activity, and the event is then still passed on to
            // super.onKeyDown.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private String getCurrentDate() {
        Date date = new Date();
        // Formats day, month and a four-digit year with the device's default locale, zero-padding
        // day and month to two digits.
        SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");
        return df1.format(date);
    }
    private String getCurrentTime() {
        Date date = new Date();
        // 12-hour clock with an AM/PM marker in the US locale, so 14:05 becomes "02:05 PM".
        SimpleDateFormat df1 = new SimpleDateFormat("hh:mm a", Locale.US);
        return df1.format(date);
    }
}
