/*
 * Logs a throwable at debug level with no format arguments. StoragePreferenceFragment uses the
 * shared instance when loading the home path for the root path summary fails.
 */
package com.telrovik.my.call.settings.storage.view.fragment;

import unnamed.Logger;
import io.reactivex.functions.Consumer;

final class RootPathErrorLogger<T> implements Consumer<Throwable> {
    public static final RootPathErrorLogger instance = new RootPathErrorLogger<>();

    RootPathErrorLogger() {
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger.logDebug(throwable, new Object[0]);
    }
}
