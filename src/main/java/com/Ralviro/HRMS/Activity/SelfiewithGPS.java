/*
 * Shows the user's position on a map and marks attendance with a selfie and GPS coordinates.
 * onCreate reads the user's name from local SQLite, fetches the attendance status from the server
 * on a worker thread, and starts location polling through m_Runnable and a countdown timer; each
 * fix updates latitude, longitude, a reverse-geocoded address and, through initializeMap and
 * onMapReady, the map marker and myLocation. Tapping the floating button copies myLocation into
 * strings and opens CameraActivity. onActivityResult turns the returned photo into a rotated
 * Base64 JPEG and passes coordinates, address and photo to SubmitMarkCheckIn, which posts them
 * and, on success, schedules a StopLocationService alarm and opens the dashboard. The shared
 * location fields are written both on the UI thread and by short-lived geocoder threads.
 */
package com.Ralviro.HRMS.Activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.CameraUtils;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.Service_Receiver.AppLocationService;
import com.Ralviro.HRMS.Service_Receiver.StopLocationService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class SelfiewithGPS extends FragmentActivity implements OnMapReadyCallback {
    private AlertDialog cameraDialog;
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private final static int PICK_FROM_GALLERY = 101;
    /**
     * Request code given to startActivityForResult in takePhoto and matched in onActivityResult to
     * recognise the camera screen's result.
     */
    private final static int REQUEST_IMAGE_CAPTURE = 101;
    /**
     * Matched in onActivityResult for the branch that reads an image Uri from data.getData().
     */
    private static final int PICK_IMAGE_REQUEST = 202;
    private String mCurrentPhotoPath;
    String[] permissions1 = new String[]{Manifest.permission.CAMERA};

    /**
     * Base64 JPEG of the most recent photo; onActivityResult starts a submission only when this is
     * non-empty.
     */
    String StrPhoto = "";
    ProgressDialog progressDialog;
    ProgressDialog dialog;
    String strDate = "";
    String strTime = "";

    /**
     * Copied from the "commingfrom" intent extra in onCreate.
     */
    String strCommingfrom = "";
    /**
     * Set in onMapReady; the floating button does nothing until this and myLocation are both
     * non-null.
     */
    private GoogleMap map;
    /**
     * Position of the current marker, taken from location in onMapReady or from the map's location
     * listener; the floating button copies it into strlatitude and strlongitude.
     */
    private LatLng myLocation;
    /**
     * Created during activity construction on the main thread, so the runnables it reposts run on
     * the UI thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Set to true when the server status reply has no comma-separated time part.
     */
    private Boolean blnAttendanceStatus = false;
    /**
     * Raw server reply for the user's attendance status, expected as "status,time";
     * funFillTextView splits it.
     */
    private String strReturnAttendanceStatus;
    private ClsWebConnection oClsServerConn = new ClsWebConnection();
    private String strReturnResult;
    private Boolean isInternetPresent = false;
    DbConnection oDbCon;
    private String strUserID;
    private String strUserName;
    /**
     * Opened read-only in onCreate only to look up the user's name, then closed again.
     */
    private SQLiteDatabase SQLDataBase;
    private TextView txtVwCurrentAddress, txtVwAttendancemsg;
    private Uri photoURI;
    Button btnMarkatt;
    FloatingActionButton fabMark;
    /**
     * Copied from each new fix; the geocoder threads read these fields when they run rather than a
     * copy taken at start.
     */
    private double latitude;
    private double longitude;
    /**
     * Latest fix from AppLocationService; the polling runnable, the timers and onMapReady all read
     * and overwrite this one field.
     */
    private Location location;
    private AppLocationService appLocationService;
    private TextView textHeader;
    /**
     * String copies of myLocation taken when the button is tapped; these, not the live fields, are
     * sent to the server.
     */
    String strlatitude = "";
    String strlongitude = "";
    /**
     * Multi-line address built by the geocoder threads, seven lines each starting with "| "; stays
     * null until the first geocode completes and is passed to the server as the third parameter.
     */
    private String strLatitude, strLongitude, strLocationAddress;
    /**
     * Text set just before each invalidateOptionsMenu() call.
     */
    private String strAttendanceStatus, strMenuTitle;
    private DbConnection DBCon;
    // Polls the current location every 10 seconds, refreshing the address and the map
    private final Runnable m_Runnable = new Runnable() {
        public void run() {
            try {
                // Prefers the GPS provider and falls back to the network provider only if GPS
                // gives no fix.
                location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);

                if (location == null) {
                    location = appLocationService.getLocation
                            (LocationManager.NETWORK_PROVIDER);
                }

                // A fix is available, so store the coordinates, start a reverse geocode and
                // refresh the map.
                if (location != null) {
                    latitude = location.getLatitude();
                    Log.d("LATTTUDE", String.valueOf(latitude));
                    longitude = location.getLongitude();
                    Log.d("LONGITUDE", String.valueOf(longitude));

                    // Geocoder.getFromLocation blocks on I/O, so it runs on its own thread; the
                    // address it produces lands in strLocationAddress some time after the map has
                    // already moved.
                    new Thread(new Runnable() { @Override public void run() {
                    try {
                        Geocoder geocoder;
                        geocoder = new Geocoder(getApplicationContext());
                        if (Geocoder.isPresent()) {
                            // Asks for at most one result; an empty list makes get(0) throw, which
                            // the catch below logs, leaving the previous address in place.
                            Address returnedAddress = geocoder
                                    .getFromLocation(latitude, longitude, 1).get(0);

                            // Each part becomes one line; a part the Address does not have is
                            // appended as "| null" because string concatenation turns a null into
                            // the text "null", e.g. a missing sub-admin area gives the line "|
                            // null".
                            StringBuffer strReturnedAddress = new StringBuffer();
                            strReturnedAddress.append("| " + returnedAddress.getAddressLine(0)).append("\n");
                            strReturnedAddress.append("| " + returnedAddress.getLocality()).append("\n");
                            strReturnedAddress.append("| " + returnedAddress.getSubAdminArea()).append("\n");
                            strReturnedAddress.append("| " + returnedAddress.getAdminArea()).append("\n");
                            strReturnedAddress.append("| " + returnedAddress.getCountryName()).append("\n");
                            strReturnedAddress.append("| " + returnedAddress.getCountryCode()).append("\n");
                            strReturnedAddress.append("| " + returnedAddress.getFeatureName()).append("\n");
                            strLocationAddress = strReturnedAddress.toString();
                            Log.d("address is ", strLocationAddress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    } }).start();
                    // Only requests the map; onMapReady later reads location to place the marker.
                    initializeMap();
                } else {
                    // Both providers are queried again; location ends up holding the GPS call's
                    // result, which alone decides the branch below.
                    location = appLocationService.getLocation
                            (LocationManager.NETWORK_PROVIDER);

                    location = appLocationService.getLocation
                            (LocationManager.GPS_PROVIDER);

                    if (location != null) {
                        latitude = location.getLatitude();
                        Log.d("LATTTUDE", String.valueOf(latitude));
                        longitude = location.getLongitude();
                        Log.d("LONGITUDE", String.valueOf(longitude));

                        new Thread(new Runnable() { @Override public void run() {
                        try {
                            Geocoder geocoder;
                            geocoder = new Geocoder(getApplicationContext());
                            if (Geocoder.isPresent()) {
                                Address returnedAddress = geocoder
                                        .getFromLocation(latitude, longitude, 1).get(0);

                                StringBuffer strReturnedAddress = new StringBuffer();
                                strReturnedAddress.append("| " + returnedAddress.getAddressLine(0)).append("\n");
                                strReturnedAddress.append("| " + returnedAddress.getLocality()).append("\n");
                                strReturnedAddress.append("| " + returnedAddress.getSubAdminArea()).append("\n");
                                strReturnedAddress.append("| " + returnedAddress.getAdminArea()).append("\n");
                                strReturnedAddress.append("| " + returnedAddress.getCountryName()).append("\n");
                                strReturnedAddress.append("| " + returnedAddress.getCountryCode()).append("\n");
                                strReturnedAddress.append("| " + returnedAddress.getFeatureName()).append("\n");
                                strLocationAddress = strReturnedAddress.toString();
                                Log.d("address is ", strLocationAddress);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        } }).start();
                        initializeMap();
                    } else {
                        // Neither provider gave a fix, so only the menu text changes and the next
                        // poll retries.
                        strMenuTitle = "Please enable GPS";
                        invalidateOptionsMenu();

                    }
                }
            } catch (Exception e) {
                // Any failure is logged, not rethrown, so the reschedule below still runs and
                // polling keeps going.
                e.printStackTrace();
            }
            // Reschedules itself 10 000 ms later; onDestroy, onBackPressed and a successful
            // submission remove it from the handler.
            handler.postDelayed(m_Runnable, 10000);
        }
    };

    ImageView ivrefres, ivinfo;
    LinearLayout llrefresh, llinfo;
    ProgressBar progressBar;
    TextView tvtoolbardetails;
    /**
     * Builds the screen, loads the user name, fetches the attendance status in the background,
     * runs the first location poll at once and starts an 11-second timer that repeats the lookup
     * while the progress bar shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfiewith_g_p_s);
        // Same helper that supplies the static user and company IDs used for the server calls.
        DBCon = new DbConnection(getApplicationContext());

        // Source of GPS and network fixes for the runnable and every timer.
        appLocationService = new AppLocationService(
                SelfiewithGPS.this);

        // Read from a static field, so the login flow must have set it before this activity
        // starts.
        strUserID = DbConnection.strUserID;

        progressBar = (ProgressBar)findViewById( R.id.progressBar );

        llrefresh = (LinearLayout)findViewById( R.id.llrefresh );
        llinfo = (LinearLayout)findViewById( R.id.llinfo );

        ivrefres = (ImageView)findViewById( R.id.ivrefres );
        ivinfo = (ImageView)findViewById( R.id.ivinfo );

        // Stays visible until the first countdown timer's onFinish hides it.
        progressBar.setVisibility(View.VISIBLE);

        tvtoolbardetails = (TextView)findViewById( R.id.tvtoolbardetails );

        SQLDataBase = DBCon.getReadableDatabase();
        // Parameterised query for the logged-in user's row; when no row matches, strUserName stays
        // null and later toasts show "null" in its place.
        Cursor cursor = SQLDataBase.rawQuery("SELECT * FROM TBL_USER_MASTER WHERE USERID= ?", new String[]{String.valueOf(strUserID)});

        if (cursor.moveToFirst()) {
            strUserName = cursor.getString(cursor.getColumnIndex("USERNAME"));
        }
        cursor.close();
        // The database is closed right after the single read; nothing else here uses SQLDataBase.
        SQLDataBase.close();
        fabMark = (FloatingActionButton)findViewById(R.id.fabMark);
        invalidateOptionsMenu();

        if (android.os.Build.VERSION.SDK_INT > 9)
        {
            // Allows every operation on the thread that sets the policy, so StrictMode reports no
            // violation for disk or network work on the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The status call goes to the server, so it runs on a worker thread; funFillTextView
        // touches views and therefore goes back through runOnUiThread.
        Thread getServerData=new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                strReturnAttendanceStatus = oClsServerConn.
                        FunValidateUserAttendanceStatus(DbConnection.strCompID,DbConnection.strUserID);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        funFillTextView();
                    }
                });


            }
        });
        getServerData.start();

        strCommingfrom = getIntent().getStringExtra("commingfrom");

        // Seeds location with a GPS fix before the first poll runs.
        location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);

        // Called directly rather than posted, so the first location lookup and map refresh happen
        // synchronously inside onCreate; later runs come from the handler every 10 s.
        m_Runnable.run();

        {
            // Ticks about every 2 s for 11 s; each tick repeats the location lookup, and onFinish
            // hides the progress bar.
            countDownTimer = new CountDownTimer(11000, 2000) {

                public final void onTick(final long millisUntilFinished) {
                    // millisUntilFinished    The amount of time until finished.
                    if(location != null) {
                        latitude = location.getLatitude();
                        Log.d("LATTTUDETimer", String.valueOf(latitude));
                        longitude = location.getLongitude();
                        Log.d("LONGITUDETimer", String.valueOf(longitude));

                        new Thread(new Runnable() { @Override public void run() {
                        try {
                            Geocoder geocoder;
                            geocoder = new Geocoder(getApplicationContext());
                            if (Geocoder.isPresent()) {
                                Address returnedAddress = geocoder
                                        .getFromLocation(latitude, longitude, 1).get(0);

                                StringBuffer strReturnedAddress = new StringBuffer();
                                strReturnedAddress.append("| " + returnedAddress.getAddressLine(0)).append("\n");
                                strReturnedAddress.append("| " + returnedAddress.getLocality()).append("\n");
                                strReturnedAddress.append("| " + returnedAddress.getSubAdminArea()).append("\n");
                                strReturnedAddress.append("| " + returnedAddress.getAdminArea()).append("\n");
                                strReturnedAddress.append("| " + returnedAddress.getCountryName()).append("\n");
                                strReturnedAddress.append("| " + returnedAddress.getCountryCode()).append("\n");
                                strReturnedAddress.append("| " + returnedAddress.getFeatureName()).append("\n");
                                strLocationAddress = strReturnedAddress.toString();
                                Log.d("address is ", strLocationAddress);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        } }).start();
                        // Same map refresh as the polling runnable; the marker follows location.
                        initializeMap();
                    }else {
                        // Only the network provider is tried on this path; GPS is left to the
                        // polling runnable.
                        location = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);

                        if (location != null) {
                            latitude = location.getLatitude();
                            Log.d("LATTTUDETimer", String.valueOf(latitude));
                            longitude = location.getLongitude();
                            Log.d("LONGITUDETimer", String.valueOf(longitude));

                            new Thread(new Runnable() { @Override public void run() {
                            try {
                                Geocoder geocoder;
                                geocoder = new Geocoder(getApplicationContext());
                                if (Geocoder.isPresent()) {
                                    Address returnedAddress = geocoder
                                            .getFromLocation(latitude, longitude, 1).get(0);

                                    StringBuffer strReturnedAddress = new StringBuffer();
                                    strReturnedAddress.append("| " + returnedAddress.getAddressLine(0)).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getLocality()).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getSubAdminArea()).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getAdminArea()).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getCountryName()).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getCountryCode()).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getFeatureName()).append("\n");
                                    strLocationAddress = strReturnedAddress.toString();
                                    Log.d("address is ", strLocationAddress);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            } }).start();
                            initializeMap();
                        }else {
                            strMenuTitle = "Please enable GPS";
                            // Shows a toast on every tick without a fix, so several can queue up
                            // within the 11 seconds.
                            Toast.makeText( SelfiewithGPS.this, "Please enable GPS", Toast.LENGTH_SHORT ).show();
                            invalidateOptionsMenu();

                        }

                    }
                    // On tick
                }

                public final void onFinish() {
                    // On finished
                    countDownTimer.cancel();
                    // Ends the loading state started in onCreate.
                    progressBar.setVisibility(View.GONE);
                }
            }.start();
        }

        // Manual refresh: starts a longer timer, 16 s ticking about every 3 s, with the same
        // lookup steps as the startup timer.
        llrefresh.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                progressBar.setVisibility(View.VISIBLE);
                // countDownTimer now refers to this timer, so onDestroy cancels the most recently
                // started one.
                countDownTimer = new CountDownTimer(16000, 3000) {

                    public final void onTick(final long millisUntilFinished) {
                        // millisUntilFinished    The amount of time until finished.
                        if(location != null) {
                            latitude = location.getLatitude();
                            Log.d("LATTTUDETimer", String.valueOf(latitude));
                            longitude = location.getLongitude();
                            Log.d("LONGITUDETimer", String.valueOf(longitude));

                            new Thread(new Runnable() { @Override public void run() {
                            try {
                                Geocoder geocoder;
                                geocoder = new Geocoder(getApplicationContext());
                                if (Geocoder.isPresent()) {
                                    Address returnedAddress = geocoder
                                            .getFromLocation(latitude, longitude, 1).get(0);

                                    StringBuffer strReturnedAddress = new StringBuffer();
                                    strReturnedAddress.append("| " + returnedAddress.getAddressLine(0)).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getLocality()).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getSubAdminArea()).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getAdminArea()).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getCountryName()).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getCountryCode()).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getFeatureName()).append("\n");
                                    strLocationAddress = strReturnedAddress.toString();
                                    Log.d("address is ", strLocationAddress);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            } }).start();
                            initializeMap();
                        }else {
                            location = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);

                            if (location != null) {
                                latitude = location.getLatitude();
                                Log.d("LATTTUDETimer", String.valueOf(latitude));
                                longitude = location.getLongitude();
                                Log.d("LONGITUDETimer", String.valueOf(longitude));

                                new Thread(new Runnable() { @Override public void run() {
                                try {
                                    Geocoder geocoder;
                                    geocoder = new Geocoder(getApplicationContext());
                                    if (Geocoder.isPresent()) {
                                        Address returnedAddress = geocoder
                                                .getFromLocation(latitude, longitude, 1).get(0);

                                        StringBuffer strReturnedAddress = new StringBuffer();

                                        strReturnedAddress.append("| " + returnedAddress.getAddressLine(0)).append("\n");
                                        strReturnedAddress.append("| " + returnedAddress.getLocality()).append("\n");
                                        strReturnedAddress.append("| " + returnedAddress.getSubAdminArea()).append("\n");
                                        strReturnedAddress.append("| " + returnedAddress.getAdminArea()).append("\n");
                                        strReturnedAddress.append("| " + returnedAddress.getCountryName()).append("\n");
                                        strReturnedAddress.append("| " + returnedAddress.getCountryCode()).append("\n");
                                        strReturnedAddress.append("| " + returnedAddress.getFeatureName()).append("\n");
                                        strLocationAddress = strReturnedAddress.toString();
                                        Log.d("address is ", strLocationAddress);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                } }).start();
                                initializeMap();
                            }else {
                                strMenuTitle = "Please enable GPS";
                                Toast.makeText( SelfiewithGPS.this, "Please enable GPS", Toast.LENGTH_SHORT ).show();
                                invalidateOptionsMenu();

                            }

                        }
                        // On tick
                    }

                    public final void onFinish() {
                        // On finished
                        countDownTimer.cancel();
                        progressBar.setVisibility(View.GONE);
                    }
                }.start();

            }
        } );

        // The refresh icon starts the same 16-second refresh as its surrounding layout.
        ivrefres.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                progressBar.setVisibility(View.VISIBLE);
                countDownTimer = new CountDownTimer(16000, 3000) {

                    public final void onTick(final long millisUntilFinished) {
                        // millisUntilFinished    The amount of time until finished.
                        if(location != null) {
                            latitude = location.getLatitude();
                            Log.d("LATTTUDETimer", String.valueOf(latitude));
                            longitude = location.getLongitude();
                            Log.d("LONGITUDETimer", String.valueOf(longitude));

                            new Thread(new Runnable() { @Override public void run() {
                            try {
                                Geocoder geocoder;
                                geocoder = new Geocoder(getApplicationContext());
                                if (Geocoder.isPresent()) {
                                    Address returnedAddress = geocoder
                                            .getFromLocation(latitude, longitude, 1).get(0);

                                    StringBuffer strReturnedAddress = new StringBuffer();
                                    strReturnedAddress.append("| " + returnedAddress.getAddressLine(0)).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getLocality()).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getSubAdminArea()).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getAdminArea()).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getCountryName()).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getCountryCode()).append("\n");
                                    strReturnedAddress.append("| " + returnedAddress.getFeatureName()).append("\n");
                                    strLocationAddress = strReturnedAddress.toString();
                                    Log.d("address is ", strLocationAddress);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            } }).start();
                            initializeMap();
                        }else {
                            location = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);

                            if (location != null) {
                                latitude = location.getLatitude();
                                Log.d("LATTTUDETimer", String.valueOf(latitude));
                                longitude = location.getLongitude();
                                Log.d("LONGITUDETimer", String.valueOf(longitude));

                                new Thread(new Runnable() { @Override public void run() {
                                try {
                                    Geocoder geocoder;
                                    geocoder = new Geocoder(getApplicationContext());
                                    if (Geocoder.isPresent()) {
                                        Address returnedAddress = geocoder
                                                .getFromLocation(latitude, longitude, 1).get(0);

                                        StringBuffer strReturnedAddress = new StringBuffer();

                                        strReturnedAddress.append("| " + returnedAddress.getAddressLine(0)).append("\n");
                                        strReturnedAddress.append("| " + returnedAddress.getLocality()).append("\n");
                                        strReturnedAddress.append("| " + returnedAddress.getSubAdminArea()).append("\n");
                                        strReturnedAddress.append("| " + returnedAddress.getAdminArea()).append("\n");
                                        strReturnedAddress.append("| " + returnedAddress.getCountryName()).append("\n");
                                        strReturnedAddress.append("| " + returnedAddress.getCountryCode()).append("\n");
                                        strReturnedAddress.append("| " + returnedAddress.getFeatureName()).append("\n");
                                        strLocationAddress = strReturnedAddress.toString();
                                        Log.d("address is ", strLocationAddress);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                } }).start();
                                initializeMap();
                            }else {
                                strMenuTitle = "Please enable GPS";
                                Toast.makeText( SelfiewithGPS.this, "Please enable GPS", Toast.LENGTH_SHORT ).show();
                                invalidateOptionsMenu();

                            }

                        }
                        // On tick
                    }

                    public final void onFinish() {
                        // On finished
                        countDownTimer.cancel();
                        progressBar.setVisibility(View.GONE);
                    }
                }.start();

            }
        } );

        // The info layout and its icon both show the same GPS help dialog.
        llinfo.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDialogforInfo();

            }
        } );

        ivinfo.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDialogforInfo();

            }
        } );

        // Starts the check-in: once the map has a marker, waits, records coordinates and opens the
        // camera, asking for permissions first if needed.
        fabMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelfiewithGPS.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The work runs on a separate thread so the 2-second sleep does not block
                        // the UI thread.
                        Thread timerThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Without a map and a marker position the tap has no effect; no
                                // message is shown.
                                if (map != null && myLocation != null) {
                                    try {
                                        // Waits 2 s so later fixes can update myLocation before
                                        // the coordinates are copied.
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // Coordinates are fixed at this moment; a fix arriving while
                                    // the camera is open does not change what is submitted.
                                    strlatitude = String.valueOf(myLocation.latitude);
                                    strlongitude = String.valueOf(myLocation.longitude);
                                    // With permissions granted the camera opens directly;
                                    // otherwise the Dexter request below decides.
                                    if (CameraUtils.checkPermissions(getApplicationContext())) {
                                        takePhoto();
                                    } else {
                                        requestCameraPermission(1);
                                    }
                                }
                            }
                        });
                        timerThread.start();
                    }
                });
            }
        });

    }



    /**
     * Most recent countdown timer, replaced by each refresh tap and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer = null;
    boolean stop = false;

    String strImage = "";

    /**
     * Help dialog about resetting GPS; its OK button only closes it.
     */
    private void showDialogforInfo() {

        androidx.appcompat.app.AlertDialog.Builder ad = new androidx.appcompat.app.AlertDialog.Builder(SelfiewithGPS.this);
        ad.setTitle( "GPS Refresh" );
        ad.setMessage( "EXIT from the application, Switch OFF GPS for 30 Sec and ON to get approx location." );
        ad.setPositiveButton( "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {

            }
        } );
        ad.show();

    }

    //Initialize Map
    private void initializeMap() {

        try {
            SupportMapFragment mapFrag = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
            mapFrag.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Redraws the map from the current fix: clears old markers, and if location permission is
     * granted and location is set, places one marker, centres on it and zooms to level 17.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapsInitializer.initialize(getApplicationContext());
        map = googleMap;
        map.clear(); //clear old markers
        // Without fine or coarse location permission the map stays cleared and myLocation keeps
        // its earlier value, which is null before the first marker.
        if ( ActivityCompat.checkSelfPermission( this, android.Manifest.permission.ACCESS_FINE_LOCATION ) != android.content.pm.PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission( this, android.Manifest.permission.ACCESS_COARSE_LOCATION ) != android.content.pm.PackageManager.PERMISSION_GRANTED ) {
            return;
        }
        if (location != null) {
            // This assignment is what allows the floating button to go ahead.
            myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            map.addMarker(new MarkerOptions()
                    .position(myLocation)
                    .title("Your Location"));

            map.moveCamera(CameraUpdateFactory.newLatLng(myLocation));
            map.animateCamera(CameraUpdateFactory.zoomTo(17));
            // Later my-location updates reported by the map replace the marker and myLocation the
            // same way.
            map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                public void onMyLocationChange(final Location location) {
                    map.clear();

                    myLocation = new LatLng(location.getLatitude(), location.getLongitude());

                    map.addMarker(new MarkerOptions()
                            .position(myLocation)
                            .title("Your Location"));
                    map.moveCamera(CameraUpdateFactory.newLatLng(myLocation));
                    map.animateCamera(CameraUpdateFactory.zoomTo(17));

                }
            });
        }
    }

    /**
     * Refreshes the map whenever the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initializeMap();
    }

    /**
     * Stops the repeating poll and the current timer so neither touches views after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(m_Runnable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Offers to open the system location-source settings; Cancel only closes the dialog.
     */
    public void showSettingsAlert() {

        final androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(SelfiewithGPS.this);
        alertDialog.setTitle("SETTINGS");
        alertDialog.setMessage("Enable location provider! Go to settings menu?");
        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    public void funBackToMain() {
        finish();
    }

    /**
     * Parses the status reply. For "Checked Out,09:15" the parts are "Checked Out" and "09:15", so
     * the button turns red and the header reads Check Out; any other status with a time gives the
     * green Check In state. A reply without a comma, e.g. "Done", gives one part and takes the
     * already-checked-out branch. The reply must not be null, or split throws on the UI thread.
     */
    public void funFillTextView() {
        String[] nm = strReturnAttendanceStatus.split(",");

        if (nm.length > 1) {

            strAttendanceStatus = nm[0];
            // The second part is kept in strTime.
            strTime = nm[1];

            if (strAttendanceStatus.equalsIgnoreCase("Checked Out")) {
                tvtoolbardetails.setText( "Mark GPS Check Out Attendance " );

                fabMark.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.red)));
                strMenuTitle = "Check Out";
                Toast.makeText(getApplicationContext(), "Mark your Check Out", Toast.LENGTH_SHORT).show();
                invalidateOptionsMenu();
            } else {
                strMenuTitle = "Check In";
                tvtoolbardetails.setText( "Mark GPS Check In Attendance " );
                strMenuTitle = "Check In";
                fabMark.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.green_900)));
                Toast.makeText(getApplicationContext(), "Mark your Check In", Toast.LENGTH_SHORT).show();
                invalidateOptionsMenu();
            }

        } else {
            Toast.makeText(getApplicationContext(), "Hello " + strUserName + " you have already checked out", Toast.LENGTH_SHORT).show();
            blnAttendanceStatus = true;
            fabMark.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.green_900)));
            strMenuTitle = "Already checked out";
            invalidateOptionsMenu();
        }

    }

    /**
     * Leaves for the dashboard with the "commingfrom" extra set to "checkin", then schedules
     * StopLocationService 20 s from now and stops the polling runnable.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();


        final Intent intentLocationService = new Intent(getApplicationContext(), NewDashBoard.class);
        intentLocationService.putExtra("commingfrom", "checkin");
        finish();
        // super.onBackPressed has already finished this activity; this starts the dashboard with a
        // slide transition.
        startActivity(intentLocationService);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, 20);
        AlarmManager alarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(getApplicationContext(), StopLocationService.class);

        // Request code 0 with the same intent matches the PendingIntent used after a successful
        // submission, so both paths update one alarm; FLAG_IMMUTABLE is required for
        // PendingIntents on recent Android versions.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        long firstliveset = cal.getTimeInMillis();
        // RTC_WAKEUP fires at the wall-clock time even while the device sleeps; 86 400 000 ms
        // repeats it every 24 hours, and setting it again with the same PendingIntent replaces the
        // earlier alarm.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, firstliveset, 86400000, pendingIntent);
        handler.removeCallbacks(m_Runnable);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and not passed on to super, so onBackPressed runs once for one key
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the app's camera screen; onActivityResult expects the saved photo's path in its
     * "result" extra.
     */
    private void takePhoto() {
        Intent photoCaptureIntent = new Intent(SelfiewithGPS.this, CameraActivity.class);
        // start camera activity
        startActivityForResult(photoCaptureIntent, REQUEST_IMAGE_CAPTURE);
    }
    /**
     * Requesting multiple permissions (storage and camera) at once This uses
     * multiple permission model from dexter
     * On permanent denial opens settings dialog
     */
    private void requestCameraPermission(final int type) {
        // All granted leads straight to takePhoto; a permanent denial opens the settings prompt; a
        // plain denial ends silently, and the user can tap again to be asked again.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            takePhoto();
                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionsAlert();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues to the system permission prompt without showing a rationale
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Alert dialog to navigate to app settings to enable necessary permissions
     */
    private void showPermissionsAlert() {
        // Cancel only closes the dialog; the check-in stays pending until permissions are granted.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly." +
                        " Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CameraUtils.openSettings(SelfiewithGPS.this);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Handles the camera screen's result: builds the photo string and starts the upload with the
     * coordinates and address; also handles an image picked by Uri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK)
        {
            try {
                // Hides the soft keyboard if a view still holds focus when the camera screen
                // returns.
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The extra is a file path; decodeFile below receives it as the Uri's string form.
                String URL = data.getStringExtra("result");
                photoURI = Uri.parse(URL);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                Bitmap bitmap;
                try {
                    // If decoding fails, bitmap is null and compress throws; the catch then shows
                    // "Failed to load" and nothing is submitted.
                    bitmap = BitmapFactory.decodeFile(String.valueOf(photoURI));
                    Log.d("strurl vis", photoURI.toString());
                    // Compressing to JPEG quality 40 and decoding again shrinks the photo before
                    // the final encoding at quality 100.
                    bitmap.compress(CompressFormat.JPEG, 40, bytes);
                    byte[] byteArray = bytes.toByteArray();
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(byteArray, 0,
                            byteArray.length);

                    // A 270-degree turn swaps the sides, e.g. 1080×1920 becomes 1920×1080.
                    decodedByte = rotate(decodedByte, 270);
                    StrPhoto = BitmaptoString(decodedByte);

                    if (!StrPhoto.equalsIgnoreCase("")) {
                        // The parameter order (latitude, longitude, address, photo) must match
                        // what doInBackground passes to the server.
                        new SubmitMarkCheckIn().execute( String.valueOf(strlatitude), String.valueOf(strlongitude), strLocationAddress, StrPhoto );
                    }
                } catch (Exception e) {
                    Toast.makeText( SelfiewithGPS.this, "Failed to load", Toast.LENGTH_SHORT ).show();
                }

            } catch (Exception e) {
                Log.d("Exc", e.toString());
            }
        }
        else if (requestCode == REQUEST_IMAGE_CAPTURE
                && resultCode == RESULT_OK)
        {
            grabImage();
        }
        else if (requestCode == PICK_IMAGE_REQUEST
                && resultCode == RESULT_OK)
        {
            // Loads the picked image from its content Uri, limits its longer side to 700 px and
            // stores it as Base64 in StrPhoto.
            Uri filePath = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                StrPhoto = BitmaptoString(getResizedBitmap(bitmap,700));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Returns a new bitmap turned by angle degrees, clockwise on screen for a positive angle; with
     * filtering on, e.g. 270 turns a 1080×1920 image into 1920×1080.
     */
    public static Bitmap rotate(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Loads photoURI from the content resolver, limits it to 700 px and encodes it into StrPhoto;
     * any failure leaves StrPhoto unchanged without a message.
     */
    public void grabImage()
    {
        // Notifies observers of photoURI that its content changed before it is read back.
        this.getContentResolver().notifyChange(photoURI, null);
        ContentResolver cr = this.getContentResolver();
        try
        {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr,photoURI);
            StrPhoto = BitmaptoString(getResizedBitmap(bitmap,700));
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Scales so the longer side equals maxSize, keeping the aspect ratio, and may enlarge small
     * images. Example: 4000×3000 has ratio 1.333, so width 700 and height 525; 3000×4000 gives
     * 525×700; a square takes the else branch and becomes 700×700.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize)
    {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            // The cast truncates, so 700 / 1.333 is stored as 525.
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
    ///////////////Call bitmap to convert in string
    private String BitmaptoString(Bitmap bitmap)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(byteArray, 0);
        return encodedImage;

    }

    /////////////Asyntask to mark Check In
    private class SubmitMarkCheckIn extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the user cannot dismiss it while the request
            // runs.
            progressDialog = ProgressDialog.show(SelfiewithGPS.this, "Please wait...",
                    "Sending your details to server", true, false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String ReturnCHeckin = "";

            ClsWebConnection oclsWeb = new ClsWebConnection();
            // Company and user IDs come from DbConnection's static fields; params come from
            // onActivityResult in the order latitude, longitude, address, photo.
            ReturnCHeckin = oclsWeb.FunMarkAttendance_Selfie(DbConnection.strCompID, DbConnection.strUserID, params[0], params[1], params[2], params[3]);

            // "false", "[]", "anyType{}" and the empty reply of a failed call are mapped to
            // "nodata"; any other reply is mapped to "true".
            if ((ReturnCHeckin.equalsIgnoreCase("false")) || (ReturnCHeckin.equalsIgnoreCase("[]")) || (ReturnCHeckin.equalsIgnoreCase("anyType{}")) || (ReturnCHeckin.equalsIgnoreCase("")))
            {
                ReturnCHeckin = "nodata";
            } else {
                ReturnCHeckin = "true";
            }

            return ReturnCHeckin;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the dialog can be dismissed and toasts shown here.
            progressDialog.dismiss();
            // doInBackground returns "nodata" for a failed mark and "true" otherwise.
            if (result.equalsIgnoreCase("nodata")) {

                Toast.makeText( SelfiewithGPS.this, "Not Marked CheckIn", Toast.LENGTH_SHORT ).show();

            } else {
                Toast.makeText(getApplicationContext(), "Attendance Marked Successfully", Toast.LENGTH_SHORT).show();
                // Schedules the same daily StopLocationService alarm as the back path, first
                // firing 20 s from now, and stops the polling runnable.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.SECOND, 20);
                AlarmManager alarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

                Intent i = new Intent(getApplicationContext(), StopLocationService.class);

                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                long firstliveset = cal.getTimeInMillis();
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, firstliveset, 86400000, pendingIntent);
                handler.removeCallbacks(m_Runnable);

                // Unlike the back path, this dashboard intent carries no "commingfrom" extra.
                Intent dasboard = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(dasboard);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }

        }

    }

}
