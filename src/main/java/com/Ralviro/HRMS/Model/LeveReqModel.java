/*
 * Describes one JSON object of twelve String fields, from LEAVEID through IMAGEPATH, that Gson
 * fills or writes through their @SerializedName keys. Each field has a plain getter and setter
 * that neither checks nor converts the value, so whatever text the JSON carried, an empty string
 * included, is handed back unchanged. A key missing from the JSON leaves its field null, and
 * callers of these getters need to allow for that.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeveReqModel {
    @SerializedName("LEAVEID")
    @Expose
    private String leaveid;
    /**
     * DIFF is stored as received and is not computed here from FDATE and TDATE, so a value like
     * "3" is only as correct as its source.
     */
    @SerializedName("DIFF")
    @Expose
    private String diff;
    @SerializedName("LEAVETYPE")
    @Expose
    private String leavetype;
    @SerializedName("MODE")
    @Expose
    private String mode;
    /**
     * Dates stay strings in whatever format the JSON uses; comparing or ordering them needs
     * parsing first, because for many formats, such as day-first ones, text order differs from
     * date order.
     */
    @SerializedName("FDATE")
    @Expose
    private String fdate;
    @SerializedName("TDATE")
    @Expose
    private String tdate;
    @SerializedName("STATUS")
    @Expose
    private String status;
    @SerializedName("LEAVE_CASE")
    @Expose
    private String leaveCase;
    @SerializedName("SUBMODE")
    @Expose
    private String submode;
    @SerializedName("REASON")
    @Expose
    private String reason;
    @SerializedName("DESCRIPTION")
    @Expose
    private String description;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;

    public String getLeaveid() {
        return leaveid;
    }

    public void setLeaveid(String leaveid) {
        this.leaveid = leaveid;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public String getLeavetype() {
        return leavetype;
    }

    public void setLeavetype(String leavetype) {
        this.leavetype = leavetype;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getFdate() {
        return fdate;
    }

    public void setFdate(String fdate) {
        this.fdate = fdate;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLeaveCase() {
        return leaveCase;
    }

    public void setLeaveCase(String leaveCase) {
        this.leaveCase = leaveCase;
    }

    public String getSubmode() {
        return submode;
    }

    public void setSubmode(String submode) {
        this.submode = submode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

}
