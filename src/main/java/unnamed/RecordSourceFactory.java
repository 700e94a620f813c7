package unnamed;

import android.content.Context;

public final class RecordSourceFactory {

    public final static RecordSourceFactory INSTANCE = new RecordSourceFactory();

    private RecordSourceFactory() {
    }

    /**
     * The context is checked by aia.b under the label "context".
     */
    public final RecordRepository2 createRecordDatabaseSource(Context context) {
        aia.b(context, "context");
        return new RecordRepository2(context);
    }

    public final RecordRepository createRecordRepository(Context context) {
        aia.b(context, "context");
        // The source is built on the application context, not on the passed one.
        Context appContext = context.getApplicationContext();
        aia.a(appContext, "context.applicationContext");
        RecordRepository2 recordDatabaseSource = this.createRecordDatabaseSource(appContext);
        return new RecordRepository(recordDatabaseSource);
    }
}
