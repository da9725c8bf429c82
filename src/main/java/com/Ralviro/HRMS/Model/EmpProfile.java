/*
 * Holds the profile values as Gson reads them: each JSON key is matched to the field with that
 * @SerializedName and written straight into the private field, since the class has no setters or
 * constructor, so the getters only hand back what was parsed.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the personal details the user may update in the profile. Every value arrives as a
 * string, and a key absent from the JSON leaves its field null.
 */
public class EmpProfile {

    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;
    @SerializedName("PASSWORD")
    @Expose
    private String password;
    @SerializedName("RES_TELEPHONE")
    @Expose
    private String resTelephone;
    @SerializedName("PER_EMAIL")
    @Expose
    private String perEmail;
    @SerializedName("MOBILE")
    @Expose
    private String mobile;
    @SerializedName("LICENCE_NUMBER")
    @Expose
    private String licenceNumber;
    @SerializedName("PASSPORT_NUMBER")
    @Expose
    private String passportNumber;
    /**
     * MARITAL_STATUS and the date below are separate keys, and each is kept as the raw string
     * sent.
     */
    @SerializedName("MARITAL_STATUS")
    @Expose
    private String maritalStatus;
    /**
     * The key is spelled MARIED_DATE, and only a JSON key with that exact spelling fills this
     * field.
     */
    @SerializedName("MARIED_DATE")
    @Expose
    private String mariedDate;

    public String getImagepath() {
        return imagepath;
    }

    public String getPassword() {
        return password;
    }

    public String getResTelephone() {
        return resTelephone;
    }

    public String getPerEmail() {
        return perEmail;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLicenceNumber() {
        return licenceNumber;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getMariedDate() {
        return mariedDate;
    }
}
