/*
 * Exercises the loan screens. As MEENA_ID the list starts empty, the add sheet refuses a missing
 * amount and then a missing purpose, and a complete request appears as one pending row whose tap
 * opens nothing. As RAVI_ID, whose loan the service already holds as sanctioned, the row shows the
 * sanctioned and balance amounts and opens LoanLedger, whose header and three instalment rows are
 * checked. Row, count and text helpers and the SHOWN date format come from TourListTest.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.TourListTest.SHOWN;
import static com.Ralviro.HRMS.Activity.TourListTest.count;
import static com.Ralviro.HRMS.Activity.TourListTest.row;
import static com.Ralviro.HRMS.Activity.TourListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Loans (LoanRequest, LoanLedger): asking a loan, my loans, and an approved loan's ledger. */
@RunWith(RobolectricTestRunner.class)
public class LoanRequestTest extends StandInTest {

    @Test
    public void askALoanThenOpenTheLedgerOfAnApprovedOne() {
        signIn(MEENA_ID, "Meena Shah");
        LoanRequest screen = Host.launch(LoanRequest.class, null);
        // An employee without loans gets the llnodata view rather than rows.
        assertTrue(Host.waitFor(5, () -> screen.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE));
        screen.findViewById(R.id.fab_add).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The amount is checked before the purpose, so each incomplete tap yields exactly one
        // toast naming the first missing field.
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertEquals("Enter Amount", Host.toast());
        ((TextView) sheet.findViewById(R.id.etloanamount)).setText("20000");
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertEquals("Add purpose", Host.toast());
        ((TextView) sheet.findViewById(R.id.taskDescription)).setText("Medical");
        ((TextView) sheet.findViewById(R.id.etRemark)).setText("Surgery in May");
        sheet.findViewById(R.id.btnAddTask).performClick();
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);
        // The new request is reloaded from the service, so the wait is on the row count rather
        // than on the toast.
        assertTrue(Host.waitFor(5, () -> count(rv) == 1));
        assertEquals("Loan request submitted successfully", Host.toast());
        View loan = row(rv, 0);
        assertEquals("Medical", text(loan, R.id.tvPurpose));
        // List rows put two spaces after the rupee sign, unlike the ledger header, and the strings
        // are compared exactly.
        assertEquals("Request : ₹  20000", text(loan, R.id.tvloanamount));
        assertEquals("Pending", text(loan, R.id.tvstatus));
        assertEquals("Log Date : " + LocalDate.now().format(SHOWN), text(loan, R.id.tvdate));
        assertEquals("Remark : Surgery in May", text(loan, R.id.tvRemark));
        loan.performClick();
        // A pending loan has no ledger, so its tap starts no screen and Host.run returns null.
        assertNull(Host.run(1));

        // Ravi's loan was sanctioned: it opens its ledger.
        signIn(RAVI_ID, "Ravi Kumar");
        LoanRequest ravi = Host.launch(LoanRequest.class, null);
        RecyclerView rvRavi = ravi.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> count(rvRavi) == 1));
        assertTrue(Host.secondKeepsFirstRows(LoanRequest.class, null, rvRavi, R.id.rvleavereq));
        View sanctioned = row(rvRavi, 0);
        assertEquals("Approve", text(sanctioned, R.id.tvstatus));
        // The balance follows from the ledger below: 30000 sanctioned − 15000 paid = 15000.
        assertEquals("Sanctioned : ₹  30000   Balance : ₹  15000", text(sanctioned, R.id.tvapproveamount));
        sanctioned.performClick();
        LoanLedger ledger = Host.launch(LoanLedger.class, Host.run(2));
        assertEquals("Sanctioned : ₹ 30000", text(ledger.getWindow().getDecorView(), R.id.tvapproveamount));
        assertEquals(" : ₹ 30000", text(ledger.getWindow().getDecorView(), R.id.tvloanamount));
        assertEquals(" : ₹ 15000", text(ledger.getWindow().getDecorView(), R.id.tvpaid));
        assertEquals("Balance : ₹ 15000", text(ledger.getWindow().getDecorView(), R.id.tvbalance));
        assertEquals("Two wheeler purchase", text(ledger.getWindow().getDecorView(), R.id.tvpurpose));
        RecyclerView rvLedger = ledger.findViewById(R.id.rvleavereq);
        // Three instalments of 5000 add up to the 15000 paid in the header; the last row is the
        // one dated a month before today.
        assertTrue(Host.waitFor(5, () -> count(rvLedger) == 3));
        View last = row(rvLedger, 2);
        // Ledger rows reuse ids: tvAmount holds the date, tvstatus the paid sum and tvdate the
        // EMI.
        assertEquals(LocalDate.now().minusMonths(1).format(SHOWN), text(last, R.id.tvAmount));
        assertEquals("Paid : ₹  5000", text(last, R.id.tvstatus));
        assertEquals("EMI : ₹  5000", text(last, R.id.tvdate));
    }
}
