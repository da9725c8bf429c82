package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One employee of the department list, read by Gson and also built by hand from another Member's
 * values. Two members are equal when their employee ids are equal, so a copy made from a search
 * result matches the original in the full list.
 */
public class Member {

    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    @SerializedName("DEPT")
    @Expose
    private String dept;
    @SerializedName("EMPID")
    @Expose
    private String empid;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;

    /**
     * Gson does not run this constructor when reading JSON and fills the fields directly. It
     * serves copies built by hand.
     */
    public Member(String empname, String dept, String empid, String imagepath) {
        this.empname = empname;
        this.dept = dept;
        this.empid = empid;
        this.imagepath = imagepath;
    }

    public String getEmpname() {
        return empname;
    }

    public String getDept() {
        return dept;
    }

    public String getEmpid() {
        return empid;
    }

    public String getImagepath() {
        return imagepath;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Member)) {
            return false;
        }
        Member other = (Member) obj;
        // Only empid counts, so name or image differences do not matter. Two members whose ids are
        // both null are equal.
        return empid == null ? other.empid == null : empid.equals(other.empid);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same empid gives the same hash, so HashSet and HashMap lookups find
        // copies.
        return empid == null ? 0 : empid.hashCode();
    }
}
