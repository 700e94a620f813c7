/*
 * Reacts to a broadcast by scheduling network tasks only when the intent's network info reports a
 * connected state. It then reschedules alarms with the current services availability flag,
 * whatever the network state was.
 */
package com.telrovik.my.call.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telrovik.my.call.service.base.BaseBroadcastReceiver;

import unnamed.AlarmScheduler;

public class ConnectionReceiver extends BaseBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (intent.getExtras() != null) {
            // Extras may carry no network info; the null check that follows then skips network
            // scheduling, as it does for any state other than CONNECTED.
            NetworkInfo networkInfo = (NetworkInfo)intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                AlarmScheduler.scheduleNetworkTasks(context);
            }

            intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE);
        }

        // Runs whether or not the intent had extras, so alarms are rescheduled on every broadcast
        // that reaches this receiver.
        boolean isGoogleServicesAvailable = getApp().getServicesChecker().isAvailable();
        AlarmScheduler.scheduleAlarms(getReceiverContext(), isGoogleServicesAvailable);
    }
}
