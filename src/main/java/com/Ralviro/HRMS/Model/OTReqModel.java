package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one of the user's own overtime requests; STATUS stays null while pending. Every
 * value arrives as a string, and a key absent from the JSON leaves its field null.
 */
public class OTReqModel {

    @SerializedName("REASON")
    @Expose
    private String reason;
    /**
     * Null means pending, so it is a normal state, not a failed parse. Check for it before calling
     * string methods or comparing the status.
     */
    @SerializedName("STATUS")
    @Expose
    private String status;
    @SerializedName("DATE")
    @Expose
    private String date;
    /**
     * HOUR is text. A missing key gives null, not zero, so parse it with a null check.
     */
    @SerializedName("HOUR")
    @Expose
    private String hour;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public String getImagepath() {
        return imagepath;
    }
}
