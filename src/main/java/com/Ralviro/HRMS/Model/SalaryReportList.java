/*
 * Holds one row of a salary report that Gson fills from a JSON object. Each upper-case key is
 * bound to a field through @SerializedName and read or written through a getter and setter pair.
 * Any key missing from the JSON leaves its field null.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalaryReportList {

    /**
     * SDATE is kept as raw text, like the other String fields. No date parsing happens here.
     */
    @SerializedName("SDATE")
    @Expose
    private String sdate;
    @SerializedName("BASIC")
    @Expose
    private String basic;
    @SerializedName("EXPENCE")
    @Expose
    private String expence;
    @SerializedName("SALARY")
    @Expose
    private String salary;
    @SerializedName("TOTALDAYS")
    @Expose
    private String totaldays;
    @SerializedName("PRESENTDAYS")
    @Expose
    private String presentdays;
    /**
     * ABSENT is the only field typed as Double. As a boxed value it stays null when the key is
     * missing or null, so callers must check it before unboxing it to double.
     */
    @SerializedName("ABSENT")
    @Expose
    private Double absent;

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getBasic() {
        return basic;
    }

    public void setBasic(String basic) {
        this.basic = basic;
    }

    public String getExpence() {
        return expence;
    }

    public void setExpence(String expence) {
        this.expence = expence;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getTotaldays() {
        return totaldays;
    }

    public void setTotaldays(String totaldays) {
        this.totaldays = totaldays;
    }

    public String getPresentdays() {
        return presentdays;
    }

    public void setPresentdays(String presentdays) {
        this.presentdays = presentdays;
    }

    public Double getAbsent() {
        return absent;
    }

    public void setAbsent(Double absent) {
        this.absent = absent;
    }

}
