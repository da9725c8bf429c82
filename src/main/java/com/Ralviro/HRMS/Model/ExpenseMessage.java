/*
 * Pairs a MOBILE value with a MESSAGE text as Gson maps them from JSON; the MESSAGE field sits
 * after its accessors, which Java allows, and it is mapped like MOBILE.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpenseMessage {
    @SerializedName("MOBILE")
    @Expose
    private String MOBILE;

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    @SerializedName("MESSAGE")
    @Expose
    private String MESSAGE;
}
