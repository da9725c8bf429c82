package com.Ralviro.HRMS.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What a person does and sees on the people screens (lists, dialogs, next screens), for their tests. */
final class PeopleSteps {

    private PeopleSteps() {
    }

    /** Waits for the list's rows and returns them, each as the texts of the given views joined with " | ". */
    static List<String> rows(RecyclerView list, int... ids) {
        // Rows arrive after the screen opens, so this waits for them. A list still empty after the
        // wait fails here instead of returning no rows.
        if (!Host.waitFor(10, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0)) {
            throw new AssertionError("the list stayed empty");
        }
        List<String> lstRows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                // row() lays the list out again for each cell. The separator goes only between
                // cells, e.g. "A | B", never before the first.
                sb.append(sb.length() == 0 ? "" : " | ").append(((TextView) row(list, i).findViewById(id)).getText());
            }
            lstRows.add(sb.toString());
        }
        return lstRows;
    }

    /** The list's row at the position, laid out as on a tall screen. */
    static View row(RecyclerView list, int position) {
        // An exact 1000 x 20000 size binds every row of a long list. Otherwise
        // findViewHolderForAdapterPosition returns null for rows that would be off a normal
        // screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Launches the screen that the last one started, failing when it started none or another. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent intent = Host.run(8);
        // A null intent means nothing was started. The match is on the class name, so another
        // screen fails too.
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", started " + intent);
        }
        return Host.launch(cls, intent);
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the dialog on top. */
    static void press(int button) {
        // Handles both AlertDialog kinds. Any other dialog throws ClassCastException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        // The condition never holds, so this waits the whole period and lets the work the button
        // posted run before the caller checks.
        Host.waitFor(1, () -> false);
    }

    /** Opens the dashboard and waits until it has loaded the user's summary. */
    static NewDashBoard dashboard() {
        NewDashBoard dash = Host.launch(NewDashBoard.class, null);
        // The designation fills only after the summary arrives, so an empty field means it has not
        // loaded.
        if (!Host.waitFor(15, () -> ((TextView) dash.findViewById(R.id.tvDesignation)).length() > 0)) {
            throw new AssertionError("the dashboard did not load");
        }
        return dash;
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;
    static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
