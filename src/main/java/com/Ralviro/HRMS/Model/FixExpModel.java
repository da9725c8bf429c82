/*
 * Describes one expense entry keyed FEID, with its type, two amounts and an attachment link, all
 * Strings filled by Gson.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FixExpModel {

    @SerializedName("FEID")
    @Expose
    private String feid;
    @SerializedName("EXPENSE_TYPE")
    @Expose
    private String expenseType;
    /**
     * EXPENSE_AMT and AMOUNT fill different fields, and neither is derived from the other; reading
     * the wrong getter returns the other value from the reply, not an error.
     */
    @SerializedName("EXPENSE_AMT")
    @Expose
    private String expenseAmt;
    @SerializedName("AMOUNT")
    @Expose
    private String amount;
    /**
     * The key is spelled ATTACHEMNTURL and has to stay so in the annotation for Gson to fill this
     * field; the value is not parsed as a URL.
     */
    @SerializedName("ATTACHEMNTURL")
    @Expose
    private String attachemnturl;

    public String getFeid() {
        return feid;
    }

    public void setFeid(String feid) {
        this.feid = feid;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAttachemnturl() {
        return attachemnturl;
    }

    public void setAttachemnturl(String attachemnturl) {
        this.attachemnturl = attachemnturl;
    }

}
