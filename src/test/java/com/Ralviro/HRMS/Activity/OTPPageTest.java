/*
 * Walks the login path for a device whose key differs from the one the service holds, from Login's
 * prompt through OTPPage. It binds Ravi to another key on the service, logs in through Login,
 * answers the prompt and follows the intent that opens OTPPage. It then types a code into the
 * page's four one-digit boxes and submits. The right code must open PermissionPage and move the
 * service registration to this device's key. A wrong or short code must show an error and register
 * nothing.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A device whose key differs: Login's "YES" sends an OTP, and OTPPage registers this device once it is typed. */
@RunWith(RobolectricTestRunner.class)
public class OTPPageTest extends StandInTest {

    @Before
    public void firstRun() {
        // This device's key is the one the Login tests use, so it differs from "OTHER-PHONE"
        // below.
        DbConnection.strSerialKey = LoginTest.SERIAL_KEY;
        // Clears dialogs and toasts left by earlier tests, so the "latest" lookups see only this
        // test's.
        ShadowAlertDialog.reset();
        ShadowToast.reset();
    }

    /** Ravi, registered on another phone, logs in here and answers "YES"; returns the OTPPage that opens. */
    private OTPPage otpPageAfterMismatch() {
        // Points the web connection at the test server, server name, vendor code and company
        // before the service is called directly.
        new ClsWebConnection().FunSetVeriables(server.getServiceURL(), SERVER_NAME, VENDOR_CODE, COMPANY_ID);
        // Validating from "OTHER-PHONE" ties Ravi to that key on the service, so the login below,
        // made with SERIAL_KEY, meets a different device.
        new ClsWebConnection().FunValidateUser("ravi", "ravi123", COMPANY_ID, "OTHER-PHONE");
        LoginTest.logIn(Host.launch(Login.class, null), VENDOR_CODE, "ravi", "ravi123");
        LoginTest.waitForAnswer();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Host.run returns the intent of the next started activity, or null if none starts, as the
        // refusal test checks.
        Intent next = Host.run(6);
        assertNotNull(next);
        assertEquals(OTPPage.class.getName(), next.getComponent().getClassName());
        assertEquals("9800000102", next.getStringExtra("Mobile"));
        return Host.launch(OTPPage.class, next);
    }

    /**
     * Puts one character of strDigits in each box and leaves the rest empty, then submits: "123"
     * fills et1 to et3 and leaves et4 blank.
     */
    private static void type(OTPPage page, String strDigits) {
        int[] arrIds = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int i = 0; i < arrIds.length; i++) {
            ((EditText) page.findViewById(arrIds[i])).setText(i < strDigits.length() ? strDigits.substring(i, i + 1) : "");
        }
        page.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void theRightOtpRegistersThisDeviceAndOpensPermissions() {
        OTPPage page = otpPageAfterMismatch();
        // The service keeps the OTP the app sent (the dashboard's "View OTP" reads it back).
        assertEquals(DbConnection.strLoginOTP, new ClsWebConnection().FunGetOTP(COMPANY_ID, RAVI_ID));

        // Types back the code the app kept in DbConnection.strLoginOTP when it sent it.
        type(page, DbConnection.strLoginOTP);
        Intent next = Host.run(6);

        assertNotNull(next);
        assertEquals(PermissionPage.class.getName(), next.getComponent().getClassName());
        assertEquals("OTP", next.getStringExtra("calledFrom"));
        assertEquals(RAVI_ID, LoginTest.column("SELECT USERID FROM TBL_USER_MASTER"));
        String strPassword = LoginTest.column("SELECT PASSWORD FROM TBL_USER_MASTER");
        // The local user row keeps a stored form with ":" in it, not the plain password.
        assertTrue(strPassword.contains(":") && !strPassword.contains("ravi123"));
        // After the OTP the service accepts this device's key for Ravi and refuses "OTHER-PHONE".
        assertTrue(new ClsWebConnection().FunValidateEmployee(RAVI_ID, COMPANY_ID, LoginTest.SERIAL_KEY).startsWith("true,"));
        assertEquals("false", new ClsWebConnection().FunValidateEmployee(RAVI_ID, COMPANY_ID, "OTHER-PHONE"));
    }

    @Test
    public void wrongOrShortOtpIsRefused() {
        OTPPage page = otpPageAfterMismatch();
        // Always differs from the real code: "0000", or "1111" when the code itself is "0000".
        String strWrong = DbConnection.strLoginOTP.equals("0000") ? "1111" : "0000";

        type(page, strWrong);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid OTP", shadowOf(dialog).getTitle().toString());

        // Three digits leave et4 empty, which gives a toast rather than the invalid dialog.
        type(page, DbConnection.strLoginOTP.substring(0, 3));
        assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());

        // Neither refusal starts an activity, and the service still refuses this device's key.
        assertEquals(null, Host.run(2));
        assertEquals("false", new ClsWebConnection().FunValidateEmployee(RAVI_ID, COMPANY_ID, LoginTest.SERIAL_KEY));
    }
}
