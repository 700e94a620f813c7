/*
 * Logs a throwable at debug level with no format arguments. StoragePreferenceFragment uses the
 * shared instance when saving a manually chosen home path fails.
 */
package com.telrovik.my.call.settings.storage.view.fragment;

import unnamed.Logger;
import io.reactivex.functions.Consumer;

final class ManualHomePathErrorLogger<T> implements Consumer<Throwable> {
    public static final ManualHomePathErrorLogger instance = new ManualHomePathErrorLogger<>();

    ManualHomePathErrorLogger() {
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger.logDebug(throwable, new Object[0]);
    }
}
