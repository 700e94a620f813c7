/*
 * Runs the contact filter reads and writes of CallRecordRepository on the io scheduler and
 * delivers the results on the Android main thread. Each method subscribes with
 * ValueCallbackAdapter for values and ThrowableCallbackAdapter for errors, both wrapping the
 * caller's Callback. Every subscription is added to the inherited disposables container.
 * loadFilters also turns the repository's contact list into FilterItem rows before handing it on.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class FilterPresenter extends BaseManager {

    /**
     * Field initializers run after super(context) returns, so getContext() is called only once the
     * base constructor has finished.
     */
    private CallRecordRepository dataSource = new CallRecordRepository(getContext());

    public FilterPresenter(Context context) {
        super(context);
    }

    public void loadFilters(Callback<List<FilterItem>> callback) {
        disposables.add(dataSource.getRecords().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<List<ContactFilter>, ObservableSource<List<FilterItem>>>() {
                    // flatMap comes after observeOn, so wrapping the contacts into FilterItem runs
                    // on the main thread.
                    @Override public ObservableSource<List<FilterItem>> apply(List<ContactFilter> contacts) {
                        return toItems(contacts);
                    }
                })
                .subscribe(new ValueCallbackAdapter<>(callback),
                        new ThrowableCallbackAdapter(callback))
        );
    }

    private Observable<List<FilterItem>> toItems(final List<ContactFilter> contacts) {
        return Observable.create(new ObservableOnSubscribe<List<FilterItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FilterItem>> emitter) {
                DebugLog.logFormatted("-");
                List<FilterItem> result = new ArrayList<>();
                // Each contact becomes one row, in the order the repository returned them.
                for (ContactFilter contact : contacts) {
                    result.add(new FilterItem(contact));
                }
                // Emits the whole list once; an empty input list gives an empty row list.
                emitter.onNext(result);
            }
        });
    }

    public void addContact(ContactFilter contact, Callback<Boolean> callback) {
        disposables.add(dataSource.addRecord(contact).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ValueCallbackAdapter<>(callback),
                                new ThrowableCallbackAdapter(callback))
        );
    }

    /**
     * FilterFragment calls this with a null callback for checkbox changes.
     */
    public void updateContact(ContactFilter contact, Callback<Boolean> callback) {
        disposables.add(dataSource.updateRecord(contact).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueCallbackAdapter<>(callback),
                        new ThrowableCallbackAdapter(callback))
        );
    }

    public void deleteContact(ContactFilter contact, Callback<Boolean> callback) {
        disposables.add(dataSource.deleteRecord(contact).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ValueCallbackAdapter<>(callback),
                                new ThrowableCallbackAdapter(callback))
        );
    }
}
