/*
 * Forwards each broadcast it receives to IncomingCallService as a wakeful service start, copying
 * the broadcast's extras and action onto the service intent. If starting the service throws, the
 * error is logged and not rethrown.
 */
package com.telrovik.my.call.common.view.service.record;

import android.content.Context;
import android.content.Intent;

import com.telrovik.my.call.common.view.service.base.BaseBroadcastReceiver;

import unnamed.DebugLog;

public class IncomingReceiver extends BaseBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        DebugLog.logToFile("===IncomingReceiver===");
        Intent intentService = new Intent(context, IncomingCallService.class);
        intentService.putExtras(intent);
        intentService.setAction(intent.getAction());
        try {
            startWakefulService(context, intentService);
        } catch (Throwable t) {
            DebugLog.logDebug(t);
        }
    }

}
