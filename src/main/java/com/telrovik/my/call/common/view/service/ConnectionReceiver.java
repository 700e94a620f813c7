/*
 * Reacts to connectivity broadcasts. When the attached network info reports a connected state it
 * schedules a cloud sync, and on every broadcast it re-applies the call listener state from the
 * settings.
 */
package com.telrovik.my.call.common.view.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telrovik.my.call.common.view.service.base.BaseBroadcastReceiver;

import unnamed.IntentLauncher;

public class ConnectionReceiver extends BaseBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        boolean noConnectivity = false;

        // A broadcast without extras skips the sync check, but the listener is still toggled
        // below.
        if (intent.getExtras() != null) {
            NetworkInfo netInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);

            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                IntentLauncher.scheduleCloudSync(context);
            }

            noConnectivity = intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE);
        }

        // This runs whether or not extras were present, so the listener matches the saved setting
        // after each connectivity change.
        boolean isEnabled = getHelper().getSettings().isServiceRunning();
        IntentLauncher.toggleCallListener(getContext(), isEnabled);
    }
}
