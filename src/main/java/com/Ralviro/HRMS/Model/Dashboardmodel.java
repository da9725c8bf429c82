/*
 * Gson holder for the dashboard record, mapping each upper-case JSON key to a string field with a
 * getter and setter. Gson sets the fields directly by reflection, so the mixed-case accessor names
 * such as getdOB or gettEAM play no part in parsing. Counts, times and dates are all kept as the
 * server sent them.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dashboardmodel
{
    /**
     * Stored as given, with no date parsing.
     */
    @SerializedName("DOB")
    @Expose
    private String dOB;
    @SerializedName("SHIFT")
    @Expose
    private String sHIFT;
    /**
     * SINTIME/SOUTTIME and CIN/COUT are four independent keys, and the model does not relate them.
     */
    @SerializedName("SINTIME")
    @Expose
    private String sINTIME;
    @SerializedName("SOUTTIME")
    @Expose
    private String sOUTTIME;
    @SerializedName("CIN")
    @Expose
    private String cIN;
    @SerializedName("COUT")
    @Expose
    private String cOUT;
    @SerializedName("PENEXP")
    @Expose
    private String pENEXP;
    @SerializedName("PENLEAVE")
    @Expose
    private String pENLEAVE;
    /**
     * The day counts are strings. A caller computing, for example, PRESENT out of TOTALDAYS must
     * parse both and guard against null.
     */
    @SerializedName("TOTALDAYS")
    @Expose
    private String tOTALDAYS;
    @SerializedName("PRESENT")
    @Expose
    private String pRESENT;
    @SerializedName("HOLIDAY")
    @Expose
    private String hOLIDAY;
    @SerializedName("WOFF")
    @Expose
    private String wOFF;
    @SerializedName("COFF")
    @Expose
    private String cOFF;

    @SerializedName("DESIGNATION")
    @Expose
    private String dESIGNATION;
    @SerializedName("TEAM")
    @Expose
    private String tEAM;

    @SerializedName("NOTICE")
    @Expose
    private String notice;

    @SerializedName("DISCUSS")
    @Expose
    private String discuss;


    /**
     * The key "POLL" fills the field pol, read through getPol.
     */
    @SerializedName("POLL")
    @Expose
    private String pol;

    /**
     * A missing key leaves the field null.
     */
    @SerializedName("GREETING")
    @Expose
    private String gREETING;


    /**
     * Accessor names follow the field's own casing, for example getdOB rather than getDOB, so
     * callers must use these exact names.
     */
    public String getdOB() {
        return dOB;
    }

    public void setdOB(String dOB) {
        this.dOB = dOB;
    }

    public String getdESIGNATION() {
        return dESIGNATION;
    }

    public void setdESIGNATION(String dESIGNATION) {
        this.dESIGNATION = dESIGNATION;
    }

    public String getSHIFT() {
        return sHIFT;
    }

    public void setSHIFT(String sHIFT) {
        this.sHIFT = sHIFT;
    }

    public String getSINTIME() {
        return sINTIME;
    }

    public void setSINTIME(String sINTIME) {
        this.sINTIME = sINTIME;
    }

    public String getSOUTTIME() {
        return sOUTTIME;
    }

    public void setSOUTTIME(String sOUTTIME) {
        this.sOUTTIME = sOUTTIME;
    }

    public String getCIN() {
        return cIN;
    }

    public void setCIN(String cIN) {
        this.cIN = cIN;
    }

    public String getCOUT() {
        return cOUT;
    }

    public void setCOUT(String cOUT) {
        this.cOUT = cOUT;
    }

    public String getPENEXP() {
        return pENEXP;
    }

    public void setPENEXP(String pENEXP) {
        this.pENEXP = pENEXP;
    }

    public String getPENLEAVE() {
        return pENLEAVE;
    }

    public void setPENLEAVE(String pENLEAVE) {
        this.pENLEAVE = pENLEAVE;
    }

    public String getTOTALDAYS() {
        return tOTALDAYS;
    }

    public void setTOTALDAYS(String tOTALDAYS) {
        this.tOTALDAYS = tOTALDAYS;
    }

    public String getPRESENT() {
        return pRESENT;
    }

    public void setPRESENT(String pRESENT) {
        this.pRESENT = pRESENT;
    }

    public String getHOLIDAY() {
        return hOLIDAY;
    }

    public void setHOLIDAY(String hOLIDAY) {
        this.hOLIDAY = hOLIDAY;
    }

    public String getWOFF() {
        return wOFF;
    }

    public void setWOFF(String wOFF) {
        this.wOFF = wOFF;
    }

    public String getCOFF() {
        return cOFF;
    }

    public void setCOFF(String cOFF) {
        this.cOFF = cOFF;
    }

    /**
     * gettEAM follows the same field-case naming.
     */
    public String gettEAM() {
        return tEAM;
    }

    public void settEAM(String tEAM) {
        this.tEAM = tEAM;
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

    /**
     * getPol returns the value of the "POLL" key.
     */
    public String getPol() {
        return pol;
    }

    public void setPol(String pol) {
        this.pol = pol;
    }

    /**
     * getgREETING returns the value of the "GREETING" key.
     */
    public String getgREETING() {
        return gREETING;
    }

    public void setgREETING(String gREETING) {
        this.gREETING = gREETING;
    }
}
