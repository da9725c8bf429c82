/*
 * Drives the kilometre trip flow for one employee. The test starts from the empty dates screen and
 * opens KilometerExpenseSubmit, picks the second vehicle and starts a trip at 1200 km. It closes
 * the trip through the row's dialog, first with a reading below the start and then with a valid
 * one. Then it opens the Travelling expense page to find the date and follows it into the day's
 * line. close and editText are the helpers that handle the close dialog.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Fragment.TravellingExpense;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Kilometre expense: a trip started and closed, its date and lines. */
@RunWith(RobolectricTestRunner.class)
public class KilometerExpenseSubmitTest extends ExpenseSteps {

    /** Taps the open trip and answers "Close Trip" with the closing reading. */
    private static void close(RecyclerView trips, String strToKm) {
        // Tapping the open trip brings up the close dialog. Both calls in the test expect the trip
        // that started at 1200 km.
        tap(row(trips, 0));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Date : " + day(0) + "\nFrom KM : 1200",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The reading field is found by type, as the first EditText in the dialog's view tree.
        EditText toKm = editText(ask.getWindow().getDecorView());
        assertEquals("To KM", toKm.getHint().toString());
        toKm.setText(strToKm);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the click runs only when the main looper is idled. Without that, the
        // toast checks that follow would read too early.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text field under a view. */
    private static EditText editText(View view) {
        // The search is depth-first and checks a view before its children. It returns the first
        // match and null when there is none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof test is part of the loop condition, so a view that is not a ViewGroup
        // skips the loop and returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aTripIsStartedClosedAndShownOnItsDate() throws Exception {
        signIn(RAVI_ID, "Ravi Kumar");
        KilometerExpenseDates dates = Host.launch(KilometerExpenseDates.class, null);
        // Before any trip is logged, the dates screen shows its empty view.
        await("no dates", () -> dates.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE);
        dates.findViewById(R.id.fab_add).performClick();
        KilometerExpenseSubmit submit = Host.launch(KilometerExpenseSubmit.class, Host.run(2));
        Spinner vehicles = submit.findViewById(R.id.spinner_vehicle);
        // The vehicles load from the service, so the test waits until the spinner's adapter holds
        // two entries.
        await("the vehicles", () -> vehicles.getAdapter() != null && vehicles.getAdapter().getCount() == 2);
        assertEquals(day(0), ((TextView) submit.findViewById(R.id.tvdate)).getText().toString());
        // Index 1 is the vehicle that the trip row below shows as "Four Wheeler".
        vehicles.setSelection(1);
        submit.findViewById(R.id.btnStart).performClick();
        // The From KM field is empty, so this reply comes without a service call and is read
        // straight away, without await.
        assertEquals("Enter From KM", Host.toast());
        ((EditText) submit.findViewById(R.id.edfromkm)).setText("1200");
        submit.findViewById(R.id.btnStart).performClick();
        await("the reply", () -> "Trip started, add To KM when it ends".equals(Host.toast()));
        RecyclerView trips = submit.findViewById(R.id.rvleavereq);
        await("the open trip", () -> count(trips) == 1);
        assertEquals("Date : " + day(0), text(row(trips, 0), R.id.tvDate));
        assertEquals("Four Wheeler", text(row(trips, 0), R.id.tvvehicle));
        assertEquals("From KM : 1200", text(row(trips, 0), R.id.tvfromkm));

        // 1150 is below the 1200 start, so the close is refused with a toast.
        close(trips, "1150");
        assertEquals("To KM should be greater than From KM", Host.toast());
        // 1250 − 1200 = 50 km, which is the "KM : 50" shown on the day's line below.
        close(trips, "1250");
        await("the reply", () -> "KM expense submitted successfully".equals(Host.toast()));
        await("no open trip", () -> submit.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE);

        View travelling = page(Host.launch(ExpenseTab.class, null), TravellingExpense.class);
        RecyclerView grid = travelling.findViewById(R.id.recyclerView);
        await("the dates", () -> count(grid) == 1);
        // The date cell's tint is compared with amber_500. That colour is what a date whose only
        // line is still pending shows.
        assertEquals(color(R.color.amber_500), tint(row(grid, 0).findViewById(R.id.tvmonth)));
        row(grid, 0).performClick();
        Intent next = Host.run(2);
        // The grid passes the tapped date to the next screen as the extra named
        // arrayListDateSelect.
        assertEquals(day(0), next.getStringExtra("arrayListDateSelect"));
        KilometerExpenseDatewiseDetails details = Host.launch(KilometerExpenseDatewiseDetails.class, next);
        RecyclerView lines = details.findViewById(R.id.rvleavereq);
        await("the lines", () -> count(lines) == 1);
        View line = row(lines, 0);
        assertEquals("Four Wheeler", text(line, R.id.expName));
        assertEquals("KM : 50", text(line, R.id.expLimit));
        assertEquals("Pending", text(line, R.id.expConsumed));
        assertEquals("Total KM : 50", text(line, R.id.tvtotalkm));
        assertEquals("Amount : ₹ 500", text(line, R.id.tvtamount));
    }
}
