package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one tour of the user. Every value arrives as a string, and a key absent from the
 * JSON leaves its field null.
 */
public class TourModel {

    @SerializedName("TOURID")
    @Expose
    private String tourid;
    @SerializedName("TOURNAME")
    @Expose
    private String tourname;
    /**
     * Gson binds this field by the annotation, not by its name. Renaming aMOUNT and getaMOUNT
     * together does not change parsing.
     */
    @SerializedName("AMOUNT")
    @Expose
    private String aMOUNT;
    @SerializedName("FROMDATE")
    @Expose
    private String fromdate;
    @SerializedName("TODATE")
    @Expose
    private String todate;

    public String getTourid() {
        return tourid;
    }

    public String getTourname() {
        return tourname;
    }

    public String getaMOUNT() {
        return aMOUNT;
    }

    public String getFromdate() {
        return fromdate;
    }

    public String getTodate() {
        return todate;
    }
}
