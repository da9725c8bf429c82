/*
 * Stand-in for the company's web service, for tests and tries: daily, monthly, fixed and kilometre expenses and their approvals.
 * A claim waits for the senior of its employee (EMPLOYEE.MANAGER_ID). Bill photos are kept with their claims and
 * handed out as data URLs, as the other areas hand out photos.
 */
package standin;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class Expenses extends Area {

    /** The app's dates: "dd/MM/yyyy" (what the stand-in answers), "d/M/yyyy" from FixedExpenseSubmit. */
    private static java.sql.Date date(String strDate) throws Exception {
        SimpleDateFormat oFormat = new SimpleDateFormat("d/M/yyyy");
        oFormat.setLenient(false);
        return new java.sql.Date(oFormat.parse(strDate).getTime());
    }

    /** A date column as the app shows and sends it back. */
    private static String day(String strColumn) {
        return "FORMATDATETIME(" + strColumn + ", 'dd/MM/yyyy')";
    }

    /** An amount column as a user writes it ("250", "12.5"), from its DECIMAL(12, 2). */
    private static String amt(String strColumn) {
        return "TRIM(TRAILING '.' FROM TRIM(TRAILING '0' FROM CAST(" + strColumn + " AS VARCHAR)))";
    }

    /** A claim's bill as a data URL ("" when it has none). */
    private static String bill(String strPhoto) {
        return "CASE WHEN COALESCE(LENGTH(" + strPhoto + "), 0) = 0 THEN '' ELSE 'data:image/jpeg;base64,' || "
                + strPhoto + " END";
    }

    /** The columns of a date grid (DateModel) for the rows grouped by the date column, coloured by their status. */
    private static String grid(String strDate, String strDenied, String strPending) {
        return day(strDate) + " AS EDATE, FORMATDATETIME(" + strDate + ", 'MMM', 'en') AS \"MONTH\", FORMATDATETIME("
                + strDate + ", 'dd') AS \"DAY\", COUNT(*) AS CNT, CASE WHEN COUNT(CASE WHEN " + strDenied
                + " THEN 1 END) > 0 THEN 'PINK' WHEN COUNT(CASE WHEN " + strPending
                + " THEN 1 END) > 0 THEN 'YELLOW' ELSE 'GREEN' END AS STATUS";
    }

    /** The mode of a fixed-expense head as shown ("Outstation", "Updown", "Local"). */
    private static final String MODE = "UPPER(LEFT(H.MODE, 1)) || LOWER(SUBSTRING(H.MODE, 2)) AS \"MODE\"";


    /** How many days back each kind may be entered: [{"DAILY","FIXED","TOUR","KM"}], "[]" for an unknown employee. */
    public String FunExpenseDays(Params p) throws Exception {
        return json(rows("SELECT D.DAILY, D.FIXED, D.TOUR, D.KM FROM EXPENSE_DAYS D"
                        + " JOIN EMPLOYEE E ON E.COMPANY_ID = D.COMPANY_ID WHERE D.COMPANY_ID = ? AND E.EMP_ID = ?",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /**
     * The expense heads of a kind ("DAILY", "MONTHLY", "KM", or "" for the tour heads):
     * [{"TRANSID","DESCRIPTION","LIMIT","INVOICE"}], "[]" for none.
     */
    public String FunGetExpenseMaster(Params p) throws Exception {
        String strType = p.get("strExpenseType").isEmpty() ? "TOUR" : p.get("strExpenseType");
        return json(rows("SELECT M.TRANSID, M.DESCRIPTION, " + amt("M.LIMIT_AMT") + " AS \"LIMIT\", M.INVOICE"
                        + " FROM EXPENSE_MASTER M JOIN EMPLOYEE E ON E.COMPANY_ID = M.COMPANY_ID"
                        + " WHERE M.COMPANY_ID = ? AND E.EMP_ID = ? AND M.EXPENSE_TYPE = ? ORDER BY M.TRANSID",
                p.get("strCompanyId"), p.get("strEmpId"), strType));
    }

    /** Stores a pending daily or monthly claim on a head of the company; "True", "False" for an unknown head. */
    public String FunSetExpenseLead(Params p) throws Exception {
        String strType = p.get("strExpenseType").isEmpty() ? "DAILY" : p.get("strExpenseType");
        int intRows = update("INSERT INTO EXPENSE_LEAD (COMPANY_ID, EMP_ID, EXPENSE_TYPE, MASTER_ID, EXPENSE_DATE, AMOUNT,"
                        + " NOTES, PHOTO) SELECT E.COMPANY_ID, E.EMP_ID, ?, M.TRANSID, ?, ?, ?, ? FROM EXPENSE_MASTER M"
                        + " JOIN EMPLOYEE E ON E.COMPANY_ID = M.COMPANY_ID WHERE M.TRANSID = ? AND E.EMP_ID = ?"
                        + " AND E.COMPANY_ID = ?",
                strType, date(p.get("strDate")), new BigDecimal(p.get("strAmount")), p.get("strDescription"),
                p.get("strPhoto"), p.get("strExpenseMasterId"), p.get("strEmpId"), p.get("strCompanyId"));
        return intRows > 0 ? "True" : "False";
    }

    /**
     * The employee's claim dates, latest first: [{"EDATE","MONTH","DAY","CNT","STATUS"}], STATUS "PINK" when one
     * was denied, "YELLOW" when one is pending, else "GREEN"; "[]" for none.
     */
    public String FunGetExpenseLeadList1(Params p) throws Exception {
        return json(rows("SELECT " + grid("L.EXPENSE_DATE", "L.SENIOR_APPROVAL = 'False'", "L.SENIOR_APPROVAL IS NULL")
                        + " FROM EXPENSE_LEAD L WHERE L.COMPANY_ID = ? AND L.EMP_ID = ?"
                        + " GROUP BY L.EXPENSE_DATE ORDER BY L.EXPENSE_DATE DESC",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /**
     * The employee's claims of a date: [{"DESCRIPTION","ACTUAL_AMOUNT" (the head's limit),"EXPENSEAMOUNT","STATUS",
     * "EXPENSEPATH","REJECTREMARK"}]; STATUS "True" / "False" once decided, left out while pending.
     */
    public String FunGetExpenseLeadList2(Params p) throws Exception {
        List<Map<String, String>> lstRows = rows("SELECT M.DESCRIPTION, " + amt("M.LIMIT_AMT") + " AS ACTUAL_AMOUNT, "
                        + amt("L.AMOUNT") + " AS EXPENSEAMOUNT, L.SENIOR_APPROVAL AS STATUS, "
                        + bill("L.PHOTO") + " AS EXPENSEPATH, COALESCE(L.REJECT_REMARK, '') AS REJECTREMARK"
                        + " FROM EXPENSE_LEAD L JOIN EXPENSE_MASTER M ON M.TRANSID = L.MASTER_ID"
                        + " WHERE L.COMPANY_ID = ? AND L.EMP_ID = ? AND L.EXPENSE_DATE = ? ORDER BY L.LAID",
                p.get("strCompanyId"), p.get("strEmpId"), date(p.get("strDate")));
        for (Map<String, String> mapRow : lstRows) {
            if (mapRow.get("STATUS").isEmpty()) {
                mapRow.remove("STATUS");
            }
        }
        return json(lstRows);
    }

    /** The senior's juniors with pending claims: [{"EMPID","EMPNAME","COUNT","EXPENSEAMOUNT","IMAGEPATH"}]. */
    public String FunGetExpenseEmpList(Params p) throws Exception {
        return json(rows("SELECT E.EMP_ID AS EMPID, E.EMP_NAME AS EMPNAME, COUNT(*) AS \"COUNT\", "
                        + amt("SUM(L.AMOUNT)") + " AS EXPENSEAMOUNT, COALESCE(E.EMP_IMAGE, '') AS IMAGEPATH"
                        + " FROM EXPENSE_LEAD L JOIN EMPLOYEE E ON E.EMP_ID = L.EMP_ID"
                        + " WHERE L.COMPANY_ID = ? AND E.MANAGER_ID = ? AND L.SENIOR_APPROVAL IS NULL"
                        + " GROUP BY E.EMP_ID, E.EMP_NAME, E.EMP_IMAGE ORDER BY E.EMP_NAME",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /**
     * An employee's pending claims: [{"LAID","DESCRIPTION","EXPENSEAMOUNT","ACTUAL_AMOUNT","SENIOR_APPROVAL",
     * "EXPENSE_DATE","NOTES","EXPENSEPATH"}].
     */
    public String FunGetEmployeeExpenseList(Params p) throws Exception {
        return json(rows("SELECT L.LAID, M.DESCRIPTION, " + amt("L.AMOUNT") + " AS EXPENSEAMOUNT, "
                        + amt("M.LIMIT_AMT") + " AS ACTUAL_AMOUNT, L.SENIOR_APPROVAL, " + day("L.EXPENSE_DATE")
                        + " AS EXPENSE_DATE, COALESCE(L.NOTES, '') AS NOTES, " + bill("L.PHOTO")
                        + " AS EXPENSEPATH FROM EXPENSE_LEAD L JOIN EXPENSE_MASTER M ON M.TRANSID = L.MASTER_ID"
                        + " WHERE L.COMPANY_ID = ? AND L.EMP_ID = ? AND L.SENIOR_APPROVAL IS NULL"
                        + " ORDER BY L.EXPENSE_DATE, L.LAID",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /**
     * The senior approves or denies (with a remark) a pending claim of a junior; answers the message for the
     * employee, [{"MOBILE","MESSAGE"}], or "[]" when no such claim waits for him.
     */
    public String FunSetSeniorExpenseApproval(Params p) throws Exception {
        int intRows = update("UPDATE EXPENSE_LEAD SET SENIOR_APPROVAL = ?, REJECT_REMARK = ?, APPROVER_ID = ?"
                        + " WHERE LAID = ? AND COMPANY_ID = ? AND SENIOR_APPROVAL IS NULL"
                        + " AND EMP_ID IN (SELECT EMP_ID FROM EMPLOYEE WHERE MANAGER_ID = ?)",
                Boolean.parseBoolean(p.get("isApprove")) ? "True" : "False", p.get("strRemark"), p.get("intEmpId"),
                p.get("intExpenseId"), p.get("strCompanyId"), p.get("intEmpId"));
        if (intRows == 0) {
            return "[]";
        }
        return json(rows("SELECT COALESCE(E.MOBILE, '') AS MOBILE, 'Dear ' || E.EMP_NAME || ', your ' || M.DESCRIPTION"
                        + " || ' expense of Rs ' || " + amt("L.AMOUNT") + " || ' for ' || " + day("L.EXPENSE_DATE")
                        + " || CASE WHEN L.SENIOR_APPROVAL = 'True' THEN ' is approved by ' ELSE ' is denied by ' END"
                        + " || S.EMP_NAME || CASE WHEN L.REJECT_REMARK = '' THEN '.' ELSE ': ' || L.REJECT_REMARK END"
                        + " AS MESSAGE FROM EXPENSE_LEAD L JOIN EMPLOYEE E ON E.EMP_ID = L.EMP_ID"
                        + " JOIN EXPENSE_MASTER M ON M.TRANSID = L.MASTER_ID JOIN EMPLOYEE S ON S.EMP_ID = L.APPROVER_ID"
                        + " WHERE L.LAID = ?",
                p.get("intExpenseId")));
    }

    /** The employee's fixed-expense dates, latest first, as FunGetExpenseLeadList1 ("Deny" PINK, "Pending" YELLOW). */
    public String FunGetFixedExpenseDate(Params p) throws Exception {
        return json(rows("SELECT " + grid("F.EXPENSE_DATE", "F.STATUS = 'Deny'", "F.STATUS = 'Pending'")
                        + " FROM FIXED_EXPENSE F WHERE F.COMPANY_ID = ? AND F.EMP_ID = ?"
                        + " GROUP BY F.EXPENSE_DATE ORDER BY F.EXPENSE_DATE DESC",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /**
     * The heads of a mode with the employee's amounts for a date: [{"FEID","EXPENSE_TYPE","EXPENSE_AMT" (limit),
     * "AMOUNT" ("" while not entered),"ATTACHEMNTURL"}].
     */
    public String FunGetFixedExpense(Params p) throws Exception {
        return json(rows("SELECT H.FEID, H.EXPENSE_TYPE, " + amt("H.EXPENSE_AMT") + " AS EXPENSE_AMT, COALESCE("
                        + amt("F.AMOUNT") + ", '') AS AMOUNT, " + bill("F.PHOTO")
                        + " AS ATTACHEMNTURL FROM FIXED_EXPENSE_HEAD H LEFT JOIN FIXED_EXPENSE F ON F.FEID = H.FEID"
                        + " AND F.EMP_ID = ? AND F.EXPENSE_DATE = ? WHERE H.COMPANY_ID = ? AND H.MODE = ? ORDER BY H.FEID",
                p.get("strEmpId"), date(p.get("strDate")), p.get("strCompanyId"), p.get("strMode")));
    }

    /** Enters the amount and bill of a head for a date; "True", "False" when it is already entered. */
    public String FunSetFixedExpense(Params p) throws Exception {
        java.sql.Date oDate = date(p.get("strDate"));
        int intRows = update("INSERT INTO FIXED_EXPENSE (COMPANY_ID, EMP_ID, FEID, EXPENSE_DATE, AMOUNT, PHOTO)"
                        + " SELECT E.COMPANY_ID, E.EMP_ID, H.FEID, ?, ?, ? FROM FIXED_EXPENSE_HEAD H"
                        + " JOIN EMPLOYEE E ON E.COMPANY_ID = H.COMPANY_ID WHERE H.FEID = ? AND E.EMP_ID = ?"
                        + " AND E.COMPANY_ID = ? AND NOT EXISTS (SELECT 1 FROM FIXED_EXPENSE F WHERE F.EMP_ID = E.EMP_ID"
                        + " AND F.FEID = H.FEID AND F.EXPENSE_DATE = ?)",
                oDate, new BigDecimal(p.get("strAmount")), p.get("strPhoto"), p.get("strExpenseId"), p.get("strEmpId"),
                p.get("strCompanyId"), oDate);
        return intRows > 0 ? "True" : "False";
    }

    /** Submits the day's entered lines of a mode (they then wait for the month end); "False" when there are none. */
    public String FunSubmitFixedExpense(Params p) throws Exception {
        int intRows = update("UPDATE FIXED_EXPENSE SET SUBMITTED = TRUE WHERE COMPANY_ID = ? AND EMP_ID = ?"
                        + " AND EXPENSE_DATE = ? AND NOT SUBMITTED"
                        + " AND FEID IN (SELECT FEID FROM FIXED_EXPENSE_HEAD WHERE MODE = ?)",
                p.get("strCompanyId"), p.get("strEmpId"), date(p.get("strDate")), p.get("strMode"));
        return intRows > 0 ? "True" : "False";
    }

    /** The fixed-expense lines of one of the employee's dates, with DELSTATUS "true" while none was sent. */
    public String FunGetFixedExpenseDateTrans(Params p) throws Exception {
        return json(rows("SELECT F.TRANSID, " + amt("H.EXPENSE_AMT") + " AS EXPENSE_AMT, H.EXPENSE_TYPE, "
                        + day("F.EXPENSE_DATE") + " AS \"DATE\", " + bill("F.PHOTO")
                        + " AS ATTACHEMNTURL, " + MODE + ", " + amt("F.AMOUNT") + " AS AMOUNT, F.STATUS,"
                        + " CASE WHEN EXISTS (SELECT 1 FROM FIXED_EXPENSE S WHERE S.EMP_ID = F.EMP_ID"
                        + " AND S.EXPENSE_DATE = F.EXPENSE_DATE AND S.SENT) THEN 'false' ELSE 'true' END AS DELSTATUS"
                        + " FROM FIXED_EXPENSE F JOIN FIXED_EXPENSE_HEAD H ON H.FEID = F.FEID"
                        + " WHERE F.COMPANY_ID = ? AND F.EMP_ID = ? AND F.EXPENSE_DATE = ? ORDER BY F.TRANSID",
                p.get("strCompanyId"), p.get("strEmpId"), date(p.get("strDate"))));
    }

    /** Cancels all the lines of a date, unless one was sent to the senior; "True" or "False". */
    public String FunDeleteFixedExpenseDateTrans(Params p) throws Exception {
        int intRows = update("DELETE FROM FIXED_EXPENSE F WHERE F.COMPANY_ID = ? AND F.EMP_ID = ? AND F.EXPENSE_DATE = ?"
                        + " AND NOT EXISTS (SELECT 1 FROM FIXED_EXPENSE S WHERE S.EMP_ID = F.EMP_ID"
                        + " AND S.EXPENSE_DATE = F.EXPENSE_DATE AND S.SENT)",
                p.get("strCompanyId"), p.get("strEmpId"), date(p.get("strDate")));
        return intRows > 0 ? "True" : "False";
    }

    /** Enters a denied line again with a new amount and bill: it waits for the senior again; "True" or "False". */
    public String FunReSetFixedExpense(Params p) throws Exception {
        int intRows = update("UPDATE FIXED_EXPENSE SET AMOUNT = ?, PHOTO = ?, STATUS = 'Pending', APPROVER_ID = NULL"
                        + " WHERE TRANSID = ? AND COMPANY_ID = ? AND EMP_ID = ? AND EXPENSE_DATE = ? AND STATUS = 'Deny'",
                new BigDecimal(p.get("strAmount")), p.get("strPhoto"), p.get("strTransId"), p.get("strCompanyId"),
                p.get("strEmpId"), date(p.get("strDate")));
        return intRows > 0 ? "True" : "False";
    }

    /** The months (their last dates) with submitted lines not yet sent to the senior: [{"DATE","AMOUNT","COUNT"}]. */
    public String FunGetFixedExpenseMonth(Params p) throws Exception {
        return json(rows("SELECT " + day("LAST_DAY(F.EXPENSE_DATE)") + " AS \"DATE\", " + amt("SUM(F.AMOUNT)")
                        + " AS AMOUNT, COUNT(*) AS \"COUNT\" FROM FIXED_EXPENSE F WHERE F.COMPANY_ID = ? AND F.EMP_ID = ?"
                        + " AND F.SUBMITTED AND NOT F.SENT GROUP BY LAST_DAY(F.EXPENSE_DATE) ORDER BY LAST_DAY(F.EXPENSE_DATE)",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The lines of such a month: [{"EXPENSE_TYPE","EXPENSE_AMT","AMOUNT","MODE","ATTACHEMNTURL","DATE"}]. */
    public String FunGetFixedExpenseMonthDetail(Params p) throws Exception {
        return json(rows("SELECT H.EXPENSE_TYPE, " + amt("H.EXPENSE_AMT") + " AS EXPENSE_AMT, " + amt("F.AMOUNT")
                        + " AS AMOUNT, " + MODE + ", " + bill("F.PHOTO") + " AS ATTACHEMNTURL, "
                        + day("F.EXPENSE_DATE") + " AS \"DATE\" FROM FIXED_EXPENSE F"
                        + " JOIN FIXED_EXPENSE_HEAD H ON H.FEID = F.FEID WHERE F.COMPANY_ID = ? AND F.EMP_ID = ?"
                        + " AND F.SUBMITTED AND NOT F.SENT AND LAST_DAY(F.EXPENSE_DATE) = LAST_DAY(?)"
                        + " ORDER BY F.EXPENSE_DATE, F.TRANSID",
                p.get("strCompanyId"), p.get("strEmpId"), date(p.get("strDate"))));
    }

    /** Sends such a month's lines to the senior; "True", "false" when there were none. */
    public String FunConfirmFixedExpenseMonthDetail(Params p) throws Exception {
        int intRows = update("UPDATE FIXED_EXPENSE SET SENT = TRUE WHERE COMPANY_ID = ? AND EMP_ID = ? AND SUBMITTED"
                        + " AND NOT SENT AND LAST_DAY(EXPENSE_DATE) = LAST_DAY(?)",
                p.get("strCompanyId"), p.get("strEmpId"), date(p.get("strDate")));
        return intRows > 0 ? "True" : "false";
    }

    /** The senior's juniors with fixed expenses waiting for him: [{"EMPID","EMPNAME","IMAGEPATH","AMOUNT"}]. */
    public String FunGetFixedExpenseEmployee(Params p) throws Exception {
        return json(rows("SELECT E.EMP_ID AS EMPID, E.EMP_NAME AS EMPNAME, COALESCE(E.EMP_IMAGE, '') AS IMAGEPATH, "
                        + amt("SUM(F.AMOUNT)") + " AS AMOUNT FROM FIXED_EXPENSE F JOIN EMPLOYEE E ON E.EMP_ID = F.EMP_ID"
                        + " WHERE F.COMPANY_ID = ? AND E.MANAGER_ID = ? AND F.SENT AND F.STATUS = 'Pending'"
                        + " GROUP BY E.EMP_ID, E.EMP_NAME, E.EMP_IMAGE ORDER BY E.EMP_NAME",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** An employee's dates with fixed expenses waiting for the senior: [{"DATE","AMOUNT","COUNT"}]. */
    public String FunGetFixedExpenseEmployeeDate(Params p) throws Exception {
        return json(rows("SELECT " + day("F.EXPENSE_DATE") + " AS \"DATE\", " + amt("SUM(F.AMOUNT)") + " AS AMOUNT,"
                        + " COUNT(*) AS \"COUNT\" FROM FIXED_EXPENSE F WHERE F.COMPANY_ID = ? AND F.EMP_ID = ?"
                        + " AND F.SENT AND F.STATUS = 'Pending' GROUP BY F.EXPENSE_DATE ORDER BY F.EXPENSE_DATE",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** An employee's lines of a date waiting for the senior, as FunGetFixedExpenseDateTrans. */
    public String FunGetFixedExpenseEmployeeDateDetail(Params p) throws Exception {
        return json(rows("SELECT F.TRANSID, " + amt("H.EXPENSE_AMT") + " AS EXPENSE_AMT, H.EXPENSE_TYPE, "
                        + day("F.EXPENSE_DATE") + " AS \"DATE\", " + bill("F.PHOTO")
                        + " AS ATTACHEMNTURL, " + MODE + ", " + amt("F.AMOUNT") + " AS AMOUNT, F.STATUS,"
                        + " 'false' AS DELSTATUS FROM FIXED_EXPENSE F JOIN FIXED_EXPENSE_HEAD H ON H.FEID = F.FEID"
                        + " WHERE F.COMPANY_ID = ? AND F.EMP_ID = ? AND F.EXPENSE_DATE = ? AND F.SENT"
                        + " AND F.STATUS = 'Pending' ORDER BY F.TRANSID",
                p.get("strCompanyId"), p.get("strEmpId"), date(p.get("strDate"))));
    }

    /** The senior approves ("True") or denies a junior's line waiting for him; "True" or "False". */
    public String FunSetFixedExpenseEmployee1(Params p) throws Exception {
        int intRows = update("UPDATE FIXED_EXPENSE SET STATUS = ?, APPROVER_ID = ? WHERE TRANSID = ? AND COMPANY_ID = ?"
                        + " AND SENT AND STATUS = 'Pending' AND EMP_ID IN (SELECT EMP_ID FROM EMPLOYEE WHERE MANAGER_ID = ?)",
                p.get("strApprove").equalsIgnoreCase("True") ? "Approve" : "Deny", p.get("strEmpId"),
                p.get("strTransId"), p.get("strCompanyId"), p.get("strEmpId"));
        return intRows > 0 ? "True" : "False";
    }

    /** The senior approves the listed lines ("12,15,20") of his juniors; "True" or "False". */
    public String FunSetFixedExpenseEmployee2(Params p) throws Exception {
        int intRows = update("UPDATE FIXED_EXPENSE SET STATUS = 'Approve', APPROVER_ID = ?"
                        + " WHERE LOCATE(',' || TRANSID || ',', ?) > 0 AND COMPANY_ID = ? AND SENT AND STATUS = 'Pending'"
                        + " AND EMP_ID IN (SELECT EMP_ID FROM EMPLOYEE WHERE MANAGER_ID = ?)",
                p.get("strEmpId"), "," + p.get("strTransIds").replace(" ", "") + ",", p.get("strCompanyId"),
                p.get("strEmpId"));
        return intRows > 0 ? "True" : "False";
    }

    /** The employee's open trips (no closing reading yet): [{"DATE","TRANSID","TRAVELID","FROMKM","FROMKMURL"}]. */
    public String FunGetKMExpense(Params p) throws Exception {
        return json(rows("SELECT " + day("K.TRIP_DATE") + " AS \"DATE\", K.TRANSID, K.VEHICLE_ID AS TRAVELID, "
                        + amt("K.FROM_KM") + " AS FROMKM, '' AS FROMKMURL FROM KM_EXPENSE K"
                        + " WHERE K.COMPANY_ID = ? AND K.EMP_ID = ? AND K.TO_KM IS NULL ORDER BY K.TRIP_DATE, K.TRANSID",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** Starts a trip on a vehicle of the company with its opening reading; "True", "False" for an unknown vehicle. */
    public String FunSetKMExpense(Params p) throws Exception {
        int intRows = update("INSERT INTO KM_EXPENSE (COMPANY_ID, EMP_ID, VEHICLE_ID, TRIP_DATE, FROM_KM)"
                        + " SELECT E.COMPANY_ID, E.EMP_ID, M.TRANSID, ?, ? FROM EXPENSE_MASTER M"
                        + " JOIN EMPLOYEE E ON E.COMPANY_ID = M.COMPANY_ID WHERE M.TRANSID = ? AND M.EXPENSE_TYPE = 'KM'"
                        + " AND E.EMP_ID = ? AND E.COMPANY_ID = ?",
                date(p.get("strDate")), new BigDecimal(p.get("strFromKm")), p.get("strVehicleId"), p.get("strEmpId"),
                p.get("strCompanyId"));
        return intRows > 0 ? "True" : "False";
    }

    /**
     * Closes an open trip with a closing reading above the opening one: its kilometres, and its amount at the
     * vehicle's rate, then wait for the senior; "True" or "False".
     */
    public String FunSetKMExpenseClose(Params p) throws Exception {
        BigDecimal decToKm = new BigDecimal(p.get("strToKm"));
        int intRows = update("UPDATE KM_EXPENSE K SET TO_KM = ?, CLOSE_DATE = CURRENT_DATE, KILOMETER = ? - K.FROM_KM,"
                        + " AMOUNT = (? - K.FROM_KM) * (SELECT M.LIMIT_AMT FROM EXPENSE_MASTER M WHERE M.TRANSID = K.VEHICLE_ID),"
                        + " STATUS = 'Pending' WHERE K.TRANSID = ? AND K.COMPANY_ID = ? AND K.EMP_ID = ? AND K.TO_KM IS NULL"
                        + " AND K.FROM_KM < ?",
                decToKm, decToKm, decToKm, p.get("strTransId"), p.get("strCompanyId"), p.get("strEmpId"), decToKm);
        return intRows > 0 ? "True" : "False";
    }

    /** The employee's dates with closed trips, latest first, as FunGetExpenseLeadList1 ("Deny" PINK, "Pending" YELLOW). */
    public String FunGetTravelExpenseDate(Params p) throws Exception {
        return json(rows("SELECT " + grid("K.TRIP_DATE", "K.STATUS = 'Deny'", "K.STATUS = 'Pending'")
                        + " FROM KM_EXPENSE K WHERE K.COMPANY_ID = ? AND K.EMP_ID = ? AND K.STATUS IS NOT NULL"
                        + " GROUP BY K.TRIP_DATE ORDER BY K.TRIP_DATE DESC",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /**
     * The employee's closed trips of a date: [{"TRANSID","AMOUNT","VEHICLETYPE","KILOMETER" (the trip's),
     * "TOTALKM" (the date's),"STATUS"}].
     */
    public String FunGetTravelExpenseDateTrans(Params p) throws Exception {
        return json(rows("SELECT K.TRANSID, " + amt("K.AMOUNT") + " AS AMOUNT, M.DESCRIPTION AS VEHICLETYPE, "
                        + amt("K.KILOMETER") + " AS KILOMETER, " + amt("SUM(K.KILOMETER) OVER ()") + " AS TOTALKM, K.STATUS"
                        + " FROM KM_EXPENSE K JOIN EXPENSE_MASTER M ON M.TRANSID = K.VEHICLE_ID WHERE K.COMPANY_ID = ?"
                        + " AND K.EMP_ID = ? AND K.TRIP_DATE = ? AND K.STATUS IS NOT NULL ORDER BY K.TRANSID",
                p.get("strCompanyId"), p.get("strEmpId"), date(p.get("strDate"))));
    }

    /**
     * The senior's juniors' closed trips waiting for him: [{"TRANSID","EMPNAME","IMAGEPATH","VEHICLETYPE","FROMKM",
     * "FROMDATE","TOKM","TODATE","TOTALKM","AMOUNT","FROMKMURL","TOKMURL"}].
     */
    public String FunGetKMExpenseApproval(Params p) throws Exception {
        return json(rows("SELECT K.TRANSID, E.EMP_NAME AS EMPNAME, COALESCE(E.EMP_IMAGE, '') AS IMAGEPATH,"
                        + " M.DESCRIPTION AS VEHICLETYPE, " + amt("K.FROM_KM") + " AS FROMKM, " + day("K.TRIP_DATE")
                        + " AS FROMDATE, " + amt("K.TO_KM") + " AS TOKM, " + day("K.CLOSE_DATE") + " AS TODATE, "
                        + amt("K.KILOMETER") + " AS TOTALKM, " + amt("K.AMOUNT") + " AS AMOUNT, '' AS FROMKMURL,"
                        + " '' AS TOKMURL FROM KM_EXPENSE K JOIN EMPLOYEE E ON E.EMP_ID = K.EMP_ID"
                        + " JOIN EXPENSE_MASTER M ON M.TRANSID = K.VEHICLE_ID"
                        + " WHERE K.COMPANY_ID = ? AND E.MANAGER_ID = ? AND K.STATUS = 'Pending' ORDER BY K.TRIP_DATE, K.TRANSID",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The senior approves ("True") or denies a junior's trip waiting for him; "True", "NA" when none waits. */
    public String FunSetKMExpenseApproval(Params p) throws Exception {
        int intRows = update("UPDATE KM_EXPENSE SET STATUS = ?, APPROVER_ID = ? WHERE TRANSID = ? AND COMPANY_ID = ?"
                        + " AND STATUS = 'Pending' AND EMP_ID IN (SELECT EMP_ID FROM EMPLOYEE WHERE MANAGER_ID = ?)",
                p.get("strApprove").equalsIgnoreCase("True") ? "Approve" : "Deny", p.get("strEmpId"),
                p.get("strTransId"), p.get("strCompanyId"), p.get("strEmpId"));
        return intRows > 0 ? "True" : "NA";
    }
}
