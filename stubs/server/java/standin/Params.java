/*
 * Stand-in for the company's/vendor's web service, for tests and tries: the form fields of one
 * request, named as the parameters of the ClsWebConnection method that sent it.
 */
package standin;

import java.util.HashMap;

public class Params extends HashMap<String, String> {

    /** The field's value, or "" when the request did not send it. */
    public String get(String strName) {
        String strValue = super.get(strName);
        return strValue == null ? "" : strValue;
    }
}
