/*
 * Each broadcast that reaches this receiver first runs the base receiver setup. It then hands the
 * receiver context to AlarmScheduler in a fixed order: alarms, network tasks, then boot tasks.
 */
package com.telrovik.my.call.service;

import android.content.Context;
import android.content.Intent;

import com.telrovik.my.call.service.base.BaseBroadcastReceiver;

import unnamed.AlarmScheduler;

public class BootReceiver extends BaseBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The services checker result is passed to scheduleAlarms as a plain boolean, so it is
        // read once per broadcast.
        boolean isGoogleServicesAvailable = getApp().getServicesChecker().isAvailable();
        AlarmScheduler.scheduleAlarms(getReceiverContext(), isGoogleServicesAvailable);
        AlarmScheduler.scheduleNetworkTasks(getReceiverContext());
        AlarmScheduler.scheduleBootTasks(getReceiverContext());
    }
}
