/*
 * Carries twelve String fields for Gson, keyed TRANSID, REMARK, DESCRIPTION, REQAMOUNT, LOANID,
 * PAID, BALANCE, STATUS, MODE, LOGDATE, APPROVEAMOUNT and LOANPROCESS. Some accessors use
 * upper-case or mixed-case names such as getlOANID and getSTATUS, others plain names; each reads
 * or writes one field directly, and none affects the JSON keys, which come from the annotations.
 * Money values stay as text, so callers parse them before doing arithmetic.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestLoanModel {
    @SerializedName("TRANSID")
    @Expose
    private String transid;
    @SerializedName("REMARK")
    @Expose
    private String remark;
    @SerializedName("DESCRIPTION")
    @Expose
    private String description;
    @SerializedName("REQAMOUNT")
    @Expose
    private String reqamount;

    /**
     * Reads the field bound to the LOANID key; the mixed-case method name does not change that
     * key.
     */
    public String getlOANID() {
        return loanid;
    }

    public void setlOANID(String loanid) {
        this.loanid = loanid;
    }

    @SerializedName("LOANID")
    @Expose
    private String loanid;
    @SerializedName("PAID")
    @Expose
    private String paid;
    /**
     * BALANCE is stored as received, not derived from APPROVEAMOUNT and PAID; given "10000",
     * "4000" and "6000", this class keeps all three strings as they are and never checks that they
     * agree.
     */
    @SerializedName("BALANCE")
    @Expose
    private String balance;

    public String getpAID() {
        return paid;
    }

    public void setpAID(String paid) {
        this.paid = paid;
    }

    public String getbALANCE() {
        return balance;
    }

    public void setbALANCE(String balance) {
        this.balance = balance;
    }

    public String getSTATUS() {
        return status;
    }

    public void setSTATUS(String status) {
        this.status = status;
    }

    public String getMODE() {
        return mode;
    }

    public void setMODE(String mode) {
        this.mode = mode;
    }

    @SerializedName("STATUS")
    @Expose
    private String status;
    @SerializedName("MODE")
    @Expose
    private String mode;

    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReqamount() {
        return reqamount;
    }

    public void setReqamount(String reqamount) {
        this.reqamount = reqamount;
    }

    public String getLogdate() {
        return logdate;
    }

    public void setLogdate(String logdate) {
        this.logdate = logdate;
    }

    @SerializedName("LOGDATE")
    @Expose
    private String logdate;

    public String getApproveamount() {
        return approveamount;
    }

    public void setApproveamount(String approveamount) {
        this.approveamount = approveamount;
    }

    public String getLoanprocess() {
        return loanprocess;
    }

    public void setLoanprocess(String loanprocess) {
        this.loanprocess = loanprocess;
    }

    /**
     * APPROVEAMOUNT is a separate key from REQAMOUNT, so the requested and approved figures can
     * differ, and nothing here compares them.
     */
    @SerializedName("APPROVEAMOUNT")
    @Expose
    private String approveamount;

    @SerializedName("LOANPROCESS")
    @Expose
    private String loanprocess;




}
