/*
 * Stand-in for the company's web service, for tests and tries: the dashboard: counts, notices, discussions, polls, notifications, show/hide flags, offline uploads.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Dashboard extends Area {

    /** The employee's picture: the photo he uploaded (as a data URI), else the image path on record. */
    private static final String IMAGEPATH = "COALESCE('data:image/jpeg;base64,' || E.PHOTO, E.EMP_IMAGE)";

    /**
     * The DashCount keys; each one's pending items are the rows of the view DASH_<KEY>
     * (APPROVER_ID, COMPANY_ID) that the area owning those requests creates.
     */
    static final String[] DASH_KEYS = {"LATE", "LOAN", "LEAVE", "COFF", "OVERTIME", "OD", "EXPDAILY", "EXPTOUR",
            "EXPFIXED", "EXPKM", "EXPADV", "EXPDATT"};

    /** The requests waiting for the employee's approval, counted by kind: [{"LEAVE":"2",...}]. */
    public String FunGetDashboardCount(Params p) throws Exception {
        StringBuilder sbSql = new StringBuilder("SELECT ");
        List<Object> lstArgs = new ArrayList<>();
        for (String strKey : DASH_KEYS) {
            if (lstArgs.size() > 0) {
                sbSql.append(", ");
            }
            sbSql.append("(SELECT COUNT(*) FROM DASH_").append(strKey)
                    .append(" WHERE APPROVER_ID = ? AND COMPANY_ID = ?) AS ").append(strKey);
            lstArgs.add(p.get("strEmpId"));
            lstArgs.add(p.get("strCompanyId"));
        }
        return json(rows(sbSql.toString(), lstArgs.toArray()));
    }

    /** The company's notices in force today, newest first, as [{"EMPNAME","IMAGEPATH","FROMDT","TODT","NOTICE"}]. */
    public String FunGetNotice(Params p) throws Exception {
        return json(rows("SELECT E.EMP_NAME AS EMPNAME, " + IMAGEPATH + " AS IMAGEPATH,"
                        + " FORMATDATETIME(N.FROM_DATE, 'dd/MM/yyyy') AS FROMDT, FORMATDATETIME(N.TO_DATE, 'dd/MM/yyyy') AS TODT,"
                        + " N.NOTICE FROM NOTICE N JOIN EMPLOYEE E ON E.EMP_ID = N.EMP_ID"
                        + " WHERE N.COMPANY_ID = ? AND CURRENT_DATE BETWEEN N.FROM_DATE AND N.TO_DATE"
                        + " ORDER BY N.FROM_DATE DESC, N.NOTICE_ID DESC",
                p.get("strCompanyId")));
    }

    /**
     * The employee's notifications, newest first, as [{"NID","TRANSDATE","MESSAGE","STATUS"}]: only the unread
     * ones when strFilter is "true" (the dashboard), all of them otherwise.
     */
    public String FunGetNotification(Params p) throws Exception {
        return json(rows("SELECT NID, FORMATDATETIME(TRANS_DATE, 'dd/MM/yyyy hh:mm a', 'en') AS TRANSDATE, MESSAGE, STATUS"
                        + " FROM NOTIFICATION WHERE COMPANY_ID = ? AND EMP_ID = ? AND (? <> 'true' OR STATUS = 'UNREAD')"
                        + " ORDER BY TRANS_DATE DESC, NID DESC",
                p.get("strCompanyId"), p.get("strEmpId"), p.get("strFilter")));
    }

    /**
     * The employee's attendance options ("true"/"false") and the company's ad he has not answered yet:
     * [{"QR","GPS","QR_TAB","QR_GPS","GPS_SELFIE","MANUAL","ADS","ADSMODE"}], ADS and ADSMODE "NA" when none.
     */
    public String FunShowHide(Params p) throws Exception {
        return json(rows("SELECT CASE WHEN R.QR THEN 'true' ELSE 'false' END AS QR,"
                        + " CASE WHEN R.GPS THEN 'true' ELSE 'false' END AS GPS,"
                        + " CASE WHEN R.QR_TAB THEN 'true' ELSE 'false' END AS QR_TAB,"
                        + " CASE WHEN R.QR_GPS THEN 'true' ELSE 'false' END AS QR_GPS,"
                        + " CASE WHEN R.GPS_SELFIE THEN 'true' ELSE 'false' END AS GPS_SELFIE,"
                        + " CASE WHEN R.MANUAL THEN 'true' ELSE 'false' END AS MANUAL,"
                        + " COALESCE(A.IMAGE_URL, 'NA') AS ADS, COALESCE(A.ADS_MODE, 'NA') AS ADSMODE"
                        + " FROM EMPLOYEE E LEFT JOIN ATTENDANCE_RIGHT R ON R.EMP_ID = E.EMP_ID"
                        + " LEFT JOIN PROMO_AD A ON A.COMPANY_ID = E.COMPANY_ID AND A.ACTIVE AND NOT EXISTS"
                        + " (SELECT 1 FROM PROMO_AD_RESPONSE S WHERE S.AD_ID = A.AD_ID AND S.EMP_ID = E.EMP_ID)"
                        + " WHERE E.COMPANY_ID = ? AND E.EMP_ID = ? ORDER BY A.AD_ID DESC LIMIT 1",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** Records that the employee is interested in the company's current ad; "true" once stored, else "false". */
    public String FunAckPromoAd(Params p) throws Exception {
        int intRows = update("INSERT INTO PROMO_AD_RESPONSE (AD_ID, EMP_ID) SELECT A.AD_ID, E.EMP_ID FROM PROMO_AD A"
                        + " JOIN EMPLOYEE E ON E.COMPANY_ID = A.COMPANY_ID WHERE E.COMPANY_ID = ? AND E.EMP_ID = ? AND A.ACTIVE"
                        + " AND NOT EXISTS (SELECT 1 FROM PROMO_AD_RESPONSE S WHERE S.AD_ID = A.AD_ID AND S.EMP_ID = E.EMP_ID)",
                p.get("strCompanyId"), p.get("strEmpId"));
        return intRows > 0 ? "true" : "false";
    }

    /** Keeps the push token of the employee's device; "true" once stored. */
    public String FunGetAndroidKey(Params p) throws Exception {
        int intRows = update("UPDATE EMPLOYEE SET ANDROID_KEY = ? WHERE COMPANY_ID = ? AND EMP_ID = ?",
                p.get("strToken"), p.get("strCompanyId"), p.get("strEmpId"));
        return intRows == 1 ? "true" : "false";
    }

    /**
     * The company's holidays from today to a week ahead, as [{"TRANSID","HOLIDAY","HOLIDAYFILE","HOLIDAY_MODE",
     * "HOLIDAYFILE_URL"}]; the stand-in keeps no greeting pictures, so the file and its URL are empty.
     */
    public String FunGetHolidayAlert(Params p) throws Exception {
        return json(rows("SELECT H.HOLIDAY_ID AS TRANSID, H.HOLIDAY_NAME AS HOLIDAY, '' AS HOLIDAYFILE, H.HOLIDAY_MODE,"
                        + " '' AS HOLIDAYFILE_URL FROM HOLIDAY H JOIN EMPLOYEE E ON E.COMPANY_ID = H.COMPANY_ID"
                        + " WHERE E.COMPANY_ID = ? AND E.EMP_ID = ?"
                        + " AND H.HOLIDAY_DATE BETWEEN CURRENT_DATE AND DATEADD(DAY, 7, CURRENT_DATE) ORDER BY H.HOLIDAY_DATE",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The last OTP sent for the employee that is not used yet, or "[]" when there is none. */
    public String FunGetOTP(Params p) throws Exception {
        Map<String, String> row = one("SELECT OTP FROM EMPLOYEE WHERE COMPANY_ID = ? AND EMP_ID = ?",
                p.get("strCompanyId"), p.get("strEmpId"));
        return row == null || row.get("OTP").isEmpty() ? "[]" : row.get("OTP");
    }

    /** Keeps the employee's new profile photo (Base64 JPEG); "true" once stored, "[]" for an unknown employee. */
    public String FunSetMyProfilePhoto(Params p) throws Exception {
        int intRows = update("UPDATE EMPLOYEE SET PHOTO = ? WHERE COMPANY_ID = ? AND EMP_ID = ?",
                p.get("strPhoto"), p.get("strCompanyId"), p.get("strEmpId"));
        return intRows == 1 ? "true" : "[]";
    }

    /**
     * The company's open discussions, newest first, as [{"DISTRANSID","EMPNAME","HEADER","DESCRIPTION","DATE",
     * "IMAGEPATH","ADMIN"}]; ADMIN is "true" for the discussions the employee opened (who may close them).
     */
    public String FunGetDiscussion(Params p) throws Exception {
        return json(rows("SELECT D.DISTRANS_ID AS DISTRANSID, E.EMP_NAME AS EMPNAME, D.HEADER, D.DESCRIPTION,"
                        + " FORMATDATETIME(D.LOG_DATE, 'dd/MM/yyyy') AS \"DATE\", " + IMAGEPATH + " AS IMAGEPATH,"
                        + " CASE WHEN D.EMP_ID = ? THEN 'true' ELSE 'false' END AS ADMIN"
                        + " FROM DISCUSSION D JOIN EMPLOYEE E ON E.EMP_ID = D.EMP_ID"
                        + " WHERE D.COMPANY_ID = ? AND NOT D.CLOSED ORDER BY D.LOG_DATE DESC, D.DISTRANS_ID DESC",
                p.get("strEmpId"), p.get("strCompanyId")));
    }

    /** Opens a discussion by the employee; "true" once stored. */
    public String FunSetDiscussion(Params p) throws Exception {
        int intRows = update("INSERT INTO DISCUSSION (COMPANY_ID, EMP_ID, HEADER, DESCRIPTION)"
                        + " SELECT COMPANY_ID, EMP_ID, ?, ? FROM EMPLOYEE WHERE COMPANY_ID = ? AND EMP_ID = ?",
                p.get("strTopic"), p.get("strDescription"), p.get("strCompanyId"), p.get("strEmpId"));
        return intRows == 1 ? "true" : "false";
    }

    /** The comments on a discussion, oldest first, as [{"EMPNAME","REMARK","DATE","IMAGEPATH"}]. */
    public String FunGetDiscussion_Comments(Params p) throws Exception {
        return json(rows("SELECT E.EMP_NAME AS EMPNAME, C.REMARK, FORMATDATETIME(C.LOG_DATE, 'dd/MM/yyyy') AS \"DATE\","
                        + " " + IMAGEPATH + " AS IMAGEPATH FROM DISCUSSION_COMMENT C JOIN DISCUSSION D ON D.DISTRANS_ID = C.DISTRANS_ID"
                        + " JOIN EMPLOYEE E ON E.EMP_ID = C.EMP_ID WHERE D.COMPANY_ID = ? AND C.DISTRANS_ID = ?"
                        + " ORDER BY C.LOG_DATE, C.COMMENT_ID",
                p.get("strCompanyId"), p.get("strDiscussionId")));
    }

    /** Adds the employee's comment to an open discussion; "true" once stored. */
    public String FunSetDiscussion_Comments(Params p) throws Exception {
        int intRows = update("INSERT INTO DISCUSSION_COMMENT (DISTRANS_ID, EMP_ID, REMARK)"
                        + " SELECT DISTRANS_ID, ?, ? FROM DISCUSSION WHERE COMPANY_ID = ? AND DISTRANS_ID = ? AND NOT CLOSED",
                p.get("strEmpId"), p.get("strComment"), p.get("strCompanyId"), p.get("strDiscussionId"));
        return intRows == 1 ? "true" : "false";
    }

    /** Closes an open discussion, which then leaves the dashboard; "true" once closed. */
    public String FunStopDiscussion(Params p) throws Exception {
        int intRows = update("UPDATE DISCUSSION SET CLOSED = TRUE WHERE COMPANY_ID = ? AND DISTRANS_ID = ? AND NOT CLOSED",
                p.get("strCompanyId"), p.get("strDiscussionId"));
        return intRows == 1 ? "true" : "false";
    }

    /**
     * The company's polls still open that the employee has not answered, as [{"POLLID","EMPNAME","TOPIC",
     * "DESCRIPTION","TODATE","IMAGEPATH"}].
     */
    public String FunGetPolling(Params p) throws Exception {
        return json(rows("SELECT P.POLL_ID AS POLLID, E.EMP_NAME AS EMPNAME, P.TOPIC, P.DESCRIPTION,"
                        + " FORMATDATETIME(P.TO_DATE, 'dd/MM/yyyy') AS TODATE, " + IMAGEPATH + " AS IMAGEPATH"
                        + " FROM POLL P JOIN EMPLOYEE E ON E.EMP_ID = P.EMP_ID"
                        + " WHERE P.COMPANY_ID = ? AND P.TO_DATE >= CURRENT_DATE"
                        + " AND NOT EXISTS (SELECT 1 FROM POLL_VOTE V WHERE V.POLL_ID = P.POLL_ID AND V.EMP_ID = ?)"
                        + " ORDER BY P.TO_DATE, P.POLL_ID",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The answers a poll offers, as [{"REMARKID","REMARK"}]. */
    public String FunGetPollingRemark(Params p) throws Exception {
        return json(rows("SELECT O.REMARK_ID AS REMARKID, O.REMARK FROM POLL_OPTION O JOIN POLL P ON P.POLL_ID = O.POLL_ID"
                        + " WHERE P.COMPANY_ID = ? AND O.POLL_ID = ? ORDER BY O.REMARK_ID",
                p.get("strCompanyId"), p.get("strPollId")));
    }

    /** Stores the employee's one vote on an open poll; "true" once stored, "false" for a second vote. */
    public String FunSetPolling(Params p) throws Exception {
        int intRows = update("INSERT INTO POLL_VOTE (POLL_ID, EMP_ID, REMARK_ID)"
                        + " SELECT O.POLL_ID, ?, O.REMARK_ID FROM POLL_OPTION O JOIN POLL P ON P.POLL_ID = O.POLL_ID"
                        + " WHERE P.COMPANY_ID = ? AND O.POLL_ID = ? AND O.REMARK_ID = ? AND P.TO_DATE >= CURRENT_DATE"
                        + " AND NOT EXISTS (SELECT 1 FROM POLL_VOTE V WHERE V.POLL_ID = O.POLL_ID AND V.EMP_ID = ?)",
                p.get("strEmpId"), p.get("strCompanyId"), p.get("strPollId"), p.get("strRemarkId"), p.get("strEmpId"));
        return intRows == 1 ? "true" : "false";
    }
}
