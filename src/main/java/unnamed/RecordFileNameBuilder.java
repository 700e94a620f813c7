/*
 * Builds a recording's file name by zipping three observables: the stored naming pattern, the time
 * format and the contact name found for the phone number. Zip waits for the first value from each
 * source before calling FileNameCombiner. A source that never emits therefore means no name is
 * produced.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public final class RecordFileNameBuilder {
    private final FileNamingPrefs renamePrefDataSource;
    private final ContactNameResolver renameAndroidDataSource;

    public RecordFileNameBuilder(FileNamingPrefs renamePrefDataSource,
                            ContactNameResolver renameAndroidDataSource) {
        this.renamePrefDataSource = renamePrefDataSource;
        this.renameAndroidDataSource = renameAndroidDataSource;
    }

    /**
     * Nothing runs until subscription. Each subscription reads both preferences again and queries
     * contacts for phoneNumber again.
     */
    public final Observable<String> buildFileName(boolean isOutgoing,
                                          String phoneNumber,
                                          String defaultContactName,
                                          long timestamp) {
        // The sources must keep this order (pattern, time format, contact name) to match the
        // parameters of FileNameCombiner.apply.
        return Observable.zip((ObservableSource) renamePrefDataSource.observeRecordNamePattern(),
                                     (ObservableSource) renamePrefDataSource.observeTimeFormat(),
                                     (ObservableSource) renameAndroidDataSource.queryDisplayName(phoneNumber),
                                     new FileNameCombiner(defaultContactName,
                                                          isOutgoing,
                                                          phoneNumber,
                                                          timestamp));
    }
}
