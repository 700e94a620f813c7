package unnamed;

import android.preference.Preference;

import com.telrovik.my.call.ui.menu.TweakPreference;

/** Tweaks "share settings": e-mails the device and tweak settings to ask for the right ones. */
public class ShareSettingClickListener implements Preference.OnPreferenceClickListener {

    private final TweakPreference fragment;

    public ShareSettingClickListener(TweakPreference fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        TweakPreference.requestCorrectSettingEmail(fragment);
        return true;
    }
}
