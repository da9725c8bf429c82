/*
 * Holds one birthday-list entry that Gson maps from JSON, with EMPNAME, LOCATIONNAME and EMPID
 * each stored as a string.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TodaysBirthday {

    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("LOCATIONNAME")
    @Expose
    private String locationname;

    /**
     * The field name EMPID breaks the camel case of its neighbours. Gson binds by the annotation,
     * so the Java name can change freely.
     */
    @SerializedName("EMPID")
    @Expose
    private String EMPID;

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getLocationname() {
        return locationname;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }

    public String getEMPID() {
        return EMPID;
    }

    public void setEMPID(String EMPID) {
        this.EMPID = EMPID;
    }
}
