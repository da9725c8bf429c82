package com.Ralviro.HRMS.Extra;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small formatting helpers.
 */
public class Tools {

    /**
     * The time of day of the given moment (milliseconds since 1970), e.g. "4:05 PM".
     */
    public static String getFormattedTimeEvent(long time) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. It uses the
        // device's time zone and locale.
        SimpleDateFormat newFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        return newFormat.format(new Date(time));
    }
}
