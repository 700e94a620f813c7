/*
 * Restores background work after the device boots. It re-applies the saved on/off state of the
 * call listener and of the manual outgoing call option from the settings, and then schedules the
 * cloud sync and the daily service.
 */
package com.telrovik.my.call.common.view.service;

import android.content.Context;
import android.content.Intent;

import com.telrovik.my.call.common.view.service.base.BaseBroadcastReceiver;

import unnamed.IntentLauncher;

/**
 * This receiver will be call after device boot up
 */
public class BootReceiver extends BaseBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        boolean isEnabled = getHelper().getSettings().isServiceRunning();
        IntentLauncher.toggleCallListener(getContext(), isEnabled);

        IntentLauncher.toggleManualOutgoingCall(context, helper.getSettings().isShowManualOutgoingCall());
        IntentLauncher.scheduleCloudSync(getContext());
        IntentLauncher.scheduleDailyService(getContext());
    }
}
