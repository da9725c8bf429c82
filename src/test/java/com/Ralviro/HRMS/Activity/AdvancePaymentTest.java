/*
 * Drives the advance payment screen under Robolectric while signed in as the manager. It checks
 * the empty list, then two requests made through the add sheet: one for another employee and one
 * for the manager. It then cancels the manager's own pending request. The ask helper fills and
 * submits the sheet, and the count, row and text helpers shared from TourListTest read the list. A
 * direct ClsWebConnection call confirms that the request made for MEENA_ID reached the service
 * under her id.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.TourListTest.SHOWN;
import static com.Ralviro.HRMS.Activity.TourListTest.count;
import static com.Ralviro.HRMS.Activity.TourListTest.press;
import static com.Ralviro.HRMS.Activity.TourListTest.row;
import static com.Ralviro.HRMS.Activity.TourListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Advance payments (AdvancePayment): asked for oneself or a junior, listed with their status, a pending one cancelled. */
@RunWith(RobolectricTestRunner.class)
public class AdvancePaymentTest extends StandInTest {

    /** Asks an advance through the sheet for the employee at index iEmp of its list. */
    private static void ask(AdvancePayment screen, int iEmp, String strAmount, String strPurpose) {
        screen.findViewById(R.id.fab_add).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Spinner spinner = sheet.findViewById(R.id.spinneremployee);
        // The sheet fills its employee spinner after it opens, so the helper waits for all four
        // entries before choosing one; the test passes index 2 for MEENA_ID and index 0 for the
        // signed-in user.
        assertTrue(Host.waitFor(5, () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4));
        spinner.setSelection(iEmp);
        // The looper is idled after setSelection, and the listener is then called by hand with
        // iEmp, so the sheet's handler has seen the choice before the amount and purpose are
        // typed.
        shadowOf(Looper.getMainLooper()).idle();
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), iEmp, iEmp);
        ((TextView) sheet.findViewById(R.id.etloanamount)).setText(strAmount);
        ((TextView) sheet.findViewById(R.id.taskDescription)).setText(strPurpose);
        sheet.findViewById(R.id.btnAddTask).performClick();
    }

    @Test
    public void askForAJuniorAndForMyselfThenCancelAPendingOne() throws Exception {
        signIn(MANAGER_ID, "Asha Patil");
        AdvancePayment screen = Host.launch(AdvancePayment.class, null);
        // The no-data layout becomes visible once the first load finds nothing, which marks the
        // load as finished before the sheet is used.
        assertTrue(Host.waitFor(5, () -> screen.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE));
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);

        ask(screen, 2, "5000", "Dealer visit for Meena");
        assertTrue(Host.waitFor(5, () -> count(rv) == 1));
        assertEquals("Advance Payment request submitted successfully", Host.toast());
        ask(screen, 0, "2000", "Conference fee");
        assertTrue(Host.waitFor(5, () -> count(rv) == 2));
        // Row 0 holds the latest request, the one asked for the signed-in user, so it is read as
        // mine.
        View mine = row(rv, 0);
        assertEquals("Conference fee", text(mine, R.id.tvPurpose));
        // The row's views are used crosswise: tvloanamount holds the log date, tvdate the amount,
        // and tvapproveamount the action date, which stays empty while the request is pending.
        assertEquals("Log Date : " + LocalDate.now().format(SHOWN), text(mine, R.id.tvloanamount));
        assertEquals("", text(mine, R.id.tvapproveamount));
        assertEquals("Pending", text(mine, R.id.tvstatus));
        assertEquals("Amount : ₹  2000", text(mine, R.id.tvdate));
        // Meena sees the advance asked for her.
        assertEquals("Dealer visit for Meena",
                new JSONArray(new ClsWebConnection().FunGetAdvanceRequestLoan(COMPANY_ID, MEENA_ID)).getJSONObject(0).getString("DESCRIPTION"));

        // Clicking a pending row asks for confirmation, and the positive button sends the cancel.
        mine.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.waitFor(5, () -> "Cancel successfully".equals(Host.toast())));
        // After the cancel, the list keeps both rows and the cancelled request stays at row 0, so
        // only its status changes.
        assertTrue(Host.waitFor(5, () -> count(rv) == 2 && "Cancel".equals(text(row(rv, 0), R.id.tvstatus))));
        // Once cancelled, tvapproveamount shows today's date in the SHOWN format as the action
        // date.
        assertEquals("Action Date : " + LocalDate.now().format(SHOWN), text(row(rv, 0), R.id.tvapproveamount));
        assertEquals("Pending", text(row(rv, 1), R.id.tvstatus));
    }
}
