/*
 * Checks the events screen's four tabs against dates computed relative to today: birthdays, events
 * with start and end dates, trainings with their trainer, and new joinees. day formats today plus
 * an offset with an English locale, so month abbreviations match whatever the device locale.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/** Events: upcoming birthdays, events, trainings and new joinees, one tab each. */
@RunWith(RobolectricTestRunner.class)
public class EventTabTest extends StandInTest {

    private static String day(int days, String pattern) {
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
    }

    @Test
    public void showsEachKindOnItsTab() {
        signIn(KIRAN_ID, "Kiran Rao");
        EventTab screen = Host.launch(EventTab.class, null);
        List<String> birthdays = PeopleSteps.rows(screen.findViewById(R.id.rvleavereq), R.id.tvName, R.id.tvdate);
        // Meena's birthday is today and Ravi's in ten days (seed); the others' may fall in the month too.
        assertEquals(true, birthdays.indexOf("Meena Shah | " + day(0, "dd MMM")) >= 0);
        // Only presence and order are checked for birthdays, since other birthdays may fall in the
        // same month; the birthday ten days out must come after today's.
        assertEquals(true, birthdays.indexOf("Ravi Kumar | " + day(10, "dd MMM"))
                > birthdays.indexOf("Meena Shah | " + day(0, "dd MMM")));

        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // Each tab shows its own RecyclerView, so every tab's rows are read from a different id
        // after it is selected.
        tabs.getTabAt(1).select();
        assertEquals(List.of("Annual Dealer Meet | " + day(5, "dd MMM yyyy") + " - " + day(6, "dd MMM yyyy"),
                        "Sports Day | " + day(20, "dd MMM yyyy") + " - " + day(20, "dd MMM yyyy")),
                PeopleSteps.rows(screen.findViewById(R.id.rvleaveaccept), R.id.tvName, R.id.tvdate));

        tabs.getTabAt(2).select();
        // A training row appends its trainer in square brackets after two spaces.
        assertEquals(List.of("Product Knowledge | " + day(3, "dd MMM yyyy") + "  [ Asha Patil ]"),
                PeopleSteps.rows(screen.findViewById(R.id.rvTraining), R.id.tvName, R.id.tvdate));

        tabs.getTabAt(3).select();
        // A negative offset gives a past date: the only new joinee joined ten days ago.
        assertEquals(List.of("Kiran Rao | " + day(-10, "dd MMM yyyy")),
                PeopleSteps.rows(screen.findViewById(R.id.rvnewjoinee), R.id.tvName, R.id.tvdate));
    }
}
