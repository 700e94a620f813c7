package unnamed;

import com.telrovik.my.call.record.data.source.db.model.Record;

/**
 * Thin layer over RecordRepository2. Each method passes the source's result through aia.a with a
 * label and returns it unchanged.
 */
public final class RecordRepository {

    private final RecordRepository2 recordDatabaseSource;

    public RecordRepository(RecordRepository2 recordDatabaseSource) {
        aia.b(recordDatabaseSource, "recordDatabaseSource");
        this.recordDatabaseSource = recordDatabaseSource;
    }

    /**
     * Saving goes through updateRecord.
     */
    public final zx<Boolean> saveRecord(Record record) {
        aia.b(record, "record");
        zx<Boolean> update = this.recordDatabaseSource.updateRecord(record);
        aia.a(update, "recordDatabaseSource.get…eRecordObservable(record)");
        return update;
    }

    /**
     * The labels passed to aia.a are text only and do not affect the result.
     */
    public final zx<Boolean> resetDropboxSign() {
        zx<Boolean> clearDropboxFlags = this.recordDatabaseSource.clearDropboxFlags();
        aia.a(clearDropboxFlags, "recordDatabaseSource.resetDropboxSign()");
        return clearDropboxFlags;
    }

    public final zx<Boolean> resetGoogleDriveSign() {
        zx<Boolean> clearGoogleDriveFlags = this.recordDatabaseSource.clearGoogleDriveFlags();
        aia.a(clearGoogleDriveFlags, "recordDatabaseSource.resetGoogleDriveSign()");
        return clearGoogleDriveFlags;
    }

    public final zx<Boolean> deleteAllRecords() {
        zx<Boolean> deleteAll = this.recordDatabaseSource.deleteAllRecords();
        aia.a(deleteAll, "recordDatabaseSource.deleteAll()");
        return deleteAll;
    }
}
