package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one expense line of a submitted expense; STATUS "True"/"False" once acted on.
 * Every value arrives as a string, and a key absent from the JSON leaves its field null.
 */
public class ExpeDetailsModel {

    @SerializedName("DESCRIPTION")
    @Expose
    private String description;
    /**
     * ACTUAL_AMOUNT and EXPENSEAMOUNT are separate text values. Parse both before comparing them.
     */
    @SerializedName("ACTUAL_AMOUNT")
    @Expose
    private String actualAmount;
    @SerializedName("EXPENSEAMOUNT")
    @Expose
    private String expenseamount;
    /**
     * Capitalised "True"/"False" text, not a boolean, so compare it as written. A line not yet
     * acted on may carry neither.
     */
    @SerializedName("STATUS")
    @Expose
    private String status;
    @SerializedName("EXPENSEPATH")
    @Expose
    private String expensepath;
    @SerializedName("REJECTREMARK")
    @Expose
    private String rejectremark;

    public String getDescription() {
        return description;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public String getExpenseamount() {
        return expenseamount;
    }

    public String getStatus() {
        return status;
    }

    public String getExpensepath() {
        return expensepath;
    }

    public String getRejectremark() {
        return rejectremark;
    }
}
