/*
 * Loads one page of records and turns it into list rows with date headers. loadRecords runs a
 * total-count query, without paging or date bounds, alongside the paged query and zips their
 * results. The raw records and count go to the optional LoadCallback. Then, on the main thread,
 * each record is wrapped in a RecordListItem and a header is inserted wherever the time string
 * changes. The result or error reaches the Callback through adapter classes, and the subscription
 * joins the disposables held by BaseManager.
 */
package unnamed;

import android.content.Context;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RecordLoader extends BaseManager {

    /**
     * Field initializers run after the BaseManager constructor, so getContext() already returns
     * the context passed in.
     */
    private RecordFileManager dataSource = new RecordFileManager(getContext());

    public interface LoadCallback {

        void onCount(int count);

        void onRecords(List<Record> records);
    }

    public RecordLoader(Context context) {
        super(context);
    }

    public void loadRecords(RecordQuery query, final Callback<List<RecordListItem>> callback,
            final LoadCallback loadCallback) {
        // The copy drops offset, limit and modified-time bounds, so the count covers every record
        // matching the rest of the query, not just this page.
        RecordQuery countQuery = new RecordQuery(query);
        countQuery.setOffset((Integer) null);
        countQuery.setLimit((Integer) null);
        countQuery.setLastModifiedFrom((Long) null);
        countQuery.setLastModifiedTo((Long) null);

        Observable<Integer> countObservable = dataSource.countRecords(countQuery);
        Observable<List<Record>> observable = dataSource.getRecords(query);

        // zip pairs one count with one record list. If either source completes without emitting,
        // no list is delivered.
        disposables.add(Observable.zip(countObservable, observable,
                new BiFunction<Integer, List<Record>, List<Record>>() {
                    @Override
                    public List<Record> apply(Integer count, List<Record> records) {
                        if (loadCallback != null) {
                            // Runs before observeOn, so it runs on whatever thread the zipped
                            // sources emit on, not necessarily the main thread. Records are
                            // reported before the count.
                            loadCallback.onRecords(records);
                            loadCallback.onCount(count);
                        }
                        return records;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<List<Record>, ObservableSource<List<RecordListItem>>>() {
                    @Override
                    public ObservableSource<List<RecordListItem>> apply(List<Record> records) {
                        return wrapRecords(records)
                                .flatMap(new Function<List<RecordListItem>, ObservableSource<List<RecordListItem>>>() {
                                    @Override
                                    public ObservableSource<List<RecordListItem>> apply(List<RecordListItem> items) {
                                        return addDateHeaders(items);
                                    }
                                });
                    }
                })
                .subscribe(
                        new ValueCallbackAdapter<>(callback),
                        new ThrowableCallbackAdapter(callback))
        );
    }

    private Observable<List<RecordListItem>> wrapRecords(final List<Record> records) {
        return Observable.create(new ObservableOnSubscribe<List<RecordListItem>>() {
            // Emits one list and never calls onComplete.
            @Override
            public void subscribe(ObservableEmitter<List<RecordListItem>> emitter) {
                DebugLog.logDebug("-");
                List<RecordListItem> items = new ArrayList<>();
                for (Record record : records) {
                    items.add(new RecordListItem(record));
                }
                emitter.onNext(items);
            }
        });
    }

    private Observable<List<RecordListItem>> addDateHeaders(final List<RecordListItem> items) {
        return Observable.create(new ObservableOnSubscribe<List<RecordListItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecordListItem>> emitter) {
                DebugLog.logDebug("-");
                List<RecordListItem> newItems = new ArrayList<>();
                newItems.addAll(items);

                // Walks from the end so that inserting at i + 1 never shifts the indices still to
                // be visited. A header goes before any record whose time string differs from the
                // previous record's. Example: times A, A, B become header A, r0, r1, header B, r2.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (i + 1 < items.size()) {
                        Record r1 = items.get(i).getRecord();
                        Record r2 = items.get(i + 1).getRecord();
                        if (!r2.getTimeString().contentEquals(r1.getTimeString())) {
                            newItems.add(i + 1, new RecordListItem(r2.getTimeString()));
                        }
                    }
                }
                // The first record always gets a header. An empty page gets none and is emitted as
                // an empty list.
                if (items.size() > 0) {
                    Record r0 = items.get(0).getRecord();
                    newItems.add(0, new RecordListItem(r0.getTimeString()));
                }
                emitter.onNext(newItems);
            }
        });
    }
}
