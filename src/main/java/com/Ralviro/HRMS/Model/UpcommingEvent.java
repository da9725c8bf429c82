/*
 * Holds one event from JSON, with EVENTNAME, FROMDATE and TODATE stored as unparsed strings behind
 * getters and setters.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpcommingEvent {
    @SerializedName("EVENTNAME")
    @Expose
    private String eventname;
    @SerializedName("FROMDATE")
    @Expose
    private String fROMDATE;

    /**
     * The casing of fROMDATE and TODATE differs, yet each is bound by its annotation. The JSON
     * keys, not the Java names, decide the mapping.
     */
    @SerializedName("TODATE")
    @Expose
    private String TODATE;

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public String getfROMDATE() {
        return fROMDATE;
    }

    public void setfROMDATE(String fROMDATE) {
        this.fROMDATE = fROMDATE;
    }


    public String getTODATE() {
        return TODATE;
    }

    public void setTODATE(String TODATE) {
        this.TODATE = TODATE;
    }

}
