/*
 * Shows the Google Drive account name and space used, and lets the user connect or disconnect that
 * account. onCreate builds the DriveAccount and then calls refreshState, which draws one of two
 * layouts: a full-window view that starts a SpaceUsedTask when connected, or a compact view when
 * not. The connect button's listener calls back through the static bridge methods. Connecting
 * checks the network, opens the account chooser, and sends the chosen name to
 * DriveAccount.connect, then to an AccountSelectTask.
 */
package com.telrovik.my.call.ui.menu;

import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseActivity;

import unnamed.ConnectClickListener;
import unnamed.DriveAccount;
import unnamed.NetworkUtils;
import unnamed.AccountSelectTask;
import unnamed.SpaceUsedTask;

/**
 * Activity used to manage the google account.
 */
public class GoogleDriveAccountActivity extends BaseActivity {
    private ProgressBar progressBar;
    private Button connectButton;
    private TextView accountNameView;
    private TextView spaceUsedView;
    private View scrollView;
    /**
     * Set in setupCredential, which must run before refreshState because refreshState calls
     * isConnected on this field.
     */
    private DriveAccount driveAccount;

    /**
     * These static entry points take the activity as an argument so outside helpers, such as the
     * ConnectClickListener built in bindViews, can reach private members.
     */
    public static void requestToggleConnection(GoogleDriveAccountActivity activity) {
        activity.toggleConnection();
    }

    public static DriveAccount getDriveAccount(GoogleDriveAccountActivity activity) {
        return activity.driveAccount;
    }

    public static void requestShowAccountInfo(GoogleDriveAccountActivity activity) {
        activity.showAccountInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_drive_account);

        // The order matters here: refreshState reads driveAccount, and it also uses the views that
        // bindViews assigns.
        setupCredential();
        refreshState();
    }

    @Override
    public final void setupCredential() {
        super.setupCredential();
        // The base setup runs first, and then each call builds a new DriveAccount for this
        // activity.
        this.driveAccount = new DriveAccount(getActivity());
    }

    @Override
    public final void bindViews() {
        super.bindViews();
        progressBar = (ProgressBar) findViewById(R.id.service_progress_bar);
        connectButton = (Button) findViewById(R.id.connect_button);
        accountNameView = (TextView) findViewById(R.id.account_name_text_view);
        spaceUsedView = (TextView) findViewById(R.id.space_used_text_view);
        scrollView = findViewById(R.id.google_drive_account_scroll_view);
        // The listener gets this activity and triggers toggleConnection through
        // requestToggleConnection.
        connectButton.setOnClickListener(new ConnectClickListener(GoogleDriveAccountActivity.this));
    }

    @Override
    public final void refreshState() {
        super.refreshState();
        // showAccountInfo hides the progress bar first, so in the connected branch only
        // SpaceUsedTask can show it again.
        showAccountInfo();
        if (driveAccount.isConnected()) {
            scrollView.setVisibility(View.VISIBLE);
            // The connected layout fills the window to make room for the scroll view, and the
            // disconnected layout shrinks to wrap its content once the scroll view is gone.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            connectButton.setText(R.string.disconnect_account);
            // Each refresh while connected starts a new task that reports progress on the shared
            // progress bar.
            SpaceUsedTask task = new SpaceUsedTask(GoogleDriveAccountActivity.this);
            task.setProgressBar(progressBar);
            task.execute();
        } else {
            scrollView.setVisibility(View.GONE);
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            connectButton.setText(R.string.connect_account);
        }
    }

    /**
     * Show account information.
     */
    private void showAccountInfo() {
        progressBar.setVisibility(View.GONE);
        // Both texts come from appController's drive info, not from driveAccount, so they show
        // whatever values were last stored there.
        accountNameView.setText(appController.getDriveInfo().getAccountName());
        spaceUsedView.setText(appController.getDriveInfo().getSpaceUsed());
    }

    /**
     * Connect or disconnect the account
     */
    private void toggleConnection() {
        // Disconnecting needs no network and redraws at once. Connecting stops with a long toast
        // when no network is found, before the chooser opens.
        if (driveAccount.isConnected()) {
            driveAccount.disconnect();
            refreshState();
        } else {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), getString(R.string.internet_failed_content), Toast.LENGTH_LONG).show();
                return;
            }
            startAccountChooser();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one startAccountChooser passes. Any code other than 1 or 2 is
        // ignored.
        switch (requestCode) {
            // Account picker result
            case 1:
                // A cancelled picker or a result with no extras is dropped without any message.
                if ((resultCode == RESULT_OK) && (data != null && data.getExtras() != null)) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    // When connect returns false, only a toast is shown and no task starts.
                    if (driveAccount.connect(accountName)) {
                        AccountSelectTask task = new AccountSelectTask(this, getActivity());
                        task.execute();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.connect_google_drive_account_failed_alert), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Authorization result
            case 2:
                // An authorization result of RESULT_OK closes the activity, and any other result
                // reopens the account chooser.
                if (resultCode == RESULT_OK) {
                    finish();
                } else {
                    startAccountChooser();
                }
                break;
        }
    }

    /**
     * Lets the user pick the Google account used for Drive.
     */
    private void startAccountChooser() {
        // The credential carries the full Drive OAuth2 scope and is used here only to build the
        // chooser intent.
        GoogleAccountCredential mCredential = GoogleAccountCredential.usingOAuth2(
                getActivity(), "https://www.googleapis.com/auth/drive");
        try {
            startActivityForResult(mCredential.newChooseAccountIntent(), 1);
        } catch (ActivityNotFoundException e) {
            // If no activity can handle the chooser intent, a short toast is shown and nothing
            // else happens.
            Toast.makeText(GoogleDriveAccountActivity.this, R.string.connect_google_drive_account_failed_alert, Toast.LENGTH_SHORT).show();
        }
    }
}
