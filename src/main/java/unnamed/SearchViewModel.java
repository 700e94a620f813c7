/*
 * Runs RecordFileManager.countAllRecords on the io scheduler and hands the result or the error to
 * a Callback on the main thread.
 */
package unnamed;

import android.content.Context;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchViewModel extends BaseManager {
    private RecordFileManager repository;

    public SearchViewModel(Context context) {
        super(context);
        repository = new RecordFileManager(getContext());
    }

    public void loadDuration(Callback<Integer> callback) {
        // Added to disposables so it can be cancelled together with the view model's other work.
        disposables.add(repository.countAllRecords().subscribeOn(Schedulers.io())
                              .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new ValueCallbackAdapter(callback), new ThrowableCallbackAdapter(callback)));
    }
}
