package unnamed;

/**
 * Only logs; used for errors of the disconnect request.
 */
final class ConnectErrorLogger<T> implements aaz<Throwable> {
   public static final ConnectErrorLogger INSTANCE = new ConnectErrorLogger();

   @Override
   public final void a(Throwable it) {
      DebugLog.logDebug(it, new Object[0]);
   }
}
