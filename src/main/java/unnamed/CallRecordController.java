/*
 * Decides whether and how a phone call gets recorded, from the number, the call direction and
 * stored preferences. onOutgoingCall and onIncomingCall return early when either recording service
 * is already running, turn a null number into "", and pass it to handleCall. handleCall builds
 * both recorder settings from the PreferenceHub and checks the per-contact filter. It then lets a
 * connected headset, the manual-record flags or nothing start a recorder through IntentLauncher.
 * checkOpenAppPasscode is a separate entry that opens the home screen when a dialed code matches
 * the stored passcode.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telrovik.my.call.lib.recoder.call.CallRecorderSetting;
import com.telrovik.my.call.lib.recoder.voice.VoiceRecorderSetting;
import org.apache.commons.lang3.StringUtils;

public class CallRecordController {

    /**
     * Source of every preference read here; created once in the constructor and queried through
     * its getters on each use.
     */
    private PreferenceHub settingsStore;

    private Context context;

    public CallRecordController(Context context) {
        this.context = context;
        settingsStore = new PreferenceHub(context);
    }

    /**
     * Both settings objects are built before the filter check, so their log lines appear even when
     * nothing is started. Every branch that starts a recorder returns right away, so at most one
     * recorder is launched per call.
     */
    private void handleCall(String phoneNumber, boolean isOutgoing) {
        CallRecorderSetting callRecorderSetting = buildCallSetting(phoneNumber, isOutgoing);
        VoiceRecorderSetting voiceRecorderSetting = buildVoiceSetting();

        boolean filterPassed = isFilterPassed(phoneNumber, isOutgoing);
        DebugLog.logToFile("phoneNumber: %s, outgoingCall: %b, filterPassed: %b",
            phoneNumber, isOutgoing, filterPassed);

        if (filterPassed) {
            // A connected headset can take over before the manual flags are read; a true result
            // means the headset branch has already started tray recording or chosen to start
            // nothing.
            if (handleBluetoothHeadset(callRecorderSetting, voiceRecorderSetting)) {
                return;
            }

            DebugLog.logToFile("isRecordManual: %b, isRecordUnchecked: %b",
                settingsStore.getDevicePreferences().isRecordManual(),
                settingsStore.getDevicePreferences().isRecordUnchecked());

            // Automatic mode: with manual recording off, a call that passes the filter goes
            // straight to the call recorder service.
            if (!settingsStore.getDevicePreferences().isRecordManual()) {
                DebugLog.logToFile("isRecordManual: %b, startRecordService",
                    settingsStore.getDevicePreferences().isRecordManual());

                IntentLauncher.startCallRecorder(context,
                    callRecorderSetting, voiceRecorderSetting);
                return;
            }

            // Manual mode together with the unchecked option also starts the full call recorder
            // for contacts that pass the filter.
            if (settingsStore.getDevicePreferences().isRecordManual() &&
                settingsStore.getDevicePreferences().isRecordUnchecked()) {
                DebugLog.logToFile("isRecordManual: %b, isRecordUnchecked: %b, startRecordService",
                    settingsStore.getDevicePreferences().isRecordManual(),
                    settingsStore.getDevicePreferences().isRecordUnchecked());

                IntentLauncher.startCallRecorder(context,
                    callRecorderSetting, voiceRecorderSetting);
                return;
            }

            // Reaching this test means manual mode is on and the unchecked option is off, so a
            // passing call gets tray recording instead.
            if (settingsStore.getDevicePreferences().isRecordManual()) {

                DebugLog.logToFile("isRecordManual: %b, startManualService",
                    settingsStore.getDevicePreferences().isRecordManual());

                IntentLauncher.startTrayRecording(context,
                    callRecorderSetting, voiceRecorderSetting);
                return;
            }
        }

        // A call that fails the filter is still offered tray recording when manual mode and the
        // unchecked option are both on; with any other combination the method ends without
        // starting anything.
        if (!filterPassed &&
            settingsStore.getDevicePreferences().isRecordManual() &&
            settingsStore.getDevicePreferences().isRecordUnchecked()) {
            DebugLog.logToFile("The number is not checked, but record manual and record unchecked contact");

            if (handleBluetoothHeadset(callRecorderSetting, voiceRecorderSetting)) {
                return;
            }

            DebugLog.logToFile("startManualService");
            IntentLauncher.startTrayRecording(context,
                callRecorderSetting, voiceRecorderSetting);
            return;
        }

    }

    // Returns true when a connected headset decides how the call is handled
    private boolean handleBluetoothHeadset(CallRecorderSetting callRecorderSetting,
                                           VoiceRecorderSetting voiceRecorderSetting) {
        boolean headsetBluetoothConnected = AppUtils.isHeadsetOrBluetoothConnected(context);

        DebugLog.logToFile("headsetBluetoothConnected: %b", headsetBluetoothConnected);

        // Without a connection, or with neither headset mode set, the method returns false and
        // handleCall goes on to the manual-record flags.
        if (headsetBluetoothConnected) {

            // Mode two is tested first, so it wins when both modes are set: it claims the call
            // without starting any recorder.
            if (settingsStore.getDevicePreferences().isHeadsetModeTwo()) {
                return true;
            }

            if (settingsStore.getDevicePreferences().isHeadsetModeOne()) {
                IntentLauncher.startTrayRecording(context, callRecorderSetting,
                    voiceRecorderSetting);
                return true;
            }
        }

        return false;
    }

    /**
     * Copies the number, direction and storage, tweak, security and device preferences into a new
     * CallRecorderSetting; the folder is always the unsorted path, whatever the contact.
     */
    private CallRecorderSetting buildCallSetting(String phoneNumber, boolean isOutgoing) {
        DebugLog.logToFile("phoneNumber: %s, outgoingCall: %b",
            phoneNumber, isOutgoing);

        CallRecorderSetting settings = new CallRecorderSetting();
        settings.setPhoneNumber(phoneNumber);
        settings.setOutgoingCall(isOutgoing);
        settings.setFolderPath(settingsStore.getStoragePreferences().getUnsortedPath());
        settings.setAudioSource(settingsStore.getTweaksPreferences().getAudioSource());
        settings.setDelayRecordTime(settingsStore.getTweaksPreferences().getDelayRecordMillis());
        settings.setDeleteToTrash(settingsStore.getStoragePreferences().isDeleteToTrash());
        settings.setHideApplicationActive(settingsStore.getSecurityPreferences().shouldRequirePasscode());
        settings.setNotification(settingsStore.getDevicePreferences().isShowNotification());
        settings.setAudioEncoder(settingsStore.getTweaksPreferences().getAudioEncoder());
        settings.setSpeakerMode(settingsStore.getTweaksPreferences().getSpeakerMode());
        settings.setIncreaseCallVolume(settingsStore.getTweaksPreferences().isIncreaseCallVolume());
        settings.setSampleRate(settingsStore.getTweaksPreferences().getSampleRate());
        settings.setPreventSleep(settingsStore.getTweaksPreferences().isPreventSleep());
        settings.setShowReview(settingsStore.getDevicePreferences().isShowReview());
        settings.setAutoDeleteFileMinTime(settingsStore.getDevicePreferences().getAutoDeleteMinTime());
        settings.setRecordOnConnected(settingsStore.getTweaksPreferences().isRecordOnConnected());

        DebugLog.logToFile(settings.toString());

        return settings;
    }

    private VoiceRecorderSetting buildVoiceSetting() {
        VoiceRecorderSetting settings = new VoiceRecorderSetting();

        settings.setAudioSource(settingsStore.getTweaksPreferences().getAudioSource());
        settings.setFormat(settingsStore.getTweaksPreferences().getAudioFormat());
        // The fixed default format sits beside the user's choice passed to setFormat above.
        settings.setDefaultFormat("amr");
        settings.setGain(settingsStore.getTweaksPreferences().getAudioGain());
        settings.setEncodingFormat(settingsStore.getTweaksPreferences().getEncodingFormat());
        settings.setQuality(settingsStore.getTweaksPreferences().getAudioQuality());

        settings.setAudioEncoder(settingsStore.getTweaksPreferences().getAudioEncoder());
        settings.setSampleRate(settingsStore.getTweaksPreferences().getSampleRate());
        settings.setBitrate(settingsStore.getTweaksPreferences().getAudioBitrate());
        settings.setChannelConfig(settingsStore.getTweaksPreferences().getChannelConfig());
        settings.setMaxDuration(settingsStore.getTweaksPreferences().getVoiceMaxDuration());
        settings.setMaxFileSize(settingsStore.getTweaksPreferences().getVoiceMaxFileSize());
        settings.setNoiseSuppression(settingsStore.getTweaksPreferences().isVoiceNoiseSuppression());
        settings.setEchoCancellation(settingsStore.getTweaksPreferences().isVoiceEchoCancellation());

        DebugLog.logToFile(settings.toString());

        return settings;
    }

    /**
     * Returns the outgoing or incoming flag of the filter record matched by the contact lookup
     * key. An empty key uses the shared "Unknown Contact" record, and a contact whose own record
     * comes back transient falls back to the shared "Known Contact" record.
     */
    private boolean isFilterPassed(String number, boolean isOutgoing) {
        String contactKey = ContactLookup.getLookupKeyFromPhone(context, number);
        DebugLog.logToFile("isFilterPassed - phoneNumber: %s, outgoingCall: %b, contactKey: %s",
            number, isOutgoing, contactKey);

        ContactDao contactFilterDao = new ContactDao(context);
        ContactFilter contactFilter;

        if (StringUtils.isEmpty(contactKey)) {
            DebugLog.logToFile("Unknown number");
            contactFilter = contactFilterDao.findByKey("Unknown Contact");

            if (isOutgoing) {
                return contactFilter.isOutgoingCall();
            } else {
                return contactFilter.isIncomingCall();
            }
        }

        contactFilter = contactFilterDao.findByKey(contactKey);

        // As the log line says, a transient result marks a known number without its own filter
        // entry, so the shared "Known Contact" defaults decide.
        if (contactFilter.isTransient()) {
            DebugLog.logToFile("Known number but not listed on contact database");
            contactFilter = contactFilterDao.findByKey("Known Contact");
        }

        DebugLog.logToFile("Known and listed");

        if (isOutgoing) {
            return contactFilter.isOutgoingCall();
        } else {
            return contactFilter.isIncomingCall();
        }
    }

    /**
     * Empty or null input counts as valid. Otherwise the first entry of AppConfig.INDEX_SYMBOLS
     * found as a substring makes the number invalid, and only a number containing none of them
     * passes.
     */
    protected boolean isValidNumber(String filterNumber) {

        if (TextUtils.isEmpty(filterNumber)) {
            DebugLog.logToFile("Number is empty but valid: '%s'", filterNumber);
            return true;
        }

        for (int i = 0; i < AppConfig.INDEX_SYMBOLS.length; i++) {
            if (filterNumber.contains(AppConfig.INDEX_SYMBOLS[i])) {
                DebugLog.logToFile("Not a valid number: %s", filterNumber);
                return false;
            }
        }

        DebugLog.logToFile("Number is valid: %s", filterNumber);
        return true;
    }

    // A dialed code of the form **xxxx** opens the app when it matches the passcode
    public boolean checkOpenAppPasscode(String phoneNumber) {

        // All conditions must hold: a non-empty number, the passcode requirement turned on, and
        // exactly eight characters starting and ending with "**", which leaves four characters
        // between them.
        if (!TextUtils.isEmpty(phoneNumber) &&
            settingsStore.getSecurityPreferences().shouldRequirePasscode() &&
            phoneNumber.startsWith("**") && phoneNumber.endsWith("**") &&
            phoneNumber.length() == 8) {

            // replace removes every "**", so "**1234**" becomes "1234", the value compared with
            // the stored passcode.
            String str = phoneNumber.replace("**", "").replace("**", "");
            DebugLog.logToFile("Checking openApp");

            if (settingsStore.getSecurityPreferences().checkPasscode(str)) {
                DebugLog.logToFile("Passcode match, opening app");

                // The passcode time is updated only on a match, before the home screen opens.
                settingsStore.getTempPreferences().updateLastPasscodeTime();

                IntentLauncher.openHome(context);
                return true;
            }
        }

        return false;
    }

    /**
     * Outgoing numbers are screened: a running call recorder or tray recording service stops the
     * method, and unless special characters are allowed the number must pass isValidNumber.
     */
    public void onOutgoingCall(String phoneNumber) {

        if (AppUtils.isCallRecorderServiceRunning(context)) {
            DebugLog.logToFile("already recording, return");
            return;
        }

        if (AppUtils.isTrayRecordingServiceRunning(context)) {
            DebugLog.logToFile("Recording service already mRunning, return");
            return;
        }

        // defaultString turns null into "", which isValidNumber accepts as valid.
        String number = StringUtils.defaultString(phoneNumber);

        if (!settingsStore.getDevicePreferences().isUseSpecialCharacter()) {
            DebugLog.logToFile("Check if not use special character");

            if (!isValidNumber(number)) {
                DebugLog.logToFile("Number is not valid, return");
                return;
            }
        }

        DebugLog.logToFile("phoneNumber: %s", number);

        handleCall(number, true);
    }

    /**
     * Incoming calls skip the special-character check; only a running recorder service stops them.
     */
    public void onIncomingCall(String phoneNumber) {

        if (AppUtils.isCallRecorderServiceRunning(context) ||
            AppUtils.isTrayRecordingServiceRunning(context)) {
            DebugLog.logToFile("Recording service already mRunning, return");
            return;
        }

        String number = StringUtils.defaultString(phoneNumber);
        DebugLog.logToFile("phoneNumber: %s", number);

        handleCall(number, false);
    }

}
