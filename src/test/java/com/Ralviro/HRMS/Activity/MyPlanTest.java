/*
 * Takes one employee through planning a task for the next day on MyPlan, which is reached from the
 * task sheet through SaveTodayTaskActivityTest's helpers. The test moves the date forward with the
 * date picker, then opens the add sheet. It checks the sheet's two refusals in order, first no
 * time and then an empty description, before a valid add. The new row is read back from the list,
 * and a direct service query for today confirms the task was stored under tomorrow only.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.openFromTaskSheet;
import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.rowTexts;
import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.settle;
import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import java.time.format.DateTimeFormatter;

/** My plan: tasks planned for a coming day, listed for that day. */
@RunWith(RobolectricTestRunner.class)
public class MyPlanTest extends StandInTest {

    /**
     * Matches the dd/MM/yyyy form that the screen shows in its date view and that the service
     * query takes as its date argument.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    @Test
    public void employeePlansATaskForTomorrow() {
        signIn(RAVI_ID, "Ravi Kumar");
        Intent intent = openFromTaskSheet(R.id.lytmyplan);
        assertEquals(MyPlan.class.getName(), intent.getComponent().getClassName());
        MyPlan screen = Host.launch(MyPlan.class, intent);
        TextView tvDate = screen.findViewById(R.id.tvdate);
        // The screen opens on today with an empty list, so the no-data layout must show before the
        // date text is checked.
        assertTrue(Host.waitFor(5, () -> screen.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE));
        assertEquals(LocalDate.now().format(DAY), tvDate.getText().toString());

        LocalDate tomorrow = LocalDate.now().plusDays(1);
        tvDate.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, hence getMonthValue() - 1; for a tomorrow in
        // March, 3 is passed as 2.
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test also waits for the progress bar to hide, so the reload for the new day has
        // finished before the add button is used.
        assertTrue(Host.waitFor(5, () -> tomorrow.format(DAY).equals(tvDate.getText().toString())
                && screen.findViewById(R.id.progressBar).getVisibility() == View.GONE));

        screen.findViewById(R.id.fab_add).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Plan Task for " + tomorrow.format(DAY), ((TextView) sheet.findViewById(R.id.name)).getText().toString());
        Spinner spinner = sheet.findViewById(R.id.spinner_project);
        // The project spinner is filled asynchronously, so the test waits until both entries have
        // loaded before typing into the sheet.
        assertTrue(Host.waitFor(5, () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 2));
        ((EditText) sheet.findViewById(R.id.taskDescription)).setText("Meet the Kothrud dealer");
        sheet.findViewById(R.id.btnAddTask).performClick();
        // A description is set but no time is chosen, so this add is refused by the time check.
        assertEquals("Please Select proper task time", Host.toast());

        // tap() and settle() come from SaveTodayTaskActivityTest. settle() lets the picker's 2:00
        // reach the sheet before the description is cleared, and that 2:00 later shows as "Time :
        // 2 Hr 0 min".
        tap(sheet.findViewById(R.id.tvhour));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(2, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ((EditText) sheet.findViewById(R.id.taskDescription)).setText("");
        // With a valid time now set, the only missing field is the description, so this click
        // checks the description rule on its own.
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertEquals("You have to add task description.", Host.toast());

        ((EditText) sheet.findViewById(R.id.taskDescription)).setText("Meet the Kothrud dealer");
        sheet.findViewById(R.id.btnAddTask).performClick();
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);
        // The adapter only appears after the service answers, so this one wait covers both the add
        // and the reload of the list.
        assertTrue(Host.waitFor(5, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
        assertEquals("Task added to plan", Host.toast());
        assertEquals("Meet the Kothrud dealer", rowTexts(rv, R.id.name));
        // In this row the view with id tvDate holds the project name, not a date.
        assertEquals("Dealer Network", rowTexts(rv, R.id.tvDate));
        assertEquals("Time : 2 Hr 0 min", rowTexts(rv, R.id.tvTime));
        // Planned for tomorrow, not among today's tasks.
        assertEquals("[]", new ClsWebConnection().FunViewInsertTask(COMPANY_ID, RAVI_ID, LocalDate.now().format(DAY)));
    }
}
