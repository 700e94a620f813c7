package com.telrovik.my.call.common.view.service.record;

import android.content.Intent;

import com.telrovik.my.call.ui.base.BaseIntentService;

import unnamed.CallRecordController;
import unnamed.DebugLog;

/**
 * Hands one call event to CallRecordController. IncomingReceiver
 * starts it wakefully with the broadcast's action and extras: CallStateListener's "57TxfdYE93"
 * with code "8vtJe0eRj2" (1 ringing with the number in "mS9227zWK6", 2 off-hook), or the system's
 * NEW_OUTGOING_CALL with the dialled number. A ringing number is kept until the call is picked up,
 * which is when an incoming call is recorded; a dialled number is checked for the app's open code,
 * else recorded as an outgoing call.
 */
public class IncomingCallService extends BaseIntentService {

    private static String ringingNumber;

    public IncomingCallService() {
        super("IncomingCallService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            CallRecordController controller = new CallRecordController(getContext());
            if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
                String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                DebugLog.logToFile("outgoing call: %s", number);
                ringingNumber = null;
                if (!controller.checkOpenAppPasscode(number)) {
                    controller.onOutgoingCall(number);
                }
            } else if ("57TxfdYE93".equals(intent.getAction())) {
                int code = intent.getIntExtra("8vtJe0eRj2", 0);
                DebugLog.logToFile("call state code: %d", code);
                if (code == 1) {
                    ringingNumber = intent.getStringExtra("mS9227zWK6");
                } else if (code == 2 && ringingNumber != null) {
                    String number = ringingNumber;
                    ringingNumber = null;
                    controller.onIncomingCall(number);
                }
            }
        } finally {
            IncomingReceiver.completeWakefulIntent(intent);
        }
    }
}
