package com.telrovik.my.call.ui.record.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseActivity;

import unnamed.IntentLauncher;
import unnamed.RecordDetailFragment;

public class RecordDetailActivity extends BaseActivity {


    /**
     * Protected so subclasses such as ReviewActivity can set its title.
     */
    protected RecordDetailFragment detailFragment;

    /**
     * Bound by RecordDetailActivity_ (an older layout's Move/Delete bar and sliding panel; the
     * detail layout has none of them, so they stay null and the fragment's menu moves and deletes).
     */
    View buttonLayout;
    View slidingView;
    Button deleteButton;
    Button moveButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        loadIntentData();
        initContent();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching an existing instance is never displayed. The record in its extra
        // is opened in a new detail screen and this one closes.
        IntentLauncher.openRecordDetail(this, intent.getParcelableExtra("S89nHAyHb5"));
        finish();
    }


    @Override
    public void initContent() {
        super.initContent();
        showDetailFragment();
    }


    /**
     * RecordDetailActivity_ calls it after each setContentView: the screen is set up again on the
     * views just put in place (toolbar as the action bar, the detail fragment in its container).
     */
    void afterViews() {
        initViews();
    }

    /** The detail fragment the Move/Delete listeners act on. */
    public final RecordDetailFragment getDetailFragment() {
        return detailFragment;
    }

    private void showDetailFragment() {
        detailFragment = new RecordDetailFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in this container.
        transaction.replace(R.id.record_detail_fragment_view, detailFragment);
        transaction.commit();
    }


}
