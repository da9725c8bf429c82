/*
 * Maps one JSON object with the keys TRANSID, AMOUNT, VEHICLETYPE, KILOMETER, TOTALKM and STATUS
 * onto six String fields for Gson. Gson binds through the annotated fields rather than the
 * accessors, so the order of fields and methods has no effect on the mapping. A key absent from
 * the JSON leaves its field null.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KMExpenseDateModel {
    @SerializedName("TRANSID")
    @Expose
    private String transid;
    @SerializedName("AMOUNT")
    @Expose
    private String amount;

    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    @SerializedName("VEHICLETYPE")
    @Expose
    private String vehicletype;


    /**
     * KILOMETER and TOTALKM are separate keys held side by side, and nothing here derives one from
     * the other.
     */
    @SerializedName("KILOMETER")
    @Expose
    private String kilometer;
    @SerializedName("TOTALKM")
    @Expose
    private String totalkm;

    public String getKilometer() {
        return kilometer;
    }

    public void setKilometer(String kilometer) {
        this.kilometer = kilometer;
    }

    public String getTotalkm() {
        return totalkm;
    }

    public void setTotalkm(String totalkm) {
        this.totalkm = totalkm;
    }
    @SerializedName("STATUS")
    @Expose
    private String status;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
