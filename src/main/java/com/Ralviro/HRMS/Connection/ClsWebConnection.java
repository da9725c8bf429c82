/*
 * Sends named remote calls over HTTP and hands back the reply text as a string. Each public Fun
 * method only builds alternating field names and values and passes them to FunCallService, which
 * does the encoding, the POST, the status check and the reading. Two static base addresses are
 * shared by all instances: the three vendor calls use StrVendorURL and the rest use StrServiceURL.
 * StrServiceURL stays empty until FunSetVeriables runs, so company calls made before then fail and
 * return "". Instances hold no state of their own, so creating a new one per call, as LoanRequest
 * does, changes nothing; FunIsServerAvailable and FunIsNetAvailable only probe whether an address
 * answers at all, using shorter timeouts.
 */
package com.Ralviro.HRMS.Connection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Client of the vendor's and the company's web services. Each Fun method posts its arguments as a
 * form (field names are the parameter names) to the service base URL followed by the method name,
 * and returns the reply text trimmed, or "" when the call fails; the company address and id are
 * kept in static fields, set by FunSetVeriables.
 */
public class ClsWebConnection {

    // Vendor service, which answers the vendor code checks; a setting that points at this machine.
    public static String StrVendorURL = System.getProperty("hrms.vendor.url", "http://localhost:8080/vendor/");
    // Company service, whose address comes back from FunGetVendoreIP.
    public static String StrServiceURL = "";
    /**
     * Holds the company id last passed to FunSetVeriables, stored as given.
     */
    public static String StrLocalCompanyId = "";
    // Leave mode and id of the last leave notification (set by MyFirebaseMessagingService).
    public static String strLeaveMode1 = "", strLeaveID1 = "";

    /**
     * Connect timeout for FunCallService, in milliseconds (15 s).
     */
    private static final int INT_CONNECT_TIMEOUT = 15000;
    /**
     * Read timeout for FunCallService (30 s). It applies to each wait for data, so a reply that
     * keeps arriving can take longer than 30 s in total.
     */
    private static final int INT_READ_TIMEOUT = 30000;
    /**
     * Used for both the connect and the read in FunIsReachable, so a probe can wait about 10 s
     * before giving up.
     */
    private static final int INT_CHECK_TIMEOUT = 5000;

    public void FunSetVeriables(String strServiceURL, String strServerName, String strVendorCode, String strCompanyId) {
        StrServiceURL = strServiceURL.endsWith("/") ? strServiceURL : strServiceURL + "/";
        StrLocalCompanyId = strCompanyId;
    }

    // True when the vendor service gives any HTTP answer.
    public static boolean FunIsServerAvailable() {
        return FunIsReachable(StrVendorURL);
    }

    // True when the company service (the vendor service before it is set) gives any HTTP answer.
    public static boolean FunIsNetAvailable() {
        // The empty check holds only until FunSetVeriables stores an address, since that method
        // always leaves at least "/".
        return FunIsReachable(StrServiceURL.equals("") ? StrVendorURL : StrServiceURL);
    }

    /**
     * Counts any HTTP status, including 404 or 500, as reachable, because only getting as far as a
     * response code matters. A refused connection, a timeout or a malformed address such as an
     * empty string throws and gives false.
     */
    private static boolean FunIsReachable(String strURL) {
        HttpURLConnection oConnection = null;
        try {
            oConnection = (HttpURLConnection) new URL(strURL).openConnection();
            oConnection.setConnectTimeout(INT_CHECK_TIMEOUT);
            oConnection.setReadTimeout(INT_CHECK_TIMEOUT);
            // Sends a GET and waits for the status line; the code itself is thrown away.
            oConnection.getResponseCode();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (oConnection != null) {
                // Released in finally, so the probe closes its connection on both outcomes.
                oConnection.disconnect();
            }
        }
    }

    // Posts the name/value pairs as a form to strBaseURL + strMethod and returns the reply text
    // trimmed, or "" on any failure or a reply other than 200.
    private static String FunCallService(String strBaseURL, String strMethod, String... strNameValues) {
        HttpURLConnection oConnection = null;
        try {
            // The form body is built in the order the pairs were given, joined by '&', before any
            // connection is opened.
            StringBuilder sbBody = new StringBuilder();
            // Steps two at a time over name and value, and an odd count leaves the last name
            // unpaired and skipped. For ("strCompanyId", "7", "strEmpId") the body is just
            // "strCompanyId=7".
            for (int i = 0; i + 1 < strNameValues.length; i += 2) {
                if (sbBody.length() > 0) {
                    sbBody.append('&');
                }
                // A null value is sent as an empty field, such as "strRemark=", rather than the
                // text "null". A null name makes URLEncoder throw, and the catch turns that into
                // "".
                String strValue = strNameValues[i + 1] == null ? "" : strNameValues[i + 1];
                // Form encoding keeps separators inside values from splitting fields: "car & bike"
                // becomes "car+%26+bike".
                sbBody.append(URLEncoder.encode(strNameValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(strValue, "UTF-8"));
            }
            // The encoded text is plain ASCII, so its UTF-8 byte count is exactly the length
            // declared below.
            byte[] arrBody = sbBody.toString().getBytes(StandardCharsets.UTF_8);

            // The base address must end in "/" for the method name to form its own path segment;
            // FunSetVeriables ensures this for StrServiceURL.
            oConnection = (HttpURLConnection) new URL(strBaseURL + strMethod).openConnection();
            oConnection.setConnectTimeout(INT_CONNECT_TIMEOUT);
            oConnection.setReadTimeout(INT_READ_TIMEOUT);
            oConnection.setRequestMethod("POST");
            oConnection.setDoOutput(true);
            oConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Declares the Content-Length up front and streams the body without buffering; the
            // length must equal the bytes written below.
            oConnection.setFixedLengthStreamingMode(arrBody.length);
            OutputStream oOutput = oConnection.getOutputStream();
            oOutput.write(arrBody);
            // The body must be written and closed before getResponseCode, which sends the request
            // and waits for the reply.
            oOutput.close();

            // Any status other than 200, including other 2xx codes, returns "" without reading the
            // body.
            if (oConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream oInput = oConnection.getInputStream();
            ByteArrayOutputStream oReply = new ByteArrayOutputStream();
            byte[] arrBuffer = new byte[8192];
            int intRead;
            // Copies the body in 8 KB chunks until read returns -1 at the end of the stream.
            while ((intRead = oInput.read(arrBuffer)) != -1) {
                oReply.write(arrBuffer, 0, intRead);
            }
            oInput.close();
            // Decodes as UTF-8 whatever charset the server declares, then trims, so a reply of
            // only whitespace also comes back as "".
            return new String(oReply.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            // Any failure, such as a malformed address while StrServiceURL is still empty, an
            // unreachable host or a timeout, is swallowed and reported as "".
            return "";
        } finally {
            if (oConnection != null) {
                // The disconnect in finally runs on success, on a non-200 status and on failure
                // alike.
                oConnection.disconnect();
            }
        }
    }

    // ---------------- Vendor service

    public String FunGetVendoreIP(String strVendorCode) {
        // The reply is returned as received. Nothing in this class writes it into StrServiceURL,
        // whose only setter here is FunSetVeriables.
        return FunCallService(StrVendorURL, "FunGetVendoreIP", "strVendorCode", strVendorCode);
    }

    public String FunGetVendoreLogo(String strCompanyId) {
        // Goes to the vendor address even though its one argument is a company id.
        return FunCallService(StrVendorURL, "FunGetVendoreLogo", "strCompanyId", strCompanyId);
    }

    public String FunValidateVendore(String strVendorCode) {
        // Same one-field form as FunGetVendoreIP, sent to a different method name.
        return FunCallService(StrVendorURL, "FunValidateVendore", "strVendorCode", strVendorCode);
    }

    // ---------------- Company service

    public String FunAckPromoAd(String strCompanyId, String strEmpId) {
        // This method and every one below go to StrServiceURL, so they return "" until
        // FunSetVeriables has set it.
        return FunCallService(StrServiceURL, "FunAckPromoAd", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunAddTaskComments(String strCompanyId, String strTaskId, String strComment) {
        // The comment text travels URL-encoded in the body, so line breaks and symbols in it
        // arrive intact.
        return FunCallService(StrServiceURL, "FunAddTaskComments", "strCompanyId", strCompanyId, "strTaskId", strTaskId, "strComment", strComment);
    }

    public String FunAssignTask(String strSelectedEmpIds, String strFromDate, String strDescription, String strEmpId, int intRating, String strToDate, String strProjectId) {
        // There is no company id field here. intRating goes out as decimal text through
        // String.valueOf (4 becomes "4"), and strSelectedEmpIds is sent as one value, exactly as
        // given.
        return FunCallService(StrServiceURL, "FunAssignTask", "strSelectedEmpIds", strSelectedEmpIds, "strFromDate", strFromDate, "strDescription", strDescription, "strEmpId", strEmpId, "intRating", String.valueOf(intRating), "strToDate", strToDate, "strProjectId", strProjectId);
    }

    public String FunAttTime(String strCompanyId, String strEmpId, boolean isNetAvailable) {
        // The boolean travels as the text "true" or "false".
        return FunCallService(StrServiceURL, "FunAttTime", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "isNetAvailable", String.valueOf(isNetAvailable));
    }

    public String FunCancelAdvanceRequestLoan(String strCompanyId, int intEmpId, String strRequestId) {
        // The int employee id is turned into text under the field name intEmpId, not strEmpId.
        return FunCallService(StrServiceURL, "FunCancelAdvanceRequestLoan", "strCompanyId", strCompanyId, "intEmpId", String.valueOf(intEmpId), "strRequestId", strRequestId);
    }

    public String FunCancelAttendanceRequest(String strCompanyId, String strEmpId, String strRequestId) {
        // All three ids are strings, passed through unchanged.
        return FunCallService(StrServiceURL, "FunCancelAttendanceRequest", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strRequestId", strRequestId);
    }

    public String FunCancleLEAck(String strCompanyId, String strRequestId) {
        // Only the company and request ids are sent, with no employee id.
        return FunCallService(StrServiceURL, "FunCancleLEAck", "strCompanyId", strCompanyId, "strRequestId", strRequestId);
    }

    public String FunCheckPendingLeave(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunCheckPendingLeave", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunCloseAssignedTask(String strCompanyId, int intEmpId, String strTaskId) {
        // As in the cancel call above, the employee id is an int sent as text.
        return FunCallService(StrServiceURL, "FunCloseAssignedTask", "strCompanyId", strCompanyId, "intEmpId", String.valueOf(intEmpId), "strTaskId", strTaskId);
    }

    public String FunConfirmFixedExpenseMonthDetail(String strCompanyId, String strEmpId, String strDate) {
        // strDate is passed as given; this class applies no date formatting.
        return FunCallService(StrServiceURL, "FunConfirmFixedExpenseMonthDetail", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDate", strDate);
    }

    public String FunConfirmTourEntry(String strCompanyId, String strTourId) {
        return FunCallService(StrServiceURL, "FunConfirmTourEntry", "strCompanyId", strCompanyId, "strTourId", strTourId);
    }

    public String FunDeleteFixedExpenseDateTrans(String strCompanyId, String strEmpId, String strDate) {
        return FunCallService(StrServiceURL, "FunDeleteFixedExpenseDateTrans", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDate", strDate);
    }

    public String FunDeleteTask(String strCompanyId, String strEmpId, String strTaskId) {
        return FunCallService(StrServiceURL, "FunDeleteTask", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strTaskId", strTaskId);
    }

    public String FunDeleteTourEntry(String strCompanyId, String strTourId, String strTransId) {
        // Sends both the tour id and the transaction id to pick the entry.
        return FunCallService(StrServiceURL, "FunDeleteTourEntry", "strCompanyId", strCompanyId, "strTourId", strTourId, "strTransId", strTransId);
    }

    public String FunExpenseDays(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunExpenseDays", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetAbsentDays(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetAbsentDays", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetAdvanceRequestLoan(String strCompanyId, String strEmpId) {
        // Same two fields as FunGetAdvanceRequestLoanApproval below, sent to a different method
        // name.
        return FunCallService(StrServiceURL, "FunGetAdvanceRequestLoan", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetAdvanceRequestLoanApproval(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetAdvanceRequestLoanApproval", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetAndroidKey(String strCompanyId, String strEmpId, String strToken) {
        // strToken is forwarded unchanged as a form field.
        return FunCallService(StrServiceURL, "FunGetAndroidKey", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strToken", strToken);
    }

    public String FunGetAssignedTask(String strCompanyId, String strEmpId, String strIsCompleted) {
        // strIsCompleted is a string passed through as given, not converted from a boolean.
        return FunCallService(StrServiceURL, "FunGetAssignedTask", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strIsCompleted", strIsCompleted);
    }

    public String FunGetAttendance(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetAttendance", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetAttendanceBreakup(String strCompanyId, String strEmpId, String strDay, String strMonth, String strYear) {
        // Day, month and year go as three separate text fields with no formatting here, so "05"
        // and "5" reach the service exactly as typed.
        return FunCallService(StrServiceURL, "FunGetAttendanceBreakup", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDay", strDay, "strMonth", strMonth, "strYear", strYear);
    }

    public String FunGetAttendanceDetails(String strCompanyId, String strEmpId, String strYear, String strMonth) {
        // Year comes before month here, the reverse of the day, month, year order in
        // FunGetAttendanceBreakup.
        return FunCallService(StrServiceURL, "FunGetAttendanceDetails", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strYear", strYear, "strMonth", strMonth);
    }

    public String FunGetAttendanceRequestApproval(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetAttendanceRequestApproval", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetAttendanceRequestList(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetAttendanceRequestList", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetBirthdayMessage(String strCompanyId, String strEmpId, String strEmpName) {
        // The name is URL-encoded like any value, so a space in it goes out as "+".
        return FunCallService(StrServiceURL, "FunGetBirthdayMessage", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strEmpName", strEmpName);
    }

    public String FunGetCOInformation(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetCOInformation", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetCOLeaveTypeMaster(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetCOLeaveTypeMaster", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetChatHistory(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetChatHistory", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetChecklistDate(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetChecklistDate", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetChecklistDateDetail(String strCompanyId, String strEmpId, String strDate, String strIsCompleted) {
        return FunCallService(StrServiceURL, "FunGetChecklistDateDetail", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDate", strDate, "strIsCompleted", strIsCompleted);
    }

    public String FunGetDashboard(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetDashboard", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetDashboardCount(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetDashboardCount", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetDepartmentEmployeeList(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetDepartmentEmployeeList", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetDepartmentList(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetDepartmentList", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetDiscussion(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetDiscussion", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetDiscussion_Comments(String strCompanyId, String strDiscussionId) {
        // Uses a discussion id where most reads use an employee id.
        return FunCallService(StrServiceURL, "FunGetDiscussion_Comments", "strCompanyId", strCompanyId, "strDiscussionId", strDiscussionId);
    }

    public String FunGetEmpDetail(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetEmpDetail", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetEmployeeDoc(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetEmployeeDoc", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetEmployeeExpenseList(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetEmployeeExpenseList", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetEmployeeHoliday(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetEmployeeHoliday", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetEmployeeSalary(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetEmployeeSalary", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetEvents(String strCompanyId) {
        // Sends only the company id.
        return FunCallService(StrServiceURL, "FunGetEvents", "strCompanyId", strCompanyId);
    }

    public String FunGetExpenseEmpList(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetExpenseEmpList", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetExpenseLeadList1(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetExpenseLeadList1", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetExpenseLeadList2(String strCompanyId, String strEmpId, String strDate) {
        // The same fields as FunGetExpenseLeadList1 plus strDate.
        return FunCallService(StrServiceURL, "FunGetExpenseLeadList2", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDate", strDate);
    }

    public String FunGetExpenseMaster(String strCompanyId, String strEmpId, String strExpenseType) {
        // strExpenseType is sent as a string, unchecked here.
        return FunCallService(StrServiceURL, "FunGetExpenseMaster", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strExpenseType", strExpenseType);
    }

    public String FunGetFixedExpense(String strCompanyId, String strEmpId, String strMode, String strDate) {
        // strMode and strDate are passed through untouched; this class does not check them.
        return FunCallService(StrServiceURL, "FunGetFixedExpense", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strMode", strMode, "strDate", strDate);
    }

    public String FunGetFixedExpenseDate(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetFixedExpenseDate", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetFixedExpenseDateTrans(String strCompanyId, String strEmpId, String strDate) {
        return FunCallService(StrServiceURL, "FunGetFixedExpenseDateTrans", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDate", strDate);
    }

    public String FunGetFixedExpenseEmployee(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetFixedExpenseEmployee", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetFixedExpenseEmployeeDate(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetFixedExpenseEmployeeDate", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetFixedExpenseEmployeeDateDetail(String strCompanyId, String strEmpId, String strDate) {
        return FunCallService(StrServiceURL, "FunGetFixedExpenseEmployeeDateDetail", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDate", strDate);
    }

    public String FunGetFixedExpenseMonth(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetFixedExpenseMonth", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetFixedExpenseMonthDetail(String strCompanyId, String strEmpId, String strDate) {
        return FunCallService(StrServiceURL, "FunGetFixedExpenseMonthDetail", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDate", strDate);
    }

    public String FunGetGPSLinkMessage(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetGPSLinkMessage", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetHolidayAlert(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetHolidayAlert", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetJREmployee(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetJREmployee", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetJREmployeeLeave(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetJREmployeeLeave", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetJRIDBoolean(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetJRIDBoolean", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetJuniorDetails(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetJuniorDetails", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetJuniorEmployee(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetJuniorEmployee", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetJuniorEmployeeWithMe(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetJuniorEmployeeWithMe", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetKMExpense(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetKMExpense", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetKMExpenseApproval(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetKMExpenseApproval", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetLeaveInformation(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetLeaveInformation", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetLeaveReasonMaster(String strCompanyId, boolean isNetAvailable) {
        // Company id and the boolean as text, with no employee id.
        return FunCallService(StrServiceURL, "FunGetLeaveReasonMaster", "strCompanyId", strCompanyId, "isNetAvailable", String.valueOf(isNetAvailable));
    }

    public String FunGetLeaveTypeMaster(String strCompanyId, String strEmpId, boolean isNetAvailable) {
        return FunCallService(StrServiceURL, "FunGetLeaveTypeMaster", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "isNetAvailable", String.valueOf(isNetAvailable));
    }

    public String FunGetLoanLedure(String strCompanyId, String strEmpId, String strLoanId) {
        // Adds the loan id to the usual company and employee fields.
        return FunCallService(StrServiceURL, "FunGetLoanLedure", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strLoanId", strLoanId);
    }

    public String FunGetMyAssignedTask(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetMyAssignedTask", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetMyPolicy(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetMyPolicy", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetMyProfile(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetMyProfile", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetMyQRCode(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetMyQRCode", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetNewJoining(String strCompanyId) {
        // Company id only.
        return FunCallService(StrServiceURL, "FunGetNewJoining", "strCompanyId", strCompanyId);
    }

    public String FunGetNotice(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetNotice", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetNotification(String strCompanyId, String strEmpId, String strFilter) {
        // strFilter is passed on as given, under the field name strFilter.
        return FunCallService(StrServiceURL, "FunGetNotification", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strFilter", strFilter);
    }

    public String FunGetODInformation(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetODInformation", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetODReasonMaster(String strCompanyId) {
        return FunCallService(StrServiceURL, "FunGetODReasonMaster", "strCompanyId", strCompanyId);
    }

    public String FunGetOTInformation(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetOTInformation", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetOTP(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetOTP", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetOtherOfficePosition(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetOtherOfficePosition", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetPolling(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetPolling", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetPollingRemark(String strCompanyId, String strEmpId, String strPollId) {
        // Adds the poll id to the company and employee fields.
        return FunCallService(StrServiceURL, "FunGetPollingRemark", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strPollId", strPollId);
    }

    public String FunGetProjectMaster(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetProjectMaster", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetReport(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetReport", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetRequestLE(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetRequestLE", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetRequestLEJR(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetRequestLEJR", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetRequestLoan(String strCompanyId, String strEmpId) {
        // LoanRequest calls this with DbConnection.strCompID and strUserID. It treats "" or "[]"
        // as no loans and parses anything else as a JSON array.
        return FunCallService(StrServiceURL, "FunGetRequestLoan", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetRequestLoanApproval(String strCompanyId, String strEmpId) {
        // Same two fields as FunGetRequestLoan, sent to the approval method.
        return FunCallService(StrServiceURL, "FunGetRequestLoanApproval", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetSanctionLeave(String strCompanyId, String strEmpId, String strRequestType) {
        // strRequestType is sent as a string, unchecked here.
        return FunCallService(StrServiceURL, "FunGetSanctionLeave", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strRequestType", strRequestType);
    }

    public String FunGetTaskDetails(String strCompanyId, String strEmpId, String strDay, String strMonth, String strYear) {
        // Same day, month and year fields as FunGetAttendanceBreakup.
        return FunCallService(StrServiceURL, "FunGetTaskDetails", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDay", strDay, "strMonth", strMonth, "strYear", strYear);
    }

    public String FunGetTodaysBirthday(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetTodaysBirthday", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetTourDateMaster(String strCompanyId, String strTourId) {
        return FunCallService(StrServiceURL, "FunGetTourDateMaster", "strCompanyId", strCompanyId, "strTourId", strTourId);
    }

    public String FunGetTourDateTrans(String strCompanyId, String strTourId, String strTourDateId) {
        // Narrows FunGetTourDateMaster's tour id to one tour date id.
        return FunCallService(StrServiceURL, "FunGetTourDateTrans", "strCompanyId", strCompanyId, "strTourId", strTourId, "strTourDateId", strTourDateId);
    }

    public String FunGetTourDateTransConfirm(String strCompanyId, String strTourId) {
        return FunCallService(StrServiceURL, "FunGetTourDateTransConfirm", "strCompanyId", strCompanyId, "strTourId", strTourId);
    }

    public String FunGetTourMaster(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetTourMaster", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetTourMasterApproval(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetTourMasterApproval", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetTourTrans(String strCompanyId, String strTourId) {
        return FunCallService(StrServiceURL, "FunGetTourTrans", "strCompanyId", strCompanyId, "strTourId", strTourId);
    }

    public String FunGetTravelExpenseDate(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetTravelExpenseDate", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetTravelExpenseDateTrans(String strCompanyId, String strEmpId, String strDate) {
        return FunCallService(StrServiceURL, "FunGetTravelExpenseDateTrans", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDate", strDate);
    }

    public String FunGetUpcomingBirthday(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunGetUpcomingBirthday", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunGetUserPositionNext(String strEmpId, String strCompanyId) {
        // The employee id comes first, both in the parameters and in the form, which is the
        // reverse of most methods here, so callers must pass it first.
        return FunCallService(StrServiceURL, "FunGetUserPositionNext", "strEmpId", strEmpId, "strCompanyId", strCompanyId);
    }

    public String FunInsertTask(String strCompanyId, String strEmpId, String strProjectId, String strHours, String strMinutes, String strDescription, String strLatitude, String strLongitude) {
        // Hours and minutes are separate strings, and latitude and longitude are sent as text
        // exactly as given.
        return FunCallService(StrServiceURL, "FunInsertTask", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strProjectId", strProjectId, "strHours", strHours, "strMinutes", strMinutes, "strDescription", strDescription, "strLatitude", strLatitude, "strLongitude", strLongitude);
    }

    public String FunInsertTaskOffline(String strCompanyId, String strEmpId, String strProjectId, String strHours, String strMinutes, String strDescription, String strDate, String strLatitude, String strLongitude) {
        // Same fields as FunInsertTask, with strDate placed after the description.
        return FunCallService(StrServiceURL, "FunInsertTaskOffline", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strProjectId", strProjectId, "strHours", strHours, "strMinutes", strMinutes, "strDescription", strDescription, "strDate", strDate, "strLatitude", strLatitude, "strLongitude", strLongitude);
    }

    public String FunMarkAttendanceGPS(String strCompanyId, String strEmpId, String strLatitude, String strLongitude, String strAddress) {
        // strAddress travels URL-encoded, so commas and spaces in an address are kept.
        return FunCallService(StrServiceURL, "FunMarkAttendanceGPS", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strLatitude", strLatitude, "strLongitude", strLongitude, "strAddress", strAddress);
    }

    public String FunMarkAttendanceManual(String strCompanyId, String strSelectedEmpId, String strTime, String strEmpId) {
        // strSelectedEmpId names the employee being marked, and strEmpId goes last.
        return FunCallService(StrServiceURL, "FunMarkAttendanceManual", "strCompanyId", strCompanyId, "strSelectedEmpId", strSelectedEmpId, "strTime", strTime, "strEmpId", strEmpId);
    }

    public String FunMarkAttendanceOffline(String strCompanyId, String strEmpId, String strDate, String strTime, String strLatitude, String strLongitude, String strAddress) {
        // Adds date and time fields before the coordinates, compared with the GPS variant.
        return FunCallService(StrServiceURL, "FunMarkAttendanceOffline", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDate", strDate, "strTime", strTime, "strLatitude", strLatitude, "strLongitude", strLongitude, "strAddress", strAddress);
    }

    public String FunMarkAttendanceQR(String strCompanyId, String strEmpId, String strQRCode, String strLatitude, String strLongitude) {
        // The scanned QR content is forwarded as text, next to the coordinates.
        return FunCallService(StrServiceURL, "FunMarkAttendanceQR", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strQRCode", strQRCode, "strLatitude", strLatitude, "strLongitude", strLongitude);
    }

    public String FunMarkAttendance_Selfie(String strCompanyId, String strEmpId, String strLatitude, String strLongitude, String strAddress, String strPhoto) {
        // The photo string is one form value, URL-encoded with the rest, so the body grows with
        // its length.
        return FunCallService(StrServiceURL, "FunMarkAttendance_Selfie", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strLatitude", strLatitude, "strLongitude", strLongitude, "strAddress", strAddress, "strPhoto", strPhoto);
    }

    public String FunMyLeaveStatus(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunMyLeaveStatus", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunReSetFixedExpense(String strCompanyId, String strEmpId, String strTransId, String strAmount, String strPhoto, String strDate) {
        // Same fields as FunSetFixedExpense, except that a transaction id takes the place of the
        // expense id.
        return FunCallService(StrServiceURL, "FunReSetFixedExpense", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strTransId", strTransId, "strAmount", strAmount, "strPhoto", strPhoto, "strDate", strDate);
    }

    public String FunReValidateUser(String strUserName, String strPassword, String strCompanyId, String strSerialKey) {
        // User name and password go in the POST body, not the URL, as every field sent by
        // FunCallService does.
        return FunCallService(StrServiceURL, "FunReValidateUser", "strUserName", strUserName, "strPassword", strPassword, "strCompanyId", strCompanyId, "strSerialKey", strSerialKey);
    }

    public String FunRequestCancle(String strCompanyId, String strRequestType, String strRequestId, boolean isNetAvailable, String strEmpId) {
        // isNetAvailable is converted to text and placed before strEmpId, following the parameter
        // order.
        return FunCallService(StrServiceURL, "FunRequestCancle", "strCompanyId", strCompanyId, "strRequestType", strRequestType, "strRequestId", strRequestId, "isNetAvailable", String.valueOf(isNetAvailable), "strEmpId", strEmpId);
    }

    public String FunRequestCompoff(String strCompanyId, String strEmpId, String strIsHalfDay, String strFirstHalf, String strFromDate, String strToDate, String strDescription, String strCreditDebit, boolean isNetAvailable) {
        // Fields are sent in parameter order, ending with isNetAvailable as "true" or "false".
        return FunCallService(StrServiceURL, "FunRequestCompoff", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strIsHalfDay", strIsHalfDay, "strFirstHalf", strFirstHalf, "strFromDate", strFromDate, "strToDate", strToDate, "strDescription", strDescription, "strCreditDebit", strCreditDebit, "isNetAvailable", String.valueOf(isNetAvailable));
    }

    public String FunRequestLE(String strCompanyId, String strEmpId, String strLEType, String strCase, String strDate, String strHours, String strMinutes, String strDescription) {
        return FunCallService(StrServiceURL, "FunRequestLE", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strLEType", strLEType, "strCase", strCase, "strDate", strDate, "strHours", strHours, "strMinutes", strMinutes, "strDescription", strDescription);
    }

    public String FunRequestLeave(String strCompanyId, String strEmpId, String strLeaveTypeId, String strIsHalfDay, String strFirstHalf, String strFromDate, String strToDate, String strReasonId, String strCase, String strDescription, boolean isNetAvailable) {
        // Eleven fields in parameter order; strIsHalfDay and strFirstHalf are strings passed
        // through, not booleans.
        return FunCallService(StrServiceURL, "FunRequestLeave", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strLeaveTypeId", strLeaveTypeId, "strIsHalfDay", strIsHalfDay, "strFirstHalf", strFirstHalf, "strFromDate", strFromDate, "strToDate", strToDate, "strReasonId", strReasonId, "strCase", strCase, "strDescription", strDescription, "isNetAvailable", String.valueOf(isNetAvailable));
    }

    public String FunRequestOD(String strCompanyId, String strEmpId, String strMode, String strCostBy, String strIsHalfDay, String strFirstHalf, String strFromDate, String strToDate, String strReasonId, String strTravelCost, String strAdvance, String strDescription, boolean isNetAvailable) {
        // Thirteen fields in parameter order; strTravelCost and strAdvance are sent as typed text
        // with no numeric check here.
        return FunCallService(StrServiceURL, "FunRequestOD", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strMode", strMode, "strCostBy", strCostBy, "strIsHalfDay", strIsHalfDay, "strFirstHalf", strFirstHalf, "strFromDate", strFromDate, "strToDate", strToDate, "strReasonId", strReasonId, "strTravelCost", strTravelCost, "strAdvance", strAdvance, "strDescription", strDescription, "isNetAvailable", String.valueOf(isNetAvailable));
    }

    public String FunRequestOT(String strCompanyId, String strEmpId, String strDate, String strHours, String strDescription) {
        return FunCallService(StrServiceURL, "FunRequestOT", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDate", strDate, "strHours", strHours, "strDescription", strDescription);
    }

    public String FunSanctionLEAck(String strCompanyId, String strRequestId, String strApprove, String strEmpId) {
        return FunCallService(StrServiceURL, "FunSanctionLEAck", "strCompanyId", strCompanyId, "strRequestId", strRequestId, "strApprove", strApprove, "strEmpId", strEmpId);
    }

    public String FunSanctionLeaveAck(String strCompanyId, String strRequestType, String strRequestId, String strApprove, String strEmpId) {
        // Unlike FunSanctionLEAck and FunSanctionOTAck, this one also carries a request type.
        return FunCallService(StrServiceURL, "FunSanctionLeaveAck", "strCompanyId", strCompanyId, "strRequestType", strRequestType, "strRequestId", strRequestId, "strApprove", strApprove, "strEmpId", strEmpId);
    }

    public String FunSanctionOTAck(String strCompanyId, String strRequestId, String strApprove, String strEmpId) {
        return FunCallService(StrServiceURL, "FunSanctionOTAck", "strCompanyId", strCompanyId, "strRequestId", strRequestId, "strApprove", strApprove, "strEmpId", strEmpId);
    }

    public String FunSendOTP(String strUserName, String strPassword, String strCompanyId, String strOTP) {
        // The OTP is sent in the same form as the user name and password.
        return FunCallService(StrServiceURL, "FunSendOTP", "strUserName", strUserName, "strPassword", strPassword, "strCompanyId", strCompanyId, "strOTP", strOTP);
    }

    public String FunSetAdvanceRequestLoan(String strCompanyId, String strEmpId, String strSelectedEmpId, String strAmount, String strDescription) {
        // Carries the caller's id and a selected employee's id as separate fields.
        return FunCallService(StrServiceURL, "FunSetAdvanceRequestLoan", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strSelectedEmpId", strSelectedEmpId, "strAmount", strAmount, "strDescription", strDescription);
    }

    public String FunSetAdvanceRequestLoanApproval(String strCompanyId, String strEmpId, String strRequestId, String strApprove) {
        // strApprove is sent as given, with no check here.
        return FunCallService(StrServiceURL, "FunSetAdvanceRequestLoanApproval", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strRequestId", strRequestId, "strApprove", strApprove);
    }

    public String FunSetAttendanceRequest(String strCompanyId, String strEmpId, String strDate, String strInTime, String strOutTime, String strRemark) {
        // In and out times go as separate strings, followed by the remark.
        return FunCallService(StrServiceURL, "FunSetAttendanceRequest", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDate", strDate, "strInTime", strInTime, "strOutTime", strOutTime, "strRemark", strRemark);
    }

    public String FunSetAttendanceRequestApproval(String strCompanyId, String strEmpId, String strRequestId, String strApprove) {
        return FunCallService(StrServiceURL, "FunSetAttendanceRequestApproval", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strRequestId", strRequestId, "strApprove", strApprove);
    }

    public String FunSetChatBoat(String strCompanyId, String strEmpId, String strMessage) {
        return FunCallService(StrServiceURL, "FunSetChatBoat", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strMessage", strMessage);
    }

    public String FunSetChecklist(String strCompanyId, String strEmpId, String strChecklistId, String strRemark) {
        return FunCallService(StrServiceURL, "FunSetChecklist", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strChecklistId", strChecklistId, "strRemark", strRemark);
    }

    public String FunSetDiscussion(String strCompanyId, String strEmpId, String strTopic, String strDescription) {
        return FunCallService(StrServiceURL, "FunSetDiscussion", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strTopic", strTopic, "strDescription", strDescription);
    }

    public String FunSetDiscussion_Comments(String strCompanyId, String strEmpId, String strDiscussionId, String strComment) {
        return FunCallService(StrServiceURL, "FunSetDiscussion_Comments", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDiscussionId", strDiscussionId, "strComment", strComment);
    }

    public String FunSetExpenseLead(String strCompanyId, String strEmpId, String strExpenseType, String strExpenseMasterId, String strDate, String strAmount, String strDescription, String strPhoto) {
        // Eight fields in parameter order, with the photo string last.
        return FunCallService(StrServiceURL, "FunSetExpenseLead", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strExpenseType", strExpenseType, "strExpenseMasterId", strExpenseMasterId, "strDate", strDate, "strAmount", strAmount, "strDescription", strDescription, "strPhoto", strPhoto);
    }

    public String FunSetFixedExpense(String strCompanyId, String strEmpId, String strExpenseId, String strAmount, String strPhoto, String strDate) {
        return FunCallService(StrServiceURL, "FunSetFixedExpense", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strExpenseId", strExpenseId, "strAmount", strAmount, "strPhoto", strPhoto, "strDate", strDate);
    }

    public String FunSetFixedExpenseEmployee1(String strCompanyId, String strEmpId, String strTransId, String strApprove) {
        // Sends one transaction id together with an approval value.
        return FunCallService(StrServiceURL, "FunSetFixedExpenseEmployee1", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strTransId", strTransId, "strApprove", strApprove);
    }

    public String FunSetFixedExpenseEmployee2(String strCompanyId, String strEmpId, String strTransIds) {
        // Sends several transaction ids packed into the single strTransIds value, with no approval
        // field.
        return FunCallService(StrServiceURL, "FunSetFixedExpenseEmployee2", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strTransIds", strTransIds);
    }

    public String FunSetKMExpense(String strCompanyId, String strEmpId, String strDate, String strVehicleId, String strFromKm) {
        // Opens an entry with the starting reading; FunSetKMExpenseClose sends the ending one.
        return FunCallService(StrServiceURL, "FunSetKMExpense", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDate", strDate, "strVehicleId", strVehicleId, "strFromKm", strFromKm);
    }

    public String FunSetKMExpenseApproval(String strCompanyId, String strEmpId, String strTransId, String strApprove) {
        return FunCallService(StrServiceURL, "FunSetKMExpenseApproval", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strTransId", strTransId, "strApprove", strApprove);
    }

    public String FunSetKMExpenseClose(String strCompanyId, String strEmpId, String strTransId, String strToKm) {
        return FunCallService(StrServiceURL, "FunSetKMExpenseClose", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strTransId", strTransId, "strToKm", strToKm);
    }

    public String FunSetMyProfile(String strCompanyId, String strEmpId, String strPhoto, String strPassword, String strTelephone, String strEmail, String strMobile, String strLicence, String strPassport, String strMaritalStatus, String strMarriageDate) {
        // Eleven fields in one form, the password among them; a null in any of them goes out as an
        // empty value.
        return FunCallService(StrServiceURL, "FunSetMyProfile", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strPhoto", strPhoto, "strPassword", strPassword, "strTelephone", strTelephone, "strEmail", strEmail, "strMobile", strMobile, "strLicence", strLicence, "strPassport", strPassport, "strMaritalStatus", strMaritalStatus, "strMarriageDate", strMarriageDate);
    }

    public String FunSetMyProfilePhoto(String strCompanyId, String strEmpId, String strPhoto) {
        return FunCallService(StrServiceURL, "FunSetMyProfilePhoto", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strPhoto", strPhoto);
    }

    public String FunSetPolling(String strCompanyId, String strEmpId, String strPollId, String strRemarkId) {
        return FunCallService(StrServiceURL, "FunSetPolling", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strPollId", strPollId, "strRemarkId", strRemarkId);
    }

    public String FunSetReport(String strCompanyId, String strEmpId, String strReportId) {
        return FunCallService(StrServiceURL, "FunSetReport", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strReportId", strReportId);
    }

    public String FunSetRequestLoan(String strCompanyId, String strEmpId, String strAmount, String strPurpose, String strRemark) {
        // AddLoanRequest in LoanRequest passes the trimmed amount, purpose and remark, so an empty
        // remark goes out as "strRemark=". Only a reply of "True", ignoring case, counts there as
        // success.
        return FunCallService(StrServiceURL, "FunSetRequestLoan", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strAmount", strAmount, "strPurpose", strPurpose, "strRemark", strRemark);
    }

    public String FunSetRequestLoanApproval(String strCompanyId, String strEmpId, String strRequestId, String strApprove) {
        // Same shape as the other approval setters: request id plus strApprove, passed through as
        // given.
        return FunCallService(StrServiceURL, "FunSetRequestLoanApproval", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strRequestId", strRequestId, "strApprove", strApprove);
    }

    public String FunSetSeniorExpenseApproval(String strCompanyId, int intEmpId, int intExpenseId, boolean isApprove, String strRemark) {
        // Two ints and a boolean are converted with String.valueOf; for example, expense 12 and
        // approval false become "intExpenseId=12" and "isApprove=false".
        return FunCallService(StrServiceURL, "FunSetSeniorExpenseApproval", "strCompanyId", strCompanyId, "intEmpId", String.valueOf(intEmpId), "intExpenseId", String.valueOf(intExpenseId), "isApprove", String.valueOf(isApprove), "strRemark", strRemark);
    }

    public String FunSetUserPosition(String strCompanyId, String strEmpId, String strLatitude, String strLongitude) {
        // Coordinates are sent as text, exactly as given.
        return FunCallService(StrServiceURL, "FunSetUserPosition", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strLatitude", strLatitude, "strLongitude", strLongitude);
    }

    public String FunSetTourApproval(String strCompanyId, String strEmpId, String strTransId, String strRemark) {
        return FunCallService(StrServiceURL, "FunSetTourApproval", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strTransId", strTransId, "strRemark", strRemark);
    }

    public String FunSetTourMaster(String strCompanyId, String strEmpId, String strTourName, String strFromDate, String strToDate) {
        return FunCallService(StrServiceURL, "FunSetTourMaster", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strTourName", strTourName, "strFromDate", strFromDate, "strToDate", strToDate);
    }

    public String FunSetTourTrans(String strCompanyId, String strEmpId, String strTourId, String strTourDateId, String strExpenseMasterId, String strAmount, String strDescription, String strPhoto, String strBillNumber) {
        // Nine fields in parameter order, with strBillNumber last.
        return FunCallService(StrServiceURL, "FunSetTourTrans", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strTourId", strTourId, "strTourDateId", strTourDateId, "strExpenseMasterId", strExpenseMasterId, "strAmount", strAmount, "strDescription", strDescription, "strPhoto", strPhoto, "strBillNumber", strBillNumber);
    }

    public String FunShiftDepartment(String strCompanyId, String strEmpId, String strDepartmentId, String strFromDate, String strFromTime, String strToDate, String strToTime, String strSelectedEmpIds) {
        // Dates and times go as separate fields, and strSelectedEmpIds as one value.
        return FunCallService(StrServiceURL, "FunShiftDepartment", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDepartmentId", strDepartmentId, "strFromDate", strFromDate, "strFromTime", strFromTime, "strToDate", strToDate, "strToTime", strToTime, "strSelectedEmpIds", strSelectedEmpIds);
    }

    public String FunShowHide(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunShowHide", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunStopDiscussion(String strCompanyId, String strDiscussionId) {
        return FunCallService(StrServiceURL, "FunStopDiscussion", "strCompanyId", strCompanyId, "strDiscussionId", strDiscussionId);
    }

    public String FunSubmitFixedExpense(String strCompanyId, String strEmpId, String strMode, String strDate) {
        return FunCallService(StrServiceURL, "FunSubmitFixedExpense", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strMode", strMode, "strDate", strDate);
    }

    public String FunTrainings(String strCompanyId) {
        // Company id only.
        return FunCallService(StrServiceURL, "FunTrainings", "strCompanyId", strCompanyId);
    }

    public String FunTransferTask(String strCompanyId, String strTaskId, String strSelectedEmpId) {
        // Sends the task id and the receiving employee's id, with no sender id.
        return FunCallService(StrServiceURL, "FunTransferTask", "strCompanyId", strCompanyId, "strTaskId", strTaskId, "strSelectedEmpId", strSelectedEmpId);
    }

    public String FunValidateEmployee(String strEmpId, String strCompanyId, String strSerialKey) {
        // The employee id is sent before the company id here, as in FunGetUserPositionNext.
        return FunCallService(StrServiceURL, "FunValidateEmployee", "strEmpId", strEmpId, "strCompanyId", strCompanyId, "strSerialKey", strSerialKey);
    }

    public String FunValidateMode(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunValidateMode", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunValidateUser(String strUserName, String strPassword, String strCompanyId, String strSerialKey) {
        // Same four fields as FunReValidateUser, sent to a different method name.
        return FunCallService(StrServiceURL, "FunValidateUser", "strUserName", strUserName, "strPassword", strPassword, "strCompanyId", strCompanyId, "strSerialKey", strSerialKey);
    }

    public String FunValidateUserAttendanceStatus(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunValidateUserAttendanceStatus", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunViewEmployee(String strCompanyId, String strEmpId) {
        return FunCallService(StrServiceURL, "FunViewEmployee", "strCompanyId", strCompanyId, "strEmpId", strEmpId);
    }

    public String FunViewInsertTask(String strCompanyId, String strEmpId, String strDate) {
        // Adds strDate to the usual company and employee fields.
        return FunCallService(StrServiceURL, "FunViewInsertTask", "strCompanyId", strCompanyId, "strEmpId", strEmpId, "strDate", strDate);
    }

    public String FunViewTaskComments(String strCompanyId, String strTaskId) {
        // As with the other reads, returns the raw reply text, or "" on failure; any parsing is
        // left to the caller.
        return FunCallService(StrServiceURL, "FunViewTaskComments", "strCompanyId", strCompanyId, "strTaskId", strTaskId);
    }
}
