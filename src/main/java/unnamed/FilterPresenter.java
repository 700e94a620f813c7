package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the repository calls through the shared scheduler chain and delivers results to the given
 * Callback. Each subscription is added to disposables.
 */
public class FilterPresenter extends BaseManager {

    /**
     * Field initializers run after super(context), so getContext() is already usable here.
     */
    private CallRecordRepository dataSource = new CallRecordRepository(getContext());

    public FilterPresenter(Context context) {
        super(context);
    }

    public void loadFilters(Callback<List<FilterItem>> callback) {
        disposables.a(dataSource.getRecords().b(IoScheduler.b())
                .c(IoScheduler.b())
                .a(MainThreadScheduler.a())
                .a(new Function<List<ContactFilter>, ObservableSource<List<FilterItem>>>() {
                    @Override public ObservableSource<List<FilterItem>> a(List<ContactFilter> contacts) {
                        return toItems(contacts);
                    }
                })
                .a(new ValueCallbackAdapter<>(callback),
                        new ThrowableCallbackAdapter(callback))
        );
    }

    /**
     * Wraps each contact in a FilterItem, keeping the order. An empty list yields an empty item
     * list.
     */
    private Observable<List<FilterItem>> toItems(final List<ContactFilter> contacts) {
        return Observable.a(new ObservableOnSubscribe<List<FilterItem>>() {
            @Override
            public void a(ObservableEmitter<List<FilterItem>> emitter) {
                DebugLog.logFormatted("-");
                List<FilterItem> result = new ArrayList<>();
                for (ContactFilter contact : contacts) {
                    result.add(new FilterItem(contact));
                }
                emitter.a(result);
            }
        });
    }

    public void addContact(ContactFilter contact, Callback<Boolean> callback) {
        disposables.a(dataSource.addRecord(contact).b(IoScheduler.b())
                        .c(IoScheduler.b())
                        .a(MainThreadScheduler.a())
                        .a(new ValueCallbackAdapter<>(callback),
                                new ThrowableCallbackAdapter(callback))
        );
    }

    /**
     * FilterFragment passes null as the callback here when a checkbox changes.
     */
    public void updateContact(ContactFilter contact, Callback<Boolean> callback) {
        disposables.a(dataSource.updateRecord(contact).b(IoScheduler.b())
                .c(IoScheduler.b())
                .a(MainThreadScheduler.a())
                .a(new ValueCallbackAdapter<>(callback),
                        new ThrowableCallbackAdapter(callback))
        );
    }

    public void deleteContact(ContactFilter contact, Callback<Boolean> callback) {
        // FilterFragment shows undo only when this reports true.
        disposables.a(dataSource.deleteRecord(contact).b(IoScheduler.b())
                        .c(IoScheduler.b())
                        .a(MainThreadScheduler.a())
                        .a(new ValueCallbackAdapter<>(callback),
                                new ThrowableCallbackAdapter(callback))
        );
    }
}
