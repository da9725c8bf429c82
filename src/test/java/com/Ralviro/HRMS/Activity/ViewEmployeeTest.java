/*
 * Checks the dashboard's employee entry against the right the service grants each user. A manager
 * gets the company list and, from one row, that employee's record, whose company and address tabs
 * are checked in turn. A second list screen must not empty the first one's rows. An ordinary
 * employee gets only a refusal toast and no new screen.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Company employees from the dashboard, for a user the service gives the right, and one employee's record. */
@RunWith(RobolectricTestRunner.class)
public class ViewEmployeeTest extends StandInTest {

    /** Taps the dashboard's employee entry and returns the screen it opens, or null. */
    private Intent tapEmployees() {
        // Host.run returns the first activity started within ten seconds, so a refused tap gives
        // null here.
        PeopleSteps.dashboard().findViewById(R.id.llEmp).performClick();
        return Host.run(10);
    }

    @Test
    public void managerSeesTheEmployeesAndOpensOnesRecord() {
        signIn(MANAGER_ID, "Asha Patil");
        Intent next = tapEmployees();
        assertEquals(ViewEmployee.class.getName(), next.getComponent().getClassName());

        ViewEmployee screen = Host.launch(ViewEmployee.class, next);
        RecyclerView list = screen.findViewById(R.id.rvleavereq);
        // Each row reads name, id in brackets and designation. The rows are ordered by name, not
        // by id: 104, 103, 102.
        assertEquals(List.of("Kiran Rao [ 104 ] | Trainee", "Meena Shah [ 103 ] | Sales Executive",
                "Ravi Kumar [ 102 ] | Sales Executive"), PeopleSteps.rows(list, R.id.name, R.id.description));

        // Index 2 is the third row, employee 102, whose record the asserts below expect.
        PeopleSteps.row(list, 2).findViewById(R.id.lyt_parent).performClick();
        next = Host.run(5);
        assertEquals(IndividualEmployeeDetail.class.getName(), next.getComponent().getClassName());

        IndividualEmployeeDetail detail = Host.launch(IndividualEmployeeDetail.class, next);
        TextView title = detail.findViewById(R.id.tvtoolbardetails);
        // The record fills in after launch, so the title is polled until it carries the name and
        // then compared in full.
        assertTrue(Host.waitFor(10, () -> title.getText().toString().startsWith("Ravi Kumar")));
        assertEquals("Ravi Kumar [ 102 ]", title.getText().toString());
        assertEquals("He is Permanent", text(detail, R.id.tvCategory));
        assertEquals("Asha Patil", text(detail, R.id.tvReportingAdmin));
        assertEquals("Since 15 Jul 2019", text(detail, R.id.tvDOJ));
        assertEquals("NA", text(detail, R.id.tvOfficeFax));
        // The first tab shows the company block; selecting the second tab hides it and shows the
        // address block.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llCompany).getVisibility());

        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        assertEquals(View.GONE, detail.findViewById(R.id.llCompany).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llAddress).getVisibility());
        assertEquals("7 Kothrud Lane", text(detail, R.id.paddressline1));
        // The address line joins country, state and city, then the PIN.
        assertEquals("India, Maharashtra, Pune, PIN : 411038", text(detail, R.id.paddressdetail));
        assertEquals("Contact on : 0253-2300102", text(detail, R.id.econtactno));
        assertEquals("9800000102", text(detail, R.id.personalmobile));
    }

    @Test
    public void aSecondEmployeesScreenLeavesTheFirstOnesRows() {
        signIn(MANAGER_ID, "Asha Patil");
        Intent next = tapEmployees();
        RecyclerView first = Host.launch(ViewEmployee.class, next).findViewById(R.id.rvleavereq);
        // The adapter must exist before the next call, which reads the first list's row count
        // straight away.
        assertTrue(Host.waitFor(10, () -> first.getAdapter() != null));
        // Opens a second screen from the same intent. It is true only when both lists hold the
        // first list's count, here 3, within ten seconds.
        assertTrue(Host.secondKeepsFirstRows(ViewEmployee.class, next, first, R.id.rvleavereq));
        assertEquals(3, first.getAdapter().getItemCount());
    }

    @Test
    public void anEmployeeWithoutTheRightIsToldSo() {
        signIn(RAVI_ID, "Ravi Kumar");
        PeopleSteps.dashboard().findViewById(R.id.llEmp).performClick();
        // The toast is polled because it can appear after the tap returns; no screen may start
        // within a further second.
        assertTrue(Host.waitFor(10, () -> "You don't have rights to view employee details".equals(Host.toast())));
        assertNull(Host.run(1));
    }

    /**
     * Shorthand over PeopleSteps.text for the record's fields.
     */
    private static String text(android.app.Activity screen, int id) {
        return PeopleSteps.text(screen, id);
    }
}
