/*
 * Robolectric tests drive the task-assignment flow from the manager's list to the junior's own
 * task list, against the server the base class provides. Every test signs in first, and
 * openAssignTask must run before any form helper because it waits until the projects have loaded.
 * pickJunior, pickDate and fill act on that open screen the way a user would. pendingTasksOfAsha
 * reads the manager's pending count straight from the web connection, so each test can check
 * whether the service really stored anything. Stopping the server in the last test exercises the
 * screen's failure path.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.rowTexts;
import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.settle;
import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;
import com.pchmn.materialchips.ChipsInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** A manager assigns a task to juniors: contacts and chips, project, dates, priority and description. */
@RunWith(RobolectricTestRunner.class)
public class AssignTaskTest extends StandInTest {

    /**
     * Launches the screen with the given intent, which may be null, and fails unless the project
     * spinner gets an adapter within the wait limit; fill's setSelection depends on that adapter.
     */
    private AssignTask openAssignTask(Intent intent) {
        AssignTask screen = Host.launch(AssignTask.class, intent);
        Spinner spinner = screen.findViewById(R.id.SpinnerProject);
        assertTrue(Host.waitFor(5, () -> spinner.getAdapter() != null));
        return screen;
    }

    /** Opens the contacts dialog and taps the junior's row. */
    private static void pickJunior(AssignTask screen, String strName) {
        // Opening the contacts dialog makes it the latest dialog, and its list is read from there.
        screen.findViewById(R.id.contacts).performClick();
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        String[] arrNames = rowTexts(rv, R.id.name).split("\\|");
        // The position of a name in the joined text is taken as the index of the child row to tap.
        for (int i = 0; i < arrNames.length; i++) {
            if (arrNames[i].equals(strName)) {
                tap(rv.getChildAt(i));
                return;
            }
        }
        // Fails with the names that were on offer, so a missing contact is easy to spot.
        throw new AssertionError(strName + " is not among " + String.join(", ", arrNames));
    }

    private static void pickDate(View dateView, LocalDate date) {
        dateView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0 while LocalDate counts from 1, so month 3 becomes
        // 2 here.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * iProject is a spinner position, not a project id; the description is typed last and settle
     * lets the screen catch up.
     */
    private static void fill(AssignTask screen, int iProject, LocalDate from, LocalDate to, String strDescription) {
        ((Spinner) screen.findViewById(R.id.SpinnerProject)).setSelection(iProject);
        pickDate(screen.findViewById(R.id.tvFromDate), from);
        pickDate(screen.findViewById(R.id.tvtodate), to);
        ((EditText) screen.findViewById(R.id.etDescription)).setText(strDescription);
        settle();
    }

    private static int pendingTasksOfAsha() {
        // Splitting on "TRANSID" gives one more piece than there are records, so two records give
        // three pieces and a count of 2. The third argument is passed as "False".
        return new ClsWebConnection().FunGetAssignedTask(COMPANY_ID, MANAGER_ID, "False").split("TRANSID").length - 1;
    }

    @Test
    public void managerAssignsTaskThatTheJuniorThenSees() {
        signIn(MANAGER_ID, "Asha Patil");
        AssignTaskList list = Host.launch(AssignTaskList.class, null);
        list.findViewById(R.id.fab_add).performClick();
        // Host.run returns the intent the list started, which must target AssignTask before it is
        // handed on to openAssignTask.
        Intent intent = Host.run(2);
        assertEquals(AssignTask.class.getName(), intent.getComponent().getClassName());
        AssignTask screen = openAssignTask(intent);
        // One tap on a contact gives one chip.
        pickJunior(screen, "Ravi Kumar");
        pickJunior(screen, "Meena Shah");
        LocalDate today = LocalDate.now();
        // Picks the project at position 1 and a range from today to two days ahead.
        fill(screen, 1, today, today.plusDays(2), "Collect the dealer orders");
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(5);
        screen.findViewById(R.id.fab_add).performClick();
        // A successful save sends the manager back to AssignTaskList with a toast.
        Intent next = Host.run(5);
        assertEquals("Task Assigned Successfully", Host.toast());
        assertEquals(AssignTaskList.class.getName(), next.getComponent().getClassName());

        signIn(RAVI_ID, "Ravi Kumar");
        ViewMyTask mine = Host.launch(ViewMyTask.class, null);
        RecyclerView rv = mine.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> rv.getAdapter() != null));
        // Ravi sees the task he already had, followed by the new one.
        assertEquals("Visit the new dealers in Pune|Collect the dealer orders", rowTexts(rv, R.id.description));
        // Both dates are formatted as zero-padded day/month/four-digit year, joined by " - ",
        // matching the row's date text.
        String strDates = String.format("%1$td/%1$tm/%1$tY - %2$td/%2$tm/%2$tY", today, today.plusDays(2));
        assertEquals(strDates, ((TextView) rv.getChildAt(1).findViewById(R.id.tvDate)).getText().toString());
        assertEquals(5f, ((RatingBar) rv.getChildAt(1).findViewById(R.id.ratingbar)).getRating(), 0f);
        // The count was 2 before, as missingFieldsAreRefused shows, and assigning to two juniors
        // adds one task each, giving 4.
        assertEquals(4, pendingTasksOfAsha());
    }

    @Test
    public void aTypedNameIsOfferedAndAPressThatScrollsPicksNoOne() {
        signIn(MANAGER_ID, "Asha Patil");
        AssignTask screen = openAssignTask(null);
        ChipsInput chips = screen.findViewById(R.id.chips_input);
        ((EditText) chips.getChildAt(1)).setText("mee");
        assertEquals("Meena Shah", ((TextView) ((ViewGroup) chips.getChildAt(2)).getChildAt(0)).getText().toString());

        screen.findViewById(R.id.contacts).performClick();
        Dialog contacts = ShadowDialog.getLatestDialog();
        RecyclerView rv = contacts.findViewById(R.id.recyclerView);
        rowTexts(rv, R.id.name);
        long lNow = SystemClock.uptimeMillis();
        // A press followed by ACTION_CANCEL 50 ms later is the sequence a list sends when a touch
        // turns into a scroll, so no click should fire.
        rv.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, 1, 1, 0));
        rv.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(lNow, lNow + 50, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        settle();
        assertTrue(contacts.isShowing());
        // The dialog stays open and the chip container, child 0 of child 0, holds no chips.
        assertEquals(0, ((ViewGroup) ((ViewGroup) chips.getChildAt(0)).getChildAt(0)).getChildCount());
    }

    @Test
    public void missingFieldsAreRefused() {
        signIn(MANAGER_ID, "Asha Patil");
        AssignTask screen = openAssignTask(null);
        // With nothing filled in, the date check comes first.
        screen.findViewById(R.id.fab_add).performClick();
        assertEquals("Select date", Host.toast());

        // A single-space description passes the date check but brings up the mandatory-fields
        // alert.
        fill(screen, 0, LocalDate.now(), LocalDate.now(), " ");
        screen.findViewById(R.id.fab_add).performClick();
        AlertDialog invalid = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please, Enter valid data \nAll Fields are mandatory", shadowOf(invalid).getMessage().toString());

        ((EditText) screen.findViewById(R.id.etDescription)).setText("Collect the dealer orders");
        screen.findViewById(R.id.fab_add).performClick();
        // With a real description but no junior picked, the employee check is the last one to
        // fail.
        assertEquals("Select employee ", Host.toast());
        // No screen is started and the pending count is unchanged, so nothing reached the service.
        assertNull(Host.run(1));
        assertEquals(2, pendingTasksOfAsha());
    }

    @Test
    public void refusedAssignmentStaysAndAnUnreachableServiceGoesToTheDashboard() {
        signIn(MANAGER_ID, "Asha Patil");
        AssignTask screen = openAssignTask(null);
        // Kiran works on no project yet: the service assigns nothing ("FALSE").
        pickJunior(screen, "Kiran Rao");
        fill(screen, 0, LocalDate.now(), LocalDate.now().plusDays(1), "Shadow a dealer visit");
        screen.findViewById(R.id.fab_add).performClick();
        // The result of the wait is not asserted; the assertion on the next line checks the toast.
        Host.waitFor(5, () -> "Could not assign task. Try again later".equals(Host.toast()));
        assertEquals("Could not assign task. Try again later", Host.toast());
        assertEquals(2, pendingTasksOfAsha());
        // After the refusal the screen stays where it is.
        assertNull(Host.run(1));

        // With the server down, the same tap leads to the dashboard with a generic error toast.
        server.stop();
        screen.findViewById(R.id.fab_add).performClick();
        Intent next = Host.run(5);
        assertEquals(NewDashBoard.class.getName(), next.getComponent().getClassName());
        assertEquals("Something went wrong.", Host.toast());
    }
}
