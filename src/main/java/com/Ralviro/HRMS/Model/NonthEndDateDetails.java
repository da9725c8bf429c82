package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one fixed-expense line of a month-end date. Every value arrives as a string, and
 * a key absent from the JSON leaves its field null.
 */
public class NonthEndDateDetails {

    @SerializedName("EXPENSE_TYPE")
    @Expose
    private String expenseType;
    /**
     * EXPENSE_AMT and AMOUNT are separate keys, and each can be null on its own. Parse them before
     * any arithmetic.
     */
    @SerializedName("EXPENSE_AMT")
    @Expose
    private String expenseAmt;
    @SerializedName("AMOUNT")
    @Expose
    private String amount;
    @SerializedName("MODE")
    @Expose
    private String mode;
    /**
     * The key must stay exactly as written here. Any other spelling leaves attachemnturl null
     * without raising an error.
     */
    @SerializedName("ATTACHEMNTURL")
    @Expose
    private String attachemnturl;
    @SerializedName("DATE")
    @Expose
    private String date;

    public String getExpenseType() {
        return expenseType;
    }

    public String getExpenseAmt() {
        return expenseAmt;
    }

    public String getAmount() {
        return amount;
    }

    public String getMode() {
        return mode;
    }

    public String getAttachemnturl() {
        return attachemnturl;
    }

    public String getDate() {
        return date;
    }
}
