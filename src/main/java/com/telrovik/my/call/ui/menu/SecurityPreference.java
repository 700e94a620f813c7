/*
 * Shows the security settings, stored in the "security_pref" file, and applies two of them through
 * the SecurityPreferences object obtained from analyticsController. Turning passcode mode on opens
 * the passcode change screen, and turning it off clears the stored passcode. Changing the
 * hide-application setting hides or shows the launcher entry. On each resume the passcode checkbox
 * is cleared if the mode is on but no passcode is stored.
 */
package com.telrovik.my.call.ui.menu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.widget.Toast;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.base.BasePreferenceFragment;

import unnamed.IntentLauncher;
import unnamed.SecurityPreferences;

/**
 * Show Security settings
 */
public class SecurityPreference extends BasePreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SecurityPreferences securityManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHelper();
        onAfterInit();
    }

    @Override
    public final void initHelper() {
        super.initHelper();
        getPreferenceManager().setSharedPreferencesName("security_pref");
        // super.initHelper runs first, so analyticsController is expected to be set before this
        // read.
        securityManager = analyticsController.getSecurityManager();
    }

    @Override
    public final void onAfterInit() {
        super.onAfterInit();
        addPreferencesFromResource(R.xml.preferences_security);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // This override does not call the base handler, so only these two keys get any reaction.
        if (key.equals(getString(R.string.pref_key_security_passcode_mode))) {
            onPasscodeModeChanged();
        } else if (key.equals(getString(R.string.pref_key_security_hide_application))) {
            onHideApplicationChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sync runs on each resume, so a return with passcode mode on but no passcode stored
        // leaves the box unchecked.
        syncPasscodeCheckbox();
    }

    /**
     * Uncheck the passcode mode if it is enabled but no passcode is set.
     */
    private void syncPasscodeCheckbox() {
        // Unchecking the box counts as a preference change, so onPasscodeModeChanged then runs
        // with the mode off and clears the passcode.
        if (securityManager.isPasscodeEnabled() && !securityManager.hasPasscode()) {
            ((CheckBoxPreference) getPreferenceManager().
                    findPreference(getString(R.string.pref_key_security_passcode_mode))).setChecked(false);
        }
    }

    /**
     * Prompt the user with PIN code or pattern.
     */
    private void onPasscodeModeChanged() {
        // The mode is read back from securityManager rather than the changed preference, so both
        // must reflect the same stored value.
        if (securityManager.isPasscodeEnabled()) {
            IntentLauncher.openPasscodeChange(getActivity());
        } else {
            securityManager.clearPasscode();
        }
    }

    /**
     * Hide or show the application according to the preference.
     */
    private void onHideApplicationChanged() {
        // The success toast shows only when hiding and setLauncherHidden returns true. The result
        // of unhiding is not checked.
        boolean hidden = securityManager.isApplicationHidden();
        if (hidden) {
            if (securityManager.setLauncherHidden(hidden)) {
                Toast.makeText(getActivity(), R.string.pref_security_hide_application_success_information,
                        Toast.LENGTH_LONG).show();
            }
        } else {
            securityManager.setLauncherHidden(hidden);
        }
    }
}
