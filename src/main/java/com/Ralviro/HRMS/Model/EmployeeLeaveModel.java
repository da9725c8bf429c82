package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one leave-type line of an employee's leave report. Every value arrives as a
 * string, and a key absent from the JSON leaves its field null.
 */
public class EmployeeLeaveModel {

    @SerializedName("TYPE")
    @Expose
    private String type;
    /**
     * The figures are text. Any sum or comparison needs parsing first, and this class does not
     * check them against each other.
     */
    @SerializedName("OPENING")
    @Expose
    private String opening;
    @SerializedName("ADDLEAVE")
    @Expose
    private String addleave;
    @SerializedName("CONSUME")
    @Expose
    private String consume;
    @SerializedName("BALANCE")
    @Expose
    private String balance;

    public String getType() {
        return type;
    }

    public String getOpening() {
        return opening;
    }

    public String getAddleave() {
        return addleave;
    }

    public String getConsume() {
        return consume;
    }

    public String getBalance() {
        return balance;
    }
}
