/*
 * Asks the data source whether it is linked, off the main thread, and hands the boolean result or
 * error to a Callback on the main thread.
 */
package unnamed;

import android.content.Context;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DataLoader extends BaseManager {
    protected DropboxSyncService dataSource;

    public DataLoader(Context context) {
        super(context);
        dataSource = new DropboxSyncService(getContext());
    }

    public void load(final Callback<Boolean> callback) {
        // isLinked runs on the io scheduler and the result is observed on the main thread; keeping
        // the subscription in disposables lets dispose() cancel a pending check.
        disposables.add(dataSource.isLinked()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueCallbackAdapter(callback), new ThrowableCallbackAdapter(callback)));
    }
}
