package com.Ralviro.HRMS.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one employee with expenses awaiting approval. Every value arrives as a string,
 * and a key absent from the JSON leaves its field null.
 */
public class ExpenseEmployee {

    @SerializedName("EMPID")
    @Expose
    private String empid;
    @SerializedName("EMPNAME")
    @Expose
    private String empname;
    /**
     * COUNT and EXPENSEAMOUNT arrive as text. Parse them before adding or sorting, since text
     * order puts "10" before "9".
     */
    @SerializedName("COUNT")
    @Expose
    private String count;
    @SerializedName("EXPENSEAMOUNT")
    @Expose
    private String expenseamount;
    @SerializedName("IMAGEPATH")
    @Expose
    private String imagepath;

    public String getEmpid() {
        return empid;
    }

    public String getEmpname() {
        return empname;
    }

    public String getCount() {
        return count;
    }

    public String getExpenseamount() {
        return expenseamount;
    }

    public String getImagepath() {
        return imagepath;
    }
}
