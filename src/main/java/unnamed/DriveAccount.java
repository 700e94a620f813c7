package unnamed;

import android.content.Context;
import android.text.TextUtils;

/** The older Google Drive settings page's view of the Drive account (ui.menu.GoogleDrivePreferences). */
public class DriveAccount {

    private final Context context;

    public DriveAccount(Context context) {
        this.context = context;
    }

    /** Connected once a Google account is chosen (its name stored). */
    public boolean isConnected() {
        return !TextUtils.isEmpty(GoogleDrivePrefs.getInstance(context).getAccountName());
    }
}
