/*
 * Robolectric tests for the late-in / early-go screen, which opens on its Request list.
 * earlyGoForm fills the apply form for tomorrow with a picked hour and 15 minutes, and
 * applyEarlyGo submits it. The tests cover a stored request, a refused duplicate for the same day,
 * an hour past noon, cancelling, and approving. The last two tests check that a list hidden by an
 * empty load shows again once data exists and the tab is reselected.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.LeaveSteps.choose;
import static com.Ralviro.HRMS.Activity.LeaveSteps.confirm;
import static com.Ralviro.HRMS.Activity.LeaveSteps.dMy;
import static com.Ralviro.HRMS.Activity.LeaveSteps.ddMMyyyy;
import static com.Ralviro.HRMS.Activity.LeaveSteps.next;
import static com.Ralviro.HRMS.Activity.LeaveSteps.openRow;
import static com.Ralviro.HRMS.Activity.LeaveSteps.pickDate;
import static com.Ralviro.HRMS.Activity.LeaveSteps.row;
import static com.Ralviro.HRMS.Activity.LeaveSteps.rows;
import static com.Ralviro.HRMS.Activity.LeaveSteps.selectTab;
import static com.Ralviro.HRMS.Activity.LeaveSteps.tap;
import static com.Ralviro.HRMS.Activity.LeaveSteps.text;
import static com.Ralviro.HRMS.Activity.LeaveSteps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Late in / early go: applying, cancelling and approving. Meena's late-in (1:30, id 1) is pending. */
@RunWith(RobolectricTestRunner.class)
public class ApproveRequestEarlyLateTest extends StandInTest {

    /**
     * Fixed per test instance, so the date picked in the form and the date expected in rows agree.
     */
    private final LocalDate tomorrow = LocalDate.now().plusDays(1);

    /** Opens the screen, whose Request list loads first. */
    private ApproveRequestEarlyLate open(String strEmpId, String strName) {
        signIn(strEmpId, strName);
        ApproveRequestEarlyLate le = Host.launch(ApproveRequestEarlyLate.class, null);
        // The waitFor result is ignored, and later row assertions catch a load that never ends.
        Host.waitFor(8, () -> le.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return le;
    }

    /** Ravi asks to go early tomorrow by iHour:15. */
    private void applyEarlyGo(ApproveRequestEarlyLate le, int iHour) {
        // Submitting returns to a new ApproveRequestEarlyLate, which callers pick up with next.
        earlyGoForm(le, iHour).findViewById(R.id.fab_add).performClick();
    }

    /** Ravi's early-go form for tomorrow by iHour:15, filled in. */
    private ApplyEarlyLate earlyGoForm(ApproveRequestEarlyLate le, int iHour) {
        le.findViewById(R.id.fab_add).performClick();
        ApplyEarlyLate apply = next(ApplyEarlyLate.class);
        // Type index 1 is the one shown as "Early Go" in the stored row.
        choose(apply.findViewById(R.id.sptype), 1);
        choose(apply.findViewById(R.id.spinnerreason), 2);
        touch(apply.findViewById(R.id.tvDate));
        pickDate(tomorrow);
        touch(apply.findViewById(R.id.tvhour));
        // The latest dialog after touching the hour field is the time picker.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The minutes are fixed at 15, so iHour 1 gives 1:15 and 14 gives 14:15.
        time.updateTime(iHour, 15);
        confirm(time);
        ((TextView) apply.findViewById(R.id.etDescription)).setText("School meeting");
        return apply;
    }

    @Test
    public void earlyGoIsStoredAndASecondOneForTheDayIsNotAdded() {
        applyEarlyGo(open(RAVI_ID, "Ravi Kumar"), 1);
        ApproveRequestEarlyLate le = next(ApproveRequestEarlyLate.class);
        // Success returns to the list with this toast.
        assertEquals("Submit Successfully", Host.toast());
        RecyclerView rv = le.findViewById(R.id.rvleavereq);
        assertTrue(rows(rv, 1));
        assertEquals(ddMMyyyy(tomorrow) + "  | Early Go", text(row(rv, 0), R.id.name));
        assertEquals("Status : Pending (1:15 )", text(row(rv, 0), R.id.tvstatuss));

        // A second early go for the same day is submitted, and the app returns to the list without
        // adding it.
        applyEarlyGo(le, 1);
        ApplyEarlyLate apply = earlyGoForm(next(ApproveRequestEarlyLate.class), 1);
        // The toast from that refused second submit is checked after a third form has been opened
        // and filled.
        assertEquals("Please Check Not added ", Host.toast());

        // Toasts are cleared, so the next check sees only the toast from the network failure.
        ShadowToast.reset();
        server.stop();
        apply.findViewById(R.id.fab_add).performClick();
        // Runs the app forward so the failed call can report before the toast is read.
        Host.run(8);
        // A network failure shows the same message as the refused duplicate.
        assertEquals("Please Check Not added ", Host.toast());
    }

    @Test
    public void anHourPastNoonIsSentAsPicked() {
        // 14 is picked, and the status keeps 14:15 as picked.
        applyEarlyGo(open(RAVI_ID, "Ravi Kumar"), 14);
        RecyclerView rv = next(ApproveRequestEarlyLate.class).findViewById(R.id.rvleavereq);
        assertTrue(rows(rv, 1));
        assertEquals("Status : Pending (14:15 )", text(row(rv, 0), R.id.tvstatuss));
    }

    @Test
    public void cancelAPendingLateIn() {
        // MEENA_ID's seeded late-in is the only request.
        RecyclerView rv = open(MEENA_ID, "Meena Shah").findViewById(R.id.rvleavereq);
        assertTrue(rows(rv, 1));
        tap(openRow(rv, 0), R.id.bt_details);
        // The row stays, count 1, with status Canceled and the 1:30 time kept.
        assertTrue(Host.waitFor(8, () -> rv.getAdapter().getItemCount() == 1
                && "Status : Canceled (1:30 )".equals(text(row(rv, 0), R.id.tvstatuss))));
    }

    @Test
    public void managerApprovesALateIn() {
        ApproveRequestEarlyLate le = open(MANAGER_ID, "Asha Patil");
        // The screen opens on Request, so the manager's list has to be selected.
        selectTab(le, "Approve");
        RecyclerView rv = le.findViewById(R.id.rvleaveaccept);
        assertTrue(rows(rv, 1));
        assertEquals("Meena Shah", text(row(rv, 0), R.id.name));
        // Here the details sheet's button approves with no confirmation dialog, so the test goes
        // straight to waiting for the empty list.
        tap(openRow(rv, 0), R.id.bt_details);
        assertTrue(Host.waitFor(8, () -> le.findViewById(R.id.llnodata1).getVisibility() == View.VISIBLE));
        // The server's dashboard count for pending late/early requests is 0.
        assertTrue(new ClsWebConnection().FunGetDashboardCount(COMPANY_ID, MANAGER_ID).contains("\"LATE\":\"0\""));
        RecyclerView rvMeena = open(MEENA_ID, "Meena Shah").findViewById(R.id.rvleavereq);
        assertTrue(rows(rvMeena, 1));
        assertEquals("Status : Accepted (1:30 )", text(row(rvMeena, 0), R.id.tvstatuss));
    }

    @Test
    public void requestListHiddenByAnEmptyLoadShowsAgainWithData() {
        ApproveRequestEarlyLate le = open(RAVI_ID, "Ravi Kumar");
        RecyclerView rv = le.findViewById(R.id.rvleavereq);
        // RAVI_ID has no requests at first, so the empty load hides the list.
        assertEquals(View.GONE, rv.getVisibility());
        // Seeds a planned late-in of 0 hours 45 minutes for tomorrow directly on the server.
        new ClsWebConnection().FunRequestLE(COMPANY_ID, RAVI_ID, "Late IN", "Planned", dMy(tomorrow), "0", "45", "Train late");
        // Switching away and back reloads the Request list.
        selectTab(le, "Approve");
        selectTab(le, "Request");
        assertTrue(rows(rv, 1));
        assertEquals(View.VISIBLE, rv.getVisibility());
    }

    @Test
    public void approveListHiddenByAnEmptyLoadShowsAgainWithData() {
        signIn(MANAGER_ID, "Asha Patil");
        // The seeded request (id 1) is sanctioned first, so the manager's approve list loads
        // empty.
        new ClsWebConnection().FunSanctionLEAck(COMPANY_ID, "1", "True", MANAGER_ID);
        ApproveRequestEarlyLate le = open(MANAGER_ID, "Asha Patil");
        selectTab(le, "Approve");
        RecyclerView rv = le.findViewById(R.id.rvleaveaccept);
        assertTrue(Host.waitFor(8, () -> le.findViewById(R.id.llnodata1).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, rv.getVisibility());
        // Seeds a new early go from RAVI_ID, which the manager must approve.
        new ClsWebConnection().FunRequestLE(COMPANY_ID, RAVI_ID, "Early Go", "Planned", dMy(tomorrow), "1", "15", "School meeting");
        // Switching to Request and back reloads the Approve list.
        selectTab(le, "Request");
        selectTab(le, "Approve");
        assertTrue(rows(rv, 1));
        assertEquals(View.VISIBLE, rv.getVisibility());
    }
}
