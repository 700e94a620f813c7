package unnamed;

import android.content.DialogInterface;

import com.telrovik.my.call.ui.menu.DatabasePreference;

/**
 * "Manual" for an empty chosen folder: the path is stored as the chooser returned it, nothing is
 * moved, and the app reopens (as the main storage page does).
 */
public class ManualHomePathListener implements DialogInterface.OnClickListener {

    private final DatabasePreference page;
    private final String folder;

    public ManualHomePathListener(DatabasePreference page, String folder) {
        this.page = page;
        this.folder = folder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatabasePreference.getStorageSettings(page).setRootPath(folder);
        IntentLauncher.reopenApp(page.getActivity());
    }
}
