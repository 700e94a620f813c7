package unnamed;

import android.preference.Preference;
import android.widget.Toast;

import com.telrovik.my.call.R;

/** The older Google Drive settings page's "sync now" item: arms the cloud sync (as the main page does). */
public class DriveSyncClickListener implements Preference.OnPreferenceClickListener {

    private final com.telrovik.my.call.ui.menu.GoogleDrivePreferences page;

    public DriveSyncClickListener(com.telrovik.my.call.ui.menu.GoogleDrivePreferences page) {
        this.page = page;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        IntentLauncher.scheduleCloudSync(page.getActivity());
        Toast.makeText(page.getActivity(), R.string.google_drive_sync_info, Toast.LENGTH_SHORT).show();
        return false;
    }
}
