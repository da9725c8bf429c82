/*
 * Checks that the expense hub, opened from the dashboard's expense sheet, shows four tabs. It also
 * checks that the hub loads into DbConnection.arrexpday how many back days each expense kind
 * allows. Finally it checks that the fixed, daily and kilometre entry screens size their date
 * pickers by those limits. pickerDays turns a picker's earliest and latest dates into a count of
 * days.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.Intent;

import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The expense hub: its tabs, and the back days of each kind of expense, from the service. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTabTest extends ExpenseSteps {

    @Test
    public void theDashboardSheetOpensTheTabsWithTheDaysEachKindAllows() throws Exception {
        NewDashBoard dash = openDashboard(RAVI_ID, "Ravi Kumar");
        // The expense tile opens a sheet whose add button starts ExpenseTab; Host.run returns that
        // intent, which is then launched with its extras.
        dash.findViewById(R.id.llexpense).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.addexpense).performClick();
        Intent next = Host.run(2);
        assertEquals(ExpenseTab.class.getName(), next.getComponent().getClassName());

        ExpenseTab tab = Host.launch(ExpenseTab.class, next);
        TabLayout tabs = tab.findViewById(R.id.take_payment_tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // The tour title keeps a trailing space, exactly as the tab shows it.
        assertEquals(List.of("Daily", "Tour ", "Fixed", "Travelling"), titles);
        // The limits arrive in the background, so the checks wait for the first entry: 7 daily, 5
        // fixed, 30 tour and 2 kilometre days.
        await("the days", () -> !DbConnection.arrexpday.isEmpty());
        assertEquals("7", DbConnection.arrexpday.get(0).getDaily());
        assertEquals("5", DbConnection.arrexpday.get(0).getFixed());
        assertEquals("30", DbConnection.arrexpday.get(0).getTour());
        assertEquals("2", DbConnection.arrexpday.get(0).getKm());

        // the fixed expense date goes back as many days as the service allows
        DbConnection.strMode = "LOCAL";
        // With the mode set to LOCAL just before, the fixed screen's picker spans 5 days, the
        // fixed limit.
        FixedExpenseSubmit submit = Host.launch(FixedExpenseSubmit.class, null);
        submit.findViewById(R.id.edexdate).performClick();
        assertEquals(5, pickerDays());
    }

    @Test
    public void theDailyAndKilometreDatesGoBackTheDaysTheirKindAllows() {
        signIn(RAVI_ID, "Ravi Kumar");
        // Launching the hub loads the limits before the two entry screens are opened.
        Host.launch(ExpenseTab.class, null);
        await("the days", () -> !DbConnection.arrexpday.isEmpty());
        // With the type set to DAILY, AddExpenses' picker spans the daily limit of 7 days.
        DbConnection.StrExptype = "DAILY";
        Host.launch(AddExpenses.class, null).findViewById(R.id.tvdate).performClick();
        assertEquals(7, pickerDays());
        Host.launch(KilometerExpenseSubmit.class, null).findViewById(R.id.tvdate).performClick();
        assertEquals(2, pickerDays());
    }

    /** The days from the open date picker's earliest date to its latest. */
    private static long pickerDays() {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Max minus min in milliseconds is divided by 86,400,000 per day and rounded. For example,
        // bounds 432,000,000 ms apart give 5, and rounding absorbs small offsets between the two
        // bounds.
        return Math.round((picker.getDatePicker().getMaxDate() - picker.getDatePicker().getMinDate()) / 86_400_000.0);
    }
}
