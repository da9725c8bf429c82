/*
 * Drives the fixed-expense approval chain for a manager under Robolectric: the dashboard tile
 * leads to the employee list, then to that employee's dates, then to the expense lines of one
 * date. openRavisDate walks that chain, checking each list's rows and the intent that passes the
 * choice on, and returns the detail screen with its two lines loaded; decide taps one line and
 * answers its Approve/Deny dialog. Each test first seeds a submitted outstation day two days back
 * through ravisOutstationDay, so every list has exactly one entry until the lines themselves.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Fixed expense approval by the senior: employee, date, then one line approved or denied, or all approved. */
@RunWith(RobolectricTestRunner.class)
public class FixedExpenseEmpDetailApprovalTest extends ExpenseSteps {

    /** Asha's lines of Ravi's date, opened as she would from the dashboard. */
    private FixedExpenseEmpDetailApproval openRavisDate() throws Exception {
        // The tile's count of 2 is the two lines of the seeded day, the same two the detail screen
        // must show at the end of this walk.
        NewDashBoard dash = openDashboard(MANAGER_ID, "Asha Patil");
        assertEquals("Fixed Expenses ( 2 )", ((TextView) dash.findViewById(R.id.tvfixedexp)).getText().toString());
        dash.findViewById(R.id.llFixedExpense).performClick();
        // Each tap only starts the next screen; Host.run hands back the intent it started, and the
        // test launches that intent itself so every screen is built from exactly what the previous
        // one sent.
        Intent toEmployees = Host.run(2);
        FixedExpenseEmpApproval employees = Host.launch(FixedExpenseEmpApproval.class, toEmployees);
        RecyclerView rv = employees.findViewById(R.id.rvleavereq);
        await("the employees", () -> count(rv) == 1);
        assertTrue(Host.secondKeepsFirstRows(FixedExpenseEmpApproval.class, toEmployees, rv, R.id.rvleavereq));
        assertEquals("Ravi Kumar", text(row(rv, 0), R.id.name));
        // The employee's amount is the sum of the date's lines; the same 2100 reappears on the
        // date row below.
        assertEquals("Amount : ₹ 2100", text(row(rv, 0), R.id.description));
        tap(row(rv, 0));

        Intent toDates = Host.run(2);
        FixedExpenseEmpDateApproval dates = Host.launch(FixedExpenseEmpDateApproval.class, toDates);
        RecyclerView rvDates = dates.findViewById(R.id.rvleavereq);
        await("the dates", () -> count(rvDates) == 1);
        assertTrue(Host.secondKeepsFirstRows(FixedExpenseEmpDateApproval.class, toDates, rvDates, R.id.rvleavereq));
        // The date row reuses the list's shared ids: name holds the date, tvstatuss the amount and
        // tvdate the line count.
        assertEquals(day(2), text(row(rvDates, 0), R.id.name));
        assertEquals("Amount : ₹ 2100", text(row(rvDates, 0), R.id.tvstatuss));
        assertEquals("Count : 2", text(row(rvDates, 0), R.id.tvdate));
        tap(row(rvDates, 0));
        Intent next = Host.run(2);
        // The detail screen learns which date to load only from this "seldate" extra, so its key
        // and its dd/MM/yyyy value are checked before launching.
        assertEquals(day(2), next.getStringExtra("seldate"));

        FixedExpenseEmpDetailApproval lines = Host.launch(FixedExpenseEmpDetailApproval.class, next);
        // The title is built as name, the date in brackets and a trailing space, and is compared
        // exactly.
        assertEquals("Ravi Kumar ( " + day(2) + " ) ", ((TextView) lines.findViewById(R.id.tvtoolbardetails)).getText().toString());
        await("the lines", () -> count(lines.findViewById(R.id.rvleavereq)) == 2);
        return lines;
    }

    /** Taps line i and answers Approve or Deny. */
    private static void decide(FixedExpenseEmpDetailApproval lines, int i, int iButton) {
        // The lines must already be loaded (openRavisDate waits for them), otherwise the row at i
        // is not there to tap.
        tap(row(lines.findViewById(R.id.rvleavereq), i));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to Approve/Deny Fixed Expense", shadowOf(ask).getMessage().toString());
        // iButton is BUTTON_POSITIVE to approve the line or BUTTON_NEGATIVE to deny it.
        ask.getButton(iButton).performClick();
    }

    /**
     * One line is denied, the remaining one is approved through Approve all, and the employee's
     * own view then shows both outcomes.
     */
    @Test
    public void theSeniorDeniesOneLineAndApprovesTheRestAndRaviSeesIt() throws Exception {
        ravisOutstationDay(day(2), true);
        FixedExpenseEmpDetailApproval lines = openRavisDate();
        View allowance = row(lines.findViewById(R.id.rvleavereq), 0);
        assertEquals("Daily Allowance", text(allowance, R.id.expName));
        assertEquals("Limit : ₹ 800", text(allowance, R.id.expLimit));
        assertEquals("Consumed : ₹ 700", text(allowance, R.id.expConsumed));
        assertEquals("Date : " + day(2), text(allowance, R.id.tvdescr));
        assertEquals("Mode : Outstation", text(allowance, R.id.tvmode));

        decide(lines, 0, DialogInterface.BUTTON_NEGATIVE);
        // A decided line leaves the pending list, so after the denial the reload leaves 2 − 1 = 1
        // row.
        await("the reload", () -> count(lines.findViewById(R.id.rvleavereq)) == 1);
        // btnconfirm asks once and then approves every line still listed, here only the second
        // one.
        lines.findViewById(R.id.btnconfirm).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to Approve expenses", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the approval the screen returns to the date list; with no pending line left that
        // list shows its llnodata view.
        Intent next = Host.run(5);
        assertEquals(FixedExpenseEmpDateApproval.class.getName(), next.getComponent().getClassName());
        FixedExpenseEmpDateApproval dates = Host.launch(FixedExpenseEmpDateApproval.class, next);
        await("no dates", () -> dates.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE);

        // The employee then opens his own detail screen for the date, passed in the
        // "arrayListDateSelect" extra; both lines stay listed in their original order, carrying
        // the two decisions.
        signIn(RAVI_ID, "Ravi Kumar");
        FixedExpenseDatewiseDetails mine = Host.launch(FixedExpenseDatewiseDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), FixedExpenseDatewiseDetails.class)
                        .putExtra("arrayListDateSelect", day(2)));
        RecyclerView rv = mine.findViewById(R.id.rvleavereq);
        await("Ravi's lines", () -> count(rv) == 2);
        assertEquals("Status : Denied", text(row(rv, 0), R.id.tvdescr));
        assertEquals("Status : Approved", text(row(rv, 1), R.id.tvdescr));
    }

    /**
     * The line is approved through the web call while the screen still lists it, so the screen's
     * own later approval of it is refused by the service.
     */
    @Test
    public void aLineDecidedMeanwhileIsNotDecidedAgain() throws Exception {
        ravisOutstationDay(day(2), true);
        FixedExpenseEmpDetailApproval lines = openRavisDate();
        // Line "1" is decided directly on the service, which answers "True"; the screen's list is
        // not refreshed by this.
        assertEquals("True", web.FunSetFixedExpenseEmployee1(COMPANY_ID, MANAGER_ID, "1", "True"));
        decide(lines, 0, DialogInterface.BUTTON_POSITIVE);
        // The refusal shows as the toast "Not added " with its trailing space, and the list keeps
        // both rows because nothing was reloaded.
        await("the reply", () -> "Not added ".equals(Host.toast()));
        assertEquals(2, count(lines.findViewById(R.id.rvleavereq)));
    }
}
