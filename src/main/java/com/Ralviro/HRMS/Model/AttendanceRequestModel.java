/*
 * Maps one JSON record with eight keys onto string fields for Gson, with a getter and setter for
 * each. Gson fills the fields directly by reflection, so the getters play no part in parsing.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceRequestModel {

    /**
     * All values stay as sent. Dates and times are not parsed here, and a missing key leaves its
     * field null.
     */
    @SerializedName("TRANSID")
    @Expose
    private String transid;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("STATUS")
    @Expose
    private String status;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;
    @SerializedName("ATTDATE")
    @Expose
    private String attdate;
    /**
     * The key must match the server's spelling "INTINE" exactly, or intine stays null.
     */
    @SerializedName("INTINE")
    @Expose
    private String intine;
    @SerializedName("OUTTIME")
    @Expose
    private String outtime;


    /**
     * The remark is free text with no length or format rule applied here.
     */
    @SerializedName("REMARK")
    @Expose
    private String remark;



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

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

    public String getAttdate() {
        return attdate;
    }

    public void setAttdate(String attdate) {
        this.attdate = attdate;
    }

    public String getIntine() {
        return intine;
    }

    public void setIntine(String intine) {
        this.intine = intine;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
