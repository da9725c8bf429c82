package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one employee whose leave report the user may see. Every value arrives as a
 * string, and a key absent from the JSON leaves its field null.
 */
public class EmpLeaveEmployee {

    /**
     * EMPID stays text and is returned exactly as read, with no trimming or conversion.
     */
    @SerializedName("EMPID")
    @Expose
    private String empid;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;

    public String getEmpid() {
        return empid;
    }

    public String getEmpname() {
        return empname;
    }

    public String getImagepath() {
        return imagepath;
    }
}
