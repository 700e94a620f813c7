package unnamed;

import android.content.DialogInterface;

import com.telrovik.my.call.ui.menu.DatabasePreference;

/** "Backup" in the older storage page's confirmation: backs up the settings files and tells the result. */
public class BackupConfirmListener implements DialogInterface.OnClickListener {

    private final DatabasePreference page;

    public BackupConfirmListener(DatabasePreference page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatabasePreference.runBackupResult(page);
    }
}
