package unnamed;

import android.preference.Preference;

import com.telrovik.my.call.ui.menu.AboutPreference;

/** About "remove ads": opens the store page of the licence app. */
public class RemoveAdsClickListener implements Preference.OnPreferenceClickListener {

    private final AboutPreference fragment;

    public RemoveAdsClickListener(AboutPreference fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        IntentLauncher.openPlayStoreListing(fragment.getActivity());
        return true;
    }
}
