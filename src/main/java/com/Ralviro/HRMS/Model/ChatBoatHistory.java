package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one chat-bot history line; TYPE "RECIVE" marks a reply received by the user.
 * Every value arrives as a string, and a key absent from the JSON leaves its field null.
 */
public class ChatBoatHistory {

    /**
     * The key match is case-sensitive. The Java field can be renamed freely because the annotation
     * fixes the JSON name.
     */
    @SerializedName("TYPE")
    @Expose
    private String type;
    @SerializedName("MESSAGE")
    @Expose
    private String message;
    @SerializedName("TIME")
    @Expose
    private String time;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }
}
