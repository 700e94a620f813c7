/*
 * Logs a throwable at debug level with no format arguments. StoragePreferenceFragment uses the
 * shared instance when reading the old home path before a move fails.
 */
package com.telrovik.my.call.settings.storage.view.fragment;

import unnamed.Logger;
import io.reactivex.functions.Consumer;

final class MoveHomePathErrorLogger<T> implements Consumer<Throwable> {
    public static final MoveHomePathErrorLogger instance = new MoveHomePathErrorLogger<>();

    MoveHomePathErrorLogger() {
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger.logDebug(throwable, new Object[0]);
    }
}
