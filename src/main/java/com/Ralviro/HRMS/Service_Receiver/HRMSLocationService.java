package com.Ralviro.HRMS.Service_Receiver;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;

/**
 * Tracking service: the repeating alarm that StartLocationService arms starts it every five
 * minutes, and StopLocationService stops it and cancels the alarm. Each start reads the device's
 * position (GPS first, then network) and reports it to the company service, which keeps it as the
 * employee's last position (read back by FunGetUserPositionNext in CheckUserGPSLocation); then the
 * service stops until the next alarm.
 */
public class HRMSLocationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final AppLocationService appLocationService = new AppLocationService(getApplicationContext());
        // The report is a network call, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each getLocation call also registers for updates on that provider. Network
                    // is asked only when GPS gives no fix.
                    Location location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
                    if (location == null) {
                        location = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    // Without a fix or a connection nothing is sent; the next alarm tries again.
                    if (location != null && InternetConnection.checkConnection(getApplicationContext())) {
                        // A null reply would make the following log call fail; the catch then
                        // absorbs that, and the service still stops.
                        String strResult = new ClsWebConnection().FunSetUserPosition(DbConnection.strCompID, DbConnection.strUserID,
                                String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                        Log.d("Position", strResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // stopSelf(startId) stops only if no later start has arrived, so an overlapping
                // alarm's run is not cut short.
                stopSelf(startId);
            }
        }).start();
        // If the system kills the service it is not restarted, and the next alarm starts it again.
        return START_NOT_STICKY;
    }
}
