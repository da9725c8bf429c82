package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one instalment line of a loan ledger. Every value arrives as a string, and a key
 * absent from the JSON leaves its field null.
 */
public class LedgureModel {

    @SerializedName("DATE")
    @Expose
    private String date;
    /**
     * Both amounts are text. Parse them before comparing the paid amount with the actual one.
     */
    @SerializedName("PAID_AMT")
    @Expose
    private String paidAmt;
    @SerializedName("ACTUAL_AMT")
    @Expose
    private String actualAmt;

    public String getDate() {
        return date;
    }

    public String getPaidAmt() {
        return paidAmt;
    }

    public String getActualAmt() {
        return actualAmt;
    }
}
