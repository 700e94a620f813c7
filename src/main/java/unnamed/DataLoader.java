package unnamed;

import android.content.Context;

public class DataLoader extends BaseManager {
    protected DropboxSyncService dataSource;

    public DataLoader(Context context) {
        super(context);
        dataSource = new DropboxSyncService(getContext());
    }

    /**
     * Delivers dataSource.isLinked() to the callback. Errors also go to the callback.
     */
    public void load(final Callback<Boolean> callback) {
        disposables.a(dataSource.isLinked()
                .b(adt.b())
                .c(adt.b())
                .a(aai.a())
                .a(new ValueCallbackAdapter(callback), new ThrowableCallbackAdapter(callback)));
    }
}
