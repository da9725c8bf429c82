/*
 * Pairs the JSON keys MOBILENO and MESSAGE with two String fields for Gson; the upper-case
 * accessor names only mirror those keys and have no effect on the mapping.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaveMessage {

    @SerializedName("MOBILENO")
    @Expose
    private String mobileno;
    @SerializedName("MESSAGE")
    @Expose
    private String message;

    public String getMOBILENO() {
        return mobileno;
    }

    public void setMOBILENO(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getMESSAGE() {
        return message;
    }

    public void setMESSAGE(String message) {
        this.message = message;
    }

}
