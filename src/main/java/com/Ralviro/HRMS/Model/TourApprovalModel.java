package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one tour awaiting the senior's approval. Every value arrives as a string, and a
 * key absent from the JSON leaves its field null.
 */
public class TourApprovalModel {

    @SerializedName("TOURID")
    @Expose
    private String tourid;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("TOURNAME")
    @Expose
    private String tourname;
    @SerializedName("FROMDATE")
    @Expose
    private String fromdate;
    @SerializedName("TODATE")
    @Expose
    private String todate;
    /**
     * AMOUNT is text, so parse it before totalling, with a null check.
     */
    @SerializedName("AMOUNT")
    @Expose
    private String amount;
    /**
     * PHOTO and EXPENSEPATH are separate keys. Either can be null independently, so check each one
     * before loading it.
     */
    @SerializedName("PHOTO")
    @Expose
    private String photo;
    @SerializedName("EXPENSEPATH")
    @Expose
    private String expensepath;

    public String getTourid() {
        return tourid;
    }

    public String getEmpname() {
        return empname;
    }

    public String getTourname() {
        return tourname;
    }

    public String getFromdate() {
        return fromdate;
    }

    public String getTodate() {
        return todate;
    }

    public String getAmount() {
        return amount;
    }

    public String getPhoto() {
        return photo;
    }

    public String getExpensepath() {
        return expensepath;
    }
}
