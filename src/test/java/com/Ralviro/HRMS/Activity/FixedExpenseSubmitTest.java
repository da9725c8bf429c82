/*
 * Drives fixed expense entry from start to finish. It signs in as the employee, opens the fixed
 * expense page of ExpenseTab, and follows the intent that page starts into FixedExpenseSubmit.
 * There it checks the mode title, a date field set to yesterday and two head rows. It then pushes
 * amounts through one entry sheet until one is saved with a photo. Last, it reads the service's
 * month summary before and after Next. Helpers such as signIn, page, await, row, text, takePhoto
 * and web are inherited through ExpenseSteps.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Fixed expense entry: the heads of a mode for a date, each amount with its bill, then Next submits the day. */
@RunWith(RobolectricTestRunner.class)
public class FixedExpenseSubmitTest extends ExpenseSteps {

    /** Saves the amount typed into the entry sheet. */
    private static void save(Dialog sheet, String strAmount) {
        ((EditText) sheet.findViewById(R.id.etremark)).setText(strAmount);
        // The helper is called many times on the same sheet object. Each call overwrites the
        // amount field before clicking, so a rejected value never stays behind for the next try.
        sheet.findViewById(R.id.btnreject).performClick();
    }

    @Test
    public void outstationHeadsAreEnteredWithTheirBillsAndTheDayIsSubmitted() throws Exception {
        signIn(RAVI_ID, "Ravi Kumar");
        View fixed = page(Host.launch(ExpenseTab.class, null), FixedExpense.class);
        // Two taps in a row. The second one is expected to start a screen, and the assertion below
        // checks that the started screen is FixedExpenseSubmit.
        fixed.findViewById(R.id.fab_add).performClick();
        fixed.findViewById(R.id.fab_mic).performClick();
        Intent next = Host.run(2);
        assertEquals(FixedExpenseSubmit.class.getName(), next.getComponent().getClassName());

        FixedExpenseSubmit submit = Host.launch(FixedExpenseSubmit.class, next);
        assertEquals("Outstation Expenses", ((TextView) submit.findViewById(R.id.tvtoolbardetails)).getText().toString());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // The pattern is d/M/yyyy, with no zero padding. For example, the 5th of March is written
        // 5/3, not 05/03.
        assertEquals(new SimpleDateFormat("d/M/yyyy").format(yesterday.getTime()),
                ((TextView) submit.findViewById(R.id.edexdate)).getText().toString());
        RecyclerView heads = submit.findViewById(R.id.rvTerms);
        // The heads arrive after the service answers, so the row count is polled rather than read
        // at once.
        await("the heads", () -> count(heads) == 2);
        View allowance = row(heads, 0);
        assertEquals("Daily Allowance", text(allowance, R.id.tvexpensename));
        // This 800 limit is the bound that the 801 case below is checked against.
        assertEquals("Limit : ₹ 800", text(allowance, R.id.tvamount));
        assertEquals(View.GONE, allowance.findViewById(R.id.tvconsumeamount).getVisibility());

        allowance.findViewById(R.id.linear).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // ".", the empty string and "0" each get the same "Enter Amount" toast. A value that
        // cannot be read as a number and a zero amount are treated alike.
        save(sheet, ".");
        assertEquals("Enter Amount", Host.toast());
        save(sheet, "");
        assertEquals("Enter Amount", Host.toast());
        save(sheet, "0");
        assertEquals("Enter Amount", Host.toast());
        // 801 is one above the 800 limit. It is refused with an alert dialog rather than a toast.
        save(sheet, "801");
        AlertDialog overLimit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Expense Amount", shadowOf(overLimit).getTitle().toString());
        assertEquals("Enter amount should not be greater than limit.", shadowOf(overLimit).getMessage().toString());
        // 700 is within the limit, but no bill is attached yet, so saving is still refused.
        save(sheet, "700");
        assertEquals("Please Attach image", Host.toast());
        sheet.findViewById(R.id.ivAttach).performClick();
        takePhoto(submit);
        assertEquals("Image Attached", ((TextView) sheet.findViewById(R.id.attachment)).getText().toString());
        // The same amount is saved again on the same sheet, now that the attachment label reads
        // "Image Attached".
        save(sheet, "700");
        await("the reply", () -> "Your expense log successfully".equals(Host.toast()));
        // The list reloads after the save. The consumed line only becomes visible once the new
        // data is bound.
        await("the reload", () -> row(heads, 0).findViewById(R.id.tvconsumeamount).getVisibility() == View.VISIBLE);
        assertEquals("Consumed : ₹ 700", text(row(heads, 0), R.id.tvconsumeamount));
        assertEquals(View.VISIBLE, row(heads, 0).findViewById(R.id.ivExpense).getVisibility());
        // The month summary is still empty here. Saving a head alone does not add the day to the
        // month; only Next does.
        assertEquals("[]", web.FunGetFixedExpenseMonth(COMPANY_ID, RAVI_ID));

        // Next submits the day: it then waits for the month end; a second Next has nothing left to submit
        ShadowToast.reset();
        // The toast queue is reset just above, so the await below can only match the toast that
        // this Next click produces.
        submit.findViewById(R.id.btnNext).performClick();
        await("the reply", () -> "Your expense log successfully".equals(Host.toast()));
        Calendar monthEnd = (Calendar) yesterday.clone();
        // This gives the last day of yesterday's month. For example, a yesterday in April gives
        // the 30th, and one in February gives the 28th or 29th.
        monthEnd.set(Calendar.DATE, monthEnd.getActualMaximum(Calendar.DATE));
        // The service writes dates as dd/MM/yyyy, unlike the screen's d/M/yyyy. The one saved head
        // gives AMOUNT 700 and COUNT 1.
        assertEquals("[{\"DATE\":\"" + new SimpleDateFormat("dd/MM/yyyy").format(monthEnd.getTime())
                + "\",\"AMOUNT\":\"700\",\"COUNT\":\"1\"}]", web.FunGetFixedExpenseMonth(COMPANY_ID, RAVI_ID));
        submit.findViewById(R.id.btnNext).performClick();
        // The reply must match exactly, including its trailing space. The day has already been
        // submitted, so nothing is left to add.
        await("the reply", () -> "Not added ".equals(Host.toast()));
    }
}
