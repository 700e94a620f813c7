/*
 * Subclass of DropboxAccountActivity that, once any setContentView overload installs content,
 * binds the account text views, scroll view, progress bar and connect button, attaches a
 * DropboxConnectClickListener to the button and then calls initialize. Its onCreate only delegates
 * to the superclass and sets no layout itself.
 */
package com.telrovik.my.call.ui.menu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrovik.my.call.R;

import unnamed.DropboxConnectClickListener;

public final class DropboxAccountActivity_ extends DropboxAccountActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindViews() {
        spaceUsedTextView = (TextView) findViewById(R.id.spaceUsedTextView);
        accountScrollView = findViewById(R.id.dropboxAccountScrollView);
        serviceProgressBar = (ProgressBar) findViewById(R.id.serviceProgressBar);
        connectButton = (Button) findViewById(R.id.connectButton);
        accountNameTextView = (TextView) findViewById(R.id.accountNameTextView);
        // Looked up again by the same id; the null check leaves the listener off when the layout
        // has no such view, while the cast field above would simply stay null.
        View view = findViewById(R.id.connectButton);
        if (view != null) {
            view.setOnClickListener(new DropboxConnectClickListener(this));
        }
        initialize();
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
}
