/*
 * Exercises the leave screen under Robolectric for three signed-in users, using the LeaveSteps
 * helpers for tabs, rows, sheets and dialogs. A ClsWebConnection instance sets up or checks
 * service state directly, around the screen. The tests cover the back key starting the dashboard
 * once and cancelling one's own pending leave from its details sheet. They also cover the manager
 * sanctioning one request and denying another, with the balances each requester then has. A leave
 * that changes on the service while its sheet is open, and the alert that a pending leave puts
 * before a new application, complete the set.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.LeaveSteps.confirm;
import static com.Ralviro.HRMS.Activity.LeaveSteps.dMy;
import static com.Ralviro.HRMS.Activity.LeaveSteps.next;
import static com.Ralviro.HRMS.Activity.LeaveSteps.openRow;
import static com.Ralviro.HRMS.Activity.LeaveSteps.row;
import static com.Ralviro.HRMS.Activity.LeaveSteps.rows;
import static com.Ralviro.HRMS.Activity.LeaveSteps.selectTab;
import static com.Ralviro.HRMS.Activity.LeaveSteps.tap;
import static com.Ralviro.HRMS.Activity.LeaveSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/**
 * The leave screen: cancelling one's pending leave, the manager sanctioning or denying a junior's leave,
 * and the gate a pending leave puts before a new application. Meena's casual leave (id 3) is pending in
 * the seed; she has 9 days of casual leave.
 */
@RunWith(RobolectricTestRunner.class)
public class ApproveAcceptLeaveGTest extends StandInTest {

    /**
     * Used to file, cancel and read leave data on the service without going through the screen.
     */
    private final ClsWebConnection oWeb = new ClsWebConnection();

    private ApproveAcceptLeaveG open(String strEmpId, String strName) {
        signIn(strEmpId, strName);
        ApproveAcceptLeaveG leave = Host.launch(ApproveAcceptLeaveG.class, null);
        // The progress bar turning GONE marks the end of the first load; the wait's result is not
        // asserted, so a slow load shows up in the later row checks.
        Host.waitFor(8, () -> leave.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return leave;
    }

    /** The own requests' list, after choosing the Request tab. */
    private RecyclerView requests(ApproveAcceptLeaveG leave, int iCount) {
        selectTab(leave, "Request");
        RecyclerView rv = leave.findViewById(R.id.rvleavereq);
        // rows waits for the list to reach iCount rows; each caller's count follows from that
        // user's seeded leaves.
        assertTrue(rows(rv, iCount));
        return rv;
    }

    @Test
    public void oneBackPressOpensTheDashboardOnce() {
        ApproveAcceptLeaveG leave = open(RAVI_ID, "Ravi Kumar");
        // Drains every activity started during launch, so the check after the back press sees only
        // what the back key started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // Down and up are dispatched through the window's key dispatcher state, so the activity
        // receives a complete back press rather than a lone key event.
        KeyEvent.DispatcherState keys = leave.getWindow().getDecorView().getKeyDispatcherState();
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(leave, keys, leave);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(leave, keys, leave);
        assertEquals(NewDashBoard.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // A second started activity here would mean the one back press opened the dashboard twice.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cancelAPendingLeaveFromItsDetails() {
        ApproveAcceptLeaveG leave = open(MEENA_ID, "Meena Shah");
        RecyclerView rv = requests(leave, 3);
        // Row 1 is a denied leave: its sheet shows Deny and hides bt_details, so no action is
        // offered on it.
        Dialog settled = openRow(rv, 1);
        assertEquals("Status : Deny", text(settled.getWindow().getDecorView(), R.id.tvStatus));
        assertEquals(View.GONE, settled.findViewById(R.id.bt_details).getVisibility());
        // The sheet is cancelled and the looper idled so that the next openRow gets a fresh sheet
        // rather than this one.
        settled.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog sheet = openRow(rv, 0);
        assertEquals("Status : Pending", text(sheet.getWindow().getDecorView(), R.id.tvStatus));
        // On a pending leave's sheet, bt_details cancels it; the list reloads with the same three
        // rows and row 0 now reads Canceled.
        tap(sheet, R.id.bt_details);
        assertTrue(Host.waitFor(8, () -> rv.getAdapter().getItemCount() == 3
                && "Status : Canceled".equals(text(row(rv, 0), R.id.tvstatuss))));
        // The service's pending check for MEENA_ID still answers "true" after the cancel, as
        // asserted here.
        assertEquals("true", oWeb.FunCheckPendingLeave(COMPANY_ID, MEENA_ID));
    }

    @Test
    public void managerSanctionsAndDeniesAndTheRequestersSeeIt() {
        LocalDate day = LocalDate.now().plusDays(4);
        signIn(RAVI_ID, "Ravi Kumar");
        // A one-day leave four days ahead is filed for RAVI_ID straight through the service; with
        // the seeded leave, the manager's dashboard count becomes 2.
        oWeb.FunRequestLeave(COMPANY_ID, RAVI_ID, "1", "False", "False", dMy(day), dMy(day), "1", "Planned", "Bank", true);
        assertTrue(oWeb.FunGetDashboardCount(COMPANY_ID, MANAGER_ID).contains("\"LEAVE\":\"2\""));

        ApproveAcceptLeaveG leave = open(MANAGER_ID, "Asha Patil");
        RecyclerView rv = leave.findViewById(R.id.rvleaveaccept);
        // Both requests are in the accept list, with the seeded one for MEENA_ID at row 0.
        assertTrue(rows(rv, 2));
        assertEquals("Meena Shah", text(row(rv, 0), R.id.name));
        // Pressing bt_details sanctions the leave, and the screen then offers to notify the
        // employee with a message.
        tap(openRow(rv, 0), R.id.bt_details);
        assertTrue(Host.waitFor(8, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog whatsApp = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Would you like to notify over WhatsApp ?", text(whatsApp.getWindow().getDecorView(), android.R.id.message));
        confirm(whatsApp);
        // Confirming starts an intent for the com.whatsapp package whose URL query carries the
        // employee's phone and a text that begins with a greeting by name.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.whatsapp", intent.getPackage());
        assertTrue(intent.getDataString(), intent.getDataString().startsWith("https://api.whatsapp.com/send?phone=919800000103&text="));
        assertEquals("919800000103", intent.getData().getQueryParameter("phone"));
        assertTrue(intent.getDataString(), intent.getData().getQueryParameter("text").startsWith("Dear Meena Shah, your leave from "));
        // The sanctioned request leaves the list, so one row remains.
        assertTrue(rows(rv, 1));

        // bt_close denies the remaining request; the wait requires a new AlertDialog, different
        // from the earlier one, whose negative button declines the notification.
        tap(openRow(rv, 0), R.id.bt_close);
        assertTrue(Host.waitFor(8, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != whatsApp));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(Host.waitFor(8, () -> leave.findViewById(R.id.llnodata1).getVisibility() == View.VISIBLE));
        // With both requests answered, the empty layout shows and the manager's pending count on
        // the service is 0.
        assertTrue(oWeb.FunGetDashboardCount(COMPANY_ID, MANAGER_ID).contains("\"LEAVE\":\"0\""));

        // Each requester sees the outcome at row 0 of the Request tab: MEENA_ID's casual leave
        // goes from the seed's 9 days to 7 after the sanction, while RAVI_ID's balance reads 10
        // after the denial.
        assertEquals("Status : Accepted", text(row(requests(open(MEENA_ID, "Meena Shah"), 3), 0), R.id.tvstatuss));
        assertTrue(oWeb.FunMyLeaveStatus(COMPANY_ID, MEENA_ID).contains("{\"LEAVETYPE\":\"Casual Leave\",\"COUNT\":\"7\"}"));
        assertEquals("Status : Deny", text(row(requests(open(RAVI_ID, "Ravi Kumar"), 1), 0), R.id.tvstatuss));
        assertTrue(oWeb.FunMyLeaveStatus(COMPANY_ID, RAVI_ID).contains("{\"LEAVETYPE\":\"Casual Leave\",\"COUNT\":\"10\"}"));
    }

    @Test
    public void aLeaveNoLongerPendingIsOnlyDroppedFromTheList() {
        ApproveAcceptLeaveG leave = open(MANAGER_ID, "Asha Patil");
        RecyclerView rv = leave.findViewById(R.id.rvleaveaccept);
        assertTrue(rows(rv, 1));
        Dialog sheet = openRow(rv, 0);
        // The seeded leave (id 3) is cancelled on the service after its sheet has opened, so the
        // tap below acts on a leave that is no longer pending.
        oWeb.FunRequestCancle(COMPANY_ID, "L", "3", true, MEENA_ID);
        tap(sheet, R.id.bt_details);
        // The row is only dropped: the list empties, no new AlertDialog appears, and the service
        // keeps the status cancel.
        assertTrue(Host.waitFor(8, () -> leave.findViewById(R.id.llnodata1).getVisibility() == View.VISIBLE));
        assertTrue(ShadowDialog.getLatestDialog() == sheet || !(ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertTrue(oWeb.FunGetLeaveInformation(COMPANY_ID, MEENA_ID).contains("\"STATUS\":\"cancel\""));
    }

    @Test
    public void aPendingLeaveOfOnesOwnShowsTheAlertBeforeApplying() {
        ApproveAcceptLeaveG leave = open(MEENA_ID, "Meena Shah");
        // fab_add opens the add options and fab_mic starts applying; with a leave pending, no
        // activity starts and an alert appears instead.
        leave.findViewById(R.id.fab_add).performClick();
        leave.findViewById(R.id.fab_mic).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please contact your senior to approve your pending leave",
                text(alert.getWindow().getDecorView(), android.R.id.message));
        confirm(alert);
        // Confirming the alert still leads to ApplyLeave, titled for a full day.
        assertEquals("Apply leave for Full day", text(next(ApplyLeave.class), R.id.tvtoolbardetails));
    }
}
