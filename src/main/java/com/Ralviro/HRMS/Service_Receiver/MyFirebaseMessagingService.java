/*
 * Receives Firebase Cloud Messaging data messages and turns them into a launcher badge count, an
 * in-app broadcast, or system notifications. onMessageReceived reads the "Description" field.
 * "CLOSE" is relayed as a local broadcast; anything else is split on '|', and the first token
 * chooses a badge update, a leave prompt with Accept and Deny buttons, or a plain text
 * notification. When "IMG_URL" is set, the image is downloaded and scaled on the callback thread
 * and shown as a big-picture notification, and a notification-payload body is posted as well. The
 * leave mode, leave id, title and downloaded bitmap live in fields that onMessageReceived fills
 * before the helper methods read them.
 */
package com.Ralviro.HRMS.Service_Receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Ralviro.HRMS.Activity.Splash;
import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.BadgeUtils;
import com.Ralviro.HRMS.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Last image fetched by getBitmap in onMessageReceived; createNotification reads this field
     * rather than a parameter, so it must be set before that call.
     */
    Bitmap bitmap;
    private static final String TAG = "FCM Service";
    /**
     * Obtained in onCreate; it delivers the "CLOSE" signal only inside this app's process.
     */
    private LocalBroadcastManager broadcaster;
    DbConnection oDbCon;
    /**
     * Filled from tokens 2 and 3 of an "AD" payload just before sendNotificationaceptdenyleave,
     * which copies them into the Accept and Deny intents and into ClsWebConnection.
     */
    String strLeaveMode ="";
    String strLeaveID ="";
    /**
     * Leave prompts are posted under 98, apart from the ids 0 and 1 the other notifications use. A
     * new prompt replaces the previous one, and the same number travels in the "noti_id" extra.
     */
    private int notificationId = 98;
    /**
     * Set from the "Header" data field; only the leave prompt uses it as its title.
     */
    String strTitle = "";

    @Override
    public void onCreate() {
        super.onCreate();
        broadcaster = LocalBroadcastManager.getInstance(this);
        oDbCon  = new DbConnection(getApplicationContext());

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String strData = "";
        String[] strdatasetvalue;
        Log.d(TAG, "FromHRSmartApp: " + remoteMessage.getFrom().toString());
        try{
            // Only data payloads are handled. A message whose data map is empty posts nothing, not
            // even its notification body.
            if (remoteMessage.getData().size() > 0) {
                // A missing "Description" key gives null, which throws before any branch and ends
                // in the catch below, so nothing is shown.
                strData = remoteMessage.getData().get("Description");
                String strimgurl = remoteMessage.getData().get("IMG_URL");
                strTitle = remoteMessage.getData().get("Header");
                Log.d("StrData",strData);



                // "CLOSE" is a control message: it is broadcast with action "MyData" and Status
                // "True", and the return skips the badge, image and body steps.
                if(strData.equalsIgnoreCase("CLOSE")){
                    Intent intent = new Intent("MyData");
                    intent.putExtra("Status", "True");
                    broadcaster.sendBroadcast(intent);
                    return;
                }


                // Tokens by prefix: "CNT|5" sets the badge to 5; "AD|Approve leave?|M|42" posts a
                // prompt with text "Approve leave?", mode "M" and id 42; "MSG|Hello" posts
                // "Hello". Any other prefix posts nothing here but still reaches the image and
                // body checks. Too few tokens, or a non-numeric count, throws into the catch
                // below.
                strdatasetvalue = strData.split("\\|");
                if (strdatasetvalue[0].equalsIgnoreCase("CNT")) {
                    BadgeUtils.setBadge(getApplicationContext(), Integer.parseInt(strdatasetvalue[1]));
                }else if (strdatasetvalue[0].equalsIgnoreCase("AD")){
                    // These fields must be assigned before the call, because the method reads them
                    // instead of taking them as parameters.
                    strLeaveMode = strdatasetvalue[2];
                    strLeaveID = strdatasetvalue[3];
                    sendNotificationaceptdenyleave(strdatasetvalue[1]);
                }else if (strdatasetvalue[0].equalsIgnoreCase("MSG")){
                    sendNotification1(strdatasetvalue[1]);
                }
                // This check is independent of the prefix branch, so one message can post both a
                // text notification and a picture notification.
                if(strimgurl!=null&&!strimgurl.equalsIgnoreCase("")){
                    Intent intent1 = new Intent(this,Splash.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    PendingIntent pendingIntent;
                    // From Android 12 on, every PendingIntent must declare its mutability, so
                    // FLAG_MUTABLE is given there. Older versions use a one-shot intent that
                    // updates any matching one.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                        pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_MUTABLE);
                    }else{
                        pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    // The data map was already checked as non-empty at the top, so this reads back
                    // the same URL as before.
                    if (remoteMessage.getData().size() > 0) {
                        strimgurl=   remoteMessage.getData().get("IMG_URL");

                        Log.d("Image Url",strimgurl);
                    }
                    // Blocks on the network inside the message callback. It yields null when the
                    // download fails, and the notification is then built without a picture.
                    bitmap = getBitmap(strimgurl);

                    Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    Notification.Builder builder;
                    builder = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        // The title comes from "ShortDesc", while the text is the whole raw
                        // "Description" string, prefix included, for example "MSG|Hello".
                        builder = new Notification.Builder(getApplicationContext())
                                .setSmallIcon(R.drawable.logo3)
                                .setLargeIcon(bitmap).setContentTitle(remoteMessage.getData().get("ShortDesc")).
                                        setContentText(remoteMessage.getData().get("Description"))
                                .setAutoCancel(true)
                                .setPriority(Notification.PRIORITY_HIGH)
                                .setSound(defaultSoundUri)
                                .setStyle(new Notification.BigPictureStyle().bigPicture(bitmap))
                                .setContentIntent(pendingIntent);
                    }


                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        // Posted under id 0, then posted again under the same id after the channel
                        // is attached on Android O and later, so the second post replaces the
                        // first.
                        mNotificationManager.notify(0, builder.build());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // The same channel id is used by sendNotification1 and
                            // sendNotificationaceptdenyleave. Creating a channel that already
                            // exists does not reset the user's settings for it.
                            String         NOTIFICATION_CHANNEL_ID = "YOUR_CHANNEL_ID";
                            NotificationChannel     notificationChannel     = new NotificationChannel(NOTIFICATION_CHANNEL_ID,"Channel human readable title",NotificationManager.IMPORTANCE_DEFAULT);
                            mNotificationManager.createNotificationChannel(notificationChannel);
                            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                        }
                        mNotificationManager.notify(0, builder.build());


                    }

                    // Posts a second big-picture notification on channel "hello", also under id 0,
                    // so it replaces the one posted just above. It uses the bitmap stored at the
                    // download step.
                    createNotification(remoteMessage.getData().get("ShortDesc"),remoteMessage.getData().get("Description"),getApplicationContext());
                }
                // Reached by every data message except "CLOSE". A message with no notification
                // payload has no body object to read, and the resulting exception is only logged
                // below, since this is the last step.
                if (!remoteMessage.getNotification().getBody().equalsIgnoreCase("")){
                    sendNotification(remoteMessage.getNotification().getBody());
                }
                return;
            }
        }catch(Exception e){
            // Any parse, download or notification error is logged under "Exc" and the message is
            // dropped.
            Log.d("Exc",e.toString());
        }
    }


    /**
     * Downloads the URL with HttpURLConnection, decodes the stream, and scales the result to 300
     * wide by 180 high. It returns null on IOException, which includes a malformed URL. Data that
     * cannot be decoded gives a null bitmap, and the resize then throws, so the error reaches the
     * caller's catch.
     */
    public  static  Bitmap getBitmap(String url){

        try {

            URL url_value =new URL(url);
            HttpURLConnection connection   = (HttpURLConnection) url_value.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input =connection.getInputStream();
            Bitmap map = BitmapFactory.decodeStream(input);
            return  getResizedBitmap(map,180,300);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Each axis is scaled on its own, so the aspect ratio is not kept. Note that height comes
     * before width. With getBitmap's 180, 300: a 900x300 source gives scaleWidth 300/900 ≈ 0.333
     * and scaleHeight 180/300 = 0.6, so the output is 300x180. The final true enables filtering
     * for smoother scaling.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);

    }


    /**
     * Posts the "MSG" text under the app name, on channel "YOUR_CHANNEL_ID" with id 0, which is
     * shared with the picture notifications. The builder's "notify_001" channel is replaced by
     * setChannelId on Android O and later.
     */
    public void sendNotification1(String strText) {

        Intent intent = new Intent(getApplicationContext(), Splash.class);

        // NEW_TASK together with CLEAR_TASK opens Splash in a fresh task and discards the app's
        // existing activities.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),"notify_001");
        String  NOTIFICATION_CHANNEL_ID = "YOUR_CHANNEL_ID";
        PendingIntent pendingIntent;
        Intent intent1 = new Intent(getApplicationContext(), Splash.class);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The two branches differ only in the content intent: Splash is opened on tap only while
        // the app is in the background. In the foreground no tap action is attached.
        if (!isAppIsInBackground(getApplicationContext())) {
            builder.setSmallIcon(R.drawable.logo3);
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(strText);
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setStyle(bigTextStyle);
            builder.setAutoCancel(true);
        }else{
            builder.setSmallIcon(R.drawable.logo3);
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(strText);
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setStyle(bigTextStyle);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
        }



        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,"Channel human readable title",NotificationManager.IMPORTANCE_DEFAULT);

            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        mNotificationManager.notify(0, builder.build());

    }


    /**
     * Builds the "AD" leave prompt, titled with strTitle, with Accept and Deny buttons. Each
     * button sends a broadcast to AcceptBroadCast or DenyBroadCast carrying "leavemode", "leaveid"
     * and "noti_id". Auto-cancel is off, so tapping the body does not dismiss it.
     */
    public void sendNotificationaceptdenyleave(String strText) {

        Intent intent = new Intent(getApplicationContext(), Splash.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),"notify_001");
        String  NOTIFICATION_CHANNEL_ID = "YOUR_CHANNEL_ID";
        PendingIntent pendingIntent;
        Intent intent1 = new Intent(getApplicationContext(), Splash.class);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        PendingIntent yesReceive,noReceive;
        Intent positiveAction = new Intent(this, AcceptBroadCast.class);
        positiveAction.putExtra("leavemode",strLeaveMode);
        // Static copies of the newest leave mode and id for code that reads ClsWebConnection. Each
        // "AD" message overwrites them.
        ClsWebConnection.strLeaveMode1=strLeaveMode;
        ClsWebConnection.strLeaveID1=strLeaveID;
        positiveAction.putExtra("leaveid",strLeaveID);
        positiveAction.putExtra("noti_id",notificationId);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            // Both button intents use request code 0, but they target different receiver classes,
            // so they stay two separate PendingIntents. FLAG_UPDATE_CURRENT swaps in the newest
            // extras, so an older prompt's buttons carry the latest leave id.
            yesReceive  = PendingIntent.getBroadcast(this, 0, positiveAction,PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            yesReceive  = PendingIntent.getBroadcast(this, 0, positiveAction,PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Intent denyAction = new Intent(this, DenyBroadCast.class);
        denyAction.putExtra("leavemode",strLeaveMode);
        denyAction.putExtra("leaveid",strLeaveID);
        denyAction.putExtra("noti_id",notificationId);
        ClsWebConnection.strLeaveMode1=strLeaveMode;
        ClsWebConnection.strLeaveID1=strLeaveID;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            noReceive = PendingIntent.getBroadcast(this, 0, denyAction,PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            noReceive = PendingIntent.getBroadcast(this, 0, denyAction,PendingIntent.FLAG_UPDATE_CURRENT);
        }


        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();


        // Both branches attach the same two buttons; only the background branch adds the
        // tap-to-open Splash intent.
        if (!isAppIsInBackground(getApplicationContext())) {
            builder.setSmallIcon(R.drawable.logo3);
            builder.setContentTitle(strTitle);
            builder.setContentText(strText);
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setStyle(bigTextStyle);
            builder.setAutoCancel(false);

            builder.addAction(R.drawable.logo3, "Accept", yesReceive);
            builder.addAction(R.drawable.logo3, "Deny", noReceive);
        }else{
            builder.setSmallIcon(R.drawable.logo3);
            builder.setContentTitle(strTitle);
            builder.setContentText(strText);
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setStyle(bigTextStyle);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(false);

            builder.addAction(R.drawable.logo3, "Accept", yesReceive);
            builder.addAction(R.drawable.logo3, "Deny", noReceive);
        }



        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,"Channel human readable title",NotificationManager.IMPORTANCE_DEFAULT);

            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        mNotificationManager.notify(notificationId, builder.build());

    }


    /**
     * Returns false only when some process at IMPORTANCE_FOREGROUND lists this package in its
     * pkgList. In every other case it returns true, so the app counts as background.
     */
    private  boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }


    /**
     * Shows a notification-payload body on channel "Leave" under id 1, with the default sound, the
     * primary colour, and the text expanded under the app name. Tapping opens Splash only when the
     * app is in the background. Every exception is swallowed silently.
     */
    public void sendNotification(String strText) {
        try{
            Intent intent1 = new Intent(this,Splash.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_MUTABLE);
            }else{
                pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(getString(R.string.app_name));
            bigTextStyle.bigText(strText);

            NotificationCompat.Builder builder;
            if (!isAppIsInBackground(getApplicationContext())) {
                builder = new NotificationCompat.Builder(getApplicationContext(), "Leave")
                        .setSmallIcon(R.drawable.logo3)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(strText)
                        .setStyle(bigTextStyle)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri);
            } else {
                builder = new NotificationCompat.Builder(getApplicationContext(), "Leave")
                        .setSmallIcon(R.drawable.logo3)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(strText)
                        .setStyle(bigTextStyle)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
            }
            builder.setColor(getResources().getColor(R.color.colorPrimary));

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The builder was already bound to "Leave" when it was created, so on Android O and
            // later only the channel itself must exist before notify.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("Leave","Channel human readable title",NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // Id 1 keeps this notification apart from the id-0 text and picture notifications;
            // each new body replaces the previous one.
            notificationManager.notify(1, builder.build());
        }catch(Exception e){

        }


    }


    /**
     * Returns true when any running process name equals packageName exactly, and false when none
     * matches or the process list is null.
     */
    public boolean isAppRunning(final Context context, final String packageName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null)
        {
            for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Posts a big-picture notification under id 0 on channel "hello". The channel is created with
     * IMPORTANCE_HIGH only when it does not exist yet, so user changes to it are kept. The image
     * comes from the bitmap field rather than a parameter.
     */
    public void createNotification(String aMessage,String descr,Context context) {
        Bitmap myBitmap=bitmap;

        final int NOTIFY_ID = 0;
        String id = "hello";
        String title = "HRMS";
        PendingIntent pendingIntent;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(id);
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
                notificationChannel = new NotificationChannel(id, title, importance);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder = new NotificationCompat.Builder(context, id);
            Intent intent = new Intent(context, Splash.class);
            // CLEAR_TOP together with SINGLE_TOP reuses a Splash instance already on top of the
            // task instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_MUTABLE);
            }else{
                pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }


            builder.setContentTitle(aMessage)
                    .setSmallIcon(R.drawable.logo3)
                    .setContentText(descr)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigPictureStyle().
                            bigPicture(myBitmap))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(aMessage);
        } else {
            // Below Android O there are no channels, so PRIORITY_HIGH set below is what raises
            // this notification's prominence there.
            builder = new NotificationCompat.Builder(context, id);
            Intent intent = new Intent(context, Splash.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_MUTABLE);
            }else{
                pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            builder.setContentTitle(aMessage)
                    .setSmallIcon(R.drawable.logo3)
                    .setContentText(descr)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(aMessage)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(myBitmap)).setPriority(Notification.PRIORITY_HIGH);

        }

        Notification notification = builder.build();
        notificationManager.notify(NOTIFY_ID, notification);
    }
}
