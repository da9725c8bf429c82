/*
 * Holds four String values from a JSON object, keyed TRANSID, TASKDESC, DURATION and PROJECTDESC,
 * which Gson reads or writes through the annotated fields.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyTodayTaskModel {
    @SerializedName("TRANSID")
    @Expose
    private String transid;

    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    @SerializedName("TASKDESC")
    @Expose
    private String taskdesc;

    public String getTaskdesc() {
        return taskdesc;
    }

    public void setTaskdesc(String taskdesc) {
        this.taskdesc = taskdesc;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getProjectdesc() {
        return projectdesc;
    }

    public void setProjectdesc(String projectdesc) {
        this.projectdesc = projectdesc;
    }

    /**
     * DURATION is plain text with no unit or format enforced here, so a value like "2" and one
     * like "02:00" are both kept exactly as given.
     */
    @SerializedName("DURATION")
    @Expose
    private String duration;


    @SerializedName("PROJECTDESC")
    @Expose
    private String projectdesc;



}
