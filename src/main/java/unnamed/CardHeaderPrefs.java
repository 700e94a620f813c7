package unnamed;

import android.content.Context;

/**
 * Shared preferences container.
 */
public class CardHeaderPrefs extends BasePrefs {

    /**
     * Flags and a counter in the "card_header_pref" store, keyed by fixed strings.
     */
    private static CardHeaderPrefs instance;
    private static final Object lock = new Object();

    public static CardHeaderPrefs getInstance(final Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new CardHeaderPrefs(context.getApplicationContext());
            }
        }

        return instance;
    }

    public boolean isContactPermissionCardDismissed() {
        return prefs.getBoolean("eA2gVvinH7", false);
    }

    public void setContactPermissionCardDismissed(boolean isContactPermissionCardDismissed) {
        prefs.putBoolean("eA2gVvinH7", isContactPermissionCardDismissed);
    }

    public boolean isFlag2() {
        return prefs.getBoolean("2sp1CsO0FX", false);
    }

    public void setFlag2(boolean isFlag2) {
        prefs.putBoolean("2sp1CsO0FX", isFlag2);
    }

    public boolean isFirstCallCardDismissed() {
        return prefs.getBoolean("u9cbTIAN16", false);
    }

    public void setFirstCallCardDismissed(boolean isFirstCallCardDismissed) {
        prefs.putBoolean("u9cbTIAN16", isFirstCallCardDismissed);
    }

    public boolean isRecordingFailed() {
        return prefs.getBoolean("SWM1AqP2p6", false);
    }

    public void setRecordingFailed(boolean isRecordingFailed) {
        // Writes only when the value changes, so repeating the same value does not touch storage.
        if (isRecordingFailed() != isRecordingFailed) {
            prefs.putBoolean("SWM1AqP2p6", isRecordingFailed);
        }
    }

    public boolean isOutgoingCallCardShown() {
        // This flag alone defaults to true.
        return prefs.getBoolean("3hbZVaMmYK", true);
    }

    public void setOutgoingCallCardShown(boolean isOutgoingCallCardShown) {
        if (isOutgoingCallCardShown() != isOutgoingCallCardShown) {
            prefs.putBoolean("3hbZVaMmYK", isOutgoingCallCardShown);
        }
    }

    public boolean isVoiceCardDismissed() {
        return prefs.getBoolean("pDO9Zqa207", false);
    }

    public void setVoiceCardDismissed(boolean isVoiceCardDismissed) {
        prefs.putBoolean("pDO9Zqa207", isVoiceCardDismissed);
    }

    public boolean isBackupCardDismissed() {
        return prefs.getBoolean("11491d4qbr", false);
    }

    public void setBackupCardDismissed(boolean isBackupCardDismissed) {
        prefs.putBoolean("11491d4qbr", isBackupCardDismissed);
    }

    /** Set at every start-up (StartupTask); nothing in this version reads it back. */
    public void setReviewed(boolean reviewed) {
        prefs.putBoolean("reviewed", reviewed);
    }

    public int getRecordedCallCount() {
        return prefs.getInt("hfVrZ5IRbB", 0);
    }

    public void incrementRecordedCallCount() {
        // Starts from 0 when the key is unset.
        int counter = getRecordedCallCount();
        prefs.putInt("hfVrZ5IRbB", counter + 1);
    }

    private CardHeaderPrefs(final Context context) {
        super(context, "card_header_pref");
        DebugLog.logDebug("-");
    }

    @Override
    public void resetPrefs() {
        // Clears the whole store, including the counter and every flag.
        prefs.clear();
    }

}
