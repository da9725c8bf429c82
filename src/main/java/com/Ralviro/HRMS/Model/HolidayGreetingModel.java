/*
 * Holds one holiday entry as Gson maps it from JSON: a TRANSID, a HOLIDAY value, a file reference,
 * a mode and a file URL, each kept as a String behind plain accessors.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HolidayGreetingModel {


    @SerializedName("TRANSID")
    @Expose
    private String tRANSID;
    @SerializedName("HOLIDAY")
    @Expose
    private String hOLIDAY;
    /**
     * HOLIDAYFILE and HOLIDAYFILE_URL are two separate keys; neither is built from the other, so a
     * reply can fill one and leave the other null.
     */
    @SerializedName("HOLIDAYFILE")
    @Expose
    private String hOLIDAYFILE;

    /**
     * HOLIDAY_MODE is stored as received, and no set of values is checked.
     */
    @SerializedName("HOLIDAY_MODE")
    @Expose
    private String hOLIDAY_MODE;
    @SerializedName("HOLIDAYFILE_URL")
    @Expose
    private String hOLIDAYFILE_URL;

    public String gettRANSID() {
        return tRANSID;
    }

    public void settRANSID(String tRANSID) {
        this.tRANSID = tRANSID;
    }

    public String gethOLIDAY() {
        return hOLIDAY;
    }

    public void sethOLIDAY(String hOLIDAY) {
        this.hOLIDAY = hOLIDAY;
    }

    public String gethOLIDAYFILE() {
        return hOLIDAYFILE;
    }

    public void sethOLIDAYFILE(String hOLIDAYFILE) {
        this.hOLIDAYFILE = hOLIDAYFILE;
    }

    public String gethOLIDAY_MODE() {
        return hOLIDAY_MODE;
    }

    public void sethOLIDAY_MODE(String hOLIDAY_MODE) {
        this.hOLIDAY_MODE = hOLIDAY_MODE;
    }

    public String gethOLIDAYFILE_URL() {
        return hOLIDAYFILE_URL;
    }

    public void sethOLIDAYFILE_URL(String hOLIDAYFILE_URL) {
        this.hOLIDAYFILE_URL = hOLIDAYFILE_URL;
    }

}
