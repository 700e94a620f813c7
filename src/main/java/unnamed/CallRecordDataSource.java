/*
 * Wraps ContactDao operations on contact filters in RxJava Observables, and each one creates its
 * own ContactDao when subscribed. Nothing runs until subscription, and each new subscription
 * repeats the database work on whichever scheduler the subscriber chooses. Each emits a single
 * value: either the list or the Boolean the DAO returns. In RxJava 2, an exception thrown inside
 * subscribe reaches the subscriber as onError.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class CallRecordDataSource extends ContextProvider {

    public CallRecordDataSource(Context context) {
        super(context);
    }

    public Observable<List<ContactFilter>> loadRecords() {
        return Observable.create(new ObservableOnSubscribe<List<ContactFilter>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ContactFilter>> e) {
                DebugLog.logDebug("-");

                // checkDatabase runs first, so the list is read only after that check.
                ContactDao dao = new ContactDao(getContext());
                dao.checkDatabase();
                e.onNext(dao.readList(dao.queryAll()));
            }
        });
    }

    public Observable<Boolean> addRecord(final ContactFilter f) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                DebugLog.logDebug("-");

                ContactDao dao = new ContactDao(getContext());
                // The filter is captured by reference, so any change made to it before
                // subscription is what gets inserted.
                e.onNext(dao.insertContact(f));
            }
        });
    }

    public Observable<Boolean> isTableEmpty() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                DebugLog.logDebug("-");

                ContactDao dao = new ContactDao(getContext());
                // Emits whatever ensureDefaults returns. CallRecordRepository ignores this value
                // and uses the call only as the step before loading.
                e.onNext(dao.ensureDefaults());
            }
        });
    }

    public Observable<Boolean> updateRecord(final ContactFilter f) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                DebugLog.logDebug("-");

                ContactDao dao = new ContactDao(getContext());
                e.onNext(dao.updateContact(f));
            }
        });
    }

    public Observable<Boolean> deleteRecord(final ContactFilter f) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                DebugLog.logDebug("-");

                ContactDao dao = new ContactDao(getContext());
                e.onNext(dao.deleteContact(f));
            }
        });
    }

}
