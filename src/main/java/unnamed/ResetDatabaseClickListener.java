package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.Toast;

import com.telrovik.my.call.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The older Google Drive settings page's "reset database" item: after a confirmation, every record is
 * marked as not uploaded to Google Drive (as the main page does), so the next sync sends them again.
 * On the older storage page (DatabasePreference) the item deletes every record row after a
 * confirmation, as the main storage page does.
 */
public class ResetDatabaseClickListener implements Preference.OnPreferenceClickListener {

    private final com.telrovik.my.call.ui.menu.GoogleDrivePreferences page;

    private com.telrovik.my.call.ui.menu.DatabasePreference storagePage;

    public ResetDatabaseClickListener(com.telrovik.my.call.ui.menu.GoogleDrivePreferences page) {
        this.page = page;
    }

    public ResetDatabaseClickListener(com.telrovik.my.call.ui.menu.DatabasePreference storagePage) {
        this.page = null;
        this.storagePage = storagePage;
    }

    private boolean resetRecords() {
        final android.app.Activity activity = storagePage.getActivity();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.confirmation)
                .setMessage(R.string.database_reset_confirmation)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StorageModule.INSTANCE.createStorageService(activity).observeRecordAvailability()
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result -> Toast.makeText(activity, R.string.database_reset_success_info, Toast.LENGTH_SHORT).show(),
                                        error -> Toast.makeText(activity, R.string.database_reset_failed_alert, Toast.LENGTH_SHORT).show());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (storagePage != null) return resetRecords();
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
