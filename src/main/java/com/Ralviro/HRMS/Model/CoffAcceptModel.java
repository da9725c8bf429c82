/*
 * Gson holder mapping eight JSON keys onto string fields, each with a getter and setter. The
 * fields are filled directly from the JSON and nothing is validated or converted.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoffAcceptModel
{
    @SerializedName("COMPOFFID")
    @Expose
    private String  compoffid;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;

    /**
     * The two date fields use different key spellings, "FDATEONE" and "FDTETWO". Each annotation
     * has to match the server's key exactly.
     */
    @SerializedName("FDATEONE")
    @Expose
    private String fdateone;


    @SerializedName("FDTETWO")
    @Expose
    private String fdtetwo;

    @SerializedName("MODE")
    @Expose
    private String  mode;

    @SerializedName("DESCRIPTION")
    @Expose
    private String  description;
    /**
     * MODE and DMODE are separate keys and are stored independently.
     */
    @SerializedName("DMODE")
    @Expose
    private String dmode;
    /**
     * Kept as the raw string from the JSON.
     */
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;

    public String getCompoffid() {
        return compoffid;
    }

    public void setCompoffid(String compoffid) {
        this.compoffid = compoffid;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getFdateone() {
        return fdateone;
    }

    public void setFdateone(String fdateone) {
        this.fdateone = fdateone;
    }

    public String getFdtetwo() {
        return fdtetwo;
    }

    public void setFdtetwo(String fdtetwo) {
        this.fdtetwo = fdtetwo;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDmode() {
        return dmode;
    }

    public void setDmode(String dmode) {
        this.dmode = dmode;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }
}
