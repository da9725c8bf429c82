/*
 * Stand-in for the vendor's and the company's web services, for tests and tries: a small HTTP
 * server on 127.0.0.1 whose state is an H2 database in memory, filled at start from the SQL files
 * under stubs/server/resources/standin/. It is not the real service.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers POST /vendor/FunXxx and /company/FunXxx (form-encoded fields named as the parameters of
 * ClsWebConnection.FunXxx) with a text/plain reply. Each area of the service is a class of its own
 * (see Area); an area is added by listing it below, with its SQL files if it has any.
 */
public class StandInServer {

    /** Areas of the vendor's service, answered under /vendor/. */
    static final Class<?>[] VENDOR_AREAS = {Vendor.class};
    /** Areas of the company's service, answered under /company/. */
    static final Class<?>[] COMPANY_AREAS = {SignIn.class, Dashboard.class, Attendance.class, Leave.class, Tasks.class,
            Expenses.class, Tours.class, People.class};
    /** SQL files under /standin/ on the class path, run in this order at start. */
    static final String[] SQL_FILES = {"schema.sql", "seed.sql", "dashboard.sql", "attendance.sql", "leave.sql",
            "tasks.sql", "expenses.sql", "tours.sql", "people.sql"};

    private final HttpServer oHttpServer;
    private final Connection oConnection;
    private final Map<String, Object[]> mapVendor = new HashMap<>();
    private final Map<String, Object[]> mapCompany = new HashMap<>();

    private StandInServer() throws Exception {
        // The driver is registered by name: each Robolectric sandbox loads its own copy of H2.
        Class.forName("org.h2.Driver");
        oConnection = DriverManager.getConnection("jdbc:h2:mem:");
        try (Statement st = oConnection.createStatement()) {
            for (String strFile : SQL_FILES) {
                st.execute("RUNSCRIPT FROM 'classpath:/standin/" + strFile + "' CHARSET 'UTF-8'");
            }
        }
        FunAddAreas(VENDOR_AREAS, mapVendor);
        FunAddAreas(COMPANY_AREAS, mapCompany);
        oHttpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        oHttpServer.createContext("/vendor/", exchange -> FunAnswer(exchange, mapVendor));
        oHttpServer.createContext("/company/", exchange -> FunAnswer(exchange, mapCompany));
        oHttpServer.start();
    }

    /** Starts a server on a free port, with a fresh database from the schema and the seed. */
    public static StandInServer start() {
        try {
            return new StandInServer();
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in server did not start", e);
        }
    }

    public String getVendorURL() {
        return "http://127.0.0.1:" + oHttpServer.getAddress().getPort() + "/vendor/";
    }

    public String getServiceURL() {
        return "http://127.0.0.1:" + oHttpServer.getAddress().getPort() + "/company/";
    }

    /** The database, for tests that check or set up state that no service method reaches. */
    public Connection connection() {
        return oConnection;
    }

    public void stop() {
        oHttpServer.stop(0);
        try {
            oConnection.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void FunAddAreas(Class<?>[] arrAreas, Map<String, Object[]> mapMethods) throws Exception {
        for (Class<?> cls : arrAreas) {
            Area oArea = (Area) cls.getDeclaredConstructor().newInstance();
            oArea.oServer = this;
            oArea.oConnection = oConnection;
            for (Method m : cls.getMethods()) {
                if (m.getName().startsWith("Fun") && m.getParameterCount() == 1
                        && m.getParameterTypes()[0] == Params.class) {
                    mapMethods.put(m.getName(), new Object[]{oArea, m});
                }
            }
        }
    }

    private synchronized void FunAnswer(HttpExchange exchange, Map<String, Object[]> mapMethods) {
        try {
            String strPath = exchange.getRequestURI().getPath();
            Object[] arrTarget = mapMethods.get(strPath.substring(strPath.lastIndexOf('/') + 1));
            if (arrTarget == null) {
                FunReply(exchange, 404, "No such method");
                return;
            }
            Params p = new Params();
            FunReadForm(exchange.getRequestURI().getRawQuery(), p);
            FunReadForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String strReply;
            try {
                strReply = (String) ((Method) arrTarget[1]).invoke(arrTarget[0], p);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
                FunReply(exchange, 500, String.valueOf(e.getCause()));
                return;
            }
            FunReply(exchange, 200, strReply);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static void FunReadForm(String strForm, Params p) {
        if (strForm == null || strForm.isEmpty()) {
            return;
        }
        for (String strPair : strForm.split("&")) {
            int i = strPair.indexOf('=');
            String strName = i < 0 ? strPair : strPair.substring(0, i);
            String strValue = i < 0 ? "" : strPair.substring(i + 1);
            p.put(URLDecoder.decode(strName, StandardCharsets.UTF_8), URLDecoder.decode(strValue, StandardCharsets.UTF_8));
        }
    }

    private static void FunReply(HttpExchange exchange, int intStatus, String strBody) throws Exception {
        byte[] arrBody = strBody.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(intStatus, arrBody.length == 0 ? -1 : arrBody.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(arrBody);
        }
    }

    /** Starts the server for trying by hand and prints its two base URLs. */
    public static void main(String[] args) {
        StandInServer oServer = start();
        System.out.println("Vendor service:  " + oServer.getVendorURL());
        System.out.println("Company service: " + oServer.getServiceURL());
    }
}
