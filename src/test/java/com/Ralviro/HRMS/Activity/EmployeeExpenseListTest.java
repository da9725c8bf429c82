/*
 * Robolectric tests of the senior's daily-expense approval, from the dashboard counter to the
 * employee's own view of the decisions. ravisClaims files two claims for yesterday through the web
 * connection. openRavisClaims then walks Asha from the dashboard through the employee list to
 * Ravi's claim list, so both helpers must run in that order. choose taps a claim and answers the
 * options dialog, and whatsAppPrompt waits for the dialog that replaces it once the service
 * replies. The await, row, text, count, tap and day helpers come from ExpenseSteps.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Daily expense approval by the senior: who has claims, approve or deny each, the employee's view of it. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeExpenseListTest extends ExpenseSteps {

    /** Ravi's two daily claims of yesterday: Food 250 (with a bill), Local Conveyance 120. */
    private void ravisClaims() {
        signIn(RAVI_ID, "Ravi Kumar");
        // Per the comment above, type "1" is Food and "2" is Local Conveyance; only the first
        // claim carries bill data, and the second passes an empty string.
        assertEquals("True", web.FunSetExpenseLead(COMPANY_ID, RAVI_ID, "DAILY", "1", day(1), "250", "Lunch with dealer", "QUJD"));
        assertEquals("True", web.FunSetExpenseLead(COMPANY_ID, RAVI_ID, "DAILY", "2", day(1), "120", "Auto", ""));
    }

    /** Asha's list of Ravi's claims, opened as she would from the dashboard. */
    private EmployeeExpenseList openRavisClaims() throws Exception {
        NewDashBoard dash = openDashboard(MANAGER_ID, "Asha Patil");
        // The dashboard counter shows the two pending claims.
        assertEquals("Daily Expenses ( 2 )", ((TextView) dash.findViewById(R.id.tvdailyexpense)).getText().toString());
        dash.findViewById(R.id.llDailyExpense).performClick();
        Intent toEmployees = Host.run(2);
        ExpenseApprovalEmployeeList employees = Host.launch(ExpenseApprovalEmployeeList.class, toEmployees);
        RecyclerView rv = employees.findViewById(R.id.rvleavereq);
        // Ravi is the only employee with claims, so the list must settle at one row.
        await("the employees", () -> count(rv) == 1);
        assertTrue(Host.secondKeepsFirstRows(ExpenseApprovalEmployeeList.class, toEmployees, rv, R.id.rvleavereq));
        View ravi = row(rv, 0);
        assertEquals("Ravi Kumar", text(ravi, R.id.name));
        assertEquals("Count : 2", text(ravi, R.id.tvDate));
        // The total is the sum of the two claims: 250 + 120 = 370.
        assertEquals("Amount : ₹ 370", text(ravi, R.id.tvTime));
        ravi.performClick();
        Intent next = Host.run(2);
        // The EMPID extra tells the claim list whose claims to load.
        assertEquals(RAVI_ID, next.getStringExtra("EMPID"));
        EmployeeExpenseList claims = Host.launch(EmployeeExpenseList.class, next);
        await("the claims", () -> count(claims.findViewById(R.id.rvleavereq)) == 2);
        return claims;
    }

    /** Taps claim i and picks APPROVE or DENY; returns the options dialog. */
    private static AlertDialog choose(EmployeeExpenseList claims, int i, int iButton) {
        tap(row(claims.findViewById(R.id.rvleavereq), i));
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose one option", shadowOf(options).getMessage().toString());
        options.getButton(iButton).performClick();
        // Idling the main looper runs the work the button click posted, so the next dialog or
        // request has started before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
        return options;
    }

    /** The WhatsApp prompt, once the service has answered. */
    private static AlertDialog whatsAppPrompt(AlertDialog before) {
        // The prompt counts as shown once the latest alert dialog is no longer the options dialog.
        await("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Whatsapp", shadowOf(prompt).getTitle().toString());
        return prompt;
    }

    @Test
    public void theSeniorApprovesOneClaimAndDeniesTheOtherAndRaviSeesBoth() throws Exception {
        ravisClaims();
        EmployeeExpenseList claims = openRavisClaims();
        View food = row(claims.findViewById(R.id.rvleavereq), 0);
        assertEquals("Food", text(food, R.id.expName));
        assertEquals(day(1), text(food, R.id.expLimit));
        assertEquals("Rs. 250", text(food, R.id.expConsumed));
        assertEquals("Lunch with dealer", text(food, R.id.tvdesc));
        // The bill image view is visible only for the claim that was filed with bill data.
        assertEquals(View.VISIBLE, food.findViewById(R.id.ivExpense).getVisibility());

        // Approves the Food claim, then answers YES on the WhatsApp prompt.
        whatsAppPrompt(choose(claims, 0, DialogInterface.BUTTON_POSITIVE)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent whatsApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        Uri uri = whatsApp.getData();
        assertEquals("919800000102", uri.getQueryParameter("phone"));
        // The message names the employee, the expense type, the amount, the date and the approver.
        assertEquals("Dear Ravi Kumar, your Food expense of Rs 250 for " + day(1) + " is approved by Asha Patil.",
                uri.getQueryParameter("text"));
        // Once approved, a claim leaves the pending list.
        await("the reload", () -> count(claims.findViewById(R.id.rvleavereq)) == 1);

        AlertDialog options = choose(claims, 0, DialogInterface.BUTTON_NEGATIVE);
        // The remark sheet is reached through the remark field's root view, since the latest
        // dialog is the sheet itself.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.etRemark).getRootView();
        ((EditText) sheet.findViewById(R.id.etRemark)).setText("No bill attached");
        sheet.findViewById(R.id.btnAddTask).performClick();
        // Pressing NO on the prompt after a denial sends no message, but the list still reloads.
        whatsAppPrompt(options).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await("the empty list", () -> claims.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE);

        signIn(RAVI_ID, "Ravi Kumar");
        ViewExpenseDetails details = Host.launch(ViewExpenseDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewExpenseDetails.class).putExtra("arrayListDateSelect", day(1)));
        RecyclerView rv = details.findViewById(R.id.rvleavereq);
        await("Ravi's claims", () -> count(rv) == 2);
        // The approved claim hides its remark line, while the denied one shows the remark with its
        // "Rejection Remark : " prefix.
        assertEquals("Approved", text(row(rv, 0), R.id.expStatus));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tvrejremark).getVisibility());
        assertEquals("Denied", text(row(rv, 1), R.id.expStatus));
        assertEquals("Rejection Remark : No bill attached", text(row(rv, 1), R.id.tvrejremark));
    }

    @Test
    public void aDenialWithoutRemarkOrOfADecidedClaimChangesNothing() throws Exception {
        ravisClaims();
        EmployeeExpenseList claims = openRavisClaims();
        choose(claims, 1, DialogInterface.BUTTON_NEGATIVE);
        // Submitting the denial with an empty remark must leave both claims pending.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAddTask).performClick();
        Host.run(1);
        // As with TRANSID elsewhere, the pieces minus one count the "LAID" records, so 2 means
        // neither claim was decided.
        assertEquals(2, web.FunGetEmployeeExpenseList(COMPANY_ID, RAVI_ID).split("LAID").length - 1);

        // decided meanwhile (elsewhere): the service answers "[]" and the screen stays as it is
        web.FunSetSeniorExpenseApproval(COMPANY_ID, 101, 1, true, "");
        // The claim is already decided, so approving it changes neither the list nor starts
        // WhatsApp.
        choose(claims, 0, DialogInterface.BUTTON_POSITIVE);
        Host.run(1);
        assertEquals(2, count(claims.findViewById(R.id.rvleavereq)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        server.stop();
        choose(claims, 1, DialogInterface.BUTTON_POSITIVE);
        // With the server stopped, an approval ends in the administrator error toast.
        await("the reply", () -> "Something went wrong,Contact Administrator".equals(Host.toast()));
    }
}
