/*
 * Covers the employee's month-end step for fixed expenses: submitted lines are grouped under the
 * last date of their month, the month's details list them, and confirming sends the month to the
 * senior. monthEnd computes the month key the screens show, and confirm answers the send dialog.
 * The first test walks from the expense tab to the confirmation and then checks, as the manager,
 * that the employee appears in the service's approval list. The second test makes the confirmation
 * fail twice, first because the month was already sent and then because the service is stopped.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Fragment.FixedExpense;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Month end: the months with submitted fixed expenses, one sent to the senior. */
@RunWith(RobolectricTestRunner.class)
public class FixedExpenseMonthEndDatesTest extends ExpenseSteps {

    /** The last date of the month of the day daysAgo before today. */
    private static String monthEnd(int daysAgo) {
        // The date is first moved back by daysAgo and only then set to its month's last day, so a
        // line two days old on the 1st of a month falls under the previous month's end.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        // getActualMaximum gives 28 to 31 depending on the month, so the key is right for short
        // months too.
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        // dd/MM/yyyy is the form both the month row and the "monthdate" extra carry.
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    /** Answers Yes to "Confirm Expense". */
    private static void confirm(FixedExpenseMonthEndDatesDetails details) {
        details.findViewById(R.id.btnsendapproval).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to send expense confirmation to senior", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aMonthIsSentToTheSenior() throws Exception {
        ravisOutstationDay(day(2), false);
        View fixed = page(Host.launch(ExpenseTab.class, null), FixedExpense.class);
        fixed.findViewById(R.id.btnmonthend).performClick();
        // btnmonthend starts the month list, and the intent it started is launched here.
        FixedExpenseMonthEndDates months = Host.launch(FixedExpenseMonthEndDates.class, Host.run(2));
        RecyclerView rv = months.findViewById(R.id.rvleavereq);
        await("the months", () -> count(rv) == 1);
        View month = row(rv, 0);
        // The month row reuses the shared ids: expName holds the month end, expLimit the amount
        // and expConsumed the line count.
        assertEquals(monthEnd(2), text(month, R.id.expName));
        assertEquals("Amount : ₹ 2100", text(month, R.id.expLimit));
        assertEquals("Count : 2", text(month, R.id.expConsumed));
        tap(month);
        Intent next = Host.run(2);
        // The details screen takes its month only from the "monthdate" extra.
        assertEquals(monthEnd(2), next.getStringExtra("monthdate"));

        FixedExpenseMonthEndDatesDetails details = Host.launch(FixedExpenseMonthEndDatesDetails.class, next);
        assertEquals("Pending expense for " + monthEnd(2), ((TextView) details.findViewById(R.id.tvtoolbardetails)).getText().toString());
        RecyclerView lines = details.findViewById(R.id.rvleavereq);
        await("the lines", () -> count(lines) == 2);
        // Row 1 is the lodging line; its 1400 is part of the month's 2100 total shown above.
        assertEquals("Lodging", text(row(lines, 1), R.id.expName));
        assertEquals("Consumed : ₹ 1400", text(row(lines, 1), R.id.expConsumed));
        assertEquals(day(2), text(row(lines, 1), R.id.tvdescr));
        confirm(details);
        // After "Submit Successfully" the screen returns to the month list, which now shows
        // llnodata because the month is no longer pending.
        await("the reply", () -> "Submit Successfully".equals(Host.toast()));
        next = Host.run(2);
        assertEquals(FixedExpenseMonthEndDates.class.getName(), next.getComponent().getClassName());
        FixedExpenseMonthEndDates after = Host.launch(FixedExpenseMonthEndDates.class, next);
        await("no months", () -> after.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE);
        signIn(MANAGER_ID, "Asha Patil");
        // The manager's reply is compared as an exact string, so field order, the empty IMAGEPATH
        // and the amount given as text all matter.
        assertEquals("[{\"EMPID\":\"102\",\"EMPNAME\":\"Ravi Kumar\",\"IMAGEPATH\":\"\",\"AMOUNT\":\"2100\"}]",
                web.FunGetFixedExpenseEmployee(COMPANY_ID, MANAGER_ID));
    }

    @Test
    public void aMonthAlreadySentIsNotSentAgain() {
        ravisOutstationDay(day(2), false);
        FixedExpenseMonthEndDatesDetails details = Host.launch(FixedExpenseMonthEndDatesDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), FixedExpenseMonthEndDatesDetails.class)
                        .putExtra("monthdate", monthEnd(2)));
        await("the lines", () -> count(details.findViewById(R.id.rvleavereq)) == 2);
        // The month is confirmed directly on the service first, so the screen's own confirmation
        // is refused.
        assertEquals("True", web.FunConfirmFixedExpenseMonthDetail(COMPANY_ID, RAVI_ID, monthEnd(2)));
        confirm(details);
        await("the reply", () -> "Expense not added,Please check once again".equals(Host.toast()));

        // The toast is cleared so the next wait cannot be met by the first refusal; with the
        // server stopped the call fails outright and the screen shows the same message.
        ShadowToast.reset();
        server.stop();
        confirm(details);
        await("the reply", () -> "Expense not added,Please check once again".equals(Host.toast()));
    }
}
