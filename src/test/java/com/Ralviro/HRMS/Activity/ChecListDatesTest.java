/*
 * Follows an employee's checklist from the task sheet to completing one item. It runs under
 * Robolectric in native graphics mode so that views can be drawn into bitmaps. The dates screen
 * lists three days with counts and a month label coloured by progress, which monthColours reads by
 * drawing each label. Opening a day leads to TabChecklist, whose pending list loses the completed
 * item and whose second tab lists it as done. openFromTaskSheet and rowTexts come from
 * SaveTodayTaskActivityTest.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.openFromTaskSheet;
import static com.Ralviro.HRMS.Activity.SaveTodayTaskActivityTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Checklists: the days with their counts, a day's pending items, and completing one with a remark. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChecListDatesTest extends StandInTest {

    /** The colour each tile's month label is drawn with, at its top left corner. */
    private static String monthColours(RecyclerView rv) {
        // Walks the list's current children in order and joins one colour per tile with |,
        // matching the order of the expected string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View month = rv.getChildAt(i).findViewById(R.id.tvmonth);
            // The label must already have a size, since createBitmap rejects a zero width or
            // height.
            Bitmap bitmap = Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888);
            month.draw(new Canvas(bitmap));
            // Pixel (1,1) is taken as the label's colour and written as eight hex digits, the same
            // form the expected resource colours are formatted in.
            sb.append(i == 0 ? "" : "|").append(String.format("%08x", bitmap.getPixel(1, 1)));
        }
        return sb.toString();
    }

    @Test
    public void employeeCompletesAChecklistItemWithARemark() {
        signIn(RAVI_ID, "Ravi Kumar");
        Intent in = openFromTaskSheet(R.id.llchecklist);
        assertEquals(ChecListDates.class.getName(), in.getComponent().getClassName());
        ChecListDates dates = Host.launch(ChecListDates.class, in);
        RecyclerView rvDates = dates.findViewById(R.id.recyclerView);
        assertTrue(Host.waitFor(5, () -> rvDates.getAdapter() != null));
        LocalDate today = LocalDate.now();
        // %td gives a two-digit day of the month, so the rows are today and the two days before,
        // each with a leading space.
        assertEquals(String.format(" %td| %td| %td", today, today.minusDays(1), today.minusDays(2)), rowTexts(rvDates, R.id.tvday));
        assertEquals("Total count 3|Total count 2|Total count 2", rowTexts(rvDates, R.id.tvcount));
        // The month's colour: none done (pink), all done (primary dark), some done (amber).
        Resources res = dates.getResources();
        // Colours are listed for the tiles in order: none of today's 3 items done, all done on the
        // day before, some done on the oldest day.
        assertEquals(String.format("%08x|%08x|%08x", res.getColor(R.color.pink_700), res.getColor(R.color.colorPrimaryDark),
                res.getColor(R.color.amber_500)), monthColours(rvDates));

        rvDates.getChildAt(0).performClick();
        Intent next = Host.run(2);
        assertEquals(TabChecklist.class.getName(), next.getComponent().getClassName());
        TabChecklist day = Host.launch(TabChecklist.class, next);
        String strToday = today.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals("Checklist of " + strToday, ((TextView) day.findViewById(R.id.tvtoolbardetails)).getText().toString());
        RecyclerView rv = day.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> rv.getAdapter() != null));
        assertEquals("Open the showroom|Check the stock register|Send the daily sales report", rowTexts(rv, R.id.name));

        rv.getChildAt(1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Completing with an empty remark only shows a toast; the same button completes the item
        // once a remark is set.
        sheet.findViewById(R.id.btnreject).performClick();
        assertEquals("Enter remark", Host.toast());
        ((TextView) sheet.findViewById(R.id.etremark)).setText("Register tallies");
        sheet.findViewById(R.id.btnreject).performClick();
        // The completed item leaves the pending list, so two of the three remain in their original
        // order.
        assertTrue(Host.waitFor(5, () -> rv.getAdapter().getItemCount() == 2));
        assertEquals("Open the showroom|Send the daily sales report", rowTexts(rv, R.id.name));

        ((TabLayout) day.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView rvDone = day.findViewById(R.id.rvleaveaccept);
        assertTrue(Host.waitFor(5, () -> rvDone.getAdapter() != null));
        assertEquals(View.VISIBLE, day.findViewById(R.id.llLeaveApprove).getVisibility());
        assertEquals("Check the stock register", rowTexts(rvDone, R.id.name));
        // The completion line has two spaces after "on" and a time after the date, so only its
        // start is compared.
        assertTrue(rowTexts(rvDone, R.id.tvDate).startsWith("Completed on  " + strToday + " "));
    }
}
