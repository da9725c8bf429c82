/*
 * Checks the company holidays list. An employee opens HolidaysActivity and the test waits for the
 * title to show the count. It then lays out the whole list at once and checks each row: rows dated
 * in the current month get the deep_purple_50 background and all other rows get white. The
 * Foundation Day row must be marked as a company holiday on the 1st of this month.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Company holidays: this year's list from the service, the running month's highlighted. */
@RunWith(RobolectricTestRunner.class)
public class HolidaysActivityTest extends StandInTest {

    @Test
    public void listsThisYearsHolidaysAndHighlightsThisMonths() {
        signIn(RAVI_ID, "Ravi Kumar");
        HolidaysActivity screen = Host.launch(HolidaysActivity.class, null);
        TextView title = screen.findViewById(R.id.tvtoolbardetails);
        // The count in the title is filled in only after the service answers, so the test first
        // waits for the prefix.
        assertTrue(Host.waitFor(10, () -> title.getText().toString().startsWith("Company Holidays [")));
        // The seed's four public holidays and the company's Foundation Day on the 1st of this month.
        assertEquals("Company Holidays [ 5 ]", title.getText().toString());

        RecyclerView list = screen.findViewById(R.id.rvleavereq);
        // The height is made 10000 so that all five rows fit. A RecyclerView creates child views
        // only for the area it lays out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 10000);
        assertEquals(5, list.getChildCount());
        // "MMM" gives the short month name in the default locale. The row dates must use the same
        // form for the contains check to match.
        String strMonth = new SimpleDateFormat("MMM").format(new Date());
        int highlighted = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String strDate = ((TextView) row.findViewById(R.id.tvdate1)).getText().toString();
            int colour = ((ColorDrawable) row.findViewById(R.id.lyt_parent).getBackground()).getColor();
            if (strDate.contains(strMonth)) {
                highlighted++;
                assertEquals(screen.getResources().getColor(R.color.deep_purple_50), colour);
            } else {
                assertEquals(screen.getResources().getColor(R.color.white), colour);
            }
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals("Foundation Day")) {
                assertEquals("Company Holiday", ((TextView) row.findViewById(R.id.tvDate)).getText().toString());
                // The expected date starts with the day "01" followed by the short month, for
                // example "01 Jan".
                assertTrue(strDate.startsWith("01 " + strMonth));
            }
        }
        // At least one row must be highlighted, because Foundation Day falls in the current month.
        assertTrue(highlighted >= 1);
    }
}
