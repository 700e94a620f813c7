/*
 * Sets the search layout and runs initViews after each setContentView. scheduleRefreshList and
 * scheduleFilterUpdate are overridden to post a task on uiHandler after 500 ms and 400 ms. The
 * callSuper helpers expose the base versions of both to outside callers. onKeyDown forwards a
 * first back press to onBackPressed below SDK 5.
 */
package com.telrovik.my.call.ui.search;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telrovik.my.call.R;

import unnamed.DeviceInfo;
import unnamed.ListFilterRunnable;
import unnamed.ListRefreshRunnable;

public final class SearchActivity_
    extends SearchActivity
{

    private Handler uiHandler = new Handler();

    public static void callSuperScheduleRefreshList(SearchActivity_ activity) {
        activity.superScheduleRefreshList();
    }

    public static void callSuperScheduleFilterUpdate(SearchActivity_ activity) {
        activity.superScheduleFilterUpdate();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_record);
    }

    private void bindViews_() {
        initViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews_();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews_();
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        bindViews_();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((DeviceInfo.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void scheduleRefreshList() {
        // Each call posts a new task and none are removed, so three calls inside 500 ms give three
        // runs.
        uiHandler.postDelayed(new ListRefreshRunnable(this), 500L);
    }

    @Override
    public final void scheduleFilterUpdate() {
        // The filter task waits 400 ms, 100 ms less than a list refresh posted at the same moment,
        // so it runs first.
        uiHandler.postDelayed(new ListFilterRunnable(this), 400L);
    }

    private void superScheduleRefreshList() {
        super.scheduleRefreshList();
    }

    private void superScheduleFilterUpdate() {
        super.scheduleFilterUpdate();
    }

}
