/*
 * Gson holder for a dashboard record of twelve string values keyed "LATE" through "EXPDATT", each
 * with a getter and setter. Every value stays a String, so a caller showing or comparing them as
 * numbers must parse them itself and handle null.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DashCount
{
    /**
     * A key absent from the JSON leaves its field null, not zero.
     */
    @SerializedName("LATE")
    @Expose
    private String late;
    @SerializedName("LOAN")
    @Expose
    private String loan;
    @SerializedName("LEAVE")
    @Expose
    private String leave;
    @SerializedName("COFF")
    @Expose
    private String coff;
    @SerializedName("OVERTIME")
    @Expose
    private String overtime;
    @SerializedName("OD")
    @Expose
    private String od;

    /**
     * The six EXP keys are separate fields and are not summed or combined here.
     */
    @SerializedName("EXPDAILY")
    @Expose
    private String expdaily;
    @SerializedName("EXPTOUR")
    @Expose
    private String exptour;
    @SerializedName("EXPFIXED")
    @Expose
    private String expfixed;
    @SerializedName("EXPKM")
    @Expose
    private String expkm;
    @SerializedName("EXPADV")
    @Expose
    private String expadv;
    @SerializedName("EXPDATT")
    @Expose
    private String expdatt;

    /**
     * The accessors are not in field order. Only the annotations govern parsing.
     */
    public String getLoan() {
        return loan;
    }

    public void setLoan(String loan) {
        this.loan = loan;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getCoff() {
        return coff;
    }

    public void setCoff(String coff) {
        this.coff = coff;
    }

    public String getOd() {
        return od;
    }

    public void setOd(String od) {
        this.od = od;
    }

    public String getOvertime() {
        return overtime;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getExpdaily() {
        return expdaily;
    }

    public void setExpdaily(String expdaily) {
        this.expdaily = expdaily;
    }

    public String getExptour() {
        return exptour;
    }

    public void setExptour(String exptour) {
        this.exptour = exptour;
    }

    public String getExpfixed() {
        return expfixed;
    }

    public void setExpfixed(String expfixed) {
        this.expfixed = expfixed;
    }

    public String getExpkm() {
        return expkm;
    }

    public void setExpkm(String expkm) {
        this.expkm = expkm;
    }

    public String getExpadv() {
        return expadv;
    }

    public void setExpadv(String expadv) {
        this.expadv = expadv;
    }

    public String getExpdatt() {
        return expdatt;
    }

    public void setExpdatt(String expdatt) {
        this.expdatt = expdatt;
    }
}
