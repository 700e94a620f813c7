package com.telrovik.my.call.settings.storage.view.fragment;

import unnamed.Logger;
import unnamed.aaz;

/**
 * Error handler for manually setting the home path. It only logs, and nothing is refreshed.
 */
final class ManualHomePathErrorLogger<T> implements aaz<Throwable> {
    public static final ManualHomePathErrorLogger instance = new ManualHomePathErrorLogger<>();

    ManualHomePathErrorLogger() {
    }

    @Override
    public final void a(Throwable throwable) {
        Logger.logDebug(throwable, new Object[0]);
    }
}
