/*
 * Shows the passcode screen: onCreate sets the layout, reads intent data and builds the content,
 * which enables Up and puts a new PasscodeFragment in the container. Back presses go to that
 * fragment before the default handling.
 */
package com.telrovik.my.call.ui.passcode;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseActivity;

import unnamed.PasscodeFragment;
import kotlin.Unit;

public class PasscodeActivity extends BaseActivity {


    private PasscodeFragment passcodeFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        loadIntentData();
        initContent();
    }


    @Override
    public final void initContent() {
        super.initContent();
        actionBar.setDisplayHomeAsUpEnabled(true);
        initPasscodeFragment();
    }

    private void initPasscodeFragment() {
        // A fresh fragment replaces whatever the container held, so each onCreate shows a new
        // instance.
        passcodeFragment = new PasscodeFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_frame, passcodeFragment)
                .commit();
    }


    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container_frame);
        if (currentFragment instanceof PasscodeFragment) {
            // The fragment may consume the back press itself
            ((PasscodeFragment) currentFragment).handleBackPress(() -> {
                super.onBackPressed();
                return Unit.INSTANCE; });
        } else {
            super.onBackPressed();
        }
    }


}
