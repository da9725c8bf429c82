package com.Ralviro.HRMS.Service_Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.StandInTest;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Accept / Deny of a leave from its push notification (AcceptBroadCast / DenyBroadCast): the manager gets the
 * notification for Meena's pending casual leave (id 3) and answers it from the notification's action.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptBroadCastTest extends StandInTest {

    private final NotificationManager oNotifications = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    /** The push message arrives as the system hands it over; returns the notification it posts. */
    private Notification leaveNotification() {
        // The manager is signed in before the push, so the session and service URL are set when
        // the receivers answer.
        signIn(MANAGER_ID, "Asha Patil");
        // Read as AD|text|mode|id: text "Meena Shah applied for leave", mode LEAVE, id 3.
        return push("AD|Meena Shah applied for leave|LEAVE|3");
    }

    private Notification push(String strDescription) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("hrms@fcm.googleapis.com").addData("from", "hrms")
                        .addData("Header", "Leave request").addData("Description", strDescription)
                        .build());
        // Null when nothing was posted under id 98.
        return shadowOf(oNotifications).getNotification(98);
    }

    /** Taps the notification's action, whose PendingIntent broadcasts to the receiver; returns the toast. */
    private String press(Notification notification, String strAction) throws Exception {
        for (Notification.Action action : notification.actions) {
            // contentEquals because an action title is a CharSequence; every action with a
            // matching title is sent.
            if (strAction.contentEquals(action.title)) {
                action.actionIntent.send();
            }
        }
        // The broadcast is handled asynchronously, so this runs the app for up to 8 seconds until
        // some toast appears, failing otherwise.
        assertTrue(Host.waitFor(8, () -> Host.toast() != null));
        return Host.toast();
    }

    @Test
    public void acceptSanctionsTheLeaveAndClearsTheNotification() throws Exception {
        assertEquals("Leave sanctioned", press(leaveNotification(), "Accept"));
        assertNull(shadowOf(oNotifications).getNotification(98));
        assertEquals("true", new ClsWebConnection().FunCheckPendingLeave(COMPANY_ID, MEENA_ID));
        assertTrue(new ClsWebConnection().FunMyLeaveStatus(COMPANY_ID, MEENA_ID)
                .contains("{\"LEAVETYPE\":\"Casual Leave\",\"COUNT\":\"7\"}"));
    }

    @Test
    public void denyDeniesTheLeave() throws Exception {
        assertEquals("Leave denied", press(leaveNotification(), "Deny"));
        assertNull(shadowOf(oNotifications).getNotification(98));
        String strLeaves = new ClsWebConnection().FunGetLeaveInformation(COMPANY_ID, MEENA_ID);
        // Leave 3 must head the list and its "false" status must appear before leave 2's entry, so
        // the denied status belongs to leave 3.
        assertTrue(strLeaves, strLeaves.startsWith("[{\"LEAVEID\":\"3\"") && strLeaves.indexOf("\"STATUS\":\"false\"")
                < strLeaves.indexOf("\"LEAVEID\":\"2\""));
    }

    @Test
    public void denyOnASecondPushDecidesTheSecondRequest() throws Exception {
        // Both pushes post under id 98 and the service stores the latest id in a static field
        // (strLeaveID1), so Deny on the second notification must decide OD 1 and leave Meena's
        // leave 3 as it was.
        leaveNotification();
        press(push("AD|Kiran Rao applied for out-door duty|OD|1"), "Deny");
        assertEquals("false", new ClsWebConnection().FunCheckPendingLeave(COMPANY_ID, MEENA_ID));
        assertTrue(new ClsWebConnection().FunGetODInformation(COMPANY_ID, KIRAN_ID).contains("\"STATUS\":\"false\""));
    }
}
