package unnamed;

import android.preference.Preference;

/** The older Google Drive settings page's "account" item: opens the Google Drive account screen (as the main page does). */
public class DriveAccountClickListener implements Preference.OnPreferenceClickListener {

    private final com.telrovik.my.call.ui.menu.GoogleDrivePreferences page;

    public DriveAccountClickListener(com.telrovik.my.call.ui.menu.GoogleDrivePreferences page) {
        this.page = page;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        IntentLauncher.openGoogleDriveAccount(page.getActivity());
        return false;
    }
}
