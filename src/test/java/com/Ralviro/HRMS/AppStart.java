package com.Ralviro.HRMS;

import android.app.Activity;

import com.Ralviro.HRMS.Activity.Splash;
import com.Ralviro.HRMS.Connection.ClsWebConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.StandInServer;

/**
 * The program's start (README): starts the stand-in server, launches the launcher activity Splash under Robolectric
 * and follows the screens it opens; then prints the screen it stands on with its visible texts and writes a
 * screenshot to target/start.png. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            ClsWebConnection.StrVendorURL = server.getVendorURL();
            // Each screen is followed once it stays quiet for 6 seconds.
            Activity screen = Host.follow(Host.launch(Splash.class, null), 6);
            // The screenshot goes to the build.dir property when it is set, otherwise to "target".
            File png = new File(System.getProperty("build.dir", "target"), "start.png");
            Host.screenshot(screen, png);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : Host.texts(screen)) {
                System.out.println("  " + text);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            // The server is stopped in finally, so it is released even when a step throws.
            server.stop();
        }
    }
}
