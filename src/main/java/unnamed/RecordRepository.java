package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.telrovik.my.call.record.data.source.db.model.Record;
import io.reactivex.Observable;

/**
 * Thin layer over RecordDatabaseSource. Each method passes the source's result through Intrinsics.checkExpressionValueIsNotNull with a
 * label and returns it unchanged.
 */
public final class RecordRepository {

    private final RecordDatabaseSource recordDatabaseSource;

    public RecordRepository(RecordDatabaseSource recordDatabaseSource) {
        Intrinsics.checkParameterIsNotNull(recordDatabaseSource, "recordDatabaseSource");
        this.recordDatabaseSource = recordDatabaseSource;
    }

    /**
     * Saving goes through updateRecord.
     */
    public final Observable<Boolean> saveRecord(Record record) {
        Intrinsics.checkParameterIsNotNull(record, "record");
        Observable<Boolean> update = this.recordDatabaseSource.updateRecord(record);
        Intrinsics.checkExpressionValueIsNotNull(update, "recordDatabaseSource.get…eRecordObservable(record)");
        return update;
    }

    /**
     * The labels passed to Intrinsics.checkExpressionValueIsNotNull are text only and do not affect the result.
     */
    public final Observable<Boolean> resetDropboxSign() {
        Observable<Boolean> clearDropboxFlags = this.recordDatabaseSource.clearDropboxFlags();
        Intrinsics.checkExpressionValueIsNotNull(clearDropboxFlags, "recordDatabaseSource.resetDropboxSign()");
        return clearDropboxFlags;
    }

    public final Observable<Boolean> resetGoogleDriveSign() {
        Observable<Boolean> clearGoogleDriveFlags = this.recordDatabaseSource.clearGoogleDriveFlags();
        Intrinsics.checkExpressionValueIsNotNull(clearGoogleDriveFlags, "recordDatabaseSource.resetGoogleDriveSign()");
        return clearGoogleDriveFlags;
    }

    public final Observable<Boolean> deleteAllRecords() {
        Observable<Boolean> deleteAll = this.recordDatabaseSource.deleteAllRecords();
        Intrinsics.checkExpressionValueIsNotNull(deleteAll, "recordDatabaseSource.deleteAll()");
        return deleteAll;
    }
}
