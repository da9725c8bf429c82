/*
 * Holds one tour row per JSON object. Gson maps the keys HIDE, DAY, AMOUNT, BILLCNT, TOURDATE and
 * TRANSID into string fields, each with a getter and setter.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tourdatewisemodel {


@SerializedName("HIDE")
@Expose
private String hide;
@SerializedName("DAY")
@Expose
private String day;
@SerializedName("AMOUNT")
@Expose
private String amount;
/**
 * AMOUNT and BILLCNT arrive as strings. A caller that sums or compares them must parse them and
 * handle null or non-numeric text.
 */
@SerializedName("BILLCNT")
@Expose
private String billcnt;
@SerializedName("TOURDATE")
@Expose
private String tourdate;
@SerializedName("TRANSID")
@Expose
private String transid;

public String getHide() {
return hide;
}

public void setHide(String hide) {
this.hide = hide;
}

public String getTransid() {
return transid;
}

public void setTransid(String transid) {
this.transid = transid;
}

public String getTourdate() {
return tourdate;
}

public void setTourdate(String tourdate) {
this.tourdate = tourdate;
}

public String getDay() {
return day;
}

public void setDay(String day) {
this.day = day;
}

public String getAmount() {
return amount;
}

public void setAmount(String amount) {
this.amount = amount;
}

public String getBillcnt() {
return billcnt;
}

public void setBillcnt(String billcnt) {
this.billcnt = billcnt;
}

}
