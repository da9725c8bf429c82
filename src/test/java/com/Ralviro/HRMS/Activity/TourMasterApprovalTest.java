/*
 * Tests the manager's approval of a sent tour and what the employee sees afterwards. sentTour
 * builds the shared state: the employee schedules a one-day tour, posts two expenses (one with a
 * bill image), and confirms the tour, and then the manager signs in. strTourId keeps the tour's id
 * for later server queries. openTour goes from the single row of TourMasterApproval to the two
 * expense lines of TourDescriptionApproval. One test approves one line and denies the other with a
 * remark, then checks the employee's TourDescription. The other test decides a line on the server
 * behind the open screen.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.TourDateWiseTest.spend;
import static com.Ralviro.HRMS.Activity.TourListTest.count;
import static com.Ralviro.HRMS.Activity.TourListTest.press;
import static com.Ralviro.HRMS.Activity.TourListTest.row;
import static com.Ralviro.HRMS.Activity.TourListTest.scheduleTour;
import static com.Ralviro.HRMS.Activity.TourListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Tour approval (TourMasterApproval, then TourDescriptionApproval) by the senior, and what the employee then sees. */
@RunWith(RobolectricTestRunner.class)
public class TourMasterApprovalTest extends StandInTest {

    /** The first bytes of a JPEG, in Base64, as the app sends a bill. */
    private static final String BILL = "/9j/4AAQSkZJRgABAQAAAQABAAD/2wBDAAEBAQ==";

    /**
     * Set by sentTour and read afterwards to query the tour's dates and expense lines.
     */
    private String strTourId;

    /** Ravi's tour with a fare (with its bill) and a meal, sent to Asha; Asha signed in. */
    private void sentTour() throws Exception {
        signIn(RAVI_ID, "Ravi Kumar");
        strTourId = scheduleTour("Goa expo", LocalDate.now(), LocalDate.now());
        // Head 0 gets 1200 with the bill, and head 2 gets 250.5 with no image. Their sum, 1200 +
        // 250.5 = 1450.5, is the amount the approval screens show.
        spend(strTourId, 0, 0, "1200", BILL);
        spend(strTourId, 0, 2, "250.5", "");
        // The tour is confirmed before the manager signs in, and the tests then find it in the
        // manager's approval list.
        new ClsWebConnection().FunConfirmTourEntry(COMPANY_ID, strTourId);
        signIn(MANAGER_ID, "Asha Patil");
    }

    private TourDescriptionApproval openTour() {
        TourMasterApproval tours = Host.launch(TourMasterApproval.class, null);
        RecyclerView rv = tours.findViewById(R.id.rvleavereq);
        Host.waitFor(5, () -> count(rv) == 1);
        // A second approval list must leave the first one's rows in place.
        assertTrue(Host.secondKeepsFirstRows(TourMasterApproval.class, null, rv, R.id.rvleavereq));
        row(rv, 0).performClick();
        // TourDescriptionApproval is launched with the intent the row click started.
        TourDescriptionApproval screen = Host.launch(TourDescriptionApproval.class, Host.run(2));
        // Two lines, one for each expense that sentTour posted.
        Host.waitFor(5, () -> count(screen.findViewById(R.id.rvleavereq)) == 2);
        return screen;
    }

    private static String shown(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void approveOneLineDenyTheOtherWithARemarkAndTheEmployeeSeesIt() throws Exception {
        sentTour();
        TourMasterApproval tours = Host.launch(TourMasterApproval.class, null);
        RecyclerView rvTours = tours.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> count(rvTours) == 1));
        View tour = row(rvTours, 0);
        assertEquals("Ravi Kumar", text(tour, R.id.tvempname));
        assertEquals("Goa expo", text(tour, R.id.tvTourname));
        assertEquals("Amount : ₹ 1450.5", text(tour, R.id.tvAmount));
        // The tour's bill can be opened.
        assertEquals(View.VISIBLE, tour.findViewById(R.id.ivAttach).getVisibility());
        tour.findViewById(R.id.ivAttach).performClick();
        // Tapping the attachment starts an ACTION_VIEW whose data is a data URI: the jpeg prefix
        // followed by the stored Base64 bill.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("data:image/jpeg;base64," + BILL, view.getDataString());

        TourDescriptionApproval screen = openTour();
        assertEquals("Name : Ravi Kumar", shown(screen, R.id.name));
        assertEquals("Tour : Goa expo", shown(screen, R.id.tvtournamee));
        assertEquals("Tour Amount :  1450.5", shown(screen, R.id.tvamount));
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);
        row(rv, 0).findViewById(R.id.lyt_parent).performClick();
        // Tapping a line opens a dialog, and its positive button approves the line.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.waitFor(5, () -> "Approve Successfully".equals(Host.toast())));
        // The list reloads with both lines still present and the first line's status shown as
        // Approve.
        assertTrue(Host.waitFor(5, () -> count(rv) == 2 && text(row(rv, 0), R.id.tvtime).equals("Status : Approve")));

        row(rv, 1).findViewById(R.id.lyt_parent).performClick();
        // The negative button opens a remark sheet instead of denying at once; the deny is sent
        // from the sheet's button.
        press(DialogInterface.BUTTON_NEGATIVE);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.etRemark)).setText("Meals are paid by the client");
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertTrue(Host.waitFor(5, () -> "Deny Successfully".equals(Host.toast())));
        assertTrue(Host.waitFor(5, () -> count(rv) == 2 && text(row(rv, 1), R.id.tvtime).equals("Status : Reject")));
        // With both lines decided, nothing is left in the manager's approval list.
        assertEquals("[]", new ClsWebConnection().FunGetTourMasterApproval(COMPANY_ID, MANAGER_ID));

        // Ravi sees the decisions on his day, with the remark.
        signIn(RAVI_ID, "Ravi Kumar");
        // TourDescription is opened directly here, so the date id and the strhide flag that
        // TourDateWise leaves in DbConnection are set by hand.
        DbConnection.strTourDateId = new JSONArray(new ClsWebConnection().FunGetTourDateMaster(COMPANY_ID, strTourId))
                .getJSONObject(0).getString("TRANSID");
        DbConnection.strhide = "True";
        TourDescription day = Host.launch(TourDescription.class, null);
        RecyclerView rvDay = day.findViewById(R.id.rvleavereq);
        assertTrue(Host.waitFor(5, () -> count(rvDay) == 2));
        assertEquals("Status : Approve", text(row(rvDay, 0), R.id.tvTime));
        // An approved line hides the rejection remark field.
        assertEquals(View.GONE, row(rvDay, 0).findViewById(R.id.tvrejremark).getVisibility());
        assertEquals("Status : Reject", text(row(rvDay, 1), R.id.tvTime));
        assertEquals("Rejection Remark : Meals are paid by the client", text(row(rvDay, 1), R.id.tvrejremark));
        // With strhide set to "True", the add button is hidden.
        assertEquals(View.GONE, day.findViewById(R.id.fab_add).getVisibility());
    }

    @Test
    public void aLineDecidedMeanwhileAnswersNAAndLeavesForTheDashboard() throws Exception {
        sentTour();
        TourDescriptionApproval screen = openTour();
        // Decides the first expense line on the server while the open screen still lists it. The
        // call answers "True".
        String strTransId = new JSONArray(new ClsWebConnection().FunGetTourTrans(COMPANY_ID, strTourId)).getJSONObject(0).getString("TRANSID");
        assertEquals("True", new ClsWebConnection().FunSetTourApproval(COMPANY_ID, MANAGER_ID, strTransId, ""));

        row(screen.findViewById(R.id.rvleavereq), 0).findViewById(R.id.lyt_parent).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The screen's own approval of that line then fails, and the screen moves to NewDashBoard
        // with the general error toast.
        Intent next = Host.run(5);
        assertEquals(NewDashBoard.class.getName(), next.getComponent().getClassName());
        assertEquals("Something went wrong.", Host.toast());
    }
}
