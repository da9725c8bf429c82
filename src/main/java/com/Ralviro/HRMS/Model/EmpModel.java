/*
 * Gson fills EMPID, EMPNAME and IMAGEPATH from JSON through the no-argument constructor, while the
 * two-argument constructor builds an entry holding only a name and the section flag, leaving the
 * id and image path null.
 */
package com.Ralviro.HRMS.Model;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmpModel {

    @SerializedName("EMPID")
    @Expose
    private String empid;

    @SerializedName("EMPNAME")
    @Expose
    private String empname;

    public boolean section = false;
    @SerializedName("IMAGEPATH")
    @Expose
    private String IMAGEPATH;

    public EmpModel(String name, boolean section) {
        this.empname = name;
        this.section = section;
    }

    public EmpModel() {
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    /**
     * Converts the raw string on every call; a header entry or a missing IMAGEPATH returns null.
     */
    public Uri getIMAGEPATH() {
        return  IMAGEPATH == null ? null : Uri.parse(IMAGEPATH);
    }

    public void setIMAGEPATH(String IMAGEPATH) {
        this.IMAGEPATH = IMAGEPATH;
    }
}
