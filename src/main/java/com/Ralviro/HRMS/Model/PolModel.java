package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one poll topic on the dashboard. Every value arrives as a string, and a key
 * absent from the JSON leaves its field null.
 */
public class PolModel {

    /**
     * POLLID is the only identifier of the topic. Compare it as a string, since it is never parsed
     * here.
     */
    @SerializedName("POLLID")
    @Expose
    private String pollid;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("TOPIC")
    @Expose
    private String topic;
    @SerializedName("DESCRIPTION")
    @Expose
    private String description;
    /**
     * TODATE stays the service's text. Any date comparison is left to the caller, and a missing
     * key gives null.
     */
    @SerializedName("TODATE")
    @Expose
    private String todate;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;

    public String getPollid() {
        return pollid;
    }

    public String getEmpname() {
        return empname;
    }

    public String getTopic() {
        return topic;
    }

    public String getDescription() {
        return description;
    }

    public String getTodate() {
        return todate;
    }

    public String getImagepath() {
        return imagepath;
    }
}
