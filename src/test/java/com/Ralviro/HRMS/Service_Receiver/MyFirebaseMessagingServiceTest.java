/*
 * Hands RemoteMessages straight to the messaging service and checks what each Description form
 * produces: "CNT|n" sends a launcher badge broadcast, "AD|text|mode|id" posts notification 98 with
 * Accept and Deny actions, "MSG|text" posts notification 0 under the app's name, an IMG_URL field
 * makes it download and attach a picture, "CLOSE" moves an open QR screen to the dashboard, and a
 * notification payload posts on the "Leave" channel. Descriptions that do not fit their form must
 * post nothing and send no badge.
 */
package com.Ralviro.HRMS.Service_Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.Ralviro.HRMS.Activity.GenerateQR;
import com.Ralviro.HRMS.Activity.NewDashBoard;
import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.StandInTest;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

/** Push messages handed in as the system hands them: what each kind posts, and the "|" formats it is read from. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends StandInTest {

    private MyFirebaseMessagingService service;
    private NotificationManager notifications;

    @Before
    public void startService() {
        // create() runs the service's onCreate once per test; the tests then call
        // onMessageReceived directly, as the system would.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A message from the company's sender with the given data fields (name, value, ...). */
    private void receive(String... fields) {
        // Every message carries "from" = "HRMS" besides the fields passed in.
        RemoteMessage.Builder builder = new RemoteMessage.Builder("hrms@fcm.googleapis.com").addData("from", "HRMS");
        // Fields come in name/value pairs; an odd count throws on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            builder.addData(fields[i], fields[i + 1]);
        }
        service.onMessageReceived(builder.build());
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null", so an assertion shows a plain
        // mismatch instead of failing on null.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void theBadgeCountGoesToTheLauncher() {
        receive("Description", "CNT|5");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked; it must be the badge update.
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(5, badge.getIntExtra("badge_count", 0));
        assertEquals("com.Ralviro.HRMS.Activity.Splash", badge.getStringExtra("badge_count_class_name"));
    }

    @Test
    public void aLeaveRequestComesWithAcceptAndDeny() {
        // Splits into the text, mode LEAVE and leave id 42, which the Accept intent carries below.
        receive("Description", "AD|Ravi Kumar asks for Casual Leave on 20/12|LEAVE|42", "Header", "Leave Request");
        Notification n = shadowOf(notifications).getNotification(98);
        assertEquals("Leave Request", text(n, Notification.EXTRA_TITLE));
        assertEquals("Ravi Kumar asks for Casual Leave on 20/12", text(n, Notification.EXTRA_TEXT));
        assertEquals(2, n.actions.length);
        assertEquals("Accept", n.actions[0].title.toString());
        assertEquals("Deny", n.actions[1].title.toString());
        // The saved intent is the one the action's PendingIntent would deliver, so its target and
        // extras can be read without firing it.
        Intent accept = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals(AcceptBroadCast.class.getName(), accept.getComponent().getClassName());
        assertEquals("LEAVE", accept.getStringExtra("leavemode"));
        assertEquals("42", accept.getStringExtra("leaveid"));
        assertEquals(98, accept.getIntExtra("noti_id", 0));
        assertEquals(DenyBroadCast.class.getName(), shadowOf(n.actions[1].actionIntent).getSavedIntent().getComponent().getClassName());
        // The service also keeps the leave id in a static field.
        assertEquals("42", ClsWebConnection.strLeaveID1);
    }

    @Test
    public void aPlainMessageIsShownUnderTheAppsName() {
        receive("Description", "MSG|The office is closed tomorrow.");
        Notification n = shadowOf(notifications).getNotification(0);
        assertEquals("HRMS", text(n, Notification.EXTRA_TITLE));
        assertEquals("The office is closed tomorrow.", text(n, Notification.EXTRA_TEXT));
    }

    @Test
    public void aPictureMessageShowsTheDownloadedPicture() throws Exception {
        // The picture's web server.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The served picture is 600 by 360; the notification's picture is expected at half of each
        // side, 300 by 180.
        Bitmap.createBitmap(600, 360, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 takes a free port, read back when building IMG_URL.
        HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pictures.createContext("/offer.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        // The server stops as soon as receive returns, so the test expects the download to finish
        // inside onMessageReceived.
        pictures.start();
        try {
            receive("Description", "Two days left to submit your expenses.", "ShortDesc", "Expenses",
                    "IMG_URL", "http://127.0.0.1:" + pictures.getAddress().getPort() + "/offer.png");
        } finally {
            pictures.stop(0);
        }
        Notification n = shadowOf(notifications).getNotification(0);
        assertEquals("hello", n.getChannelId());
        assertEquals("Expenses", text(n, Notification.EXTRA_TITLE));
        assertEquals("Two days left to submit your expenses.", text(n, Notification.EXTRA_TEXT));
        Bitmap picture = (Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(300, picture.getWidth());
        assertEquals(180, picture.getHeight());
    }

    @Test
    public void closeIsRelayedToTheQRScreen() {
        signIn(RAVI_ID, "Ravi Kumar");
        // The QR screen must be open for CLOSE to have a screen to act on.
        Host.launch(GenerateQR.class, null);
        receive("Description", "CLOSE");
        // Returns the intent of the first activity started within 5 seconds; null here would fail
        // on getComponent.
        Intent next = Host.run(5);
        assertEquals(NewDashBoard.class.getName(), next.getComponent().getClassName());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aNotificationPayloadIsShownOnTheLeaveChannel() {
        // "gcm.n.e" = "1" marks a notification payload; its body is shown as notification 1 even
        // though the Description also holds CNT|2.
        receive("gcm.n.e", "1", "gcm.n.body", "Your leave is approved.", "Description", "CNT|2");
        Notification n = shadowOf(notifications).getNotification(1);
        assertNotNull(n);
        assertEquals("Leave", n.getChannelId());
        assertEquals("Your leave is approved.", text(n, Notification.EXTRA_TEXT));
        assertNotNull(notifications.getNotificationChannel("Leave"));
    }

    @Test
    public void descriptionsThatDoNotFitTheirFormatPostNothing() {
        // AD without mode and id, CNT with a non-number, and text with no known prefix.
        receive("Description", "AD|Leave without its mode and id");
        receive("Description", "CNT|many");
        receive("Description", "Just some text");
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())));
    }
}
