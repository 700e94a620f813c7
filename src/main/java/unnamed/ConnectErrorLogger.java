/*
 * A shared error consumer that writes any Throwable to the debug log, with no format arguments.
 */
package unnamed;

import io.reactivex.functions.Consumer;

final class ConnectErrorLogger<T> implements Consumer<Throwable> {
   public static final ConnectErrorLogger INSTANCE = new ConnectErrorLogger();

   @Override
   public final void accept(Throwable it) {
      DebugLog.logDebug(it, new Object[0]);
   }
}
