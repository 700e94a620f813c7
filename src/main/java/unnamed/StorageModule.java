/*
 * Singleton factory that builds StorageService from a preference-backed StorageRepository and a
 * RecordRepository supplied by RecordSourceFactory. createStorageService passes the application
 * context to both, while the other two methods use the context they are given.
 */
package unnamed;

import android.content.Context;

public final class StorageModule {
    public static final StorageModule INSTANCE = new StorageModule();

    private StorageModule() {
    }

    public final StoragePrefDataSource createStoragePrefDataSource(Context context) {
        return new StoragePrefDataSource(context);
    }

    public final StorageRepository createStorageRepository(Context context) {
        return new StorageRepository(createStoragePrefDataSource(context));
    }

    public final StorageService createStorageService(Context context) {
        Context applicationContext = context.getApplicationContext();
        StorageRepository storageRepository = createStorageRepository(applicationContext);

        RecordRepository recordRepository = RecordSourceFactory.INSTANCE
                .createRecordRepository(context.getApplicationContext());

        return new StorageService(storageRepository, recordRepository);
    }
}
