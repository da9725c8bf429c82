/*
 * Stand-in for the company's/vendor's web service, for tests and tries: the base of an area of
 * the service. Each public method "String FunXxx(Params p)" of a subclass answers the request
 * FunXxx; it does its work with one parameterised query or update through the helpers here.
 */
package standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Area {

    StandInServer oServer;
    Connection oConnection;

    /** The rows of a query, each a map from the upper-case column label to its text ("" for NULL). */
    protected List<Map<String, String>> rows(String strSql, Object... args) throws Exception {
        List<Map<String, String>> lstRows = new ArrayList<>();
        try (PreparedStatement ps = prepare(strSql, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, String> mapRow = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String strValue = rs.getString(i);
                    mapRow.put(md.getColumnLabel(i).toUpperCase(), strValue == null ? "" : strValue);
                }
                lstRows.add(mapRow);
            }
        }
        return lstRows;
    }

    /** The first row of a query, or null when it has none. */
    protected Map<String, String> one(String strSql, Object... args) throws Exception {
        List<Map<String, String>> lstRows = rows(strSql, args);
        return lstRows.isEmpty() ? null : lstRows.get(0);
    }

    /** Runs an insert, update or delete and returns the number of rows it changed. */
    protected int update(String strSql, Object... args) throws Exception {
        try (PreparedStatement ps = prepare(strSql, args)) {
            return ps.executeUpdate();
        }
    }

    /** The rows as a JSON array of objects whose keys are the column labels, all values texts. */
    protected static String json(List<Map<String, String>> lstRows) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> mapRow : lstRows) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append('{');
            boolean isFirst = true;
            for (Map.Entry<String, String> e : mapRow.entrySet()) {
                if (!isFirst) {
                    sb.append(',');
                }
                isFirst = false;
                quote(sb, e.getKey());
                sb.append(':');
                quote(sb, e.getValue());
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    /** The server's own company service URL, as the vendor hands it out. */
    protected String serviceURL() {
        return oServer.getServiceURL();
    }

    private PreparedStatement prepare(String strSql, Object... args) throws Exception {
        PreparedStatement ps = oConnection.prepareStatement(strSql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    private static void quote(StringBuilder sb, String str) {
        sb.append('"');
        for (char c : str.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
    }
}
