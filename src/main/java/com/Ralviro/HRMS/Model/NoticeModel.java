/*
 * Maps seven JSON keys, EMPNAME, IMAGEPATH, FROMDT, TODT, NOTICE, DISCUSS and POL, to String
 * fields for Gson, each with a getter and setter that neither validate nor convert. Because Gson
 * binds by the annotation on each field, placing NOTICE, DISCUSS and POL below their accessors
 * does not affect the mapping.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoticeModel {
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;
    /**
     * FROMDT and TODT are independent strings; nothing here checks that the first is not after the
     * second.
     */
    @SerializedName("FROMDT")
    @Expose
    private String fromdt;
    @SerializedName("TODT")
    @Expose
    private String todt;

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

    public String getFromdt() {
        return fromdt;
    }

    public void setFromdt(String fromdt) {
        this.fromdt = fromdt;
    }

    public String getTodt() {
        return todt;
    }

    public void setTodt(String todt) {
        this.todt = todt;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getDiscuss() {
        return discuss;
    }

    public void setDiscuss(String discuss) {
        this.discuss = discuss;
    }

    public String getPol() {
        return pol;
    }

    public void setPol(String pol) {
        this.pol = pol;
    }

    @SerializedName("NOTICE")
    @Expose
    private String notice;
    @SerializedName("DISCUSS")
    @Expose
    private String discuss;
    @SerializedName("POL")
    @Expose
    private String pol;



}
