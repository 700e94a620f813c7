package unnamed;

import android.content.Context;

public class SearchViewModel extends BaseManager {
    private RecordFileManager repository;

    public SearchViewModel(Context context) {
        super(context);
        repository = new RecordFileManager(getContext());
    }

    /**
     * Sends the countAllRecords result or its error to the callback, and the subscription is added
     * to disposables.
     */
    public void loadDuration(Callback<Integer> callback) {
        disposables.a(repository.countAllRecords().b(adt.b())
                              .c(adt.b()).a(aai.a())
                              .a(new ValueCallbackAdapter(callback), new ThrowableCallbackAdapter(callback)));
    }
}
