/*
 * Shows the passcode screen with a title chosen from the integer "mode" intent extra. The subclass
 * binds titleView and then calls applyTitle.
 */
package com.telrovik.my.call.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.telrovik.my.call.ui.base.BaseActivity;

import unnamed.AppState;

public class PasscodeActivity extends BaseActivity {

    TextView titleView;
    EditText passcodeEdit;
    private int mode;
    private final AppState appState = new AppState(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentData();
        readMode();
    }

    private void readMode() {
        // Defaults to -1 when the intent carries no mode.
        mode = getIntent().getIntExtra("mode", -1);
    }

    final void applyTitle() {
        actionBar = getSupportActionBar();
        actionBar.hide();
        // Needs readMode to have run and titleView to be bound before this call.
        titleView.setText(appState.passcodeHelper.getTitle(mode));
    }
}
