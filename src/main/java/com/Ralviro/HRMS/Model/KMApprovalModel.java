/*
 * Holds one JSON record of twelve String fields that Gson binds through their @SerializedName
 * keys, among them VEHICLETYPE, FROMKM, TOKM, TOTALKM, AMOUNT, FROMKMURL and TOKMURL. Gson reads
 * and writes the private fields directly, so the getter and setter names play no part in the JSON
 * keys. Every value is a String, so numbers and dates arrive as text, and a key missing from the
 * JSON leaves its field null.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KMApprovalModel {

    @SerializedName("VEHICLETYPE")
    @Expose
    private String vehicletype;

    /**
     * Returns the value Gson bound from the FROMKMURL key; the method name has no effect on
     * serialization, so renaming it only changes what callers must call.
     */
    public String getfROMKMURL() {
        return fromkmurl;
    }

    public void setfROMKMURL(String fromkmurl) {
        this.fromkmurl = fromkmurl;
    }

    public String gettOKMURL() {
        return tokmurl;
    }

    public void settOKMURL(String tokmurl) {
        this.tokmurl = tokmurl;
    }

    @SerializedName("FROMKMURL")
    @Expose
    private String fromkmurl;


    @SerializedName("TOKMURL")
    @Expose
    private String tokmurl;

    /**
     * Kept as text, so an id such as "0042" keeps its leading zeros because nothing here turns it
     * into a number.
     */
    @SerializedName("TRANSID")
    @Expose
    private String transid;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;

    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    /**
     * Kept as text, so a reading such as "1250" stays the string "1250"; any arithmetic with TOKM
     * or TOTALKM needs an explicit parse, and Integer.parseInt would throw NumberFormatException
     * on blank or non-numeric text.
     */
    @SerializedName("FROMKM")
    @Expose
    private String fromkm;
    @SerializedName("FROMDATE")
    @Expose
    private String fromdate;
    @SerializedName("TOKM")
    @Expose
    private String tokm;
    @SerializedName("TODATE")
    @Expose
    private String todate;
    @SerializedName("TOTALKM")
    @Expose
    private String totalkm;
    @SerializedName("AMOUNT")
    @Expose
    private String amount;

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public String getFromkm() {
        return fromkm;
    }

    public void setFromkm(String fromkm) {
        this.fromkm = fromkm;
    }

    public String getFromdate() {
        return fromdate;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public String getTokm() {
        return tokm;
    }

    public void setTokm(String tokm) {
        this.tokm = tokm;
    }

    public String getTodate() {
        return todate;
    }

    public void setTodate(String todate) {
        this.todate = todate;
    }

    public String getTotalkm() {
        return totalkm;
    }

    public void setTotalkm(String totalkm) {
        this.totalkm = totalkm;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

}
