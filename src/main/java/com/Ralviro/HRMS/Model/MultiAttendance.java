package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one in/out pair of a day with several punches. Every value arrives as a string,
 * and a key absent from the JSON leaves its field null.
 */
public class MultiAttendance {

    /**
     * TOTAL is kept as the service's text. Parse it where it is used, and expect null when the key
     * is missing.
     */
    @SerializedName("CIN")
    @Expose
    private String cin;
    @SerializedName("COUT")
    @Expose
    private String cout;
    @SerializedName("TOTAL")
    @Expose
    private String total;

    public String getCin() {
        return cin;
    }

    public String getCout() {
        return cout;
    }

    public String getTotal() {
        return total;
    }
}
