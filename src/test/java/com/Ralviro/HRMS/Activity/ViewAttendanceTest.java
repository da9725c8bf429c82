/*
 * Checks the own-attendance month view against last month's stored punches. openLastMonth signs
 * in, waits for the current month's adapter, presses the back-date arrow and waits for a different
 * adapter. It then checks the day count and heading and forces a layout so that day(n) can fetch
 * the view holder at position n-1. The tests read single days' times, status, hours and colours,
 * open the check-in location on the map, and open the multi-punch view, once under a Hindi default
 * locale.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * My attendance ("Self"): last month as the stand-in's seed stored it for Ravi (on time with GPS on the
 * 3rd, late / early by QR on the 4th, four punches on the 5th, absent on the 2nd).
 */
@RunWith(RobolectricTestRunner.class)
public class ViewAttendanceTest extends StandInTest {

    /**
     * Both fields are set by openLastMonth, which every test calls first.
     */
    private ViewAttendance screen;
    private RecyclerView rows;

    /** Opens the screen and steps back to last month; its days are then laid out. */
    private void openLastMonth() {
        signIn(RAVI_ID, "Ravi Kumar");
        screen = Host.launch(ViewAttendance.class, null);
        rows = screen.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(10, () -> rows.getAdapter() != null));
        LocalDate lastMonth = LocalDate.now().minusMonths(1);
        // The current month's adapter is kept so that the switch to last month can be detected by
        // identity.
        RecyclerView.Adapter<?> thisMonth = rows.getAdapter();
        screen.findViewById(R.id.ivbackdate).performClick();
        assertTrue(Host.waitFor(10, () -> rows.getAdapter() != thisMonth));
        // One row per calendar day, so a 30-day month gives 30 rows.
        assertEquals(lastMonth.lengthOfMonth(), rows.getAdapter().getItemCount());
        // The heading is the month's full English name, a space, and the year.
        assertEquals(lastMonth.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + lastMonth.getYear(),
                text(screen.findViewById(R.id.tvselectedmonth)));
        // Rows are bound only once they are laid out; an exact 1080 px width and a 20000 px height
        // give enough room to bind every day of the month.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 1080, 20000);
    }

    private View day(int iDay) {
        // iDay is 1-based, while adapter positions start at 0.
        return rows.findViewHolderForAdapterPosition(iDay - 1).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void lastMonthShowsInOutStatusAndHoursFromTheStoredPunches() {
        openLastMonth();
        View day3 = day(3);
        assertEquals("IN : 09:20 AM", text(day3.findViewById(R.id.intime)));
        assertEquals("OUT : 06:40 PM", text(day3.findViewById(R.id.outtime)));
        assertEquals("Present", text(day3.findViewById(R.id.attendencestatus)));
        // 09:20 to 18:40 is 9 h 20 min, which is 9.33 hours to two decimals.
        assertEquals("9.33Hr", text(day3.findViewById(R.id.totlHr)));

        // The check-in place opens on the map.
        day3.findViewById(R.id.intime).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewAttendenceGPSLocation.class.getName(), map.getComponent().getClassName());
        ViewAttendenceGPSLocation place = Host.launch(ViewAttendenceGPSLocation.class, map);
        assertEquals("CheckIn  Location of Ravi Kumar", text(place.findViewById(R.id.tvtoolbardetails)));
        // host.markers collects the markers placed on host.map once onMapReady hands the map to
        // the screen.
        MapHost host = new MapHost();
        place.onMapReady(host.map);
        assertEquals(1, host.markers.size());
        // The check-in position is compared to within 1e-6 degrees.
        assertEquals(18.5204, host.markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(73.8567, host.markers.get(0).getPosition().longitude, 1e-6);
    }

    @Test
    public void aDayOfSeveralPunchesOpensOnAHindiPhone() {
        openLastMonth();
        Locale before = Locale.getDefault();
        // The locale is changed only for the click and restored in finally, so later code keeps
        // its locale. The date extra must still have a two-digit day and an unpadded month.
        Locale.setDefault(new Locale("hi", "IN"));
        try {
            day(5).findViewById(R.id.btnShowMultiple).performClick();
        } finally {
            Locale.setDefault(before);
        }
        LocalDate fifth = LocalDate.now().minusMonths(1).withDayOfMonth(5);
        assertEquals("05/" + fifth.getMonthValue() + "/" + fifth.getYear(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("date"));
    }

    @Test
    public void aDayOfSeveralPunchesOpensItsPairs() {
        openLastMonth();
        // A day with a single in/out pair gets no multi-punch icon.
        assertNull(((ImageView) day(3).findViewById(R.id.btnShowMultiple)).getDrawable());
        day(5).findViewById(R.id.btnShowMultiple).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LocalDate fifth = LocalDate.now().minusMonths(1).withDayOfMonth(5);
        assertEquals("05/" + fifth.getMonthValue() + "/" + fifth.getYear(), next.getStringExtra("date"));

        ViewMultipleAttendance pairs = Host.launch(ViewMultipleAttendance.class, next);
        RecyclerView list = pairs.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(10, () -> list.getAdapter() != null));
        // Two pairs total 8:20. The second pair runs 14:10 to 18:45, which is 4 h 35 min, so the
        // first accounts for 3 h 45 min.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Total Time : 8:20 Min", text(pairs.findViewById(R.id.tvtotaltaime)));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("In Time : 02:10 PM", text(second.findViewById(R.id.in)));
        assertEquals("Out Time : 06:45 PM", text(second.findViewById(R.id.out)));
        assertEquals("Total Time : 4:35", text(second.findViewById(R.id.tvtotal)));
    }

    /** The colour prefixes, "NA", and the check-in taps of a day without GPS and of a day without a check-in. */
    @Test
    public void prefixesColourTheTimesAndDaysWithoutGpsSaySo() {
        openLastMonth();
        TextView onTime = day(3).findViewById(R.id.intime);
        TextView late = day(4).findViewById(R.id.intime);
        TextView absent = day(2).findViewById(R.id.intime);
        // The on-time check-in is green, both times on the late/early day are red, and the absent
        // day's "NA" is orange.
        assertEquals(Color.parseColor("#4CAF50"), onTime.getCurrentTextColor());
        assertEquals("IN : 09:45 AM", late.getText().toString());
        assertEquals(Color.parseColor("#F44336"), late.getCurrentTextColor());
        assertEquals(Color.parseColor("#F44336"), ((TextView) day(4).findViewById(R.id.outtime)).getCurrentTextColor());
        assertEquals("IN : NA", absent.getText().toString());
        assertEquals(Color.parseColor("#FF8000"), absent.getCurrentTextColor());

        // Marked by QR, without a position.
        late.performClick();
        // The 4th was marked by QR, so its check-in has no position: the tap shows a toast and
        // starts nothing.
        assertEquals("Check In not marked through GPS", Host.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // No check-in at all: the tap does nothing.
        int iToasts = ShadowToast.shownToastCount();
        absent.performClick();
        assertEquals(iToasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
