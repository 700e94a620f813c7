package unnamed;

import android.content.DialogInterface;

import com.telrovik.my.call.ui.menu.DatabasePreference;

import java.io.File;

/**
 * "Update" for an empty chosen folder: the move service moves the home folder's contents there,
 * and the app reopens (as the main storage page does).
 */
public class MoveHomePathListener implements DialogInterface.OnClickListener {

    private final DatabasePreference page;
    private final File folder;

    public MoveHomePathListener(DatabasePreference page, File folder) {
        this.page = page;
        this.folder = folder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IntentLauncher.moveHomePath(page.getActivity(),
                DatabasePreference.getStorageSettings(page).getRootPath(), folder.getAbsolutePath());
        IntentLauncher.reopenApp(page.getActivity());
    }
}
