/*
 * Carries five String values under the JSON keys DATE, TRANSID, TRAVELID, FROMKM and FROMKMURL,
 * which Gson reads or writes through the annotated fields. Because every field has @Expose, each
 * one is still included when Gson is built to skip unexposed fields.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KMExpenseSubmitModel {
    @SerializedName("DATE")
    @Expose
    private String date;

    /**
     * Reads the field bound to the DATE key; the casing of the method name does not change that
     * key.
     */
    public String getdATE() {
        return date;
    }

    public void setdATE(String date) {
        this.date = date;
    }

    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    public String getTravelid() {
        return travelid;
    }

    public void setTravelid(String travelid) {
        this.travelid = travelid;
    }

    @SerializedName("TRANSID")
    @Expose
    private String transid;
    @SerializedName("TRAVELID")
    @Expose
    private String travelid;

    public String getFromkm() {
        return fromkm;
    }

    public void setFromkm(String fromkm) {
        this.fromkm = fromkm;
    }

    public String getFromkmurl() {
        return fromkmurl;
    }

    public void setFromkmurl(String fromkmurl) {
        this.fromkmurl = fromkmurl;
    }

    @SerializedName("FROMKM")
    @Expose
    private String fromkm;
    @SerializedName("FROMKMURL")
    @Expose
    private String fromkmurl;
}
