/*
 * Shows the advanced settings in the "storage" file: the audio recording parameters, plus entries
 * for reset, sharing settings, sharing the log file and an information page. Click listeners get
 * this fragment and call back through the static methods to reach the private senders and fields.
 * The chosen audio format decides which audio options are enabled, and this is updated again
 * whenever the format key changes. Once ignoreChanges is set, this class's own change handling
 * stops for the rest of the fragment's life.
 */
package com.telrovik.my.call.ui.menu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.base.BasePreferenceFragment;

import java.io.File;

import com.telrovik.my.call.ui.menu.AnalyticsController;
import unnamed.AppInfo;
import unnamed.EmailSender;
import unnamed.ResetClickListener;
import unnamed.ShareLogClickListener;
import unnamed.ShareSettingClickListener;
import unnamed.TweaksPreferences;
import unnamed.InfoTrickClickListener;
import unnamed.Logger;
import unnamed.ToastUtils;
import unnamed.StringUtils;

/**
 * Show App Settings
 */
public class TweakPreference extends BasePreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Once set by disableChangeHandling, this flag is never cleared here, so format changes after
     * that point no longer update the audio dependencies.
     */
    private boolean ignoreChanges;

    public static boolean disableChangeHandling(TweakPreference preference) {
        // The method always returns true after setting the flag.
        preference.ignoreChanges = true;
        return true;
    }

    public static AnalyticsController getAnalyticsController(TweakPreference preference) {
        return preference.analyticsController;
    }

    public static void requestCorrectSettingEmail(TweakPreference preference) {
        preference.sendCorrectSettingEmail();
    }

    public static void requestSendLogFile(TweakPreference preference) {
        preference.sendLogFile();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHelper();
        onAfterInit();
    }

    @Override
    public final void initHelper() {
        super.initHelper();
        getPreferenceManager().setSharedPreferencesName("storage");
        // The preferences are inflated here, not in onAfterInit, so that onAfterInit can find the
        // keys it wires up. Those keys are dereferenced without null checks.
        addPreferencesFromResource(R.xml.preferences_trick);
    }

    @Override
    public final void onAfterInit() {
        super.onAfterInit();
        getPreferenceScreen().
                findPreference("information_trick").
                setOnPreferenceClickListener(new InfoTrickClickListener(this));

        findPreference("change_log").
                setSummary(getString(R.string.change_log_summary, AppInfo.getVersionName(getActivity())));

        getPreferenceScreen().
                findPreference("reset").
                setOnPreferenceClickListener(new ResetClickListener(TweakPreference.this));

        getPreferenceScreen().
                findPreference("share_setting").
                setOnPreferenceClickListener(new ShareSettingClickListener(TweakPreference.this));

        getPreferenceScreen().
                findPreference("share_log_file").
                setOnPreferenceClickListener(new ShareLogClickListener(TweakPreference.this));

        // analyticsController is refreshed before the audio summaries are synced.
        analyticsController.refresh();
        syncAudioPreferences();
    }

    /**
     * Sync audio preferences.
     */
    private void syncAudioPreferences() {
        getSummary(R.string.pref_key_tweaks_audio_source);
        getSummary(R.string.pref_key_tweaks_speaker_mode);
        // Dependencies are updated between the speaker-mode and sample-rate summaries, using the
        // current audio format summary.
        updateAudioDependencies();
        getSummary(R.string.pref_key_tweaks_sample_rate);
        getSummary(R.string.pref_key_tweaks_channel_config);
        getSummary(R.string.pref_key_tweaks_encoding_format);
        getSummary(R.string.pref_key_tweaks_audio_quality);
        getSummary(R.string.pref_key_tweaks_audio_bitrate);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        super.onSharedPreferenceChanged(prefs, key);
        // The base handler has already run, so skipping here only bypasses the format-dependency
        // update.
        if (ignoreChanges) {
            return;
        }
        if (key.equals(getString(R.string.pref_key_tweaks_audio_format))) {
            updateAudioDependencies();
        } else {
            getString(R.string.pref_key_tweaks_audio_encoder);
        }
    }

    /**
     * Update the dependency of audio preferences.
     */
    private void updateAudioDependencies() {
        // The format name is taken from the audio format's summary text, so the matches below
        // depend on what that summary shows.
        String audioFormatName = getSummary(R.string.pref_key_tweaks_audio_format);
        Preference channelConfig = getPreferenceScreen().findPreference(getString(R.string.pref_key_tweaks_channel_config));
        Preference sampleRate = getPreferenceScreen().findPreference(getString(R.string.pref_key_tweaks_sample_rate));
        Preference audioGain = getPreferenceScreen().findPreference(getString(R.string.pref_key_tweaks_audio_gain));
        Preference audioBitrate = getPreferenceScreen().findPreference(getString(R.string.pref_key_tweaks_audio_bitrate));
        // All four options are disabled first and then turned back on by format. Mp3 enables all
        // four, wav enables only channel config and sample rate, and any other name leaves all
        // four off. For example, "WAV" matches ignoring case, so gain and bitrate stay disabled.
        channelConfig.setEnabled(false);
        sampleRate.setEnabled(false);
        audioGain.setEnabled(false);
        audioBitrate.setEnabled(false);
        if (StringUtils.equalsIgnoreCase(audioFormatName, "mp3")) {
            channelConfig.setEnabled(true);
            sampleRate.setEnabled(true);
            audioGain.setEnabled(true);
            audioBitrate.setEnabled(true);
        }
        if (StringUtils.equalsIgnoreCase(audioFormatName, "wav")) {
            channelConfig.setEnabled(true);
            sampleRate.setEnabled(true);
        }
    }

    /**
     * Send the log file to the application developer.
     */
    private void sendLogFile() {
        // Debug info is written into the log and flushed before the file is read, so the
        // attachment includes it.
        analyticsController.refresh();
        Logger.logToFile(TweaksPreferences.buildDebugInfo(getActivity()));
        Logger.flush(getActivity());
        File logFile = Logger.getLogFile(getActivity());
        // A missing log file gives the same short toast as a failed send.
        if (logFile != null && logFile.exists()) {
            try {
                EmailSender.sendEmailWithAttachment(getActivity(),
                        logFile.getAbsolutePath(),
                        getString(R.string.email_address),
                        getString(R.string.email_subject_report_problem, AppInfo.getVersionName(getActivity())),
                        TweaksPreferences.buildDebugInfo(getActivity()),
                        getString(R.string.send));
            } catch (Exception e) {
                // Any exception from building or starting the email ends in this toast.
                ToastUtils.showShortToastRes(getActivity(), R.string.error_pref_tweak_share_file_failed);
            }
        } else {
            ToastUtils.showShortToastRes(getActivity(), R.string.error_pref_tweak_share_file_failed);
        }
    }

    /**
     * Send email to request the approval of app setting
     */
    private void sendCorrectSettingEmail() {
        // This email has no attachment, and the debug info is its body.
        EmailSender.sendEmail(getActivity(),
                getString(R.string.email_subject_correct_setting, AppInfo.getVersionName(getActivity())),
                TweaksPreferences.buildDebugInfo(getActivity()),
                getString(R.string.send), getString(R.string.email_address));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Flushing on destroy writes out any pending log entries.
        Logger.flush(getActivity());
    }
}
