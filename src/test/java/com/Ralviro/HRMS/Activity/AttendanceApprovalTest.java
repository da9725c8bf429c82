/*
 * Checks attendance approval end to end under Robolectric. Two requests are filed for RAVI_ID
 * straight through ClsWebConnection, the manager answers them on the approval screen, and the
 * requester's own list and month record are read back. firstRow lays the list out at a fixed size
 * so that a view holder exists for row 0. answerFirst taps that row, presses one dialog button and
 * returns the toast that follows, so each call answers whichever request is first at that moment.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Attendance approval: the manager approves one request and denies another; the requester sees both. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceApprovalTest extends StandInTest {

    private static View firstRow(RecyclerView list) {
        // The list is measured 1080 wide and laid out 4000 tall by hand; without a layout pass,
        // findViewHolderForAdapterPosition has no bound holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Taps the first request and answers the dialog with the button; returns the toast. */
    private static String answerFirst(RecyclerView list, int iButton) {
        firstRow(list).findViewById(R.id.lyt_parent).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to approve attendance date ? ", shadowOf(dialog).getMessage().toString());
        // Clearing earlier toasts lets the wait below see only the toast from this answer.
        ShadowToast.reset();
        dialog.getButton(iButton).performClick();
        // The wait looks for a toast ending in "successfully"; its result is not checked, so a
        // timeout surfaces when the caller compares the returned text.
        Host.waitFor(10, () -> Host.toast() != null && Host.toast().endsWith("successfully"));
        return Host.toast();
    }

    @Test
    public void approveAndDenyAreWhatTheRequesterThenSees() throws Exception {
        ClsWebConnection oClsWeb = new ClsWebConnection();
        signIn(RAVI_ID, "Ravi Kumar");
        JSONArray days = new JSONArray(oClsWeb.FunGetAbsentDays(COMPANY_ID, RAVI_ID));
        // Entry 1 is filed first and entry 0 second; the approval list shows the first filing at
        // row 0, so the approval goes to strFirst and the denial to strSecond.
        String strFirst = days.getJSONObject(1).getString("DAYS");
        String strSecond = days.getJSONObject(0).getString("DAYS");
        // The service reports success as the text "True".
        assertEquals("True", oClsWeb.FunSetAttendanceRequest(COMPANY_ID, RAVI_ID, strFirst, "9:30 AM", "06:30 PM", "Client visit"));
        assertEquals("True", oClsWeb.FunSetAttendanceRequest(COMPANY_ID, RAVI_ID, strSecond, "9:30 AM", "06:30 PM", "Forgot"));

        signIn(MANAGER_ID, "Asha Patil");
        AttendanceApproval screen = Host.launch(AttendanceApproval.class, null);
        RecyclerView list = screen.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(10, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        View first = firstRow(list);
        assertEquals("Ravi Kumar", ((TextView) first.findViewById(R.id.tvempname)).getText().toString());
        assertEquals(strFirst, ((TextView) first.findViewById(R.id.tvPurpose)).getText().toString());
        assertEquals("Remark : Client visit", ((TextView) first.findViewById(R.id.tvRemark)).getText().toString());

        assertEquals("Approve successfully", answerFirst(list, DialogInterface.BUTTON_POSITIVE));
        // After the approval the list drops to one row, and that row becomes row 0 for the denial.
        assertTrue(Host.waitFor(10, () -> list.getAdapter().getItemCount() == 1));
        assertEquals("Deny successfully", answerFirst(list, DialogInterface.BUTTON_NEGATIVE));
        assertTrue(Host.waitFor(10, () -> screen.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE));

        // The requester's list, latest first; the approved day now counts as present.
        signIn(RAVI_ID, "Ravi Kumar");
        AttendanceRequest requests = Host.launch(AttendanceRequest.class, null);
        RecyclerView mine = requests.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(10, () -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 2));
        mine.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        mine.layout(0, 0, 1080, 4000);
        // In the requester's list, row 0 is the later filing, which was denied, and row 1 is the
        // approved one.
        assertEquals("Status : Deny", ((TextView) mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvapproveamount)).getText().toString());
        assertEquals("Status : Approve", ((TextView) mine.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvapproveamount)).getText().toString());
        // For a day written dd/MM/yyyy, index 2 is the year and index 1 the month passed to the
        // month's attendance details, which must then show the approved times as Present.
        String[] arrDate = strFirst.split("/");
        String strMonth = oClsWeb.FunGetAttendanceDetails(COMPANY_ID, RAVI_ID, arrDate[2], arrDate[1]);
        assertTrue(strMonth.contains(",G09:30 AM,G06:30 PM,GPresent,2,"));
    }
}
