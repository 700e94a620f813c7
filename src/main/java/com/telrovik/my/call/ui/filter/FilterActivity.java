package com.telrovik.my.call.ui.filter;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseActivity;

import unnamed.FilterFragment;

/**
 * The contact filter screen (IntentLauncher.openContactFilter opens FilterActivity_): the list of
 * FilterFragment in the frame of activity_filter, whose window holds the coordinator_layout the
 * fragment's snackbars use.
 */
public class FilterActivity extends BaseActivity {

    /**
     * FilterActivity_ runs this once the content view is set.
     */
    public void initialize() {
        initViews();
        actionBar.setDisplayHomeAsUpEnabled(true);
        initFragment();
    }

    @Override
    public void initFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, FilterFragment.newInstance())
                .commit();
    }
}
