/*
 * Drives the offline task flow. It seeds the local database with a user row and the project
 * master, cuts the network, turns GPS on, and reaches SaveOfflineTask through the NoInternetPage
 * button. addTask fills and submits the add-task sheet, and queued counts the rows in
 * TBL_OFFLINE_TASK, so each result is checked both on screen and in the table. GPS is then
 * switched off and a blank description is submitted, and the test shows that neither attempt adds
 * a row or a list entry.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.rowTexts;
import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.settle;
import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Offline tasks: queued on the device with the projects kept at sign-in, listed for today. */
@RunWith(RobolectricTestRunner.class)
public class SaveOfflineTaskTest extends StandInTest {

    /**
     * Opens the sheet with btnAddTask1, picks project index iProject, sets the duration in the
     * time picker opened from tvhour and confirms it, then types the description and submits with
     * btnAddTask. settle is called after the spinner choice, after the picker and after the
     * submit, before the next step reads the sheet.
     */
    private void addTask(SaveOfflineTask screen, int iProject, int iHour, int iMinute, String strDescription) {
        screen.findViewById(R.id.btnAddTask1).performClick();
        // The sheet must be captured here, while it is the latest dialog, because the time picker
        // replaces it as the latest dialog a few steps later.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((Spinner) sheet.findViewById(R.id.spinner_project)).setSelection(iProject);
        settle();
        tap(sheet.findViewById(R.id.tvhour));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour and minute become the task's duration, so 1 and 30 are listed as "Time : 1 Hr 30
        // min".
        picker.updateTime(iHour, iMinute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ((EditText) sheet.findViewById(R.id.taskDescription)).setText(strDescription);
        sheet.findViewById(R.id.btnAddTask).performClick();
        settle();
    }

    /**
     * Counts every queued row, with no filter on user or date. The cursor is closed before the
     * count is returned.
     */
    private static int queued() {
        Cursor c = new DbConnection(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM TBL_OFFLINE_TASK", null);
        int iCount = c.getCount();
        c.close();
        return iCount;
    }

    @Test
    public void withoutNetworkTasksAreQueuedAndListedForToday() {
        // signIn alone does not fill the local user table, so the user row is inserted by hand;
        // the name asserted on tvTotal comes from its USERNAME.
        signIn(RAVI_ID, "Ravi Kumar");
        // What the device kept at sign-in: the user and the user's projects.
        DbConnection db = new DbConnection(RuntimeEnvironment.getApplication());
        ContentValues user = new ContentValues();
        user.put("USERID", RAVI_ID);
        user.put("USERNAME", "ravi");
        db.getWritableDatabase().insert("TBL_USER_MASTER", null, user);
        // Fills the project table that the sheet's spinner lists; index 1 there is saved as
        // PROJECTID "2" and shown as "Retail Expansion".
        db.FunFillProjectMaster();
        // A null active network makes the device look offline to the screens that check
        // connectivity.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS must be on for a task to be accepted, as the refused attempt further down shows.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        NoInternetPage page = Host.launch(NoInternetPage.class, null);
        page.findViewById(R.id.btnOfflineTask).performClick();
        // The intent started by the offline-task button must name SaveOfflineTask before that
        // screen is launched with it.
        Intent next = Host.run(2);
        assertEquals(SaveOfflineTask.class.getName(), next.getComponent().getClassName());
        SaveOfflineTask screen = Host.launch(SaveOfflineTask.class, next);
        assertEquals("ravi", ((TextView) screen.findViewById(R.id.tvTotal)).getText().toString());

        // Project 1 with a duration of 1 h 30 min should give one list row and one table row.
        addTask(screen, 1, 1, 30, "Window display");
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);
        assertEquals("Window display", rowTexts(rv, R.id.name));
        assertEquals("Retail Expansion", rowTexts(rv, R.id.tvDate));
        assertEquals("Time : 1 Hr 30 min", rowTexts(rv, R.id.tvTime));
        // PROJECTID is read as the string "2", and TASK_DATE must match the local date in
        // dd/MM/yyyy on the day the test runs.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT PROJECTID, TASK_DATE FROM TBL_OFFLINE_TASK", null);
        c.moveToFirst();
        assertEquals("2", c.getString(0));
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), c.getString(1));
        c.close();

        // With GPS off, or with no description, nothing is queued.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The description here is valid, so the toast can only come from the GPS check.
        addTask(screen, 0, 0, 45, "Dealer calls");
        assertEquals("Please enable GPS to add task", Host.toast());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A description of one space gets the same refusal as an empty one.
        addTask(screen, 0, 0, 45, " ");
        assertEquals("You have to add task description.", Host.toast());
        // Both refused attempts leave the table and the list at the single task added earlier.
        assertEquals(1, queued());
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
