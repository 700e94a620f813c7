/*
 * Subclass of RecordHistoryActivity that sets the record list layout in onCreate and calls
 * initialize whenever content is set. It also handles the back key on old platforms and defers
 * loadRecordsDelayed: the override posts a RecordHistoryLoadRunnable 400 ms later. The real
 * loading stays in the superclass, reachable through the static callSuperLoadRecordsDelayed.
 */
package com.telrovik.my.call.ui.history;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telrovik.my.call.R;

import unnamed.DeviceInfo;
import unnamed.RecordHistoryLoadRunnable;

public final class RecordHistoryActivity_ extends RecordHistoryActivity {

    /**
     * Created while the activity is constructed, so it posts to the looper of the thread that
     * built the activity.
     */
    private Handler handler = new Handler();

    // Lets the delayed runnable reach the superclass implementation
    public static void callSuperLoadRecordsDelayed(RecordHistoryActivity_ activity_) {
        activity_.superLoadRecordsDelayed();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
    }

    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        onContentSet();
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onContentSet();
    }

    @Override
    public final void setContentView(final View view) {
        super.setContentView(view);
        onContentSet();
    }

    private void onContentSet() {
        initialize();
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Platforms below ECLAIR do not call onBackPressed themselves, so the first, non-repeated
        // back press is routed there by hand; the event still goes on to super.
        if ((DeviceInfo.getSdkVersion() < Build.VERSION_CODES.ECLAIR) && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void loadRecordsDelayed() {
        handler.postDelayed(new RecordHistoryLoadRunnable(this), 400);
    }

    private void superLoadRecordsDelayed() {
        super.loadRecordsDelayed();
    }
}
