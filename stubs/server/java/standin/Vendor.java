/*
 * Stand-in for the vendor's web service, for tests and tries: the vendor knows each client
 * company by its vendor code and hands out the address of the company's service (this server).
 */
package standin;

import java.util.Map;

public class Vendor extends Area {

    /** "companyId,vendorName,companyServiceURL,serverName" for a known vendor code, else "NA". */
    public String FunGetVendoreIP(Params p) throws Exception {
        Map<String, String> row = one("SELECT COMPANY_ID, COMPANY_NAME, SERVER_NAME FROM COMPANY WHERE VENDOR_CODE = ?",
                p.get("strVendorCode"));
        if (row == null) {
            return "NA";
        }
        return row.get("COMPANY_ID") + "," + row.get("COMPANY_NAME") + "," + serviceURL() + "," + row.get("SERVER_NAME");
    }

    /** The company's logo as Base64 PNG, or "NA" when it has none. */
    public String FunGetVendoreLogo(Params p) throws Exception {
        Map<String, String> row = one("SELECT LOGO FROM COMPANY WHERE COMPANY_ID = ?", p.get("strCompanyId"));
        if (row == null || row.get("LOGO").isEmpty()) {
            return "NA";
        }
        return row.get("LOGO");
    }

    /** The vendor's expiry check: the licence is always refused here (PLAN.md, "Licence"). */
    public String FunValidateVendore(Params p) {
        return "FALSE";
    }
}
