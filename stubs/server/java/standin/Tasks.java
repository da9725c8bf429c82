/*
 * Stand-in for the company's web service, for tests and tries: tasks, assigned tasks, comments and checklists.
 */
package standin;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public class Tasks extends Area {

    /** The app's dates: "05/03/2024" from the task screens, "5/3/2024" from AssignTask. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d/M/yyyy");

    /**
     * Today's check-in summary from the attendance punches, "checkIn,checkOut,minutesWorked,gpsFlag"
     * (e.g. "09:30,,135,false"): the first punch is the check-in, the last (if another) the
     * check-out, worked minutes run to the check-out or to now; "Done" when not checked in today.
     */
    public String FunAttTime(Params p) throws Exception {
        Map<String, String> row = one("SELECT FORMATDATETIME(MIN(P.PUNCH_TIME), 'HH:mm') AS CHECKIN,"
                        + " CASE WHEN COUNT(*) > 1 THEN FORMATDATETIME(MAX(P.PUNCH_TIME), 'HH:mm') ELSE '' END AS CHECKOUT,"
                        + " DATEDIFF(MINUTE, MIN(P.PUNCH_TIME), CASE WHEN COUNT(*) > 1 THEN MAX(P.PUNCH_TIME) ELSE LOCALTIME END)"
                        + " AS MINUTES, E.TASK_GPS FROM EMPLOYEE E JOIN ATTENDANCE_PUNCH P ON P.EMP_ID = E.EMP_ID"
                        + " AND P.PUNCH_DATE = CURRENT_DATE WHERE E.COMPANY_ID = ? AND E.EMP_ID = ? GROUP BY E.TASK_GPS",
                p.get("strCompanyId"), p.get("strEmpId"));
        if (row == null) {
            return "Done";
        }
        return row.get("CHECKIN") + "," + row.get("CHECKOUT") + "," + row.get("MINUTES") + "," + row.get("TASK_GPS").toLowerCase();
    }

    /** The day's task entries of the employee as [{TRANSID, TASKDESC, DURATION, PROJECTDESC}], "[]" for none. */
    public String FunViewInsertTask(Params p) throws Exception {
        return json(rows("SELECT T.TRANS_ID AS TRANSID, T.DESCRIPTION AS TASKDESC,"
                        + " T.HOURS || ' Hr ' || T.MINUTES || ' min' AS DURATION, P.PROJECT_DESC AS PROJECTDESC"
                        + " FROM TASK_ENTRY T JOIN PROJECT P ON P.PROJECT_ID = T.PROJECT_ID"
                        + " WHERE T.COMPANY_ID = ? AND T.EMP_ID = ? AND T.TASK_DATE = ? ORDER BY T.TRANS_ID",
                p.get("strCompanyId"), p.get("strEmpId"), LocalDate.parse(p.get("strDate"), DATE)));
    }

    /** Logs a task of today on one of the company's projects: "True", or "False" for an unknown project. */
    public String FunInsertTask(Params p) throws Exception {
        return FunInsertEntry(p, LocalDate.now());
    }

    /** Logs a task of the given day (an offline entry uploaded later, or a plan): "True", or "False". */
    public String FunInsertTaskOffline(Params p) throws Exception {
        return FunInsertEntry(p, LocalDate.parse(p.get("strDate"), DATE));
    }

    private String FunInsertEntry(Params p, LocalDate dtDate) throws Exception {
        int intRows = update("INSERT INTO TASK_ENTRY (COMPANY_ID, EMP_ID, PROJECT_ID, TASK_DATE, HOURS, MINUTES,"
                        + " DESCRIPTION, LATITUDE, LONGITUDE) SELECT E.COMPANY_ID, E.EMP_ID, P.PROJECT_ID, ?, ?, ?, ?, ?, ?"
                        + " FROM EMPLOYEE E JOIN PROJECT P ON P.COMPANY_ID = E.COMPANY_ID AND P.PROJECT_ID = ?"
                        + " WHERE E.COMPANY_ID = ? AND E.EMP_ID = ?",
                dtDate, Integer.parseInt(p.get("strHours")), Integer.parseInt(p.get("strMinutes")), p.get("strDescription"),
                p.get("strLatitude"), p.get("strLongitude"), p.get("strProjectId"), p.get("strCompanyId"), p.get("strEmpId"));
        return intRows == 1 ? "True" : "False";
    }

    /** Deletes one of the employee's task entries: "true", or "false" when there is no such entry. */
    public String FunDeleteTask(Params p) throws Exception {
        int intRows = update("DELETE FROM TASK_ENTRY WHERE COMPANY_ID = ? AND EMP_ID = ? AND TRANS_ID = ?",
                p.get("strCompanyId"), p.get("strEmpId"), p.get("strTaskId"));
        return intRows == 1 ? "true" : "false";
    }

    /** The employee's juniors as [{EMPID, EMPNAME, IMAGEPATH}], "[]" for none. */
    public String FunGetJuniorDetails(Params p) throws Exception {
        return json(rows("SELECT EMP_ID AS EMPID, EMP_NAME AS EMPNAME, EMP_IMAGE AS IMAGEPATH FROM EMPLOYEE"
                + " WHERE COMPANY_ID = ? AND MANAGER_ID = ? ORDER BY EMP_ID", p.get("strCompanyId"), p.get("strEmpId")));
    }

    /**
     * Assigns the task to each of the selected employees ("102,103"): "TRUE"; "NA" for an unknown
     * assigner or project; "FALSE", storing nothing, when one of them is not a junior of the
     * assigner working on the project or the task would end before it starts.
     */
    public String FunAssignTask(Params p) throws Exception {
        Map<String, String> row = one("SELECT E.COMPANY_ID FROM EMPLOYEE E JOIN PROJECT P ON P.COMPANY_ID = E.COMPANY_ID"
                + " WHERE E.EMP_ID = ? AND P.PROJECT_ID = ?", p.get("strEmpId"), p.get("strProjectId"));
        if (row == null) {
            return "NA";
        }
        LocalDate dtFrom = LocalDate.parse(p.get("strFromDate"), DATE);
        LocalDate dtTo = LocalDate.parse(p.get("strToDate"), DATE);
        String[] arrEmpIds = p.get("strSelectedEmpIds").split(",");
        for (String strEmpId : arrEmpIds) {
            if (dtTo.isBefore(dtFrom) || one("SELECT E.EMP_ID FROM EMPLOYEE E JOIN PROJECT_MEMBER M ON M.EMP_ID = E.EMP_ID"
                    + " WHERE E.EMP_ID = ? AND E.MANAGER_ID = ? AND M.PROJECT_ID = ?",
                    strEmpId, p.get("strEmpId"), p.get("strProjectId")) == null) {
                return "FALSE";
            }
        }
        for (String strEmpId : arrEmpIds) {
            update("INSERT INTO ASSIGNED_TASK (COMPANY_ID, ASSIGNED_BY, EMP_ID, PROJECT_ID, FROM_DATE, TO_DATE, DESCRIPTION,"
                            + " RATING) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    row.get("COMPANY_ID"), p.get("strEmpId"), strEmpId, p.get("strProjectId"), dtFrom, dtTo,
                    p.get("strDescription"), Integer.parseInt(p.get("intRating")));
        }
        return "TRUE";
    }

    /**
     * The tasks the employee assigned, pending (strIsCompleted "False") or completed ("True"), as
     * [{TRANSID, EMPNAME (the assignee), TASK, DATE, RATING, IMAGEPATH}], "[]" for none.
     */
    public String FunGetAssignedTask(Params p) throws Exception {
        return json(rows("SELECT T.TRANS_ID AS TRANSID, E.EMP_NAME AS EMPNAME, T.DESCRIPTION AS TASK,"
                        + " FORMATDATETIME(T.FROM_DATE, 'dd/MM/yyyy') || ' - ' || FORMATDATETIME(T.TO_DATE, 'dd/MM/yyyy') AS \"DATE\","
                        + " T.RATING, E.EMP_IMAGE AS IMAGEPATH FROM ASSIGNED_TASK T JOIN EMPLOYEE E ON E.EMP_ID = T.EMP_ID"
                        + " WHERE T.COMPANY_ID = ? AND T.ASSIGNED_BY = ? AND T.COMPLETED = ? ORDER BY T.TRANS_ID",
                p.get("strCompanyId"), p.get("strEmpId"), Boolean.parseBoolean(p.get("strIsCompleted"))));
    }

    /** The open tasks assigned to the employee as [{TRANSID, EMPNAME (who assigned it), TASK, DATE, RATING, IMAGEPATH}]. */
    public String FunGetMyAssignedTask(Params p) throws Exception {
        return json(rows("SELECT T.TRANS_ID AS TRANSID, B.EMP_NAME AS EMPNAME, T.DESCRIPTION AS TASK,"
                        + " FORMATDATETIME(T.FROM_DATE, 'dd/MM/yyyy') || ' - ' || FORMATDATETIME(T.TO_DATE, 'dd/MM/yyyy') AS \"DATE\","
                        + " T.RATING, B.EMP_IMAGE AS IMAGEPATH FROM ASSIGNED_TASK T JOIN EMPLOYEE B ON B.EMP_ID = T.ASSIGNED_BY"
                        + " WHERE T.COMPANY_ID = ? AND T.EMP_ID = ? AND NOT T.COMPLETED ORDER BY T.TRANS_ID",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The assignee closes an open task: "TRUE", or "NA" when it is not an open task of theirs. */
    public String FunCloseAssignedTask(Params p) throws Exception {
        int intRows = update("UPDATE ASSIGNED_TASK SET COMPLETED = TRUE, CLOSE_DATE = CURRENT_TIMESTAMP"
                        + " WHERE COMPANY_ID = ? AND EMP_ID = ? AND TRANS_ID = ? AND NOT COMPLETED",
                p.get("strCompanyId"), p.get("intEmpId"), p.get("strTaskId"));
        return intRows == 1 ? "TRUE" : "NA";
    }

    /**
     * Gives an open task to another employee: "TRUE"; "NA" when the task is no longer open or the
     * employee is unknown; "FALSE" when the employee does not work on the task's project.
     */
    public String FunTransferTask(Params p) throws Exception {
        Map<String, String> row = one("SELECT M.EMP_ID AS MEMBER FROM ASSIGNED_TASK T"
                        + " JOIN EMPLOYEE E ON E.COMPANY_ID = T.COMPANY_ID AND E.EMP_ID = ?"
                        + " LEFT JOIN PROJECT_MEMBER M ON M.PROJECT_ID = T.PROJECT_ID AND M.EMP_ID = E.EMP_ID"
                        + " WHERE T.COMPANY_ID = ? AND T.TRANS_ID = ? AND NOT T.COMPLETED",
                p.get("strSelectedEmpId"), p.get("strCompanyId"), p.get("strTaskId"));
        if (row == null) {
            return "NA";
        }
        if (row.get("MEMBER").isEmpty()) {
            return "FALSE";
        }
        update("UPDATE ASSIGNED_TASK SET EMP_ID = ? WHERE TRANS_ID = ?", p.get("strSelectedEmpId"), p.get("strTaskId"));
        return "TRUE";
    }

    /** The comments on an assigned task, oldest first, as [{TASKDESC, DATE, TIME}], "[]" for none. */
    public String FunViewTaskComments(Params p) throws Exception {
        return json(rows("SELECT C.REMARK AS TASKDESC, FORMATDATETIME(C.LOG_TIME, 'dd/MM/yyyy') AS \"DATE\","
                        + " FORMATDATETIME(C.LOG_TIME, 'HH:mm') AS \"TIME\" FROM TASK_COMMENT C"
                        + " JOIN ASSIGNED_TASK T ON T.TRANS_ID = C.TRANS_ID WHERE T.COMPANY_ID = ? AND C.TRANS_ID = ?"
                        + " ORDER BY C.COMMENT_ID",
                p.get("strCompanyId"), p.get("strTaskId")));
    }

    /** Adds a comment to an assigned task: "TRUE", or "FALSE" for an unknown task. */
    public String FunAddTaskComments(Params p) throws Exception {
        int intRows = update("INSERT INTO TASK_COMMENT (TRANS_ID, REMARK) SELECT TRANS_ID, ? FROM ASSIGNED_TASK"
                + " WHERE COMPANY_ID = ? AND TRANS_ID = ?", p.get("strComment"), p.get("strCompanyId"), p.get("strTaskId"));
        return intRows == 1 ? "TRUE" : "FALSE";
    }

    /**
     * The days with checklist items, latest first, as [{EDATE, MONTH, DAY, CNT, STATUS}]: STATUS
     * "PINK" when none of the day's items is done, "YELLOW" when some are, "GREEN" when all are.
     */
    public String FunGetChecklistDate(Params p) throws Exception {
        return json(rows("SELECT FORMATDATETIME(CHECK_DATE, 'dd/MM/yyyy') AS EDATE, FORMATDATETIME(CHECK_DATE, 'MMM') AS \"MONTH\","
                        + " FORMATDATETIME(CHECK_DATE, 'dd') AS \"DAY\", COUNT(*) AS CNT,"
                        + " CASE COUNT(CLOSE_DATE) WHEN 0 THEN 'PINK' WHEN COUNT(*) THEN 'GREEN' ELSE 'YELLOW' END AS STATUS"
                        + " FROM CHECKLIST WHERE COMPANY_ID = ? AND EMP_ID = ? GROUP BY CHECK_DATE ORDER BY CHECK_DATE DESC",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The day's open (strIsCompleted "false") or done ("true") items as [{TRANSID, CHECKLIST, CLOSEDATE}]. */
    public String FunGetChecklistDateDetail(Params p) throws Exception {
        return json(rows("SELECT TRANS_ID AS TRANSID, CHECKLIST, FORMATDATETIME(CLOSE_DATE, 'dd/MM/yyyy HH:mm') AS CLOSEDATE"
                        + " FROM CHECKLIST WHERE COMPANY_ID = ? AND EMP_ID = ? AND CHECK_DATE = ?"
                        + " AND (CLOSE_DATE IS NOT NULL) = ? ORDER BY TRANS_ID",
                p.get("strCompanyId"), p.get("strEmpId"), LocalDate.parse(p.get("strDate"), DATE),
                Boolean.parseBoolean(p.get("strIsCompleted"))));
    }

    /** Closes one of the employee's open checklist items with a remark: "True", or "False". */
    public String FunSetChecklist(Params p) throws Exception {
        int intRows = update("UPDATE CHECKLIST SET REMARK = ?, CLOSE_DATE = CURRENT_TIMESTAMP"
                        + " WHERE COMPANY_ID = ? AND EMP_ID = ? AND TRANS_ID = ? AND CLOSE_DATE IS NULL",
                p.get("strRemark"), p.get("strCompanyId"), p.get("strEmpId"), p.get("strChecklistId"));
        return intRows == 1 ? "True" : "False";
    }
}
