package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one checklist entry, pending or completed. Every value arrives as a string, and a
 * key absent from the JSON leaves its field null.
 */
public class CheckListModel {

    @SerializedName("TRANSID")
    @Expose
    private String transid;
    @SerializedName("CHECKLIST")
    @Expose
    private String checklist;
    /**
     * Kept as the server's text and not parsed here, so a format change shows up only where it is
     * read.
     */
    @SerializedName("CLOSEDATE")
    @Expose
    private String closedate;

    public String getTransid() {
        return transid;
    }

    public String getChecklist() {
        return checklist;
    }

    public String getClosedate() {
        return closedate;
    }
}
