/*
 * Describes one JSON object of twelve String fields, keyed ODID, DIFF, REASON, TRAVELMODE, FDATE,
 * TDATE, STATUS, MODE, COSTBY, TCOST, ACOST and IMAGEPATH, that Gson maps through each field's
 * @SerializedName. The getters and setters copy values in and out without checking them, so an
 * empty cost or a null date reaches callers unchanged. Fields and accessors are interleaved, but
 * the annotations alone decide the JSON keys.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ODReqModel {
    @SerializedName("ODID")
    @Expose
    private String odid;
    /**
     * DIFF is taken as given from the JSON and is not recomputed from FDATE and TDATE here.
     */
    @SerializedName("DIFF")
    @Expose
    private String diff;
    @SerializedName("REASON")
    @Expose
    private String reason;

    @SerializedName("TRAVELMODE")
    @Expose
    private String travelmode;



    @SerializedName("FDATE")
    @Expose
    private String fdate;
    @SerializedName("TDATE")
    @Expose
    private String tdate;
    @SerializedName("STATUS")
    @Expose
    private String status;
    @SerializedName("MODE")
    @Expose
    private String mode;

    public String getCostby() {
        return costby;
    }

    public void setCostby(String costby) {
        this.costby = costby;
    }

    /**
     * Declared below its accessors; the COSTBY key still binds to it because Gson matches by the
     * annotation, not by position.
     */
    @SerializedName("COSTBY")
    @Expose
    private String costby;

    public String getTravelmode() {
        return travelmode;
    }

    public void setTravelmode(String travelmode) {
        this.travelmode = travelmode;
    }

    public String getTcost() {
        return tcost;
    }

    public void setTcost(String tcost) {
        this.tcost = tcost;
    }

    /**
     * TCOST and ACOST are separate text fields that this class does not add, compare or parse, so
     * a value like "1500" reaches callers as the string "1500".
     */
    @SerializedName("TCOST")
    @Expose
    private String tcost;
    @SerializedName("ACOST")
    @Expose
    private String acost;

    public String getAcost() {
        return acost;
    }

    public void setAcost(String acost) {
        this.acost = acost;
    }

    public String getOdid() {
        return odid;
    }

    public void setOdid(String odid) {
        this.odid = odid;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    /**
     * A missing IMAGEPATH key leaves this null, so getImagepath can return null as well as an
     * empty string.
     */
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;

}
