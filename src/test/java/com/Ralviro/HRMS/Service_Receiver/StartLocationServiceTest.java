package com.Ralviro.HRMS.Service_Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Location tracking: the start service arms the tracker every five minutes, each run reports, the stop service cancels. */
@RunWith(RobolectricTestRunner.class)
public class StartLocationServiceTest extends StandInTest {

    @Test
    public void startArmsTheTrackerWhichReportsThePositionAndStopCancelsIt() {
        signIn(MEENA_ID, "Meena Shah");
        // Granting fine location and giving the network provider a last known fix lets the tracker
        // read a position without a real device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(19.0822);
        here.setLongitude(72.8812);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);

        Robolectric.buildService(StartLocationService.class).create().startCommand(0, 1);
        // The alarm StartLocationService just armed; its PendingIntent's saved intent is the
        // tracker's start intent.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        Intent tracker = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(HRMSLocationService.class.getName(), tracker.getComponent().getClassName());
        // Five minutes: 5 × 60 × 1000 = 300000 ms.
        assertEquals(5 * 60 * 1000, alarm.interval);

        // The alarm goes off: the tracker reports the device's position.
        Robolectric.buildService(HRMSLocationService.class, tracker).create().startCommand(0, 1);
        // Reporting is asynchronous, so this polls up to 10 seconds for the entry
        // "id,name,latitude,longitude," in the manager's listing.
        assertTrue(Host.waitFor(10, () -> new ClsWebConnection().FunGetUserPositionNext(MANAGER_ID, COMPANY_ID)
                .contains("103,Meena Shah,19.0822,72.8812,")));

        Robolectric.buildService(StopLocationService.class).create().startCommand(0, 1);
        // The stop service must cancel the alarm the start service armed.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
