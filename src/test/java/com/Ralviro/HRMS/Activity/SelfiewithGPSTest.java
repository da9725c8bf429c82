/*
 * Drives the GPS selfie attendance screen through a full day under Robolectric. The test grants
 * the location, camera and storage permissions, sets a GPS fix and a front camera, and then opens
 * SelfiewithGPS three times. Each open waits for the status toast and hands the screen a map, so
 * the position marker can be checked. markWithSelfie clicks the mark button, runs CameraActivity
 * from the intent the screen started, and returns the camera's result to the screen. Between
 * rounds the web connection reads the attendance record back from the server. The third round runs
 * twice, once with the server up and once after stopping it.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.TextView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;

/** Selfie + GPS attendance: check-in, then check-out, with CameraActivity's photo at the device's position. */
@RunWith(RobolectricTestRunner.class)
public class SelfiewithGPSTest extends StandInTest {

    /**
     * Used outside the screens to read back the attendance status and the month details that the
     * marks produced.
     */
    private final ClsWebConnection oClsWeb = new ClsWebConnection();

    /** Opens the screen on a device at the office, its map ready, and waits for the service's status (its toast). */
    private SelfiewithGPS open(String strToast) {
        // Cleared first so that the wait below can only match a toast raised by this launch.
        ShadowToast.reset();
        // The extra "commingfrom" is "emp2" on every launch, yet the toolbar text differs between
        // rounds, so the mark to make does not come from the intent.
        SelfiewithGPS screen = Host.launch(SelfiewithGPS.class, new Intent(RuntimeEnvironment.getApplication(),
                SelfiewithGPS.class).putExtra("commingfrom", "emp2"));
        // Passes only if a toast ending with the expected status arrives within the limit of 10
        // given to Host.waitFor. For example, the toast ends with "Mark your Check In" before the
        // first mark, and with "you have already checked out" once the day is closed.
        assertTrue(Host.waitFor(10, () -> Host.toast() != null && Host.toast().endsWith(strToast)));
        MapHost host = new MapHost();
        // onMapReady is called by hand with MapHost's map, so the marker the screen places can be
        // read back from host.markers.
        screen.onMapReady(host.map);
        // The first marker must be titled "Your Location". An empty marker list throws here
        // instead of failing the assert.
        assertEquals("Your Location", host.markers.get(0).getTitle());
        return screen;
    }

    /** Taps the button, takes the photo with the app's camera screen and hands it back; returns the toast. */
    private String markWithSelfie(SelfiewithGPS screen) {
        // The mark button must start the camera screen rather than capture in place. Host.run(10)
        // returns the intent it started.
        screen.findViewById(R.id.fabMark).performClick();
        Intent camera = Host.run(10);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // CameraActivity is launched with the exact intent the screen sent, so whatever the screen
        // put in it reaches the camera.
        CameraActivity shot = Host.launch(CameraActivity.class, camera);
        shot.findViewById(R.id.fabCapture).performClick();
        // Capturing must finish the camera screen with RESULT_OK. Its result intent is what gets
        // handed back below.
        assertEquals(Activity.RESULT_OK, shadowOf(shot).getResultCode());
        ShadowToast.reset();
        // receiveResult looks up the request code the screen used for this intent, so the camera
        // intent itself must be passed back along with the result.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, shadowOf(shot).getResultIntent());
        // Both outcomes contain "Marked": success reads "Attendance Marked Successfully" and
        // refusal reads "Not Marked CheckIn". The toast is therefore returned so the caller can
        // tell them apart.
        assertTrue(Host.waitFor(10, () -> Host.toast() != null && Host.toast().contains("Marked")));
        return Host.toast();
    }

    @Test
    public void checkInThenCheckOutAndAThirdMarkSaysItFailed() throws Exception {
        signIn(MEENA_ID, "Meena Shah");
        // All three rights are granted up front, so no permission prompt interrupts the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.076);
        here.setLongitude(72.8777);
        // These exact coordinates, 19.076 and 72.8777, must later appear in the month record for
        // both the check-in and the check-out.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera 0 as front-facing, so a selfie camera exists for CameraActivity to
        // open.
        ShadowCamera.addCameraInfo(0, front);
        // Without the storage right the shared pictures folder can't be made; the photo goes to the app's own folder.
        File shared = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // delete() succeeds only if the directory exists and is empty. createNewFile then puts a
        // plain file at that path, so no directory can be created there.
        assertTrue(shared.delete() && shared.createNewFile());

        SelfiewithGPS screen = open("Mark your Check In");
        // The toolbar text, trailing space included, shows which mark the screen expects.
        assertEquals("Mark GPS Check In Attendance ", ((TextView) screen.findViewById(R.id.tvtoolbardetails)).getText().toString());
        assertEquals("Attendance Marked Successfully", markWithSelfie(screen));
        // A successful mark moves on to NewDashBoard.
        assertEquals(NewDashBoard.class.getName(), Host.run(5).getComponent().getClassName());
        // The status read straight from the service must begin with "Checked Out," after this
        // first mark.
        assertTrue(oClsWeb.FunValidateUserAttendanceStatus(COMPANY_ID, MEENA_ID).startsWith("Checked Out,"));

        screen = open("Mark your Check Out");
        assertEquals("Mark GPS Check Out Attendance ", ((TextView) screen.findViewById(R.id.tvtoolbardetails)).getText().toString());
        assertEquals("Attendance Marked Successfully", markWithSelfie(screen));
        // Runs the pending work so that the second mark has reached the service before the month
        // is read.
        Host.run(5);
        // The year and a zero-padded month select the current month. For example, month 3 becomes
        // "03".
        String strMonth = oClsWeb.FunGetAttendanceDetails(COMPANY_ID, MEENA_ID, String.valueOf(LocalDate.now().getYear()),
                String.format("%02d", LocalDate.now().getMonthValue()));
        // The row must end with GPresent, a count of 2, the in and out positions each written as
        // latitude|longitude, a number with two decimals, and False.
        assertTrue(strMonth.matches(".*,GPresent,2,19.076\\|72.8777,19.076\\|72.8777,\\d+\\.\\d\\d,False"));

        // The day is closed: the service refuses a third mark, and the screen says so and stays.
        screen = open("you have already checked out");
        // The refusal toast reads "Not Marked CheckIn" even though the day is already past
        // check-out.
        assertEquals("Not Marked CheckIn", markWithSelfie(screen));
        // A refused mark leaves the screen open, while the success path moves to the dashboard.
        assertTrue(!screen.isFinishing());

        // With the server stopped, the same open screen is asked to mark again. It shows the same
        // toast and does not finish.
        server.stop();
        assertEquals("Not Marked CheckIn", markWithSelfie(screen));
        assertTrue(!screen.isFinishing());
    }
}
