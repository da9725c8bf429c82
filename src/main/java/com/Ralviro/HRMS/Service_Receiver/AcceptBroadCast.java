package com.Ralviro.HRMS.Service_Receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;

/**
 * Receives the "Accept" action of the leave notification that MyFirebaseMessagingService posts
 * (extras "leavemode", "leaveid", "noti_id") and sanctions that request through the service the way the
 * approval screens do (FunSanctionLeaveAck with "True"). The notification is cleared once the
 * service has answered; without a connection or an answer it stays, so the user can try again.
 */
public class AcceptBroadCast extends BroadcastReceiver {

    /** The answer sent to FunSanctionLeaveAck ("True" sanctions) and the toast that reports it. */
    String strApprove = "True";
    String strDoneMessage = "Leave sanctioned";

    @Override
    public void onReceive(final Context context, Intent intent) {
        final String strLeaveMode = intent.getStringExtra("leavemode");
        final String strLeaveID = intent.getStringExtra("leaveid");
        // The id defaults to 0 when the extra is missing. The later cancel then targets whichever
        // notification has id 0.
        final int intNotificationId = intent.getIntExtra("noti_id", 0);
        // The thread outlives onReceive, so it holds the application context rather than the
        // receiver's short-lived one.
        final Context appContext = context.getApplicationContext();
        // goAsync keeps the receiver alive while the network call runs on its own thread.
        final PendingResult pendingResult = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strMessage;
                try {
                    if (InternetConnection.checkConnection(appContext)) {
                        // strApprove is whatever the subclass constructor set: "True" here,
                        // "False" in DenyBroadCast.
                        String strResult = new ClsWebConnection().FunSanctionLeaveAck(DbConnection.strCompID, strLeaveMode, strLeaveID, strApprove, DbConnection.strUserID);
                        // Only an empty reply counts as no answer and keeps the notification for
                        // another try. Any non-empty reply, whatever it says, clears it. A null
                        // reply throws here and ends in the catch.
                        if (!strResult.equalsIgnoreCase("")) {
                            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(intNotificationId);
                            strMessage = strDoneMessage;
                        } else {
                            strMessage = "Could not send. Try again later";
                        }
                    } else {
                        strMessage = "Internet not connected";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strMessage = "Something went wrong";
                }
                final String strToast = strMessage;
                // The worker thread has no Looper, so the toast is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, strToast, Toast.LENGTH_SHORT).show();
                    }
                });
                // This sits after the try/catch so it also runs after a caught exception. If it is
                // skipped, the broadcast stays pending until the system times it out.
                pendingResult.finish();
            }
        }).start();
    }
}
