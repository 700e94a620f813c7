package unnamed;

import android.content.DialogInterface;

import com.telrovik.my.call.ui.menu.DatabasePreference;

import java.io.File;

/**
 * "Update" for a chosen folder that is not empty: it becomes the home folder as it is, nothing is
 * moved, and the app restarts (as the main storage page does).
 */
public class ReplaceHomePathListener implements DialogInterface.OnClickListener {

    private final DatabasePreference page;
    private final File folder;

    public ReplaceHomePathListener(DatabasePreference page, File folder) {
        this.page = page;
        this.folder = folder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatabasePreference.getStorageSettings(page).setRootPath(folder.getAbsolutePath());
        IntentLauncher.restartApp(page.getActivity());
    }
}
