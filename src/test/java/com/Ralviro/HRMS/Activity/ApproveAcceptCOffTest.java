/*
 * Robolectric tests that drive the comp-off screen and its apply form against the test server held
 * by the base class. open signs an employee in, launches the screen and waits for its first load.
 * apply expands the add button, opens the form and fills it, and requests switches to the Request
 * tab and waits for a given number of rows. Each test checks results both on screen and through
 * direct ClsWebConnection calls that read or seed server state without the UI. The fixture users
 * are reached through the base class's id constants.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.LeaveSteps.confirm;
import static com.Ralviro.HRMS.Activity.LeaveSteps.dMy;
import static com.Ralviro.HRMS.Activity.LeaveSteps.ddMMyyyy;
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

import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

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

/** Comp-off: applying (a day off, or encashing a day worked), cancelling and sanctioning. Ravi has earned one day. */
@RunWith(RobolectricTestRunner.class)
public class ApproveAcceptCOffTest extends StandInTest {

    /**
     * Read once per test instance, so the dates the form fills in and the expected dates come from
     * the same day.
     */
    private final LocalDate today = LocalDate.now();
    /**
     * Uses the same connection class as the app, so tests can seed requests or read counts
     * straight from the server.
     */
    private final ClsWebConnection oWeb = new ClsWebConnection();

    /**
     * The boolean from waitFor is ignored here, so a slow load does not fail at this point; the
     * first row or text assertion after it does.
     */
    private ApproveAcceptCOff open(String strEmpId, String strName) {
        signIn(strEmpId, strName);
        ApproveAcceptCOff coff = Host.launch(ApproveAcceptCOff.class, null);
        Host.waitFor(8, () -> coff.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return coff;
    }

    /** Taps apply, then full day (fab_mic) or half day (fab_call), and waits for the comp-off types. */
    private ApplyCompOff apply(ApproveAcceptCOff coff, int iDayButton, int iType, String strDescription) {
        // fab_add has to be clicked before the day button, because the day buttons are reached
        // only after it.
        coff.findViewById(R.id.fab_add).performClick();
        coff.findViewById(iDayButton).performClick();
        ApplyCompOff apply = next(ApplyCompOff.class);
        Spinner spType = apply.findViewById(R.id.spcompofftype);
        // The two comp-off types load from the server, and choosing before the adapter holds both
        // would pick from an empty or partial list.
        assertTrue(Host.waitFor(8, () -> spType.getAdapter() != null && spType.getAdapter().getCount() == 2));
        // Index 0 is the plain comp-off and index 1 is encashing, which is why the date check
        // below branches on iType.
        LeaveSteps.choose(spType, iType);
        // Choosing a type moves the dates to tomorrow, or to yesterday for encashing.
        assertEquals(ddMMyyyy(iType == 0 ? today.plusDays(1) : today.minusDays(1)), text(apply, R.id.tvHalfDay));
        ((TextView) apply.findViewById(R.id.etDescription)).setText(strDescription);
        // The form is returned unsubmitted, so each test can change dates first and then press
        // fab_add itself.
        return apply;
    }

    /**
     * rows waits until the list holds exactly iCount rows, and the test fails if it never does.
     */
    private RecyclerView requests(ApproveAcceptCOff coff, int iCount) {
        selectTab(coff, "Request");
        RecyclerView rv = coff.findViewById(R.id.rvleavereq);
        assertTrue(rows(rv, iCount));
        return rv;
    }

    @Test
    public void compOffForTomorrowAndEncashForAPastDayAreStored() {
        // RAVI_ID, full day, type 0: the form starts on tomorrow, and tomorrow alone fits the one
        // earned day.
        ApplyCompOff apply = apply(open(RAVI_ID, "Ravi Kumar"), R.id.fab_mic, 0, "Festival at home");
        assertEquals(ddMMyyyy(today.plusDays(1)), text(apply, R.id.tvFromDate));
        // On success the form starts a new ApproveAcceptCOff, which next picks up.
        apply.findViewById(R.id.fab_add).performClick();
        // Two rows are expected: the new request, shown first, and the one already on the server.
        RecyclerView rv = requests(next(ApproveAcceptCOff.class), 2);
        assertEquals("1 Days | Compensatory Off", text(row(rv, 0), R.id.name));
        assertEquals("Status : Pending", text(row(rv, 0), R.id.tvstatuss));

        // Encash: the picker offers only past days.
        apply = apply(open(RAVI_ID, "Ravi Kumar"), R.id.fab_call, 1, "Worked on Sunday");
        apply.findViewById(R.id.tvHalfDay).performClick();
        long lMax = LeaveSteps.datePicker().getDatePicker().getMaxDate();
        // The picker's max date lies before the current time, so no day from today on can be
        // chosen.
        assertTrue(lMax < System.currentTimeMillis());
        LeaveSteps.pickDate(today.minusDays(3));
        apply.findViewById(R.id.fab_add).performClick();
        // A third row now exists, and row 0 is the newest, the half-day encash.
        rv = requests(next(ApproveAcceptCOff.class), 3);
        // Half day (fab_call) gives 0.5, and type 1 gives the Encash label.
        assertEquals("0.5 Days | Compensatory Encash", text(row(rv, 0), R.id.name));
        assertEquals(ddMMyyyy(today.minusDays(3)), text(row(rv, 0), R.id.tvdate));
    }

    @Test
    public void compOffBeyondTheEarnedDaysIsRefused() {
        ApplyCompOff apply = apply(open(RAVI_ID, "Ravi Kumar"), R.id.fab_mic, 0, "Long weekend");
        // The to-date is moved to the day after tomorrow, so the span tomorrow to today+2 is 2
        // days against 1 earned.
        apply.findViewById(R.id.tvtodate).performClick();
        LeaveSteps.pickDate(today.plusDays(2));
        apply.findViewById(R.id.fab_add).performClick();
        // The wait result is ignored, and the assertEquals below gives the readable failure.
        Host.waitFor(3, () -> "Insufficient Leaves to apply".equals(Host.toast()));
        assertEquals("Insufficient Leaves to apply", Host.toast());
        // No activity is started, so the form stays open with its fields for the retry below.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Counts "COMPOFFID" markers in the server reply: one record splits the text into 2
        // pieces, so 2 - 1 = 1, meaning the refused request was not stored.
        assertEquals(1, oWeb.FunGetCOInformation(COMPANY_ID, RAVI_ID).split("COMPOFFID").length - 1);

        // With the server down the same tap takes the failure path, which shows a different toast
        // than the balance refusal.
        server.stop();
        apply.findViewById(R.id.fab_add).performClick();
        Host.waitFor(3, () -> "Could not apply Comp-off. Try again later".equals(Host.toast()));
        assertEquals("Could not apply Comp-off. Try again later", Host.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cancelAPendingCompOff() {
        // Signing in comes before the direct request call, so it is made as RAVI_ID.
        signIn(RAVI_ID, "Ravi Kumar");
        // A one-day request is seeded for today+5, from and to being the same date.
        oWeb.FunRequestCompoff(COMPANY_ID, RAVI_ID, "False", "False", dMy(today.plusDays(5)), dMy(today.plusDays(5)),
                "Rest", "DEBIT", true);
        // Two rows: the seeded request and the existing one.
        RecyclerView rv = requests(open(RAVI_ID, "Ravi Kumar"), 2);
        tap(openRow(rv, 0), R.id.bt_details);
        // The count stays 2, so cancelling changes the row's status and does not remove it.
        assertTrue(Host.waitFor(8, () -> rv.getAdapter().getItemCount() == 2
                && "Status : Canceled".equals(text(row(rv, 0), R.id.tvstatuss))));
    }

    @Test
    public void managerSanctionsACompOff() {
        signIn(RAVI_ID, "Ravi Kumar");
        oWeb.FunRequestCompoff(COMPANY_ID, RAVI_ID, "False", "False", dMy(today.plusDays(5)), dMy(today.plusDays(5)),
                "Rest", "DEBIT", true);
        // The manager's dashboard shows one pending comp-off before the screen is opened.
        assertTrue(oWeb.FunGetDashboardCount(COMPANY_ID, MANAGER_ID).contains("\"COFF\":\"1\""));
        ApproveAcceptCOff coff = open(MANAGER_ID, "Asha Patil");
        RecyclerView rv = coff.findViewById(R.id.rvleaveaccept);
        assertTrue(rows(rv, 1));
        assertEquals("Ravi Kumar", text(row(rv, 0), R.id.name));
        tap(openRow(rv, 0), R.id.bt_details);
        // Approving asks for confirmation first, and confirm presses that dialog's positive
        // button.
        assertTrue(Host.waitFor(8, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        confirm((AlertDialog) ShadowDialog.getLatestDialog());
        // After approval the app starts an activity whose data link carries the employee's phone
        // and a message text.
        Uri link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals("919800000102", link.getQueryParameter("phone"));
        assertTrue(link.getQueryParameter("text").startsWith("Dear Ravi Kumar, your comp-off from"));
        // llnodata1 shows once the approve list is empty.
        assertTrue(Host.waitFor(8, () -> coff.findViewById(R.id.llnodata1).getVisibility() == View.VISIBLE));
        // The dashboard count drops to 0, so the sanction reached the server and not just the
        // screen.
        assertTrue(oWeb.FunGetDashboardCount(COMPANY_ID, MANAGER_ID).contains("\"COFF\":\"0\""));
        assertEquals("Status : Accepted", text(row(requests(open(RAVI_ID, "Ravi Kumar"), 2), 0), R.id.tvstatuss));
    }
}
