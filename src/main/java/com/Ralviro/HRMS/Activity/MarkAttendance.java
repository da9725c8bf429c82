/*
 * Shows the device's position on a map and marks GPS attendance there. onCreate asks the service
 * for today's status on a plain thread and sets the title, the button colour and the closed-day
 * flag from the reply. It also starts a polling runnable that every 10 seconds reads GPS, falling
 * back to network, reverse-geocodes the address and redraws the map. The button submits the latest
 * latitude, longitude and geocoded address; success schedules the tracking-service stop and opens
 * the dashboard. Polling is removed on destroy, on a no-internet reply and when the stop is
 * scheduled.
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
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

import java.util.Calendar;

/**
 * GPS attendance without a selfie: shows the current position on the map and marks the user's
 * check-in or check-out there, the way SelfiewithGPS does with its photo.
 */
public class MarkAttendance extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Shown in SubmitMarkAttendance.onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog progressDialog;
    private GoogleMap map;
    /**
     * The no-argument Handler binds to the thread that creates the activity, its main thread, so
     * m_Runnable runs there and may update views.
     */
    Handler handler = new Handler();
    /**
     * Becomes true once the status reply has no comma; while true, the button refuses to mark.
     */
    private Boolean blnAttendanceStatus = false;
    /**
     * Raw status reply from the service; it is parsed by funFillTextView.
     */
    private String strReturnAttendanceStatus;
    private ClsWebConnection oClsServerConn = new ClsWebConnection();
    private TextView tvtoolbardetails, txtVwCurrentAddress;
    FloatingActionButton fabMark;
    ProgressBar progressBar;
    /**
     * The latest fix from the poll, read by the button and by onMapReady. It is null until a
     * provider returns one and goes back to null when a poll finds none.
     */
    private Location location;
    private AppLocationService appLocationService;
    /**
     * The last geocoded address text. A failed geocode keeps the previous one, and it stays empty
     * if no geocode ever succeeded.
     */
    private String strLocationAddress = "";
    /**
     * Text before the first comma of the status reply.
     */
    private String strAttendanceStatus;

    // Polls the current location every 10 seconds, refreshing the address and the map
    private final Runnable m_Runnable = new Runnable() {
        public void run() {
            try {
                // GPS is tried first, and the network provider is used only when GPS returns
                // nothing.
                location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (location != null) {
                    progressBar.setVisibility(View.GONE);
                    fillAddress();
                    initializeMap();
                } else {
                    // With no fix the progress bar stays visible and location is null, so the
                    // button refuses to mark.
                    txtVwCurrentAddress.setText("Please enable GPS");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reschedules itself after every run, including after an exception, so polling
            // continues until its callbacks are removed.
            handler.postDelayed(m_Runnable, 10000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_attendance);

        appLocationService = new AppLocationService(MarkAttendance.this);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        txtVwCurrentAddress = (TextView) findViewById(R.id.txtVwCurrentAddress);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        fabMark = (FloatingActionButton) findViewById(R.id.fabMark);

        // The reply is "status,time"; a reply without a comma means the day is already closed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                strReturnAttendanceStatus = oClsServerConn.FunValidateUserAttendanceStatus(DbConnection.strCompID, DbConnection.strUserID);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        funFillTextView();
                    }
                });
            }
        }).start();

        // The first poll runs immediately on the main thread instead of after 10 seconds.
        m_Runnable.run();

        fabMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The closed-day flag is checked before the fix, so a closed day is reported even
                // without GPS.
                if (blnAttendanceStatus) {
                    Toast.makeText(getApplicationContext(), "You have already checked out", Toast.LENGTH_SHORT).show();
                } else if (location == null) {
                    Toast.makeText(getApplicationContext(), "Please enable GPS to mark attendance", Toast.LENGTH_SHORT).show();
                } else {
                    // Latitude and longitude are sent as decimal strings, followed by the last
                    // geocoded address.
                    new SubmitMarkAttendance().execute(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), strLocationAddress);
                }
            }
        });
    }

    /**
     * Same address text as SelfiewithGPS: each part on its own line with a "| " prefix.
     */
    private void fillAddress() {
        // The fix is copied so the worker thread uses the location this poll took, even if the
        // next poll replaces the field.
        final Location loc = location;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without a Geocoder backend the address is left as it was, and only the
                    // coordinates are refreshed.
                    if (Geocoder.isPresent()) {
                        Address returnedAddress = new Geocoder(getApplicationContext())
                                .getFromLocation(loc.getLatitude(), loc.getLongitude(), 1).get(0);
                        StringBuffer strReturnedAddress = new StringBuffer();
                        // String concatenation writes a missing address part as "| null".
                        strReturnedAddress.append("| " + returnedAddress.getAddressLine(0)).append("\n");
                        strReturnedAddress.append("| " + returnedAddress.getLocality()).append("\n");
                        strReturnedAddress.append("| " + returnedAddress.getSubAdminArea()).append("\n");
                        strReturnedAddress.append("| " + returnedAddress.getAdminArea()).append("\n");
                        strReturnedAddress.append("| " + returnedAddress.getCountryName()).append("\n");
                        strReturnedAddress.append("| " + returnedAddress.getCountryCode()).append("\n");
                        strReturnedAddress.append("| " + returnedAddress.getFeatureName()).append("\n");
                        strLocationAddress = strReturnedAddress.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The text update runs whether or not geocoding worked, showing the coordinates
                // plus the last known address.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtVwCurrentAddress.setText("Latitude : " + loc.getLatitude() + "\nLongitude : " + loc.getLongitude() + "\n" + strLocationAddress);
                    }
                });
            }
        }).start();
    }

    private void initializeMap() {
        try {
            SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // onMapReady is called again on every poll, so the map is redrawn about every 10
            // seconds.
            mapFrag.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapsInitializer.initialize(getApplicationContext());
        map = googleMap;
        // Clearing first keeps a single marker instead of adding one per poll.
        map.clear();
        // Without either location permission, the map is left cleared and no marker is drawn.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (location != null) {
            LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            map.addMarker(new MarkerOptions().position(myLocation).title("Your Location"));
            map.moveCamera(CameraUpdateFactory.newLatLng(myLocation));
            // The camera is moved to the fix first and then animated to zoom level 17, close
            // street level.
            map.animateCamera(CameraUpdateFactory.zoomTo(17));
        }
    }

    /**
     * "Checked Out" as the status asks for the check-out, any other status with a time for the
     * check-in; no time means the user has already checked out for the day.
     */
    public void funFillTextView() {
        // For example, a reply of "Checked Out,10:15" splits into two parts and sets up the red
        // check-out button. A reply with no comma gives one part, so the day counts as closed.
        String[] nm = strReturnAttendanceStatus.split(",");
        if (nm.length > 1) {
            strAttendanceStatus = nm[0];
            if (strAttendanceStatus.equalsIgnoreCase("Checked Out")) {
                tvtoolbardetails.setText("Mark GPS Check Out Attendance ");
                fabMark.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.red)));
                Toast.makeText(getApplicationContext(), "Mark your Check Out", Toast.LENGTH_SHORT).show();
            } else {
                tvtoolbardetails.setText("Mark GPS Check In Attendance ");
                fabMark.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.green_600)));
                Toast.makeText(getApplicationContext(), "Mark your Check In", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Setting the flag makes later button taps show "already checked out" instead of
            // submitting.
            blnAttendanceStatus = true;
            tvtoolbardetails.setText("Already checked out");
            Toast.makeText(getApplicationContext(), "Hello " + DbConnection.strUserName + " you have already checked out", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the tracking service 20 s from now and then daily, as SelfiewithGPS does after a
     * marking or on Back; the dashboard arms it again when the user is checked in.
     */
    private void scheduleStopLocationService() {
        Calendar cal = Calendar.getInstance();
        // The first run is 20 seconds from now.
        cal.add(Calendar.SECOND, 20);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(getApplicationContext(), StopLocationService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT matches the same PendingIntent each time, so
        // setRepeating replaces any earlier alarm for it instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 86,400,000 ms is 24 hours; RTC_WAKEUP fires even if the device is asleep.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 86400000, pendingIntent);
        // Scheduling the stop also ends the location polling on this screen.
        handler.removeCallbacks(m_Runnable);
    }

    // Marks the check-in or check-out at the given latitude, longitude and address
    private class SubmitMarkAttendance extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // A non-cancelable, indeterminate dialog blocks further taps while the marking is
            // sent.
            progressDialog = ProgressDialog.show(MarkAttendance.this, "Please wait...",
                    "Sending your details to server", true, false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // params are latitude, longitude and address, in the order the button passes
                    // them.
                    return new ClsWebConnection().FunMarkAttendanceGPS(DbConnection.strCompID, DbConnection.strUserID, params[0], params[1], params[2]);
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
            progressDialog.dismiss();
            // Only a case-insensitive "True" is success.
            if (result.equalsIgnoreCase("True")) {
                Toast.makeText(getApplicationContext(), "Attendance Marked Successfully", Toast.LENGTH_SHORT).show();
                scheduleStopLocationService();
                Intent dasboard = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(dasboard);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nointernet")) {
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                // Polling stops before leaving, so the runnable does not keep rescheduling.
                handler.removeCallbacks(m_Runnable);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else {
                // Other replies keep the screen open with polling still running, so the user can
                // try again.
                Toast.makeText(getApplicationContext(), "Attendance not marked", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, but the lines after it still run, so the
        // alarm is set and the dashboard opens with "commingfrom" set to "checkin".
        super.onBackPressed();
        scheduleStopLocationService();
        Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
        intent.putExtra("commingfrom", "checkin");
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the hardware Back key through onBackPressed, so both paths schedule the stop
            // and open the dashboard.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removes pending polls so the runnable does not keep running after the activity is
        // destroyed.
        handler.removeCallbacks(m_Runnable);
        super.onDestroy();
    }
}
