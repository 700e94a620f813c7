/*
 * Logs a throwable at debug level with no format arguments. StoragePreferenceFragment uses the
 * shared instance when saving an adopted, non-empty home folder fails.
 */
package com.telrovik.my.call.settings.storage.view.fragment;

import unnamed.Logger;
import io.reactivex.functions.Consumer;

final class SetHomePathErrorLogger<T> implements Consumer<Throwable> {
    public static final SetHomePathErrorLogger instance = new SetHomePathErrorLogger<>();

    SetHomePathErrorLogger() {
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger.logDebug(throwable, new Object[0]);
    }
}
