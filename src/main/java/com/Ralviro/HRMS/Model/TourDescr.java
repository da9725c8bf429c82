/*
 * Models one tour expense line that Gson reads from JSON, with every value kept as a String,
 * amounts and dates included. Fields and accessors are declared in mixed order, and neither Java
 * nor Gson depends on that order. BILLURL, for example, is declared after several methods and
 * still maps the same way.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TourDescr {
    @SerializedName("TRANSID")
    @Expose
    private String transid;
    /**
     * The key DESCRIOTION must stay exactly as written, because Gson matches the annotation text
     * against the incoming key. Any change would leave this field null.
     */
    @SerializedName("DESCRIOTION")
    @Expose
    private String descriotion;
    @SerializedName("AMOUNT")
    @Expose
    private String amount;
    @SerializedName("STATUS")
    @Expose
    private String status;
    /**
     * EXPENCE and AMOUNT are separate keys held in separate fields. This class neither relates
     * them nor computes one from the other.
     */
    @SerializedName("EXPENCE")
    @Expose
    private String expence;
    @SerializedName("EXPDATE")
    @Expose
    private String EXPDATE;
    @SerializedName("EXPTYPE")
    @Expose
    private String EXPTYPE;
    @SerializedName("BILLNUMBER")
    @Expose
    private String BILLNUMBER;

    /**
     * REJECTREMARK stays null whenever the JSON lacks it, like every other field here, so callers
     * need a null check before using it.
     */
    @SerializedName("REJECTREMARK")
    @Expose
    private String rejectremark;

    public String getRejectremark() {
        return rejectremark;
    }

    public void setRejectremark(String rejectremark) {
        this.rejectremark = rejectremark;
    }

    public String getBILLNUMBER() {
        return BILLNUMBER;
    }

    public void setBILLNUMBER(String BILLNUMBER) {
        this.BILLNUMBER = BILLNUMBER;
    }

    public String getEXPDATE() {
        return EXPDATE;
    }

    public void setEXPDATE(String EXPDATE) {
        this.EXPDATE = EXPDATE;
    }

    public String getEXPTYPE() {
        return EXPTYPE;
    }

    public void setEXPTYPE(String EXPTYPE) {
        this.EXPTYPE = EXPTYPE;
    }

    @SerializedName("BILLURL")
    @Expose
    private String BILLURL;

    public String getBILLURL() {
        return BILLURL;
    }

    public void setBILLURL(String BILLURL) {
        this.BILLURL = BILLURL;
    }

    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    public String getExpence() {
        return expence;
    }

    public void setExpence(String expence) {
        this.expence = expence;
    }

    public String getDescriotion() {
        return descriotion;
    }

    public void setDescriotion(String descriotion) {
        this.descriotion = descriotion;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
