package com.Ralviro.HRMS;

import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StandInServer;

/**
 * Base of tests that talk to the stand-in server (stubs/server): starts a fresh one for each test, points the
 * vendor URL at it, and signs a seed employee in as Splash does after a passing vendor check.
 */
public abstract class StandInTest {

    /** The seed company (stubs/server/resources/standin/seed.sql). */
    public static final String VENDOR_CODE = "DEMO";
    public static final String COMPANY_ID = "1";
    public static final String SERVER_NAME = "DEMOSERVER";
    /** Seed employees: the manager Asha and her juniors Ravi, Meena and Kiran (on no project). */
    public static final String MANAGER_ID = "101";
    public static final String RAVI_ID = "102";
    public static final String MEENA_ID = "103";
    public static final String KIRAN_ID = "104";

    protected StandInServer server;

    /**
     * Each test is a fresh start of the app, with its own files folder: FileProvider's paths, which it keeps for the
     * life of the process, are dropped.
     */
    @Before
    public void startStandIn() throws Exception {
        // Each test gets a fresh server, so data one test changes does not carry over to the next.
        server = StandInServer.start();
        // The URL is static, so every ClsWebConnection made after this line talks to this test's
        // server.
        ClsWebConnection.StrVendorURL = server.getVendorURL();
        // getDeclaredField throws NoSuchFieldException if the private field sCache is not there.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Waits until no AsyncTask of the screens still runs, so that none of them answers after this test's stand-in has
     * stopped (the screens keep their lists in static fields), then stops it.
     */
    @After
    public void stopStandIn() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The wait's result is ignored, so the server is stopped even if tasks are still running
        // after the timeout.
        Host.waitFor(10, () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        server.stop();
    }

    /** Sets the session as Splash does after a passing vendor check, for the seed employee strEmpId. */
    protected void signIn(String strEmpId, String strEmpName) {
        // The same company id goes into the static fields of both classes.
        DbConnection.strCompID = COMPANY_ID;
        ClsWebConnection.StrLocalCompanyId = COMPANY_ID;
        new ClsWebConnection().FunSetVeriables(server.getServiceURL(), SERVER_NAME, VENDOR_CODE, COMPANY_ID);
        DbConnection.strUserID = strEmpId;
        DbConnection.strUserName = strEmpName;
        // DbConnection is built only after the static user fields are set.
        new DbConnection(RuntimeEnvironment.getApplication());
    }
}
