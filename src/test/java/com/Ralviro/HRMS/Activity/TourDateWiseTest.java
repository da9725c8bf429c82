/*
 * Tests the per-date view of a tour. A tour is scheduled and its expenses are posted directly
 * through ClsWebConnection, and then TourDateWise is reached by tapping the tour in TourList. The
 * static helpers dateId and spend are also used by the approval tests; spend looks up the expense
 * head and the date id from the server's lists before posting. The first test checks each date's
 * row, the total, and that tapping a date stores the date's id and label in DbConnection before
 * TourDescription opens. The second test checks a zero total, and that a confirmed tour hides its
 * confirm button.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.TourListTest.SHOWN;
import static com.Ralviro.HRMS.Activity.TourListTest.count;
import static com.Ralviro.HRMS.Activity.TourListTest.row;
import static com.Ralviro.HRMS.Activity.TourListTest.scheduleTour;
import static com.Ralviro.HRMS.Activity.TourListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

/** A tour's dates (TourDateWise): what was spent each day, the total, and opening a day. */
@RunWith(RobolectricTestRunner.class)
public class TourDateWiseTest extends StandInTest {

    /** The tour's dates at the stand-in; the TRANSID of its i-th date. */
    static String dateId(String strTourId, int i) throws Exception {
        // Reads the date list again on each call. i is a 0-based position in the order the server
        // returns, and an i past the end throws from getJSONObject.
        return new JSONArray(new ClsWebConnection().FunGetTourDateMaster(COMPANY_ID, strTourId)).getJSONObject(i).getString("TRANSID");
    }

    /** Logs an expense at the stand-in for the signed-in employee, on the tour's i-th date, under the head at index iHead. */
    static void spend(String strTourId, int i, int iHead, String strAmount, String strPhoto) throws Exception {
        ClsWebConnection web = new ClsWebConnection();
        // Takes the TRANSID at position iHead in the signed-in user's expense heads, so which head
        // is used depends on the server's list order.
        String strHead = new JSONArray(web.FunGetExpenseMaster(COMPANY_ID, DbConnection.strUserID, "")).getJSONObject(iHead).getString("TRANSID");
        // The description is "Spent " plus the amount and the last field is "B" plus the amount.
        // For example, "100" gives "Spent 100" and "B100".
        web.FunSetTourTrans(COMPANY_ID, DbConnection.strUserID, strTourId, dateId(strTourId, i), strHead, strAmount, "Spent " + strAmount,
                strPhoto, "B" + strAmount);
    }

    private TourDateWise openFromList() {
        TourList list = Host.launch(TourList.class, null);
        RecyclerView rv = list.findViewById(R.id.rvleavereq);
        // Waits for the single scheduled tour, because row() needs a bound view holder at position
        // 0.
        Host.waitFor(5, () -> count(rv) == 1);
        row(rv, 0).performClick();
        Intent next = Host.run(2);
        // TourDateWise is launched with the intent the row click started, so it receives what
        // TourList put in it.
        return Host.launch(TourDateWise.class, next);
    }

    @Test
    public void eachDateWithWhatWasSpentAndTheTotalThenOpenADate() throws Exception {
        signIn(RAVI_ID, "Ravi Kumar");
        LocalDate from = LocalDate.now();
        String strTourId = scheduleTour("Goa expo", from, from.plusDays(2));
        // Day 0 gets 100 and day 1 gets 250.5 + 49.5 = 300, while day 2 gets nothing. These give
        // the row amounts and the total of 400 checked below.
        spend(strTourId, 0, 2, "100", "");
        spend(strTourId, 1, 2, "250.5", "");
        spend(strTourId, 1, 2, "49.5", "");

        TourDateWise screen = openFromList();
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);
        // Three rows, one for each date from the start date through the start date plus two,
        // inclusive.
        assertTrue(Host.waitFor(5, () -> count(rv) == 3));
        // A second TourDateWise must leave the first one's rows in place.
        assertTrue(Host.secondKeepsFirstRows(TourDateWise.class, null, rv, R.id.rvleavereq));
        assertEquals("Goa expo", ((TextView) screen.findViewById(R.id.tvtoolbardetails)).getText().toString());
        View second = row(rv, 1);
        assertEquals(from.plusDays(1).format(SHOWN), text(second, R.id.name));
        // Row amounts show no decimals ("₹ 300"), while the header total shows "400.0".
        assertEquals("Amount : ₹ 300", text(second, R.id.tvDate));
        assertEquals(from.plusDays(1).getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH),
                text(second, R.id.tvday));
        assertEquals("Amount : ₹ 0", text(row(rv, 2), R.id.tvDate));
        // The total is 100 + 300 + 0 = 400.0.
        assertEquals("Amount : 400.0", ((TextView) screen.findViewById(R.id.tvamount)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnConfirm).getVisibility());

        // Tapping a date must store its TRANSID, and its shown date followed by its weekday, in
        // DbConnection.
        second.performClick();
        Intent next = Host.run(2);
        assertEquals(TourDescription.class.getName(), next.getComponent().getClassName());
        assertEquals(dateId(strTourId, 1), DbConnection.strTourDateId);
        assertEquals(from.plusDays(1).format(SHOWN) + " " + text(second, R.id.tvday), DbConnection.strtourDate);
    }

    @Test
    public void nothingSpentTotalsZeroAndASentTourCanNoLongerBeSent() throws Exception {
        signIn(RAVI_ID, "Ravi Kumar");
        // A one-day tour, so exactly one date row appears.
        String strTourId = scheduleTour("Surat", LocalDate.now(), LocalDate.now());
        TourDateWise screen = openFromList();
        Host.waitFor(5, () -> count(screen.findViewById(R.id.rvleavereq)) == 1);
        // With nothing spent, the total reads "Amount : 0" with no decimal, unlike the "80.0"
        // shown after an expense.
        assertEquals("Amount : 0", ((TextView) screen.findViewById(R.id.tvamount)).getText().toString());

        spend(strTourId, 0, 2, "80", "");
        new ClsWebConnection().FunConfirmTourEntry(COMPANY_ID, strTourId);
        // A fresh screen with no intent still shows this tour, because it works from the tour
        // already chosen in DbConnection when openFromList ran.
        TourDateWise sent = Host.launch(TourDateWise.class, null);
        assertTrue(Host.waitFor(5, () -> count(sent.findViewById(R.id.rvleavereq)) == 1));
        assertEquals("Amount : 80.0", ((TextView) sent.findViewById(R.id.tvamount)).getText().toString());
        // Once the tour is confirmed, the confirm button is gone and DbConnection.strhide reads
        // "True".
        assertEquals(View.GONE, sent.findViewById(R.id.btnConfirm).getVisibility());
        assertEquals("True", DbConnection.strhide);
    }
}
