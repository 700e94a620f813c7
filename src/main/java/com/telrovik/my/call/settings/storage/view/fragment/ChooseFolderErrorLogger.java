/*
 * Logs a throwable at debug level with no format arguments. StoragePreferenceFragment uses the
 * shared instance as the error handler when opening the folder chooser fails.
 */
package com.telrovik.my.call.settings.storage.view.fragment;

import unnamed.Logger;
import io.reactivex.functions.Consumer;

final class ChooseFolderErrorLogger<T> implements Consumer<Throwable> {
    public static final ChooseFolderErrorLogger instance = new ChooseFolderErrorLogger<>();

    ChooseFolderErrorLogger() {
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger.logDebug(throwable, new Object[0]);
    }
}
