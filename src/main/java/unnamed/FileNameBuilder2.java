package unnamed;

/**
 * Builds a record file name from the stored name pattern, the time format and the contact name
 * looked up for the number.
 */
public final class FileNameBuilder2 {
    private final FileNamingPrefs renamePrefDataSource;
    private final ContactNameResolver renameAndroidDataSource;

    public FileNameBuilder2(FileNamingPrefs renamePrefDataSource,
                            ContactNameResolver renameAndroidDataSource) {
        this.renamePrefDataSource = renamePrefDataSource;
        this.renameAndroidDataSource = renameAndroidDataSource;
    }

    public final zx<String> buildFileName(boolean isIncoming,
                                          String phoneNumber,
                                          String defaultContactName,
                                          long timestamp) {
        // The sources must keep this order (pattern, time format, contact name) to match the
        // parameters of FileNameCombiner.a.
        zx<String> observable = zx.a((aaa) renamePrefDataSource.observeRecordNamePattern(),
                                     (aaa) renamePrefDataSource.observeTimeFormat(),
                                     (aaa) renameAndroidDataSource.queryDisplayName(phoneNumber),
                                     new FileNameCombiner(defaultContactName,
                                                          isIncoming,
                                                          phoneNumber,
                                                          timestamp));
        return observable;
    }
}
