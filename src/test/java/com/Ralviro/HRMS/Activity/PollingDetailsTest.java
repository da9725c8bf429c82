/*
 * Tests a poll vote made from the dashboard. The first poll row opens PollingDetails, which lists
 * the poll's options, and a vote is refused until an option is chosen. After a vote the screen
 * returns to the dashboard, and direct service calls confirm the vote was stored.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A poll opened from the dashboard's row: its options, a vote (none without a choice), stored by the service. */
@RunWith(RobolectricTestRunner.class)
public class PollingDetailsTest extends StandInTest {

    @Test
    public void votesOnAPoll() {
        signIn(RAVI_ID, "Ravi Kumar");
        RecyclerView polls = PeopleSteps.dashboard().findViewById(R.id.rvpol);
        // Called only to wait until the poll list has rows before the first row is clicked.
        PeopleSteps.rows(polls, R.id.name);
        PeopleSteps.row(polls, 0).performClick();
        PollingDetails screen = PeopleSteps.next(PollingDetails.class);
        assertEquals("Team outing", PeopleSteps.text(screen, R.id.description));
        RecyclerView options = screen.findViewById(R.id.rvdiscus);
        assertEquals(List.of("Lonavala", "Alibaug", "Mahabaleshwar"), PeopleSteps.rows(options, R.id.tvradiotext));

        screen.findViewById(R.id.fab_add).performClick();
        // The vote is confirmed in a dialog. With no option chosen, confirming leads to the
        // "Select your poll" toast.
        PeopleSteps.press(PeopleSteps.YES);
        assertEquals("Select your poll", Host.toast());

        PeopleSteps.row(options, 1).findViewById(R.id.radioButton).performClick();
        // Calls row() again only to run measure and layout once more after the radio button click,
        // before the vote is sent.
        PeopleSteps.row(options, 1);
        screen.findViewById(R.id.fab_add).performClick();
        PeopleSteps.press(PeopleSteps.YES);
        // Waits up to ten seconds for the screen to start its next activity, which must be the
        // dashboard.
        Intent next = Host.run(10);
        assertEquals("Poll submitted", Host.toast());
        assertEquals(NewDashBoard.class.getName(), next.getComponent().getClassName());

        // The vote is kept: the poll leaves Ravi's dashboard, and a second vote is refused.
        assertEquals("[]", new ClsWebConnection().FunGetPolling(COMPANY_ID, RAVI_ID));
        // A second vote through the service is answered "false".
        assertEquals("false", new ClsWebConnection().FunSetPolling(COMPANY_ID, RAVI_ID, "1", "1"));
    }
}
