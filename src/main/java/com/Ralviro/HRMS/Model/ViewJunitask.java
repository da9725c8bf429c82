/*
 * Holds one task row from JSON, with TASKDESC, PROJECTDESC and TIME stored as plain strings, each
 * behind a getter and setter.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ViewJunitask {

    @SerializedName("TASKDESC")
    @Expose
    private String taskdesc;
    @SerializedName("PROJECTDESC")
    @Expose
    private String projectdesc;
    /**
     * TIME is kept as the raw string from the JSON, with no format assumed or checked. Callers
     * must parse it themselves if they need to.
     */
    @SerializedName("TIME")
    @Expose
    private String time;



    public String getProjectdesc() {
        return projectdesc;
    }

    public void setProjectdesc(String projectdesc) {
        this.projectdesc = projectdesc;
    }

    public String getTaskdesc() {
        return taskdesc;
    }

    public void setTaskdesc(String taskdesc) {
        this.taskdesc = taskdesc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
