/*
 * Tests the permission page's list of four switches and its Next button. Each switch click must
 * request exactly its own permission, in PERMISSIONS order. Next refuses to move on until all four
 * are granted. Where Next leads depends on the calledFrom extra that open() puts on the intent:
 * Splash for "Login" and the dashboard for "dash".
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The four permission switches, and where Next and Back lead. */
@RunWith(RobolectricTestRunner.class)
public class PermissionPageTest {

    /**
     * The order matches the list rows, so row i's switch requests PERMISSIONS[i].
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};

    private static PermissionPage open(String strCalledFrom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionPage.class);
        intent.putExtra("calledFrom", strCalledFrom);
        return Host.launch(PermissionPage.class, intent);
    }

    @Test
    public void eachSwitchAsksForItsPermissionAndNextWaitsForAllOfThem() {
        PermissionPage page = open("Login");
        ListView lv = page.findViewById(R.id.lvPermit);
        assertEquals(4, lv.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            // Passing a null convertView makes getView build a fresh row for each position.
            View row = lv.getAdapter().getView(i, null, lv);
            assertEquals(new String[]{"Camera", "Location", "Storage", "Phone"}[i],
                    ((TextView) row.findViewById(R.id.tvPermit)).getText().toString());
            ((SwitchCompat) row.findViewById(R.id.tbtnPermit)).performClick();
            // getLastRequestedPermission holds only the latest request, so checking it right after
            // each click ties each permission to its own switch.
            assertArrayEquals(new String[]{PERMISSIONS[i]}, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        }
        // The system's permission dialog opened; the user leaves it without granting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // Next stays visible without any grants, so its visibility alone does not mean it will
        // proceed.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnNext).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[0], PERMISSIONS[1], PERMISSIONS[2]);
        page.findViewById(R.id.btnNext).performClick();
        // With three of the four granted, Next only shows the toast, and Host.run(1) finds no
        // started screen.
        assertEquals("Please enable all permissions", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Host.run(1));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[3]);
        // Granting the last permission lets Next start Splash, the target for the "Login" caller.
        page.findViewById(R.id.btnNext).performClick();
        Intent next = Host.run(2);
        assertNotNull(next);
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fromTheDashboardItGoesBackToTheDashboard() {
        // All four permissions are granted before the page opens, so Next proceeds at once and,
        // for "dash", starts the dashboard.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PermissionPage page = open("dash");

        page.findViewById(R.id.btnNext).performClick();
        Intent next = Host.run(2);
        assertNotNull(next);
        assertEquals(NewDashBoard.class.getName(), next.getComponent().getClassName());
    }
}
