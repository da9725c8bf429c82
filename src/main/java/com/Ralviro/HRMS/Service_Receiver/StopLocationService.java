/*
 * Undoes the schedule set by StartLocationService. It rebuilds a PendingIntent equal to the one
 * used there (application context, request code 0, an Intent for HRMSLocationService) so that
 * AlarmManager can match and remove it.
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

public class StopLocationService extends Service {

    DbConnection oDBCon;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId)  {
        /* stops the location service and cancels its repeating alarm */
        oDBCon   = new DbConnection(getApplicationContext());
        String strUserID = DbConnection.strUserID;
        Log.d("Stop Service","Stop");
        // Ends any run in progress. Without the cancel below, the alarm would start
        // HRMSLocationService again at its next five-minute tick.
        stopService(new Intent(StopLocationService.this, HRMSLocationService.class));
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent dailyUpdater = new Intent(getApplicationContext(), HRMSLocationService.class);
        PendingIntent pendingIntent1 = PendingIntent.getService(getApplicationContext(), 0, dailyUpdater, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Matching uses the intent's target and the request code, so this removes the repeating
        // alarm set by StartLocationService.
        alarmManager.cancel(pendingIntent1);
        // The work is done in one pass, so the service stops itself right away.
        stopSelf();
        return START_STICKY;
    }
}
