package unnamed;

import android.content.DialogInterface;

import com.telrovik.my.call.ui.menu.DatabasePreference;

/** "Restore" in the older storage page's confirmation: restores the settings files and tells the result. */
public class RestoreConfirmListener implements DialogInterface.OnClickListener {

    private final DatabasePreference page;

    public RestoreConfirmListener(DatabasePreference page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatabasePreference.runRestoreResult(page);
    }
}
