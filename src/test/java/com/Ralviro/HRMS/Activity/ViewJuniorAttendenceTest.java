/*
 * Follows a manager from the Group tab of ViewAttendance to one junior's month in
 * ViewJuniorAttendence, and on to that day's tasks in ViewTask. The junior's check-in and task are
 * first written through ClsWebConnection while the junior is signed in, so everything shown is
 * from today. row measures and lays out a list before fetching a view holder by position, so rows
 * far down the list are bound.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** My team's attendance: the "Group" tab lists the juniors; a junior's month; the tasks of a day. */
@RunWith(RobolectricTestRunner.class)
public class ViewJuniorAttendenceTest extends StandInTest {

    /**
     * The 1080 px width and 20000 px height leave room for every row to be bound, so the holder at
     * iPosition can be found.
     */
    private static View row(RecyclerView list, int iPosition) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(iPosition).itemView;
    }

    @Test
    public void aJuniorsMonthAndTheTasksOfADay() {
        // Ravi checks in and logs a task today.
        signIn(RAVI_ID, "Ravi Kumar");
        ClsWebConnection oClsWeb = new ClsWebConnection();
        // The junior checks in with the manager's QR code and 0.0 coordinates, and the service
        // answers "True" on success.
        assertEquals("True", oClsWeb.FunMarkAttendanceQR(COMPANY_ID, RAVI_ID, oClsWeb.FunGetMyQRCode(COMPANY_ID, MANAGER_ID), "0.0", "0.0"));
        // Logs one task for today on project "1" with 2 hours 30 minutes; ViewTask later shows it
        // as "2 Hr 30 Min" under Dealer Network.
        assertEquals("True", oClsWeb.FunInsertTask(COMPANY_ID, RAVI_ID, "1", "2", "30", "Visited two dealers", "", ""));

        // Signing in again puts the manager in session before any screen is opened.
        signIn(MANAGER_ID, "Asha Patil");
        ViewAttendance attendance = Host.launch(ViewAttendance.class, null);
        assertTrue(Host.waitFor(10, () -> ((RecyclerView) attendance.findViewById(R.id.rvleavereq)).getAdapter() != null));
        ((TabLayout) attendance.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView team = attendance.findViewById(R.id.rvleaveaccept);
        // The team list must hold three rows, with the junior at position 2.
        assertTrue(Host.waitFor(10, () -> team.getAdapter() != null && team.getAdapter().getItemCount() == 3));
        assertEquals(View.VISIBLE, team.getVisibility());
        View ravi = row(team, 2);
        assertEquals("Ravi Kumar", ((TextView) ravi.findViewById(R.id.name)).getText().toString());
        assertEquals("Sales Executive", ((TextView) ravi.findViewById(R.id.description)).getText().toString());
        ravi.findViewById(R.id.lyt_parent).performClick();
        Intent month = Host.run(2);
        // The month screen receives the junior's id under strEmpid.
        assertEquals(RAVI_ID, month.getStringExtra("strEmpid"));

        ViewJuniorAttendence junior = Host.launch(ViewJuniorAttendence.class, month);
        RecyclerView days = junior.findViewById(R.id.rvleavereq);
        int iToday = LocalDate.now().getDayOfMonth();
        // The month lists one row per day up to today, so today is the last row, at position
        // iToday - 1.
        assertTrue(Host.waitFor(10, () -> days.getAdapter() != null && days.getAdapter().getItemCount() == iToday));
        View today = row(days, iToday - 1);
        assertEquals("Present", ((TextView) today.findViewById(R.id.attendencestatus)).getText().toString());
        // Only a check-in was made, so the out time reads NA.
        assertEquals("OUT : NA", ((TextView) today.findViewById(R.id.outtime)).getText().toString());
        assertNotNull(((ImageView) today.findViewById(R.id.btnShowMultiple)).getDrawable());
        // The previous day has no tasks and so no icon; that day exists in this month only when
        // today is not the 1st.
        if (iToday > 1) {
            assertNull(((ImageView) row(days, iToday - 2).findViewById(R.id.btnShowMultiple)).getDrawable());
        }

        today.findViewById(R.id.btnShowMultiple).performClick();
        Intent tasks = Host.run(2);
        ViewTask screen = Host.launch(ViewTask.class, tasks);
        RecyclerView list = screen.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(10, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        View task = row(list, 0);
        assertEquals("Visited two dealers", ((TextView) task.findViewById(R.id.name)).getText().toString());
        assertEquals("Dealer Network", ((TextView) task.findViewById(R.id.tvDate)).getText().toString());
        assertEquals("2 Hr 30 Min", ((TextView) task.findViewById(R.id.tvTime)).getText().toString());
    }
}
