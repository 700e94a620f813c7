package com.telrovik.my.call.common.view.folderpicker;

import android.os.Bundle;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseActivity;

import unnamed.FolderPickerFragment;

/**
 * Host of FolderPickerFragment, opened by IntentLauncher.openFolderPicker (request 59170, extra
 * "9gyGE3cLTp" = start folder); the fragment sets the result and finishes.
 */
public class FolderPickerActivity extends BaseActivity {

    private FolderPickerFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_picker);
        initViews();
        initFragment();
    }

    @Override
    public void initContent() {
        super.initContent();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initFragment() {
        super.initFragment();
        fragment = new FolderPickerFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    /** Back goes up the folder history first; with none left it closes the picker. */
    @Override
    public void onBackPressed() {
        if (fragment == null || !fragment.navigateBack()) {
            super.onBackPressed();
        }
    }
}
