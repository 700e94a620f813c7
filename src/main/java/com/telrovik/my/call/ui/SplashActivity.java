/*
 * Start-up screen. If MoveHomePathService is running, it shows a wait message and closes;
 * otherwise it runs the startup checks and opens the home screen.
 */
package com.telrovik.my.call.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseActivity;
import com.telrovik.my.call.common.view.service.MoveHomePathService;

import unnamed.ServiceUtils;
import unnamed.IntentLauncher;
import unnamed.StartupTask;

public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initViews();

        if (ServiceUtils.isServiceRunning(activity, MoveHomePathService.class)) {

            Toast.makeText(activity, R.string.sd_card_wait_for_moving_home_path_information, Toast.LENGTH_LONG).show();

            // Finishes without opening the home screen while the service is still running.
            activity.finish();
        } else {
            startAppInit();
        }
    }

    private void startAppInit() {

        actionBar.hide();

        // The startup checks are started before the home screen is launched.
        new StartupTask(this).runStartupChecks();
        IntentLauncher.openHome((Context) activity);
    }

}
