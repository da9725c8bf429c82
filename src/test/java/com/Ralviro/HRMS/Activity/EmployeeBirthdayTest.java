/*
 * Robolectric test of the birthday greeting flow, from today's birthday list to a WhatsApp intent.
 * Ravi signs in and sees Meena's row. Tapping it opens WhatsappList with three greetings that
 * carry her name. Choosing one and confirming starts a view intent aimed at the WhatsApp package,
 * with her number and the chosen text in the URI query.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Today's birthdays: pick a colleague, pick a greeting, and WhatsApp opens with it to the colleague's number. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeBirthdayTest extends StandInTest {

    @Test
    public void sendsTheChosenGreetingOverWhatsApp() {
        signIn(RAVI_ID, "Ravi Kumar");
        EmployeeBirthday screen = Host.launch(EmployeeBirthday.class, null);
        RecyclerView list = screen.findViewById(R.id.rvleavereq);
        // Each entry is a row's name text and tvdate text; on this screen the tvdate view holds
        // the department.
        assertEquals(List.of("Meena Shah | Department : Sales"), PeopleSteps.rows(list, R.id.tvName, R.id.tvdate));
        // Host.secondKeepsFirstRows launches the screen again and must confirm the first list's
        // rows.
        assertTrue(Host.secondKeepsFirstRows(EmployeeBirthday.class, null, list, R.id.rvleavereq));

        PeopleSteps.row(list, 0).performClick();
        // PeopleSteps.next takes the screen started by the row tap as a WhatsappList.
        WhatsappList greetings = PeopleSteps.next(WhatsappList.class);
        RecyclerView messages = greetings.findViewById(R.id.rvleavereq);
        assertEquals(List.of("Happy Birthday Meena Shah! Have a wonderful year ahead.",
                        "Many happy returns of the day, Meena Shah!",
                        "Dear Meena Shah, the whole team at Demo Traders wishes you a great birthday."),
                PeopleSteps.rows(messages, R.id.tvName));

        // The second greeting, not the first, goes out.
        PeopleSteps.row(messages, 1).performClick();
        // Picking a greeting asks for confirmation first; the intent only starts after YES is
        // pressed.
        assertEquals("Would you like to share Greetings over WhatsApp ?",
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        PeopleSteps.press(PeopleSteps.YES);
        Intent whatsapp = Host.run(2);
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // getQueryParameter decodes the query, so the greeting comes back as plain text with its
        // spaces and punctuation.
        Uri uri = whatsapp.getData();
        assertEquals("919800000103", uri.getQueryParameter("phone"));
        assertEquals("Many happy returns of the day, Meena Shah!", uri.getQueryParameter("text"));
    }
}
