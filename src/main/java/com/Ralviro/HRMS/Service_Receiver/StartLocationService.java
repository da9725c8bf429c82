/*
 * Schedules HRMSLocationService through AlarmManager to start every five minutes (fifteen divided
 * by three), beginning now, and then stops itself. The PendingIntent is built the same way as in
 * StopLocationService (application context, request code 0, same target), so that service can find
 * and cancel this schedule.
 */
package com.Ralviro.HRMS.Service_Receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.Ralviro.HRMS.Connection.DbConnection;

public class StartLocationService extends Service {
    private DbConnection oDBCon;
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override

    public int onStartCommand(Intent intent, int flags, int startId) {
        oDBCon = new DbConnection(getApplicationContext());
        String strUserID = DbConnection.strUserID;
        Log.d("Start Schedule", "User ID" + strUserID);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent dailyUpdater = new Intent(getApplicationContext(), HRMSLocationService.class);
        // Setting an alarm again with a matching PendingIntent replaces the earlier alarm rather
        // than adding a second one.
        PendingIntent pendingIntent1 = PendingIntent.getService(getApplicationContext(), 0, dailyUpdater, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        /*Start the location service every 5 min once*/
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES / 3, pendingIntent1);
        // The alarm holds the schedule on its own, so this service can end as soon as it is set.
        stopSelf();
        return START_STICKY;
    }
}
