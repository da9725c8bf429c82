/*
 * Drives the GPS link screen as the manager. Once the list holds two members, tapping the first,
 * who has no number, is refused with a toast. Tapping the second and confirming the dialog yields
 * a WhatsApp intent whose phone and prefilled text are checked, followed by an intent to
 * NewDashBoard.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** GPS link: the service's members and message; WhatsApp opens with it, and a member without a number is refused. */
@RunWith(RobolectricTestRunner.class)
public class Activity_GPS_LinkTest extends StandInTest {

    /**
     * Measures the list at an exact 1080-pixel width and lays it out 4000 pixels tall so that the
     * requested row has a bound view holder. For a row that was not laid out,
     * findViewHolderForAdapterPosition returns null and reading itemView throws.
     */
    private static View row(RecyclerView list, int iPosition) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(iPosition).itemView;
    }

    @Test
    public void aTapOpensWhatsAppWithTheMessageAndAnEmptyNumberIsRefused() {
        signIn(MANAGER_ID, "Asha Patil");
        Activity_GPS_Link screen = Host.launch(Activity_GPS_Link.class, null);
        RecyclerView list = screen.findViewById(R.id.rvList);
        // The adapter is set and filled after launch, so the test polls until it reports exactly
        // two members before reading any row.
        assertTrue(Host.waitFor(10, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));

        View anita = row(list, 0);
        // Nothing follows the label prefix, so this member has no number and the tap is expected
        // to end in the toast.
        assertEquals("Mobile No ", ((TextView) anita.findViewById(R.id.tvMobile)).getText().toString());
        anita.findViewById(R.id.lyt_parent).performClick();
        assertEquals("Please check Mobile No.", Host.toast());

        View suresh = row(list, 1);
        assertEquals("Suresh Patil", ((TextView) suresh.findViewById(R.id.tvPersonName)).getText().toString());
        suresh.findViewById(R.id.lyt_parent).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent whatsApp = Host.run(2);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertTrue(whatsApp.getData().toString().startsWith("https://api.whatsapp.com/send?phone=919811100001&text="));
        // getQueryParameter returns the decoded text, so the greeting and the request are matched
        // as plain words rather than in their URL-encoded form.
        assertTrue(whatsApp.getData().getQueryParameter("text").startsWith("Dear Suresh Patil,"));
        assertTrue(whatsApp.getData().getQueryParameter("text").contains("Please mark your attendance for today with your location"));
        assertEquals(NewDashBoard.class.getName(), Host.run(5).getComponent().getClassName());
    }
}
