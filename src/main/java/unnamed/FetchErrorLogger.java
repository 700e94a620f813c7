/*
 * A shared error consumer that sends each Throwable it receives to the debug log, with no format
 * arguments.
 */
package unnamed;

import io.reactivex.functions.Consumer;

final class FetchErrorLogger<T> implements Consumer<Throwable> {
   public static final FetchErrorLogger INSTANCE = new FetchErrorLogger();

   @Override
   public final void accept(Throwable it) {
      DebugLog.logDebug(it, new Object[0]);
   }
}
