package com.Ralviro.HRMS.Extra;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Sets the count badge on the app's launcher icon. Android itself has no call for this; launchers
 * that show counts listen for the BADGE_COUNT_UPDATE broadcast, which names the app's package and
 * its launcher activity. Launchers that do not listen for it simply show no count.
 */
public class BadgeUtils {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * Asks the launcher to show count on the app icon; 0 clears the badge. Nothing is sent when
     * the app has no launcher activity.
     */
    public static void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // A launcher matches the count to an icon by package and class together, so both extras
        // are needed.
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    private static String getLauncherClassName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Limiting the query to this package keeps the broadcast from naming another app's
        // launcher activity.
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        // If the app has several launcher activities, only the first with an activityInfo is
        // named, so only that icon gets the count.
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo != null) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }
}
