package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one month-end date of fixed expenses. Every value arrives as a string, and a key
 * absent from the JSON leaves its field null.
 */
public class monthdatemodel {

    @SerializedName("DATE")
    @Expose
    private String date;
    @SerializedName("AMOUNT")
    @Expose
    private String amount;
    /**
     * COUNT is text as well. It must be parsed before any arithmetic, and it is null if the key is
     * absent.
     */
    @SerializedName("COUNT")
    @Expose
    private String count;

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }
}
