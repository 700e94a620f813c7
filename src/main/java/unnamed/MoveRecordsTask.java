/*
 * Relocates a batch of records through RecordTask's fileManager on the background thread. The
 * progress dialog advances once for each record that relocateRecord reports as moved. The outcome
 * is shown as a success or failure toast after the result listener has run.
 */
package unnamed;

import android.app.Activity;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;

public class MoveRecordsTask extends RecordTask {

    public MoveRecordsTask(Activity activity) {
        super(activity);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setTitle(R.string.msg_record_list_moving);
        super.onPreExecute();
    }

    @Override
    protected Boolean processRecords(Record... records) {
        // Sizes the progress bar to the record count; its false result is not used.
        super.processRecords(records);
        try {
            moveRecords(records);
            return true;
        } catch (Exception e) {
            // Nothing
        }
        // Exceptions are dropped without logging. Returning null makes handleResult report
        // failure.
        return null;
    }

    private void moveRecords(Record... records) {
        for (Record record : records) {
            // Records whose relocation returns false are skipped silently, so the bar can stop
            // short of its maximum.
            if (fileManager.relocateRecord(record)) {
                progressDialog.incrementProgressBy(1);
            }
        }
    }

    @Override
    protected void notifySuccess() {
        super.notifySuccess();
        ToastUtils.showLongToastRes(activity, R.string.msg_record_list_move_files_success);
    }

    @Override
    protected void notifyFailure() {
        super.notifyFailure();
        ToastUtils.showLongToastRes(activity, R.string.msg_record_list_move_files_failed);
    }
}
