/*
 * Holds the EDATE, MONTH, DAY, CNT and STATUS values of one JSON object as Gson reads them through
 * the @SerializedName keys; the getters and setters do no conversion, so every value, the count
 * included, stays a String.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DateModel {

    /**
     * The key here is EDATE, so getcDATE returns whatever arrives under EDATE, and a reply without
     * that key leaves the field null.
     */
    @SerializedName("EDATE")
    @Expose
    private String cDATE;
    @SerializedName("MONTH")
    @Expose
    private String mONTH;
    @SerializedName("DAY")
    @Expose
    private String dAY;

    /**
     * A reply of {"CNT":"3"} makes getcNT return the String "3", not a number.
     */
    @SerializedName("CNT")
    @Expose
    private String cNT;

    @SerializedName("STATUS")
    @Expose
    private String sTATUS;

    public String getsTATUS() {
        return sTATUS;
    }

    public void setsTATUS(String sTATUS) {
        this.sTATUS = sTATUS;
    }

    public String getcDATE() {
        return cDATE;
    }

    public void setcDATE(String cDATE) {
        this.cDATE = cDATE;
    }

    public String getmONTH() {
        return mONTH;
    }

    public void setmONTH(String mONTH) {
        this.mONTH = mONTH;
    }

    public String getdAY() {
        return dAY;
    }

    public void setdAY(String dAY) {
        this.dAY = dAY;
    }

    public String getcNT() {
        return cNT;
    }

    public void setcNT(String cNT) {
        this.cNT = cNT;
    }

}
