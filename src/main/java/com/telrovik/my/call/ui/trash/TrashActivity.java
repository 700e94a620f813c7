/*
 * Trash screen: initContent enables Up and shows a trash list fragment in the content frame. That
 * fragment is also the list for the inherited selection mode, and postRefresh reloads it on
 * request.
 */
package com.telrovik.my.call.ui.trash;

import android.os.Bundle;
import android.view.Menu;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.record.BaseRecordBrowserActivity;

import unnamed.RecordListFragment;
import unnamed.TrashFilterFragment;

public class TrashActivity extends BaseRecordBrowserActivity {


    private RecordListFragment listFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        loadIntentData();
        initContent();
    }


    @Override
    public final void initContent() {
        super.initContent();
        actionBar.setDisplayHomeAsUpEnabled(true);
        initFragment();
    }


    public void initFragment() {
        listFragment = TrashFilterFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, listFragment)
                .commit();
    }

    /** Reloads the trash list (TrashActivity_ runs it 400 ms after the request). */
    public void postRefresh() {
        // Skipped before initFragment has run or while the fragment isn't attached, so late
        // requests do nothing.
        if (listFragment != null && listFragment.isAdded()) {
            listFragment.refreshOrReload();
        }
    }

    @Override
    protected final RecordListFragment getRecordListFragment() {
        return listFragment;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated trash menu.
        getMenuInflater().inflate(R.menu.trash, menu);
        return true;
    }


}
