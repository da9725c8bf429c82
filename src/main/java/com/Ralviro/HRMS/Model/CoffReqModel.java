package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one of the user's own comp-off requests; STATUS stays null while pending. Every
 * value arrives as a string, and a key absent from the JSON leaves its field null.
 */
public class CoffReqModel {

    /**
     * There are only getters. Gson fills the fields by reflection, so no constructor has to be
     * kept in step with these keys.
     */
    @SerializedName("COMPOFFID")
    @Expose
    private String compoffid;
    /**
     * DIFF is text, so callers must parse it before any arithmetic.
     */
    @SerializedName("DIFF")
    @Expose
    private String diff;
    @SerializedName("MODE")
    @Expose
    private String mode;
    /**
     * A pending request has null here, so a comparison must not call a method on this value.
     */
    @SerializedName("STATUS")
    @Expose
    private String status;
    @SerializedName("FDATE")
    @Expose
    private String fdate;
    @SerializedName("TDATE")
    @Expose
    private String tdate;
    @SerializedName("DAYMODE")
    @Expose
    private String daymode;
    @SerializedName("SUBMODE")
    @Expose
    private String submode;
    @SerializedName("DESCRIPTION")
    @Expose
    private String description;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;

    public String getCompoffid() {
        return compoffid;
    }

    public String getDiff() {
        return diff;
    }

    public String getMode() {
        return mode;
    }

    public String getStatus() {
        return status;
    }

    public String getFdate() {
        return fdate;
    }

    public String getTdate() {
        return tdate;
    }

    public String getDaymode() {
        return daymode;
    }

    public String getSubmode() {
        return submode;
    }

    public String getDescription() {
        return description;
    }

    public String getImagepath() {
        return imagepath;
    }
}
