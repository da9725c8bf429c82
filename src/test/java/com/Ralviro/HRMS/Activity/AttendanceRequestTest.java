/*
 * Runs the attendance request screen under Robolectric for RAVI_ID. It covers the add sheet with
 * its day spinner, two time pickers and a remark field, the list the sheet fills, and cancelling a
 * request from its row. open signs in and stores the launched screen in the screen field, which
 * openSheet, row and submit then read, so each test calls open first. The second test walks the
 * sheet's messages in the order the form checks them and ends with the service's answer.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Attendance request: a day the service knows as absent, in / out times and a remark; the list; cancel. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRequestTest extends StandInTest {

    /**
     * Set by open and read by the other helpers; it is null until open runs.
     */
    private AttendanceRequest screen;

    private void open() {
        signIn(RAVI_ID, "Ravi Kumar");
        screen = Host.launch(AttendanceRequest.class, null);
        // The progress bar turning GONE marks the end of the list's first load.
        assertTrue(Host.waitFor(10, () -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE));
    }

    /** Opens the request sheet; with bLoaded, waits for the service's absent days in its date list. */
    private Dialog openSheet(boolean bLoaded) {
        screen.findViewById(R.id.fab_add).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Without bLoaded the sheet is returned before any day is listed, which the date check in
        // eachEmptyFieldGivesItsMessage relies on.
        if (bLoaded) {
            Spinner days = sheet.findViewById(R.id.spinner_project);
            assertTrue(Host.waitFor(10, () -> days.getAdapter() != null && days.getAdapter().getCount() > 0));
            // the spinner reports its first day when it is laid out, a frame after its list comes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return sheet;
    }

    /** Touches a time field and sets the time in the picker it opens. */
    private static void pickTime(Dialog sheet, int iField, int iHour, int iMinute) {
        long lNow = SystemClock.uptimeMillis();
        // The time fields are driven by a touch event, so one ACTION_DOWN at 0,0 is sent to open
        // the picker.
        sheet.findViewById(iField).dispatchTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime takes a 24-hour hour, so 18 and 30 appear in the list row as 06:30 PM.
        picker.updateTime(iHour, iMinute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String submit(Dialog sheet) {
        sheet.findViewById(R.id.btnAddTask).performClick();
        // Idling the looper lets a toast raised by the form itself post before it is read; a toast
        // from a service reply needs a wait, as in the tests.
        shadowOf(Looper.getMainLooper()).idle();
        return Host.toast();
    }

    private View row(int iPosition) {
        RecyclerView list = screen.findViewById(R.id.rvleavereq);
        // Measured and laid out at a fixed size so the holder at iPosition is bound before it is
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(iPosition).itemView;
    }

    private static String text(View row, int iId) {
        return ((TextView) row.findViewById(iId)).getText().toString();
    }

    @Test
    public void aRequestForAnAbsentDayIsListedPendingAndCanBeCancelled() {
        open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llnodata).getVisibility());
        Dialog sheet = openSheet(true);
        // The spinner's first item is the day the sheet submits by default, and the list row must
        // show the same day.
        String strDay = ((Spinner) sheet.findViewById(R.id.spinner_project)).getAdapter().getItem(0).toString();
        pickTime(sheet, R.id.tvInTime, 9, 30);
        pickTime(sheet, R.id.tvOutTime, 18, 30);
        // The sheet shows the in time without a leading zero, while the list row shows 09:30 AM.
        assertEquals("9:30 AM", ((TextView) sheet.findViewById(R.id.tvInTime)).getText().toString());
        ((EditText) sheet.findViewById(R.id.taskDescription)).setText("Forgot my phone at home");
        submit(sheet);

        RecyclerView list = screen.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(10, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        View request = row(0);
        assertEquals(strDay, text(request, R.id.tvloanamount));
        assertEquals("In : 09:30 AM", text(request, R.id.tvstatus));
        assertEquals("Out : 06:30 PM", text(request, R.id.tvdate));
        assertEquals("Status : Pending", text(request, R.id.tvapproveamount));
        assertEquals("Remark : Forgot my phone at home", text(request, R.id.tvRemark));

        // Tapping the row asks to cancel, and the positive button sends the cancel; the row stays
        // in the list with the status Cancel.
        request.findViewById(R.id.lyt_parent).performClick();
        AlertDialog cancel = (AlertDialog) ShadowDialog.getLatestDialog();
        cancel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(10, () -> "Response is successfully submitted ".equals(Host.toast())));
        assertTrue(Host.waitFor(10, () -> list.getAdapter().getItemCount() == 1 && text(row(0), R.id.tvapproveamount).equals("Status : Cancel")));
    }

    /** The form's checks in their order, then the service's refusal of an out time before the in time. */
    @Test
    public void eachEmptyFieldGivesItsMessage() {
        open();
        // Before any day is loaded no date can be chosen, so the date message comes first.
        assertEquals(" Select proper date for attendance ", submit(openSheet(false)));
        // With a day but no times, the in-time message comes next.
        assertEquals(" Please enter correct In Time ", submit(openSheet(true)));
        Dialog sheet = openSheet(true);
        pickTime(sheet, R.id.tvInTime, 18, 0);
        assertEquals(" Please enter correct Out Time ", submit(sheet));
        sheet = openSheet(true);
        pickTime(sheet, R.id.tvInTime, 18, 0);
        // An out time of 9:00 before an in time of 18:00 gets past the form's time checks, so the
        // missing remark is reported.
        pickTime(sheet, R.id.tvOutTime, 9, 0);
        assertEquals("Add Remark", submit(sheet));
        sheet = openSheet(true);
        pickTime(sheet, R.id.tvInTime, 18, 0);
        pickTime(sheet, R.id.tvOutTime, 9, 0);
        ((EditText) sheet.findViewById(R.id.taskDescription)).setText("Late entry");
        // With every field filled the request goes to the service, which refuses the reversed
        // times; that reply arrives later, so the toast is waited for.
        submit(sheet);
        assertTrue(Host.waitFor(10, () -> " Please enter correct In / Out Time ".equals(Host.toast())));
    }
}
