/*
 * Runs a foreground service whose behaviour is chosen by the action string on each start intent.
 * The start-foreground action posts a persistent notification with record and stop buttons, and
 * both buttons target CallRecorderService. The record button carries a CallRecorderSetting and a
 * VoiceRecorderSetting, read from PreferenceHub at the moment the notification is built. The
 * stop-foreground action removes that notification and ends the service. The record and setting
 * actions only show a toast.
 */
package com.telrovik.my.call.common.view.service.record;

import com.telrovik.my.call.BaseApplication;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.service.base.BaseService;
import com.telrovik.my.call.lib.recoder.call.CallRecorderSetting;
import com.telrovik.my.call.lib.recoder.voice.VoiceRecorderSetting;

import unnamed.DebugLog;
import unnamed.PreferenceHub;

public final class ManualOutgoingCallService extends BaseService {

    /**
     * The class has only a private constructor, so this field holds the only instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * With FLAG_UPDATE_CURRENT, rebuilding the notification keeps one record PendingIntent under
     * this code and replaces its extras with freshly read settings instead of keeping stale ones.
     */
    private static final int REQUEST_CODE_PLAY = 789;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without an action, skips the switch. An unknown action also
        // matches no case, so both go straight to the base class.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "ACTION_RECORD": {
                    // This case and ACTION_SETTING only show a toast; neither starts or changes a
                    // recording here.
                    Toast.makeText(getApplicationContext(), "You click Play button.", Toast.LENGTH_LONG).show();
                    break;
                }
                case "ACTION_SETTING": {
                    Toast.makeText(getApplicationContext(), "You click Pause button.", Toast.LENGTH_LONG).show();
                    break;
                }
                case "ACTION_START_FOREGROUND_SERVICE": {
                    showForegroundNotification();
                    break;
                }

                case "ACTION_STOP_FOREGROUND_SERVICE": {
                    stopRecordingService();
                    break;
                }

            }
        }
        // Every path, handled or not, returns the base class's restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    private void showForegroundNotification() {
        Context context = this;

        // Minimum priority keeps the ongoing notification low in the shade while the service stays
        // in the foreground.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, BaseApplication.NOTIFICATION_CHANNEL);
        builder.setContentTitle(getContext().getString(R.string.app_name));
        builder.setContentText(getContext().getString(R.string.ticker_record_service_manual_outgoing_record));
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.ic_stat_notify_launcher);
        builder.setPriority(NotificationCompat.PRIORITY_MIN);

        Intent playIntent = new Intent(getContext(), CallRecorderService.class);
        playIntent.setAction("StmK2qsQEg");
        // The settings are cast to Parcelable so putExtra stores them as parcelable extras. They
        // are read when the notification is built, so later preference changes reach the button
        // only after it is rebuilt.
        playIntent.putExtra("9v402jPVPM", (Parcelable) createCallRecorderSettings());
        playIntent.putExtra("0kTN4201u7", (Parcelable) createVoiceRecorderSettings());
        PendingIntent playPendingIntent = PendingIntent.getService(context, REQUEST_CODE_PLAY, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(new NotificationCompat.Action(
                R.drawable.ic_fiber_manual_record_white_24dp,
                getContext().getString(R.string.label_record),
                playPendingIntent
        ));

        Intent intent = new Intent(context, CallRecorderService.class);
        intent.setAction("sPMjo2T3wa");
        // Request code 0 with no flags returns an existing matching PendingIntent unchanged. That
        // causes no staleness, because this intent carries no extras.
        PendingIntent settingPendingIntent = PendingIntent.getService(context, 0, intent, 0);
        builder.addAction(new NotificationCompat.Action(
                R.drawable.ic_stop_white_24dp,
                getContext().getString(R.string.label_stop),
                settingPendingIntent
        ));

        // Id 301 ties the notification to the foreground state; stopRecordingService's
        // stopForeground(true) removes it again.
        startForeground(301, builder.build());
    }

    /**
     * The phone number is empty, the call is marked outgoing, and record-on-connected and delay
     * are fixed to false and 0 rather than read from preferences. All other fields mirror the
     * device, storage, security and tweaks preferences, with the file going to the unsorted folder
     * path.
     */
    private CallRecorderSetting createCallRecorderSettings() {
        PreferenceHub user = new PreferenceHub(this);

        CallRecorderSetting callRecorderSetting = new CallRecorderSetting();
        callRecorderSetting.setPhoneNumber("");
        callRecorderSetting.setOutgoingCall(true);

        callRecorderSetting.setFolderPath(user.getStoragePreferences().getUnsortedPath());
        callRecorderSetting.setShowReview(user.getDevicePreferences().isShowReview());
        callRecorderSetting.setAutoDeleteFileMinTime(user.getDevicePreferences().getAutoDeleteMinTime());
        callRecorderSetting.setDeleteToTrash(user.getStoragePreferences().isDeleteToTrash());
        // Hiding the app while active follows whether a passcode is required.
        callRecorderSetting.setHideApplicationActive(user.getSecurityPreferences().shouldRequirePasscode());
        callRecorderSetting.setNotification(user.getDevicePreferences().isShowNotification());
        callRecorderSetting.setSpeakerMode(user.getTweaksPreferences().getSpeakerMode());
        callRecorderSetting.setPreventSleep(user.getTweaksPreferences().isPreventSleep());
        callRecorderSetting.setRecordOnConnected(false);
        callRecorderSetting.setDelayRecordTime(0L);
        callRecorderSetting.setIncreaseCallVolume(user.getTweaksPreferences().isIncreaseCallVolume());
        return callRecorderSetting;
    }

    /**
     * Every field comes from the tweaks preferences except the default format, which is fixed to
     * "amr". The finished setting is written to the debug log file.
     */
    private VoiceRecorderSetting createVoiceRecorderSettings() {
        PreferenceHub user = new PreferenceHub(this);

        VoiceRecorderSetting setting = new VoiceRecorderSetting();
        setting.setFormat(user.getTweaksPreferences().getAudioFormat());
        setting.setDefaultFormat("amr");
        setting.setGain(user.getTweaksPreferences().getAudioGain());
        setting.setAudioSource(user.getTweaksPreferences().getAudioSource());
        setting.setAudioEncoder(user.getTweaksPreferences().getAudioEncoder());
        setting.setSampleRate(user.getTweaksPreferences().getSampleRate());
        setting.setChannelConfig(user.getTweaksPreferences().getChannelConfig());
        setting.setEncodingFormat(user.getTweaksPreferences().getEncodingFormat());
        setting.setBitrate(user.getTweaksPreferences().getAudioBitrate());
        setting.setQuality(user.getTweaksPreferences().getAudioQuality());
		DebugLog.logToFile(setting.toString());
        return setting;
    }

    private void stopRecordingService() {
        // The notification is removed first; stopSelf then ends the service.
        stopForeground(true);
        stopSelf();
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
