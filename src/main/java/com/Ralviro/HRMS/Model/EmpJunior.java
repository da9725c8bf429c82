package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one junior employee of the user. Every value arrives as a string, and a key
 * absent from the JSON leaves its field null.
 */
public class EmpJunior {

    /**
     * EMPID and EMPCODE are separate keys with separate fields. Mixing them up still compiles and
     * deserializes, and only the values shown would be wrong.
     */
    @SerializedName("EMPID")
    @Expose
    private String empid;
    @SerializedName("EMPCODE")
    @Expose
    private String empcode;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("DESIGNATION")
    @Expose
    private String designation;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;

    public String getEmpid() {
        return empid;
    }

    public String getEmpcode() {
        return empcode;
    }

    public String getEmpname() {
        return empname;
    }

    public String getDesignation() {
        return designation;
    }

    public String getImagepath() {
        return imagepath;
    }
}
