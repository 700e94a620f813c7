package unnamed;

import android.preference.Preference;

import com.telrovik.my.call.ui.menu.AboutPreference;

/** About "activate licence": asks the licence app to activate. */
public class ActivateLicenseClickListener implements Preference.OnPreferenceClickListener {

    private final AboutPreference fragment;

    public ActivateLicenseClickListener(AboutPreference fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AboutPreference.triggerLicenseRequest(fragment);
        return true;
    }
}
