package com.Ralviro.HRMS.Extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network right now.
 */
public class InternetConnection {

    /**
     * True when the active network exists and is connected; false with no active network.
     */
    public static boolean checkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and that case counts as offline instead of throwing.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network this is null, which also counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
