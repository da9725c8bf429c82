/*
 * Walks a junior through an assigned task. ViewMyTask is opened from the task sheet's lyt_share
 * item, and the single task is checked for its assigner, text and four-star rating. The row's
 * option dialog then leads to AddTaskComment or to closing the task. chooseOnRow taps a row and
 * presses a button of the "Select Option " dialog: positive opens the comments, negative starts
 * completion. After completion the list is empty, and the service lists the task among the
 * manager's completed tasks.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.openFromTaskSheet;
import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.rowTexts;
import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My assigned tasks: the list with ratings, comments on a task (AddTaskComment), and closing a task. */
@RunWith(RobolectricTestRunner.class)
public class ViewMyTaskTest extends StandInTest {

    private ViewMyTask openMyTasks() {
        Intent intent = openFromTaskSheet(R.id.lyt_share);
        assertEquals(ViewMyTask.class.getName(), intent.getComponent().getClassName());
        ViewMyTask screen = Host.launch(ViewMyTask.class, intent);
        // The list counts as loaded once the progress bar is GONE.
        Host.waitFor(5, () -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return screen;
    }

    /** Taps the row and picks "Comment" or "Complete" in the dialog that follows. */
    private static void chooseOnRow(RecyclerView rv, int iRow, int iButton) {
        // The text returned by rowTexts is discarded; the call is made before getChildAt so the
        // row views exist to be clicked.
        rowTexts(rv, R.id.name);
        rv.getChildAt(iRow).performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // The message ends in a space, and it is matched exactly.
        assertEquals("Select Option ", shadowOf(options).getMessage().toString());
        options.getButton(iButton).performClick();
        settle();
    }

    @Test
    public void juniorSeesAssignedTaskCommentsOnItAndCompletesIt() {
        signIn(RAVI_ID, "Ravi Kumar");
        ViewMyTask screen = openMyTasks();
        assertEquals("Task of Ravi Kumar", ((TextView) screen.findViewById(R.id.tvtoolbardetails)).getText().toString());
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Asha Patil", rowTexts(rv, R.id.name));
        assertEquals("Visit the new dealers in Pune", rowTexts(rv, R.id.description));
        // The rating must be exactly 4 stars, with no tolerance.
        assertEquals(4f, ((RatingBar) rv.getChildAt(0).findViewById(R.id.ratingbar)).getRating(), 0f);

        // Comment: the task's comments so far, an empty comment refused, then a new one.
        chooseOnRow(rv, 0, DialogInterface.BUTTON_POSITIVE);
        // The positive button starts AddTaskComment for the chosen task.
        Intent next = Host.run(2);
        assertEquals(AddTaskComment.class.getName(), next.getComponent().getClassName());
        AddTaskComment comments = Host.launch(AddTaskComment.class, next);
        RecyclerView rvComments = comments.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> rvComments.getAdapter() != null));
        assertEquals("Asha Patil [ Visit the new dealers in Pune ]",
                ((TextView) comments.findViewById(R.id.tvtoolbardetails)).getText().toString());
        // Each comment row reads "Description " followed by the comment text.
        assertEquals("Description Met two of the five dealers.", rowTexts(rvComments, R.id.name));

        comments.findViewById(R.id.fab_add).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.taskDescription)).setText("  ");
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertEquals("You have to add comment.", Host.toast());
        assertEquals(1, rvComments.getAdapter().getItemCount());

        ((EditText) sheet.findViewById(R.id.taskDescription)).setText("Met the other three dealers.");
        sheet.findViewById(R.id.btnAddTask).performClick();
        // Rows are joined with "|" in list order, so the new comment appears after the older one.
        assertTrue(Host.waitFor(5, () -> rvComments.getAdapter().getItemCount() == 2));
        assertEquals("Description Met two of the five dealers.|Description Met the other three dealers.",
                rowTexts(rvComments, R.id.name));

        // Complete: confirmed, the task leaves the list and shows among Asha's completed tasks.
        chooseOnRow(rv, 0, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to set Task Complete?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // llnodata shows once the closed task has left the list.
        assertTrue(Host.waitFor(5, () -> screen.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE));
        assertEquals("Task closed successfully", Host.toast());
        // Passing "True" reads the manager's completed tasks as JSON text, which must contain the
        // closed task's TASK field.
        assertTrue(new ClsWebConnection().FunGetAssignedTask(COMPANY_ID, MANAGER_ID, "True")
                .contains("\"TASK\":\"Visit the new dealers in Pune\""));
    }
}
