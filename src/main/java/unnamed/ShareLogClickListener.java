package unnamed;

import android.preference.Preference;

import com.telrovik.my.call.ui.menu.TweakPreference;

/** Tweaks "share log file": e-mails the log to the developer. */
public class ShareLogClickListener implements Preference.OnPreferenceClickListener {

    private final TweakPreference fragment;

    public ShareLogClickListener(TweakPreference fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        TweakPreference.requestSendLogFile(fragment);
        return true;
    }
}
