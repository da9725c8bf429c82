/*
 * Stand-in for the company's web service, for tests and tries: attendance: marks (QR, selfie, GPS, manual, offline), requests and approvals, monthly views, positions.
 */
package standin;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A day's punches (ATTENDANCE_PUNCH, earliest first) make its attendance: the first is the check-in,
 * the last the check-out; a day closes after two punches for the marks the employee makes.
 */
public class Attendance extends Area {

    private static final DateTimeFormatter TIME_OUT = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    /** Times as the app's pickers write them: "09:05 AM", "9:05 AM", "01:05 PM". */
    private static final DateTimeFormatter TIME_IN = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
    /** Dates as the app sends them: "05/03/2026" (also unpadded). */
    private static final DateTimeFormatter DATE_IN = DateTimeFormatter.ofPattern("d/M/yyyy", Locale.US);
    private static final DateTimeFormatter DATE_DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
    private static final DateTimeFormatter DAY_NAME = DateTimeFormatter.ofPattern("EEEE", Locale.US);

    /** The punches of today, counted in the statement that adds one (a day closes at two). */
    private static final String SQL_TODAY_PUNCHES = "(SELECT COUNT(*) FROM ATTENDANCE_PUNCH A WHERE A.COMPANY_ID = E.COMPANY_ID"
            + " AND A.EMP_ID = E.EMP_ID AND A.PUNCH_DATE = CURRENT_DATE)";

    // ---------------- Dashboard

    /**
     * The dashboard's summary as [{DESIGNATION, SHIFT, SINTIME, SOUTTIME, CIN, COUT, TOTALDAYS, PRESENT,
     * WOFF, HOLIDAY, TEAM, DOB, NOTICE, DISCUSS, POLL, GREETING}] for this month up to today: days so far,
     * days with a punch, week-offs and holidays without one; DOB counts colleagues born today; the last
     * four are "1" or "0" as the company uses those sections; "[]" for an unknown employee.
     */
    public String FunGetDashboard(Params p) throws Exception {
        return json(rows("SELECT E.EMP_NAME AS NAME, E.DESIGNATION, S.SHIFT_NAME AS SHIFT,"
                        + " FORMATDATETIME(S.IN_TIME, 'hh:mm a', 'en') AS SINTIME, FORMATDATETIME(S.OUT_TIME, 'hh:mm a', 'en') AS SOUTTIME,"
                        + " FORMATDATETIME((SELECT MIN(A.PUNCH_TIME) FROM ATTENDANCE_PUNCH A WHERE A.EMP_ID = E.EMP_ID"
                        + " AND A.PUNCH_DATE = CURRENT_DATE), 'hh:mm a', 'en') AS CIN,"
                        + " FORMATDATETIME((SELECT CASE WHEN COUNT(*) > 1 THEN MAX(A.PUNCH_TIME) END FROM ATTENDANCE_PUNCH A"
                        + " WHERE A.EMP_ID = E.EMP_ID AND A.PUNCH_DATE = CURRENT_DATE), 'hh:mm a', 'en') AS COUT,"
                        + " DAY_OF_MONTH(CURRENT_DATE) AS TOTALDAYS,"
                        + " (SELECT COUNT(DISTINCT A.PUNCH_DATE) FROM ATTENDANCE_PUNCH A WHERE A.EMP_ID = E.EMP_ID"
                        + " AND A.PUNCH_DATE BETWEEN DATE_TRUNC('MONTH', CURRENT_DATE) AND CURRENT_DATE) AS PRESENT,"
                        + " (SELECT COUNT(*) FROM SYSTEM_RANGE(1, DAY_OF_MONTH(CURRENT_DATE)) R"
                        + " WHERE ISO_DAY_OF_WEEK(DATEADD(DAY, R.X - 1, DATE_TRUNC('MONTH', CURRENT_DATE))) = S.WEEK_OFF"
                        + " AND NOT EXISTS (SELECT 1 FROM ATTENDANCE_PUNCH A WHERE A.EMP_ID = E.EMP_ID"
                        + " AND A.PUNCH_DATE = DATEADD(DAY, R.X - 1, DATE_TRUNC('MONTH', CURRENT_DATE)))) AS WOFF,"
                        + " (SELECT COUNT(*) FROM HOLIDAY H WHERE H.COMPANY_ID = E.COMPANY_ID"
                        + " AND H.HOLIDAY_DATE BETWEEN DATE_TRUNC('MONTH', CURRENT_DATE) AND CURRENT_DATE"
                        + " AND NOT EXISTS (SELECT 1 FROM ATTENDANCE_PUNCH A WHERE A.EMP_ID = E.EMP_ID"
                        + " AND A.PUNCH_DATE = H.HOLIDAY_DATE)) AS HOLIDAY,"
                        + " (SELECT COUNT(*) FROM EMPLOYEE J WHERE J.MANAGER_ID = E.EMP_ID) AS TEAM,"
                        + " (SELECT COUNT(*) FROM EMPLOYEE B WHERE B.COMPANY_ID = E.COMPANY_ID AND MONTH(B.DOB) = MONTH(CURRENT_DATE)"
                        + " AND DAY_OF_MONTH(B.DOB) = DAY_OF_MONTH(CURRENT_DATE)) AS DOB,"
                        + " CASE WHEN C.DASH_NOTICE THEN '1' ELSE '0' END AS NOTICE,"
                        + " CASE WHEN C.DASH_DISCUSS THEN '1' ELSE '0' END AS DISCUSS,"
                        + " CASE WHEN C.DASH_POLL THEN '1' ELSE '0' END AS POLL,"
                        + " CASE WHEN C.DASH_GREETING THEN '1' ELSE '0' END AS GREETING"
                        + " FROM EMPLOYEE E JOIN COMPANY C ON C.COMPANY_ID = E.COMPANY_ID"
                        + " JOIN SHIFT S ON S.COMPANY_ID = E.COMPANY_ID AND S.SHIFT_NAME = E.SHIFT_NAME"
                        + " WHERE E.COMPANY_ID = ? AND E.EMP_ID = ?",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    // ---------------- Marking

    /** The employee's attendance mode: "TRUE" for QR only, "False" for GPS / selfie only, "NA" for either. */
    public String FunValidateMode(Params p) throws Exception {
        Map<String, String> row = one("SELECT ATTENDANCE_MODE FROM EMPLOYEE WHERE COMPANY_ID = ? AND EMP_ID = ?",
                p.get("strCompanyId"), p.get("strEmpId"));
        if (row == null || row.get("ATTENDANCE_MODE").isEmpty()) {
            return "NA";
        }
        return row.get("ATTENDANCE_MODE").equals("QR") ? "TRUE" : "False";
    }

    /**
     * What the employee marks next today: "Checked In,NA" before any punch (a check-in is due),
     * "Checked Out,&lt;in time&gt;" after the check-in (a check-out is due), and, with no comma,
     * "Attendance completed" once the day is closed.
     */
    public String FunValidateUserAttendanceStatus(Params p) throws Exception {
        Map<String, String> row = one("SELECT COUNT(*) AS PUNCHES, FORMATDATETIME(MIN(PUNCH_TIME), 'hh:mm a', 'en') AS CIN"
                        + " FROM ATTENDANCE_PUNCH WHERE COMPANY_ID = ? AND EMP_ID = ? AND PUNCH_DATE = CURRENT_DATE",
                p.get("strCompanyId"), p.get("strEmpId"));
        int intPunches = Integer.parseInt(row.get("PUNCHES"));
        if (intPunches == 0) {
            return "Checked In,NA";
        }
        return intPunches == 1 ? "Checked Out," + row.get("CIN") : "Attendance completed";
    }

    /** A new QR code for the employee's screen (GenerateQR asks every minute); "[]" for an unknown employee. */
    public String FunGetMyQRCode(Params p) throws Exception {
        String strCode = "HRMS-" + UUID.randomUUID();
        int intRows = update("INSERT INTO QR_CODE (QR_CODE, COMPANY_ID, EMP_ID, ISSUED_AT)"
                        + " SELECT ?, COMPANY_ID, EMP_ID, LOCALTIMESTAMP FROM EMPLOYEE WHERE COMPANY_ID = ? AND EMP_ID = ?",
                strCode, p.get("strCompanyId"), p.get("strEmpId"));
        return intRows == 1 ? strCode : "[]";
    }

    /**
     * Marks by the scanned QR code, which must be one the service issued to the company in the last two
     * minutes; "0.0" / "0.0" (QR without GPS) stores no position. "True", or "False" for a stale or
     * unknown code or a closed day.
     */
    public String FunMarkAttendanceQR(Params p) throws Exception {
        int intRows = update("INSERT INTO ATTENDANCE_PUNCH (COMPANY_ID, EMP_ID, PUNCH_DATE, PUNCH_TIME, MODE, LATITUDE, LONGITUDE)"
                        + " SELECT E.COMPANY_ID, E.EMP_ID, CURRENT_DATE, LOCALTIME(0), 'QR', ?, ? FROM EMPLOYEE E"
                        + " WHERE E.COMPANY_ID = ? AND E.EMP_ID = ? AND " + SQL_TODAY_PUNCHES + " < 2"
                        + " AND EXISTS (SELECT 1 FROM QR_CODE Q WHERE Q.QR_CODE = ? AND Q.COMPANY_ID = E.COMPANY_ID"
                        + " AND Q.ISSUED_AT >= DATEADD(MINUTE, -2, LOCALTIMESTAMP))",
                FunPosition(p.get("strLatitude"), p), FunPosition(p.get("strLongitude"), p),
                p.get("strCompanyId"), p.get("strEmpId"), p.get("strQRCode"));
        return intRows == 1 ? "True" : "False";
    }

    /** Marks the check-in or check-out with the selfie at the position and address; "True", or "False" for a closed day. */
    public String FunMarkAttendance_Selfie(Params p) throws Exception {
        return FunMark(p, "SELFIE", p.get("strPhoto"));
    }

    /** Marks the check-in or check-out at the position and address; "True", or "False" for a closed day. */
    public String FunMarkAttendanceGPS(Params p) throws Exception {
        return FunMark(p, "GPS", null);
    }

    /**
     * A check-in kept on the device while offline (date "dd/MM/yyyy", time "hh:mm a"), stored as a punch
     * of that day; "True", or "False" when the date or time does not read.
     */
    public String FunMarkAttendanceOffline(Params p) throws Exception {
        LocalDate date;
        LocalTime time;
        try {
            date = LocalDate.parse(p.get("strDate"), DATE_IN);
            time = LocalTime.parse(p.get("strTime"), TIME_IN);
        } catch (Exception e) {
            return "False";
        }
        int intRows = update("INSERT INTO ATTENDANCE_PUNCH (COMPANY_ID, EMP_ID, PUNCH_DATE, PUNCH_TIME, MODE, LATITUDE, LONGITUDE, ADDRESS)"
                        + " SELECT COMPANY_ID, EMP_ID, ?, ?, 'OFFLINE', ?, ?, ? FROM EMPLOYEE WHERE COMPANY_ID = ? AND EMP_ID = ?",
                date, time, FunPosition(p.get("strLatitude"), p), FunPosition(p.get("strLongitude"), p),
                p.get("strAddress"), p.get("strCompanyId"), p.get("strEmpId"));
        return intRows == 1 ? "True" : "False";
    }

    /**
     * The manager's juniors for manual marking, as [{EMPID, EMPNAME, STATUS, CIN, SHIFT, PHOTOURL}]: STATUS
     * "CIN" before today's check-in, "COUT" after it (CIN its time), "DONE" once the day is closed.
     */
    public String FunGetAttendance(Params p) throws Exception {
        return json(rows("SELECT E.EMP_ID AS EMPID, E.EMP_NAME AS EMPNAME,"
                        + " CASE " + SQL_TODAY_PUNCHES + " WHEN 0 THEN 'CIN' WHEN 1 THEN 'COUT' ELSE 'DONE' END AS STATUS,"
                        + " FORMATDATETIME((SELECT MIN(A.PUNCH_TIME) FROM ATTENDANCE_PUNCH A WHERE A.EMP_ID = E.EMP_ID"
                        + " AND A.PUNCH_DATE = CURRENT_DATE), 'hh:mm a', 'en') AS CIN,"
                        + " S.SHIFT_NAME || ' ( ' || FORMATDATETIME(S.IN_TIME, 'hh:mm a', 'en') || ' - '"
                        + " || FORMATDATETIME(S.OUT_TIME, 'hh:mm a', 'en') || ' )' AS SHIFT, E.EMP_IMAGE AS PHOTOURL"
                        + " FROM EMPLOYEE E LEFT JOIN SHIFT S ON S.COMPANY_ID = E.COMPANY_ID AND S.SHIFT_NAME = E.SHIFT_NAME"
                        + " WHERE E.COMPANY_ID = ? AND E.MANAGER_ID = ? ORDER BY E.EMP_NAME",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The manager marks a junior's check-in or check-out today at the picked time ("hh:mm AM"); "True" or "False". */
    public String FunMarkAttendanceManual(Params p) throws Exception {
        LocalTime time;
        try {
            time = LocalTime.parse(p.get("strTime"), TIME_IN);
        } catch (Exception e) {
            return "False";
        }
        int intRows = update("INSERT INTO ATTENDANCE_PUNCH (COMPANY_ID, EMP_ID, PUNCH_DATE, PUNCH_TIME, MODE, MARKED_BY)"
                        + " SELECT E.COMPANY_ID, E.EMP_ID, CURRENT_DATE, ?, 'MANUAL', E.MANAGER_ID FROM EMPLOYEE E"
                        + " WHERE E.COMPANY_ID = ? AND E.EMP_ID = ? AND E.MANAGER_ID = ? AND " + SQL_TODAY_PUNCHES + " < 2",
                time, p.get("strCompanyId"), p.get("strSelectedEmpId"), p.get("strEmpId"));
        return intRows == 1 ? "True" : "False";
    }

    // ---------------- Requests

    /**
     * The employee's absent days of this and last month, up to yesterday, latest first, that a request
     * may be filed for (no punch, no week-off, no holiday, no pending or approved request), as
     * [{DAYS: "dd/MM/yyyy"}].
     */
    public String FunGetAbsentDays(Params p) throws Exception {
        return json(rows("SELECT FORMATDATETIME(R.D, 'dd/MM/yyyy') AS DAYS FROM (SELECT DATEADD(DAY, -X, CURRENT_DATE) AS D"
                        + " FROM SYSTEM_RANGE(1, DATEDIFF(DAY, DATEADD(MONTH, -1, DATE_TRUNC('MONTH', CURRENT_DATE)), CURRENT_DATE))) R"
                        + " JOIN EMPLOYEE E ON E.COMPANY_ID = ? AND E.EMP_ID = ?"
                        + " JOIN SHIFT S ON S.COMPANY_ID = E.COMPANY_ID AND S.SHIFT_NAME = E.SHIFT_NAME"
                        + " WHERE ISO_DAY_OF_WEEK(R.D) <> S.WEEK_OFF"
                        + " AND NOT EXISTS (SELECT 1 FROM ATTENDANCE_PUNCH A WHERE A.EMP_ID = E.EMP_ID AND A.PUNCH_DATE = R.D)"
                        + " AND NOT EXISTS (SELECT 1 FROM HOLIDAY H WHERE H.COMPANY_ID = E.COMPANY_ID AND H.HOLIDAY_DATE = R.D)"
                        + " AND NOT EXISTS (SELECT 1 FROM ATTENDANCE_REQUEST Q WHERE Q.EMP_ID = E.EMP_ID AND Q.ATT_DATE = R.D"
                        + " AND Q.STATUS IN ('Pending', 'Approve')) ORDER BY R.D DESC",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /**
     * Files a request for an absent day ("dd/MM/yyyy") with in / out times, to the employee's manager:
     * "True"; "False" when the times do not read or the out time is not after the in time.
     */
    public String FunSetAttendanceRequest(Params p) throws Exception {
        LocalDate date;
        LocalTime timeIn;
        LocalTime timeOut;
        try {
            date = LocalDate.parse(p.get("strDate"), DATE_IN);
            timeIn = LocalTime.parse(p.get("strInTime"), TIME_IN);
            timeOut = LocalTime.parse(p.get("strOutTime"), TIME_IN);
        } catch (Exception e) {
            return "False";
        }
        if (!timeOut.isAfter(timeIn)) {
            return "False";
        }
        int intRows = update("INSERT INTO ATTENDANCE_REQUEST (COMPANY_ID, EMP_ID, APPROVER_ID, ATT_DATE, IN_TIME, OUT_TIME, REMARK)"
                        + " SELECT COMPANY_ID, EMP_ID, MANAGER_ID, ?, ?, ?, ? FROM EMPLOYEE WHERE COMPANY_ID = ? AND EMP_ID = ?",
                date, timeIn, timeOut, p.get("strRemark"), p.get("strCompanyId"), p.get("strEmpId"));
        return intRows == 1 ? "True" : "NA";
    }

    /** The employee's requests, latest first, as [{TRANSID, EMPNAME, STATUS, IMAGEPATH, ATTDATE, INTINE, OUTTIME, REMARK}]. */
    public String FunGetAttendanceRequestList(Params p) throws Exception {
        return json(rows(SQL_REQUESTS + " WHERE R.COMPANY_ID = ? AND R.EMP_ID = ? ORDER BY R.REQUEST_ID DESC",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The employee cancels a pending request of theirs; "True", or "False" when it is not pending. */
    public String FunCancelAttendanceRequest(Params p) throws Exception {
        int intRows = update("UPDATE ATTENDANCE_REQUEST SET STATUS = 'Cancel' WHERE COMPANY_ID = ? AND EMP_ID = ?"
                        + " AND REQUEST_ID = ? AND STATUS = 'Pending'",
                p.get("strCompanyId"), p.get("strEmpId"), p.get("strRequestId"));
        return intRows == 1 ? "True" : "False";
    }

    /** The requests pending with the approver, oldest first, in the keys of FunGetAttendanceRequestList. */
    public String FunGetAttendanceRequestApproval(Params p) throws Exception {
        return json(rows(SQL_REQUESTS + " WHERE R.COMPANY_ID = ? AND R.APPROVER_ID = ? AND R.STATUS = 'Pending'"
                        + " ORDER BY R.REQUEST_ID",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /**
     * The approver approves ("True") or denies ("False") a pending request; an approved one marks the day
     * with its in and out times. "True", or "NA" when no such request is pending with the approver.
     */
    public String FunSetAttendanceRequestApproval(Params p) throws Exception {
        boolean isApprove = p.get("strApprove").equalsIgnoreCase("True");
        int intRows = update("UPDATE ATTENDANCE_REQUEST SET STATUS = ? WHERE COMPANY_ID = ? AND APPROVER_ID = ?"
                        + " AND REQUEST_ID = ? AND STATUS = 'Pending'",
                isApprove ? "Approve" : "Deny", p.get("strCompanyId"), p.get("strEmpId"), p.get("strRequestId"));
        if (intRows == 0) {
            return "NA";
        }
        if (isApprove) {
            update("INSERT INTO ATTENDANCE_PUNCH (COMPANY_ID, EMP_ID, PUNCH_DATE, PUNCH_TIME, MODE, MARKED_BY)"
                            + " SELECT COMPANY_ID, EMP_ID, ATT_DATE, IN_TIME, 'REQUEST', APPROVER_ID FROM ATTENDANCE_REQUEST WHERE REQUEST_ID = ?"
                            + " UNION ALL SELECT COMPANY_ID, EMP_ID, ATT_DATE, OUT_TIME, 'REQUEST', APPROVER_ID FROM ATTENDANCE_REQUEST"
                            + " WHERE REQUEST_ID = ?",
                    p.get("strRequestId"), p.get("strRequestId"));
        }
        return "True";
    }

    private static final String SQL_REQUESTS = "SELECT R.REQUEST_ID AS TRANSID, E.EMP_NAME AS EMPNAME, R.STATUS,"
            + " E.EMP_IMAGE AS IMAGEPATH, FORMATDATETIME(R.ATT_DATE, 'dd/MM/yyyy') AS ATTDATE,"
            + " FORMATDATETIME(R.IN_TIME, 'hh:mm a', 'en') AS INTINE, FORMATDATETIME(R.OUT_TIME, 'hh:mm a', 'en') AS OUTTIME,"
            + " R.REMARK FROM ATTENDANCE_REQUEST R JOIN EMPLOYEE E ON E.EMP_ID = R.EMP_ID";

    // ---------------- Monthly views

    /**
     * The employee's month (up to today) as "#"-separated days of ten ","-separated fields: date
     * ("dd MMM yyyy"), day, in time and out time (prefixed "G" on time, "R" late in / early out; "NA" none),
     * status ("GPresent", "GWeek Off", "GHoliday", "RAbsent", "NA" for today before a punch), the day's
     * punch count, in and out position ("lat|long", "NA" without GPS), hours ("NA" without a check-out) and
     * whether tasks were logged ("True" / "False"). "[]" for a month not begun or an unknown employee.
     */
    public String FunGetAttendanceDetails(Params p) throws Exception {
        String strCompanyId = p.get("strCompanyId");
        String strEmpId = p.get("strEmpId");
        LocalDate today = LocalDate.now();
        LocalDate first = LocalDate.of(Integer.parseInt(p.get("strYear")), Integer.parseInt(p.get("strMonth")), 1);
        LocalDate last = first.plusMonths(1).minusDays(1).isAfter(today) ? today : first.plusMonths(1).minusDays(1);
        Map<String, String> shift = one("SELECT S.IN_TIME, S.OUT_TIME, S.WEEK_OFF FROM EMPLOYEE E JOIN SHIFT S"
                + " ON S.COMPANY_ID = E.COMPANY_ID AND S.SHIFT_NAME = E.SHIFT_NAME WHERE E.COMPANY_ID = ? AND E.EMP_ID = ?",
                strCompanyId, strEmpId);
        if (shift == null || first.isAfter(today)) {
            return "[]";
        }
        // The month's punches, holidays and task days, each tagged with its kind.
        List<Map<String, String>> lstRows = rows("SELECT 'P' AS KIND, PUNCH_DATE AS D, PUNCH_TIME AS T, LATITUDE, LONGITUDE, PUNCH_ID AS ID"
                        + " FROM ATTENDANCE_PUNCH WHERE COMPANY_ID = ? AND EMP_ID = ? AND PUNCH_DATE BETWEEN ? AND ?"
                        + " UNION ALL SELECT 'H', HOLIDAY_DATE, NULL, NULL, NULL, 0 FROM HOLIDAY"
                        + " WHERE COMPANY_ID = ? AND HOLIDAY_DATE BETWEEN ? AND ?"
                        + " UNION ALL SELECT DISTINCT 'T', TASK_DATE, NULL, NULL, NULL, 0 FROM TASK_ENTRY"
                        + " WHERE COMPANY_ID = ? AND EMP_ID = ? AND TASK_DATE BETWEEN ? AND ? ORDER BY 2, 3, 6",
                strCompanyId, strEmpId, first, last, strCompanyId, first, last, strCompanyId, strEmpId, first, last);
        LocalTime shiftIn = LocalTime.parse(shift.get("IN_TIME"));
        LocalTime shiftOut = LocalTime.parse(shift.get("OUT_TIME"));
        int intWeekOff = Integer.parseInt(shift.get("WEEK_OFF"));
        StringBuilder sb = new StringBuilder();
        for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
            List<Map<String, String>> lstPunches = new ArrayList<>();
            Set<String> setKinds = new HashSet<>();
            for (Map<String, String> row : lstRows) {
                if (LocalDate.parse(row.get("D")).equals(day)) {
                    setKinds.add(row.get("KIND"));
                    if (row.get("KIND").equals("P")) {
                        lstPunches.add(row);
                    }
                }
            }
            String strIn = "NA", strOut = "NA", strInPlace = "NA", strOutPlace = "NA", strHours = "NA", strStatus;
            if (lstPunches.isEmpty()) {
                if (setKinds.contains("H")) {
                    strStatus = "GHoliday";
                } else if (day.getDayOfWeek().getValue() == intWeekOff) {
                    strStatus = "GWeek Off";
                } else {
                    strStatus = day.equals(today) ? "NA" : "RAbsent";
                }
            } else {
                strStatus = "GPresent";
                Map<String, String> punchIn = lstPunches.get(0);
                LocalTime timeIn = LocalTime.parse(punchIn.get("T"));
                strIn = (timeIn.isAfter(shiftIn) ? "R" : "G") + timeIn.format(TIME_OUT);
                strInPlace = FunPlace(punchIn);
                if (lstPunches.size() > 1) {
                    Map<String, String> punchOut = lstPunches.get(lstPunches.size() - 1);
                    LocalTime timeOut = LocalTime.parse(punchOut.get("T"));
                    strOut = (timeOut.isBefore(shiftOut) ? "R" : "G") + timeOut.format(TIME_OUT);
                    strOutPlace = FunPlace(punchOut);
                    strHours = String.format(Locale.US, "%.2f", Duration.between(timeIn, timeOut).toMinutes() / 60.0);
                }
            }
            if (sb.length() > 0) {
                sb.append('#');
            }
            sb.append(day.format(DATE_DAY)).append(',').append(day.format(DAY_NAME)).append(',').append(strIn).append(',')
                    .append(strOut).append(',').append(strStatus).append(',').append(lstPunches.size()).append(',')
                    .append(strInPlace).append(',').append(strOutPlace).append(',').append(strHours).append(',')
                    .append(setKinds.contains("T") ? "True" : "False");
        }
        return sb.toString();
    }

    /**
     * A day's punches (day, unpadded month, year) in check-in / check-out pairs, as [{CIN, COUT, TOTAL}]:
     * TOTAL "h:m" between them; a last punch without a pair has COUT "NA" and TOTAL "0:0".
     */
    public String FunGetAttendanceBreakup(Params p) throws Exception {
        LocalDate day = LocalDate.of(Integer.parseInt(p.get("strYear")), Integer.parseInt(p.get("strMonth")),
                Integer.parseInt(p.get("strDay")));
        List<Map<String, String>> lstPunches = rows("SELECT PUNCH_TIME FROM ATTENDANCE_PUNCH WHERE COMPANY_ID = ? AND EMP_ID = ?"
                        + " AND PUNCH_DATE = ? ORDER BY PUNCH_TIME, PUNCH_ID",
                p.get("strCompanyId"), p.get("strEmpId"), day);
        List<Map<String, String>> lstPairs = new ArrayList<>();
        for (int i = 0; i < lstPunches.size(); i += 2) {
            LocalTime timeIn = LocalTime.parse(lstPunches.get(i).get("PUNCH_TIME"));
            Map<String, String> mapPair = new LinkedHashMap<>();
            mapPair.put("CIN", timeIn.format(TIME_OUT));
            if (i + 1 < lstPunches.size()) {
                LocalTime timeOut = LocalTime.parse(lstPunches.get(i + 1).get("PUNCH_TIME"));
                long lMinutes = Duration.between(timeIn, timeOut).toMinutes();
                mapPair.put("COUT", timeOut.format(TIME_OUT));
                mapPair.put("TOTAL", lMinutes / 60 + ":" + lMinutes % 60);
            } else {
                mapPair.put("COUT", "NA");
                mapPair.put("TOTAL", "0:0");
            }
            lstPairs.add(mapPair);
        }
        return json(lstPairs);
    }

    /** The employee's juniors as [{EMPID, EMPCODE, EMPNAME, DESIGNATION, IMAGEPATH}]. */
    public String FunGetJuniorEmployee(Params p) throws Exception {
        return json(rows("SELECT EMP_ID AS EMPID, EMP_ID AS EMPCODE, EMP_NAME AS EMPNAME, DESIGNATION, EMP_IMAGE AS IMAGEPATH"
                        + " FROM EMPLOYEE WHERE COMPANY_ID = ? AND MANAGER_ID = ? ORDER BY EMP_NAME",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The tasks an employee logged on a day (day, month, year) as [{TASKDESC, PROJECTDESC, TIME: "2 Hr 30 Min"}]. */
    public String FunGetTaskDetails(Params p) throws Exception {
        LocalDate day = LocalDate.of(Integer.parseInt(p.get("strYear")), Integer.parseInt(p.get("strMonth")),
                Integer.parseInt(p.get("strDay")));
        return json(rows("SELECT T.DESCRIPTION AS TASKDESC, P.PROJECT_DESC AS PROJECTDESC,"
                        + " T.HOURS || ' Hr ' || T.MINUTES || ' Min' AS \"TIME\" FROM TASK_ENTRY T"
                        + " JOIN PROJECT P ON P.PROJECT_ID = T.PROJECT_ID WHERE T.COMPANY_ID = ? AND T.EMP_ID = ? AND T.TASK_DATE = ?"
                        + " ORDER BY T.TRANS_ID",
                p.get("strCompanyId"), p.get("strEmpId"), day));
    }

    // ---------------- Positions

    /** Keeps the position the employee's device reports as the employee's last one; "True". */
    public String FunSetUserPosition(Params p) throws Exception {
        int intRows = update("MERGE INTO USER_POSITION (EMP_ID, COMPANY_ID, LATITUDE, LONGITUDE, REPORTED_AT) KEY (EMP_ID)"
                        + " SELECT EMP_ID, COMPANY_ID, ?, ?, LOCALTIMESTAMP(0) FROM EMPLOYEE WHERE COMPANY_ID = ? AND EMP_ID = ?",
                p.get("strLatitude"), p.get("strLongitude"), p.get("strCompanyId"), p.get("strEmpId"));
        return intRows == 1 ? "True" : "False";
    }

    /**
     * The employee's juniors with their last position, as "#"-separated "id,name,lat,long,time": time
     * "HH:mm:ss" when reported today, "dd/MM/yyyy HH:mm" before, "NA" (and no position) never; "NA" when
     * the employee has no juniors.
     */
    public String FunGetUserPositionNext(Params p) throws Exception {
        Map<String, String> row = one("SELECT LISTAGG(E.EMP_ID || ',' || E.EMP_NAME || ',' || COALESCE(U.LATITUDE, '') || ','"
                        + " || COALESCE(U.LONGITUDE, '') || ',' || CASE WHEN U.REPORTED_AT IS NULL THEN 'NA'"
                        + " WHEN CAST(U.REPORTED_AT AS DATE) = CURRENT_DATE THEN FORMATDATETIME(U.REPORTED_AT, 'HH:mm:ss')"
                        + " ELSE FORMATDATETIME(U.REPORTED_AT, 'dd/MM/yyyy HH:mm') END, '#') WITHIN GROUP (ORDER BY E.EMP_NAME) AS ROWS_"
                        + " FROM EMPLOYEE E LEFT JOIN USER_POSITION U ON U.EMP_ID = E.EMP_ID WHERE E.COMPANY_ID = ? AND E.MANAGER_ID = ?",
                p.get("strCompanyId"), p.get("strEmpId"));
        return row.get("ROWS_").isEmpty() ? "NA" : row.get("ROWS_");
    }

    /** The people the employee sends the attendance link to, with the company's message, as [{EMPNAME, MOBILE, IMAGEPATH, MESSAGE}]. */
    public String FunGetGPSLinkMessage(Params p) throws Exception {
        return json(rows("SELECT M.MEMBER_NAME AS EMPNAME, M.MOBILE, M.IMAGEPATH, 'Dear ' || M.MEMBER_NAME || ','"
                        + " || CHAR(10) || G.MESSAGE AS MESSAGE FROM GPS_LINK_MEMBER M JOIN GPS_LINK_MESSAGE G ON G.COMPANY_ID = M.COMPANY_ID"
                        + " WHERE M.COMPANY_ID = ? AND M.MANAGER_ID = ? ORDER BY M.MEMBER_NAME",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    // ---------------- Helpers

    /** Adds a punch now (MODE, position, address, photo) unless the day is closed; "True" or "False". */
    private String FunMark(Params p, String strMode, String strPhoto) throws Exception {
        int intRows = update("INSERT INTO ATTENDANCE_PUNCH (COMPANY_ID, EMP_ID, PUNCH_DATE, PUNCH_TIME, MODE, LATITUDE, LONGITUDE, ADDRESS, PHOTO)"
                        + " SELECT E.COMPANY_ID, E.EMP_ID, CURRENT_DATE, LOCALTIME(0), ?, ?, ?, ?, ? FROM EMPLOYEE E"
                        + " WHERE E.COMPANY_ID = ? AND E.EMP_ID = ? AND " + SQL_TODAY_PUNCHES + " < 2",
                strMode, FunPosition(p.get("strLatitude"), p), FunPosition(p.get("strLongitude"), p), p.get("strAddress"),
                strPhoto, p.get("strCompanyId"), p.get("strEmpId"));
        return intRows == 1 ? "True" : "False";
    }

    /** A latitude or longitude as stored: NULL when the mark has no position ("" or 0.0 / 0.0). */
    private static String FunPosition(String strValue, Params p) {
        boolean isNone = p.get("strLatitude").isEmpty() || (p.get("strLatitude").equals("0.0") && p.get("strLongitude").equals("0.0"));
        return isNone ? null : strValue;
    }

    /** A punch's position as "lat|long", or "NA" without one. */
    private static String FunPlace(Map<String, String> punch) {
        return punch.get("LATITUDE").isEmpty() ? "NA" : punch.get("LATITUDE") + "|" + punch.get("LONGITUDE");
    }
}
