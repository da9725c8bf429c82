/*
 * Gson holder for a single "TYPE" key, read through getCompOffType.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompOffModel
{
    @SerializedName("TYPE")
    @Expose
    private String  CompOffType;

    public String getCompOffType() {
        return CompOffType;
    }

    public void setCompOffType(String compOffType) {
        CompOffType = compOffType;
    }
}
