/*
 * Drives the department transfer screen under Robolectric. open signs in as the manager, launches
 * the screen and checks the starting list of three employees. pick taps a row to add that employee
 * to the added list. sheet opens the transfer sheet and picks a department once the sheet's
 * spinner has loaded. time sets one of the sheet's time views through its picker. The first test
 * transfers two employees and then asks the service which department each employee is in; the
 * second checks the toasts that block a transfer.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** Department transfer: employees picked from the list and from a search, a department, dates and times. */
@RunWith(RobolectricTestRunner.class)
public class DeptTransferTest extends StandInTest {

    /**
     * Every test starts here, so the asserted three-row list fixes the positions pick relies on:
     * position 0 is the first employee and position 2 the third.
     */
    private DeptTransfer open() {
        signIn(MANAGER_ID, "Asha Patil");
        // The null Intent launches the screen with no extras; the next assertion takes its
        // permission request off the queue of started activities.
        DeptTransfer screen = Host.launch(DeptTransfer.class, null);
        // The screen asks for the contacts permission first (and reads no contacts).
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(screen.getApplication()).getNextStartedActivity().getAction());
        // Each row joins tvPersonName and tvMobile with " | ", and the second view here holds the
        // department, not a phone number.
        assertEquals(List.of("Kiran Rao | Sales", "Meena Shah | Sales", "Ravi Kumar | Sales"),
                PeopleSteps.rows(screen.findViewById(R.id.rvList), R.id.tvPersonName, R.id.tvMobile));
        return screen;
    }

    /**
     * The position is an adapter position in the list as currently filtered, so after a search
     * position 0 is the first match.
     */
    private static void pick(DeptTransfer screen, int position) {
        PeopleSteps.row(screen.findViewById(R.id.rvList), position).findViewById(R.id.lyt_parent).performClick();
    }

    /** Opens the sheet and chooses the department; returns the sheet. */
    private static Dialog sheet(DeptTransfer screen, int department) {
        // The button opens the sheet only after an employee is picked; with none picked it shows a
        // toast instead.
        screen.findViewById(R.id.btnaddMember).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Spinner spinner = sheet.findViewById(R.id.spinner_project);
        // The department spinner is filled by background work, so selecting before all three
        // entries are present would choose from an empty or partial list; the assertion fails the
        // test if it never fills.
        assertTrue(Host.waitFor(10, () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3));
        spinner.setSelection(department);
        // Idling the main looper lets the spinner's selection listener run before the sheet is
        // handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    /** Touches a time view and sets its picker. */
    private static void time(Dialog sheet, int id, int hour, int minute) {
        // The time views respond to a touch rather than a click, hence the synthetic ACTION_DOWN;
        // the idle that follows lets the picker be shown before it is taken as the latest dialog.
        sheet.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime takes 24-hour values, so (0, 1) shows as 0:01, as the first test asserts.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void movesTheEmployeesPickedFromTheListAndFromASearch() {
        DeptTransfer screen = open();
        pick(screen, 0);

        // Meena is picked from a search result.
        Host.waitFor(1, () -> false);
        // The wait just above never becomes true, so it only lets pending screen work run for its
        // whole limit before the search is used.
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Expanding the search view lets the query reach the screen's filter; the lower-case
        // "meena" matching a capitalised name shows the match ignores case.
        search.setIconified(false);
        search.setQuery("meena", false);
        RecyclerView list = screen.findViewById(R.id.rvList);
        assertEquals(List.of("Meena Shah | Sales"), PeopleSteps.rows(list, R.id.tvPersonName, R.id.tvMobile));
        // With the list filtered to one row, position 0 now adds the second employee.
        pick(screen, 0);
        // Both picks are present, so the first one survived the filtering; names show first and
        // last name on two lines.
        assertEquals(List.of("Kiran\nRao", "Meena\nShah"),
                PeopleSteps.rows(screen.findViewById(R.id.rvAddedList), R.id.tvPersonName));

        // Spinner position 2 is the department the final service check expects, Operations.
        Dialog sheet = sheet(screen, 2);
        time(sheet, R.id.tvhour, 0, 1);
        time(sheet, R.id.tvhour1, 23, 59);
        // Tomorrow keeps the to-date after today whatever day the test runs.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        sheet.findViewById(R.id.tvtodate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month value 7 is passed as 6.
        date.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0:01", ((TextView) sheet.findViewById(R.id.tvhour)).getText().toString());
        // The to-date is written day/month/year without zero padding; for example, day 5 of month
        // 3 shows as 5/3/ followed by the year.
        assertEquals(tomorrow.getDayOfMonth() + "/" + tomorrow.getMonthValue() + "/" + tomorrow.getYear(),
                ((TextView) sheet.findViewById(R.id.tvtodate)).getText().toString());

        sheet.findViewById(R.id.btnAddTask).performClick();
        // Host.run performs the submission and returns the activity started afterwards, which must
        // be the dashboard.
        Intent next = Host.run(10);
        assertEquals("Employee transferd successfully", Host.toast());
        assertEquals(NewDashBoard.class.getName(), next.getComponent().getClassName());
        // The service is asked directly: the two transferred employees must now be in Operations
        // and the unpicked one still in Sales.
        String strEmployees = new ClsWebConnection().FunGetDepartmentEmployeeList(COMPANY_ID, MANAGER_ID);
        assertTrue(strEmployees, strEmployees.contains("\"EMPNAME\":\"Kiran Rao\",\"DEPT\":\"Operations\""));
        assertTrue(strEmployees, strEmployees.contains("\"EMPNAME\":\"Meena Shah\",\"DEPT\":\"Operations\""));
        assertTrue(strEmployees, strEmployees.contains("\"EMPNAME\":\"Ravi Kumar\",\"DEPT\":\"Sales\""));
    }

    @Test
    public void needsAnEmployeeAndBothTimes() {
        DeptTransfer screen = open();
        // With nothing picked, the click only shows a toast and opens no sheet.
        screen.findViewById(R.id.btnaddMember).performClick();
        assertEquals("Select at least one employee to transfer", Host.toast());

        pick(screen, 2);
        Dialog sheet = sheet(screen, 1);
        sheet.findViewById(R.id.btnAddTask).performClick();
        // With neither time set, submitting is refused.
        assertEquals("Select Time", Host.toast());
        time(sheet, R.id.tvhour, 9, 0);
        sheet.findViewById(R.id.btnAddTask).performClick();
        // With only the start time set, the same toast appears, so both times are required.
        assertEquals("Select Time", Host.toast());
        // No activity starts within the wait, and the employee is still in Sales, so nothing was
        // sent.
        assertEquals(null, Host.run(2));
        assertTrue(new ClsWebConnection().FunGetDepartmentEmployeeList(COMPANY_ID, MANAGER_ID)
                .contains("\"EMPNAME\":\"Ravi Kumar\",\"DEPT\":\"Sales\""));
    }
}
