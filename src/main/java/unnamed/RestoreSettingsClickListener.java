package unnamed;

import android.preference.Preference;

import com.telrovik.my.call.ui.menu.DatabasePreference;

/** The older storage page's "restore settings" item: asks for confirmation first. */
public class RestoreSettingsClickListener implements Preference.OnPreferenceClickListener {

    private final DatabasePreference page;

    public RestoreSettingsClickListener(DatabasePreference page) {
        this.page = page;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        DatabasePreference.runRestoreConfirmation(page);
        return false;
    }
}
