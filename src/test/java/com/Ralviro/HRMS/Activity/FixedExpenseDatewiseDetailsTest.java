/*
 * Drives the details screen of one fixed-expense date, reached from the only tile on the expense
 * hub's Fixed tab. Each test first stores an outstation day two days back with two lines through
 * ExpenseSteps, optionally sent to the senior. openFromTheFixedTab then checks the tile's tint,
 * opens the tile and waits for both lines. One test cancels an unsent date and finds no dates
 * left. The other has the senior deny a line and re-enters it with a lower amount and a new photo,
 * after which it is pending again.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Fragment.FixedExpense;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A fixed-expense date: its lines and their status, a denied line entered again, the date cancelled. */
@RunWith(RobolectricTestRunner.class)
public class FixedExpenseDatewiseDetailsTest extends ExpenseSteps {

    /** The date's lines, opened from its tile of the Fixed tab, whose colour is given. */
    private FixedExpenseDatewiseDetails openFromTheFixedTab(int iColor) throws Exception {
        // The Fixed page is found by fragment type and brought into view before its grid is read.
        View fixed = page(Host.launch(ExpenseTab.class, null), FixedExpense.class);
        RecyclerView grid = fixed.findViewById(R.id.recyclerView);
        // The grid loads in the background; exactly one tile is expected because only one date was
        // stored.
        await("the grid", () -> count(grid) == 1);
        // The tile's tint reflects the date's state: amber_500 for a date not yet sent, pink_700
        // for one with a denied line, as the two tests pass in.
        assertEquals(color(iColor), tint(row(grid, 0).findViewById(R.id.tvmonth)));
        row(grid, 0).performClick();
        Intent next = Host.run(2);
        // The tile hands its date on as the arrayListDateSelect extra, in the dd/MM/yyyy form
        // day(2) writes.
        assertEquals(day(2), next.getStringExtra("arrayListDateSelect"));
        FixedExpenseDatewiseDetails details = Host.launch(FixedExpenseDatewiseDetails.class, next);
        // Waits for both stored lines, daily allowance and lodging, before the screen is used.
        await("the lines", () -> count(details.findViewById(R.id.rvleavereq)) == 2);
        return details;
    }

    @Test
    public void aDateNotYetSentIsCancelled() throws Exception {
        ravisOutstationDay(day(2), false);
        FixedExpenseDatewiseDetails details = openFromTheFixedTab(R.color.amber_500);
        assertEquals("Fixed Expense of " + day(2), ((TextView) details.findViewById(R.id.tvtoolbardetails)).getText().toString());
        View line = row(details.findViewById(R.id.rvleavereq), 0);
        assertEquals("Daily Allowance", text(line, R.id.expName));
        // The line's limit of 800 comes from the service; the stored 700 stays under it.
        assertEquals("Limit : ₹ 800", text(line, R.id.expLimit));
        assertEquals("Consumed : ₹ 700", text(line, R.id.expConsumed));
        assertEquals("Status : Pending", text(line, R.id.tvdescr));
        assertEquals("Mode : Outstation", text(line, R.id.tvmode));
        // The bill attached with the line shows as a visible image.
        assertEquals(View.VISIBLE, line.findViewById(R.id.ivExpense).getVisibility());

        // Cancelling asks for confirmation; the positive button sends it and the screen returns to
        // the hub.
        details.findViewById(R.id.btncancel).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to cancel this expense ?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = Host.run(5);
        assertEquals(ExpenseTab.class.getName(), next.getComponent().getClassName());
        // After cancelling, the service lists no fixed dates for the employee.
        assertEquals("[]", web.FunGetFixedExpenseDate(COMPANY_ID, RAVI_ID));
    }

    @Test
    public void aDeniedLineIsEnteredAgainWithANewAmountAndBill() throws Exception {
        ravisOutstationDay(day(2), true);
        assertEquals("True", web.FunSetFixedExpenseEmployee1(COMPANY_ID, MANAGER_ID, "1", "False"));
        FixedExpenseDatewiseDetails details = openFromTheFixedTab(R.color.pink_700);
        // sent to the senior: no longer cancelled
        assertEquals(View.GONE, details.findViewById(R.id.btncancel).getVisibility());
        RecyclerView lines = details.findViewById(R.id.rvleavereq);
        assertEquals("Status : Denied", text(row(lines, 0), R.id.tvdescr));

        // a pending line is not entered again
        Dialog before = ShadowDialog.getLatestDialog();
        // Tapping the pending second line opens no dialog, so the latest dialog is still the one
        // from before.
        tap(row(lines, 1));
        assertSame(before, ShadowDialog.getLatestDialog());

        tap(row(lines, 0));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Only the denied line opens the update sheet, prefilled with its old amount of 700.
        assertEquals("Update Expense", ((TextView) sheet.findViewById(R.id.name)).getText().toString());
        EditText amount = sheet.findViewById(R.id.etremark);
        assertEquals("700", amount.getText().toString());
        amount.setText("900");
        // 900 exceeds the 800 limit, so an alert blocks it; 650 passes the limit but is refused
        // until a new bill is attached.
        sheet.findViewById(R.id.btnreject).performClick();
        assertEquals("Enter amount should not be greater than limit.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        amount.setText("650");
        sheet.findViewById(R.id.btnreject).performClick();
        assertEquals("Please Attach image", Host.toast());
        sheet.findViewById(R.id.ivAttach).performClick();
        // takePhoto answers the camera request the attach button made by writing a small JPEG into
        // the screen's newest picture file.
        takePhoto(details);
        sheet.findViewById(R.id.btnreject).performClick();
        // The reply and the reload both arrive in the background; the reload wait treats a failing
        // look at a list being rebuilt as not yet done.
        await("the reply", () -> "Your expense Update successfully".equals(Host.toast()));
        await("the reload", () -> text(row(lines, 0), R.id.tvdescr).equals("Status : Pending"));
        assertEquals("Consumed : ₹ 650", text(row(lines, 0), R.id.expConsumed));
        // it waits for the senior again
        signIn(MANAGER_ID, "Asha Patil");
        // Seen by the senior, the date totals 2050 (the new 650 plus the lodging 1400) over its
        // two lines.
        assertEquals("[{\"DATE\":\"" + day(2) + "\",\"AMOUNT\":\"2050\",\"COUNT\":\"2\"}]",
                web.FunGetFixedExpenseEmployeeDate(COMPANY_ID, RAVI_ID));
    }
}
