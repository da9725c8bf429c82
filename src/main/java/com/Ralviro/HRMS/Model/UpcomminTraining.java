/*
 * Holds one training entry from JSON, with the keys TRAININGON, TRAINNER and DATE each stored as a
 * string.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpcomminTraining {
    @SerializedName("TRAININGON")
    @Expose
    private String tRAININGON;
    @SerializedName("TRAINNER")
    @Expose
    private String tRAINNER;
    @SerializedName("DATE")
    @Expose
    private String dATE;

    /**
     * Accessors such as gettRAININGON keep the field's lower-case first letter. Gson reads fields
     * directly, so these names affect only Java callers and not parsing.
     */
    public String gettRAININGON() {
        return tRAININGON;
    }

    public void settRAININGON(String tRAININGON) {
        this.tRAININGON = tRAININGON;
    }

    public String gettRAINNER() {
        return tRAINNER;
    }

    public void settRAINNER(String tRAINNER) {
        this.tRAINNER = tRAINNER;
    }

    public String getdATE() {
        return dATE;
    }

    public void setdATE(String dATE) {
        this.dATE = dATE;
    }

}
