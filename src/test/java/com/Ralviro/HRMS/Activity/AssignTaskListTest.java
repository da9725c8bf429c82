/*
 * Robolectric tests for the manager's assigned-task list, reusing helpers from
 * SaveTodayTaskActivityTest. openList launches the screen with an optional intent and waits for
 * the pending list's adapter. chooseOnRow taps a row and picks a button in the dialog that opens.
 * transfer goes on through a confirmation and a junior picker sheet and sends. The tests check
 * both tabs, the comment hand-off, a successful transfer as the receiver sees it, and two refused
 * transfers.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.openFromTaskSheet;
import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.rowTexts;
import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The manager's assigned tasks: PENDING and COMPLETED, comments, and transferring a pending task. */
@RunWith(RobolectricTestRunner.class)
public class AssignTaskListTest extends StandInTest {

    /**
     * Only checks that an adapter is set, not a row count, so callers assert the rows themselves.
     */
    private AssignTaskList openList(Intent intent) {
        AssignTaskList screen = Host.launch(AssignTaskList.class, intent);
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> rv.getAdapter() != null));
        return screen;
    }

    /** Taps the pending row and picks the dialog's button (Comment: positive, Transfer: negative). */
    private static void chooseOnRow(RecyclerView rv, int iRow, int iButton) {
        rowTexts(rv, R.id.name);
        // getChildAt counts laid-out children, so iRow is a position among the rows on screen.
        rv.getChildAt(iRow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(iButton).performClick();
        settle();
    }

    /** Transfer: confirms, waits for the juniors, picks one and sends. */
    private static void transfer(RecyclerView rv, int iRow, String strJunior) {
        chooseOnRow(rv, iRow, DialogInterface.BUTTON_NEGATIVE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Spinner spinner = sheet.findViewById(R.id.spinner_project);
        // The junior list has to hold all three names before one is picked.
        assertTrue(Host.waitFor(5, () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3));
        // The matching name is selected, and if no name matches the selection is left unchanged.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(strJunior)) {
                spinner.setSelection(i);
            }
        }
        settle();
        // The sheet's button sends the transfer to the server.
        sheet.findViewById(R.id.btnAddTask).performClick();
    }

    @Test
    public void managerSeesBothTabsCommentsAndTransfersAPendingTask() {
        signIn(MANAGER_ID, "Asha Patil");
        // The task sheet's link entry yields the intent that opens the list.
        Intent intent = openFromTaskSheet(R.id.lyt_get_link);
        assertEquals(AssignTaskList.class.getName(), intent.getComponent().getClassName());
        AssignTaskList screen = openList(intent);
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);
        // rowTexts joins each row's text with "|", so two rows read as one string.
        assertEquals("Ravi Kumar|Meena Shah", rowTexts(rv, R.id.name));
        assertEquals("Visit the new dealers in Pune|Survey the retail outlets in Mumbai", rowTexts(rv, R.id.description));
        // Host checks that launching a second instance leaves the first screen's rows in place.
        assertTrue(Host.secondKeepsFirstRows(AssignTaskList.class, intent, rv, R.id.rvleavereq));

        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // Tab 1 shows the completed tasks in a separate list.
        tabs.getTabAt(1).select();
        RecyclerView rvDone = screen.findViewById(R.id.rvleaveaccept);
        assertTrue(Host.waitFor(5, () -> rvDone.getAdapter() != null));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llLeaveApprove).getVisibility());
        assertEquals("Collect the branch audit papers", rowTexts(rvDone, R.id.description));
        // Returning to tab 0 reloads the pending list, and the wait lets that finish before rows
        // are tapped.
        tabs.getTabAt(0).select();
        assertTrue(Host.waitFor(5, () -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE));

        chooseOnRow(rv, 0, DialogInterface.BUTTON_POSITIVE);
        // The positive button starts AddTaskComment, and Host.run returns the intent it started.
        Intent comment = Host.run(2);
        assertEquals(AddTaskComment.class.getName(), comment.getComponent().getClassName());
        // The Project extra joins the assignee and the task as "name [ task ]".
        assertEquals("Ravi Kumar [ Visit the new dealers in Pune ]", comment.getStringExtra("Project"));

        // Meena's outlet survey (Retail Expansion) goes to Ravi, who works on that project too.
        transfer(rv, 1, "Ravi Kumar");
        assertTrue(Host.waitFor(5, () -> "Task Transfered Successfully".equals(Host.toast())));
        // After the reload both pending rows belong to RAVI_ID.
        assertTrue(Host.waitFor(5, () -> rv.getAdapter() != null && "Ravi Kumar|Ravi Kumar".equals(rowTexts(rv, R.id.name))));

        signIn(RAVI_ID, "Ravi Kumar");
        // The transferred task shows in the receiver's own list next to his first one.
        ViewMyTask mine = Host.launch(ViewMyTask.class, null);
        RecyclerView rvMine = mine.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> rvMine.getAdapter() != null));
        assertEquals("Visit the new dealers in Pune|Survey the retail outlets in Mumbai", rowTexts(rvMine, R.id.description));
    }

    @Test
    public void transferToAJuniorOffTheProjectOrOfATaskClosedMeanwhileIsRefused() {
        signIn(MANAGER_ID, "Asha Patil");
        // Launched without an intent, the screen still loads the pending list.
        AssignTaskList screen = openList(null);
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);

        // Meena does not work on Dealer Network: the service refuses ("FALSE"), the list stays.
        transfer(rv, 0, "Meena Shah");
        assertTrue(Host.waitFor(5, () -> "Could not assign task. Try again later".equals(Host.toast())));
        // A refused transfer leaves both rows as they were.
        assertEquals("Ravi Kumar|Meena Shah", rowTexts(rv, R.id.name));

        // Ravi closes his task while Asha still sees it: the service answers "NA".
        assertEquals("TRUE", new ClsWebConnection().FunCloseAssignedTask(COMPANY_ID, Integer.parseInt(RAVI_ID), "1"));
        transfer(rv, 0, "Kiran Rao");
        // The "NA" answer sends the app to NewDashBoard with a generic error toast.
        Intent next = Host.run(5);
        assertEquals(NewDashBoard.class.getName(), next.getComponent().getClassName());
        assertEquals("Something went wrong.", Host.toast());
    }
}
