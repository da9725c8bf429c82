package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one employee document with its file address. Every value arrives as a string, and
 * a key absent from the JSON leaves its field null.
 */
public class EmpDocModule {

    @SerializedName("TYPE")
    @Expose
    private String type;
    @SerializedName("TDATE")
    @Expose
    private String tdate;
    /**
     * FILEURL is passed on as received. Nothing here checks that it is a usable address.
     */
    @SerializedName("FILEURL")
    @Expose
    private String fileurl;

    public String getType() {
        return type;
    }

    public String getTdate() {
        return tdate;
    }

    public String getFileurl() {
        return fileurl;
    }
}
