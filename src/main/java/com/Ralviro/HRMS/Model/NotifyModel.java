/*
 * Binds the JSON keys NID, TRANSDATE, MESSAGE and STATUS to four String fields for Gson, with
 * getters and setters that store and return values unchanged.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotifyModel {
    @SerializedName("NID")
    @Expose
    private String nid;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTransdate() {
        return transdate;
    }

    public void setTransdate(String transdate) {
        this.transdate = transdate;
    }

    @SerializedName("TRANSDATE")
    @Expose
    private String transdate;
    @SerializedName("MESSAGE")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * STATUS is free text here with no set of allowed values enforced, so getStatus returns
     * whatever string the JSON held, or null when the key was absent.
     */
    @SerializedName("STATUS")
    @Expose
    private String status;


}
