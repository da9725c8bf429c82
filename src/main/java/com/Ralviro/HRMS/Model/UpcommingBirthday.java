package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one upcoming birthday. Every value arrives as a string, and a key absent from the
 * JSON leaves its field null.
 */
public class UpcommingBirthday {

    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    /**
     * DOB stays as the service's text. No date parsing happens in this model.
     */
    @SerializedName("DOB")
    @Expose
    private String dob;

    public String getEmpname() {
        return empname;
    }

    public String getDob() {
        return dob;
    }
}
