/*
 * Subclass of GoogleDriveAccountActivity that sets the account layout in onCreate and, after each
 * setContentView overload, binds the progress bar, text views, connect button and scroll view,
 * wires a GoogleDriveConnectClickListener to the button, and finally calls initialize.
 */
package com.telrovik.my.call.ui.menu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrovik.my.call.R;

import unnamed.GoogleDriveConnectClickListener;

public final class GoogleDriveAccountActivity_ extends GoogleDriveAccountActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the overridden setContentView below, so view binding and initialize happen
        // inside onCreate after the superclass setup.
        setContentView(R.layout.activity_google_drive_account);
    }

    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews();
    }

    @Override
    public final void setContentView(final View view) {
        super.setContentView(view);
        bindViews();
    }

    private void bindViews() {
        serviceProgressBar = (ProgressBar) findViewById(R.id.serviceProgressBar);
        spaceUsedTextView = (TextView) findViewById(R.id.spaceUsedTextView);
        connectButton = (Button) findViewById(R.id.connectButton);
        accountNameTextView = (TextView) findViewById(R.id.accountNameTextView);
        accountScrollView = findViewById(R.id.googleDriveAccountScrollView);
        View view = findViewById(R.id.connectButton);
        if (view != null) {
            view.setOnClickListener(new GoogleDriveConnectClickListener(this));
        }
        // Kept last so every field is assigned and the listener attached before the superclass
        // logic runs.
        initialize();
    }
}
