/*
 * Covers logging expenses against one day of a tour. openDay signs in, schedules a one-day tour
 * for today, opens TourDateWise and goes from its single date row to TourDescription. openSheet
 * opens the add sheet on a chosen expense head, fill types amount, description and bill number,
 * and stored reads back what the service saved for the tour. The tests cover a save with a camera
 * photo, the order of the validation toasts, a head with an optional attachment, and the
 * over-limit warning that still lets the entry be saved.
 */
package com.Ralviro.HRMS.Activity;

import static com.Ralviro.HRMS.Activity.TourListTest.count;
import static com.Ralviro.HRMS.Activity.TourListTest.press;
import static com.Ralviro.HRMS.Activity.TourListTest.row;
import static com.Ralviro.HRMS.Activity.TourListTest.scheduleTour;
import static com.Ralviro.HRMS.Activity.TourListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

/** Logging tour expenses for a date (TourDescription): the sheet, its checks, the bill photo and the limit warning. */
@RunWith(RobolectricTestRunner.class)
public class TourDescriptionTest extends StandInTest {

    /**
     * Set by openDay and read by stored, so every test calls openDay before it reads back saved
     * entries.
     */
    private String strTourId;

    /** Ravi's one-day tour, opened from its dates as TourDateWise does. */
    private TourDescription openDay() throws Exception {
        signIn(RAVI_ID, "Ravi Kumar");
        strTourId = scheduleTour("Goa expo", LocalDate.now(), LocalDate.now());
        // This is a static field, so it keeps its value between tests; each test assigns its own
        // tour id before TourDateWise is launched.
        DbConnection.strTourId = strTourId;
        TourDateWise dates = Host.launch(TourDateWise.class, null);
        RecyclerView rv = dates.findViewById(R.id.rvleavereq);
        // Start and end are both today, so exactly one date row is expected.
        Host.waitFor(5, () -> count(rv) == 1);
        row(rv, 0).performClick();
        TourDescription screen = Host.launch(TourDescription.class, Host.run(2));
        // Waits until llnodata is shown, meaning the new day has no entries yet.
        Host.waitFor(5, () -> screen.findViewById(R.id.llnodata).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Opens the add sheet and picks the expense head at index iHead once the heads are loaded. */
    private Dialog openSheet(TourDescription screen, int iHead) {
        screen.findViewById(R.id.fab_add).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Spinner spinner = sheet.findViewById(R.id.spinner_project);
        // The heads arrive after the sheet opens, so the wait returns true only once the adapter
        // holds all three.
        assertTrue(Host.waitFor(5, () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3));
        spinner.setSelection(iHead);
        // The looper is idled and the listener is called directly with iHead, so the head's limit
        // and attachment rule are applied before the sheet is read.
        shadowOf(Looper.getMainLooper()).idle();
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), iHead, iHead);
        return sheet;
    }

    private static void fill(Dialog sheet, String strAmount, String strDescription, String strBill) {
        ((TextView) sheet.findViewById(R.id.edamount)).setText(strAmount);
        ((TextView) sheet.findViewById(R.id.taskDescription)).setText(strDescription);
        ((TextView) sheet.findViewById(R.id.edbillnumber)).setText(strBill);
    }

    private JSONObject stored(int i) throws Exception {
        // Fetches the tour's saved entries as a JSON array and returns entry i; it throws if fewer
        // than i + 1 entries exist.
        return new JSONArray(new ClsWebConnection().FunGetTourDateTransConfirm(COMPANY_ID, strTourId)).getJSONObject(i);
    }

    @Test
    public void addAnEntryWithItsBillPhoto() throws Exception {
        TourDescription screen = openDay();
        Dialog sheet = openSheet(screen, 0);
        // Head 0 has a limit of 5000 and requires an attachment.
        assertEquals("5000", text(sheet.getWindow().getDecorView(), R.id.tvexpenseslimit));
        assertEquals("Attachement is Mandatory", text(sheet.getWindow().getDecorView(), R.id.attachment));

        // The bill is photographed by the camera app the code asks for.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registers an activity with a default-category ACTION_IMAGE_CAPTURE filter, so the
        // capture intent the screen starts has a target to resolve to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
        sheet.findViewById(R.id.ivAttach).performClick();
        // Confirms the dialog that ivAttach opens before the camera is started.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent capture;
        // Other activities may also be started for a result, so the loop skips ahead until it
        // reaches the image-capture intent.
        do {
            capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        // The screen has already created the photo file under its Pictures directory. A small
        // 40×30 JPEG is written into the first file so the result carries real image bytes.
        File[] photos = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        try (FileOutputStream out = new FileOutputStream(photos[0])) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns RESULT_OK with null data, after which the attachment label must read "Image
        // Attached".
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals("Image Attached", text(sheet.getWindow().getDecorView(), R.id.attachment));

        fill(sheet, "1200", "Train to Goa", "PNR-4411");
        sheet.findViewById(R.id.btnAddTask).performClick();
        RecyclerView rv = screen.findViewById(R.id.rvleavereq);
        // The save is confirmed by the list growing to one row, not by the click returning.
        assertTrue(Host.waitFor(5, () -> count(rv) == 1));
        assertEquals("Tour Expense added Successfully", Host.toast());
        View entry = row(rv, 0);
        assertEquals("Travel Fare", text(entry, R.id.tvexptype));
        assertEquals("Remark : Train to Goa", text(entry, R.id.name));
        assertEquals("Amount : ₹ 1200", text(entry, R.id.tvDate));
        assertEquals("Status : Pending", text(entry, R.id.tvTime));
        assertEquals("Bill Number : PNR-4411", text(entry, R.id.tvstatuss));
        assertEquals(View.VISIBLE, entry.findViewById(R.id.ivAttach).getVisibility());
        // The photo is stored as a base64 JPEG data URI in BILLURL.
        assertTrue(stored(0).getString("BILLURL").startsWith("data:image/jpeg;base64,/9j/"));
    }

    @Test
    public void eachMissingFieldSaysSoAndOnlyAMandatoryBillNeedsAPhoto() throws Exception {
        TourDescription screen = openDay();
        Dialog sheet = openSheet(screen, 0);
        fill(sheet, "900", "Flight", "F-1");
        sheet.findViewById(R.id.btnAddTask).performClick();
        // Head 0 needs a photo; with every field filled but no photo attached, the save is refused
        // with the general message.
        assertEquals("All fields are mandatory", Host.toast());

        sheet.findViewById(R.id.bt_close).performClick();
        // Head 2 is Meals, whose attachment is optional.
        sheet = openSheet(screen, 2);
        assertEquals("Attachement is Optional", text(sheet.getWindow().getDecorView(), R.id.attachment));
        // The fields are checked in order amount, description, bill number. A missing amount gets
        // the general message; the other two get their own.
        fill(sheet, "", "Dinner", "D-7");
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertEquals("All fields are mandatory", Host.toast());
        fill(sheet, "450", "", "D-7");
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertEquals("Add description", Host.toast());
        fill(sheet, "450", "Dinner", "");
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertEquals("Add bill number", Host.toast());
        // None of the refused attempts reached the service.
        assertEquals("[]", new ClsWebConnection().FunGetTourDateTransConfirm(COMPANY_ID, strTourId));

        fill(sheet, "450", "Dinner", "D-7");
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertTrue(Host.waitFor(5, () -> count(screen.findViewById(R.id.rvleavereq)) == 1));
        assertEquals("Meals", stored(0).getString("EXPTYPE"));
        // With no photo, BILLURL is saved as an empty string.
        assertEquals("", stored(0).getString("BILLURL"));
    }

    @Test
    public void anAmountOverTheHeadsLimitIsWarnedButMayBeSaved() throws Exception {
        TourDescription screen = openDay();
        Dialog sheet = openSheet(screen, 2);
        TextView amount = sheet.findViewById(R.id.edamount);
        // The warning appears when the amount field loses focus, so focus is moved into the field
        // and then away from it instead of only setting the text.
        amount.requestFocus();
        amount.setText("1500");
        sheet.findViewById(R.id.taskDescription).requestFocus();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Expense Amount", shadowOf(warning).getTitle().toString());
        assertEquals("You have entered amount is greater than specified amount", shadowOf(warning).getMessage().toString());
        // Dismissing the warning leaves the sheet open; the same amount of 1500, above the head's
        // limit, is then saved normally.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        fill(sheet, "1500", "Team dinner", "D-9");
        sheet.findViewById(R.id.btnAddTask).performClick();
        assertTrue(Host.waitFor(5, () -> count(screen.findViewById(R.id.rvleavereq)) == 1));
        // The service returns AMOUNT as the string "1500".
        assertEquals("1500", stored(0).getString("AMOUNT"));
    }
}
