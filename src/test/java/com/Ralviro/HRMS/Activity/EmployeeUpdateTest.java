/*
 * Robolectric tests of the profile editing screen: it loads from the service, checks the form,
 * replaces the photo and saves. open waits until the mobile field is filled, and every later step
 * depends on that. The photo helpers write a JPEG into the cache, hand it back as a camera or
 * gallery result, and read the bitmap the screen shows. profile reads what the service stored, so
 * each test can check saved values directly. Stopping the server in the last test exercises the
 * save failure.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Updating one's profile: the form pre-filled from the service, its checks, a new photo (gallery or camera), saved. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeUpdateTest extends StandInTest {

    private EmployeeUpdate open() {
        EmployeeUpdate screen = Host.launch(EmployeeUpdate.class, null);
        // The mobile field is filled only after the profile arrives, so a non-empty field marks
        // the form as loaded.
        assertTrue(Host.waitFor(10, () -> PeopleSteps.text(screen, R.id.etMobile).length() > 0));
        return screen;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The message of the screen's last (custom) toast. */
    private static String toast() {
        // The screen's own toasts use a custom view, so the text is read from its message view.
        // The gallery's "Image attached" is read as a plain toast instead.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    /** The employee's profile as the service keeps it. */
    private static JsonObject profile(String strEmpId) {
        // The service returns a JSON array, and the profile is its first element.
        return JsonParser.parseString(new ClsWebConnection().FunGetMyProfile(COMPANY_ID, strEmpId))
                .getAsJsonArray().get(0).getAsJsonObject();
    }

    /** A picture file of the given size, as the gallery or the camera leaves it. */
    private static File picture(int width, int height) throws Exception {
        // The file goes in the app's cache directory, and the try-with-resources closes the stream
        // before the file is read back.
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB bitmap of the given size is saved as JPEG at quality 90, so only its
            // dimensions matter.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The camera or gallery the screen opened for its result (taken off the list of started screens too). */
    private static ShadowActivity.IntentForResult opened(Activity screen) {
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        // Dropping the same launch from the application's started list keeps it from being read
        // later as a navigation.
        shadowOf(screen.getApplication()).getNextStartedActivity();
        return opened;
    }

    private static Bitmap shown(Activity screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivUserPic)).getDrawable()).getBitmap();
    }

    @Test
    public void updatesTheProfileWithARotatedPhotoFromTheCamera() throws Exception {
        signIn(RAVI_ID, "Ravi Kumar");
        // Camera and storage permissions are granted before the screen opens; the gallery test
        // grants none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EmployeeUpdate screen = open();
        assertEquals("9800000102", PeopleSteps.text(screen, R.id.etMobile));
        assertEquals("ravi.k@mail.example", PeopleSteps.text(screen, R.id.etPersonalMail));
        assertEquals("MH12 2015 0005678", PeopleSteps.text(screen, R.id.etLicence));
        assertEquals("UnMarried", ((Spinner) screen.findViewById(R.id.spinnermarrital)).getSelectedItem());

        screen.findViewById(R.id.ivupdateUser).performClick();
        // YES in the photo dialog opens CameraActivity, and NO opens a gallery chooser, as the
        // next test shows.
        PeopleSteps.press(PeopleSteps.YES);
        ShadowActivity.IntentForResult camera = opened(screen);
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The front camera's picture comes sideways (640 x 480); it is shown turned upright and uploaded at once.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", picture(640, 480).getAbsolutePath()));
        // A 640-wide picture shown 480 wide means it was turned a quarter turn.
        assertEquals(480, shown(screen).getWidth());
        assertTrue(Host.waitFor(10, () -> profile(RAVI_ID).get("IMAGEPATH").getAsString().startsWith("data:image/jpeg;base64,")));

        screen.findViewById(R.id.ivRotate).performClick();
        PeopleSteps.press(PeopleSteps.YES);
        // Rotating after confirmation restores the 640 width.
        assertEquals(640, shown(screen).getWidth());

        type(screen, R.id.etrestelephone, "020-2555102");
        type(screen, R.id.etPersonalMail, "ravi.kumar@mail.example");
        type(screen, R.id.etPassport, "P7654321");
        type(screen, R.id.etPassword, "ravi456");
        ((Spinner) screen.findViewById(R.id.spinnermarrital)).setSelection(0);
        // The condition is never true, so this simply waits out its full limit before saving.
        Host.waitFor(1, () -> false);
        screen.findViewById(R.id.fabAdduserProfile).performClick();
        Intent next = Host.run(10);
        assertEquals("Personal Information added successfully!", toast());
        assertEquals(NewDashBoard.class.getName(), next.getComponent().getClassName());

        JsonObject saved = profile(RAVI_ID);
        assertEquals("ravi456", saved.get("PASSWORD").getAsString());
        assertEquals("020-2555102", saved.get("RES_TELEPHONE").getAsString());
        assertEquals("ravi.kumar@mail.example", saved.get("PER_EMAIL").getAsString());
        assertEquals("P7654321", saved.get("PASSPORT_NUMBER").getAsString());
        assertEquals("Married", saved.get("MARITAL_STATUS").getAsString());
        // The saved photo is the rotated one.
        byte[] photo = Base64.decode(saved.get("IMAGEPATH").getAsString().substring("data:image/jpeg;base64,".length()),
                Base64.DEFAULT);
        Bitmap stored = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // After the upright turn and the manual rotation, the picture is back to 640 x 480.
        assertEquals(640, stored.getWidth());
        assertEquals(480, stored.getHeight());
    }

    @Test
    public void aPhotoFromTheGalleryIsUploadedAndCanBeRotated() throws Exception {
        signIn(MEENA_ID, "Meena Shah");
        EmployeeUpdate screen = open();
        screen.findViewById(R.id.ivupdateUser).performClick();
        PeopleSteps.press(PeopleSteps.NO);
        ShadowActivity.IntentForResult gallery = opened(screen);
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content resolver will now answer this URI with the 1400 x 700 JPEG, as the gallery
        // would.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new FileInputStream(picture(1400, 700)));
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("Image attached", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.waitFor(10, () -> profile(MEENA_ID).get("IMAGEPATH").getAsString().startsWith("data:image/jpeg;base64,")));
        Bitmap picked = shown(screen);

        screen.findViewById(R.id.ivRotate).performClick();
        PeopleSteps.press(PeopleSteps.YES);
        // Comparing references shows the rotation produced a new bitmap, not the one that was
        // picked.
        assertTrue(picked != shown(screen));
    }

    @Test
    public void refusesAShortMobileAnEmptyPasswordOrABadMail() {
        signIn(RAVI_ID, "Ravi Kumar");
        EmployeeUpdate screen = open();
        // Each case breaks one rule: a five-digit mobile, an empty password, or a mail with no dot
        // after the domain.
        String[][] cases = {{"98000", "ravi123", "ravi.k@mail.example"}, {"9800000102", "", "ravi.k@mail.example"},
                {"9800000102", "ravi123", "ravi.k@mail"}};
        for (String[] fields : cases) {
            type(screen, R.id.etMobile, fields[0]);
            type(screen, R.id.etPassword, fields[1]);
            type(screen, R.id.etPersonalMail, fields[2]);
            // The passport changes every time, so the empty stored value checked below proves no
            // case was saved.
            type(screen, R.id.etPassport, "CHANGED");
            screen.findViewById(R.id.fabAdduserProfile).performClick();
            assertEquals("Invalid Information", toast());
        }
        // A refused form starts no screen.
        assertNull(Host.run(2));
        assertEquals("", profile(RAVI_ID).get("PASSPORT_NUMBER").getAsString());

        // With the fields valid again and the server stopped, the save fails with a retry toast
        // and the screen stays.
        server.stop();
        type(screen, R.id.etMobile, "9800000102");
        type(screen, R.id.etPassword, "ravi123");
        type(screen, R.id.etPersonalMail, "ravi.k@mail.example");
        screen.findViewById(R.id.fabAdduserProfile).performClick();
        assertNull(Host.run(3));
        assertEquals("Something went wrong,Please try again", toast());
    }
}
