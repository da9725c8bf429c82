package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one employee who can be sent a GPS link message. Every value arrives as a string,
 * and a key absent from the JSON leaves its field null.
 */
public class GPSLinkModel {

    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    /**
     * MOBILE is text, so a leading zero or plus sign survives. It is used as read, with no
     * formatting here.
     */
    @SerializedName("MOBILE")
    @Expose
    private String mobile;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;
    @SerializedName("MESSAGE")
    @Expose
    private String message;

    public String getEmpname() {
        return empname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getMessage() {
        return message;
    }
}
