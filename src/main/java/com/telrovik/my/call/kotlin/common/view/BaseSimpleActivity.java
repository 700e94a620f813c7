package com.telrovik.my.call.kotlin.common.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.telrovik.my.call.R;

/**
 * Single-fragment screen: layout activity_base, with the fragment from createFragment() put into
 * content_frame on first creation (a recreated screen keeps the restored one).
 */
public abstract class BaseSimpleActivity extends AppCompatActivity {

    public abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        if (getCurrentFragment() == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_frame, createFragment())
                    .commit();
        }
    }

    /** The fragment now in content_frame, or null. */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
