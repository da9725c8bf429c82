package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one overtime request of a junior awaiting sanction. Every value arrives as a
 * string, and a key absent from the JSON leaves its field null.
 */
public class OtAcceptModel {

    /**
     * OTID identifies the request. Being a string, compare it with equals, and check for null
     * before using it.
     */
    @SerializedName("OTID")
    @Expose
    private String otid;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("DATE")
    @Expose
    private String date;
    /**
     * HOUR arrives as text. A missing key yields null rather than zero.
     */
    @SerializedName("HOUR")
    @Expose
    private String hour;
    @SerializedName("REASON")
    @Expose
    private String reason;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;

    public String getOtid() {
        return otid;
    }

    public String getEmpname() {
        return empname;
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public String getReason() {
        return reason;
    }

    public String getImagepath() {
        return imagepath;
    }
}
