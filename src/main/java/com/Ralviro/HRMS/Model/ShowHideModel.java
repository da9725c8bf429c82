/*
 * Carries a set of string values that Gson reads from one JSON object. Each key is bound to a
 * field by @SerializedName and reached through plain getters and setters. No value is checked or
 * converted here.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowHideModel {

    @SerializedName("QR")
    @Expose
    private String qr;
    @SerializedName("GPS")
    @Expose
    private String gps;
    @SerializedName("QR_TAB")
    @Expose
    private String qrTab;
    @SerializedName("QR_GPS")
    @Expose
    private String qrGps;
    @SerializedName("GPS_SELFIE")
    @Expose
    private String gpsSelfie;
    @SerializedName("MANUAL")
    @Expose
    private String manual;
    @SerializedName("ADS")
    @Expose
    private String ads;
    /**
     * The JSON key here is ADSMODE, but the field and its accessors are named linkshow, so code
     * that looks for this value by key must use getLinkshow. Renaming the field does not affect
     * parsing as long as the annotation stays.
     */
    @SerializedName("ADSMODE")
    @Expose
    private String linkshow;

    public String getLinkshow() {
        return linkshow;
    }

    public void setLinkshow(String linkshow) {
        this.linkshow = linkshow;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public String getQrGps() {
        return qrGps;
    }

    public void setQrGps(String qrGps) {
        this.qrGps = qrGps;
    }

    public String getQrTab() {
        return qrTab;
    }

    public void setQrTab(String qrTab) {
        this.qrTab = qrTab;
    }



    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getGpsSelfie() {
        return gpsSelfie;
    }

    public void setGpsSelfie(String gpsSelfie) {
        this.gpsSelfie = gpsSelfie;
    }

    public String getManual() {
        return manual;
    }

    public void setManual(String manual) {
        this.manual = manual;
    }
}
