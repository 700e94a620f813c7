package com.telrovik.my.call.settings.storage.view.fragment;

import unnamed.Logger;
import unnamed.aaz;

/**
 * Error handler for reading the home path before opening the chooser. It only logs, so no chooser
 * opens.
 */
final class ChooseFolderErrorLogger<T> implements aaz<Throwable> {
    public static final ChooseFolderErrorLogger instance = new ChooseFolderErrorLogger<>();

    ChooseFolderErrorLogger() {
    }

    @Override
    public final void a(Throwable throwable) {
        Logger.logDebug(throwable, new Object[0]);
    }
}
