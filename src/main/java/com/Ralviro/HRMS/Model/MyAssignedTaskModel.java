package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one assigned task; RATING stays null until rated. Every value arrives as a
 * string, and a key absent from the JSON leaves its field null.
 */
public class MyAssignedTaskModel {

    /**
     * The field binds to the JSON key through the annotation. The field may be renamed, but the
     * key string must stay exactly as the service sends it.
     */
    @SerializedName("TRANSID")
    @Expose
    private String transid;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("TASK")
    @Expose
    private String task;
    @SerializedName("DATE")
    @Expose
    private String date;
    /**
     * Null is a valid state here (not yet rated), not a parse failure. Test for null before
     * parsing or showing it.
     */
    @SerializedName("RATING")
    @Expose
    private String rating;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;

    public String getTransid() {
        return transid;
    }

    public String getEmpname() {
        return empname;
    }

    public String getTask() {
        return task;
    }

    public String getDate() {
        return date;
    }

    public String getRating() {
        return rating;
    }

    public String getImagepath() {
        return imagepath;
    }
}
