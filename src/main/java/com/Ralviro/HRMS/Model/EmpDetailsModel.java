/*
 * Carries one employee's profile as Gson maps it from a JSON object whose upper-case keys are
 * given by @SerializedName. Every field is a String, including dates, phone numbers and the image
 * path, and Gson leaves a field null when its key is absent. The class has no logic beyond getters
 * and setters, so any checking or formatting has to happen outside it. Renaming a Java field does
 * not affect parsing, but changing an annotation value changes which JSON key fills that field.
 */
package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Instances come from the implicit no-argument constructor, so a new object has every field null
 * until Gson or a setter fills it.
 */
public class EmpDetailsModel {

    /**
     * EMPID and EMPCODE are separate keys with separate fields; nothing here derives one from the
     * other.
     */
    @SerializedName("EMPID")
    @Expose
    private String empid;
    @SerializedName("EMPCODE")
    @Expose
    private String empcode;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    /**
     * DEPARTMENT, DEPT and DEPT_SUB arrive as three independent values, and nothing here keeps
     * them consistent with each other.
     */
    @SerializedName("DEPARTMENT")
    @Expose
    private String department;
    /**
     * REPORTINGMANAGER and ADMINMANAGER pair with REPORTINGMANAGERNAME and ADMINMANAGERNAME
     * further down; Gson sets each of the four on its own, so an id can be present while its name
     * is null, or the other way round.
     */
    @SerializedName("REPORTINGMANAGER")
    @Expose
    private String reportingmanager;
    @SerializedName("ADMINMANAGER")
    @Expose
    private String adminmanager;
    @SerializedName("CATEGORYNAME")
    @Expose
    private String categoryname;
    @SerializedName("COMPANYNAME")
    @Expose
    private String companyname;
    @SerializedName("DESIGNATIONNAME")
    @Expose
    private String designationname;
    @SerializedName("REPORTINGMANAGERNAME")
    @Expose
    private String reportingmanagername;
    @SerializedName("ADMINMANAGERNAME")
    @Expose
    private String adminmanagername;
    @SerializedName("DEPT")
    @Expose
    private String dept;
    @SerializedName("DEPT_SUB")
    @Expose
    private String deptSub;
    /**
     * LOCATION is a single String and has no link in code to either address block below.
     */
    @SerializedName("LOCATION")
    @Expose
    private String location;
    /**
     * Kept as the raw String from the reply; unlike EmpModel.getIMAGEPATH, nothing here turns it
     * into a Uri, so a caller that needs a Uri has to parse it.
     */
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;
    /**
     * First of two parallel address blocks: the E-prefixed keys here and the P-prefixed keys from
     * PADDRESSLINE1 on have the same eight parts, three lines, telephone, country, state, city and
     * pincode, in the same order.
     */
    @SerializedName("EADDRESSLINE1")
    @Expose
    private String eaddressline1;
    @SerializedName("EADDRESSLINE2")
    @Expose
    private String eaddressline2;
    @SerializedName("EADDRESSLINE3")
    @Expose
    private String eaddressline3;
    @SerializedName("ETELEPHONE")
    @Expose
    private String etelephone;
    @SerializedName("ECOUNTRY")
    @Expose
    private String ecountry;
    @SerializedName("ESTATE")
    @Expose
    private String estate;
    @SerializedName("ECITY")
    @Expose
    private String ecity;
    /**
     * The pincode is a String, so leading zeros in the reply are kept, and no length or digit
     * check is made.
     */
    @SerializedName("EPINCODE")
    @Expose
    private String epincode;
    /**
     * Mirrors the E-prefixed block field for field; the two blocks are mapped and stored
     * separately, and nothing copies one into the other.
     */
    @SerializedName("PADDRESSLINE1")
    @Expose
    private String paddressline1;
    @SerializedName("PADDRESSLINE2")
    @Expose
    private String paddressline2;
    @SerializedName("PADDRESSLINE3")
    @Expose
    private String paddressline3;
    @SerializedName("PTELEPHONE")
    @Expose
    private String ptelephone;
    @SerializedName("PCOUNTRY")
    @Expose
    private String pcountry;
    @SerializedName("PSTATE")
    @Expose
    private String pstate;
    @SerializedName("PCITY")
    @Expose
    private String pcity;
    @SerializedName("PPINCODE")
    @Expose
    private String ppincode;
    /**
     * QUALIFICATION is one String, not a list.
     */
    @SerializedName("QUALIFICATION")
    @Expose
    private String qualification;
    /**
     * JOIN_DATE, MARIED_DATE and DATEOF_BIRTH stay in whatever text form the reply uses; no
     * parsing or validation happens here.
     */
    @SerializedName("JOIN_DATE")
    @Expose
    private String joinDate;
    @SerializedName("MARITAL_STATUS")
    @Expose
    private String maritalStatus;
    /**
     * The JSON key is spelled MARIED_DATE, and the annotation has to keep that exact spelling for
     * Gson to fill this field.
     */
    @SerializedName("MARIED_DATE")
    @Expose
    private String mariedDate;
    @SerializedName("DATEOF_BIRTH")
    @Expose
    private String dateofBirth;
    /**
     * PEMAIL and OEMAIL, like PCONTACT and OCOTACT below, go into separate fields with no check
     * that either value is well formed.
     */
    @SerializedName("PEMAIL")
    @Expose
    private String pemail;
    @SerializedName("OEMAIL")
    @Expose
    private String oemail;
    @SerializedName("PCONTACT")
    @Expose
    private String pcontact;
    /**
     * The key is spelled OCOTACT and the field follows it; Gson matches annotation strings
     * exactly, so changing the spelling in the annotation alone would leave this field null.
     */
    @SerializedName("OCOTACT")
    @Expose
    private String ocotact;
    /**
     * PMOBILE, PCONTACT and PTELEPHONE are three distinct keys, each filled on its own.
     */
    @SerializedName("PMOBILE")
    @Expose
    private String pmobile;
    @SerializedName("OFAXNO")
    @Expose
    private String ofaxno;
    /**
     * Gender arrives as free text; no set of allowed values is enforced.
     */
    @SerializedName("GENDER")
    @Expose
    private String gender;

    /**
     * The accessors follow a different order from the field declarations; each one only reads or
     * writes its own field, with no copying or null handling.
     */
    public String getDateofBirth() {
        return dateofBirth;
    }

    public void setDateofBirth(String dateofBirth) {
        this.dateofBirth = dateofBirth;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getMariedDate() {
        return mariedDate;
    }

    public void setMariedDate(String mariedDate) {
        this.mariedDate = mariedDate;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getEmpcode() {
        return empcode;
    }

    public void setEmpcode(String empcode) {
        this.empcode = empcode;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getReportingmanager() {
        return reportingmanager;
    }

    public void setReportingmanager(String reportingmanager) {
        this.reportingmanager = reportingmanager;
    }

    public String getAdminmanager() {
        return adminmanager;
    }

    public void setAdminmanager(String adminmanager) {
        this.adminmanager = adminmanager;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getDesignationname() {
        return designationname;
    }

    public void setDesignationname(String designationname) {
        this.designationname = designationname;
    }

    public String getReportingmanagername() {
        return reportingmanagername;
    }

    public void setReportingmanagername(String reportingmanagername) {
        this.reportingmanagername = reportingmanagername;
    }

    public String getAdminmanagername() {
        return adminmanagername;
    }

    public void setAdminmanagername(String adminmanagername) {
        this.adminmanagername = adminmanagername;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getDeptSub() {
        return deptSub;
    }

    public void setDeptSub(String deptSub) {
        this.deptSub = deptSub;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getEaddressline1() {
        return eaddressline1;
    }

    public void setEaddressline1(String eaddressline1) {
        this.eaddressline1 = eaddressline1;
    }

    public String getEaddressline2() {
        return eaddressline2;
    }

    public void setEaddressline2(String eaddressline2) {
        this.eaddressline2 = eaddressline2;
    }

    public String getEaddressline3() {
        return eaddressline3;
    }

    public void setEaddressline3(String eaddressline3) {
        this.eaddressline3 = eaddressline3;
    }

    public String getEtelephone() {
        return etelephone;
    }

    public void setEtelephone(String etelephone) {
        this.etelephone = etelephone;
    }

    public String getEcountry() {
        return ecountry;
    }

    public void setEcountry(String ecountry) {
        this.ecountry = ecountry;
    }

    public String getEstate() {
        return estate;
    }

    public void setEstate(String estate) {
        this.estate = estate;
    }

    public String getEcity() {
        return ecity;
    }

    public void setEcity(String ecity) {
        this.ecity = ecity;
    }

    public String getEpincode() {
        return epincode;
    }

    public void setEpincode(String epincode) {
        this.epincode = epincode;
    }

    public String getPaddressline1() {
        return paddressline1;
    }

    public void setPaddressline1(String paddressline1) {
        this.paddressline1 = paddressline1;
    }

    public String getPaddressline2() {
        return paddressline2;
    }

    public void setPaddressline2(String paddressline2) {
        this.paddressline2 = paddressline2;
    }

    public String getPaddressline3() {
        return paddressline3;
    }

    public void setPaddressline3(String paddressline3) {
        this.paddressline3 = paddressline3;
    }

    public String getPtelephone() {
        return ptelephone;
    }

    public void setPtelephone(String ptelephone) {
        this.ptelephone = ptelephone;
    }

    public String getPcountry() {
        return pcountry;
    }

    public void setPcountry(String pcountry) {
        this.pcountry = pcountry;
    }

    public String getPstate() {
        return pstate;
    }

    public void setPstate(String pstate) {
        this.pstate = pstate;
    }

    public String getPcity() {
        return pcity;
    }

    public void setPcity(String pcity) {
        this.pcity = pcity;
    }

    public String getPpincode() {
        return ppincode;
    }

    public void setPpincode(String ppincode) {
        this.ppincode = ppincode;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getPemail() {
        return pemail;
    }

    public void setPemail(String pemail) {
        this.pemail = pemail;
    }

    public String getOemail() {
        return oemail;
    }

    public void setOemail(String oemail) {
        this.oemail = oemail;
    }

    public String getPcontact() {
        return pcontact;
    }

    public void setPcontact(String pcontact) {
        this.pcontact = pcontact;
    }

    public String getOcotact() {
        return ocotact;
    }

    public void setOcotact(String ocotact) {
        this.ocotact = ocotact;
    }

    public String getPmobile() {
        return pmobile;
    }

    public void setPmobile(String pmobile) {
        this.pmobile = pmobile;
    }

    public String getOfaxno() {
        return ofaxno;
    }

    public void setOfaxno(String ofaxno) {
        this.ofaxno = ofaxno;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

}
