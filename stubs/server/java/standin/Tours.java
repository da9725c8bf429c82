/*
 * Stand-in for the company's web service, for tests and tries: tours, advance payments and loans.
 */
package standin;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;

public class Tours extends Area {

    /** The dates the app sends: its pickers write them unpadded ("5/3/2024"). */
    private static final DateTimeFormatter DATE_IN = DateTimeFormatter.ofPattern("d/M/yyyy");

    /** An amount as a user writes it ("250", "12.5", "0"), from a DECIMAL; NULL stays NULL. */
    private static String amt(String strAmount) {
        return "TRIM(TRAILING '.' FROM TRIM(TRAILING '0' FROM CAST(CAST(" + strAmount + " AS DECIMAL(12, 2)) AS VARCHAR)))";
    }

    /** A tour expense line as the app's TourDescr / TourSenoirApp read it; the bill as a data URL. */
    private static final String TOUR_LINE = "SELECT X.TRANS_ID AS TRANSID, X.DESCRIPTION AS DESCRIOTION, " + amt("X.AMOUNT") + " AS AMOUNT,"
            + " X.STATUS, FORMATDATETIME(D.TOUR_DATE, 'dd/MM/yyyy') AS EXPDATE, H.DESCRIPTION AS EXPTYPE,"
            + " X.BILL_NUMBER AS BILLNUMBER, X.REJECT_REMARK AS REJECTREMARK,"
            + " CASE WHEN X.BILL_PHOTO IS NULL THEN '' ELSE 'data:image/jpeg;base64,' || X.BILL_PHOTO END AS BILLURL,"
            + " CASE WHEN T.SENT THEN 'True' ELSE 'False' END AS HIDE"
            + " FROM TOUR_EXPENSE X JOIN TOUR_DATE D ON D.TOUR_DATE_ID = X.TOUR_DATE_ID JOIN TOUR T ON T.TOUR_ID = D.TOUR_ID"
            + " JOIN EXPENSE_MASTER H ON H.TRANSID = X.HEAD_ID WHERE T.COMPANY_ID = ? AND T.TOUR_ID = ?";

    // ---- Tours: the employee's side ----

    /** The employee's tours with what was spent on each: [{TOURID, TOURNAME, AMOUNT, FROMDATE, TODATE}], "[]" for none. */
    public String FunGetTourMaster(Params p) throws Exception {
        return json(rows("SELECT T.TOUR_ID AS TOURID, T.TOUR_NAME AS TOURNAME,"
                        + " " + amt("(SELECT COALESCE(SUM(X.AMOUNT), 0) FROM TOUR_EXPENSE X JOIN TOUR_DATE D"
                        + " ON D.TOUR_DATE_ID = X.TOUR_DATE_ID WHERE D.TOUR_ID = T.TOUR_ID)") + " AS AMOUNT,"
                        + " FORMATDATETIME(T.FROM_DATE, 'dd/MM/yyyy') AS FROMDATE, FORMATDATETIME(T.TO_DATE, 'dd/MM/yyyy') AS TODATE"
                        + " FROM TOUR T WHERE T.COMPANY_ID = ? AND T.EMP_ID = ? ORDER BY T.FROM_DATE DESC, T.TOUR_ID DESC",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /**
     * Schedules a tour with its days, from-date to to-date ("d/M/yyyy" as the app's pickers write
     * them): "True"; "False" when a date is not one (the sheet's placeholders were sent).
     */
    public String FunSetTourMaster(Params p) throws Exception {
        LocalDate dtFrom, dtTo;
        try {
            dtFrom = LocalDate.parse(p.get("strFromDate"), DATE_IN);
            dtTo = LocalDate.parse(p.get("strToDate"), DATE_IN);
        } catch (Exception e) {
            return "False";
        }
        Map<String, String> row = one("SELECT TOUR_ID FROM FINAL TABLE (INSERT INTO TOUR (COMPANY_ID, EMP_ID, TOUR_NAME, FROM_DATE, TO_DATE)"
                        + " VALUES (?, ?, ?, ?, ?))",
                p.get("strCompanyId"), p.get("strEmpId"), p.get("strTourName"), dtFrom, dtTo);
        update("INSERT INTO TOUR_DATE (TOUR_ID, TOUR_DATE) SELECT ?, DATEADD(DAY, R.X, CAST(? AS DATE)) FROM SYSTEM_RANGE(0, ?) R ORDER BY R.X",
                row.get("TOUR_ID"), dtFrom, ChronoUnit.DAYS.between(dtFrom, dtTo));
        return "True";
    }

    /**
     * The tour's days: [{TRANSID, TOURDATE, DAY, AMOUNT, BILLCNT, HIDE}], AMOUNT what was spent that
     * day, HIDE "True" once the tour was sent to the senior.
     */
    public String FunGetTourDateMaster(Params p) throws Exception {
        return json(rows("SELECT D.TOUR_DATE_ID AS TRANSID, FORMATDATETIME(D.TOUR_DATE, 'dd/MM/yyyy') AS TOURDATE,"
                        + " FORMATDATETIME(D.TOUR_DATE, 'EEEE', 'en') AS \"DAY\", " + amt("COALESCE(SUM(X.AMOUNT), 0)") + " AS AMOUNT,"
                        + " COUNT(X.BILL_PHOTO) AS BILLCNT, CASE WHEN T.SENT THEN 'True' ELSE 'False' END AS HIDE"
                        + " FROM TOUR T JOIN TOUR_DATE D ON D.TOUR_ID = T.TOUR_ID LEFT JOIN TOUR_EXPENSE X ON X.TOUR_DATE_ID = D.TOUR_DATE_ID"
                        + " WHERE T.COMPANY_ID = ? AND T.TOUR_ID = ? GROUP BY D.TOUR_DATE_ID, D.TOUR_DATE, T.SENT ORDER BY D.TOUR_DATE",
                p.get("strCompanyId"), p.get("strTourId")));
    }

    /** The entries of one day of the tour (TourDescr rows), "[]" for none. */
    public String FunGetTourDateTrans(Params p) throws Exception {
        return json(rows(TOUR_LINE + " AND D.TOUR_DATE_ID = ? ORDER BY X.TRANS_ID",
                p.get("strCompanyId"), p.get("strTourId"), p.get("strTourDateId")));
    }

    /**
     * Adds an entry to a day of the employee's tour not yet sent: TOUR expense head (EXPENSE_MASTER), amount,
     * description, bill number and the bill's Base64 JPEG ("" for none). "True", or "False".
     */
    public String FunSetTourTrans(Params p) throws Exception {
        BigDecimal decAmount;
        try {
            decAmount = new BigDecimal(p.get("strAmount"));
        } catch (NumberFormatException e) {
            return "False";
        }
        String strPhoto = p.get("strPhoto").replaceAll("\\s", "");
        int intRows = update("INSERT INTO TOUR_EXPENSE (TOUR_DATE_ID, HEAD_ID, AMOUNT, DESCRIPTION, BILL_NUMBER, BILL_PHOTO)"
                        + " SELECT D.TOUR_DATE_ID, H.TRANSID, ?, ?, ?, ? FROM TOUR_DATE D JOIN TOUR T ON T.TOUR_ID = D.TOUR_ID"
                        + " JOIN EXPENSE_MASTER H ON H.COMPANY_ID = T.COMPANY_ID AND H.EXPENSE_TYPE = 'TOUR'"
                        + " WHERE T.COMPANY_ID = ? AND T.EMP_ID = ? AND T.TOUR_ID = ? AND D.TOUR_DATE_ID = ? AND H.TRANSID = ? AND NOT T.SENT",
                decAmount, p.get("strDescription"), p.get("strBillNumber"), strPhoto.isEmpty() ? null : strPhoto,
                p.get("strCompanyId"), p.get("strEmpId"), p.get("strTourId"), p.get("strTourDateId"), p.get("strExpenseMasterId"));
        return intRows == 1 ? "True" : "False";
    }

    /** All entries of the tour, date by date (TourSenoirApp rows), "[]" for none. */
    public String FunGetTourDateTransConfirm(Params p) throws Exception {
        return json(rows(TOUR_LINE + " ORDER BY D.TOUR_DATE, X.TRANS_ID", p.get("strCompanyId"), p.get("strTourId")));
    }

    /** Removes an entry of a tour not yet sent: "True", or "False". */
    public String FunDeleteTourEntry(Params p) throws Exception {
        int intRows = update("DELETE FROM TOUR_EXPENSE WHERE TRANS_ID = ? AND TOUR_DATE_ID IN (SELECT D.TOUR_DATE_ID FROM TOUR_DATE D"
                        + " JOIN TOUR T ON T.TOUR_ID = D.TOUR_ID WHERE T.COMPANY_ID = ? AND T.TOUR_ID = ? AND NOT T.SENT)",
                p.get("strTransId"), p.get("strCompanyId"), p.get("strTourId"));
        return intRows == 1 ? "True" : "False";
    }

    /** Sends the tour, with its entries, to the employee's senior: "True"; "False" if it has none or was sent. */
    public String FunConfirmTourEntry(Params p) throws Exception {
        int intRows = update("UPDATE TOUR T SET SENT = TRUE WHERE T.COMPANY_ID = ? AND T.TOUR_ID = ? AND NOT T.SENT"
                        + " AND EXISTS (SELECT 1 FROM TOUR_EXPENSE X JOIN TOUR_DATE D ON D.TOUR_DATE_ID = X.TOUR_DATE_ID"
                        + " WHERE D.TOUR_ID = T.TOUR_ID)",
                p.get("strCompanyId"), p.get("strTourId"));
        return intRows == 1 ? "True" : "False";
    }

    // ---- Tours: the senior's side ----

    /**
     * The juniors' sent tours with entries still pending: [{TOURID, EMPNAME, TOURNAME, FROMDATE,
     * TODATE, AMOUNT, PHOTO, EXPENSEPATH}], EXPENSEPATH the tour's first bill ("" for none).
     */
    public String FunGetTourMasterApproval(Params p) throws Exception {
        return json(rows("SELECT T.TOUR_ID AS TOURID, E.EMP_NAME AS EMPNAME, T.TOUR_NAME AS TOURNAME,"
                        + " FORMATDATETIME(T.FROM_DATE, 'dd/MM/yyyy') AS FROMDATE, FORMATDATETIME(T.TO_DATE, 'dd/MM/yyyy') AS TODATE,"
                        + " " + amt("SUM(X.AMOUNT)") + " AS AMOUNT, E.EMP_IMAGE AS PHOTO,"
                        + " COALESCE((SELECT 'data:image/jpeg;base64,' || B.BILL_PHOTO FROM TOUR_EXPENSE B JOIN TOUR_DATE BD"
                        + " ON BD.TOUR_DATE_ID = B.TOUR_DATE_ID WHERE BD.TOUR_ID = T.TOUR_ID AND B.BILL_PHOTO IS NOT NULL"
                        + " ORDER BY BD.TOUR_DATE, B.TRANS_ID LIMIT 1), '') AS EXPENSEPATH"
                        + " FROM TOUR T JOIN EMPLOYEE E ON E.EMP_ID = T.EMP_ID JOIN TOUR_DATE D ON D.TOUR_ID = T.TOUR_ID"
                        + " JOIN TOUR_EXPENSE X ON X.TOUR_DATE_ID = D.TOUR_DATE_ID"
                        + " WHERE T.COMPANY_ID = ? AND E.MANAGER_ID = ? AND T.SENT"
                        + " GROUP BY T.TOUR_ID, E.EMP_NAME, T.TOUR_NAME, T.FROM_DATE, T.TO_DATE, E.EMP_IMAGE"
                        + " HAVING SUM(CASE WHEN X.STATUS = 'Pending' THEN 1 ELSE 0 END) > 0 ORDER BY T.FROM_DATE, T.TOUR_ID",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** All entries of a sent tour, date by date (TourDescr rows), for its approver. */
    public String FunGetTourTrans(Params p) throws Exception {
        return json(rows(TOUR_LINE + " AND T.SENT ORDER BY D.TOUR_DATE, X.TRANS_ID", p.get("strCompanyId"), p.get("strTourId")));
    }

    /**
     * The senior decides a pending entry of a junior's sent tour: no remark approves it, a remark
     * rejects it with that remark. "True", or "NA" when no such entry waits for him.
     */
    public String FunSetTourApproval(Params p) throws Exception {
        int intRows = update("UPDATE TOUR_EXPENSE SET STATUS = CASE WHEN ? = '' THEN 'Approve' ELSE 'Reject' END,"
                        + " REJECT_REMARK = ?, APPROVER_ID = ? WHERE TRANS_ID = ? AND STATUS = 'Pending' AND TOUR_DATE_ID IN"
                        + " (SELECT D.TOUR_DATE_ID FROM TOUR_DATE D JOIN TOUR T ON T.TOUR_ID = D.TOUR_ID JOIN EMPLOYEE E ON E.EMP_ID = T.EMP_ID"
                        + " WHERE T.COMPANY_ID = ? AND T.SENT AND E.MANAGER_ID = ?)",
                p.get("strRemark"), p.get("strRemark"), p.get("strEmpId"), p.get("strTransId"), p.get("strCompanyId"), p.get("strEmpId"));
        return intRows == 1 ? "True" : "NA";
    }

    // ---- Advance payments ----

    /** The employee himself first, then his juniors: [{EMPID, EMPNAME}]. */
    public String FunGetJuniorEmployeeWithMe(Params p) throws Exception {
        return json(rows("SELECT EMP_ID AS EMPID, EMP_NAME AS EMPNAME FROM EMPLOYEE WHERE COMPANY_ID = ? AND (EMP_ID = ? OR MANAGER_ID = ?)"
                        + " ORDER BY CASE WHEN EMP_ID = ? THEN 0 ELSE 1 END, EMP_NAME",
                p.get("strCompanyId"), p.get("strEmpId"), p.get("strEmpId"), p.get("strEmpId")));
    }

    /** Asks an advance for the employee himself or one of his juniors (strSelectedEmpId): "True", or "False". */
    public String FunSetAdvanceRequestLoan(Params p) throws Exception {
        BigDecimal decAmount;
        try {
            decAmount = new BigDecimal(p.get("strAmount"));
        } catch (NumberFormatException e) {
            return "False";
        }
        int intRows = update("INSERT INTO ADVANCE_REQUEST (COMPANY_ID, EMP_ID, REQUESTED_BY, AMOUNT, DESCRIPTION)"
                        + " SELECT E.COMPANY_ID, E.EMP_ID, ?, ?, ? FROM EMPLOYEE E WHERE E.COMPANY_ID = ? AND E.EMP_ID = ?"
                        + " AND (E.EMP_ID = ? OR E.MANAGER_ID = ?)",
                p.get("strEmpId"), decAmount, p.get("strDescription"), p.get("strCompanyId"), p.get("strSelectedEmpId"),
                p.get("strEmpId"), p.get("strEmpId"));
        return intRows == 1 ? "True" : "False";
    }

    /**
     * The advances the employee asked or that were asked for him: [{TRANSID, DESCRIPTION, LOGDATE,
     * APPROVEDATE ("NA" until decided), STATUS, AMOUNT}], newest first.
     */
    public String FunGetAdvanceRequestLoan(Params p) throws Exception {
        return json(rows("SELECT TRANS_ID AS TRANSID, DESCRIPTION, FORMATDATETIME(LOG_DATE, 'dd/MM/yyyy') AS LOGDATE,"
                        + " COALESCE(FORMATDATETIME(ACTION_DATE, 'dd/MM/yyyy'), 'NA') AS APPROVEDATE, STATUS, " + amt("AMOUNT") + " AS AMOUNT"
                        + " FROM ADVANCE_REQUEST WHERE COMPANY_ID = ? AND (EMP_ID = ? OR REQUESTED_BY = ?) ORDER BY TRANS_ID DESC",
                p.get("strCompanyId"), p.get("strEmpId"), p.get("strEmpId")));
    }

    /** Cancels a pending advance the employee asked or that is his: "True", or "NA". */
    public String FunCancelAdvanceRequestLoan(Params p) throws Exception {
        int intRows = update("UPDATE ADVANCE_REQUEST SET STATUS = 'Cancel', ACTION_DATE = CURRENT_DATE WHERE COMPANY_ID = ?"
                        + " AND TRANS_ID = ? AND STATUS = 'Pending' AND (EMP_ID = ? OR REQUESTED_BY = ?)",
                p.get("strCompanyId"), p.get("strRequestId"), p.get("intEmpId"), p.get("intEmpId"));
        return intRows == 1 ? "True" : "NA";
    }

    /** The juniors' pending advances: [{TRANSID, EMPNAME, IMAGEPATH, DESCRIPTION, AMOUNT, LOGDATE}]. */
    public String FunGetAdvanceRequestLoanApproval(Params p) throws Exception {
        return json(rows("SELECT A.TRANS_ID AS TRANSID, E.EMP_NAME AS EMPNAME, E.EMP_IMAGE AS IMAGEPATH, A.DESCRIPTION, " + amt("A.AMOUNT") + " AS AMOUNT,"
                        + " FORMATDATETIME(A.LOG_DATE, 'dd/MM/yyyy') AS LOGDATE FROM ADVANCE_REQUEST A JOIN EMPLOYEE E ON E.EMP_ID = A.EMP_ID"
                        + " WHERE A.COMPANY_ID = ? AND E.MANAGER_ID = ? AND A.STATUS = 'Pending' ORDER BY A.TRANS_ID",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The senior approves ("True") or denies ("False") a junior's pending advance: "True", or "NA". */
    public String FunSetAdvanceRequestLoanApproval(Params p) throws Exception {
        int intRows = update("UPDATE ADVANCE_REQUEST A SET STATUS = CASE WHEN ? = 'True' THEN 'Approve' ELSE 'Deny' END,"
                        + " APPROVER_ID = ?, ACTION_DATE = CURRENT_DATE WHERE A.COMPANY_ID = ? AND A.TRANS_ID = ? AND A.STATUS = 'Pending'"
                        + " AND A.EMP_ID IN (SELECT EMP_ID FROM EMPLOYEE WHERE MANAGER_ID = ?)",
                p.get("strApprove"), p.get("strEmpId"), p.get("strCompanyId"), p.get("strRequestId"), p.get("strEmpId"));
        return intRows == 1 ? "True" : "NA";
    }

    // ---- Loans ----

    /** Asks a loan: amount, purpose, remark: "True", or "False". */
    public String FunSetRequestLoan(Params p) throws Exception {
        BigDecimal decAmount;
        try {
            decAmount = new BigDecimal(p.get("strAmount"));
        } catch (NumberFormatException e) {
            return "False";
        }
        int intRows = update("INSERT INTO LOAN_REQUEST (COMPANY_ID, EMP_ID, REQ_AMOUNT, PURPOSE, REMARK)"
                        + " SELECT COMPANY_ID, EMP_ID, ?, ?, ? FROM EMPLOYEE WHERE COMPANY_ID = ? AND EMP_ID = ?",
                decAmount, p.get("strPurpose"), p.get("strRemark"), p.get("strCompanyId"), p.get("strEmpId"));
        return intRows == 1 ? "True" : "False";
    }

    /**
     * The employee's loans, newest first: [{TRANSID, LOANID, DESCRIPTION, REQAMOUNT, APPROVEAMOUNT,
     * PAID, BALANCE, REMARK, LOGDATE, STATUS}]; LOANID, the amounts sanctioned, paid and the balance
     * only once approved.
     */
    public String FunGetRequestLoan(Params p) throws Exception {
        return json(rows("SELECT L.TRANS_ID AS TRANSID, CASE WHEN L.STATUS = 'Approve' THEN L.TRANS_ID END AS LOANID,"
                        + " L.PURPOSE AS DESCRIPTION, " + amt("L.REQ_AMOUNT") + " AS REQAMOUNT, " + amt("L.APPROVE_AMOUNT") + " AS APPROVEAMOUNT,"
                        + " " + amt("CASE WHEN L.STATUS = 'Approve' THEN I.PAID END") + " AS PAID,"
                        + " " + amt("CASE WHEN L.STATUS = 'Approve' THEN L.APPROVE_AMOUNT - I.PAID END") + " AS BALANCE,"
                        + " L.REMARK, FORMATDATETIME(L.LOG_DATE, 'dd/MM/yyyy') AS LOGDATE, L.STATUS FROM LOAN_REQUEST L"
                        + " JOIN (SELECT R.TRANS_ID, COALESCE(SUM(N.PAID_AMOUNT), 0) AS PAID FROM LOAN_REQUEST R"
                        + " LEFT JOIN LOAN_INSTALMENT N ON N.TRANS_ID = R.TRANS_ID GROUP BY R.TRANS_ID) I ON I.TRANS_ID = L.TRANS_ID"
                        + " WHERE L.COMPANY_ID = ? AND L.EMP_ID = ? ORDER BY L.TRANS_ID DESC",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The instalments of the employee's loan: [{DATE, PAID_AMT, ACTUAL_AMT}], "[]" for none yet. */
    public String FunGetLoanLedure(Params p) throws Exception {
        return json(rows("SELECT FORMATDATETIME(N.DUE_DATE, 'dd/MM/yyyy') AS \"DATE\", " + amt("N.PAID_AMOUNT") + " AS PAID_AMT, "
                        + amt("N.EMI_AMOUNT") + " AS ACTUAL_AMT"
                        + " FROM LOAN_INSTALMENT N JOIN LOAN_REQUEST L ON L.TRANS_ID = N.TRANS_ID"
                        + " WHERE L.COMPANY_ID = ? AND L.EMP_ID = ? AND L.TRANS_ID = ? ORDER BY N.DUE_DATE",
                p.get("strCompanyId"), p.get("strEmpId"), p.get("strLoanId")));
    }

    /** The juniors' pending loans: [{TRANSID, EMPNAME, PHOTO, REMARK, DESCRIPTION, REQAMOUNT, LOGDATE}]. */
    public String FunGetRequestLoanApproval(Params p) throws Exception {
        return json(rows("SELECT L.TRANS_ID AS TRANSID, E.EMP_NAME AS EMPNAME, E.EMP_IMAGE AS PHOTO, L.REMARK,"
                        + " L.PURPOSE AS DESCRIPTION, " + amt("L.REQ_AMOUNT") + " AS REQAMOUNT, FORMATDATETIME(L.LOG_DATE, 'dd/MM/yyyy') AS LOGDATE"
                        + " FROM LOAN_REQUEST L JOIN EMPLOYEE E ON E.EMP_ID = L.EMP_ID"
                        + " WHERE L.COMPANY_ID = ? AND E.MANAGER_ID = ? AND L.STATUS = 'Pending' ORDER BY L.TRANS_ID",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The senior approves ("True", sanctioning the amount asked) or denies ("False") a junior's pending loan: "True", or "NA". */
    public String FunSetRequestLoanApproval(Params p) throws Exception {
        int intRows = update("UPDATE LOAN_REQUEST L SET STATUS = CASE WHEN ? = 'True' THEN 'Approve' ELSE 'Deny' END,"
                        + " APPROVE_AMOUNT = CASE WHEN ? = 'True' THEN REQ_AMOUNT END, APPROVER_ID = ?, ACTION_DATE = CURRENT_DATE"
                        + " WHERE L.COMPANY_ID = ? AND L.TRANS_ID = ? AND L.STATUS = 'Pending'"
                        + " AND L.EMP_ID IN (SELECT EMP_ID FROM EMPLOYEE WHERE MANAGER_ID = ?)",
                p.get("strApprove"), p.get("strApprove"), p.get("strEmpId"), p.get("strCompanyId"), p.get("strRequestId"),
                p.get("strEmpId"));
        return intRows == 1 ? "True" : "NA";
    }
}
