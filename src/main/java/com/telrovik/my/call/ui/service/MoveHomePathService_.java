/*
 * Defers toasts by posting them to a Handler made when the service is constructed, so they run on
 * that thread's looper rather than the caller's; runShowToast reaches the parent's toast.
 */
package com.telrovik.my.call.ui.service;

import android.os.Handler;

import unnamed.ShowToastRunnable;

public final class MoveHomePathService_ extends MoveHomePathService {
    private Handler handler = new Handler();

    // Shows the toast through the parent implementation
    public static void runShowToast(MoveHomePathService_ service, String msg) {
        service.superShowToast(msg);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void showToast(String msg) {
        handler.post(new ShowToastRunnable(this, msg));
    }

    private void superShowToast(String msg) {
        super.showToast(msg);
    }
}
