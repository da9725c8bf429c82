/*
 * Follows two advance requests through the senior's approval list. The manager's dashboard count
 * rises to two. The first request is approved and the second denied from the same list until its
 * no-data panel shows, and the count drops back to zero. Finally, the first requester's own list
 * shows the approval with today's action date.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.TourListTest.SHOWN;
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

import java.time.LocalDate;

/** Advance approval (AdvancePayApprove): the senior approves one advance and denies another; the requesters see it. */
@RunWith(RobolectricTestRunner.class)
public class AdvancePayApproveTest extends StandInTest {

    @Test
    public void approveOneDenyTheOtherAndTheRequestersSeeIt() throws Exception {
        ClsWebConnection web = new ClsWebConnection();
        signIn(RAVI_ID, "Ravi Kumar");
        // Each requester files for their own id, one for 3000 and one for 1500.
        web.FunSetAdvanceRequestLoan(COMPANY_ID, RAVI_ID, RAVI_ID, "3000", "Hotel deposit");
        web.FunSetAdvanceRequestLoan(COMPANY_ID, MEENA_ID, MEENA_ID, "1500", "Travel");

        signIn(MANAGER_ID, "Asha Patil");
        assertEquals("2", new JSONArray(web.FunGetDashboardCount(COMPANY_ID, MANAGER_ID)).getJSONObject(0).getString("EXPADV"));
        AdvancePayApprove screen = Host.launch(AdvancePayApprove.class, null);
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);
        // Both requests must be listed, and row 0 is expected to be the 3000 request.
        assertTrue(Host.waitFor(5, () -> count(rv) == 2));
        View ravi = row(rv, 0);
        assertEquals("Ravi Kumar", text(ravi, R.id.tvempname));
        assertEquals("Hotel deposit", text(ravi, R.id.tvPurpose));
        assertEquals("Amount : ₹ 3000", text(ravi, R.id.tvdate));
        // The date is formatted with TourListTest's SHOWN pattern, and today's date is expected
        // because the request was filed during the test.
        assertEquals("Date : " + LocalDate.now().format(SHOWN), text(ravi, R.id.tvloanamount));

        ravi.findViewById(R.id.lyt_parent).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Approving removes the row, so waiting for one remaining row confirms that the list
        // reloaded after the toast.
        assertTrue(Host.waitFor(5, () -> "Approve successfully".equals(Host.toast()) && count(rv) == 1));
        // After the reload, the only row left is the 1500 request, which the negative button
        // denies.
        row(rv, 0).findViewById(R.id.lyt_parent).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Host.waitFor(5, () -> "Deny successfully".equals(Host.toast())
                && screen.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE));
        // The service records the denial as the status text "Deny" for MEENA_ID, and the pending
        // count returns to "0".
        assertEquals("Deny", new JSONArray(web.FunGetAdvanceRequestLoan(COMPANY_ID, MEENA_ID)).getJSONObject(0).getString("STATUS"));
        assertEquals("0", new JSONArray(web.FunGetDashboardCount(COMPANY_ID, MANAGER_ID)).getJSONObject(0).getString("EXPADV"));

        signIn(RAVI_ID, "Ravi Kumar");
        AdvancePayment mine = Host.launch(AdvancePayment.class, null);
        RecyclerView rvMine = mine.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> count(rvMine) == 1));
        // The requester's own list shows the status text "Approve" and today's date as the action
        // date.
        assertEquals("Approve", text(row(rvMine, 0), R.id.tvstatus));
        assertEquals("Action Date : " + LocalDate.now().format(SHOWN), text(row(rvMine, 0), R.id.tvapproveamount));
    }
}
