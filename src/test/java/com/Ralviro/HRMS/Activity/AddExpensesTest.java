/*
 * Exercises expense entry through the helpers ExpenseSteps supplies. A daily claim is filed on the
 * second head with a photo bill, then read back on the Daily grid and in that day's claim list.
 * Empty, zero and over-limit amounts are refused without anything being stored. Three monthly
 * claims given different senior decisions come back as three tiles, each checked for its tint.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Fragment.DailyExpense;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Daily / monthly expense: entry (AddExpenses), the Daily grid (DailyExpense, ExpenseDateSelect), the day's claims. */
@RunWith(RobolectricTestRunner.class)
public class AddExpensesTest extends ExpenseSteps {

    /** From the Daily tab's "Daily" button, AddExpenses with its heads loaded. */
    private AddExpenses openAddDaily() {
        // The Daily page shows its no-data panel before any claim exists, so waiting for it means
        // the first load is done before the add buttons are pressed.
        ExpenseTab tab = Host.launch(ExpenseTab.class, null);
        View daily = page(tab, DailyExpense.class);
        await("the grid", () -> daily.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE);
        // Both buttons are pressed in turn. The Intent that Host.run(2) returns must target
        // AddExpenses, and it is then launched by hand with its extras.
        daily.findViewById(R.id.fab_add).performClick();
        daily.findViewById(R.id.fab_daily).performClick();
        Intent next = Host.run(2);
        assertEquals(AddExpenses.class.getName(), next.getComponent().getClassName());
        AddExpenses add = Host.launch(AddExpenses.class, next);
        Spinner heads = add.findViewById(R.id.spinner_project);
        // The heads spinner fills after launch. The tests rely on the order of its two entries:
        // index 0 has a 300 limit with an optional bill, and index 1 has a 500 limit with a
        // mandatory one.
        await("the heads", () -> heads.getAdapter() != null && heads.getAdapter().getCount() == 2);
        return add;
    }

    private static String label(AddExpenses add, int id) {
        return ((TextView) add.findViewById(id)).getText().toString();
    }

    @Test
    public void aDailyExpenseWithItsBillShowsInTheGridAndItsDay() throws Exception {
        signIn(RAVI_ID, "Ravi Kumar");
        AddExpenses add = openAddDaily();
        assertEquals("Add Daily Expense", label(add, R.id.tvtoolbardetails));
        assertEquals(day(0), label(add, R.id.tvdate));
        ((Spinner) add.findViewById(R.id.spinner_project)).setSelection(1);
        // The second head, selected at index 1 just above, must show a 500 limit and a mandatory
        // bill.
        await("the head's limit", () -> label(add, R.id.tvexpenseslimit).equals("Limit : ₹ 500"));
        assertEquals("Attachement is Mandatory", label(add, R.id.attachment));
        ((EditText) add.findViewById(R.id.edamount)).setText("450");
        ((EditText) add.findViewById(R.id.taskDescription)).setText("Auto to client");
        // 450 is within the 500 limit, so the only reason left for refusal is the missing bill.
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Attach image", Host.toast());

        add.findViewById(R.id.ivAttach).performClick();
        // The attach dialog's positive button leads into takePhoto, after which the label confirms
        // that the image was taken up.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        takePhoto(add);
        assertEquals("Image Attached", label(add, R.id.attachment));
        add.findViewById(R.id.btnSubmit).performClick();
        await("the reply", () -> "Expense added successfully".equals(Host.toast()));
        Intent next = Host.run(2);
        assertEquals(ExpenseTab.class.getName(), next.getComponent().getClassName());

        View daily = page(Host.launch(ExpenseTab.class, next), DailyExpense.class);
        RecyclerView grid = daily.findViewById(R.id.recyclerView);
        await("the grid", () -> count(grid) == 1);
        View tile = row(grid, 0);
        // The tile shows a leading space followed by the first two characters of day(0). The amber
        // tint is the one this pending claim gets.
        assertEquals(" " + day(0).substring(0, 2), text(tile, R.id.tvday));
        assertEquals("Total count 1", text(tile, R.id.tvcount));
        assertEquals(color(R.color.amber_500), tint(tile.findViewById(R.id.tvmonth)));
        tile.performClick();
        next = Host.run(2);
        // Tapping the tile passes its date under the extra "arrayListDateSelect", and
        // ViewExpenseDetails is launched with that Intent to list the day's claims.
        assertEquals(day(0), next.getStringExtra("arrayListDateSelect"));

        ViewExpenseDetails details = Host.launch(ViewExpenseDetails.class, next);
        RecyclerView claims = details.findViewById(R.id.rvleavereq);
        await("the claims", () -> count(claims) == 1);
        View claim = row(claims, 0);
        assertEquals("Local Conveyance", text(claim, R.id.expName));
        assertEquals("Limit : 500", text(claim, R.id.expLimit));
        assertEquals("Consumed : 450", text(claim, R.id.expConsumed));
        assertEquals("Pending", text(claim, R.id.expStatus));
        assertEquals(View.VISIBLE, claim.findViewById(R.id.ivExpense).getVisibility());
        // The rejection remark stays hidden because this claim is still Pending.
        assertEquals(View.GONE, claim.findViewById(R.id.tvrejremark).getVisibility());
    }

    @Test
    public void anEmptyZeroOrOverLimitAmountIsRefused() {
        signIn(RAVI_ID, "Ravi Kumar");
        AddExpenses add = openAddDaily();
        // the first head, Food: limit 300, bill optional
        await("the head's limit", () -> label(add, R.id.tvexpenseslimit).equals("Limit : ₹ 300"));
        assertEquals("Attachement is Optional", label(add, R.id.attachment));
        EditText amount = add.findViewById(R.id.edamount);
        // An empty field and "0" both trip the same check and the same toast.
        for (String strAmount : new String[]{"", "0"}) {
            amount.setText(strAmount);
            add.findViewById(R.id.btnSubmit).performClick();
            assertEquals("Enter Amount", Host.toast());
        }
        // 301 is one over the first head's 300 limit, so the refusal comes as a dialog rather than
        // a toast.
        amount.setText("301");
        add.findViewById(R.id.btnSubmit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Expense Amount", shadowOf(dialog).getTitle().toString());
        assertEquals("Enter amount should not be greater than limit.", shadowOf(dialog).getMessage().toString());
        Host.run(1);
        // An empty JSON array from the list call shows that no refused attempt reached the
        // service.
        assertEquals("[]", web.FunGetExpenseLeadList1(COMPANY_ID, RAVI_ID));
    }

    @Test
    public void theGridColoursEachDateByItsClaims() throws Exception {
        signIn(RAVI_ID, "Ravi Kumar");
        // approved, denied and pending claims on three dates
        for (int i = 1; i <= 3; i++) {
            // Each call files a 700 claim for day(i), with i from 1 to 3, and must answer "True".
            assertEquals("True", web.FunSetExpenseLead(COMPANY_ID, RAVI_ID, "MONTHLY", "4", day(i), "700", "", ""));
        }
        web.FunSetSeniorExpenseApproval(COMPANY_ID, 101, 1, true, "");
        web.FunSetSeniorExpenseApproval(COMPANY_ID, 101, 2, false, "No bill");
        ExpenseDateSelect select = Host.launch(ExpenseDateSelect.class, null);
        RecyclerView grid = select.findViewById(R.id.recyclerView);
        // Three dates give three tiles. The tints are then checked by position, so both the grid's
        // order and the colour for each decision are under test.
        await("the grid", () -> count(grid) == 3);
        // latest first
        assertEquals(color(R.color.colorPrimaryDark), tint(row(grid, 0).findViewById(R.id.tvmonth)));
        assertEquals(color(R.color.pink_700), tint(row(grid, 1).findViewById(R.id.tvmonth)));
        assertEquals(color(R.color.amber_500), tint(row(grid, 2).findViewById(R.id.tvmonth)));
        // With claims present, the no-data panel must not be visible.
        assertTrue(select.findViewById(R.id.llnodata).getVisibility() != View.VISIBLE);
    }
}
