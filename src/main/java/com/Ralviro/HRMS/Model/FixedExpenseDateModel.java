/*
 * Holds one dated expense transaction as Gson maps it from JSON, with nine String fields behind
 * plain accessors; nothing here parses the date, the amounts or the status values.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FixedExpenseDateModel {

    @SerializedName("TRANSID")
    @Expose
    private String transid;
    /**
     * EXPENSE_AMT and AMOUNT (below) are stored separately, and no code links them.
     */
    @SerializedName("EXPENSE_AMT")
    @Expose
    private String expenseAmt;
    @SerializedName("EXPENSE_TYPE")
    @Expose
    private String expenseType;
    @SerializedName("DATE")
    @Expose
    private String dATE;
    @SerializedName("ATTACHEMNTURL")
    @Expose
    private String aTTACHEMNTURL;
    /**
     * MODE is free text; any value is accepted, and it is null when the key is missing.
     */
    @SerializedName("MODE")
    @Expose
    private String mODE;
    @SerializedName("AMOUNT")
    @Expose
    private String aMOUNT;

    /**
     * STATUS and DELSTATUS are separate keys, so an object can carry any combination of the two.
     */
    @SerializedName("STATUS")
    @Expose
    private String status;


    /**
     * The field is named delete but reads the JSON key DELSTATUS; renaming the field is harmless,
     * while the annotation string has to match the key in the reply.
     */
    @SerializedName("DELSTATUS")
    @Expose
    private String delete;

    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public String getaMOUNT() {
        return aMOUNT;
    }

    public void setaMOUNT(String aMOUNT) {
        this.aMOUNT = aMOUNT;
    }

    public String getmODE() {
        return mODE;
    }

    public void setmODE(String mODE) {
        this.mODE = mODE;
    }

    public String getaTTACHEMNTURL() {
        return aTTACHEMNTURL;
    }

    public void setaTTACHEMNTURL(String aTTACHEMNTURL) {
        this.aTTACHEMNTURL = aTTACHEMNTURL;
    }

    public String getdATE() {
        return dATE;
    }

    public void setdATE(String dATE) {
        this.dATE = dATE;
    }

    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    public String getExpenseType() {
        return expenseType;
    }

    public void setExpenseType(String expenseType) {
        this.expenseType = expenseType;
    }

    public String getExpenseAmt() {
        return expenseAmt;
    }

    public void setExpenseAmt(String expenseAmt) {
        this.expenseAmt = expenseAmt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
