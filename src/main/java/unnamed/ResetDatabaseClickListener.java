package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.Toast;

import com.telrovik.my.call.R;

/**
 * The older Google Drive settings page's "reset database" item: after a confirmation, every record is
 * marked as not uploaded to Google Drive (as the main page does), so the next sync sends them again.
 */
public class ResetDatabaseClickListener implements Preference.OnPreferenceClickListener {

    private final com.telrovik.my.call.ui.menu.GoogleDrivePreferences page;

    public ResetDatabaseClickListener(com.telrovik.my.call.ui.menu.GoogleDrivePreferences page) {
        this.page = page;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new AlertDialog.Builder(page.getActivity())
                .setTitle(R.string.confirmation)
                .setMessage(R.string.google_drive_reset_database_confirmation)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean reset = new RecordDao(page.getActivity()).clearGoogleDriveFlags();
                        Toast.makeText(page.getActivity(), reset ? R.string.google_drive_reset_database_success_info
                                : R.string.google_drive_reset_database_failed_alert, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
        return false;
    }
}
