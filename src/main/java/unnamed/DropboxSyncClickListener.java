package unnamed;

import android.preference.Preference;
import android.widget.Toast;

import com.telrovik.my.call.R;

/** The older Dropbox settings page's "sync now" item: arms the cloud sync (as the main page does). */
public class DropboxSyncClickListener implements Preference.OnPreferenceClickListener {

    private final com.telrovik.my.call.ui.menu.DropboxPreferences page;

    public DropboxSyncClickListener(com.telrovik.my.call.ui.menu.DropboxPreferences page) {
        this.page = page;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        IntentLauncher.scheduleCloudSync(page.getActivity());
        Toast.makeText(page.getActivity(), R.string.dropbox_sync_info, Toast.LENGTH_SHORT).show();
        return false;
    }
}
