/*
 * Models one tour expense entry that Gson builds from JSON. It holds a HIDE value beside the
 * amount, type, bill and date fields. Every value is a raw String with a getter and setter, and
 * none is checked.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TourSenoirApp {
    @SerializedName("TRANSID")
    @Expose
    private String transid;
    /**
     * This is the same DESCRIOTION key as in the other tour expense model. Gson matches it
     * exactly, so it must stay as written.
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
    @SerializedName("EXPTYPE")
    @Expose
    private String exptype;
    @SerializedName("BILLURL")
    @Expose
    private String billurl;
    @SerializedName("EXPENCE")
    @Expose
    private String expence;
    /**
     * HIDE is stored as whatever string the JSON holds. This class neither interprets it nor gives
     * it a default, so a missing key yields null.
     */
    @SerializedName("HIDE")
    @Expose
    private String hide;
    @SerializedName("EXPDATE")
    @Expose
    private String expdate;

    /**
     * The BILLNUMBER accessors come before the field they use, which Java allows because field
     * order in a class body does not limit method access. These accessors keep upper-case names,
     * while the others in this class use camel case.
     */
    public String getBILLNUMBER() {
        return BILLNUMBER;
    }

    public void setBILLNUMBER(String BILLNUMBER) {
        this.BILLNUMBER = BILLNUMBER;
    }

    @SerializedName("BILLNUMBER")
    @Expose
    private String BILLNUMBER;

    public String getHide() {
        return hide;
    }

    public void setHide(String hide) {
        this.hide = hide;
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

    public String getExptype() {
        return exptype;
    }

    public void setExptype(String exptype) {
        this.exptype = exptype;
    }

    public String getBillurl() {
        return billurl;
    }

    public void setBillurl(String billurl) {
        this.billurl = billurl;
    }

    public String getExpdate() {
        return expdate;
    }

    public void setExpdate(String expdate) {
        this.expdate = expdate;
    }
}
