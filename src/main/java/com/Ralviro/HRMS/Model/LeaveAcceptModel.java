/*
 * Holds one pending leave as Gson reads it: each JSON key goes to the field with that
 * @SerializedName and is written directly into the private field, because there are no setters or
 * constructor, and the getters return the parsed values unchanged.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one leave request of a junior awaiting sanction. Every value arrives as a string,
 * and a key absent from the JSON leaves its field null.
 */
public class LeaveAcceptModel {

    @SerializedName("LEAVEID")
    @Expose
    private String leaveid;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("LEAVETYPE")
    @Expose
    private String leavetype;
    @SerializedName("MODE")
    @Expose
    private String mode;
    /**
     * FIRSTDATE and ENDDATE stay raw strings in whatever form the server sends, and nothing here
     * parses them or checks their order.
     */
    @SerializedName("FIRSTDATE")
    @Expose
    private String firstdate;
    @SerializedName("ENDDATE")
    @Expose
    private String enddate;
    @SerializedName("LEAVE_CASE")
    @Expose
    private String leaveCase;
    @SerializedName("REASON")
    @Expose
    private String reason;
    @SerializedName("DESCRIPTION")
    @Expose
    private String description;
    /**
     * This field reads the key IMAGEPATHA, not IMAGEPATH as in the other models, so only a key
     * with the trailing A fills it.
     */
    @SerializedName("IMAGEPATHA")
    @Expose
    private String imagepatha;

    public String getLeaveid() {
        return leaveid;
    }

    public String getEmpname() {
        return empname;
    }

    public String getLeavetype() {
        return leavetype;
    }

    public String getMode() {
        return mode;
    }

    public String getFirstdate() {
        return firstdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getLeaveCase() {
        return leaveCase;
    }

    public String getReason() {
        return reason;
    }

    public String getDescription() {
        return description;
    }

    public String getImagepatha() {
        return imagepatha;
    }
}
