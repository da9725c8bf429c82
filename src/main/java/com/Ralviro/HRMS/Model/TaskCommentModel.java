package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one comment on a task. Every value arrives as a string, and a key absent from the
 * JSON leaves its field null.
 */
public class TaskCommentModel {

    @SerializedName("TASKDESC")
    @Expose
    private String taskdesc;
    /**
     * DATE and TIME come as separate strings. Either may be null on its own if its key is absent.
     */
    @SerializedName("DATE")
    @Expose
    private String date;
    @SerializedName("TIME")
    @Expose
    private String time;

    public String getTaskdesc() {
        return taskdesc;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
