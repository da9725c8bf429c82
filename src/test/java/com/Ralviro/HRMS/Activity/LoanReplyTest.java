/*
 * Checks loan approval by the senior. Two loans are requested for two juniors through the web
 * connection, and the dashboard's LOAN count is checked. LoanReply then approves the first row and
 * denies the one left. The service must record the denial and clear the count. The first
 * requester's LoanRequest screen then shows the approved amount. count, row, text and press come
 * from TourListTest.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.TourListTest.count;
import static com.Ralviro.HRMS.Activity.TourListTest.press;
import static com.Ralviro.HRMS.Activity.TourListTest.row;
import static com.Ralviro.HRMS.Activity.TourListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Loan approval (LoanReply): the senior approves one pending loan and denies another; the requesters see it. */
@RunWith(RobolectricTestRunner.class)
public class LoanReplyTest extends StandInTest {

    @Test
    public void approveOneDenyTheOtherAndTheRequestersSeeIt() throws Exception {
        signIn(MANAGER_ID, "Asha Patil");
        ClsWebConnection web = new ClsWebConnection();
        // The second request has an empty remark. Only the first request's remark is checked on
        // the screen.
        web.FunSetRequestLoan(COMPANY_ID, MEENA_ID, "20000", "Medical", "Surgery in May");
        web.FunSetRequestLoan(COMPANY_ID, KIRAN_ID, "8000", "Laptop", "");
        // Both requests are pending, so the manager's dashboard counts LOAN as "2".
        assertEquals("2", new JSONArray(web.FunGetDashboardCount(COMPANY_ID, MANAGER_ID)).getJSONObject(0).getString("LOAN"));
        LoanReply screen = Host.launch(LoanReply.class, null);
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> count(rv) == 2));
        // Row 0 is expected to be the first requested loan, from MEENA_ID, going by the assertions
        // that follow.
        View meena = row(rv, 0);
        assertEquals("Meena Shah", text(meena, R.id.tvempname));
        assertEquals("Medical", text(meena, R.id.tvPurpose));
        assertEquals("Request : ₹  20000", text(meena, R.id.tvloanamount));
        assertEquals("Remark : Surgery in May", text(meena, R.id.tvRemark));

        meena.findViewById(R.id.lyt_parent).performClick();
        // The positive button approves the loan, and the list then reloads from the service with
        // one row fewer.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.waitFor(5, () -> count(rv) == 1));
        row(rv, 0).findViewById(R.id.lyt_parent).performClick();
        // The negative button denies the remaining loan. The service then reports its STATUS as
        // "Deny".
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Host.waitFor(5, () -> screen.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE));
        assertEquals("Deny", new JSONArray(web.FunGetRequestLoan(COMPANY_ID, KIRAN_ID)).getJSONObject(0).getString("STATUS"));
        // Neither loan is pending any more, so the count drops from 2 to 0.
        assertEquals("0", new JSONArray(web.FunGetDashboardCount(COMPANY_ID, MANAGER_ID)).getJSONObject(0).getString("LOAN"));

        signIn(MEENA_ID, "Meena Shah");
        LoanRequest mine = Host.launch(LoanRequest.class, null);
        RecyclerView rvMine = mine.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> count(rvMine) == 1));
        assertEquals("Approve", text(row(rvMine, 0), R.id.tvstatus));
        // The sanctioned amount equals the 20000 requested, and the balance is still the full
        // 20000.
        assertEquals("Sanctioned : ₹  20000   Balance : ₹  20000", text(row(rvMine, 0), R.id.tvapproveamount));
    }
}
