/*
 * Shows employee positions on a Google Map, either one employee or many at once, chosen by the
 * "Mode" string extra of the launching Intent. onCreate copies the intent extras into fields, sets
 * the toolbar text and asks the map fragment for its map. The map arrives later in onMapReady,
 * which reads those same fields to place markers. Single mode drops one marker with a "Last Seen"
 * snippet and zooms to street level, or closes the screen when the position is empty. Multi mode
 * parses a '#'- and ','-delimited string into one marker per record and ends at zoom 12 centred on
 * the last record.
 */
package com.Ralviro.HRMS.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Ralviro.HRMS.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * getMapAsync(this) in onCreate makes the map library call onMapReady on the main thread once the
 * map is ready, so the fields filled in onCreate are already set by then.
 */
public class UserGPSLocation extends AppCompatActivity implements  OnMapReadyCallback{
    Toolbar toolbar;
    TextView tvtoolbardetails;
    /**
     * Filled from the Intent in onCreate and read in onMapReady; only the fields of the current
     * mode are assigned, the rest stay null. strEmpPosition1 and strEmpPosition2 hold latitude and
     * longitude as decimal text, and strShowAllData holds the packed multi-employee records.
     */
    private String strEmpName, strEmpPosition1, strEmpPosition2, strTime, strCheck, strShowAllData;
    private GoogleMap mMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_g_p_s_location);

        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        // The Mode extra must be present: a missing extra returns null and the contains call below
        // throws NullPointerException before anything is shown.
        strCheck=intent.getStringExtra("Mode");
        // This is a case-sensitive substring test, while onMapReady compares the whole value to
        // IND ignoring case. "IND" passes both, "MULT" takes the record-list path in both, and a
        // value matching neither substring here leaves every data field null.
        if(strCheck.contains("IND"))
        {
            strEmpName=intent.getStringExtra("arrEmpName");
            strEmpPosition1=intent.getStringExtra("arrPosition1");
            strEmpPosition2=intent.getStringExtra("arrPosition2");
            strTime = intent.getStringExtra("arrTime");

        }
        else if(strCheck.contains("MULT"))
        {
            strShowAllData=intent.getStringExtra("strResult");
            Log.d("strShowAllData",strShowAllData);

        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.LocationMap);
        // The map is delivered asynchronously, so no marker can be drawn at this point; all
        // drawing waits for onMapReady.
        mapFragment.getMapAsync(this);


        // In MULT mode strEmpName is never assigned, so the toolbar text is set from null and
        // shows no employee name.
        tvtoolbardetails.setText(strEmpName);


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Removes any markers already on the map before this method adds its own.
        mMap.clear();
        if(strCheck.equalsIgnoreCase("IND"))
        {
            // An empty first coordinate means no position is known, so the screen closes instead
            // of showing a map. A null value, as when the arrPosition1 extra is absent, throws
            // NullPointerException here.
            if(!strEmpPosition1.equalsIgnoreCase(""))
            {
                mMap.clear();
                // Position1 is the latitude and Position2 the longitude, in LatLng argument order;
                // both must parse as doubles or NumberFormatException is thrown. For example
                // "12.5" and "77.25" put the marker at latitude 12.5, longitude 77.25.
                LatLng latLng = new LatLng(Double.parseDouble(strEmpPosition1),Double.parseDouble(strEmpPosition2));
                mMap.addMarker(new MarkerOptions().position(latLng).title(strEmpName).snippet("Last Seen : "+strTime));
                // The camera first jumps to the point at zoom 1, a whole-world view, and the next
                // line animates from there to zoom 17, street level, so the move plays as a
                // zoom-in centred on the marker.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 1));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(17));
            }
            else
            {
                // Ends the activity with an empty map, since no marker was added.
                finish();
            }

        }
        else
        {
            // Records are separated by '#', fields within a record by ','
            String[] p = strShowAllData.split("#");
            // String.split drops trailing empty strings, so "a#b#" yields two records. An empty
            // strShowAllData yields one empty record, whose field lookups below throw
            // ArrayIndexOutOfBoundsException.
            Log.d("strShowAllData1",strShowAllData);
            // Indexes 0 to 14 have their own case, and every later index shares the last case, so
            // each record gets a marker.
            for(int i =0; i < p.length; i++ )
            {
                // Every case runs the same steps on p[i], so the drawing depends only on the
                // record, not on which case handles it. A change to the marker logic has to be
                // made in every case, including the default/15 case, or records at different
                // positions will be drawn differently.
                switch (i)
                {
                    case 0:
                        // Field 0 of each record is skipped; fields 1 to 4 are name, latitude,
                        // longitude and last-seen time. For "7,NameA,12.5,77.25,10:30" this gives
                        // title NameA, a marker at 12.5, 77.25 and the snippet "Last Seen :
                        // 10:30". A record with fewer than five fields throws
                        // ArrayIndexOutOfBoundsException.
                        String name = p[i].split(",")[1];
                        String pos1 = p[i].split(",")[2];
                        String pos2 = p[i].split(",")[3];
                        String time = p[i].split(",")[4];
                        LatLng latLng = new LatLng(Double.parseDouble(pos1),Double.parseDouble(pos2));
                        mMap.addMarker(new MarkerOptions().position(latLng).title(name).snippet("Last Seen : "+time));
                        // Each record recentres the camera without changing zoom, so after the
                        // loop the view is centred on the last record.
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        break;
                    case 1:
                        String name1 = p[i].split(",")[1];
                        String pos11 = p[i].split(",")[2];
                        String pos21 = p[i].split(",")[3];
                        String time1 = p[i].split(",")[4];
                        LatLng latLng1 = new LatLng(Double.parseDouble(pos11),Double.parseDouble(pos21));
                        mMap.addMarker(new MarkerOptions().position(latLng1).title(name1).snippet("Last Seen : "+time1));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng1));
                        break;
                    case 2:
                        String name2 = p[i].split(",")[1];
                        String pos12 = p[i].split(",")[2];
                        String pos22 = p[i].split(",")[3];
                        String time2 = p[i].split(",")[4];
                        LatLng latLng2 = new LatLng(Double.parseDouble(pos12),Double.parseDouble(pos22));
                        mMap.addMarker(new MarkerOptions().position(latLng2).title(name2).snippet("Last Seen : "+time2));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng2));
                        break;
                    case 3:
                        String name3 = p[i].split(",")[1];
                        String pos13 = p[i].split(",")[2];
                        String pos23 = p[i].split(",")[3];
                        String time3 = p[i].split(",")[4];
                        LatLng latLng3 = new LatLng(Double.parseDouble(pos13),Double.parseDouble(pos23));
                        mMap.addMarker(new MarkerOptions().position(latLng3).title(name3).snippet("Last Seen : "+time3));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng3));
                        break;
                    case 4:
                        String name4 = p[i].split(",")[1];
                        String pos14 = p[i].split(",")[2];
                        String pos24 = p[i].split(",")[3];
                        String time4 = p[i].split(",")[4];
                        LatLng latLng4 = new LatLng(Double.parseDouble(pos14),Double.parseDouble(pos24));
                        mMap.addMarker(new MarkerOptions().position(latLng4).title(name4).snippet("Last Seen : "+time4));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng4));
                        break;
                    case 5:
                        String name5 = p[i].split(",")[1];
                        String pos15 = p[i].split(",")[2];
                        String pos25 = p[i].split(",")[3];
                        String time5 = p[i].split(",")[4];
                        LatLng latLng5 = new LatLng(Double.parseDouble(pos15),Double.parseDouble(pos25));
                        mMap.addMarker(new MarkerOptions().position(latLng5).title(name5).snippet("Last Seen : "+time5));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng5));
                        break;
                    case 6:
                        String name6 = p[i].split(",")[1];
                        String pos16 = p[i].split(",")[2];
                        String pos26 = p[i].split(",")[3];
                        String time6 = p[i].split(",")[4];
                        LatLng latLng6 = new LatLng(Double.parseDouble(pos16),Double.parseDouble(pos26));
                        mMap.addMarker(new MarkerOptions().position(latLng6).title(name6).snippet("Last Seen : "+time6));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng6));
                        break;
                    case 7:
                        String name7 = p[i].split(",")[1];
                        String pos17 = p[i].split(",")[2];
                        String pos27 = p[i].split(",")[3];
                        String time7 = p[i].split(",")[4];
                        LatLng latLng7 = new LatLng(Double.parseDouble(pos17),Double.parseDouble(pos27));
                        mMap.addMarker(new MarkerOptions().position(latLng7).title(name7).snippet("Last Seen : "+time7));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng7));
                        break;
                    case 8:
                        String name8 = p[i].split(",")[1];
                        String pos18 = p[i].split(",")[2];
                        String pos28 = p[i].split(",")[3];
                        String time8 = p[i].split(",")[4];
                        LatLng latLng8 = new LatLng(Double.parseDouble(pos18),Double.parseDouble(pos28));
                        mMap.addMarker(new MarkerOptions().position(latLng8).title(name8).snippet("Last Seen : "+time8));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng8));
                        break;
                    case 9:
                        String name9 = p[i].split(",")[1];
                        String pos19 = p[i].split(",")[2];
                        String pos29 = p[i].split(",")[3];
                        String time9 = p[i].split(",")[4];
                        LatLng latLng9 = new LatLng(Double.parseDouble(pos19),Double.parseDouble(pos29));
                        mMap.addMarker(new MarkerOptions().position(latLng9).title(name9).snippet("Last Seen : "+time9));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng9));
                        break;
                    case 10:
                        String name10 = p[i].split(",")[1];
                        String pos110 = p[i].split(",")[2];
                        String pos210 = p[i].split(",")[3];
                        String time10 = p[i].split(",")[4];
                        LatLng latLng10 = new LatLng(Double.parseDouble(pos110),Double.parseDouble(pos210));
                        mMap.addMarker(new MarkerOptions().position(latLng10).title(name10).snippet("Last Seen : "+time10));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng10));
                        break;
                    case 11:
                        String name11 = p[i].split(",")[1];
                        String pos111 = p[i].split(",")[2];
                        String pos211 = p[i].split(",")[3];
                        String time11 = p[i].split(",")[4];
                        LatLng latLng11 = new LatLng(Double.parseDouble(pos111),Double.parseDouble(pos211));
                        mMap.addMarker(new MarkerOptions().position(latLng11).title(name11).snippet("Last Seen : "+time11));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng11));
                        break;
                    case 12:
                        String name12 = p[i].split(",")[1];
                        String pos112 = p[i].split(",")[2];
                        String pos212 = p[i].split(",")[3];
                        String time12 = p[i].split(",")[4];
                        LatLng latLng12 = new LatLng(Double.parseDouble(pos112),Double.parseDouble(pos212));
                        mMap.addMarker(new MarkerOptions().position(latLng12).title(name12).snippet("Last Seen : "+time12));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng12));
                        break;
                    case 13:
                        String name13 = p[i].split(",")[1];
                        String pos113 = p[i].split(",")[2];
                        String pos213 = p[i].split(",")[3];
                        String time13 = p[i].split(",")[4];
                        LatLng latLng13 = new LatLng(Double.parseDouble(pos113),Double.parseDouble(pos213));
                        mMap.addMarker(new MarkerOptions().position(latLng13).title(name13).snippet("Last Seen : "+time13));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng13));
                        break;
                    case 14:
                        String name14 = p[i].split(",")[1];
                        String pos114 = p[i].split(",")[2];
                        String pos214 = p[i].split(",")[3];
                        String time14 = p[i].split(",")[4];
                        LatLng latLng14 = new LatLng(Double.parseDouble(pos114),Double.parseDouble(pos214));
                        mMap.addMarker(new MarkerOptions().position(latLng14).title(name14).snippet("Last Seen : "+time14));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng14));
                        break;
                    default:
                    case 15:
                        String name15 = p[i].split(",")[1];
                        String pos115 = p[i].split(",")[2];
                        String pos215 = p[i].split(",")[3];
                        String time15 = p[i].split(",")[4];
                        LatLng latLng15 = new LatLng(Double.parseDouble(pos115),Double.parseDouble(pos215));
                        mMap.addMarker(new MarkerOptions().position(latLng15).title(name15).snippet("Last Seen : "+time15));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng15));
                        break;
                }


            }
            // Applied once after all markers, this animates from the current zoom to 12 around the
            // last record's position; markers far from it can lie outside that view.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(12));

        }


    }
}
