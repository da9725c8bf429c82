/*
 * Tests SaveTodayTaskActivity, the screen that lists the day's tasks. Each test records punches
 * through the service's manual-marking call. It then opens the screen from the dashboard's task
 * sheet, or with an intent holding FunAttTime's result, and waits for its progress bar to go.
 * Tasks are added through the add sheet, which takes a project, a time from a picker and a
 * description. Checks cover the rows shown, toasts, and the positions stored in TASK_ENTRY.
 * openFromTaskSheet, settle, tap and rowTexts are package-visible static helpers that need only
 * the launched screens.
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
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** Today's tasks: the check-in summary from the dashboard's task sheet, adding and deleting the day's tasks. */
@RunWith(RobolectricTestRunner.class)
public class SaveTodayTaskActivityTest extends StandInTest {

    /** Opens the dashboard, taps Tasks and then the sheet's entry iEntryId; returns the intent it starts. */
    static Intent openFromTaskSheet(int iEntryId) {
        NewDashBoard dash = Host.launch(NewDashBoard.class, null);
        // Runs what the dashboard posted while starting, before its Tasks entry is clicked.
        settle();
        dash.findViewById(R.id.lltask).performClick();
        // The task sheet is the latest dialog, so the entry is looked up inside it, not in the
        // dashboard.
        ShadowDialog.getLatestDialog().findViewById(iEntryId).performClick();
        // Null when the entry starts nothing, as for an employee not checked in.
        return Host.run(5);
    }

    /** Lets the main looper run what the last action posted (dialog buttons, layout, dismiss listeners). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the view as a finger would: down, up, and the click that follows. */
    static void tap(View view) {
        // Both events share one down time; the up comes 50 ms later at the same point (1,1), and
        // the click it produces is posted, hence settle.
        long lNow = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** The text of each row's view iId in the list, after laying it out. */
    static String rowTexts(RecyclerView rv, int iId) {
        // RecyclerView makes child views only on measure and layout, so the list is laid out at
        // 1080 by 4000 before its children are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows are joined by "|" with none in front, e.g. "Stock count|Dealer calls".
            sb.append(i == 0 ? "" : "|").append(((TextView) rv.getChildAt(i).findViewById(iId)).getText());
        }
        return sb.toString();
    }

    /** Asha marks her junior's punch today at the given minute of the day, as the manual marking screen does. */
    private void punch(String strEmpId, int iMinute) {
        // Minute of the day to a US 12-hour time: 615 gives "10:15 AM", 750 gives "12:30 PM".
        String strTime = LocalTime.of(iMinute / 60, iMinute % 60).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
        // The service answers "True" when the punch is stored.
        assertEquals("True", new ClsWebConnection().FunMarkAttendanceManual(COMPANY_ID, strEmpId, strTime, MANAGER_ID));
    }

    private static void pickTime(int iHour, int iMinute) {
        // The latest dialog is the picker that the tap on tvhour opened.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picked hour and minute are the task's time: 0 and 45 show as "Time : 0 Hr 45 min".
        picker.updateTime(iHour, iMinute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the add sheet, waits for the projects, and fills it in (iHour < 0: no time picked). */
    private Dialog fillTask(Activity screen, int iProject, int iHour, int iMinute, String strDescription) {
        screen.findViewById(R.id.fab_add).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Spinner spinner = sheet.findViewById(R.id.spinner_project);
        // The project list fills later, so selecting before it has items would select nothing.
        assertTrue(Host.waitFor(5, () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0));
        // iProject indexes the loaded projects; in the first test index 1 shows as "Retail
        // Expansion".
        spinner.setSelection(iProject);
        settle();
        // A negative iHour leaves the time unset, for the missing-time check.
        if (iHour >= 0) {
            tap(sheet.findViewById(R.id.tvhour));
            pickTime(iHour, iMinute);
        }
        ((EditText) sheet.findViewById(R.id.taskDescription)).setText(strDescription);
        return sheet;
    }

    /** Opens today's tasks with the service's check-in summary, as the dashboard's task sheet does. */
    private SaveTodayTaskActivity openTodayTasks(String strEmpId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveTodayTaskActivity.class);
        // FunAttTime's result goes in "strResult", the extra the screen reads its check-in summary
        // from.
        intent.putExtra("strResult", new ClsWebConnection().FunAttTime(COMPANY_ID, strEmpId, true));
        return showTodayTasks(intent);
    }

    /** The positions stored with the employee's task entries ("lat,long;…"), or null for none. */
    private String storedPositions(String strEmpId) {
        // One "lat,long" pair per entry, ordered by TRANS_ID and joined by ";"; LISTAGG gives null
        // when the employee has no entries.
        return NewDashBoardTest.standInValue(server, "SELECT LISTAGG(LATITUDE || ',' || LONGITUDE, ';')"
                + " WITHIN GROUP (ORDER BY TRANS_ID) FROM TASK_ENTRY WHERE EMP_ID = ?", strEmpId);
    }

    private static SaveTodayTaskActivity showTodayTasks(Intent intent) {
        SaveTodayTaskActivity screen = Host.launch(SaveTodayTaskActivity.class, intent);
        // A gone progress bar marks the load as done; the wait's result is not checked.
        Host.waitFor(5, () -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void checkedInEmployeeSeesHoursWorkedAddsTaskAndDeletesOne() {
        signIn(RAVI_ID, "Ravi Kumar");
        // Minutes since midnight: at 10:00, iNow is 600 and iIn 450 (07:30), and iWorked is 135,
        // so the out punch is 09:45. At 01:00, iIn stops at 0 and iWorked is 60.
        int iNow = LocalTime.now().toSecondOfDay() / 60;
        int iIn = Math.max(0, iNow - 150);
        int iWorked = Math.min(135, iNow - iIn);
        punch(RAVI_ID, iIn);
        punch(RAVI_ID, iIn + iWorked);

        Intent intent = openFromTaskSheet(R.id.lyt_preview);
        assertEquals(SaveTodayTaskActivity.class.getName(), intent.getComponent().getClassName());
        SaveTodayTaskActivity screen = showTodayTasks(intent);
        // LocalTime.toString gives "HH:mm", e.g. "07:30" for 450.
        assertEquals(LocalTime.of(iIn / 60, iIn % 60).toString(), ((TextView) screen.findViewById(R.id.tvCIn)).getText().toString());
        assertEquals(LocalTime.of((iIn + iWorked) / 60, (iIn + iWorked) % 60).toString(),
                ((TextView) screen.findViewById(R.id.tvCOut)).getText().toString());
        // 135 worked minutes show as "02:15 Hrs".
        assertEquals(String.format("%02d:%02d Hrs", iWorked / 60, iWorked % 60),
                ((TextView) screen.findViewById(R.id.txtTaskTime)).getText().toString());
        // Ravi's screen shows no GPS text, unlike Meena's.
        assertEquals("", ((TextView) screen.findViewById(R.id.tvgpstext)).getText().toString());
        // The empty-list view shows while no task is saved.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llnodata).getVisibility());

        fillTask(screen, 1, 0, 45, "Stock count").findViewById(R.id.btnAddTask).performClick();
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
        assertEquals("Stock count", rowTexts(rv, R.id.name));
        assertEquals("Retail Expansion", rowTexts(rv, R.id.tvDate));
        assertEquals("Time : 0 Hr 45 min", rowTexts(rv, R.id.tvTime));

        fillTask(screen, 0, 0, 30, "Dealer calls").findViewById(R.id.btnAddTask).performClick();
        assertTrue(Host.waitFor(5, () -> rv.getAdapter().getItemCount() == 2));
        assertEquals("Stock count|Dealer calls", rowTexts(rv, R.id.name));

        // Tapping a row asks to delete it; YES removes the first task and keeps the second.
        rv.getChildAt(0).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to delete this task ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(5, () -> rv.getAdapter().getItemCount() == 1));
        assertEquals("Task Deleted", Host.toast());
        assertEquals("Dealer calls", rowTexts(rv, R.id.name));
    }

    @Test
    public void notCheckedInYetTheDashboardSaysSo() {
        signIn(KIRAN_ID, "Kiran Rao");
        // Kiran has no punch today, so the sheet's entry only toasts and starts nothing.
        assertNull(openFromTaskSheet(R.id.lyt_preview));
        assertEquals("You have not checked In.", Host.toast());
    }

    @Test
    public void withTheGpsFlagOnTheTaskCarriesThePositionAndNeedsGps() {
        signIn(MEENA_ID, "Meena Shah");
        // In 90 minutes ago and no out punch, so the check-out time reads "Not Yet".
        int iIn = Math.max(0, LocalTime.now().toSecondOfDay() / 60 - 90);
        punch(MEENA_ID, iIn);
        // Granted permissions, an enabled GPS provider and a last known location let the screen
        // read a position when saving.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.076);
        here.setLongitude(72.8777);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        SaveTodayTaskActivity screen = openTodayTasks(MEENA_ID);
        assertEquals("Not Yet", ((TextView) screen.findViewById(R.id.tvCOut)).getText().toString());
        // Meena's screen shows the GPS flag as on.
        assertEquals("GPS Enable ", ((TextView) screen.findViewById(R.id.tvgpstext)).getText().toString());
        fillTask(screen, 0, 0, 30, "Outlet survey").findViewById(R.id.btnAddTask).performClick();
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
        // The saved entry carries the last known location.
        assertEquals("19.076,72.8777", storedPositions(MEENA_ID));

        // With GPS off the add is refused and no entry is saved, so the stored positions stay as
        // they were.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        fillTask(screen, 0, 0, 15, "Stock check").findViewById(R.id.btnAddTask).performClick();
        assertEquals("Please enable GPS to add task", Host.toast());
        settle();
        assertEquals("19.076,72.8777", storedPositions(MEENA_ID));
    }

    @Test
    public void aTaskLongerThanTheHoursWorkedOrWithoutTimeOrDescriptionIsRefused() {
        signIn(RAVI_ID, "Ravi Kumar");
        int iNow = LocalTime.now().toSecondOfDay() / 60;
        int iIn = Math.max(0, iNow - 150);
        int iWorked = Math.min(135, iNow - iIn);
        punch(RAVI_ID, iIn);
        punch(RAVI_ID, iIn + iWorked);
        SaveTodayTaskActivity screen = openTodayTasks(RAVI_ID);

        // Only the whole hours count: the worked hours plus one are refused.
        fillTask(screen, 0, iWorked / 60 + 1, 0, "Dealer calls").findViewById(R.id.btnAddTask).performClick();
        assertEquals("Check In time is  less than selected hours", Host.toast());
        settle();

        // No time is picked this time, so the add is refused for the missing time.
        Dialog sheet = fillTask(screen, 0, -1, 0, "Dealer calls");
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertEquals("Please Select proper task time", Host.toast());
        settle();

        // A description of spaces only is refused and the sheet stays open.
        sheet = fillTask(screen, 0, 0, 20, "   ");
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertEquals("You have to add task description.", Host.toast());
        assertTrue(sheet.isShowing());
        settle();
        // None of the refused adds stored an entry, and the list is still empty.
        assertNull(storedPositions(RAVI_ID));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llnodata).getVisibility());

        sheet = fillTask(screen, 0, 0, 20, "Dealer calls");
        // Stopping the server makes the save fail; the toast comes after the failed call, hence
        // the wait.
        server.stop();
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertTrue(Host.waitFor(5, () -> "Could not save task. Try again later".equals(Host.toast())));
    }
}
