/*
 * Holds one new joinee entry that Gson fills from JSON, mapping EMPNAME and JOIN_DATE to string
 * fields. The date stays as unparsed text.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpcommingNewJoinee {
@SerializedName("EMPNAME")
@Expose
private String empname;
@SerializedName("JOIN_DATE")
@Expose
private String joinDate;

public String getEmpname() {
return empname;
}

public void setEmpname(String empname) {
this.empname = empname;
}

public String getJoinDate() {
return joinDate;
}

public void setJoinDate(String joinDate) {
this.joinDate = joinDate;
}

}
