package unnamed;

import android.app.AlertDialog;
import android.preference.Preference;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.menu.TweakPreference;

/** Tweaks "information": explains what the recording tweaks are for. */
public class InfoTrickClickListener implements Preference.OnPreferenceClickListener {

    private final TweakPreference fragment;

    public InfoTrickClickListener(TweakPreference fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.information)
                .setMessage(R.string.pref_tweak_information_content)
                .setPositiveButton(R.string.ok, null)
                .show();
        return true;
    }
}
