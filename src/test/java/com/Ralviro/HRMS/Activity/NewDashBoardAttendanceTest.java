/*
 * Tests QR attendance from the dashboard's attendance sheet. openDashboard() signs in, grants
 * camera and location permissions, launches the dashboard and waits until it replaces
 * DbConnection.arrShowHide, because the sheet's options read those flags. pick() opens the sheet
 * and taps an option. scan() goes on through the scanner intent, the scan result, the confirmation
 * dialog and the final toast. armed() checks scheduled alarms to see whether a mark started or
 * stopped the location service.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.QRCodeScanner;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.Model.ShowHideModel;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.Service_Receiver.StartLocationService;
import com.Ralviro.HRMS.Service_Receiver.StopLocationService;
import com.Ralviro.HRMS.StandInTest;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** QR attendance from the dashboard's attendance sheet: the mode and status checks, the scan, the mark. */
@RunWith(RobolectricTestRunner.class)
public class NewDashBoardAttendanceTest extends StandInTest {

    /**
     * Reads QR codes and attendance status straight from the service, outside the screens.
     */
    private final ClsWebConnection oClsWeb = new ClsWebConnection();
    /**
     * Set by openDashboard(); pick() and scan() act on whichever dashboard was opened last.
     */
    private NewDashBoard dash;

    /** Opens the dashboard and waits for the service's show/hide flags, which the sheet's options read. */
    private void openDashboard(String strEmpId, String strName) throws Exception {
        signIn(strEmpId, strName);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The reference taken before launch lets the wait tell a freshly loaded list from one left
        // by an earlier dashboard. Comparing references also catches a reload whose flags are the
        // same.
        List<ShowHideModel> before = DbConnection.arrShowHide;
        dash = Host.launch(NewDashBoard.class, null);
        assertTrue(Host.waitFor(10, () -> DbConnection.arrShowHide != before && !DbConnection.arrShowHide.isEmpty()));
        // Host.run(1) lets start-up work finish. Clearing the started activities stops a launch
        // made during start-up from being taken later for the scanner intent.
        Host.run(1);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Taps an option of the attendance sheet. */
    private void pick(int iOption) {
        ShadowToast.reset();
        dash.findViewById(R.id.llattendance).performClick();
        // The sheet is the latest dialog, so the option id is looked up inside it.
        ShadowDialog.getLatestDialog().findViewById(iOption).performClick();
    }

    /** Picks a QR option, scans the code (handed back as the scanner does) and confirms; returns the toast. */
    private String scan(int iOption, String strCode) {
        pick(iOption);
        // Choosing a QR option must start the scanner within ten seconds. The code is then handed
        // back through receiveResult under Intents.Scan.RESULT, the extra the zxing scanner
        // returns.
        Intent scanner = Host.run(10);
        assertEquals(QRCodeScanner.class.getName(), scanner.getComponent().getClassName());
        shadowOf(dash).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, strCode));
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to mark your attendance?", shadowOf(confirm).getMessage().toString());
        // A second reset drops any toast raised while the scan result was handled, so only the
        // mark's outcome is returned.
        ShadowToast.reset();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(10, () -> Host.toast() != null);
        return Host.toast();
    }

    /** Whether the dashboard armed an alarm that starts the service. */
    private static boolean armed(Class<?> cls) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Each scheduled alarm is matched by the class of the component its PendingIntent would
        // start. The method returns false when no alarm targets cls, including when none is
        // scheduled.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void qrMarksCheckInWithGpsThenCheckOutAndTheDayThenCloses() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS position is set before the dashboard opens so that the QR-with-GPS mark can
        // record it. The stored row must later end with "18.5204|73.8567".
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5204);
        here.setLongitude(73.8567);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        openDashboard(RAVI_ID, "Ravi Kumar");
        // The office tablet shows the code the service issued (GenerateQR).
        String strCode = oClsWeb.FunGetMyQRCode(COMPANY_ID, MANAGER_ID);

        // The first scan uses the with-GPS option and checks the employee in. The status prefix,
        // the StartLocationService alarm and the stored position all confirm it.
        assertEquals("Attendance marked successfully..!!!!", scan(R.id.LytQRwithGPs, strCode));
        assertTrue(oClsWeb.FunValidateUserAttendanceStatus(COMPANY_ID, RAVI_ID).startsWith("Checked Out,"));
        assertTrue(Host.waitFor(5, () -> armed(StartLocationService.class)));
        // The month is zero-padded to two digits, so March is passed as "03".
        String strToday = oClsWeb.FunGetAttendanceDetails(COMPANY_ID, RAVI_ID, String.valueOf(LocalDate.now().getYear()),
                String.format("%02d", LocalDate.now().getMonthValue()));
        assertTrue(strToday.endsWith(",1,18.5204|73.8567,NA,NA,False"));

        // The second scan uses the plain QR option and checks the employee out. The day then reads
        // "Attendance completed", and a StopLocationService alarm is armed.
        assertEquals("Attendance marked successfully..!!!!", scan(R.id.lyt_preview, strCode));
        assertEquals("Attendance completed", oClsWeb.FunValidateUserAttendanceStatus(COMPANY_ID, RAVI_ID));
        assertTrue(Host.waitFor(5, () -> armed(StopLocationService.class)));

        // With the day complete, picking the option again is refused before any scanner starts.
        pick(R.id.lyt_preview);
        assertTrue(Host.waitFor(10, () -> "You have already marked your attendance for today.".equals(Host.toast())));
    }

    /** The sheet's mode gate (the service's mode per employee) and a code the service never issued. */
    @Test
    public void theModeGatesTheOptionsAndAnUnknownCodeIsNotMarked() throws Exception {
        openDashboard(MEENA_ID, "Meena Shah");
        // This employee's mode does not allow the plain QR option. The dashboard is finished
        // before reopening, so the next pick() acts on the new one.
        pick(R.id.lyt_preview);
        assertTrue(Host.waitFor(10, () -> "You don't have a rights to access this option.".equals(Host.toast())));
        dash.finish();

        openDashboard(RAVI_ID, "Ravi Kumar");
        // For this employee the selfie option is refused and QR is allowed.
        pick(R.id.lytmarkselfie);
        assertTrue(Host.waitFor(10, () -> "You don't have a rights to access this option.".equals(Host.toast())));
        // A code the service never issued is rejected, and the status stays "Checked In,NA".
        assertEquals("Attendance not marked", scan(R.id.lyt_preview, "HRMS-not-issued"));
        assertEquals("Checked In,NA", oClsWeb.FunValidateUserAttendanceStatus(COMPANY_ID, RAVI_ID));
    }
}
