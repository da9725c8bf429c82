/*
 * Checks the leave report for the signed-in employee: one list of juniors, and for the selected
 * junior one row per leave type with opening, added, consumed and balance. The screen opens on the
 * first junior; selecting another reloads the report in place. The first test compares every cell
 * after a pending leave has been sanctioned through the web call, the second leaves the screen
 * while its load is held back, and the third shows an employee without juniors getting no lists.
 * Row, count and text helpers come from LeaveSteps.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.LeaveSteps.row;
import static com.Ralviro.HRMS.Activity.LeaveSteps.rows;
import static com.Ralviro.HRMS.Activity.LeaveSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

/** The leave report: a manager picks a junior and sees opening, added, consumed and balance per leave type. */
@RunWith(RobolectricTestRunner.class)
public class LeaveReportTest extends StandInTest {

    @Test
    public void managerPicksAJuniorAndSeesTheLeaveOfEachType() {
        signIn(MANAGER_ID, "Asha Patil");
        // Meena's pending two days of casual leave are sanctioned; she had two days of sick leave earlier.
        new ClsWebConnection().FunSanctionLeaveAck(COMPANY_ID, "LEAVE", "3", "True", MANAGER_ID);
        LeaveReport report = Host.launch(LeaveReport.class, null);
        RecyclerView rvJuniors = report.findViewById(R.id.recyclerViewemployee);
        RecyclerView rvReport = report.findViewById(R.id.recyclerViewreport);
        // Three juniors and three leave types; before any tap the report is the first junior's,
        // which the title confirms.
        assertTrue(rows(rvJuniors, 3));
        assertTrue(rows(rvReport, 3));
        assertEquals("Leave Report ( Ravi Kumar )", text(report, R.id.tvreportr));

        // Row 1 is the second junior; the tap reloads the report below.
        row(rvJuniors, 1).performClick();
        // The title alone can change before the rows do, so the wait also requires three rows and
        // the consumed value 2 on casual leave, which only the reloaded report has.
        assertTrue(Host.waitFor(8, () -> "Leave Report ( Meena Shah )".equals(text(report, R.id.tvreportr))
                && rvReport.getAdapter().getItemCount() == 3 && "2".equals(text(row(rvReport, 0), R.id.tvconsume))));
        // Columns per row are type, opening, added, consumed and balance, with balance = opening +
        // added − consumed: casual 1 + 8 − 2 = 7, sick 2 + 6 − 2 = 6, earned 3 + 15 − 0 = 18.
        String[][] arrExpected = {{"Casual Leave", "1", "8", "2", "7"}, {"Sick Leave", "2", "6", "2", "6"},
                {"Earned Leave", "3", "15", "0", "18"}};
        for (int i = 0; i < 3; i++) {
            View row = row(rvReport, i);
            assertEquals(arrExpected[i][0], text(row, R.id.tvEmpName));
            assertEquals(arrExpected[i][1], text(row, R.id.tvopening));
            assertEquals(arrExpected[i][2], text(row, R.id.tvaddleave));
            assertEquals(arrExpected[i][3], text(row, R.id.tvconsume));
            assertEquals(arrExpected[i][4], text(row, R.id.tvbalance));
        }
    }

    @Test
    public void backDuringTheLoadOpensNoReport() {
        signIn(MANAGER_ID, "Asha Patil");
        // The employee list loads only once the hold ends.
        CountDownLatch hold = Host.holdTasks();
        LeaveReport report = Host.launch(LeaveReport.class, null);
        // Back is pressed while the employee list is still held, and it must return to the
        // dashboard at once.
        report.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(NewDashBoard.class.getName(), Host.run(2).getComponent().getClassName());
        // Releasing the hold lets the load finish after the screen was left; no dialog may appear
        // from that late load.
        hold.countDown();
        Host.run(3);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEmployeeWithoutJuniorsSeesNoReport() {
        signIn(RAVI_ID, "Ravi Kumar");
        LeaveReport report = Host.launch(LeaveReport.class, null);
        Host.run(2);
        // Without juniors neither list is ever given an adapter.
        assertNull(((RecyclerView) report.findViewById(R.id.recyclerViewemployee)).getAdapter());
        assertNull(((RecyclerView) report.findViewById(R.id.recyclerViewreport)).getAdapter());
    }
}
