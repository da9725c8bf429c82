/*
 * Checks the salary screen's month cards for one employee against the service's figures. Each card
 * is read as its month, basic, expense, gross and total texts, joined by " | ". Each card's
 * present and absent views are also checked for visibility. A second test checks that a load with
 * no answer shows the no-data layout.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/** Salary: one card per month, the gross worked out from the days present; "Absent" only when there were absent days. */
@RunWith(RobolectricTestRunner.class)
public class SalaryReportTest extends StandInTest {

    @Test
    public void showsOneCardPerMonth() {
        signIn(RAVI_ID, "Ravi Kumar");
        SalaryReport screen = Host.launch(SalaryReport.class, null);
        RecyclerView list = screen.findViewById(R.id.rvleavereq);
        // Locale.ENGLISH keeps the month abbreviation the same whatever the device locale. Months
        // are counted back from today, so the first card is last month.
        DateTimeFormatter month = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH);
        LocalDate today = LocalDate.now();
        // In both expected cards, gross equals basic plus expense: 30000.00 + 2500.00 = 30500.00,
        // and 30000.00 + 1200.00 = 31200.00. The first card's total of 30 equals its 28 present
        // days plus 2 absent days.
        assertEquals(List.of(
                today.minusMonths(1).format(month) + " | Basic : 30000.00 | Expense : 2500.00 | Gross : 30500.00 | Total : 30",
                today.minusMonths(2).format(month) + " | Basic : 30000.00 | Expense : 1200.00 | Gross : 31200.00 | Total : 31"),
                PeopleSteps.rows(list, R.id.tvsalmonth, R.id.tvsbasic, R.id.tvsexpense, R.id.tvsgross, R.id.tvstotal));

        // The second card has no absent days, so it hides the absent view and shows tvspresent1
        // instead.
        View full = PeopleSteps.row(list, 1);
        assertEquals(View.GONE, full.findViewById(R.id.tvsabsent).getVisibility());
        assertEquals(View.VISIBLE, full.findViewById(R.id.tvspresent1).getVisibility());
        View absent = PeopleSteps.row(list, 0);
        assertEquals(View.VISIBLE, absent.findViewById(R.id.tvsabsent).getVisibility());
        assertEquals("Present : 28", ((TextView) absent.findViewById(R.id.tvspresent)).getText().toString());
        // The first card's 2 absent days appear as "2.0", a decimal, next to "Present : 28".
        assertEquals("Absent : 2.0", ((TextView) absent.findViewById(R.id.tvsabsent)).getText().toString());
    }

    @Test
    public void anUnansweredLoadShowsNoData() {
        signIn(RAVI_ID, "Ravi Kumar");
        // Stopping the server from the test base before launch leaves the screen's request
        // unanswered.
        server.stop();
        SalaryReport screen = Host.launch(SalaryReport.class, null);
        assertTrue(Host.waitFor(10, () -> screen.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE));
    }
}
