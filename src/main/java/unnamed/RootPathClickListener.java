package unnamed;

import android.preference.Preference;

import com.telrovik.my.call.ui.menu.DatabasePreference;

/** The older storage page's home folder item: opens the folder picker (as the main storage page does). */
public class RootPathClickListener implements Preference.OnPreferenceClickListener {

    private final DatabasePreference page;

    public RootPathClickListener(DatabasePreference page) {
        this.page = page;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        DatabasePreference.launchFolderPicker(page);
        return false;
    }
}
