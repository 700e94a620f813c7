package com.telrovik.my.call.common.view.service.record;

import com.telrovik.my.call.BaseApplication;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.service.base.BaseService;
import com.telrovik.my.call.lib.recoder.call.CallRecorderSetting;
import com.telrovik.my.call.lib.recoder.voice.VoiceRecorderSetting;
import com.telrovik.my.call.record.data.source.db.model.Record;

import unnamed.CallRecorder;
import unnamed.CallRecordingController;
import unnamed.Callback;
import unnamed.DebugLog;
import unnamed.IntentLauncher;
import unnamed.ToastUtils;

/**
 * Records one call. IntentLauncher.startCallRecorder, the manual
 * outgoing notification and the tray button start it with action "StmK2qsQEg" and the two settings
 * ("9v402jPVPM" call, "0kTN4201u7" voice); "sPMjo2T3wa" stops it. CallRecordingController does the
 * work: the Record row is inserted when recording begins and refreshed from the file on stop, then
 * the review screen opens when the call settings ask for it.
 */
public class CallRecorderService extends BaseService implements CallRecorder.Listener {

    private static final int NOTIFICATION_ID = 302;

    private CallRecordingController controller;
    private CallRecorderSetting callSetting;

    @Override
    public void init() {
        super.init();
        controller = new CallRecordingController(getContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = (intent != null) ? intent.getAction() : null;
        if ("StmK2qsQEg".equals(action)) {
            startRecording((CallRecorderSetting) intent.getParcelableExtra("9v402jPVPM"),
                    (VoiceRecorderSetting) intent.getParcelableExtra("0kTN4201u7"));
        } else if ("sPMjo2T3wa".equals(action)) {
            stopRecording();
        }
        return START_NOT_STICKY;
    }

    private void startRecording(CallRecorderSetting call, VoiceRecorderSetting voice) {
        if (call == null || voice == null) {
            stopSelf();
            return;
        }
        callSetting = call;
        showTicker(getString(R.string.label_record), R.drawable.ic_fiber_manual_record_white_24dp);
        controller.startRecording(call, voice, this, new Callback<Boolean>() {
            @Override
            public void onValue(Boolean started) {
                DebugLog.logFormatted("Recording started: %s", started);
            }

            @Override
            public void onError(Throwable error) {
                DebugLog.logDebug(error);
                if (!controller.isRecording() && !controller.isWaiting()) {
                    stopSelf();
                }
            }
        });
    }

    private void stopRecording() {
        controller.stopRecording(new Callback<Record>() {
            @Override
            public void onValue(Record record) {
                if (callSetting != null && callSetting.isShowReview() && record != null && record.isPersisted()) {
                    IntentLauncher.openReview(getContext(), record);
                }
                stopSelf();
            }

            @Override
            public void onError(Throwable error) {
                DebugLog.logDebug(error);
                stopSelf();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (controller != null) {
            if (controller.isRecording() || controller.isWaiting()) {
                controller.cancelRecording();
            }
            controller.dispose();
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onMessage(String message) {
        ToastUtils.showLongToast(getContext(), message);
    }

    @Override
    public void onAmplitude(int amplitude) {
    }

    @Override
    public void showTicker(String ticker, @DrawableRes int icon) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, BaseApplication.NOTIFICATION_CHANNEL);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(ticker);
        builder.setTicker(ticker);
        builder.setSmallIcon(icon);
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        startForeground(NOTIFICATION_ID, builder.build());
    }
}
