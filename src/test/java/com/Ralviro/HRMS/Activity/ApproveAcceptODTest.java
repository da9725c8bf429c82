/*
 * Robolectric tests for the out-door duty screen and its apply form against the test server. open
 * signs in, launches and waits for the first load, and requests switches to the Request tab and
 * waits for a row count. The apply test walks through validation, a network failure and a
 * restarted server with the same form. The other tests cancel and sanction the seeded request.
 * openRow returns the details sheet as a Dialog, whose views are read from its window.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.LeaveSteps.choose;
import static com.Ralviro.HRMS.Activity.LeaveSteps.confirm;
import static com.Ralviro.HRMS.Activity.LeaveSteps.next;
import static com.Ralviro.HRMS.Activity.LeaveSteps.openRow;
import static com.Ralviro.HRMS.Activity.LeaveSteps.pickDate;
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
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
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

/** Out-door duty: applying with travel mode, cost and advance, cancelling and sanctioning. Kiran's OD (id 1) is pending. */
@RunWith(RobolectricTestRunner.class)
public class ApproveAcceptODTest extends StandInTest {

    /**
     * The boolean from waitFor is ignored, so later assertions are what catch a screen that never
     * finishes loading.
     */
    private ApproveAcceptOD open(String strEmpId, String strName) {
        signIn(strEmpId, strName);
        ApproveAcceptOD od = Host.launch(ApproveAcceptOD.class, null);
        Host.waitFor(8, () -> od.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return od;
    }

    /**
     * Fails through assertTrue if the Request list never reaches iCount rows.
     */
    private RecyclerView requests(ApproveAcceptOD od, int iCount) {
        selectTab(od, "Request");
        RecyclerView rv = od.findViewById(R.id.rvleavereq);
        assertTrue(rows(rv, iCount));
        return rv;
    }

    /**
     * Sets text directly, so no key events or watchers beyond setText are involved.
     */
    private void type(ApplyOD apply, int iId, String strText) {
        ((TextView) apply.findViewById(iId)).setText(strText);
    }

    @Test
    public void outDoorDutyIsStoredWithTravelModeCostAndAdvance() {
        ApproveAcceptOD od = open(RAVI_ID, "Ravi Kumar");
        od.findViewById(R.id.fab_add).performClick();
        // fab_add expands the choices, and fab_mic picks the full-day form, as "Mode : Full Day"
        // later shows.
        od.findViewById(R.id.fab_mic).performClick();
        ApplyOD apply = next(ApplyOD.class);
        Spinner spReason = apply.findViewById(R.id.spReasonOD);
        // Three reasons must load before any spinner choice, or choose would act on an empty list.
        assertTrue(Host.waitFor(8, () -> spReason.getAdapter() != null && spReason.getAdapter().getCount() == 3));
        // Index 2 of the mode spinner is the one the saved row shows as Airways.
        choose(apply.findViewById(R.id.spODMode), 2);
        choose(apply.findViewById(R.id.spCostBrnBy), 1);
        choose(spReason, 1);
        apply.findViewById(R.id.tvtodate).performClick();
        pickDate(LocalDate.now().plusDays(1));
        type(apply, R.id.etDescription, "Dealer meet at Nashik");
        apply.findViewById(R.id.fab_add).performClick();
        // Travel cost and advance are still empty, so the form refuses with this toast and sends
        // nothing.
        assertEquals("Please enter all the details", Host.toast());

        type(apply, R.id.etTravelCost, "1500");
        type(apply, R.id.etAdvance, "300");
        // Both money fields are filled now, so the next tap gets past validation and fails only on
        // the network.
        server.stop();
        apply.findViewById(R.id.fab_add).performClick();
        assertTrue(Host.waitFor(8, () -> "Could not apply OD. Try again later".equals(Host.toast())));
        // A null from Host.run means no activity was started, so the form stays open for the
        // retry.
        assertNull(Host.run(1));

        // The field is reassigned to the new server, and the session is set up again before the
        // same form is submitted.
        server = StandInServer.start();
        signIn(RAVI_ID, "Ravi Kumar");
        apply.findViewById(R.id.fab_add).performClick();
        // RAVI_ID had no OD before, so exactly one row is expected.
        RecyclerView rv = requests(next(ApproveAcceptOD.class), 1);
        // The row reports 2 Days and the chosen travel mode.
        assertEquals("2 Days |  Airways", text(row(rv, 0), R.id.name));
        assertEquals("Status : Pending", text(row(rv, 0), R.id.tvstatuss));
        // The details sheet is a Dialog, so its texts are looked up under its window's decor view.
        View sheet = openRow(rv, 0).getWindow().getDecorView();
        // The cost typed as "1500" comes back formatted with two decimals, and the advance does
        // too.
        assertEquals("Travel cost : 1500.00", text(sheet, R.id.tvleavecase));
        assertEquals("Advance: 300.00", text(sheet, R.id.tvreason));
        assertEquals("Reason :  Dealer meet", text(sheet, R.id.tvdesc));
        assertEquals("Mode :  Full Day", text(sheet, R.id.tvmode));
        assertEquals("Other", text(sheet, R.id.tvleavetype));
    }

    @Test
    public void cancelAPendingOutDoorDuty() {
        // KIRAN_ID's seeded pending OD is the single row.
        RecyclerView rv = requests(open(KIRAN_ID, "Kiran Rao"), 1);
        Dialog sheet = openRow(rv, 0);
        tap(sheet, R.id.bt_details);
        // The row stays, count 1, with its status changed to Canceled.
        assertTrue(Host.waitFor(8, () -> rv.getAdapter().getItemCount() == 1
                && "Status : Canceled".equals(text(row(rv, 0), R.id.tvstatuss))));
    }

    @Test
    public void managerSanctionsAnOutDoorDuty() {
        ApproveAcceptOD od = open(MANAGER_ID, "Asha Patil");
        RecyclerView rv = od.findViewById(R.id.rvleaveaccept);
        assertTrue(rows(rv, 1));
        assertEquals("Kiran Rao", text(row(rv, 0), R.id.name));
        Dialog sheet = openRow(rv, 0);
        // The sheet shows the OD reason before the manager acts.
        assertEquals("OD reason : Training", text(sheet.getWindow().getDecorView(), R.id.tvleavecase));
        tap(sheet, R.id.bt_details);
        // Sanctioning asks for confirmation, and confirm presses the dialog's positive button.
        assertTrue(Host.waitFor(8, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        confirm((AlertDialog) ShadowDialog.getLatestDialog());
        // The started activity's link carries the employee's phone and the message text.
        Uri link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals("919800000104", link.getQueryParameter("phone"));
        assertTrue(link.getQueryParameter("text").startsWith("Dear Kiran Rao, your out-door duty from"));
        // llnodata1 shows once the approve list has emptied.
        assertTrue(Host.waitFor(8, () -> od.findViewById(R.id.llnodata1).getVisibility() == View.VISIBLE));
        // The same request, seen by its owner, now reads Accepted.
        assertEquals("Status : Accepted", text(row(requests(open(KIRAN_ID, "Kiran Rao"), 1), 0), R.id.tvstatuss));
    }
}
