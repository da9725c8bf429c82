/*
 * Holds one JSON record as six plain strings, filled by Gson and read through getters and setters.
 * @SerializedName ties each field to its exact JSON key, so renaming a field does not affect
 * parsing. @Expose matters only if the Gson instance excludes fields that lack it.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdvApproPay {

    @SerializedName("EMPNAME")
    @Expose

    private String EMPNAME;
    @SerializedName("IMAGEPATH")
    @Expose

    private String IMAGEPATH;

    @SerializedName("TRANSID")
    @Expose

    private String transid;

    @SerializedName("DESCRIPTION")
    @Expose

    private String description;

    /**
     * Kept as a String, so any numeric parsing or formatting is left to the caller.
     */
    @SerializedName("AMOUNT")
    @Expose

    private String amount;
    /**
     * A key missing from the JSON leaves its field null.
     */
    @SerializedName("LOGDATE")
    @Expose

    private String logdate;

    public String getEMPNAME() {
        return EMPNAME;
    }

    public void setEMPNAME(String EMPNAME) {
        this.EMPNAME = EMPNAME;
    }

    public String getIMAGEPATH() {
        return IMAGEPATH;
    }

    public void setIMAGEPATH(String IMAGEPATH) {
        this.IMAGEPATH = IMAGEPATH;
    }

    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLogdate() {
        return logdate;
    }

    public void setLogdate(String logdate) {
        this.logdate = logdate;
    }
}
