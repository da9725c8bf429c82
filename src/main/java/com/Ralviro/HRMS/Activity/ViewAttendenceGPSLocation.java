/*
 * Shows one attendance location, labelled with its check status, as a single marker on a Google
 * Map. onCreate reads latitude, longitude, status and employee name from the Intent and sets the
 * title; onMapReady later draws the marker from those fields. A back press closes the screen with
 * a slide animation.
 */
package com.Ralviro.HRMS.Activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ViewAttendenceGPSLocation extends FragmentActivity implements OnMapReadyCallback{
    TextView tvtoolbardetails;
    private GoogleMap mMap;
    private String strEmpName="";
    private String strCheckinchecout="";
    private String strEmpPosition2="";
    private String strTime="";
    private String strShowAllData="";
    private String strCheck="";
    private String strLatitude="";
    private String strLongitude="";
    private DbConnection oDbCon;
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    String empName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_attendence_g_p_s_location);

        oDbCon = new DbConnection(getApplicationContext());

        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        // Both coordinates must be decimal text, because onMapReady parses them with
        // Double.parseDouble; a missing extra or a non-numeric value throws there.
        strLatitude= getIntent().getStringExtra("latitude");
        strLongitude = getIntent().getStringExtra("longitude");
        strCheckinchecout = getIntent().getStringExtra("status");



        empName = getIntent().getStringExtra("strEmpName");
        strCheck = "IND";

        // For status "Check In" and name "NameA" the title reads "Check In Location of NameA".
        tvtoolbardetails.setText(strCheckinchecout+ " " + "Location of "+empName);

        SupportMapFragment supportMapFragment=(SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.mapp);
        supportMapFragment.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.clear();
        LatLng latLng = new LatLng(Double.parseDouble(strLatitude),Double.parseDouble(strLongitude));
        // The marker title is the status text only; the employee name appears only in the title
        // view.
        googleMap.addMarker(new MarkerOptions().position(latLng).title(strCheckinchecout));
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(17));



    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Called right after finish so the closing transition slides instead of using the
            // default; the key event is still passed on to super.onKeyDown afterwards.
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

        }

        return super.onKeyDown(keyCode, event);
    }
}
