/*
 * Tests scheduling a tour through TourList's bottom sheet and the checks on that sheet. Each test
 * signs in, waits for TourList's empty view, and taps the add button to raise the sheet, and dates
 * are chosen through the real DatePickerDialog via pickDate. The first test follows a new tour
 * into the list and into ExpenseTab's Tour tab, then on to TourDateWise. The second test walks
 * through each form rule, and the third stops the server before submitting. scheduleTour instead
 * writes a tour straight to the server, so the tests that use it start with a tour already in
 * place.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Ralviro.HRMS.Adapter.ViewPagerAdapter;
import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Scheduling a tour (TourList, and the Tour tab of ExpenseTab) and the checks of its form. Also holds the little
 * helpers the other tour, advance and loan tests share.
 */
@RunWith(RobolectricTestRunner.class)
public class TourListTest extends StandInTest {

    /**
     * Zero-padded day and month, matching how the screens display dates.
     */
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * Unpadded day and month, the form scheduleTour uses when sending dates to the server.
     */
    static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("d/M/yyyy");

    /** Taps a date field of a sheet and picks the date in the picker it opens. */
    static void pickDate(View field, LocalDate date) {
        LeaveSteps.touch(field);
        // Touching the field must have opened the picker; otherwise the cast or the calls below
        // fail.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, hence getMonthValue() minus one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that the date callback and its UI update run before the caller
        // reads the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the alert dialog on screen (framework or AppCompat). */
    static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Either dialog class may be on screen, so the type is checked to reach the matching
        // getButton. Any other dialog type fails the cast.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Idles so that the click's handlers run before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The number of rows the list shows once loaded, or -1 while it has no adapter. */
    static int count(RecyclerView rv) {
        // Returning -1 lets a wait tell a list that has not loaded yet apart from a loaded, empty
        // list with 0 rows.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The bound view of a row of the list. */
    static View row(RecyclerView rv, int position) {
        // Measuring and laying out at a fixed 1080 by 5000 pixels makes the list bind holders for
        // the positions that fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        // A position that was not laid out has no holder, so this line throws a
        // NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Schedules a tour for the signed-in employee at the stand-in, as an earlier job left it; its id. */
    static String scheduleTour(String strName, LocalDate from, LocalDate to) throws Exception {
        ClsWebConnection web = new ClsWebConnection();
        // Dates are sent in the unpadded SENT form.
        web.FunSetTourMaster(COMPANY_ID, DbConnection.strUserID, strName, from.format(SENT), to.format(SENT));
        String strList = web.FunGetTourMaster(COMPANY_ID, DbConnection.strUserID);
        // Takes TOURID from the first entry of the returned list. This is the new tour only when
        // the server lists it first, for example when the employee had no tours before.
        return new org.json.JSONArray(strList).getJSONObject(0).getString("TOURID");
    }

    private TourList openSheet() {
        TourList screen = Host.launch(TourList.class, null);
        // Waits for the empty-list view, so that loading has finished before the add button is
        // used.
        Host.waitFor(5, () -> screen.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.fab_add).performClick();
        return screen;
    }

    @Test
    public void scheduleATourSeeItListedAndInTheTourTab() {
        signIn(RAVI_ID, "Ravi Kumar");
        TourList screen = openSheet();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.etTour)).setText("Pune dealers");
        LocalDate from = LocalDate.now().plusDays(1);
        // The from date is picked first, because touching the to date first only shows a toast.
        pickDate(sheet.findViewById(R.id.tvFromDate), from);
        pickDate(sheet.findViewById(R.id.tvtoDate), from.plusDays(2));
        sheet.findViewById(R.id.btnAddTask).performClick();

        RecyclerView rv = screen.findViewById(R.id.rvleavereq);
        // The new tour appears as the single row of the list.
        assertTrue(Host.waitFor(5, () -> count(rv) == 1));
        assertEquals("Tour expense master added Successfully", Host.toast());
        // A second TourList must leave the first list's rows in place.
        assertTrue(Host.secondKeepsFirstRows(TourList.class, null, rv, R.id.rvleavereq));
        View tour = row(rv, 0);
        assertEquals("Pune dealers", text(tour, R.id.name));
        // A new tour shows nothing spent yet.
        assertEquals("Amount : ₹ 0", text(tour, R.id.description));
        assertEquals("From : " + from.format(SHOWN), text(tour, R.id.tvstatuss));
        assertEquals("To : " + from.plusDays(2).format(SHOWN), text(tour, R.id.tvdate));

        // The Tour tab of the expense screen lists the same tour and opens its dates.
        ExpenseTab tabs = Host.launch(ExpenseTab.class, null);
        ViewPager pager = tabs.findViewById(R.id.takepaymentpager);
        // The Tour tab is page 1. Its list is found through the view of the adapter's fragment.
        pager.setCurrentItem(1);
        View tab = ((ViewPagerAdapter) pager.getAdapter()).getItem(1).getView();
        RecyclerView rvTab = tab.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> count(rvTab) == 1));
        // A second expense screen, as Back from the tour's dates opens, leaves the first one's tours.
        ViewPager pager2 = Host.launch(ExpenseTab.class, null).findViewById(R.id.takepaymentpager);
        pager2.setCurrentItem(1);
        RecyclerView rvTab2 = ((ViewPagerAdapter) pager2.getAdapter()).getItem(1).getView().findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> count(rvTab2) == 1));
        // The first screen still counts one row after the second screen has loaded.
        assertEquals(1, count(rvTab));
        row(rvTab, 0).performClick();
        // Tapping the tour starts TourDateWise and stores the tour's name in DbConnection.
        Intent next = Host.run(2);
        assertEquals(TourDateWise.class.getName(), next.getComponent().getClassName());
        assertEquals("Pune dealers", DbConnection.strTourname);
    }

    @Test
    public void theFormNeedsANameOfAtMost30AndItsDates() {
        signIn(RAVI_ID, "Ravi Kumar");
        TourList screen = openSheet();
        Dialog sheet = ShadowDialog.getLatestDialog();
        LeaveSteps.touch(sheet.findViewById(R.id.tvtoDate));
        // Touching the to date before a from date has been picked only shows a toast; no picker
        // opens.
        assertEquals("Select first from date", Host.toast());
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertEquals("Enter Tourname", Host.toast());
        // Submitting without a name shows a toast and closes the sheet, so the add button is
        // tapped again for each later case.
        assertFalse(sheet.isShowing());

        screen.findViewById(R.id.fab_add).performClick();
        sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.etTour)).setText("A tour name of thirty-one chars");
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertEquals("Not more than 30 character's", Host.toast());

        // No dates picked: the sheet asks for the from date and nothing is sent.
        screen.findViewById(R.id.fab_add).performClick();
        sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.etTour)).setText("Nashik");
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertEquals("Select first from date", Host.toast());
        // Pending work is run before the server is read, so any request that had been sent would
        // be visible; the list stays empty.
        Host.run(2);
        assertEquals("[]", new ClsWebConnection().FunGetTourMaster(COMPANY_ID, RAVI_ID));
    }

    @Test
    public void anUnansweredAddLeavesForTheDashboard() {
        signIn(RAVI_ID, "Ravi Kumar");
        openSheet();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.etTour)).setText("Nashik");
        // Only the from date is picked; the to date is left unset.
        pickDate(sheet.findViewById(R.id.tvFromDate), LocalDate.now());
        server.stop();
        sheet.findViewById(R.id.btnAddTask).performClick();
        Intent next = Host.run(5);
        // With the server stopped, the add request fails and the screen moves to NewDashBoard with
        // a general error toast.
        assertEquals(NewDashBoard.class.getName(), next.getComponent().getClassName());
        assertEquals("Something went wrong.", Host.toast());
    }
}
