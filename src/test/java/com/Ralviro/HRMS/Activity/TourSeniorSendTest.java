/*
 * Drives one tour from its expense lines to the senior's approval queue. An employee schedules a
 * two-day tour with two expense lines, confirms them on the date-wise screen and reaches
 * TourSeniorSend. There the first line is checked field by field and then deleted through its
 * confirm dialog. A first send, with the service address moved to a closed port, must end on the
 * dashboard with an error toast. After a fresh sign-in, a second send must reach ExpenseTab and
 * leave the tour hidden and waiting for the manager.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.TourDateWiseTest.spend;
import static com.Ralviro.HRMS.Activity.TourListTest.count;
import static com.Ralviro.HRMS.Activity.TourListTest.press;
import static com.Ralviro.HRMS.Activity.TourListTest.row;
import static com.Ralviro.HRMS.Activity.TourListTest.scheduleTour;
import static com.Ralviro.HRMS.Activity.TourListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** Sending a tour to the senior (TourSeniorSend): its lines, deleting one, sending it. */
@RunWith(RobolectricTestRunner.class)
public class TourSeniorSendTest extends StandInTest {

    @Test
    public void allLinesDeleteOneThenSendTheTour() throws Exception {
        signIn(RAVI_ID, "Ravi Kumar");
        String strTourId = scheduleTour("Goa expo", LocalDate.now(), LocalDate.now().plusDays(1));
        // The tour id goes into DbConnection's static field before any screen opens, since
        // TourDateWise below is launched with no intent of its own.
        DbConnection.strTourId = strTourId;
        // Two expense lines, 300 and 450; the 300 one is expected as the list's first row.
        spend(strTourId, 0, 2, "300", "");
        spend(strTourId, 1, 2, "450", "");

        TourDateWise dates = Host.launch(TourDateWise.class, null);
        Host.waitFor(5, () -> count(dates.findViewById(R.id.rvleavereq)) == 2);
        dates.findViewById(R.id.btnConfirm).performClick();
        // This is the intent the confirm click started, or null after two seconds; it is kept to
        // reopen the send screen for the retry.
        Intent send = Host.run(2);
        TourSeniorSend screen = Host.launch(TourSeniorSend.class, send);
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> count(rv) == 2));
        View first = row(rv, 0);
        assertEquals("Meals", text(first, R.id.tvexptype));
        assertEquals("Amount : ₹ 300", text(first, R.id.tvDate));
        assertEquals("Status : Pending", text(first, R.id.tvTime));
        assertEquals("Bill Number : B300", text(first, R.id.tvstatuss));

        // A tap on a row asks to delete it and the positive button confirms. The wait needs both
        // the toast and the shorter list, so the remaining row is read only after the reload.
        first.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.waitFor(5, () -> "Tour Expense deleted Successfully".equals(Host.toast()) && count(rv) == 1));
        assertEquals("Amount : ₹ 450", text(row(rv, 0), R.id.tvDate));

        // The service can't be reached: the screen says so and goes to the dashboard.
        new ClsWebConnection().FunSetVeriables("http://127.0.0.1:1/company/", SERVER_NAME, VENDOR_CODE, COMPANY_ID);
        // The send now goes to the unreachable address set just above.
        screen.findViewById(R.id.btnsendaprove).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(NewDashBoard.class.getName(), Host.run(5).getComponent().getClassName());
        assertEquals("Something went wrong while retrieving Employee list", Host.toast());

        // Signing in again comes before the retry, which reopens the screen from the intent kept
        // after the confirm step.
        signIn(RAVI_ID, "Ravi Kumar");
        screen = Host.launch(TourSeniorSend.class, send);
        screen.findViewById(R.id.btnsendaprove).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent next = Host.run(5);
        assertEquals(ExpenseTab.class.getName(), next.getComponent().getClassName());
        // These checks run on the service side: the tour's first date row is hidden, the manager
        // has exactly one tour awaiting approval, and the dashboard counts one tour expense.
        assertEquals("True", new JSONArray(new ClsWebConnection().FunGetTourDateMaster(COMPANY_ID, strTourId))
                .getJSONObject(0).getString("HIDE"));
        assertEquals(1, new JSONArray(new ClsWebConnection().FunGetTourMasterApproval(COMPANY_ID, MANAGER_ID)).length());
        assertEquals("1", new JSONArray(new ClsWebConnection().FunGetDashboardCount(COMPANY_ID, MANAGER_ID))
                .getJSONObject(0).getString("EXPTOUR"));
    }
}
