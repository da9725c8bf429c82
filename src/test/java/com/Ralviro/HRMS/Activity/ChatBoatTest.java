/*
 * Tests the chat screen and its history screen under Robolectric, reading the bubble texts with
 * PeopleSteps.rows. One test sends a question, waits for the service's reply and then opens the
 * history from the chat to find the same two messages there. The other types into the history
 * screen of a user with no history and expects the message to show at once.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The chat: a question and the service's answer, and the conversation it keeps, shown in the history. */
@RunWith(RobolectricTestRunner.class)
public class ChatBoatTest extends StandInTest {

    /**
     * The reply quotes the question back, so this constant must change with the question text.
     */
    private static final String ANSWER =
            "Thank you. Your message \"When is payday?\" has been passed to HR, who will answer it here.";

    @Test
    public void asksAndSeesTheConversationInTheHistory() {
        signIn(RAVI_ID, "Ravi Kumar");
        ChatBoat chat = Host.launch(ChatBoat.class, null);
        RecyclerView bubbles = chat.findViewById(R.id.recyclerView);
        ((EditText) chat.findViewById(R.id.text_content)).setText("When is payday?");
        chat.findViewById(R.id.btn_send).performClick();
        // Two bubbles mean the question and its reply are both shown; the wait's result is
        // unchecked, so a timeout surfaces in the list assertion.
        Host.waitFor(10, () -> bubbles.getAdapter().getItemCount() == 2);
        assertEquals(List.of("When is payday?", ANSWER), PeopleSteps.rows(bubbles, R.id.text_content));

        chat.findViewById(R.id.lyt_history).performClick();
        // PeopleSteps.next gives the ViewChatHistory activity started by the history tap.
        ViewChatHistory history = PeopleSteps.next(ViewChatHistory.class);
        RecyclerView kept = history.findViewById(R.id.recyclerView);
        assertEquals(List.of("When is payday?", ANSWER), PeopleSteps.rows(kept, R.id.text_content));
        // The user's question on his side, the answer on the other.
        assertEquals(true, kept.getAdapter().getItemViewType(0) != kept.getAdapter().getItemViewType(1));
    }

    @Test
    public void aMessageTypedInAnEmptyHistoryShows() {
        signIn(MEENA_ID, "Meena Shah");
        ViewChatHistory history = Host.launch(ViewChatHistory.class, null);
        Host.run(1);
        ((EditText) history.findViewById(R.id.text_content)).setText("Hello");
        history.findViewById(R.id.btn_send).performClick();
        // The typed message appears as the only row, with no reply awaited.
        assertEquals(List.of("Hello"), PeopleSteps.rows(history.findViewById(R.id.recyclerView), R.id.text_content));
    }
}
