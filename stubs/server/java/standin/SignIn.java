/*
 * Stand-in for the company's web service, for tests and tries: sign-in, the device's serial key
 * and OTP, and the masters the app fetches right after (projects, office positions).
 */
package standin;

import java.util.Map;

public class SignIn extends Area {

    /**
     * "empId,empName" for a good login; "NA" for an unknown user, "IU" for a wrong password, "UD"
     * when the device's serial key differs from the one registered at the user's first login.
     */
    public String FunValidateUser(Params p) throws Exception {
        Map<String, String> row = one("SELECT EMP_ID, EMP_NAME, PASSWORD, SERIAL_KEY FROM EMPLOYEE"
                + " WHERE COMPANY_ID = ? AND LOGIN_NAME = ?", p.get("strCompanyId"), p.get("strUserName"));
        if (row == null) {
            return "NA";
        }
        if (!row.get("PASSWORD").equals(p.get("strPassword"))) {
            return "IU";
        }
        if (row.get("SERIAL_KEY").isEmpty()) {
            update("UPDATE EMPLOYEE SET SERIAL_KEY = ? WHERE EMP_ID = ?", p.get("strSerialKey"), row.get("EMP_ID"));
        } else if (!row.get("SERIAL_KEY").equals(p.get("strSerialKey"))) {
            return "UD";
        }
        return row.get("EMP_ID") + "," + row.get("EMP_NAME");
    }

    /** Keeps the OTP the app made for the user and answers the mobile it goes to; "NA" if no such user. */
    public String FunSendOTP(Params p) throws Exception {
        int intRows = update("UPDATE EMPLOYEE SET OTP = ? WHERE COMPANY_ID = ? AND LOGIN_NAME = ? AND PASSWORD = ?",
                p.get("strOTP"), p.get("strCompanyId"), p.get("strUserName"), p.get("strPassword"));
        if (intRows == 0) {
            return "NA";
        }
        Map<String, String> row = one("SELECT MOBILE FROM EMPLOYEE WHERE COMPANY_ID = ? AND LOGIN_NAME = ?",
                p.get("strCompanyId"), p.get("strUserName"));
        return row.get("MOBILE").isEmpty() ? "NA" : row.get("MOBILE");
    }

    /**
     * After an OTP was sent to the user, registers this device's serial key in place of the old
     * one and answers "empId,empName"; "NA" otherwise.
     */
    public String FunReValidateUser(Params p) throws Exception {
        int intRows = update("UPDATE EMPLOYEE SET SERIAL_KEY = ?, OTP = NULL WHERE COMPANY_ID = ? AND LOGIN_NAME = ?"
                        + " AND PASSWORD = ? AND OTP IS NOT NULL",
                p.get("strSerialKey"), p.get("strCompanyId"), p.get("strUserName"), p.get("strPassword"));
        if (intRows == 0) {
            return "NA";
        }
        Map<String, String> row = one("SELECT EMP_ID, EMP_NAME FROM EMPLOYEE WHERE COMPANY_ID = ? AND LOGIN_NAME = ?",
                p.get("strCompanyId"), p.get("strUserName"));
        return row.get("EMP_ID") + "," + row.get("EMP_NAME");
    }

    /**
     * "true,empImage,companyName" when the employee's registered serial key is this device's,
     * "false" when it is not, "NA" for an unknown employee.
     */
    public String FunValidateEmployee(Params p) throws Exception {
        Map<String, String> row = one("SELECT E.SERIAL_KEY, E.EMP_IMAGE, C.COMPANY_NAME FROM EMPLOYEE E"
                        + " JOIN COMPANY C ON C.COMPANY_ID = E.COMPANY_ID WHERE E.EMP_ID = ? AND E.COMPANY_ID = ?",
                p.get("strEmpId"), p.get("strCompanyId"));
        if (row == null) {
            return "NA";
        }
        if (!row.get("SERIAL_KEY").equals(p.get("strSerialKey"))) {
            return "false";
        }
        return "true," + row.get("EMP_IMAGE") + "," + row.get("COMPANY_NAME");
    }

    /** The projects the employee works on, as [{"PROJECTID":..,"PROJECTDESC":..}], "[]" for none. */
    public String FunGetProjectMaster(Params p) throws Exception {
        return json(rows("SELECT P.PROJECT_ID AS PROJECTID, P.PROJECT_DESC AS PROJECTDESC FROM PROJECT P"
                        + " JOIN PROJECT_MEMBER M ON M.PROJECT_ID = P.PROJECT_ID WHERE P.COMPANY_ID = ? AND M.EMP_ID = ?"
                        + " ORDER BY P.PROJECT_ID",
                p.get("strCompanyId"), p.get("strEmpId")));
    }

    /** The company's office positions as "lat,long#lat,long…" for one of its employees, else "NA". */
    public String FunGetOtherOfficePosition(Params p) throws Exception {
        Map<String, String> row = one("SELECT LISTAGG(O.LATITUDE || ',' || O.LONGITUDE, '#')"
                        + " WITHIN GROUP (ORDER BY O.POSITION_ID) AS POSITIONS FROM OFFICE_POSITION O"
                        + " JOIN EMPLOYEE E ON E.COMPANY_ID = O.COMPANY_ID WHERE O.COMPANY_ID = ? AND E.EMP_ID = ?",
                p.get("strCompanyId"), p.get("strEmpId"));
        return row.get("POSITIONS").isEmpty() ? "NA" : row.get("POSITIONS");
    }
}
