/*
 * Tests how Login handles vendor code, user name and password. firstRun puts the device serial key
 * where Login reads it and clears earlier dialogs and toasts; logIn fills the three fields and
 * taps Login, waitForAnswer polls for the dialog or toast Login answers with, and column reads one
 * value from the app's own database. A good login opens PermissionPage and fills the vendor, user
 * and logo tables, while each refusal leaves the user table empty and is told apart by its message
 * or, for another device's key, by the dialog title.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in: vendor code, user name and password against the stand-in, and the replies Login tells apart. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandInTest {

    /** This device's serial key, made by Splash on a first run before it opens Login. */
    static final String SERIAL_KEY = "20260101093000123";

    @Before
    public void firstRun() {
        // Login takes the key from this static field, and the success test finds it back both in
        // TBL_USER_MASTER and on the service.
        DbConnection.strSerialKey = SERIAL_KEY;
        ShadowAlertDialog.reset();
        ShadowToast.reset();
    }

    /** Types the three fields and taps Login. */
    static void logIn(Login login, String strVendor, String strUser, String strPassword) {
        // Clearing here means waitForAnswer and the message checks see only this attempt's answer,
        // not the previous attempt's in the same test.
        ShadowAlertDialog.reset();
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.editTextVendor)).setText(strVendor);
        ((EditText) login.findViewById(R.id.etUserName)).setText(strUser);
        ((EditText) login.findViewById(R.id.etPassword)).setText(strPassword);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Waits for Login's answer: a dialog or a toast. */
    static void waitForAnswer() {
        // The wait's result is ignored; a timeout shows up as the following message assertion
        // failing with null.
        Host.waitFor(6, () -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.getTextOfLatestToast() != null);
    }

    static String column(String strSql) {
        Cursor c = new DbConnection(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(strSql, null);
        // An empty table or empty result gives null, which is what the refused logins assert for
        // USERID.
        String str = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return str;
    }

    static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void goodLoginStoresVendorAndUserAndOpensPermissions() {
        logIn(Host.launch(Login.class, null), VENDOR_CODE, "ravi", "ravi123");
        Intent next = Host.run(6);

        assertNotNull(next);
        assertEquals(PermissionPage.class.getName(), next.getComponent().getClassName());
        // PermissionPage is told it was opened from Login through the "calledFrom" extra.
        assertEquals("Login", next.getStringExtra("calledFrom"));
        assertEquals(VENDOR_CODE, column("SELECT VENDORCODE FROM TBL_VENDOR_MASTER"));
        // The vendor row stores the service URL under IPADDRESS.
        assertEquals(server.getServiceURL(), column("SELECT IPADDRESS FROM TBL_VENDOR_MASTER"));
        assertEquals(RAVI_ID, column("SELECT USERID FROM TBL_USER_MASTER"));
        assertEquals(SERIAL_KEY, column("SELECT SERIALKEY FROM TBL_USER_MASTER"));
        String strPassword = column("SELECT PASSWORD FROM TBL_USER_MASTER");
        // The check is only that the typed password is not stored as typed and that the stored
        // value contains a colon.
        assertTrue(strPassword.contains(":") && !strPassword.contains("ravi123"));
        // Exactly one logo row is stored by a successful login.
        assertEquals(1, Integer.parseInt(column("SELECT COUNT(*) FROM TBL_COMP_LOGO")));
        // The service registered this device for Ravi at his first login.
        assertTrue(new ClsWebConnection().FunValidateEmployee(RAVI_ID, COMPANY_ID, SERIAL_KEY).startsWith("true,"));
    }

    @Test
    public void wrongVendorPasswordOrUserAreRefused() {
        Login login = Host.launch(Login.class, null);

        // Each of the three refusals has its own answer: unknown vendor and wrong password come as
        // dialogs, an unknown user as a toast.
        logIn(login, "NOSUCH", "ravi", "ravi123");
        waitForAnswer();
        assertEquals("Invalid Vendor Code,Please contact your Administrator", latestDialogMessage());

        logIn(login, VENDOR_CODE, "ravi", "wrong");
        waitForAnswer();
        assertEquals("Invalid Login Credentials", latestDialogMessage());

        logIn(login, VENDOR_CODE, "nobody", "ravi123");
        waitForAnswer();
        assertEquals("Invalid Credentials", ShadowToast.getTextOfLatestToast());

        // After all three refusals no screen was started and no user was stored.
        assertEquals(null, Host.run(1));
        assertEquals(null, column("SELECT USERID FROM TBL_USER_MASTER"));
    }

    @Test
    public void anotherDevicesUserIsAskedToResetTheKey() {
        // Ravi signed in on another phone first, so the service holds that phone's key.
        new ClsWebConnection().FunSetVeriables(server.getServiceURL(), SERVER_NAME, VENDOR_CODE, COMPANY_ID);
        // FunSetVeriables above must run first so this direct call reaches the same service; the
        // call registers the key "OTHER-PHONE" for the user before the screen's login with
        // SERIAL_KEY.
        new ClsWebConnection().FunValidateUser("ravi", "ravi123", COMPANY_ID, "OTHER-PHONE");

        logIn(Host.launch(Login.class, null), VENDOR_CODE, "ravi", "ravi123");
        waitForAnswer();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The mismatch is told apart by the dialog title, and no user is stored locally.
        assertEquals("Mismatch Device", shadowOf(dialog).getTitle().toString());
        assertEquals(null, column("SELECT USERID FROM TBL_USER_MASTER"));
    }

    @Test
    public void aUserReplyWithoutANameStoresNoUser() {
        // "104," has no name after the comma, so Login's split of the reply fails.
        NewDashBoardTest.standInUpdate(server, "UPDATE EMPLOYEE SET EMP_NAME = '' WHERE EMP_ID = ?", KIRAN_ID);

        logIn(Host.launch(Login.class, null), VENDOR_CODE, "kiran", "kiran123");
        // The failed reply starts no screen within six seconds and ends in the generic error
        // toast.
        assertEquals(null, Host.run(6));
        assertEquals("Something went wrong. Try again later", Host.toast());
        assertEquals(null, column("SELECT USERID FROM TBL_USER_MASTER"));
    }
}
