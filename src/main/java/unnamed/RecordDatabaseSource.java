/*
 * Wraps RecordDao calls in RxJava Observables, so callers pick the working thread through their
 * own schedulers. Each Observable is cold: the DAO call runs only on subscription, runs again for
 * each subscriber and emits its single result through onNext. Exceptions thrown inside the
 * callback reach onError through Observable.create. The one DAO built in the constructor serves
 * every returned Observable.
 */
package unnamed;

import android.content.Context;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RecordDatabaseSource extends ContextProvider {
    private RecordDao recordDao;
    public RecordDatabaseSource(Context context) {
        super(context);
        recordDao = new RecordDao(getContext());
    }

    public Observable<List<Record>> queryRecords(RecordQuery query) {
        return  Observable.create(new ObservableOnSubscribe<List<Record>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Record>> emitter)  {
                DebugLog.logDebug("-");
                // Only the query path calls checkDatabase before reading.
                recordDao.checkDatabase();
                // Emits the whole list in one value, which may be empty.
                emitter.onNext(recordDao.queryRecords(query));
            }
        });
    }

    public Observable<Record> getRecordByTimestamp(final long timestamp)  {
        return  Observable.create(new ObservableOnSubscribe<Record>() {
            @Override
            public void subscribe(ObservableEmitter<Record> emitter)  {
                DebugLog.logDebug("-");
                emitter.onNext(recordDao.getRecordByTimestamp(timestamp));
            }
        });
    }

    public Observable<Record> getRecordByPath(final String path)  {
        return  Observable.create(new ObservableOnSubscribe<Record>() {
            @Override public void subscribe(ObservableEmitter<Record> emitter)  {
                DebugLog.logDebug("-");
                emitter.onNext(recordDao.getRecordByPath(path));
            }
        });
    }

    public Observable<Integer> deleteRecords(RecordQuery query) {
        return  Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override public void subscribe(ObservableEmitter<Integer> emitter)  {
                DebugLog.logDebug("-");
                // Emits the count taken before deletion, as RecordDao.deleteRecords returns it.
                emitter.onNext(recordDao.deleteRecords(query));
            }
        });
    }

    public Observable<Integer> countRecords(final RecordQuery query) {
        return  Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override public void subscribe(ObservableEmitter<Integer> emitter)  {
                // The only wrapper here that writes no debug log line first.
                emitter.onNext(recordDao.countRecords(query));
            }
        });
    }

    public Observable<Integer> getMaxTimeLength() {
        return  Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter)  {
                DebugLog.logDebug("-");
                // Emits 0 when the aggregate query gives no first row.
                emitter.onNext(recordDao.getMaxTimeLength());
            }
        });
    }

    public Observable<Boolean> updateRecord(final Record record) {
        return  Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter)  {
                DebugLog.logDebug("-");

                // Emits the DAO's success flag rather than signalling an error on failure.
                emitter.onNext(recordDao.updateRecord(record));
            }
        });
    }

    public Observable<Boolean> updateNotes(final Record record, final String notes) {
        return  Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter)  {
                DebugLog.logDebug("-");

                // RecordDao.updateNotes selects by timestamp, so every row sharing the record's
                // timestamp receives the notes.
                emitter.onNext(recordDao.updateNotes(record, notes));
            }
        });
    }

    public Observable<Boolean> deleteAllRecords() {
        // The cast only fixes the lambda's type; it behaves like the anonymous classes above.
        return  Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            DebugLog.logDebug("-");

            emitter.onNext(recordDao.deleteAll());
        });
    }

    public Observable<Boolean> clearDropboxFlags() {
        return  Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            DebugLog.logDebug("-");

            // Emits false if the provider update threw.
            emitter.onNext(recordDao.clearDropboxFlags());
        });
    }

    public Observable<Boolean> clearGoogleDriveFlags() {
        return  Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            DebugLog.logDebug("-");

            emitter.onNext(recordDao.clearGoogleDriveFlags());
        });
    }

}
