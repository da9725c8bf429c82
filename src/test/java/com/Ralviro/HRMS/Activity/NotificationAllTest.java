/*
 * Signs in one employee, opens the full notification list and checks its three messages.
 * PeopleSteps.rows waits for the list to fill, then reads each row's message view. The order in
 * List.of is the exact order the screen must show.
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

/** All of the user's notifications, read ones too, newest first. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAllTest extends StandInTest {

    @Test
    public void listsAllMyNotifications() {
        signIn(RAVI_ID, "Ravi Kumar");
        NotificationAll screen = Host.launch(NotificationAll.class, null);
        assertEquals(List.of("Your task for today is assigned.", "The dealer meet is next week.", "Welcome to HRMS."),
                PeopleSteps.rows(screen.findViewById(R.id.rvleavereq), R.id.tvMessage));
    }
}
