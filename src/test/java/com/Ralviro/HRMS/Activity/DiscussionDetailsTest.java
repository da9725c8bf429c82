/*
 * Follows a discussion from the manager's dashboard into its details screen. The test checks the
 * single existing comment, then adds a comment through the bottom sheet. It then closes the
 * discussion, after which the service returns an empty discussion list.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A discussion opened from the dashboard's row: its comments, a new one, and its admin closing it. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionDetailsTest extends StandInTest {

    @Test
    public void commentsOnADiscussionAndItsAdminClosesIt() {
        signIn(MANAGER_ID, "Asha Patil");
        RecyclerView discussions = PeopleSteps.dashboard().findViewById(R.id.rvdiscussion);
        PeopleSteps.rows(discussions, R.id.name);
        PeopleSteps.row(discussions, 0).performClick();
        // PeopleSteps.next returns the DiscussionDetails screen that the row click started.
        DiscussionDetails screen = PeopleSteps.next(DiscussionDetails.class);
        assertEquals("Dealer meet venue", PeopleSteps.text(screen, R.id.description));
        RecyclerView comments = screen.findViewById(R.id.rvdiscus);
        assertEquals(List.of("Ravi Kumar | The hotel near the head office has a good hall."),
                PeopleSteps.rows(comments, R.id.name, R.id.tvdesc));

        screen.findViewById(R.id.fab_add).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Submitting with the topic empty only shows the "Enter details" toast and posts nothing.
        sheet.findViewById(R.id.btnreject).performClick();
        assertEquals("Enter details", Host.toast());
        ((EditText) sheet.findViewById(R.id.etTopic)).setText("Let us book it for the 20th.");
        sheet.findViewById(R.id.btnreject).performClick();
        // The comment is posted and the list reloaded in the background, so the test waits for two
        // rows. The new comment is appended after the existing one, under the signed-in user's
        // name.
        Host.waitFor(10, () -> comments.getAdapter().getItemCount() == 2);
        assertEquals("Your comment submitted successfully", Host.toast());
        assertEquals(List.of("Ravi Kumar | The hotel near the head office has a good hall.",
                "Asha Patil | Let us book it for the 20th."), PeopleSteps.rows(comments, R.id.name, R.id.tvdesc));

        // Asha opened it, so she may close it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llclose).getVisibility());
        // Closing asks for confirmation first; pressing yes sends it, and Host.run returns the
        // dashboard started afterwards.
        screen.findViewById(R.id.fabclose).performClick();
        PeopleSteps.press(PeopleSteps.YES);
        android.content.Intent next = Host.run(10);
        assertEquals("Discussion closed successfully", Host.toast());
        assertEquals(NewDashBoard.class.getName(), next.getComponent().getClassName());
        // Once closed, the discussion is gone from the service, which returns an empty JSON array.
        assertEquals("[]", new ClsWebConnection().FunGetDiscussion(COMPANY_ID, MANAGER_ID));
    }
}
