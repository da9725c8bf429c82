/*
 * Tests an attendance mark made with no network. The offline screen, reached from the no-internet
 * page, stores a check-in row in the device database. A later dashboard launch, with the network
 * back, uploads that row and deletes it. offlineRows() counts the rows of TBL_OFFLINE_ATTENDANCE
 * that match a WHERE clause, so the test can check first for the stored row and then for an empty
 * table.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Offline attendance: the check-in is kept on the device, and the dashboard uploads it once online. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMarkAttendanceTest extends StandInTest {

    private static int offlineRows(String strWhere) {
        SQLiteDatabase db = new DbConnection(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // The clause is pasted into the SQL as written, so callers pass literal conditions; "1 =
        // 1" counts every row. The cursor is closed once counted.
        Cursor c = db.rawQuery("SELECT KEYID FROM TBL_OFFLINE_ATTENDANCE WHERE " + strWhere, null);
        int iCount = c.getCount();
        c.close();
        return iCount;
    }

    @Test
    public void theCheckInIsStoredOfflineAndUploadedByTheDashboard() throws Exception {
        signIn(KIRAN_ID, "Kiran Rao");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5204);
        here.setLongitude(73.8567);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored later. Setting it to null is what
        // takes the app offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        NoInternetPage noInternet = Host.launch(NoInternetPage.class, null);
        noInternet.findViewById(R.id.btnOfflineAttendance).performClick();
        // Host.run(2) returns the intent the offline button started, and the test launches it as
        // the offline screen with its extras.
        Intent next = Host.run(2);
        OfflineMarkAttendance screen = Host.launch(OfflineMarkAttendance.class, next);
        screen.findViewById(R.id.btnMarkAttendance).performClick();
        assertEquals("Attendance Marked Successfully", Host.toast());
        // The screen finishes itself after a successful mark.
        assertTrue(screen.isFinishing());
        String strToday = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // The row stores the day as dd/MM/yyyy and the latitude as text, so the match needs the
        // same date format and the same string.
        assertEquals(1, offlineRows("CDATE = '" + strToday + "' AND LATITUDE = '18.5204'"));

        // Back online, the dashboard sends the row and drops it once the service takes it.
        shadowOf(cm).setActiveNetworkInfo(online);
        Host.launch(NewDashBoard.class, null);
        // The dashboard uploads in the background, so the test waits up to ten seconds for the
        // table to empty. Only then does it read the status from the service.
        assertTrue(Host.waitFor(10, () -> offlineRows("1 = 1") == 0));
        assertTrue(new ClsWebConnection().FunValidateUserAttendanceStatus(COMPANY_ID, KIRAN_ID).startsWith("Checked Out,"));
    }
}
