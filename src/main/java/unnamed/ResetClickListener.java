package unnamed;

import android.app.Activity;
import android.preference.Preference;

import com.telrovik.my.call.ui.menu.TweakPreference;

/**
 * Tweaks "reset": the screen stops reacting to changes, the tweak settings go back to their
 * defaults and the screen is rebuilt from them.
 */
public class ResetClickListener implements Preference.OnPreferenceClickListener {

    private final TweakPreference fragment;

    public ResetClickListener(TweakPreference fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Activity activity = fragment.getActivity();
        boolean handled = TweakPreference.disableChangeHandling(fragment);
        TweaksPreferences.getInstance(activity).resetPrefs();
        activity.recreate();
        return handled;
    }
}
