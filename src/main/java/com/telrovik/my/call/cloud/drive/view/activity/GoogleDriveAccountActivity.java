/*
 * Screen for the Google Drive account: it inflates the shared base layout and puts a new
 * GoogleDriveAccountFragment into its content frame.
 */
package com.telrovik.my.call.cloud.drive.view.activity;

import android.os.Bundle;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseActivity;

import unnamed.GoogleDriveAccountFragment;

public final class GoogleDriveAccountActivity extends BaseActivity {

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
        // replace removes any fragment already in the frame, including one restored after
        // recreation, so only one account fragment stays.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, GoogleDriveAccountFragment.factory.create())
                .commit();
    }
}
