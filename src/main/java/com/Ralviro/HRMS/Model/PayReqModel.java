package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one advance-payment request of the user; APPROVEDATE "NA" until acted on. Every
 * value arrives as a string, and a key absent from the JSON leaves its field null.
 */
public class PayReqModel {

    @SerializedName("TRANSID")
    @Expose
    private String transid;
    @SerializedName("DESCRIPTION")
    @Expose
    private String description;
    @SerializedName("LOGDATE")
    @Expose
    private String logdate;
    /**
     * The service sends the literal "NA" until the request is acted on. Test for that string as
     * well as for null before treating the value as a date.
     */
    @SerializedName("APPROVEDATE")
    @Expose
    private String approvedate;
    @SerializedName("STATUS")
    @Expose
    private String status;
    /**
     * AMOUNT is text. Parse it before any sum, and expect null if the key is absent.
     */
    @SerializedName("AMOUNT")
    @Expose
    private String amount;

    public String getTransid() {
        return transid;
    }

    public String getDescription() {
        return description;
    }

    public String getLogdate() {
        return logdate;
    }

    public String getApprovedate() {
        return approvedate;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }
}
