/*
 * Screen for the Dropbox account: it inflates the shared base layout and replaces the content
 * frame's fragment with a new DropboxAccountFragment, so a recreated activity still shows only one
 * fragment.
 */
package com.telrovik.my.call.cloud.dropbox.view.activity;

import android.os.Bundle;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseActivity;

import unnamed.DropboxAccountFragment;

public final class DropboxAccountActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        initViews();
        initFragment();
    }

    @Override
    public void initFragment() {
        super.initFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, DropboxAccountFragment.Companion.create())
                .commit();
    }
}
