/*
 * Checks location tracking end to end under Robolectric. On RAVI_ID's device, HRMSLocationService
 * is started with a fixed GPS fix and its report is awaited on the service. The manager's
 * online-employees screen then lists the juniors with their last reported positions and opens one
 * on the map. The map is checked through MapHost, whose map collects the markers that
 * UserGPSLocation adds in onMapReady.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.Service_Receiver.HRMSLocationService;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Online employees: the juniors' last positions, as their devices' tracking service reported them, and the map. */
@RunWith(RobolectricTestRunner.class)
public class CheckUserGPSLocationTest extends StandInTest {

    private static View row(RecyclerView list, int iPosition) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(iPosition).itemView;
    }

    @Test
    public void juniorsShowTheirLastReportedPositionAndOpenOnTheMap() {
        // Ravi's phone: the tracking service reports where it is.
        signIn(RAVI_ID, "Ravi Kumar");
        // Fine location permission, an enabled GPS provider and a last known fix are set before
        // the service starts, so it has a position to report.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5314);
        here.setLongitude(73.8446);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The service is created and given one start command; its report reaches the web service
        // later, so the position list is polled for RAVI_ID's line.
        Robolectric.buildService(HRMSLocationService.class).create().startCommand(0, 1);
        assertTrue(Host.waitFor(10, () -> new ClsWebConnection().FunGetUserPositionNext(MANAGER_ID, COMPANY_ID)
                .contains("102,Ravi Kumar,18.5314,73.8446,")));

        // Asha, from the dashboard's "Online employees".
        signIn(MANAGER_ID, "Asha Patil");
        // The static selected employee id is set to the manager before the screen launches.
        DbConnection.StrSelectedEmpID = MANAGER_ID;
        CheckUserGPSLocation screen = Host.launch(CheckUserGPSLocation.class, null);
        RecyclerView list = screen.findViewById(R.id.rvleavereq);
        // Three juniors are listed: one with no report, then MEENA_ID with an older report, then
        // RAVI_ID with the report just sent.
        assertTrue(Host.waitFor(10, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        TextView kiran = row(list, 0).findViewById(R.id.tvDate);
        TextView meena = row(list, 1).findViewById(R.id.tvDate);
        TextView ravi = row(list, 2).findViewById(R.id.tvDate);
        // A junior with no report shows NA; an older report shows date and time in #B71C1C, while
        // RAVI_ID's shows a time only, in #1B5E20.
        assertEquals("Last GPS position : NA", kiran.getText().toString());
        assertTrue(meena.getText().toString().matches("Last GPS position : \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        assertEquals(Color.parseColor("#B71C1C"), meena.getCurrentTextColor());
        assertTrue(ravi.getText().toString().matches("Last GPS position : \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(Color.parseColor("#1B5E20"), ravi.getCurrentTextColor());

        // Ravi has no juniors of his own.
        row(list, 2).findViewById(R.id.drillDownImage).performClick();
        assertTrue(Host.waitFor(10, () -> "No Junior".equals(Host.toast())));

        row(list, 2).findViewById(R.id.lyt_parent).performClick();
        // Tapping the row starts the map screen with the latitude passed as the arrPosition1
        // extra.
        Intent map = Host.run(2);
        assertEquals("18.5314", map.getStringExtra("arrPosition1"));
        UserGPSLocation place = Host.launch(UserGPSLocation.class, map);
        assertEquals("Ravi Kumar", ((TextView) place.findViewById(R.id.tvtoolbardetails)).getText().toString());
        MapHost host = new MapHost();
        // onMapReady is called by hand with the collecting map, which should end up with one
        // marker at RAVI_ID's longitude.
        place.onMapReady(host.map);
        assertEquals(1, host.markers.size());
        assertEquals(73.8446, host.markers.get(0).getPosition().longitude, 1e-6);
        // The marker's snippet repeats the time shown in the row, after "Last Seen : ".
        assertEquals("Last Seen : " + ravi.getText().toString().substring("Last GPS position : ".length()),
                host.markers.get(0).getSnippet());
    }
}
