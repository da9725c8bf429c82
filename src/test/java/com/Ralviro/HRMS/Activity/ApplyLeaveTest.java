/*
 * Robolectric tests drive leave applications the way a user would: Ravi signs in, opens the leave
 * list, taps apply and a full-day or half-day button, fills the ApplyLeave form through the
 * LeaveSteps helpers, then submits. Each test checks either the Request tab row on the
 * ApproveAcceptLeaveG screen that follows, a toast, or an alert. Some tests also read the stored
 * leaves back through ClsWebConnection. Sign-in and the ids come from StandInTest, and Host
 * launches screens, waits on conditions and reports the latest toast.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.LeaveSteps.confirm;
import static com.Ralviro.HRMS.Activity.LeaveSteps.dMy;
import static com.Ralviro.HRMS.Activity.LeaveSteps.ddMMyyyy;
import static com.Ralviro.HRMS.Activity.LeaveSteps.datePicker;
import static com.Ralviro.HRMS.Activity.LeaveSteps.next;
import static com.Ralviro.HRMS.Activity.LeaveSteps.pickDate;
import static com.Ralviro.HRMS.Activity.LeaveSteps.row;
import static com.Ralviro.HRMS.Activity.LeaveSteps.rows;
import static com.Ralviro.HRMS.Activity.LeaveSteps.selectTab;
import static com.Ralviro.HRMS.Activity.LeaveSteps.text;
import static com.Ralviro.HRMS.Activity.LeaveSteps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.RadioButton;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;

/** Applying for leave, full day and half day, from the leave screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class ApplyLeaveTest extends StandInTest {

    /**
     * Every picked date and expected text is an offset from this one day, so the form and the
     * assertions work from the same calendar day.
     */
    private final LocalDate today = LocalDate.now();

    /** Ravi opens the leave screen and taps apply, then full day (fab_mic) or half day (fab_call). */
    private ApplyLeave openApply(int iDayButton) {
        signIn(RAVI_ID, "Ravi Kumar");
        ApproveAcceptLeaveG leave = Host.launch(ApproveAcceptLeaveG.class, null);
        // Waits until the progress bar hides, so the leave list has finished loading before the
        // apply button is tapped.
        Host.waitFor(8, () -> leave.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        leave.findViewById(R.id.fab_add).performClick();
        leave.findViewById(iDayButton).performClick();
        // Returns the ApplyLeave activity started by the two taps.
        return next(ApplyLeave.class);
    }

    /** Chooses the leave type at iType once the masters are loaded; choosing clears the dates. */
    private void chooseType(ApplyLeave apply, int iType) {
        Spinner spType = apply.findViewById(R.id.spinnerleavType);
        // Three entries means the leave types have loaded; the asserted texts show index 0 is
        // Casual, 1 is Sick and 2 is Earned Leave.
        assertTrue(Host.waitFor(8, () -> spType.getAdapter() != null && spType.getAdapter().getCount() == 3));
        LeaveSteps.choose(spType, iType);
        assertEquals("", text(apply, R.id.tvHalfDay));
    }

    /**
     * Sets the text directly rather than typing it, so no key events are sent.
     */
    private void describe(ApplyLeave apply, String strText) {
        ((TextView) apply.findViewById(R.id.etDescription)).setText(strText);
    }

    @Test
    public void fullDayLeaveIsStoredAndShowsAsPendingWithItsDays() {
        ApplyLeave apply = openApply(R.id.fab_mic);
        assertEquals("Apply leave for Full day", text(apply, R.id.tvtoolbardetails));
        chooseType(apply, 0);
        touch(apply.findViewById(R.id.tvFromDate));
        // One tap opens one picker.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DatePickerDialog).count());
        pickDate(today.plusDays(2));
        touch(apply.findViewById(R.id.tvtoDate));
        pickDate(today.plusDays(3));
        describe(apply, "Family trip");
        apply.findViewById(R.id.btnapply).performClick();

        ApproveAcceptLeaveG leave = next(ApproveAcceptLeaveG.class);
        selectTab(leave, "Request");
        RecyclerView rv = leave.findViewById(R.id.rvleavereq);
        assertTrue(rows(rv, 1));
        View row = row(rv, 0);
        // From today+2 to today+3 counts both ends, giving 2 days.
        assertEquals("2 Days |  Casual Leave", text(row, R.id.name));
        assertEquals("Status : Pending", text(row, R.id.tvstatuss));
        // The row shows the start date as ddMMyyyy, while the form fields use dMy.
        assertEquals(ddMMyyyy(today.plusDays(2)), text(row, R.id.tvdate));
    }

    @Test
    public void halfDayLeaveNeedsOnlyItsOwnDateAndIsStoredAsHalfADay() {
        ApplyLeave apply = openApply(R.id.fab_call);
        // Half-day mode hides the From and To block, so only the half-day date is needed.
        assertEquals(View.GONE, apply.findViewById(R.id.llFullDay).getVisibility());
        chooseType(apply, 1);
        describe(apply, "Dentist");
        apply.findViewById(R.id.btnapply).performClick();
        // Submitting before a date is picked is refused and the form stays open, so the same
        // activity is reused below.
        assertEquals(" Please fill Details", Host.toast());

        touch(apply.findViewById(R.id.tvHalfDay));
        pickDate(today.plusDays(1));
        ((RadioButton) apply.findViewById(R.id.rbFirstHalf)).setChecked(true);
        apply.findViewById(R.id.btnapply).performClick();

        ApproveAcceptLeaveG leave = next(ApproveAcceptLeaveG.class);
        selectTab(leave, "Request");
        RecyclerView rv = leave.findViewById(R.id.rvleavereq);
        assertTrue(rows(rv, 1));
        // A half day counts as 0.5 days.
        assertEquals("0.5 Days |  Sick Leave", text(row(rv, 0), R.id.name));
        // Reads the stored leave straight from the service; the whole response becomes the failure
        // message.
        String strStored = new ClsWebConnection().FunGetLeaveInformation(COMPANY_ID, RAVI_ID);
        assertTrue(strStored, strStored.contains("\"MODE\":\"Half Day\"") && strStored.contains("\"SUBMODE\":\"First Half\""));
    }

    @Test
    public void formChecksMissingDetailsEarliestDateAndDateOrder() {
        ApplyLeave apply = openApply(R.id.fab_mic);
        chooseType(apply, 2);
        apply.findViewById(R.id.btnapply).performClick();
        assertEquals(" Please fill Details", Host.toast());

        // Earned Leave needs seven days' notice: the From picker starts there, no earlier day can be picked.
        touch(apply.findViewById(R.id.tvFromDate));
        // The minimum date is midnight of today+7 in the system zone, in epoch milliseconds, which
        // matches how the picker bound is compared.
        long lEarliest = today.plusDays(7).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(lEarliest, datePicker().getDatePicker().getMinDate());
        // Confirming without choosing keeps the picker's starting day, which is its minimum, so
        // From becomes today+7.
        confirm(datePicker());
        assertEquals(dMy(today.plusDays(7)), text(apply, R.id.tvFromDate));

        ((TextView) apply.findViewById(R.id.tvtoDate)).setText(dMy(today.plusDays(6)));
        // To was set directly to today+6, one day before From, which skips the picker's bounds to
        // test the order check.
        describe(apply, "Vacation");
        apply.findViewById(R.id.btnapply).performClick();
        // The alert may appear after a delay, so this waits for its title.
        assertTrue(Host.waitFor(5, () -> "Invalid Date".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("From Date should be less than To Date", shadowOf(alert).getMessage().toString());
        assertNull(Host.run(1));
        // An empty JSON array shows that the refused form stored nothing.
        assertEquals("[]", new ClsWebConnection().FunGetLeaveInformation(COMPANY_ID, RAVI_ID));
    }

    @Test
    public void serviceRefusalsShowInsufficientLeavesAndDateConflict() {
        // Sick Leave: Ravi has 6 days.
        ApplyLeave apply = openApply(R.id.fab_mic);
        chooseType(apply, 1);
        touch(apply.findViewById(R.id.tvFromDate));
        pickDate(today.plusDays(1));
        touch(apply.findViewById(R.id.tvtoDate));
        // From today+1 to today+7 counts both ends, giving 7 days of Sick Leave, which is more
        // than the 6 Ravi has.
        pickDate(today.plusDays(7));
        describe(apply, "Surgery");
        apply.findViewById(R.id.btnapply).performClick();
        next(ApproveAcceptLeaveG.class);
        // The app still returns to the leave list, and the refusal reaches the user only as a
        // toast.
        assertEquals("Insufficient Leaves", Host.toast());

        // A sanctioned leave on the same day.
        new ClsWebConnection().FunRequestLeave(COMPANY_ID, RAVI_ID, "1", "False", "False", dMy(today.plusDays(3)),
                dMy(today.plusDays(3)), "1", "Planned", "Bank", true);
        // The manager's sanction is recorded before Ravi applies again, so the today+3 request
        // counts as sanctioned.
        new ClsWebConnection().FunSanctionLeaveAck(COMPANY_ID, "LEAVE", "4", "True", MANAGER_ID);
        apply = openApply(R.id.fab_mic);
        chooseType(apply, 1);
        touch(apply.findViewById(R.id.tvFromDate));
        // Only From is picked, on today+3, the same day as the sanctioned leave.
        pickDate(today.plusDays(3));
        describe(apply, "Checkup");
        apply.findViewById(R.id.btnapply).performClick();
        next(ApproveAcceptLeaveG.class);
        assertEquals("There is conflict in date", Host.toast());
    }
}
