/*
 * Robolectric tests for the overtime screen: applying through the form and a manager sanctioning
 * the seeded request. open signs in, launches ApproveAcceptOT and waits for the progress bar, and
 * requests switches to the Request tab and waits for a row count. The apply test first submits
 * with the server stopped, then restarts it and submits the same filled form again.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.LeaveSteps.confirm;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import standin.StandInServer;

/** Overtime: applying and sanctioning. Ravi's overtime of tomorrow (2:00) is pending. */
@RunWith(RobolectricTestRunner.class)
public class ApproveAcceptOTTest extends StandInTest {

    /**
     * The waitFor result is ignored, so a load that never ends surfaces in the next assertion.
     */
    private ApproveAcceptOT open(String strEmpId, String strName) {
        signIn(strEmpId, strName);
        ApproveAcceptOT ot = Host.launch(ApproveAcceptOT.class, null);
        Host.waitFor(8, () -> ot.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return ot;
    }

    /**
     * assertTrue fails the test if the Request list never shows iCount rows.
     */
    private RecyclerView requests(ApproveAcceptOT ot, int iCount) {
        selectTab(ot, "Request");
        RecyclerView rv = ot.findViewById(R.id.rvleavereq);
        assertTrue(rows(rv, iCount));
        return rv;
    }

    @Test
    public void overtimeIsStoredWithItsDayAndTime() {
        // MEENA_ID has no overtime yet, so one row is expected after the successful submit.
        open(MEENA_ID, "Meena Shah").findViewById(R.id.fab_add).performClick();
        ApplyOT apply = next(ApplyOT.class);
        touch(apply.findViewById(R.id.tvDate));
        pickDate(LocalDate.now().plusDays(2));
        touch(apply.findViewById(R.id.tvtime));
        // The time picker opened by the touch is the latest dialog, so it is set and confirmed
        // directly.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 2 hours 30 minutes shows as "2:30" and later as "Time : 2:30 Min".
        time.updateTime(2, 30);
        confirm(time);
        assertEquals("2:30", text(apply, R.id.tvtime));
        ((TextView) apply.findViewById(R.id.etDescription)).setText("Quarterly audit");
        // The server is stopped only after the form is filled, so the submit fails on the network
        // path.
        server.stop();
        apply.findViewById(R.id.fab_add).performClick();
        assertTrue(Host.waitFor(8, () -> "Could not apply OT. Try again later".equals(Host.toast())));
        // Null means no activity was started and the form stays open.
        assertNull(Host.run(1));

        // The server is restarted and the session set up again before the same form is submitted.
        server = StandInServer.start();
        signIn(MEENA_ID, "Meena Shah");
        apply.findViewById(R.id.fab_add).performClick();

        // Row 0 of the single-row list is the new request.
        View row = row(requests(next(ApproveAcceptOT.class), 1), 0);
        assertEquals("Quarterly audit", text(row, R.id.name));
        assertEquals("Date : " + ddMMyyyy(LocalDate.now().plusDays(2)), text(row, R.id.tvDate));
        assertEquals("Time : 2:30 Min", text(row, R.id.tvTime));
        assertEquals("Status : Pending", text(row, R.id.tvstatuss));
    }

    @Test
    public void managerSanctionsAnOvertime() {
        // The manager's approve list holds RAVI_ID's seeded overtime.
        ApproveAcceptOT ot = open(MANAGER_ID, "Asha Patil");
        RecyclerView rv = ot.findViewById(R.id.rvleaveaccept);
        assertTrue(rows(rv, 1));
        assertEquals("Ravi Kumar", text(row(rv, 0), R.id.name));
        tap(openRow(rv, 0), R.id.bt_details);
        // Sanctioning asks for confirmation first.
        assertTrue(Host.waitFor(8, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        confirm((AlertDialog) ShadowDialog.getLatestDialog());
        // The started activity's link carries the phone number and a message quoting the
        // overtime's length.
        Uri link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals("919800000102", link.getQueryParameter("phone"));
        assertTrue(link.getQueryParameter("text").startsWith("Dear Ravi Kumar, your overtime of 2:00 Min on"));
        // llnodata1 shows once the approve list is empty.
        assertTrue(Host.waitFor(8, () -> ot.findViewById(R.id.llnodata1).getVisibility() == View.VISIBLE));
        // The owner's Request list now reports Accepted.
        assertEquals("Status : Accepted", text(row(requests(open(RAVI_ID, "Ravi Kumar"), 1), 0), R.id.tvstatuss));
    }
}
