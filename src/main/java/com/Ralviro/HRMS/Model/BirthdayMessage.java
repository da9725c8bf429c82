/*
 * Gson holder for a record with "MESSAGE" and "NUMBER" keys.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BirthdayMessage
{
    @SerializedName("MESSAGE")
    @Expose
    private String mESSAGE;

    /**
     * The JSON key "NUMBER" fills the field mOBILE, which is read through getMOBILE.
     */
    @SerializedName("NUMBER")
    @Expose
    private String mOBILE;

    public String getMOBILE() {
        return mOBILE;
    }

    public void setMOBILE(String mOBILE) {
        this.mOBILE = mOBILE;
    }

    public String getMESSAGE() {
        return mESSAGE;
    }

    public void setMESSAGE(String mESSAGE) {
        this.mESSAGE = mESSAGE;
    }


}
