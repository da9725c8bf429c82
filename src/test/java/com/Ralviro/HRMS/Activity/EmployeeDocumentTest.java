/*
 * Signs in as an employee and checks that the documents screen lists two documents, newest first,
 * with their update dates. It then taps the older document and confirms the screen starts a view
 * intent for that file, aimed at a browser package.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The employee's own documents, newest first; a tapped one opens in the browser. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeDocumentTest extends StandInTest {

    @Test
    public void listsMyDocumentsAndOpensOneInTheBrowser() {
        signIn(RAVI_ID, "Ravi Kumar");
        EmployeeDocument screen = Host.launch(EmployeeDocument.class, null);
        RecyclerView list = screen.findViewById(R.id.rvleavereq);
        assertEquals(List.of("Form 16 | Updated on : 10 Jun 2024", "Appointment Letter | Updated on : 15 Jul 2019"),
                PeopleSteps.rows(list, R.id.name, R.id.tvdate1));

        // Row 1 is the older document; the tap goes to the row's lyt_parent, where the screen
        // listens.
        PeopleSteps.row(list, 1).findViewById(R.id.lyt_parent).performClick();
        // The activity started within the wait is the view request; its package fixes which app
        // handles it, and its data is the document's file address.
        Intent browser = Host.run(2);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("com.android.chrome", browser.getPackage());
        assertEquals(Uri.parse("https://files.demotraders.example/docs/102/appointment-letter.pdf"), browser.getData());
    }
}
