/*
 * Gson holder pairing two string fields, filled from the "VENDOREMASTER" and "VENDORENAME" keys.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompanyModel
{
    /**
     * The annotation must keep the server's key spelling, or the field stays null.
     */
    @SerializedName("VENDOREMASTER")
    @Expose
    private String vENDOREMASTER;

    @SerializedName("VENDORENAME")
    @Expose
    private String vENDORENAME;

    public String getVENDOREMASTER() {
        return vENDOREMASTER;
    }

    public void setVENDOREMASTER(String vENDOREMASTER) {
        this.vENDOREMASTER = vENDOREMASTER;
    }

    public String getVENDORENAME() {
        return vENDORENAME;
    }

    public void setVENDORENAME(String vENDORENAME) {
        this.vENDORENAME = vENDORENAME;
    }
}
