package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.telrovik.my.call.R;

/**
 * For background work when showing some processing screens
 */
public abstract class ProgressTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	protected Activity activity;
	private String processingText;
	protected ProgressDialog progressDialog;

	public ProgressTask(Activity activity) {
		this.activity = activity;
		try {
			// If the string lookup fails, the error is logged and the dialog shows no message.
			this.processingText = this.activity.getString(R.string.processing);
		} catch (RuntimeException e) {
			DebugLog.logDebug(e);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A dialog already assigned by a subclass is reused as is.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			if (!TextUtils.isEmpty(processingText)) {
				progressDialog.setMessage(processingText);
			}
			progressDialog.setIndeterminate(true);
			// Not cancelable, so only onPostExecute closes it. Overrides must call super.
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(Result result) {
		try {
			// Failures on cancel, such as a closed window, are ignored.
			progressDialog.cancel();
		} catch (Exception ignored) {
		}
	}

}
