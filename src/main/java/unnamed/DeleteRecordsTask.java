/*
 * Deletes a batch of records on RecordTask's background thread and advances the shared progress
 * dialog once for each record that fileManager.removeRecord reports as removed. When deleteFiles
 * is set, it saves a map into TempPreferences that RecordListActions later reads to offer undo.
 * The map goes from each eligible record's last-modified time to its folder path. A failure always
 * ends in a toast. The success toast is withheld when deleteFiles is set or when TempPreferences
 * reports a record map.
 */
package unnamed;

import android.app.Activity;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.util.HashMap;

public class DeleteRecordsTask extends RecordTask {

    /**
     * Set before execute. It decides whether the undo map gets entries and whether the success
     * toast can appear.
     */
    private boolean deleteFiles;

    public void setDeleteFiles(boolean deleteFiles) {
        this.deleteFiles = deleteFiles;
    }

    public DeleteRecordsTask(Activity activity) {
        super(activity);
    }

    @Override
    protected void onPreExecute() {
        // The title is set before the base preparation runs, so the dialog already carries it when
        // that step executes.
        progressDialog.setTitle(R.string.msg_record_list_deleting);
        super.onPreExecute();
    }

    @Override
    protected Boolean processRecords(Record... recordsToDelete) {
        // The base call only sizes the progress bar to the array length, and its false result is
        // ignored.
        super.processRecords(recordsToDelete);
        try {
            deleteRecords(recordsToDelete);
            return true;
        } catch (Exception e) {
            DebugLog.logDebug(e);
        }
        // Any exception is logged and null is returned, which handleResult treats as failure.
        return null;
    }

    private void deleteRecords(Record... records) {
        HashMap<Long, String> movedMap = new HashMap<>();
        for (Record info : records) {
            // Only records that are not already in trash and whose file exists get an undo entry,
            // so the map can hold fewer entries than records removed. Two records with the same
            // last-modified time overwrite each other, because that time is the key.
            if (deleteFiles && !info.isTrash() && info.isFileExist()) {
                movedMap.put(info.getLastModified(), info.getFolderPath(activity));
            }
            // The trash-or-delete choice is read from StoragePreferences on every iteration. The
            // bar advances only when removal returns true.
            if (fileManager.removeRecord(info, StoragePreferences.getInstance(activity).isDeleteToTrash())) {
                progressDialog.incrementProgressBy(1);
            }
        }
        // The map is saved even when it is empty.
        TempPreferences.getInstance(activity).saveRecordMap(movedMap);
    }

    @Override
    protected void notifySuccess() {
        super.notifySuccess();
        // With deleteFiles set, RecordListActions shows an undo snackbar on success, so no toast
        // is shown. The toast is also skipped while TempPreferences still reports a record map.
        if (deleteFiles || TempPreferences.getInstance(activity).hasRecordMap()) {
            return;
        }
        ToastUtils.showLongToastRes(activity, R.string.msg_record_list_delete_files_success);
    }

    @Override
    protected void notifyFailure() {
        super.notifyFailure();
        ToastUtils.showLongToastRes(activity, R.string.msg_record_list_delete_files_failed);
    }
}
