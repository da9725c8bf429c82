/*
 * Checks which screen Splash ends on in four starting states: an empty database, stored vendor and
 * user rows with the service up, the same rows with no active network, and the same rows with the
 * server stopped. storeVendorAndUser writes the rows a past sign-in leaves and points the vendor
 * at the running test server. startScreen launches Splash, passes it to Host.follow with 6, and
 * returns the simple class name of the activity that comes back.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: where Splash sends a first run, a returning user, an offline device and an unreachable service. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends StandInTest {

    /** A device that signed in before: the vendor row and the user row that Login stores. */
    private void storeVendorAndUser() {
        // IPADDRESS holds the test server's URL, so Splash's service calls go to that server, and
        // stopping the server makes them fail.
        SQLiteDatabase db = new DbConnection(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues vendor = new ContentValues();
        vendor.put("VENDORCODE", VENDOR_CODE);
        vendor.put("VENDORNAME", "Demo Traders");
        vendor.put("IPADDRESS", server.getServiceURL());
        vendor.put("SERVERNAME", SERVER_NAME);
        vendor.put("COMPANYID", COMPANY_ID);
        db.insert("TBL_VENDOR_MASTER", null, vendor);
        ContentValues user = new ContentValues();
        user.put("USERID", RAVI_ID);
        user.put("USERNAME", "ravi");
        user.put("PASSWORD", "ravi123");
        user.put("SERIALKEY", "K1");
        db.insert("TBL_USER_MASTER", null, user);
    }

    private String startScreen() {
        return Host.follow(Host.launch(Splash.class, null), 6).getClass().getSimpleName();
    }

    @Test
    public void firstRunGoesToLogin() {
        // With no stored vendor or user, the start ends on Login.
        assertEquals("Login", startScreen());
    }

    @Test
    public void returningUserMeetsTheRefusedExpiryCheckAndTheLogoIsCached() {
        storeVendorAndUser();
        Splash splash = Host.launch(Splash.class, null);
        // The logo is already drawn, and exactly one row is stored in TBL_COMP_LOGO, by the time
        // the launch returns.
        assertNotNull(((ImageView) splash.findViewById(R.id.splashLogo)).getDrawable());
        Cursor c = new DbConnection(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT LOGO FROM TBL_COMP_LOGO", null);
        assertEquals(1, c.getCount());
        c.close();

        // From there the service's refusal at the expiry check leads on to ExpiryPage.
        assertEquals("ExpiryPage", Host.follow(splash, 6).getClass().getSimpleName());
    }

    @Test
    public void offlineGoesToNoInternetPage() {
        storeVendorAndUser();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network marks the device as offline before Splash starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("NoInternetPage", startScreen());
    }

    @Test
    public void unreachableServiceGoesToServerError() {
        storeVendorAndUser();
        // The network stays up here, so this case differs from the offline one only by the service
        // being unreachable.
        server.stop();
        assertEquals("ServerError", startScreen());
    }
}
