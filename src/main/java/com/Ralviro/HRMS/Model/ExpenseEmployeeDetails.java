/*
 * Holds one expense line for an employee as Gson reads it from JSON, with each value kept as a
 * String behind plain getters and setters.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpenseEmployeeDetails {
    /**
     * The LAID key fills laid; nothing here checks it for null or uniqueness.
     */
    @SerializedName("LAID")
    @Expose
    private String laid;
    @SerializedName("DESCRIPTION")
    @Expose
    private String description;
    /**
     * EXPENSEAMOUNT and ACTUAL_AMOUNT are two separate amounts; the class stores both as text and
     * never compares them or computes one from the other, so
     * {"EXPENSEAMOUNT":"500","ACTUAL_AMOUNT":"450"} keeps both strings exactly.
     */
    @SerializedName("EXPENSEAMOUNT")
    @Expose
    private String expenseamount;
    @SerializedName("ACTUAL_AMOUNT")
    @Expose
    private String actualAmount;
    /**
     * SENIOR_APPROVAL is free text; no set of approval values is enforced here.
     */
    @SerializedName("SENIOR_APPROVAL")
    @Expose
    private String seniorApproval;
    @SerializedName("EXPENSE_DATE")
    @Expose
    private String expenseDate;
    @SerializedName("NOTES")
    @Expose
    private String notes;
    /**
     * EXPENSEPATH stays a raw String, not a Uri, and its form is not checked.
     */
    @SerializedName("EXPENSEPATH")
    @Expose
    private String expensepath;

    public String getLaid() {
        return laid;
    }

    public void setLaid(String laid) {
        this.laid = laid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExpenseamount() {
        return expenseamount;
    }

    public void setExpenseamount(String expenseamount) {
        this.expenseamount = expenseamount;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getSeniorApproval() {
        return seniorApproval;
    }

    public void setSeniorApproval(String seniorApproval) {
        this.seniorApproval = seniorApproval;
    }

    public String getExpenseDate() {
        return expenseDate;
    }

    public void setExpenseDate(String expenseDate) {
        this.expenseDate = expenseDate;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getExpensepath() {
        return expensepath;
    }

    public void setExpensepath(String expensepath) {
        this.expensepath = expensepath;
    }
}
