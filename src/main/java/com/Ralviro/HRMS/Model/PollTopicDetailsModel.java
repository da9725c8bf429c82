package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one answer a poll offers. Every value arrives as a string, and a key absent from
 * the JSON leaves its field null.
 */
public class PollTopicDetailsModel {

    /**
     * REMARKID identifies the answer, while REMARK is only its display text.
     */
    @SerializedName("REMARKID")
    @Expose
    private String remarkid;
    @SerializedName("REMARK")
    @Expose
    private String remark;

    public String getRemarkid() {
        return remarkid;
    }

    public String getRemark() {
        return remark;
    }
}
