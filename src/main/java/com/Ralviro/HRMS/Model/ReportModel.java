/*
 * Holds four String values from one JSON object, keyed TRANSID, REPORT, LOGDATE and PRODATE, which
 * Gson binds through the annotated fields.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportModel {
    @SerializedName("TRANSID")
    @Expose
    private String transid;


    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    @SerializedName("REPORT")
    @Expose
    private String report;
    /**
     * LOGDATE and PRODATE are separate date strings kept in the source's own format, and nothing
     * here parses or orders them.
     */
    @SerializedName("LOGDATE")
    @Expose
    private String logdate;
    @SerializedName("PRODATE")
    @Expose
    private String prodate;

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getLogdate() {
        return logdate;
    }

    public void setLogdate(String logdate) {
        this.logdate = logdate;
    }

    public String getProdate() {
        return prodate;
    }

    public void setProdate(String prodate) {
        this.prodate = prodate;
    }
}
