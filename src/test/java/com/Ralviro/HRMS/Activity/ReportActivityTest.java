/*
 * Signs in, opens ReportActivity and checks the three report rows it lists. It then asks for one
 * report by mail through the confirm prompt and reads the service's report log. The second test
 * starts a refresh and leaves with back at once, then checks that no dialog turns up afterwards.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** Reports: the list, and a report asked for by mail, which the service logs for the user. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest extends StandInTest {

    @Test
    public void requestsAReportByMail() {
        signIn(RAVI_ID, "Ravi Kumar");
        ReportActivity screen = Host.launch(ReportActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.rvSearchLead);
        // The process date is the first day of the current month, as day, short English month name
        // and four-digit year.
        String strProcessed = "Process Date " + LocalDate.now().withDayOfMonth(1)
                .format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
        // Each row is report name, log date and process date joined by " | "; the log date is
        // empty before any request, hence the two spaces after "Log Date".
        assertEquals(java.util.List.of("Monthly Attendance Report | Log Date  | " + strProcessed,
                "Leave Balance Report | Log Date  | " + strProcessed, "Expense Statement | Log Date  | " + strProcessed),
                PeopleSteps.rows(list, R.id.tvEmpName, R.id.tvcurrenttick, R.id.tvprocessdate));

        // Row 1 is the Leave Balance Report; the request goes out only after YES on the prompt.
        PeopleSteps.row(list, 1).performClick();
        PeopleSteps.press(PeopleSteps.YES);
        // Waits up to 10 for the toast, since the request returns to the screen later.
        Host.waitFor(10, () -> "You will receive your report in Mail box soon".equals(Host.toast()));
        assertEquals("You will receive your report in Mail box soon", Host.toast());

        String strToday = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
        String strReports = new ClsWebConnection().FunGetReport(COMPANY_ID, RAVI_ID);
        // The requested report is logged with today's date, while one not asked for keeps an empty
        // log date.
        assertEquals(true, strReports.contains("\"REPORT\":\"Leave Balance Report\",\"LOGDATE\":\"" + strToday + "\""));
        assertEquals(true, strReports.contains("\"REPORT\":\"Expense Statement\",\"LOGDATE\":\"\""));
    }

    @Test
    public void aRefreshLeftWithinTenSecondsLoadsNothing() {
        signIn(RAVI_ID, "Ravi Kumar");
        ReportActivity screen = Host.launch(ReportActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.rvSearchLead);
        // Waits for the first load, so the refresh below is a new load.
        assertTrue(Host.waitFor(8, () -> list.getAdapter() != null));
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Dialogs from before leaving are dropped, so only ones created later count.
        ShadowDialog.reset();
        // Moves the main looper clock 11 seconds on, past the ten seconds in the test's name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
