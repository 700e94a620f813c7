package com.telrovik.my.call.ui.rename;

import android.os.Bundle;
import android.view.Menu;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseActivity;

import unnamed.RenameManagerFragment;

public class RenameManagerActivity extends BaseActivity {


    private RenameManagerFragment renameFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_manager);
        loadIntentData();
        initContent();
    }


    @Override
    public final void loadIntentData() {
        super.loadIntentData();
        // Created here because initContent commits it, and onCreate calls this first.
        renameFragment = new RenameManagerFragment();
    }


    @Override
    public final void initContent() {
        super.initContent();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_frame, renameFragment)
                .commit();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items of its own; the result comes from the base class.
        return super.onCreateOptionsMenu(menu);
    }


}
