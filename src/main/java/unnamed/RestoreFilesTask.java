/*
 * Background task that relocates each given record through the file manager and advances the
 * progress dialog for each relocation that reports success. It then shows a success or failure
 * toast.
 */
package unnamed;

import android.app.Activity;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;

public class RestoreFilesTask extends RecordTask {
    public RestoreFilesTask(Activity activity) {
        super(activity);
    }

    @Override
    protected void onPreExecute() {
        // The title is set before the base onPreExecute runs.
        progressDialog.setTitle(R.string.msg_record_list_restoring);
        super.onPreExecute();
    }

    @Override
    protected Boolean processRecords(Record... records) {
        super.processRecords(records);
        try {
            restoreRecords(records);
            return true;
        } catch (Exception e) {
            DebugLog.logDebug(e);
            // Returns null, not false, when a relocation throws. Records handled before the
            // exception keep their new place.
            return null;
        }
    }

    @SuppressWarnings("PointlessBooleanExpression")
    private void restoreRecords(Record[] records) {
        for (Record record : records) {
            // A record whose relocation returns false is not counted in the progress.
            if (fileManager.relocateRecord(record) == true) {
                progressDialog.incrementProgressBy(1);
            }
        }
    }

    @Override
    protected void notifySuccess() {
        super.notifySuccess();
        ToastUtils.showLongToastRes(activity, R.string.msg_record_list_restore_files_success);
    }

    @Override
    protected void notifyFailure() {
        super.notifyFailure();
        ToastUtils.showLongToastRes(activity, R.string.msg_record_list_restore_files_failed);
    }
}
