/*
 * Drives the GPS attendance screen end to end for one employee. open() launches MarkAttendance and
 * waits until its title shows the status the service returned, and mark() taps the mark button and
 * returns the toast it raises. The single test runs four steps in order: a mark while no position
 * is known, a check-in at a set position, a check-out, and a last attempt once the day is closed.
 * Between steps it checks the service's status and the screen that was started.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** GPS attendance: check-in, then check-out at the device's position; then the day is closed. */
@RunWith(RobolectricTestRunner.class)
public class MarkAttendanceTest extends StandInTest {

    /** Opens the screen and waits for the service's status, shown in the title. */
    private MarkAttendance open(String strTitle) {
        // The wait is up to ten seconds because the title is filled only after the status call
        // answers. The expected titles end in a space, and equals() needs that space too.
        MarkAttendance screen = Host.launch(MarkAttendance.class, null);
        assertTrue(Host.waitFor(10, () -> strTitle.equals(((TextView) screen.findViewById(R.id.tvtoolbardetails)).getText().toString())));
        return screen;
    }

    private static String mark(MarkAttendance screen) {
        // The toast is reset first so that the wait below ends only on a toast raised by this
        // click, not on one left over from an earlier step.
        ShadowToast.reset();
        screen.findViewById(R.id.fabMark).performClick();
        // If no toast appears within ten seconds, Host.toast() returns null and the caller's
        // assertEquals fails.
        Host.waitFor(10, () -> Host.toast() != null);
        return Host.toast();
    }

    @Test
    public void checkInThenCheckOutAtThePositionThenTheDayIsClosed() {
        signIn(MEENA_ID, "Meena Shah");
        // Permission and an enabled GPS provider are in place, but no last known location is set
        // yet, so the first mark must be refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals("Please enable GPS to mark attendance", mark(open("Mark GPS Check In Attendance ")));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.076);
        here.setLongitude(72.8777);
        // Once a last known position is set, a freshly opened screen writes it into the address
        // view. The wait matches it by prefix because more text may follow.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MarkAttendance screen = open("Mark GPS Check In Attendance ");
        assertTrue(Host.waitFor(10, () -> ((TextView) screen.findViewById(R.id.txtVwCurrentAddress)).getText().toString()
                .startsWith("Latitude : 19.076\nLongitude : 72.8777")));
        assertEquals("Attendance Marked Successfully", mark(screen));
        // Host.run(5) returns the intent the screen started after the check-in, which must be the
        // dashboard. The status is then read straight from the web connection to confirm the
        // check-in reached the service.
        assertEquals(NewDashBoard.class.getName(), Host.run(5).getComponent().getClassName());
        assertTrue(new ClsWebConnection().FunValidateUserAttendanceStatus(COMPANY_ID, MEENA_ID).startsWith("Checked Out,"));

        assertEquals("Attendance Marked Successfully", mark(open("Mark GPS Check Out Attendance ")));
        // Host.run(5) lets the check-out's follow-up work finish before the third open, whose
        // title shows the day is closed and whose mark is refused.
        Host.run(5);
        assertEquals("You have already checked out", mark(open("Already checked out")));
    }
}
