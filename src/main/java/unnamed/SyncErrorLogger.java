package unnamed;

/**
 * Only logs; used when loading the cached account for the view.
 */
final class SyncErrorLogger<T> implements aaz<Throwable> {
    public static final SyncErrorLogger INSTANCE = new SyncErrorLogger();

    @Override
    public final void a(Throwable it) {
        DebugLog.logDebug(it, new Object[0]);
    }
}
