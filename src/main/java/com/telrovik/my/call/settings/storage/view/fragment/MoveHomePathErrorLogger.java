package com.telrovik.my.call.settings.storage.view.fragment;

import unnamed.Logger;
import unnamed.aaz;

/**
 * Error handler for moving the home folder. It only logs, and nothing is refreshed.
 */
final class MoveHomePathErrorLogger<T> implements aaz<Throwable> {
    public static final MoveHomePathErrorLogger instance = new MoveHomePathErrorLogger<>();

    MoveHomePathErrorLogger() {
    }

    @Override
    public final void a(Throwable throwable) {
        Logger.logDebug(throwable, new Object[0]);
    }
}
