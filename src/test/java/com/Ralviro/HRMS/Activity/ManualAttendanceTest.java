/*
 * Checks manual attendance as the manager. The check-in tab lists three juniors. Marking the first
 * one at the picked time removes them from that list and puts them in the check-out tab. Marking
 * them again from there empties the check-out list. markAtPickedTime taps a row, accepts the time
 * picker found through the screen's fragment manager, and waits for the success toast.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Manual attendance: the manager marks a junior in, then out, at the time picked. */
@RunWith(RobolectricTestRunner.class)
public class ManualAttendanceTest extends StandInTest {

    /**
     * The test sets this field after launch. markAtPickedTime needs it to reach the fragment
     * manager that holds the picker.
     */
    private ManualAttendance screen;

    private static View row(RecyclerView list, int iPosition) {
        // A height spec of raw 0 is MeasureSpec.UNSPECIFIED, so the list measures itself to its
        // content height. It is then laid out 4000 tall, so every row gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(iPosition).itemView;
    }

    private static String name(RecyclerView list, int iPosition) {
        return ((TextView) row(list, iPosition).findViewById(R.id.name)).getText().toString();
    }

    /** Taps the row and accepts the time the picker offers (now); waits for the service's answer. */
    private void markAtPickedTime(RecyclerView list, int iPosition) {
        // The reset clears earlier toasts, so the wait below can only match the one this marking
        // produces.
        ShadowToast.reset();
        row(list, iPosition).performClick();
        // Host.run(1) lets the click's work run so that the picker fragment is added before it is
        // looked up by tag.
        Host.run(1);
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Timepickerdialog");
        // mdtp_ok is the OK button from the picker library's own resources. Pressing it accepts
        // the time the picker opened with.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertTrue(Host.waitFor(10, () -> "Attendance marked successfully".equals(Host.toast())));
    }

    @Test
    public void checkInListsJuniorsNotYetInAndCheckOutThoseIn() {
        signIn(MANAGER_ID, "Asha Patil");
        screen = Host.launch(ManualAttendance.class, null);
        RecyclerView checkIn = screen.findViewById(R.id.rvleavereq);
        // Three juniors are not yet checked in, so the adapter must hold exactly three items.
        assertTrue(Host.waitFor(10, () -> checkIn.getAdapter() != null && checkIn.getAdapter().getItemCount() == 3));
        assertEquals("Kiran Rao", name(checkIn, 0));
        assertEquals("General ( 09:30 AM - 06:30 PM )", ((TextView) row(checkIn, 0).findViewById(R.id.tvshift)).getText().toString());

        // The screen's current adapter is kept so that the wait below can detect a new one. A
        // reload is seen by identity, not by count.
        RecyclerView.Adapter<?> before = checkIn.getAdapter();
        markAtPickedTime(checkIn, 0);
        assertTrue(Host.waitFor(10, () -> checkIn.getAdapter() != before));
        // Marking the first junior in takes the list from three rows to two.
        assertEquals(2, checkIn.getAdapter().getItemCount());
        assertEquals("Meena Shah", name(checkIn, 0));

        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView checkOut = screen.findViewById(R.id.rvleaveaccept);
        assertTrue(Host.waitFor(10, () -> checkOut.getAdapter() != null && checkOut.getAdapter().getItemCount() == 1));
        assertEquals("Kiran Rao", name(checkOut, 0));
        // The regex accepts a two-digit hour and minute with AM or PM, for example "Check In Time
        // : 09:05 AM".
        assertTrue(((TextView) row(checkOut, 0).findViewById(R.id.tvtime)).getText().toString()
                .matches("Check In Time : \\d\\d:\\d\\d [AP]M"));

        markAtPickedTime(checkOut, 0);
        // After the only checked-in junior is marked out, the check-out tab shows its empty view.
        assertTrue(Host.waitFor(10, () -> screen.findViewById(R.id.llnodata1).getVisibility() == View.VISIBLE));
    }
}
