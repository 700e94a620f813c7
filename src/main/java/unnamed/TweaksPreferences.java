package unnamed;

import android.content.Context;
import android.os.Build;

import com.telrovik.my.call.R;

import static unnamed.DebugLog.logDebug;
import static unnamed.DebugLog.logException;

public class TweaksPreferences extends BasePrefs {

    private static TweaksPreferences instance;

    private static final Object lock = new Object();

    public static TweaksPreferences getInstance(Context context) {

        synchronized (lock) {

            if (instance == null) {
                instance = new TweaksPreferences(context.getApplicationContext());
            }
        }

        return instance;
    }

    public boolean isPreventSleep() {

        return true;
    }

    public int getDelayRecordSeconds() {

        int defRes = RecordingPrefs.getInstance(context).isPreloadEnabled() ?
                R.string.default_tweaks_delay_record_time_mofirst :
                R.string.default_tweaks_delay_record_time;

        return Integer.valueOf(getStringPrefRes(
                R.string.pref_key_tweaks_delay_record_time,
                defRes));
    }

    public long getDelayRecordMillis() {
        return getDelayRecordSeconds() * 1000;
    }

    public int getAudioSource() {

        return Integer.valueOf(
                this.prefs.getString(
                        getStringResource(R.string.pref_key_tweaks_audio_source),
                        getDefaultAudioSource()));
    }

    private String getDefaultAudioSource() {

        String defaultAudioSource = getStringResource(
                R.string.default_tweaks_audio_source);

        if (RecordingPrefs.getInstance(context).isSamsungDevice()) {

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {

                defaultAudioSource = getStringResource(
                        R.string.default_tweaks_audio_source_samsung
                );
            }

        } else if (RecordingPrefs.getInstance(context).isPreloadEnabled()) {

            defaultAudioSource = getStringResource(
                    R.string.default_tweaks_audio_source_mofirst
            );
        }

        return defaultAudioSource;
    }

    public boolean isMicSource() {
        return getAudioSource() == 1;
    }

    public boolean isDefaultSource() {
        return getAudioSource() == 0;
    }

    public boolean isRecordOnConnected() {
        return getBoolPrefRes(
                R.string.pref_key_tweaks_record_on_connected,
                R.bool.default_tweaks_record_on_connected);
    }

    public boolean isIncreaseCallVolume() {

        int defRes = RecordingPrefs.getInstance(context).isPreloadEnabled() ?
                R.bool.default_tweaks_increase_call_volume_mofirst :
                R.bool.default_tweaks_increase_call_volume;

        return getBoolPrefRes(
                R.string.pref_key_tweaks_increase_call_volume,
                defRes);
    }

    public boolean isImproveCallDetection() {
        return getBoolPrefRes(
                R.string.pref_key_tweaks_improve_call_detection,
                R.bool.default_tweaks_improve_call_detection);
    }

    public boolean isRecordingSupported() {
        return true;
    }

    public int getSpeakerMode() {
        return Integer.valueOf(
                getStringPrefRes(
                        R.string.pref_key_tweaks_speaker_mode,
                        R.string.default_tweaks_speaker_mode));
    }

    public String getAudioFormat() {

        int defRes = RecordingPrefs.getInstance(context).isPreloadEnabled() ?
                R.string.default_tweaks_audio_format_mofirst :
                R.string.default_tweaks_audio_format;

        return getStringPrefRes(
                R.string.pref_key_tweaks_audio_format,
                defRes);
    }

    public int getAudioGain() {
        return Integer.valueOf(
                getStringPrefRes(
                        R.string.pref_key_tweaks_audio_gain,
                        R.string.default_tweaks_audio_gain));
    }

    public int getAudioEncoder() {
        return Integer.valueOf(
                getStringPrefRes(
                        R.string.pref_key_tweaks_audio_encoder,
                        R.string.default_tweaks_audio_encoder));
    }

    public int getSampleRate() {
        return Integer.valueOf(
                getStringPrefRes(
                        R.string.pref_key_tweaks_sample_rate,
                        R.string.default_tweaks_audio_sample_rate));
    }

    public int getChannelConfig() {
        return Integer.valueOf(
                getStringPrefRes(
                        R.string.pref_key_tweaks_channel_config,
                        R.string.default_tweaks_audio_channel_config));
    }

    public int getEncodingFormat() {
        return Integer.valueOf(
                getStringPrefRes(
                        R.string.pref_key_tweaks_encoding_format,
                        R.string.default_tweaks_audio_encoding_format));
    }

    public int getAudioQuality() {
        return Integer.valueOf(
                getStringPrefRes(
                        R.string.pref_key_tweaks_audio_quality,
                        R.string.default_tweaks_audio_quality));
    }

    public int getAudioBitrate() {
        return Integer.valueOf(
                getStringPrefRes(
                        R.string.pref_key_tweaks_audio_bitrate,
                        R.string.default_tweaks_audio_bitrate));
    }

    // Voice limits and effects that CallRecordController passes on; no setting stores them, so
    // there is no limit and no effect.
    public int getVoiceMaxDuration() {
        return 0;
    }

    public long getVoiceMaxFileSize() {
        return 0L;
    }

    public boolean isVoiceNoiseSuppression() {
        return false;
    }

    public boolean isVoiceEchoCancellation() {
        return false;
    }

    private TweaksPreferences(Context context) {
        super(context, "storage");

        logDebug("-");
    }

    @Override
    public void resetPrefs() {

        removePrefRes(R.string.pref_key_tweaks_prevent_sleep);
        removePrefRes(R.string.pref_key_tweaks_delay_record_time);
        removePrefRes(R.string.pref_key_tweaks_audio_source);
        removePrefRes(R.string.pref_key_tweaks_record_on_connected);
        removePrefRes(R.string.pref_key_tweaks_increase_call_volume);
        removePrefRes(R.string.pref_key_tweaks_speaker_mode);
        removePrefRes(R.string.pref_key_tweaks_improve_call_detection);
        removePrefRes(R.string.pref_key_tweaks_audio_format);
        removePrefRes(R.string.pref_key_tweaks_audio_gain);
        removePrefRes(R.string.pref_key_tweaks_sample_rate);
        removePrefRes(R.string.pref_key_tweaks_channel_config);
        removePrefRes(R.string.pref_key_tweaks_encoding_format);
        removePrefRes(R.string.pref_key_tweaks_audio_quality);
        removePrefRes(R.string.pref_key_tweaks_audio_bitrate);

        setBoolPrefRes(R.string.pref_key_tweaks_prevent_sleep, isPreventSleep());
        setStringPrefRes(R.string.pref_key_tweaks_delay_record_time, String.valueOf(getDelayRecordSeconds()));
        setStringPrefRes(R.string.pref_key_tweaks_audio_source, getDefaultAudioSource());
        setBoolPrefRes(R.string.pref_key_tweaks_record_on_connected, isRecordOnConnected());
        setBoolPrefRes(R.string.pref_key_tweaks_increase_call_volume, isIncreaseCallVolume());
        setStringPrefRes(R.string.pref_key_tweaks_speaker_mode, String.valueOf(getSpeakerMode()));
        setBoolPrefRes(R.string.pref_key_tweaks_improve_call_detection, isImproveCallDetection());
        setStringPrefRes(R.string.pref_key_tweaks_audio_format, getAudioFormat());
        setStringPrefRes(R.string.pref_key_tweaks_audio_gain, String.valueOf(getAudioGain()));
        setStringPrefRes(R.string.pref_key_tweaks_audio_encoder, String.valueOf(getAudioEncoder()));
        setStringPrefRes(R.string.pref_key_tweaks_sample_rate, String.valueOf(getSampleRate()));
        setStringPrefRes(R.string.pref_key_tweaks_channel_config, String.valueOf(getChannelConfig()));
        setStringPrefRes(R.string.pref_key_tweaks_encoding_format, String.valueOf(getEncodingFormat()));
        setStringPrefRes(R.string.pref_key_tweaks_audio_quality, String.valueOf(getAudioQuality()));
        setStringPrefRes(R.string.pref_key_tweaks_audio_bitrate, String.valueOf(getAudioBitrate()));
    }

    public static String buildDebugInfo(Context context) {

        TweaksPreferences prefs = new TweaksPreferences(context);
        String build = "-r";

        try {
            build = System.getProperty("os.version");
        } catch (Exception ignored) {
        }

        PhoneInfoTool phone = new PhoneInfoTool(context);
        String phoneInfo;

        try {
            phoneInfo = phone.collectInfo();
        } catch (Exception ex) {
            logException(ex);
            phoneInfo = "";
        }

        String kernelInfo = "Kernel: " + build + "\n";
        String langInfo = "Current language: " + AppearancePrefs.getInstance(context).getLocaleDisplayName() + "\n";
        String rootedInfo = "Rooted: " + AppUtils.isDeviceRooted() + "\n\n";
        String recFormat = "Audio Format: " + prefs.getAudioFormat() + "\n";
        String recDelay = "Delay Record Time: " + prefs.getDelayRecordSeconds() + "sec\n";
        String audioSource = "Audio Source: " + prefs.lookupArrayValue(prefs.getAudioSource(), R.array.audio_source_values, R.array.audio_source_entries) + "\n";
        String recordOnConnected = "Record When Connected: " + prefs.isRecordOnConnected() + "\n";
        String increaseVolume = "Increase Volume: " + prefs.isIncreaseCallVolume() + "\n";
        String speakerMode = "Speakerphone Mode: " + prefs.lookupArrayValue(prefs.getSpeakerMode(), R.array.speaker_mode_values, R.array.speaker_mode_entries) + "\n";
        String improveCallDetection = "Improve Call Detection: " + prefs.isImproveCallDetection() + "\n";

        return phoneInfo + kernelInfo + langInfo + rootedInfo + recFormat + recDelay + audioSource + recordOnConnected + increaseVolume + speakerMode + improveCallDetection;
    }
}
