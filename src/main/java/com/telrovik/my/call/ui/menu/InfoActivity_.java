/*
 * Subclass of InfoActivity that sets the info layout in onCreate, calls initialize after any
 * setContentView overload so the pager and indicator exist when it runs, and sends a first back
 * press to onBackPressed on platforms older than ECLAIR.
 */
package com.telrovik.my.call.ui.menu;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telrovik.my.call.R;

import unnamed.DeviceInfo;

public final class InfoActivity_ extends InfoActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }

    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        injectViews();
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectViews();
    }

    @Override
    public final void setContentView(final View view) {
        super.setContentView(view);
        injectViews();
    }

    private void injectViews() {
        initialize();
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Those platforms do not call onBackPressed for the back key; repeats are skipped so
        // holding the key fires it once, and super still receives the event.
        if ((DeviceInfo.getSdkVersion() < Build.VERSION_CODES.ECLAIR) && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }
}
