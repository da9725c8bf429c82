/*
 * Covers the senior's approval of kilometre expenses. ravisTrips logs and closes two trips through
 * the web connection. openFromTheDashboard opens the approval list from the manager's dashboard.
 * decide taps a row and answers the approval dialog. The first test approves one trip and denies
 * the other, then reads the employee's lines for that date. The second test changes a trip on the
 * service first and shows that the stale row is then refused.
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

import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Kilometre expense approval by the senior, and what the employee then sees. */
@RunWith(RobolectricTestRunner.class)
public class KilometerExpenseApprovalTest extends ExpenseSteps {

    /** Ravi's two closed trips of yesterday, as KilometerExpenseSubmit logs them: 1000-1050 and 2000-2030 km. */
    private void ravisTrips() {
        signIn(RAVI_ID, "Ravi Kumar");
        // The close calls below refer to the trips as "1" and "2". This relies on the two start
        // calls running first and in this order.
        assertEquals("True", web.FunSetKMExpense(COMPANY_ID, RAVI_ID, day(1), "5", "1000"));
        assertEquals("True", web.FunSetKMExpense(COMPANY_ID, RAVI_ID, day(1), "6", "2000"));
        assertEquals("True", web.FunSetKMExpenseClose(COMPANY_ID, RAVI_ID, "1", "1050"));
        // Each trip is closed with its closing reading: 1050 − 1000 = 50 km and 2030 − 2000 = 30
        // km.
        assertEquals("True", web.FunSetKMExpenseClose(COMPANY_ID, RAVI_ID, "2", "2030"));
    }

    private KilometerExpenseApproval openFromTheDashboard() throws Exception {
        NewDashBoard dash = openDashboard(MANAGER_ID, "Asha Patil");
        // Both closed trips are still pending, so the dashboard counts 2.
        assertEquals("KM Expenses ( 2 )", ((TextView) dash.findViewById(R.id.tvkmexpense)).getText().toString());
        dash.findViewById(R.id.llKMExpense).performClick();
        // Host.run(2) returns the intent that the dashboard click started, and that intent
        // launches the approval screen.
        KilometerExpenseApproval approval = Host.launch(KilometerExpenseApproval.class, Host.run(2));
        // The approval dialog tests index rows by position, so they need both rows loaded first.
        await("the trips", () -> count(approval.findViewById(R.id.rvleavereq)) == 2);
        return approval;
    }

    /** Taps trip i and answers Approve or Deny. */
    private static void decide(KilometerExpenseApproval approval, int i, int iButton) {
        tap(row(approval.findViewById(R.id.rvleavereq), i));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // A message check guards against answering some other dialog that happens to be the latest
        // one.
        assertEquals("Please select the option for an KM Expense Approval.", shadowOf(ask).getMessage().toString());
        ask.getButton(iButton).performClick();
    }

    @Test
    public void theSeniorApprovesOneTripAndDeniesTheOtherAndRaviSeesBoth() throws Exception {
        ravisTrips();
        KilometerExpenseApproval approval = openFromTheDashboard();
        View trip = row(approval.findViewById(R.id.rvleavereq), 0);
        assertEquals("Ravi Kumar", text(trip, R.id.tvempname));
        assertEquals("Two Wheeler", text(trip, R.id.tvPurpose));
        assertEquals("Amount : ₹  250", text(trip, R.id.tvloanamount));
        assertEquals(day(1) + " - " + day(0), text(trip, R.id.tvdate));
        // 1050 − 1000 gives the total of 50 km shown for the first trip.
        assertEquals("KM : 1000 - 1050   Total KM : 50", text(trip, R.id.tvRemark));

        decide(approval, 0, DialogInterface.BUTTON_POSITIVE);
        // After the approval, the list reloads from the service and only the undecided trip is
        // left.
        await("the reload", () -> count(approval.findViewById(R.id.rvleavereq)) == 1);
        decide(approval, 0, DialogInterface.BUTTON_NEGATIVE);
        // Once the last trip is decided, the empty-list view is shown instead of rows.
        await("no trips", () -> approval.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE);

        signIn(RAVI_ID, "Ravi Kumar");
        // The static date is shared state outside the intent. It is set before launch so that it
        // is in place while the details screen is created.
        DbConnection.strselectdate = day(1);
        KilometerExpenseDatewiseDetails details = Host.launch(KilometerExpenseDatewiseDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), KilometerExpenseDatewiseDetails.class)
                        .putExtra("arrayListDateSelect", day(1)));
        RecyclerView lines = details.findViewById(R.id.rvleavereq);
        await("the lines", () -> count(lines) == 2);
        assertEquals("Approved", text(row(lines, 0), R.id.expConsumed));
        assertEquals("Denied", text(row(lines, 1), R.id.expConsumed));
        // 80 is the two trips' 50 and 30 km added together.
        assertEquals("Total KM : 80", text(row(lines, 1), R.id.tvtotalkm));
        assertEquals("Amount : ₹ 300", text(row(lines, 1), R.id.tvtamount));
    }

    @Test
    public void aTripDecidedMeanwhileIsNotDecidedAgain() throws Exception {
        ravisTrips();
        KilometerExpenseApproval approval = openFromTheDashboard();
        // The manager approves trip "1" directly through the service. The screen still shows its
        // earlier list, so its row 0 is now out of date.
        assertEquals("True", web.FunSetKMExpenseApproval(COMPANY_ID, MANAGER_ID, "1", "True"));
        decide(approval, 0, DialogInterface.BUTTON_NEGATIVE);
        // Denying the trip that was already decided fails on the service, and the screen shows the
        // retry toast.
        await("the reply", () -> "Could not update KM expense. Try again later".equals(Host.toast()));
        // The failed update does not reload the list, so both rows stay.
        assertEquals(2, count(approval.findViewById(R.id.rvleavereq)));
    }
}
