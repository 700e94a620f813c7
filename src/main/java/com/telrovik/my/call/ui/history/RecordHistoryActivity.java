package com.telrovik.my.call.ui.history;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseActivity;

import unnamed.RecordHistoryListFragment;

/**
 * A contact's call history: every record of the contact (or number) of the record passed in the
 * intent ("S89nHAyHb5", read by RecordHistoryListFragment). The base of
 * RecordHistoryActivity_, which sets activity_record_list, calls initialize() once it is set and
 * runs loadRecordsDelayed 400 ms later through its handler.
 */
public abstract class RecordHistoryActivity extends BaseActivity {

    private RecordHistoryListFragment listFragment;

    /** Called by RecordHistoryActivity_ once the layout is set. */
    public void initialize() {
        initViews();
        actionBar.setDisplayHomeAsUpEnabled(true);
        listFragment = RecordHistoryListFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, listFragment)
                .commit();
        loadRecordsDelayed();
    }

    /** Reloads the contact's records once the list is in place. */
    public void loadRecordsDelayed() {
        if (listFragment != null && listFragment.isAdded()) {
            listFragment.refreshOrReload();
        }
    }
}
