package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public final class RecordSourceFactory {

    public final static RecordSourceFactory INSTANCE = new RecordSourceFactory();

    private RecordSourceFactory() {
    }

    /**
     * The context is checked by Intrinsics.checkParameterIsNotNull under the label "context".
     */
    public final RecordDatabaseSource createRecordDatabaseSource(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new RecordDatabaseSource(context);
    }

    public final RecordRepository createRecordRepository(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The source is built on the application context, not on the passed one.
        Context appContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(appContext, "context.applicationContext");
        RecordDatabaseSource recordDatabaseSource = this.createRecordDatabaseSource(appContext);
        return new RecordRepository(recordDatabaseSource);
    }
}
