package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one discussion topic on the dashboard; ADMIN "true" lets the user close it. Every
 * value arrives as a string, and a key absent from the JSON leaves its field null.
 */
public class DiscussionModel {

    /**
     * The id stays text and is passed on exactly as read.
     */
    @SerializedName("DISTRANSID")
    @Expose
    private String distransid;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("HEADER")
    @Expose
    private String header;
    @SerializedName("DESCRIPTION")
    @Expose
    private String description;
    /**
     * DATE is the server's text and is not parsed here.
     */
    @SerializedName("DATE")
    @Expose
    private String date;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;
    /**
     * Held as text, not a boolean. A check written as "true".equals(getAdmin()) also copes with
     * the null left by a missing key.
     */
    @SerializedName("ADMIN")
    @Expose
    private String admin;

    public String getDistransid() {
        return distransid;
    }

    public String getEmpname() {
        return empname;
    }

    public String getHeader() {
        return header;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getAdmin() {
        return admin;
    }
}
