package unnamed;

import android.content.Context;
import android.os.Build;

import com.telrovik.my.call.R;

/**
 * Shared preferences wrapper specific to recording settings or app start (preload) mode.
 */
public class RecordingPrefs extends BasePrefs {

    /**
     * Recording settings and preload state. Shares the "storage" name with AppearancePrefs, so
     * their keys must not collide.
     */
    private static RecordingPrefs instance;
    private static final Object lock = new Object();

    public static RecordingPrefs getInstance(final Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new RecordingPrefs(context.getApplicationContext());
            }
        }

        return instance;
    }

    public boolean isServiceRunning() {
        // The default depends on preload mode. The stored preload flag is read here, never
        // recomputed.
        return getBoolPrefRes(R.string.pref_key_general_service_running,
                isPreloadEnabled() ? R.bool.default_recording_is_service_running_mofirst : R.bool.default_recording_is_service_running);
    }

    public boolean isShowManualOutgoingCall() {
        // Always false while the service is not running, whatever the stored value.
        return isServiceRunning() && getBoolPrefRes(R.string.pref_key_general_show_manual_outgoing_call,
                R.bool.default_recording_show_manual_outgoing_call);
    }

    public void setServiceRunning(final boolean serviceRunning) {
        setBoolPrefRes(R.string.pref_key_general_service_running, serviceRunning);
    }

    public boolean isShowNotification() {
        return getBoolPrefRes(R.string.pref_key_general_show_notification,
                R.bool.default_recording_notification);
    }

    public boolean isUseSpecialCharacter() {
        return getBoolPrefRes(R.string.pref_key_general_use_special_character,
                R.bool.default_recording_use_special_character);
    }

    public int getHeadsetConnectedMode() {
        return Integer.valueOf(getStringPrefRes(R.string.pref_key_general_record_headset_connected_mode,
                R.string.default_recording_headset_connected_mode));
    }

    public boolean isRecordManual() {
        return getBoolPrefRes(R.string.pref_key_general_record_record_manual,
                R.bool.default_recording_record_manual);
    }

    public boolean isRecordUnchecked() {
        return getBoolPrefRes(R.string.pref_key_general_record_unchecked,
                R.bool.default_recording_record_uncheck);
    }

    public int getManualMode() {
        return Integer.valueOf(getStringPrefRes(R.string.pref_key_general_record_manual_mode,
                R.string.default_recording_manual_mode));
    }

    public boolean isShowReview() {
        return getBoolPrefRes(R.string.pref_key_general_show_review,
                isPreloadEnabled() ? R.bool.default_recording_show_review_mofirst : R.bool.default_recording_show_review);
    }

    public int getReviewTimeout() {
        return Integer.valueOf(getStringPrefRes(R.string.pref_key_general_review_timeout_time,
                R.string.default_recording_review_timout));
    }

    public int getReviewTimeoutMillis() {
        // Converts the stored seconds to milliseconds, so 30 becomes 30000.
        return getReviewTimeout() * 1000;
    }

    public int getAutoDeleteMinTime() {
        return Integer.valueOf(getStringPrefRes(R.string.pref_key_general_auto_delete_file_min_time,
                isPreloadEnabled() ? R.string.default_recording_auto_delete_time_mofirst : R.string.default_recording_auto_delete_time));
    }

    public boolean isPlayInBackground() {
        return getBoolPrefRes(R.string.pref_key_general_play_in_background, R.bool.default_more_play_in_background);
    }

    public boolean isExternalPlayer() {
        return getBoolPrefRes(R.string.pref_key_general_external_player, R.bool.default_more_external_player);
    }

    public boolean isEnableAnalytics() {
        return getBoolPrefRes(R.string.pref_key_general_enable_analytics, R.bool.default_more_enable_analytics);
    }

    public boolean isPreloadEnabled() {
        return isPreload(false);
    }

    public boolean isPreload(boolean forceRefresh) {
        boolean isPreload;

        if (forceRefresh) {
            // A forced refresh recomputes the flag from the device key and persists it. Otherwise
            // the cached flag is returned, false if it was never computed.
            isPreload = isDeviceModelListed();
            setPreload(isPreload);
        } else{
            isPreload = prefs.getBoolean(getStringResource(R.string.pref_key_general_preload), false);
        }

        return isPreload;
    }

    private void setPreload(boolean isPreload) {
        setBoolPrefRes(R.string.pref_key_general_preload, isPreload);
    }

    private RecordingPrefs(final Context context) {
        super(context, "storage");
        DebugLog.logDebug("-");
    }

    public boolean isManualModeZero() {
        return getManualMode() == 0;
    }

    public boolean isManualModeTwo() {
        return getManualMode() == 2;
    }

    public boolean isHeadsetModeOne() {
        return getHeadsetConnectedMode() == 1;
    }

    public boolean isHeadsetModeTwo() {
        return getHeadsetConnectedMode() == 2;
    }

    public boolean isDeviceModelListed() {
        String[] knownModelsList = AppConfig.EXTRA_HASHES;
        // Compares md5 of "BRAND-MODEL" with AppConfig.EXTRA_HASHES, so no model names are kept in
        // plain text.
        String buildModel = getDeviceKey();
        for (String blockHash : knownModelsList) {
            DebugLog.logDebug("isShowAds Compare build model: " + buildModel + " - " + blockHash);
            if (buildModel.equals(blockHash)) {
                return true;
            }
        }

        return false;
    }

    public boolean isSamsungDevice() {
        // These are case-sensitive substring matches, so a brand spelled with a different case
        // does not match.
        return (Build.BRAND.contains("samsung") ||
                Build.MODEL.contains("SCH-") ||
                Build.MODEL.contains("GT-") ||
                Build.MODEL.contains("SPH-"));
    }

    public static String getDeviceKey() {
        // For brand "b" and model "m", this is md5("b-m").
        return HashUtils.md5(Build.BRAND + "-" + Build.MODEL);
    }

    @Override
    public void resetPrefs() {
        // Keys are removed first so that each getter below returns its resource default, which is
        // preload-dependent where that applies. The preload key itself is kept so those defaults
        // stay consistent.
        removePrefRes(R.string.pref_key_general_service_running);
        removePrefRes(R.string.pref_key_general_show_notification);
        removePrefRes(R.string.pref_key_general_record_on_destroy);
        removePrefRes(R.string.pref_key_general_hide_media);
        removePrefRes(R.string.pref_key_general_use_special_character);
        removePrefRes(R.string.pref_key_general_record_headset_connected_mode);
        removePrefRes(R.string.pref_key_general_record_record_manual);
        removePrefRes(R.string.pref_key_general_record_unchecked);
        removePrefRes(R.string.pref_key_general_record_manual_mode);
        removePrefRes(R.string.pref_key_general_show_review);
        removePrefRes(R.string.pref_key_general_review_timeout_time);
        removePrefRes(R.string.pref_key_general_auto_delete_file_min_time);
        removePrefRes(R.string.pref_key_general_play_in_background);
        removePrefRes(R.string.pref_key_general_external_player);
        removePrefRes(R.string.pref_key_general_enable_analytics);
        // The record_on_destroy and hide_media keys are only removed and are not rewritten below.
        prefs.remove("isNewInstall");
        setBoolPrefRes(R.string.pref_key_general_service_running, isServiceRunning());
        setBoolPrefRes(R.string.pref_key_general_show_notification, isShowNotification());
        setBoolPrefRes(R.string.pref_key_general_use_special_character, isUseSpecialCharacter());
        // Integer settings are stored as strings to match their Integer.valueOf reads.
        setStringPrefRes(R.string.pref_key_general_record_headset_connected_mode, String.valueOf(getHeadsetConnectedMode()));
        setBoolPrefRes(R.string.pref_key_general_record_record_manual, isRecordManual());
        setBoolPrefRes(R.string.pref_key_general_record_unchecked, isRecordUnchecked());
        setStringPrefRes(R.string.pref_key_general_record_manual_mode, String.valueOf(getManualMode()));
        setBoolPrefRes(R.string.pref_key_general_show_review, isShowReview());
        setStringPrefRes(R.string.pref_key_general_review_timeout_time, String.valueOf(getReviewTimeout()));
        setStringPrefRes(R.string.pref_key_general_auto_delete_file_min_time, String.valueOf(getAutoDeleteMinTime()));
        setBoolPrefRes(R.string.pref_key_general_play_in_background, isPlayInBackground());
        setBoolPrefRes(R.string.pref_key_general_external_player, isExternalPlayer());
        setBoolPrefRes(R.string.pref_key_general_enable_analytics, isEnableAnalytics());
        // Written last so the reset ends with the install marked as not new.
        prefs.putBoolean("isNewInstall", false);
    }

}
