/*
 * Stand-in for the company's web service, for tests and tries: leave, comp-off, out-door, overtime and late / early requests and their sanction.
 */
package standin;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

/**
 * Requests are the employee's own (strEmpId) and are sanctioned by the requester's manager; the app
 * sends dates as d/M/yyyy and reads them back as dd/MM/yyyy. Tables and states: leave.sql.
 */
public class Leave extends Area {

    /** Leave, comp-off and out-door requests by the kind the app names them with: table, id column, what they are. */
    private static final Map<String, String[]> MAP_KINDS = Map.of(
            "L", new String[]{"LEAVE_REQUEST", "LEAVE_ID", "leave"},
            "LEAVE", new String[]{"LEAVE_REQUEST", "LEAVE_ID", "leave"},
            "CO", new String[]{"COMPOFF_REQUEST", "COMPOFF_ID", "comp-off"},
            "OD", new String[]{"OD_REQUEST", "OD_ID", "out-door duty"});

    private static final String DAY_MODE = "CASE WHEN R.IS_HALF_DAY THEN 'Half Day' ELSE 'Full Day' END";
    private static final String SUB_MODE = "CASE WHEN NOT R.IS_HALF_DAY THEN '' WHEN R.FIRST_HALF THEN 'First Half'"
            + " ELSE 'Second Half' END";
    private static final String DAY_MODE_FULL = "CASE WHEN NOT R.IS_HALF_DAY THEN 'Full Day' WHEN R.FIRST_HALF"
            + " THEN 'Half Day (First Half)' ELSE 'Half Day (Second Half)' END";
    private static final String JUNIOR_OF = " AND R.EMP_ID IN (SELECT EMP_ID FROM EMPLOYEE WHERE MANAGER_ID = ?)";

    // ---- Leave ----

    /** The company's leave reasons as [{"TRANSID","TYPE"}]. */
    public String FunGetLeaveReasonMaster(Params p) throws Exception {
        return json(rows("SELECT REASON_ID AS TRANSID, REASON_DESC AS TYPE FROM LEAVE_REASON WHERE COMPANY_ID = ?"
                + " ORDER BY REASON_ID", p.get("strCompanyId")));
    }

    /** The company's leave types as [{"TRANSID","TYPE","DAYSBEFORE"}], DAYSBEFORE the earliest From date it allows. */
    public String FunGetLeaveTypeMaster(Params p) throws Exception {
        return json(rows("SELECT LEAVE_TYPE_ID AS TRANSID, LEAVE_NAME AS TYPE,"
                + " FORMATDATETIME(DATEADD(DAY, DAYS_BEFORE, CURRENT_DATE), 'dd/MM/yyyy') AS DAYSBEFORE"
                + " FROM LEAVE_TYPE WHERE COMPANY_ID = ? ORDER BY LEAVE_TYPE_ID", p.get("strCompanyId")));
    }

    /**
     * Stores a leave request: "true"; "" when it overlaps one of the employee's pending or sanctioned
     * leaves (other halves of one day excepted); "FALSE" when its days exceed the balance left after the
     * pending requests of that type.
     */
    public String FunRequestLeave(Params p) throws Exception {
        boolean isHalfDay = p.get("strIsHalfDay").equalsIgnoreCase("True");
        boolean isFirstHalf = p.get("strFirstHalf").equalsIgnoreCase("True");
        LocalDate dtFrom = date(p.get("strFromDate"));
        LocalDate dtTo = date(p.get("strToDate"));
        BigDecimal decDays = days(isHalfDay, dtFrom, dtTo);
        if (one("SELECT 1 FROM LEAVE_REQUEST R WHERE R.EMP_ID = ? AND (R.STATUS IS NULL OR R.STATUS = 'true')"
                        + " AND R.FROM_DATE <= ? AND R.TO_DATE >= ? AND NOT (R.IS_HALF_DAY AND ? AND R.FIRST_HALF <> ?)",
                p.get("strEmpId"), dtTo, dtFrom, isHalfDay, isFirstHalf) != null) {
            return "";
        }
        Map<String, String> row = one("SELECT BALANCE - PENDING AS AVAILABLE FROM LEAVE_LEDGER"
                + " WHERE COMPANY_ID = ? AND EMP_ID = ? AND LEAVE_TYPE_ID = ?",
                p.get("strCompanyId"), p.get("strEmpId"), p.get("strLeaveTypeId"));
        if (row == null || decDays.compareTo(new BigDecimal(row.get("AVAILABLE"))) > 0) {
            return "FALSE";
        }
        update("INSERT INTO LEAVE_REQUEST (COMPANY_ID, EMP_ID, LEAVE_TYPE_ID, IS_HALF_DAY, FIRST_HALF, FROM_DATE, TO_DATE,"
                        + " DAYS, REASON_ID, LEAVE_CASE, DESCRIPTION) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                p.get("strCompanyId"), p.get("strEmpId"), p.get("strLeaveTypeId"), isHalfDay, isFirstHalf, dtFrom, dtTo,
                decDays, p.get("strReasonId"), p.get("strCase"), p.get("strDescription"));
        return "true";
    }

    /** "false" while one of the employee's own leave requests waits for sanction, else "true". */
    public String FunCheckPendingLeave(Params p) throws Exception {
        return one("SELECT 1 FROM LEAVE_REQUEST WHERE COMPANY_ID = ? AND EMP_ID = ? AND STATUS IS NULL",
                p.get("strCompanyId"), p.get("strEmpId")) == null ? "true" : "false";
    }

    /** The employee's own leave requests, newest first; STATUS left out while pending. */
    public String FunGetLeaveInformation(Params p) throws Exception {
        return jsonPending(rows("SELECT R.LEAVE_ID AS LEAVEID, R.DAYS AS DIFF, T.LEAVE_NAME AS LEAVETYPE, "
                + DAY_MODE + " AS MODE, FORMATDATETIME(R.FROM_DATE, 'dd/MM/yyyy') AS FDATE,"
                + " FORMATDATETIME(R.TO_DATE, 'dd/MM/yyyy') AS TDATE, R.STATUS, R.LEAVE_CASE, " + SUB_MODE + " AS SUBMODE,"
                + " S.REASON_DESC AS REASON, R.DESCRIPTION, E.EMP_IMAGE AS IMAGEPATH FROM LEAVE_REQUEST R"
                + " JOIN LEAVE_TYPE T ON T.LEAVE_TYPE_ID = R.LEAVE_TYPE_ID JOIN EMPLOYEE E ON E.EMP_ID = R.EMP_ID"
                + " LEFT JOIN LEAVE_REASON S ON S.REASON_ID = R.REASON_ID"
                + " WHERE R.COMPANY_ID = ? AND R.EMP_ID = ? ORDER BY R.LEAVE_ID DESC",
                p.get("strCompanyId"), p.get("strEmpId")), "DIFF");
    }

    /** The employee's leave balance per type as [{"LEAVETYPE","COUNT"}]. */
    public String FunMyLeaveStatus(Params p) throws Exception {
        return json(plain(rows("SELECT LEAVE_NAME AS LEAVETYPE, BALANCE AS \"COUNT\" FROM LEAVE_LEDGER"
                + " WHERE COMPANY_ID = ? AND EMP_ID = ? ORDER BY LEAVE_TYPE_ID",
                p.get("strCompanyId"), p.get("strEmpId")), "COUNT"));
    }

    /** The manager's juniors as [{"EMPID","EMPNAME","IMAGEPATH"}]. */
    public String FunGetJREmployee(Params p) throws Exception {
        return json(rows("SELECT EMP_ID AS EMPID, EMP_NAME AS EMPNAME, EMP_IMAGE AS IMAGEPATH FROM EMPLOYEE"
                + " WHERE COMPANY_ID = ? AND MANAGER_ID = ? ORDER BY EMP_ID", p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** An employee's leave report per type as [{"TYPE","OPENING","ADDLEAVE","CONSUME","BALANCE"}]. */
    public String FunGetJREmployeeLeave(Params p) throws Exception {
        return json(plain(rows("SELECT LEAVE_NAME AS TYPE, OPENING, ADDLEAVE, CONSUME, BALANCE FROM LEAVE_LEDGER"
                        + " WHERE COMPANY_ID = ? AND EMP_ID = ? ORDER BY LEAVE_TYPE_ID",
                p.get("strCompanyId"), p.get("strEmpId")), "OPENING", "ADDLEAVE", "CONSUME", "BALANCE"));
    }

    // ---- Sanction of leave, comp-off, out-door and overtime ----

    /** The juniors' pending requests of one kind ("LEAVE", "CO", "OD", "OT"), oldest first, in the kind's keys. */
    public String FunGetSanctionLeave(Params p) throws Exception {
        String strSql;
        switch (p.get("strRequestType")) {
            case "LEAVE":
                strSql = "SELECT R.LEAVE_ID AS LEAVEID, E.EMP_NAME AS EMPNAME, T.LEAVE_NAME AS LEAVETYPE, " + DAY_MODE_FULL
                        + " AS MODE, FORMATDATETIME(R.FROM_DATE, 'dd/MM/yyyy') AS FIRSTDATE,"
                        + " FORMATDATETIME(R.TO_DATE, 'dd/MM/yyyy') AS ENDDATE, R.LEAVE_CASE, S.REASON_DESC AS REASON,"
                        + " R.DESCRIPTION, E.EMP_IMAGE AS IMAGEPATHA FROM LEAVE_REQUEST R"
                        + " JOIN LEAVE_TYPE T ON T.LEAVE_TYPE_ID = R.LEAVE_TYPE_ID LEFT JOIN LEAVE_REASON S ON S.REASON_ID = R.REASON_ID"
                        + " JOIN EMPLOYEE E ON E.EMP_ID = R.EMP_ID WHERE R.COMPANY_ID = ? AND R.STATUS IS NULL" + JUNIOR_OF
                        + " ORDER BY R.LEAVE_ID";
                break;
            case "CO":
                strSql = "SELECT R.COMPOFF_ID AS COMPOFFID, E.EMP_NAME AS EMPNAME, FORMATDATETIME(R.FROM_DATE, 'dd/MM/yyyy')"
                        + " AS FDATEONE, FORMATDATETIME(R.TO_DATE, 'dd/MM/yyyy') AS FDTETWO, C.TYPE_NAME AS MODE, R.DESCRIPTION, "
                        + DAY_MODE_FULL + " AS DMODE, E.EMP_IMAGE AS IMAGEPATH FROM COMPOFF_REQUEST R"
                        + " JOIN COMPOFF_TYPE C ON C.COMPANY_ID = R.COMPANY_ID AND C.CREDIT_DEBIT = R.CREDIT_DEBIT"
                        + " JOIN EMPLOYEE E ON E.EMP_ID = R.EMP_ID WHERE R.COMPANY_ID = ? AND R.STATUS IS NULL" + JUNIOR_OF
                        + " ORDER BY R.COMPOFF_ID";
                break;
            case "OD":
                strSql = "SELECT R.OD_ID AS ODID, E.EMP_NAME AS EMPNAME, FORMATDATETIME(R.FROM_DATE, 'dd/MM/yyyy') AS FDATEONE,"
                        + " FORMATDATETIME(R.TO_DATE, 'dd/MM/yyyy') AS FDTETWO, S.REASON_DESC AS REASON, E.EMP_IMAGE AS IMAGEPATH,"
                        + " R.TRAVEL_COST, R.ADVANCE AS ADVANCE_COST, " + DAY_MODE_FULL + " AS SMODE FROM OD_REQUEST R"
                        + " LEFT JOIN OD_REASON S ON S.REASON_ID = R.REASON_ID JOIN EMPLOYEE E ON E.EMP_ID = R.EMP_ID"
                        + " WHERE R.COMPANY_ID = ? AND R.STATUS IS NULL" + JUNIOR_OF + " ORDER BY R.OD_ID";
                break;
            case "OT":
                strSql = "SELECT R.OT_ID AS OTID, E.EMP_NAME AS EMPNAME, FORMATDATETIME(R.OT_DATE, 'dd/MM/yyyy') AS \"DATE\","
                        + " R.HOURS AS \"HOUR\", R.DESCRIPTION AS REASON, E.EMP_IMAGE AS IMAGEPATH FROM OT_REQUEST R"
                        + " JOIN EMPLOYEE E ON E.EMP_ID = R.EMP_ID WHERE R.COMPANY_ID = ? AND R.STATUS IS NULL" + JUNIOR_OF
                        + " ORDER BY R.OT_ID";
                break;
            default:
                return "[]";
        }
        return json(rows(strSql, p.get("strCompanyId"), p.get("strEmpId")));
    }

    /**
     * The manager sanctions ("True") or denies a junior's pending leave, comp-off or out-door request
     * (strRequestType "LEAVE", "CO", "OD") and gets the message for the requester as [{"MOBILENO","MESSAGE"}];
     * "[]" when no such request waits for this manager.
     */
    public String FunSanctionLeaveAck(Params p) throws Exception {
        String[] arrKind = MAP_KINDS.get(p.get("strRequestType"));
        if (arrKind == null) {
            return "[]";
        }
        boolean isSanctioned = p.get("strApprove").equalsIgnoreCase("True");
        int intRows = update("UPDATE " + arrKind[0] + " R SET STATUS = ?, APPROVED_BY = ? WHERE " + arrKind[1] + " = ?"
                        + " AND COMPANY_ID = ? AND STATUS IS NULL" + JUNIOR_OF,
                isSanctioned ? "true" : "false", p.get("strEmpId"), p.get("strRequestId"), p.get("strCompanyId"),
                p.get("strEmpId"));
        if (intRows == 0) {
            return "[]";
        }
        return json(rows("SELECT E.MOBILE AS MOBILENO, 'Dear ' || E.EMP_NAME || ', your " + arrKind[2] + " from '"
                        + " || FORMATDATETIME(R.FROM_DATE, 'dd/MM/yyyy') || ' to ' || FORMATDATETIME(R.TO_DATE, 'dd/MM/yyyy')"
                        + " || ' has been ' || ? || ' by ' || M.EMP_NAME || '.' AS MESSAGE FROM " + arrKind[0] + " R"
                        + " JOIN EMPLOYEE E ON E.EMP_ID = R.EMP_ID JOIN EMPLOYEE M ON M.EMP_ID = R.APPROVED_BY"
                        + " WHERE R." + arrKind[1] + " = ?",
                isSanctioned ? "sanctioned" : "denied", p.get("strRequestId")));
    }

    /** The employee cancels an own pending leave ("L"), comp-off ("CO") or out-door ("OD") request: "true", else "false". */
    public String FunRequestCancle(Params p) throws Exception {
        String[] arrKind = MAP_KINDS.get(p.get("strRequestType"));
        if (arrKind == null) {
            return "false";
        }
        int intRows = update("UPDATE " + arrKind[0] + " SET STATUS = 'cancel' WHERE " + arrKind[1] + " = ?"
                        + " AND COMPANY_ID = ? AND EMP_ID = ? AND STATUS IS NULL",
                p.get("strRequestId"), p.get("strCompanyId"), p.get("strEmpId"));
        return intRows == 1 ? "true" : "false";
    }

    // ---- Comp-off ----

    /** The company's comp-off types as [{"TYPE"}]. */
    public String FunGetCOLeaveTypeMaster(Params p) throws Exception {
        return json(rows("SELECT TYPE_NAME AS TYPE FROM COMPOFF_TYPE WHERE COMPANY_ID = ? ORDER BY CREDIT_DEBIT DESC",
                p.get("strCompanyId")));
    }

    /**
     * Stores a comp-off request, a CREDIT for days worked or a DEBIT taking days off: "true"; "NA" when a
     * DEBIT exceeds the sanctioned credit left after the employee's sanctioned and pending debits.
     */
    public String FunRequestCompoff(Params p) throws Exception {
        boolean isHalfDay = p.get("strIsHalfDay").equalsIgnoreCase("True");
        LocalDate dtFrom = date(p.get("strFromDate"));
        LocalDate dtTo = date(p.get("strToDate"));
        BigDecimal decDays = days(isHalfDay, dtFrom, dtTo);
        if (p.get("strCreditDebit").equals("DEBIT")) {
            Map<String, String> row = one("SELECT COALESCE(SUM(CASE WHEN CREDIT_DEBIT = 'CREDIT' THEN DAYS ELSE -DAYS END), 0)"
                            + " AS AVAILABLE FROM COMPOFF_REQUEST WHERE COMPANY_ID = ? AND EMP_ID = ?"
                            + " AND (STATUS = 'true' OR (STATUS IS NULL AND CREDIT_DEBIT = 'DEBIT'))",
                    p.get("strCompanyId"), p.get("strEmpId"));
            if (decDays.compareTo(new BigDecimal(row.get("AVAILABLE"))) > 0) {
                return "NA";
            }
        }
        update("INSERT INTO COMPOFF_REQUEST (COMPANY_ID, EMP_ID, IS_HALF_DAY, FIRST_HALF, FROM_DATE, TO_DATE, DAYS,"
                        + " DESCRIPTION, CREDIT_DEBIT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                p.get("strCompanyId"), p.get("strEmpId"), isHalfDay, p.get("strFirstHalf").equalsIgnoreCase("True"),
                dtFrom, dtTo, decDays, p.get("strDescription"), p.get("strCreditDebit"));
        return "true";
    }

    /** The employee's own comp-off requests, newest first; STATUS left out while pending. */
    public String FunGetCOInformation(Params p) throws Exception {
        return jsonPending(rows("SELECT R.COMPOFF_ID AS COMPOFFID, R.DAYS AS DIFF, C.TYPE_NAME AS MODE, R.STATUS,"
                + " FORMATDATETIME(R.FROM_DATE, 'dd/MM/yyyy') AS FDATE, FORMATDATETIME(R.TO_DATE, 'dd/MM/yyyy') AS TDATE, "
                + DAY_MODE + " AS DAYMODE, " + SUB_MODE + " AS SUBMODE, R.DESCRIPTION, E.EMP_IMAGE AS IMAGEPATH"
                + " FROM COMPOFF_REQUEST R JOIN COMPOFF_TYPE C ON C.COMPANY_ID = R.COMPANY_ID AND C.CREDIT_DEBIT = R.CREDIT_DEBIT"
                + " JOIN EMPLOYEE E ON E.EMP_ID = R.EMP_ID WHERE R.COMPANY_ID = ? AND R.EMP_ID = ? ORDER BY R.COMPOFF_ID DESC",
                p.get("strCompanyId"), p.get("strEmpId")), "DIFF");
    }

    // ---- Out-door duty ----

    /** The company's out-door reasons as [{"TRANSID","TYPE"}]. */
    public String FunGetODReasonMaster(Params p) throws Exception {
        return json(rows("SELECT REASON_ID AS TRANSID, REASON_DESC AS TYPE FROM OD_REASON WHERE COMPANY_ID = ?"
                + " ORDER BY REASON_ID", p.get("strCompanyId")));
    }

    /** Stores an out-door duty request with its travel mode (strMode), who bears the cost, travel cost and advance: "true". */
    public String FunRequestOD(Params p) throws Exception {
        boolean isHalfDay = p.get("strIsHalfDay").equalsIgnoreCase("True");
        LocalDate dtFrom = date(p.get("strFromDate"));
        LocalDate dtTo = date(p.get("strToDate"));
        update("INSERT INTO OD_REQUEST (COMPANY_ID, EMP_ID, TRAVEL_MODE, COST_BY, IS_HALF_DAY, FIRST_HALF, FROM_DATE, TO_DATE, DAYS,"
                        + " REASON_ID, TRAVEL_COST, ADVANCE, DESCRIPTION) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                p.get("strCompanyId"), p.get("strEmpId"), p.get("strMode"), p.get("strCostBy"), isHalfDay,
                p.get("strFirstHalf").equalsIgnoreCase("True"), dtFrom, dtTo, days(isHalfDay, dtFrom, dtTo),
                p.get("strReasonId"), p.get("strTravelCost"), p.get("strAdvance"), p.get("strDescription"));
        return "true";
    }

    /** The employee's own out-door requests, newest first; STATUS left out while pending. */
    public String FunGetODInformation(Params p) throws Exception {
        return jsonPending(rows("SELECT R.OD_ID AS ODID, R.DAYS AS DIFF, S.REASON_DESC AS REASON, R.TRAVEL_MODE AS TRAVELMODE,"
                + " FORMATDATETIME(R.FROM_DATE, 'dd/MM/yyyy') AS FDATE, FORMATDATETIME(R.TO_DATE, 'dd/MM/yyyy') AS TDATE,"
                + " R.STATUS, " + DAY_MODE_FULL + " AS MODE, COALESCE(R.COST_BY, '') AS COSTBY, R.TRAVEL_COST AS TCOST, R.ADVANCE AS ACOST,"
                + " E.EMP_IMAGE AS IMAGEPATH FROM OD_REQUEST R LEFT JOIN OD_REASON S ON S.REASON_ID = R.REASON_ID"
                + " JOIN EMPLOYEE E ON E.EMP_ID = R.EMP_ID WHERE R.COMPANY_ID = ? AND R.EMP_ID = ? ORDER BY R.OD_ID DESC",
                p.get("strCompanyId"), p.get("strEmpId")), "DIFF");
    }

    // ---- Overtime ----

    /** Stores an overtime request for a day: "true". */
    public String FunRequestOT(Params p) throws Exception {
        update("INSERT INTO OT_REQUEST (COMPANY_ID, EMP_ID, OT_DATE, HOURS, DESCRIPTION) VALUES (?, ?, ?, ?, ?)",
                p.get("strCompanyId"), p.get("strEmpId"), date(p.get("strDate")), p.get("strHours"), p.get("strDescription"));
        return "true";
    }

    /** The employee's own overtime requests, newest first, as [{"REASON","STATUS","DATE","HOUR","IMAGEPATH"}]. */
    public String FunGetOTInformation(Params p) throws Exception {
        return jsonPending(rows("SELECT R.DESCRIPTION AS REASON, R.STATUS, FORMATDATETIME(R.OT_DATE, 'dd/MM/yyyy') AS \"DATE\","
                + " R.HOURS AS \"HOUR\", E.EMP_IMAGE AS IMAGEPATH FROM OT_REQUEST R JOIN EMPLOYEE E ON E.EMP_ID = R.EMP_ID"
                + " WHERE R.COMPANY_ID = ? AND R.EMP_ID = ? ORDER BY R.OT_ID DESC",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** As FunSanctionLeaveAck, for a junior's pending overtime request. */
    public String FunSanctionOTAck(Params p) throws Exception {
        boolean isSanctioned = p.get("strApprove").equalsIgnoreCase("True");
        int intRows = update("UPDATE OT_REQUEST R SET STATUS = ?, APPROVED_BY = ? WHERE OT_ID = ? AND COMPANY_ID = ?"
                        + " AND STATUS IS NULL" + JUNIOR_OF,
                isSanctioned ? "true" : "false", p.get("strEmpId"), p.get("strRequestId"), p.get("strCompanyId"),
                p.get("strEmpId"));
        if (intRows == 0) {
            return "[]";
        }
        return json(rows("SELECT E.MOBILE AS MOBILENO, 'Dear ' || E.EMP_NAME || ', your overtime of ' || R.HOURS || ' on '"
                        + " || FORMATDATETIME(R.OT_DATE, 'dd/MM/yyyy') || ' has been ' || ? || ' by ' || M.EMP_NAME || '.'"
                        + " AS MESSAGE FROM OT_REQUEST R JOIN EMPLOYEE E ON E.EMP_ID = R.EMP_ID"
                        + " JOIN EMPLOYEE M ON M.EMP_ID = R.APPROVED_BY WHERE R.OT_ID = ?",
                isSanctioned ? "sanctioned" : "denied", p.get("strRequestId")));
    }

    // ---- Late in / early go ----

    /**
     * Stores a late-in / early-go request (strLEType "Late IN" or "Early Go") of strHours:strMinutes on a
     * day: "True"; "FALSE" when the employee has one of that type for that day pending or approved.
     */
    public String FunRequestLE(Params p) throws Exception {
        LocalDate dtDate = date(p.get("strDate"));
        if (one("SELECT 1 FROM LATE_EARLY_REQUEST WHERE EMP_ID = ? AND LE_TYPE = ? AND LE_DATE = ?"
                + " AND STATUS IN ('Pending', 'Approve')", p.get("strEmpId"), p.get("strLEType"), dtDate) != null) {
            return "FALSE";
        }
        update("INSERT INTO LATE_EARLY_REQUEST (COMPANY_ID, EMP_ID, LE_TYPE, LE_CASE, LE_DATE, HOURS, MINUTES, DESCRIPTION)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                p.get("strCompanyId"), p.get("strEmpId"), p.get("strLEType"), p.get("strCase"), dtDate,
                p.get("strHours"), p.get("strMinutes"), p.get("strDescription"));
        return "True";
    }

    /** The employee's own late / early requests, newest first. */
    public String FunGetRequestLE(Params p) throws Exception {
        return json(rows(LE_SELECT + " WHERE R.COMPANY_ID = ? AND R.EMP_ID = ? ORDER BY R.TRANS_ID DESC",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The juniors' pending late / early requests, oldest first. */
    public String FunGetRequestLEJR(Params p) throws Exception {
        return json(rows(LE_SELECT + " WHERE R.COMPANY_ID = ? AND R.STATUS = 'Pending'" + JUNIOR_OF
                + " ORDER BY R.TRANS_ID", p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The manager approves ("True") or denies a junior's pending late / early request: "true", else "false". */
    public String FunSanctionLEAck(Params p) throws Exception {
        int intRows = update("UPDATE LATE_EARLY_REQUEST R SET STATUS = ?, APPROVED_BY = ? WHERE TRANS_ID = ?"
                        + " AND COMPANY_ID = ? AND STATUS = 'Pending'" + JUNIOR_OF,
                p.get("strApprove").equalsIgnoreCase("True") ? "Approve" : "Deny", p.get("strEmpId"),
                p.get("strRequestId"), p.get("strCompanyId"), p.get("strEmpId"));
        return intRows == 1 ? "true" : "false";
    }

    /** Cancels a pending late / early request: "true", else "false". */
    public String FunCancleLEAck(Params p) throws Exception {
        int intRows = update("UPDATE LATE_EARLY_REQUEST SET STATUS = 'cancel' WHERE TRANS_ID = ? AND COMPANY_ID = ?"
                + " AND STATUS = 'Pending'", p.get("strRequestId"), p.get("strCompanyId"));
        return intRows == 1 ? "true" : "false";
    }

    private static final String LE_SELECT = "SELECT R.TRANS_ID AS TRANSID, E.EMP_NAME AS EMPNAME,"
            + " FORMATDATETIME(R.LE_DATE, 'dd/MM/yyyy') AS \"DATE\", R.LE_TYPE AS MODE,"
            + " R.HOURS || ':' || LPAD(R.MINUTES, 2, '0') AS DURATION, R.DESCRIPTION, R.STATUS, E.EMP_IMAGE AS IMAGEPATH"
            + " FROM LATE_EARLY_REQUEST R JOIN EMPLOYEE E ON E.EMP_ID = R.EMP_ID";

    // ---- Helpers ----

    /** A date as the app sends it, d/M/yyyy (also with leading zeros). */
    private static LocalDate date(String strDate) {
        return LocalDate.parse(strDate, DateTimeFormatter.ofPattern("d/M/yyyy"));
    }

    /** The days a request covers: half a day, or every day from dtFrom to dtTo. */
    private static BigDecimal days(boolean isHalfDay, LocalDate dtFrom, LocalDate dtTo) {
        return isHalfDay ? new BigDecimal("0.5") : BigDecimal.valueOf(ChronoUnit.DAYS.between(dtFrom, dtTo) + 1);
    }

    /** Writes the numbers in the named columns plainly ("2", "0.5", "7.5"). */
    private static List<Map<String, String>> plain(List<Map<String, String>> lstRows, String... arrKeys) {
        for (Map<String, String> mapRow : lstRows) {
            for (String strKey : arrKeys) {
                mapRow.put(strKey, new BigDecimal(mapRow.get(strKey)).stripTrailingZeros().toPlainString());
            }
        }
        return lstRows;
    }

    /** The requests as JSON, with plain day counts; a pending request (STATUS NULL) has no STATUS key, which the app reads as pending. */
    private static String jsonPending(List<Map<String, String>> lstRows, String... arrDayKeys) {
        for (Map<String, String> mapRow : plain(lstRows, arrDayKeys)) {
            if (mapRow.get("STATUS").isEmpty()) {
                mapRow.remove("STATUS");
            }
        }
        return json(lstRows);
    }
}
