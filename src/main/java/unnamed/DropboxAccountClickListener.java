package unnamed;

import android.preference.Preference;

/** The older Dropbox settings page's "account" item: opens the Dropbox account screen (as the main page does). */
public class DropboxAccountClickListener implements Preference.OnPreferenceClickListener {

    private final com.telrovik.my.call.ui.menu.DropboxPreferences page;

    public DropboxAccountClickListener(com.telrovik.my.call.ui.menu.DropboxPreferences page) {
        this.page = page;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        IntentLauncher.openDropboxAccount(page.getActivity());
        return false;
    }
}
