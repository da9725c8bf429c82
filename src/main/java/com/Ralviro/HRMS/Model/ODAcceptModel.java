/*
 * Holds nine String values that Gson reads from or writes to JSON under the keys ODID, EMPNAME,
 * FDATEONE, FDTETWO, REASON, IMAGEPATH, TRAVEL_COST, ADVANCE_COST and SMODE. Every accessor is a
 * direct read or write of one field with no checks, so empty or null values pass through as they
 * are.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ODAcceptModel {

    @SerializedName("ODID")
    @Expose
    private String odid;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("FDATEONE")
    @Expose
    private String fdateone;
    /**
     * Gson finds this value by the exact key string FDTETWO, so the annotation must match the
     * JSON's spelling; a key spelled any other way would leave the field null.
     */
    @SerializedName("FDTETWO")
    @Expose
    private String fdtetwo;
    @SerializedName("REASON")
    @Expose
    private String reason;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getOdid() {
        return odid;
    }

    public void setOdid(String odid) {
        this.odid = odid;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getFdateone() {
        return fdateone;
    }

    public void setFdateone(String fdateone) {
        this.fdateone = fdateone;
    }

    public String getFdtetwo() {
        return fdtetwo;
    }

    public void setFdtetwo(String fdtetwo) {
        this.fdtetwo = fdtetwo;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTravelCost() {
        return travelCost;
    }

    public void setTravelCost(String travelCost) {
        this.travelCost = travelCost;
    }

    public String getAdvanceCost() {
        return advanceCost;
    }

    public void setAdvanceCost(String advanceCost) {
        this.advanceCost = advanceCost;
    }

    /**
     * The camel-case Java names are tied to the underscored keys TRAVEL_COST and ADVANCE_COST by
     * these annotations; the costs stay as text and need parsing before any arithmetic.
     */
    @SerializedName("TRAVEL_COST")
    @Expose
    private String travelCost;
    @SerializedName("ADVANCE_COST")
    @Expose
    private String advanceCost;
    @SerializedName("SMODE")
    @Expose
    private String smode;

    public String getSmode() {
        return smode;
    }

    public void setSmode(String smode) {
        this.smode = smode;
    }
}
