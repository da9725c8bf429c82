/*
 * Stand-in for the company's web service, for tests and tries: employees, profile, documents, holidays, events, birthdays, reports, salary, department transfer, discussions, polls and chat.
 */
package standin;

import java.util.Map;

public class People extends Area {

    /** An employee's photo: the one uploaded from the app as a data URL, else his image path, else "". */
    private static final String IMAGEPATH = "COALESCE('data:image/jpeg;base64,' || E.PHOTO, E.EMP_IMAGE, '')";

    /** "True" when the employee has the right to view the company's employees, else "False". */
    public String FunViewEmployee(Params p) throws Exception {
        Map<String, String> row = one("SELECT VIEW_EMPLOYEE FROM EMPLOYEE WHERE COMPANY_ID = ? AND EMP_ID = ?",
                p.get("strCompanyId"), p.get("strEmpId"));
        return row != null && row.get("VIEW_EMPLOYEE").equalsIgnoreCase("TRUE") ? "True" : "False";
    }

    /** "true" when the employee has juniors of his own, else "false". */
    public String FunGetJRIDBoolean(Params p) throws Exception {
        Map<String, String> row = one("SELECT COUNT(*) AS JUNIORS FROM EMPLOYEE WHERE COMPANY_ID = ? AND MANAGER_ID = ?",
                p.get("strCompanyId"), p.get("strEmpId"));
        return row.get("JUNIORS").equals("0") ? "false" : "true";
    }

    /** The employee's whole record (company part and addresses) as a one-item list, "[]" if unknown. */
    public String FunGetEmpDetail(Params p) throws Exception {
        return json(rows("SELECT E.EMP_ID AS EMPID, E.EMP_ID AS EMPCODE, E.EMP_NAME AS EMPNAME,"
                        + " E.DEPARTMENT AS DEPARTMENT, E.MANAGER_ID AS REPORTINGMANAGER, R.ADMIN_MANAGER_ID AS ADMINMANAGER,"
                        + " R.CATEGORY AS CATEGORYNAME, C.COMPANY_NAME AS COMPANYNAME, E.DESIGNATION AS DESIGNATIONNAME,"
                        + " M.EMP_NAME AS REPORTINGMANAGERNAME, A.EMP_NAME AS ADMINMANAGERNAME, E.DEPARTMENT AS DEPT,"
                        + " R.DEPT_SUB AS DEPT_SUB, R.LOCATION AS LOCATION, " + IMAGEPATH + " AS IMAGEPATH,"
                        + " R.EADDRESSLINE1, R.EADDRESSLINE2, R.EADDRESSLINE3, R.ETELEPHONE, R.ECOUNTRY, R.ESTATE, R.ECITY,"
                        + " R.EPINCODE, R.PADDRESSLINE1, R.PADDRESSLINE2, R.PADDRESSLINE3, R.PTELEPHONE, R.PCOUNTRY, R.PSTATE,"
                        + " R.PCITY, R.PPINCODE, R.QUALIFICATION,"
                        + " FORMATDATETIME(E.JOINING_DATE, 'dd MMM yyyy', 'en') AS JOIN_DATE, R.MARITAL_STATUS,"
                        + " R.MARRIAGE_DATE AS MARIED_DATE, FORMATDATETIME(E.DOB, 'dd MMM yyyy', 'en') AS DATEOF_BIRTH,"
                        + " R.PERSONAL_EMAIL AS PEMAIL, E.EMAIL AS OEMAIL, R.RES_TELEPHONE AS PCONTACT,"
                        + " R.OFFICE_CONTACT AS OCOTACT, E.MOBILE AS PMOBILE, R.OFFICE_FAX AS OFAXNO, E.GENDER"
                        + " FROM EMPLOYEE E JOIN COMPANY C ON C.COMPANY_ID = E.COMPANY_ID"
                        + " LEFT JOIN EMPLOYEE_PROFILE R ON R.EMP_ID = E.EMP_ID"
                        + " LEFT JOIN EMPLOYEE M ON M.EMP_ID = E.MANAGER_ID"
                        + " LEFT JOIN EMPLOYEE A ON A.EMP_ID = R.ADMIN_MANAGER_ID"
                        + " WHERE E.COMPANY_ID = ? AND E.EMP_ID = ?",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The part of his record the employee keeps himself, as a one-item list; "IU" for an unknown employee. */
    public String FunGetMyProfile(Params p) throws Exception {
        String strJson = json(rows("SELECT " + IMAGEPATH + " AS IMAGEPATH, E.PASSWORD, R.RES_TELEPHONE,"
                        + " R.PERSONAL_EMAIL AS PER_EMAIL, E.MOBILE, R.LICENCE_NUMBER, R.PASSPORT_NUMBER, R.MARITAL_STATUS,"
                        + " R.MARRIAGE_DATE AS MARIED_DATE FROM EMPLOYEE E"
                        + " LEFT JOIN EMPLOYEE_PROFILE R ON R.EMP_ID = E.EMP_ID"
                        + " WHERE E.COMPANY_ID = ? AND E.EMP_ID = ?",
                p.get("strCompanyId"), p.get("strEmpId")));
        return strJson.equals("[]") ? "IU" : strJson;
    }

    /**
     * Saves the employee's password, mobile and, when one is sent, photo, and the rest of his own
     * part of the record; "true", or "false" for an unknown employee. (The photo alone comes with
     * FunSetMyProfilePhoto, in Dashboard.)
     */
    public String FunSetMyProfile(Params p) throws Exception {
        int intRows = update("UPDATE EMPLOYEE SET PASSWORD = ?, MOBILE = ?, PHOTO = CASE WHEN ? = '' THEN PHOTO ELSE ? END"
                        + " WHERE COMPANY_ID = ? AND EMP_ID = ?",
                p.get("strPassword"), p.get("strMobile"), p.get("strPhoto"), p.get("strPhoto"), p.get("strCompanyId"),
                p.get("strEmpId"));
        if (intRows == 0) {
            return "false";
        }
        update("MERGE INTO EMPLOYEE_PROFILE (EMP_ID, RES_TELEPHONE, PERSONAL_EMAIL, LICENCE_NUMBER, PASSPORT_NUMBER,"
                        + " MARITAL_STATUS, MARRIAGE_DATE) KEY (EMP_ID) VALUES (?, ?, ?, ?, ?, ?, ?)",
                p.get("strEmpId"), p.get("strTelephone"), p.get("strEmail"), p.get("strLicence"), p.get("strPassport"),
                p.get("strMaritalStatus"), p.get("strMarriageDate"));
        return "true";
    }

    /** The employee's documents as [{TYPE, TDATE, FILEURL}], newest first; "[]" for none. */
    public String FunGetEmployeeDoc(Params p) throws Exception {
        return json(rows("SELECT D.DOC_TYPE AS TYPE, FORMATDATETIME(D.DOC_DATE, 'dd MMM yyyy', 'en') AS TDATE,"
                        + " D.FILE_URL AS FILEURL FROM EMPLOYEE_DOCUMENT D JOIN EMPLOYEE E ON E.EMP_ID = D.EMP_ID"
                        + " WHERE E.COMPANY_ID = ? AND D.EMP_ID = ? ORDER BY D.DOC_DATE DESC",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The company's policy documents as [{POLICYFILE, POLICYDESC}]; "[]" for none. */
    public String FunGetMyPolicy(Params p) throws Exception {
        return json(rows("SELECT POLICY_FILE AS POLICYFILE, POLICY_DESC AS POLICYDESC FROM POLICY"
                + " WHERE COMPANY_ID = ? ORDER BY POLICY_ID", p.get("strCompanyId")));
    }

    /** This year's holidays as [{HOLIDAY, HOLIDAY_MODE, DATE "dd MMM yyyy", WEEKDAY}], by date. */
    public String FunGetEmployeeHoliday(Params p) throws Exception {
        return json(rows("SELECT HOLIDAY_NAME AS HOLIDAY, HOLIDAY_MODE,"
                        + " FORMATDATETIME(HOLIDAY_DATE, 'dd MMM yyyy', 'en') AS DATE,"
                        + " FORMATDATETIME(HOLIDAY_DATE, 'EEEE', 'en') AS WEEKDAY FROM HOLIDAY"
                        + " WHERE COMPANY_ID = ? AND YEAR(HOLIDAY_DATE) = YEAR(CURRENT_DATE) ORDER BY HOLIDAY_DATE",
                p.get("strCompanyId")));
    }

    /** Birthdays of the coming 30 days (today's too) as [{EMPNAME, DOB "dd MMM"}], soonest first. */
    public String FunGetUpcomingBirthday(Params p) throws Exception {
        return json(rows("SELECT EMPNAME, DOB FROM (SELECT EMP_NAME AS EMPNAME, FORMATDATETIME(DOB, 'dd MMM', 'en') AS DOB,"
                        + " DATEADD(YEAR, YEAR(CURRENT_DATE) - YEAR(DOB), DOB) AS THIS_YEAR FROM EMPLOYEE"
                        + " WHERE COMPANY_ID = ? AND DOB IS NOT NULL)"
                        + " WHERE CASE WHEN THIS_YEAR < CURRENT_DATE THEN DATEADD(YEAR, 1, THIS_YEAR) ELSE THIS_YEAR END"
                        + " <= DATEADD(DAY, 30, CURRENT_DATE)"
                        + " ORDER BY CASE WHEN THIS_YEAR < CURRENT_DATE THEN DATEADD(YEAR, 1, THIS_YEAR) ELSE THIS_YEAR END, EMPNAME",
                p.get("strCompanyId")));
    }

    /** Events not yet over as [{EVENTNAME, FROMDATE, TODATE}], soonest first. */
    public String FunGetEvents(Params p) throws Exception {
        return json(rows("SELECT EVENT_NAME AS EVENTNAME, FORMATDATETIME(FROM_DATE, 'dd MMM yyyy', 'en') AS FROMDATE,"
                        + " FORMATDATETIME(TO_DATE, 'dd MMM yyyy', 'en') AS TODATE FROM EVENT"
                        + " WHERE COMPANY_ID = ? AND TO_DATE >= CURRENT_DATE ORDER BY FROM_DATE",
                p.get("strCompanyId")));
    }

    /** Trainings from today on as [{TRAININGON, TRAINNER, DATE}], soonest first. */
    public String FunTrainings(Params p) throws Exception {
        return json(rows("SELECT TRAINING_ON AS TRAININGON, TRAINER AS TRAINNER,"
                        + " FORMATDATETIME(TRAINING_DATE, 'dd MMM yyyy', 'en') AS DATE FROM TRAINING"
                        + " WHERE COMPANY_ID = ? AND TRAINING_DATE >= CURRENT_DATE ORDER BY TRAINING_DATE",
                p.get("strCompanyId")));
    }

    /** Employees who joined in the last 90 days as [{EMPNAME, JOIN_DATE}], newest first. */
    public String FunGetNewJoining(Params p) throws Exception {
        return json(rows("SELECT EMP_NAME AS EMPNAME, FORMATDATETIME(JOINING_DATE, 'dd MMM yyyy', 'en') AS JOIN_DATE"
                        + " FROM EMPLOYEE WHERE COMPANY_ID = ? AND JOINING_DATE > DATEADD(DAY, -90, CURRENT_DATE)"
                        + " ORDER BY JOINING_DATE DESC",
                p.get("strCompanyId")));
    }

    /** Colleagues whose birthday is today as [{EMPNAME, LOCATIONNAME (department), EMPID}]; "[]" for none. */
    public String FunGetTodaysBirthday(Params p) throws Exception {
        return json(rows("SELECT EMP_NAME AS EMPNAME, DEPARTMENT AS LOCATIONNAME, EMP_ID AS EMPID FROM EMPLOYEE"
                        + " WHERE COMPANY_ID = ? AND EMP_ID <> ? AND MONTH(DOB) = MONTH(CURRENT_DATE)"
                        + " AND DAY(DOB) = DAY(CURRENT_DATE) ORDER BY EMP_NAME",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /**
     * The company's birthday greetings made out to the colleague, with his mobile, as
     * [{MESSAGE, NUMBER}]; "[]" when he has no mobile.
     */
    public String FunGetBirthdayMessage(Params p) throws Exception {
        return json(rows("SELECT REPLACE(G.MESSAGE, '#NAME#', ?) AS MESSAGE, E.MOBILE AS NUMBER FROM BIRTHDAY_GREETING G"
                        + " JOIN EMPLOYEE E ON E.COMPANY_ID = G.COMPANY_ID WHERE G.COMPANY_ID = ? AND E.EMP_ID = ?"
                        + " AND E.MOBILE <> '' ORDER BY G.GREETING_ID",
                p.get("strEmpName"), p.get("strCompanyId"), p.get("strEmpId")));
    }

    /**
     * The reports as [{TRANSID, REPORT, LOGDATE, PRODATE}]: LOGDATE is when the employee last asked
     * for it ("" if never), PRODATE when the report was last processed.
     */
    public String FunGetReport(Params p) throws Exception {
        return json(rows("SELECT R.TRANS_ID AS TRANSID, R.REPORT_NAME AS REPORT,"
                        + " COALESCE(FORMATDATETIME(MAX(Q.LOG_DATE), 'dd MMM yyyy', 'en'), '') AS LOGDATE,"
                        + " FORMATDATETIME(R.PROCESS_DATE, 'dd MMM yyyy', 'en') AS PRODATE FROM REPORT R"
                        + " LEFT JOIN REPORT_REQUEST Q ON Q.TRANS_ID = R.TRANS_ID AND Q.EMP_ID = ?"
                        + " WHERE R.COMPANY_ID = ? GROUP BY R.TRANS_ID, R.REPORT_NAME, R.PROCESS_DATE ORDER BY R.TRANS_ID",
                p.get("strEmpId"), p.get("strCompanyId")));
    }

    /** Takes the employee's request to have the report mailed: "true", or "false" for an unknown report. */
    public String FunSetReport(Params p) throws Exception {
        int intRows = update("INSERT INTO REPORT_REQUEST (TRANS_ID, EMP_ID) SELECT R.TRANS_ID, E.EMP_ID FROM REPORT R"
                        + " JOIN EMPLOYEE E ON E.COMPANY_ID = R.COMPANY_ID WHERE R.COMPANY_ID = ?"
                        + " AND E.EMP_ID = ? AND CAST(R.TRANS_ID AS VARCHAR) = ?",
                p.get("strCompanyId"), p.get("strEmpId"), p.get("strReportId"));
        return intRows == 0 ? "false" : "true";
    }

    /**
     * The employee's salary, one item per month, newest first, as [{SDATE, BASIC, EXPENCE, SALARY,
     * TOTALDAYS, PRESENTDAYS, ABSENT}]: the gross is the basic for the days present plus the expenses.
     */
    public String FunGetEmployeeSalary(Params p) throws Exception {
        return json(rows("SELECT FORMATDATETIME(S.SALARY_MONTH, 'MMM yyyy', 'en') AS SDATE, S.BASIC, S.EXPENSE AS EXPENCE,"
                        + " CAST(ROUND(S.BASIC * S.PRESENT_DAYS / S.TOTAL_DAYS + S.EXPENSE, 2) AS DECIMAL(10, 2)) AS SALARY,"
                        + " S.TOTAL_DAYS AS TOTALDAYS, S.PRESENT_DAYS AS PRESENTDAYS,"
                        + " CAST(S.TOTAL_DAYS - S.PRESENT_DAYS AS DOUBLE PRECISION) AS ABSENT"
                        + " FROM SALARY S JOIN EMPLOYEE E ON E.EMP_ID = S.EMP_ID WHERE E.COMPANY_ID = ? AND S.EMP_ID = ?"
                        + " ORDER BY S.SALARY_MONTH DESC",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /**
     * The employees the user may move, as [{EMPNAME, DEPT, EMPID, IMAGEPATH}]: the company's others,
     * each with the department he is in now (that of a transfer in force, else his own).
     */
    public String FunGetDepartmentEmployeeList(Params p) throws Exception {
        return json(rows("SELECT E.EMP_NAME AS EMPNAME, COALESCE((SELECT D.DEPT_NAME FROM DEPT_TRANSFER T"
                        + " JOIN DEPARTMENT D ON D.DEPT_ID = T.DEPT_ID WHERE T.EMP_ID = E.EMP_ID"
                        + " AND CURRENT_TIMESTAMP BETWEEN T.FROM_TIME AND T.TO_TIME ORDER BY T.TRANSFER_ID DESC LIMIT 1),"
                        + " E.DEPARTMENT) AS DEPT, E.EMP_ID AS EMPID, " + IMAGEPATH + " AS IMAGEPATH FROM EMPLOYEE E"
                        + " WHERE E.COMPANY_ID = ? AND E.EMP_ID <> ? ORDER BY E.EMP_NAME",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The company's departments as [{DEPTID, DEPTNAME}]. */
    public String FunGetDepartmentList(Params p) throws Exception {
        return json(rows("SELECT DEPT_ID AS DEPTID, DEPT_NAME AS DEPTNAME FROM DEPARTMENT WHERE COMPANY_ID = ?"
                + " ORDER BY DEPT_ID", p.get("strCompanyId")));
    }

    /**
     * Moves the employees (ids "12,15") to the department from "d/M/yyyy" "H:mm" to "d/M/yyyy"
     * "H:mm": "True", or "notselect" when no department or no employee of the company was chosen.
     */
    public String FunShiftDepartment(Params p) throws Exception {
        int intRows = update("INSERT INTO DEPT_TRANSFER (EMP_ID, DEPT_ID, FROM_TIME, TO_TIME, BY_EMP_ID)"
                        + " SELECT E.EMP_ID, D.DEPT_ID, PARSEDATETIME(?, 'd/M/yyyy H:mm'), PARSEDATETIME(?, 'd/M/yyyy H:mm'), ?"
                        + " FROM EMPLOYEE E JOIN DEPARTMENT D ON D.COMPANY_ID = E.COMPANY_ID"
                        + " WHERE E.COMPANY_ID = ? AND D.DEPT_ID = ? AND POSITION(',' || E.EMP_ID || ',' IN ',' || ? || ',') > 0",
                p.get("strFromDate") + " " + p.get("strFromTime"), p.get("strToDate") + " " + p.get("strToTime"),
                p.get("strEmpId"), p.get("strCompanyId"), p.get("strDepartmentId"), p.get("strSelectedEmpIds"));
        return intRows == 0 ? "notselect" : "True";
    }

    /**
     * Keeps the employee's message and the answer, and answers it. The company's chat bot can't be
     * had here, so the answer is a plain one that only says the message was passed on.
     */
    public String FunSetChatBoat(Params p) throws Exception {
        String strAnswer = "Thank you. Your message \"" + p.get("strMessage") + "\" has been passed to HR, who will answer it here.";
        int intRows = update("INSERT INTO CHAT (EMP_ID, CHAT_TYPE, MESSAGE) SELECT EMP_ID, 'SEND', ? FROM EMPLOYEE"
                + " WHERE COMPANY_ID = ? AND EMP_ID = ?", p.get("strMessage"), p.get("strCompanyId"), p.get("strEmpId"));
        if (intRows > 0) {
            update("INSERT INTO CHAT (EMP_ID, CHAT_TYPE, MESSAGE) VALUES (?, 'RECIVE', ?)", p.get("strEmpId"), strAnswer);
        }
        return intRows == 0 ? "" : strAnswer;
    }

    /** The employee's conversation as [{TYPE "SEND"/"RECIVE", MESSAGE, TIME}], oldest first; "[]" for none. */
    public String FunGetChatHistory(Params p) throws Exception {
        return json(rows("SELECT C.CHAT_TYPE AS TYPE, C.MESSAGE, FORMATDATETIME(C.CHAT_TIME, 'dd MMM, h:mm a', 'en') AS TIME"
                        + " FROM CHAT C JOIN EMPLOYEE E ON E.EMP_ID = C.EMP_ID WHERE E.COMPANY_ID = ? AND C.EMP_ID = ?"
                        + " ORDER BY C.CHAT_ID",
                p.get("strCompanyId"), p.get("strEmpId")));
    }
}
