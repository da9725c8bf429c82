package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one comment on a discussion. Every value arrives as a string, and a key absent
 * from the JSON leaves its field null.
 */
public class DiscussionCommentModel {

    /**
     * Gson fills these fields without setters. The annotation's key, matched case-sensitively,
     * decides which JSON value lands in each field.
     */
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("REMARK")
    @Expose
    private String remark;
    @SerializedName("DATE")
    @Expose
    private String date;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;

    public String getEmpname() {
        return empname;
    }

    public String getRemark() {
        return remark;
    }

    public String getDate() {
        return date;
    }

    public String getImagepath() {
        return imagepath;
    }
}
