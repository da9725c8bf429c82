/*
 * Holds one request as Gson reads it: each JSON key goes to the field with that @SerializedName
 * and is written straight into the private field, as there are no setters or constructor, so the
 * getters return the parsed values unchanged.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one early-leaving or late-coming request. Every value arrives as a string, and a
 * key absent from the JSON leaves its field null.
 */
public class EarlyLateReqModel {

    /**
     * The key TRANSID fills the field tRANSID, which is read through gettRANSID, spelled as it
     * stands.
     */
    @SerializedName("TRANSID")
    @Expose
    private String tRANSID;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("DATE")
    @Expose
    private String date;
    /**
     * MODE and DURATION stay raw text, and nothing here parses them into numbers or times.
     */
    @SerializedName("MODE")
    @Expose
    private String mode;
    @SerializedName("DURATION")
    @Expose
    private String duration;
    @SerializedName("DESCRIPTION")
    @Expose
    private String description;
    @SerializedName("STATUS")
    @Expose
    private String status;
    @SerializedName("IMAGEPATH")
    @Expose
    private String iMAGEPATH;

    public String gettRANSID() {
        return tRANSID;
    }

    public String getEmpname() {
        return empname;
    }

    public String getDate() {
        return date;
    }

    public String getMode() {
        return mode;
    }

    public String getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getiMAGEPATH() {
        return iMAGEPATH;
    }
}
