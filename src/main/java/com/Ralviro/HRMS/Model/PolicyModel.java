/*
 * Pairs the JSON keys POLICYFILE and POLICYDESC with two String fields for Gson; the getters and
 * setters store and return the values unchanged, and a missing key leaves its field null.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PolicyModel {
    @SerializedName("POLICYFILE")
    @Expose
    private String policyfile;
    @SerializedName("POLICYDESC")
    @Expose
    private String policydesc;

    public String getPolicyfile() {
        return policyfile;
    }

    public void setPolicyfile(String policyfile) {
        this.policyfile = policyfile;
    }

    public String getPolicydesc() {
        return policydesc;
    }

    public void setPolicydesc(String policydesc) {
        this.policydesc = policydesc;
    }


}
