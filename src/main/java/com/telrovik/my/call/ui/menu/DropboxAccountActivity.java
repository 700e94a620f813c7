/*
 * Shows the Dropbox account screen and drives connecting and disconnecting the account.
 * updateDisplay first shows the account name and space used that are cached in settings. If a
 * session is connected, it then expands the window and starts DropboxAccountInfoTask; otherwise it
 * collapses the window and offers to connect. Connecting is completed in onResume: when
 * authentication reports success, the token key and secret are stored in settings and the display
 * is refreshed.
 */
package com.telrovik.my.call.ui.menu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseActivity;

import unnamed.DropboxAuthSession;
import unnamed.TokenPair;
import unnamed.Logger;
import unnamed.DropboxHelper;
import unnamed.ConnectButtonClickListener;
import unnamed.DropboxAccountInfoTask;

public class DropboxAccountActivity extends BaseActivity {

    /**
     * Session helper created in initInstances. updateDisplay, onResume and toggleConnection all
     * depend on it being set.
     */
    private DropboxHelper dropboxSession;
    private ProgressBar progressBar;
    private Button connectButton;
    private TextView accountNameView;
    private TextView spaceUsedView;
    private View scrollView;

    public static void toggleConnectionFrom(DropboxAccountActivity dba) {
        dba.toggleConnection();
    }

    public static DropboxHelper getDropboxSession(DropboxAccountActivity dba) {
        return dba.dropboxSession;
    }

    public static void refreshAccountInfo(DropboxAccountActivity dba) {
        dba.updateAccountInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dropbox_account);
        initInstances();
        // updateDisplay uses both the session from initInstances and the views bound in initViews,
        // so both must be in place before this call.
        updateDisplay();
    }

    @Override
    public final void initInstances() {
        super.initInstances();

        // instance
        dropboxSession = new DropboxHelper(getActivityContext());
    }

    @Override
    public final void initViews() {
        super.initViews();

        // view
        progressBar = (ProgressBar) findViewById(R.id.service_progress_bar);
        connectButton = (Button) findViewById(R.id.connect_button);
        accountNameView = (TextView) findViewById(R.id.account_name_text_view);
        spaceUsedView = (TextView) findViewById(R.id.space_used_text_view);
        scrollView = findViewById(R.id.dropbox_account_scroll_view);

        // listener
        connectButton.setOnClickListener(new ConnectButtonClickListener(this));
    }

    @Override
    public final void updateDisplay() {
        super.updateDisplay();

        // update account info
        updateAccountInfo();

        // show state
        if (dropboxSession.isConnected()) {
            // When connected, the window is set to fill the screen and the account details are
            // shown. When not connected, it wraps its content and the details are hidden.
            scrollView.setVisibility(View.VISIBLE);
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            connectButton.setText(R.string.disconnect_account);
            // The task is given the progress bar. updateAccountInfo, called above and from
            // refreshAccountInfo, sets the bar back to GONE.
            DropboxAccountInfoTask getDropboxAccountInfoTask = new DropboxAccountInfoTask(this);
            getDropboxAccountInfoTask.setProgressBar(progressBar);
            getDropboxAccountInfoTask.execute();
        } else {
            scrollView.setVisibility(View.GONE);
            getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            connectButton.setText(R.string.connect_account);
        }
    }

    private void updateAccountInfo() {
        progressBar.setVisibility(View.GONE);
        accountNameView.setText(settingsHelper.getDropboxSettings().getAccountName());
        spaceUsedView.setText(settingsHelper.getDropboxSettings().getSpaceUsed());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // login
        DropboxAuthSession session = dropboxSession.getSession();
        // This check runs on every resume but acts only when the auth session reports success. If
        // finishAuthentication throws IllegalStateException, the error is logged and shown in a
        // toast with its message, and no tokens are stored.
        if (DropboxAuthSession.isAuthenticationSuccessful()) {
            try {
                // authenticate
                session.finishAuthentication();

                // get account
                TokenPair account = session.getTokenPair();
                settingsHelper.getDropboxSettings().setTokenKey(account.key);
                settingsHelper.getDropboxSettings().setTokenSecret(account.secret);

                // update display
                updateDisplay();
            } catch (IllegalStateException ex) {
                Logger.log(ex);
                Toast.makeText(getActivityContext(), getString(R.string.connect_dropbox_account_failed_alert, ex.getLocalizedMessage()), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Disconnecting refreshes the screen at once. Connecting does not; that refresh comes from
     * onResume once authentication succeeds.
     */
    private void toggleConnection() {
        if (dropboxSession.isConnected()) {
            dropboxSession.disconnect();
            updateDisplay();
        } else {
            dropboxSession.connect();
        }
    }

}
