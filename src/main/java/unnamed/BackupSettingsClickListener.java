package unnamed;

import android.preference.Preference;

import com.telrovik.my.call.ui.menu.DatabasePreference;

/** The older storage page's "backup settings" item: asks for confirmation first. */
public class BackupSettingsClickListener implements Preference.OnPreferenceClickListener {

    private final DatabasePreference page;

    public BackupSettingsClickListener(DatabasePreference page) {
        this.page = page;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        DatabasePreference.runBackupConfirmation(page);
        return false;
    }
}
