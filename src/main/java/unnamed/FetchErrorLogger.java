package unnamed;

/**
 * Only logs; used when reading the cached account on click.
 */
final class FetchErrorLogger<T> implements aaz<Throwable> {
   public static final FetchErrorLogger INSTANCE = new FetchErrorLogger();

   @Override
   public final void a(Throwable it) {
      DebugLog.logDebug(it, new Object[0]);
   }
}
