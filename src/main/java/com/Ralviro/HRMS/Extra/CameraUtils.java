package com.Ralviro.HRMS.Extra;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Permission helpers for the screens that take a photo.
 */
public class CameraUtils {

    /**
     * True when both permissions the photo screens ask for, camera and external storage, are
     * granted.
     */
    public static boolean checkPermissions(Context context) {
        // Both must be granted. If either one is missing the whole check is false, and the caller
        // asks again or sends the user to settings.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens this app's page in the system settings, where the user can grant the permissions.
     */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI carrying this app's name opens this app's details page rather than
        // the general settings list.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Settings opens in its own task instead of on top of the calling activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
