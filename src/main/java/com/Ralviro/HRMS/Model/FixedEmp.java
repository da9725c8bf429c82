/*
 * Carries an employee id, name, image path and AMOUNT value from JSON, all as Strings; the image
 * path is not turned into a Uri here.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FixedEmp {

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

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    /**
     * amount is declared between accessors, but Gson maps it like the other fields, and
     * {"AMOUNT":"0"} gives the String "0", not a number.
     */
    @SerializedName("AMOUNT")
    @Expose
    private String amount;
    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
