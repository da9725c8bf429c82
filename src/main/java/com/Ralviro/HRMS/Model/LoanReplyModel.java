/*
 * Binds seven JSON keys, TRANSID, EMPNAME, PHOTO, REMARK, DESCRIPTION, REQAMOUNT and LOGDATE, to
 * String fields for Gson, each with a getter and setter that pass the value through untouched. The
 * field declarations are spread between the accessors, but the mapping depends only on the
 * annotations, not on where a field is declared.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoanReplyModel {
    @SerializedName("TRANSID")
    @Expose
    private String transid;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;

    @SerializedName("PHOTO")
    @Expose
    private String photo;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @SerializedName("REMARK")
    @Expose
    private String remark;
    @SerializedName("DESCRIPTION")
    @Expose
    private String description;
    /**
     * An amount such as "5000.00" stays text here; turning it into a number, and handling a blank
     * or null value, is left to whoever reads this field.
     */
    @SerializedName("REQAMOUNT")
    @Expose
    private String reqamount;

    @SerializedName("LOGDATE")
    @Expose
    private String logdate;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getReqamount() {
        return reqamount;
    }

    public void setReqamount(String reqamount) {
        this.reqamount = reqamount;
    }

    public String getLogdate() {
        return logdate;
    }

    public void setLogdate(String logdate) {
        this.logdate = logdate;
    }


}
