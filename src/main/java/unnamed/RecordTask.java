/*
 * Base class for batch record operations that run as a ProgressTask with a horizontal progress
 * dialog. doInBackground hands the record array to processRecords; subclasses override it and call
 * this version first to size the bar. onPostExecute maps the returned Boolean to notifySuccess or
 * notifyFailure, which forward to the optional ResultListener. Only true counts as success; false
 * and null both fail.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

import com.telrovik.my.call.record.data.source.db.model.Record;

public abstract class RecordTask extends ProgressTask {

    protected RecordFileMover fileManager;
    private ResultListener resultListener;

    public interface ResultListener {

        void onSuccess();

        void onFailure();
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public RecordTask(Activity activity) {
        super(activity);
        fileManager = new RecordFileMover(activity);
        // The dialog is created here, so subclasses can set its title in onPreExecute before
        // calling super.
        progressDialog = new ProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast relies on execute being given a Record array, as every caller here does.
        return processRecords((Record[]) params);
    }

    protected Boolean processRecords(Record... records) {
        if (records != null) {
            // A null array leaves the maximum unchanged.
            progressDialog.setMax(records.length);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Object object) {
        handleResult((Boolean) object);
    }

    protected void handleResult(Boolean result) {
        if (result != null && result) {
            notifySuccess();
        } else {
            notifyFailure();
        }
        // The listener and any subclass toasts run before the base post-execute step.
        super.onPostExecute(result);
    }

    protected void notifySuccess() {
        if (resultListener != null) {
            resultListener.onSuccess();
        }
    }

    protected void notifyFailure() {
        if (resultListener != null) {
            resultListener.onFailure();
        }
    }
}
