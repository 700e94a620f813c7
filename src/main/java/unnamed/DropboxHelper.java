package unnamed;

import android.content.Context;
import android.text.TextUtils;

/** The older Dropbox settings page's view of the Dropbox account (ui.menu.DropboxPreferences). */
public class DropboxHelper {

    private final Context context;

    public DropboxHelper(Context context) {
        this.context = context;
    }

    /** Connected once the account's access key is stored (as the sign-in stores it). */
    public boolean isConnected() {
        return !TextUtils.isEmpty(DropboxPreferences.getInstance(context).getAccessKey());
    }
}
