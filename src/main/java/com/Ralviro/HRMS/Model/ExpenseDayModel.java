/*
 * Maps the DAILY, FIXED, TOUR and KM values of a JSON object into Strings behind plain accessors;
 * none of them is parsed, so a reply of {"KM":"12.5"} yields the String "12.5", and any arithmetic
 * needs a conversion first.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpenseDayModel {

    @SerializedName("DAILY")
    @Expose
    private String daily;
    @SerializedName("FIXED")
    @Expose
    private String fixed;

    @SerializedName("TOUR")
    @Expose
    private String tour;

    @SerializedName("KM")
    @Expose
    private String km;

    public String getDaily() {
        return daily;
    }

    public void setDaily(String daily) {
        this.daily = daily;
    }

    public String getFixed() {
        return fixed;
    }

    public void setFixed(String fixed) {
        this.fixed = fixed;
    }

    public String getTour() {
        return tour;
    }

    public void setTour(String tour) {
        this.tour = tour;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }
}
