/*
 * Signs in one employee, opens the company documents screen and checks the three document names in
 * order, read from each row's name view, along with the toolbar title. PeopleSteps.rows waits for
 * the list to fill before reading it.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The company's documents. */
@RunWith(RobolectricTestRunner.class)
public class PolicyListTest extends StandInTest {

    @Test
    public void listsTheCompanysDocuments() {
        signIn(MEENA_ID, "Meena Shah");
        PolicyList screen = Host.launch(PolicyList.class, null);
        assertEquals(List.of("Leave Policy", "Travel and Expense Policy", "Code of Conduct"),
                PeopleSteps.rows(screen.findViewById(R.id.rvleavereq), R.id.name));
        assertEquals("Company Documents", PeopleSteps.text(screen, R.id.tvtoolbardetails));
    }
}
