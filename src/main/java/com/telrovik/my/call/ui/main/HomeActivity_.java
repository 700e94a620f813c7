/*
 * Subclass of HomeActivity that inflates the home layout, binds the separator view and service
 * progress bar before calling initialize, and reroutes four superclass operations. refreshDelayed
 * and scheduleRefresh post runnables after 400 ms and 3000 ms on a Handler made with the activity,
 * updateState posts one without delay, and startServiceCheck hands its runnable to
 * BackgroundTasks. Each runnable gets this instance, and the static callSuper methods let code
 * outside the class reach the private wrappers that invoke the superclass bodies.
 */
package com.telrovik.my.call.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.telrovik.my.call.R;

import unnamed.BackgroundTasks;
import unnamed.DeviceInfo;
import unnamed.HomeRefreshRunnable;
import unnamed.HomeScheduleRefreshRunnable;
import unnamed.HomeServiceCheckRunnable;
import unnamed.HomeUpdateStateRunnable;

public final class HomeActivity_ extends HomeActivity {

    /**
     * Built during construction, so its messages run on the looper of the thread that created the
     * activity.
     */
    private Handler handler = new Handler();

    // Static accessors let the posted runnables reach the superclass implementations
    public static void callSuperRefreshDelayed(HomeActivity_ activity_) {
        activity_.superRefreshDelayed();
    }

    public static void callSuperUpdateState(HomeActivity_ activity_, boolean isInitial) {
        activity_.superUpdateState(isInitial);
    }

    public static void callSuperScheduleRefresh(HomeActivity_ activity_) {
        activity_.superScheduleRefresh();
    }

    public static void callSuperStartServiceCheck(HomeActivity_ activity_) {
        activity_.superStartServiceCheck();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        bindHomeViews();
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindHomeViews();
    }

    @Override
    public final void setContentView(final View view) {
        super.setContentView(view);
        bindHomeViews();
    }

    private void bindHomeViews() {
        // Fields are assigned before initialize so it can use them; findViewById yields null if
        // the layout lacks an id.
        separatorActionBarView = findViewById(R.id.separatorActionBarView);
        serviceProgressBar = (ProgressBar) findViewById(R.id.serviceProgressBar);
        initialize();
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Older than ECLAIR the platform does not route the back key to onBackPressed, so the
        // first non-repeated press is sent there here.
        if ((DeviceInfo.getSdkVersion() < Build.VERSION_CODES.ECLAIR) && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void refreshDelayed() {
        handler.postDelayed(new HomeRefreshRunnable(this), 400);
    }

    @Override
    public final void scheduleRefresh() {
        handler.postDelayed(new HomeScheduleRefreshRunnable(this), 3000);
    }

    @Override
    public final void updateState(final boolean isInitial) {
        // No delay, but the call returns at once and the superclass body runs later on the
        // handler's thread, with isInitial carried inside the runnable.
        handler.post(new HomeUpdateStateRunnable(this, isInitial));
    }

    @Override
    public final void startServiceCheck() {
        BackgroundTasks.execute(new HomeServiceCheckRunnable(this));
    }

    private void superRefreshDelayed() {
        super.refreshDelayed();
    }

    private void superUpdateState(boolean isInitial) {
        super.updateState(isInitial);
    }

    private void superScheduleRefresh() {
        super.scheduleRefresh();
    }

    private void superStartServiceCheck() {
        super.startServiceCheck();
    }
}
