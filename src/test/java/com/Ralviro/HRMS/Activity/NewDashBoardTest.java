/*
 * Exercises NewDashBoard for the signed-in employee: what it loads and shows, where each tile and
 * sheet entry leads, its small jobs (discussions, OTP, logo sync, profile photo, the ad reply),
 * the sending of attendance and tasks queued offline, and running without Google's services.
 * standInUpdate and standInValue reach the service's database directly to set up or read state its
 * web calls cannot. openDashboard launches the screen and waits on three signs of a finished load
 * before any test reads it, and results of background work are polled with Host.waitFor. Toasts
 * and dialogs are reset before each test so a leftover one cannot satisfy a wait.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.BuildConfig;
import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

import standin.StandInServer;

/**
 * The dashboard, begun behind the refused expiry check with the session Splash sets: what it shows from the
 * stand-in, where its tiles and sheets lead, its own small jobs, the queued offline work it sends, and how it
 * fares without Google's services.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDashBoardTest extends StandInTest {

    @Before
    public void processStart() throws Exception {
        // Shown toasts and dialogs are recorded across the run, so both are cleared before every
        // test.
        ShadowToast.reset();
        ShadowDialog.reset();
    }

    /** Runs an update on the stand-in's database (state its own methods cannot set up); returns the rows changed. */
    static int standInUpdate(StandInServer server, String strSql, Object... args) {
        // Arguments are bound to the placeholders in the order given, starting at index 1; any
        // failure, in SQL or connection, is rethrown unchecked so the test stops at the setup
        // step.
        try (PreparedStatement ps = standInConnection(server).prepareStatement(strSql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps.executeUpdate();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first column of the first row of a query on the stand-in's database, or null. */
    static String standInValue(StandInServer server, String strSql, Object... args) {
        // Bound the same way; the first column of the first row is read as a string, and a query
        // with no rows returns null.
        try (PreparedStatement ps = standInConnection(server).prepareStatement(strSql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Connection standInConnection(StandInServer server) throws Exception {
        // The connection comes from the server; the callers' try blocks close only their
        // statements, never this connection.
        return server.connection();
    }

    /** Opens the dashboard for the signed-in employee and waits until its summary and boards are loaded. */
    private NewDashBoard openDashboard() {
        NewDashBoard dash = Host.launch(NewDashBoard.class, null);
        // Each sign comes from a different part of the load: the discussion card made visible, the
        // designation filled in and the holiday list given an adapter; the load has 15 seconds.
        assertTrue(Host.waitFor(15, () -> dash.findViewById(R.id.cvdiscussion).getVisibility() == View.VISIBLE
                && ((TextView) dash.findViewById(R.id.tvDesignation)).length() > 0
                && ((RecyclerView) dash.findViewById(R.id.rvHoliday)).getAdapter() != null));
        return dash;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        // A list without an adapter counts as 0 rows, so polling before the load ends reads as
        // empty rather than failing.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The shown dialog holding the view id, or null. */
    private static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shown list, so only those still showing count.
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the view and waits for the toast (work done on a thread); returns its text. */
    private static String toastAfterTapping(View view) {
        // The toast is cleared first so the one awaited is caused by this tap; if none comes
        // within 5 seconds the method returns null.
        ShadowToast.reset();
        view.performClick();
        Host.waitFor(5, () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String today(int iDays) {
        Calendar cal = Calendar.getInstance();
        // iDays counts from today and may be negative, e.g. −1 for yesterday; the result is in
        // dd/MM/yyyy.
        cal.add(Calendar.DATE, iDays);
        return new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime());
    }

    /**
     * The manager's dashboard must show the employee details, the month's attendance figures, the
     * boards and the counts of requests waiting for approval.
     */
    @Test
    public void showsTheMonthTheBoardsAndWhatWaitsForApproval() {
        // Ravi files a leave and an attendance request elsewhere; both wait for his manager Asha.
        signIn(RAVI_ID, "Ravi Kumar");
        ClsWebConnection web = new ClsWebConnection();
        // The leave call answers "true" in lower case, while the attendance request answers
        // "True".
        assertEquals("true", web.FunRequestLeave(COMPANY_ID, RAVI_ID, "1", "False", "False", today(20), today(20), "1",
                "Planned", "Family trip", true));
        assertEquals("True", web.FunSetAttendanceRequest(COMPANY_ID, RAVI_ID, today(-1), "9:30 AM", "6:30 PM", "Forgot to mark"));
        // The company declares a holiday two days ahead (and has no other this week).
        standInUpdate(server, "DELETE FROM HOLIDAY WHERE COMPANY_ID = ? AND HOLIDAY_DATE BETWEEN CURRENT_DATE"
                + " AND DATEADD(DAY, 7, CURRENT_DATE)", COMPANY_ID);
        standInUpdate(server, "INSERT INTO HOLIDAY (COMPANY_ID, HOLIDAY_DATE, HOLIDAY_NAME) VALUES (?, DATEADD(DAY, 2, CURRENT_DATE), ?)",
                COMPANY_ID, "Founders Day");

        signIn(MANAGER_ID, "Asha Patil");
        NewDashBoard dash = openDashboard();

        assertEquals("Asha Patil", text(dash, R.id.tvName));
        assertEquals("Manager", text(dash, R.id.tvDesignation));
        assertTrue(text(dash, R.id.tvShift).startsWith("General [ 09:30 AM - 06:30 PM ]"));
        // Absent days are the month's days less the present days and week-offs.
        assertEquals(Integer.parseInt(text(dash, R.id.tvToataldays)) - Integer.parseInt(text(dash, R.id.tvPresent)) - Integer.parseInt(text(dash, R.id.tvweekoff)),
                Integer.parseInt(text(dash, R.id.tvAbsent)));
        assertEquals(3, rows(dash, R.id.rvHoliday));
        // The boards load after the summary, so they are polled separately, together with the
        // holiday greeting that holds tvHolidayName.
        assertTrue(Host.waitFor(5, () -> rows(dash, R.id.rvnotice) == 1 && rows(dash, R.id.rvpol) == 1
                && rows(dash, R.id.rvnotification) == 1 && dialogWith(R.id.tvHolidayName) != null));
        assertEquals(1, rows(dash, R.id.rvdiscussion));
        assertTrue(Host.texts(dash).contains("The office stays open on Saturday for the stock audit."));
        assertTrue(Host.texts(dash).contains("Three requests wait for your approval."));
        assertEquals("Founders Day", ((TextView) dialogWith(R.id.tvHolidayName).findViewById(R.id.tvHolidayName)).getText().toString());
        dialogWith(R.id.tvHolidayName).findViewById(R.id.bt_join).performClick();

        // The counts: Ravi's attendance request on its tile, his leave beside Meena's in the leave sheet.
        assertEquals("Attendance ( 1 )", text(dash, R.id.tvattereq));
        // No loan is pending, so the loan tile reads 0.
        assertEquals("Loan ( 0 )", text(dash, R.id.tvloan));
        dash.findViewById(R.id.llLeave).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("General Leave ( 2 )", ((TextView) sheet.findViewById(R.id.tvgeneral)).getText().toString());
        sheet.findViewById(R.id.lyt_preview).performClick();
        // The general-leave entry of the leave sheet starts ApproveAcceptLeaveG.
        assertEquals(ApproveAcceptLeaveG.class.getName(), Host.run(2).getComponent().getClassName());

        // A second dashboard leaves the first one's notices.
        NewDashBoard again = openDashboard();
        // The second dashboard's notices are awaited before the first one is checked, so the check
        // runs after the second load has finished.
        assertTrue(Host.waitFor(5, () -> rows(again, R.id.rvnotice) == 1));
        assertEquals(1, rows(dash, R.id.rvnotice));
        // Tiles of the second dashboard work as well: the attendance approval tile starts
        // AttendanceApproval.
        again.findViewById(R.id.llattendanceapprove).performClick();
        assertEquals(AttendanceApproval.class.getName(), Host.run(2).getComponent().getClassName());
    }

    @Test
    public void aDashboardLeftWhileLoadingShowsNoGreeting() {
        // The holiday two days ahead would raise the greeting in a finished load, so its absence
        // at the end shows the late load showed nothing.
        standInUpdate(server, "INSERT INTO HOLIDAY (COMPANY_ID, HOLIDAY_DATE, HOLIDAY_NAME) VALUES (?, DATEADD(DAY, 2, CURRENT_DATE), ?)",
                COMPANY_ID, "Founders Day");
        signIn(MANAGER_ID, "Asha Patil");
        // The dashboard loads only once the hold ends.
        CountDownLatch hold = Host.holdTasks();
        NewDashBoard dash = Host.launch(NewDashBoard.class, null);
        // Leaving for the attendance screen while the load is held means the load finishes only
        // after the dashboard was left.
        dash.findViewById(R.id.tvAttendance).performClick();
        assertEquals(ViewAttendance.class.getName(), Host.run(2).getComponent().getClassName());
        hold.countDown();
        Host.run(5);
        assertNull(dialogWith(R.id.tvHolidayName));
    }

    @Test
    public void eachButtonAndSheetEntryOpensItsScreen() {
        signIn(MANAGER_ID, "Asha Patil");
        NewDashBoard dash = openDashboard();
        // Pairs of view id and screen class; each tap must start exactly that screen, read from
        // the intent Host.run returns.
        Object[][] arrButtons = {{R.id.tvAttendance, ViewAttendance.class}, {R.id.llsalaryreport, SalaryReport.class},
                {R.id.llreport, ReportActivity.class}, {R.id.llnotification, NotificationAll.class},
                {R.id.llleavereport, LeaveReport.class}, {R.id.llDepartmentTrans, DeptTransfer.class},
                {R.id.llevents, EventTab.class}, {R.id.llPermission, PermissionPage.class},
                {R.id.llViewHoliday, HolidaysActivity.class}, {R.id.llEmpDocument, EmployeeDocument.class},
                {R.id.llGPSLink, Activity_GPS_Link.class}, {R.id.llDocument, PolicyList.class},
                {R.id.llAboutus, About_Us.class},
                {R.id.llOnlineuser, CheckUserGPSLocation.class}, {R.id.lluserupdate, EmployeeUpdate.class},
                {R.id.fab_chat, ChatBoat.class}, {R.id.llEmp, ViewEmployee.class}};
        for (Object[] arrButton : arrButtons) {
            dash.findViewById((Integer) arrButton[0]).performClick();
            Intent next = Host.run(3);
            assertEquals(((Class<?>) arrButton[1]).getName(), next.getComponent().getClassName());
        }
        dash.findViewById(R.id.llupdate).performClick();
        // The update entry opens the app's store page as a view intent, compared through its data
        // string.
        assertEquals("https://play.google.com/store/apps/details?id=com.Ralviro.HRMS&hl=en", Host.run(2).getDataString());

        // Triples of tile, sheet entry and screen: the tile opens a sheet, and the same entry id
        // (lyt_share, lyt_get_link, lyt_make_copy) leads to different screens depending on which
        // tile's sheet holds it.
        Object[][] arrSheets = {{R.id.lltask, R.id.lyt_share, ViewMyTask.class}, {R.id.lltask, R.id.lytmyplan, MyPlan.class},
                {R.id.lltask, R.id.llchecklist, ChecListDates.class}, {R.id.lltask, R.id.lyt_get_link, AssignTaskList.class},
                {R.id.llLeave, R.id.lllateearly, ApproveRequestEarlyLate.class},
                {R.id.llLeave, R.id.lyt_share, ApproveAcceptCOff.class}, {R.id.llLeave, R.id.lyt_get_link, ApproveAcceptOD.class},
                {R.id.llLeave, R.id.lyt_make_copy, ApproveAcceptOT.class}, {R.id.llexpense, R.id.addexpense, ExpenseTab.class},
                {R.id.llexpense, R.id.tourfixedexpense, FixedExpeneDate.class},
                {R.id.llexpense, R.id.kilometerexpense, KilometerExpenseDates.class},
                {R.id.llexpense, R.id.llattendancereq, AttendanceRequest.class},
                {R.id.llexpense, R.id.lladvancepament, AdvancePayment.class}, {R.id.llexpense, R.id.tourexpense, TourList.class},
                {R.id.llexpense, R.id.llloan, LoanRequest.class}, {R.id.llattendance, R.id.lyt_make_copy, ManualAttendance.class}};
        for (Object[] arrEntry : arrSheets) {
            dash.findViewById((Integer) arrEntry[0]).performClick();
            ShadowDialog.getLatestDialog().findViewById((Integer) arrEntry[1]).performClick();
            Intent next = Host.run(3);
            assertEquals(((Class<?>) arrEntry[2]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void zeroCountsAndSwitchedOffOptionsAreRefused() {
        // Kiran approves nothing, and may mark attendance only by GPS.
        signIn(KIRAN_ID, "Kiran Rao");
        NewDashBoard dash = openDashboard();
        // With nothing waiting, every approval tile answers "No data found" and opens nothing.
        for (int id : new int[]{R.id.llattendanceapprove, R.id.llloanapprove, R.id.llDailyExpense, R.id.llFixedExpense,
                R.id.llKMExpense, R.id.llTourExpense, R.id.llpaymentapprove}) {
            assertEquals("No data found", toastAfterTapping(dash.findViewById(id)));
        }
        dash.findViewById(R.id.llattendance).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Each attendance entry other than GPS marking gives the same rights message, compared
        // word for word.
        for (int id : new int[]{R.id.lyt_preview, R.id.lyt_get_link, R.id.lyt_make_copy}) {
            assertEquals("You don't have a rights to access this option.", toastAfterTapping(sheet.findViewById(id)));
        }
        // None of the refused taps started a screen.
        assertNull(Host.run(1));

        // Asha may show the office QR code.
        signIn(MANAGER_ID, "Asha Patil");
        // For the manager the same lyt_get_link entry is allowed and starts GenerateQR.
        openDashboard().findViewById(R.id.llattendance).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lyt_get_link).performClick();
        assertEquals(GenerateQR.class.getName(), Host.run(2).getComponent().getClassName());
    }

    @Test
    public void anApprovalTileTappedBeforeTheCountsLoadIsRefused() {
        signIn(KIRAN_ID, "Kiran Rao");
        NewDashBoard dash = openDashboard();
        // The tiles read their counts from DbConnection.arrDashCount; emptying it after the load
        // makes the tile act as if the counts had not arrived yet.
        DbConnection.arrDashCount.clear();
        assertEquals("No data found", toastAfterTapping(dash.findViewById(R.id.llattendanceapprove)));
    }

    @Test
    public void addsADiscussionShowsTheOtpSyncsTheLogoAndShowsTheVersion() {
        signIn(RAVI_ID, "Ravi Kumar");
        NewDashBoard dash = openDashboard();

        dash.findViewById(R.id.lladddiscussion).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etTopic)).setText("Stock audit");
        // btnreject submits the discussion sheet; with only a topic it refuses at once with "Enter
        // details", so that toast needs no wait.
        sheet.findViewById(R.id.btnreject).performClick();
        assertEquals("Enter details", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.etdescription)).setText("Who counts the branch office?");
        sheet.findViewById(R.id.btnreject).performClick();
        // The list grows from the one discussion already on the board to two.
        assertTrue(Host.waitFor(5, () -> rows(dash, R.id.rvdiscussion) == 2));
        assertEquals("Discussion added", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.texts(dash).contains("Stock audit"));

        // Before FunSendOTP the service holds no OTP; after it, the dialog shows exactly the code
        // sent.
        assertEquals("There is no OTP available for you", toastAfterTapping(dash.findViewById(R.id.llViewOTP)));
        new ClsWebConnection().FunSendOTP("ravi", "ravi123", COMPANY_ID, "4821");
        dash.findViewById(R.id.llViewOTP).performClick();
        assertTrue(Host.waitFor(5, () -> dialogWith(R.id.btnyes) != null));
        assertEquals("4821", ((TextView) dialogWith(R.id.btnyes).findViewById(R.id.tvMessage)).getText().toString());
        dialogWith(R.id.btnyes).findViewById(R.id.btnyes).performClick();

        // Syncing copies the company logo into TBL_COMP_LOGO, which must then equal the logo in
        // the service's COMPANY row.
        assertEquals("Syncing Completed", toastAfterTapping(dash.findViewById(R.id.llsync)));
        assertEquals(standInValue(server, "SELECT LOGO FROM COMPANY WHERE COMPANY_ID = ?", COMPANY_ID),
                LoginTest.column("SELECT LOGO FROM TBL_COMP_LOGO"));

        dash.findViewById(R.id.llAboutus).performClick();
        Intent about = Host.run(2);
        assertEquals(About_Us.class.getName(), about.getComponent().getClassName());
        // About_Us shows the build's VERSION_NAME after "Version : ".
        assertEquals("Version : " + BuildConfig.VERSION_NAME, text(Host.launch(About_Us.class, about), R.id.tvappversion));
    }

    @Test
    public void changesTheProfilePhotoAndAnswersTheAd() throws Exception {
        signIn(RAVI_ID, "Ravi Kumar");
        NewDashBoard dash = openDashboard();

        // Ravi has unread notifications, so the company's ad opens with its "Interested" link.
        assertTrue(Host.waitFor(5, () -> dialogWith(R.id.tvinterested) != null));
        Dialog ad = dialogWith(R.id.tvinterested);
        // Picasso shows the ad's picture in place of the layout's placeholder shape.
        assertTrue(Host.waitFor(5, () -> ((ImageView) ad.findViewById(R.id.imageadd)).getDrawable() instanceof BitmapDrawable));
        TextView tvInterested = ad.findViewById(R.id.tvinterested);
        assertEquals(View.VISIBLE, tvInterested.getVisibility());
        // After the reply the service's show/hide answer must contain "ADS":"NA", which the last
        // assertion of this block checks.
        tvInterested.performClick();
        assertTrue(Host.waitFor(5, () -> "Your response submitted".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(new ClsWebConnection().FunShowHide(COMPANY_ID, RAVI_ID).contains("\"ADS\":\"NA\""));

        // Gallery: the picked picture is shown and uploaded.
        dash.findViewById(R.id.imageemp).performClick();
        // In the photo choice dialog the negative button leads to the gallery chooser and the
        // positive one to the camera.
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(dash).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(jpeg(80, 60)));
        shadowOf(dash).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // The attachment toast comes at once, while the upload runs in the background, so the
        // stored photo is awaited.
        assertEquals("Image attached", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.waitFor(5, () -> standInValue(server, "SELECT PHOTO FROM EMPLOYEE WHERE EMP_ID = ?", RAVI_ID) != null));

        // Camera: with the permissions granted, CameraActivity takes the picture, which replaces the first.
        String strGalleryPhoto = standInValue(server, "SELECT PHOTO FROM EMPLOYEE WHERE EMP_ID = ?", RAVI_ID);
        // Both permissions are granted before the tap, so the positive answer starts
        // CameraActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dash.findViewById(R.id.image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(dash).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The file written here is what CameraActivity hands back: its path is returned in the
        // "result" extra.
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(jpeg(60, 80));
        }
        shadowOf(dash).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result", shot.getPath()));
        // The wait ends only once the stored photo differs from the gallery one, that is, when the
        // camera upload has replaced it.
        assertTrue(Host.waitFor(5, () -> !strGalleryPhoto.equals(
                standInValue(server, "SELECT PHOTO FROM EMPLOYEE WHERE EMP_ID = ?", RAVI_ID))));
    }

    private static byte[] jpeg(int iWidth, int iHeight) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank bitmap compressed to JPEG at quality 90; the two calls swap width and height, so
        // the gallery and camera uploads are not the same bytes.
        Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void sendsTheWorkQueuedOfflineAndDeletesItOnceAccepted() {
        // Offline, from NoInternetPage: a check-in at the office and an hour and a half on a project.
        signIn(RAVI_ID, "Ravi Kumar");
        // The local project table is filled first so the task sheet's project spinner has entries
        // to pick from.
        new DbConnection(RuntimeEnvironment.getApplication()).FunFillProjectMaster();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location office = new Location(LocationManager.GPS_PROVIDER);
        office.setLatitude(18.5204);
        office.setLongitude(73.8567);
        office.setTime(System.currentTimeMillis());
        // The GPS provider is enabled and given this fix, stamped with the current time, as its
        // last known location.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, office);

        NoInternetPage page = Host.launch(NoInternetPage.class, null);
        page.findViewById(R.id.btnOfflineAttendance).performClick();
        OfflineMarkAttendance mark = Host.launch(OfflineMarkAttendance.class, Host.run(2));
        mark.findViewById(R.id.btnMarkAttendance).performClick();
        assertEquals("Attendance Marked Successfully", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.btnOfflineTask).performClick();
        SaveOfflineTask task = Host.launch(SaveOfflineTask.class, Host.run(2));
        task.findViewById(R.id.btnAddTask1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Spinner spinner = sheet.findViewById(R.id.spinner_project);
        // Position 1 is the project the task is filed under; its name is checked on the service at
        // the end.
        spinner.setSelection(1);
        TextView tvHour = sheet.findViewById(R.id.tvhour);
        // Only a touch-down is sent, enough for the hour field's touch listener to open the time
        // picker.
        tvHour.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 1 hour 30 minutes, which the service later lists as "1 Hr 30 min".
        picker.updateTime(1, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(1);
        ((EditText) sheet.findViewById(R.id.taskDescription)).setText("Dealer visits");
        sheet.findViewById(R.id.btnAddTask).performClick();
        // Each queued item is one row in its local table, waiting for a connection.
        assertEquals("1", LoginTest.column("SELECT COUNT(*) FROM TBL_OFFLINE_ATTENDANCE"));
        assertEquals("1", LoginTest.column("SELECT COUNT(*) FROM TBL_OFFLINE_TASK"));

        // Back online, the dashboard sends both and deletes them once the service accepts them.
        openDashboard();
        // The dashboard sends both in the background and deletes each once accepted, so the wait
        // is on both counts reaching "0".
        assertTrue(Host.waitFor(10, () -> "0".equals(LoginTest.column("SELECT COUNT(*) FROM TBL_OFFLINE_ATTENDANCE"))
                && "0".equals(LoginTest.column("SELECT COUNT(*) FROM TBL_OFFLINE_TASK"))));
        ClsWebConnection web = new ClsWebConnection();
        // The sent attendance shows in the service's status for the employee.
        assertTrue(web.FunValidateUserAttendanceStatus(COMPANY_ID, RAVI_ID).startsWith("Checked Out,"));
        String strTasks = web.FunViewInsertTask(COMPANY_ID, RAVI_ID, today(0));
        assertTrue(strTasks, strTasks.contains("Dealer visits") && strTasks.contains("Retail Expansion")
                && strTasks.contains("1 Hr 30 min"));
    }

    @Test
    public void opensAndWorksWithoutGooglesServices() {
        signIn(RAVI_ID, "Ravi Kumar");
        NewDashBoard dash = openDashboard();
        assertEquals("Ravi Kumar", text(dash, R.id.tvName));

        // The push token needs a real Firebase project: the placeholder API key is refused before any call is
        // made, so the token never reaches the service. The Play review needs the Play Store, which is absent.
        assertTrue(Host.waitFor(5, () -> logged("ContentValues", "Fetching FCM registration token failed")));
        assertTrue(logged("PlayCore", "Play Store app is either not installed or not the official version"));
        // Because the token was never fetched, no ANDROID_KEY is stored for the employee.
        assertNull(standInValue(server, "SELECT ANDROID_KEY FROM EMPLOYEE WHERE EMP_ID = ?", RAVI_ID));
        // The notification board still loads its two entries without those services.
        assertEquals(2, rows(dash, R.id.rvnotification));
    }

    private static boolean logged(String strTag, String strText) {
        // A message counts if any log item under the tag contains the text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(strTag)) {
            if (item.msg.contains(strText)) {
                return true;
            }
        }
        return false;
    }
}
