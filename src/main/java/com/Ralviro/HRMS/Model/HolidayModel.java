package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one holiday of the year. Every value arrives as a string, and a key absent from
 * the JSON leaves its field null.
 */
public class HolidayModel {

    @SerializedName("HOLIDAY")
    @Expose
    private String holiday;
    @SerializedName("HOLIDAY_MODE")
    @Expose
    private String holidayMode;
    @SerializedName("DATE")
    @Expose
    private String date;
    /**
     * WEEKDAY comes beside DATE from the server. Nothing here derives one from the other or checks
     * that they agree.
     */
    @SerializedName("WEEKDAY")
    @Expose
    private String weekday;

    public String getHoliday() {
        return holiday;
    }

    public String getHolidayMode() {
        return holidayMode;
    }

    public String getDate() {
        return date;
    }

    public String getWeekday() {
        return weekday;
    }
}
