package com.telrovik.my.call.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.common.view.service.MoveHomePathService;
import com.telrovik.my.call.common.view.service.SyncRecordService;
import com.telrovik.my.call.kotlin.security.view.passcode.PasscodeValidationActivity;
import com.telrovik.my.call.ui.main.HomeActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import unnamed.BasePrefs;
import unnamed.EulaHelper;
import unnamed.PrefsStorage;
import unnamed.RecordingPrefs;
import unnamed.SecurityPreferences;
import unnamed.TempPreferences;

/** Launcher icon → splash → start-up checks → home; the move-in-progress branch; the passcode gate. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void processStart() throws Exception {
        StartApp.createProviders(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private ActivityController<SplashActivity_> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity_.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity_.class, launcher);
    }

    @Test
    public void launcherRunsStartupChecksAndOpensHome() {
        SplashActivity_ splash = launch().setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity_.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertFalse(splash.getSupportActionBar().isShowing());
        assertTrue(EulaHelper.isEulaAccepted(app));
        assertEquals(10, RecordingPrefs.getInstance(app).getReviewTimeout());
    }

    @Test
    public void whileTheHomeFolderMovesTheSplashSaysSoAndCloses() {
        ActivityManager.RunningServiceInfo move = new ActivityManager.RunningServiceInfo();
        move.service = new ComponentName(app, MoveHomePathService.class);
        move.pid = 4242;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(move));

        SplashActivity_ splash = launch().create().get();

        assertTrue(splash.isFinishing());
        assertEquals(app.getString(R.string.sd_card_wait_for_moving_home_path_information),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void passcodeScreenOpensOnResumeOnlyAfterTheTimeout() throws Exception {
        SecurityPreferences security = SecurityPreferences.getInstance(app);
        Field store = BasePrefs.class.getDeclaredField("prefs");
        store.setAccessible(true);
        PrefsStorage securityStore = (PrefsStorage) store.get(security);
        securityStore.putBoolean(app.getString(R.string.pref_key_security_passcode_mode), true);
        security.setPasscode("1234");
        TempPreferences.getInstance(app).setLastPasscodeTime(0L);
        try {
            ActivityController<SplashActivity_> controller = launch().setup();
            // Latest first: the gate on resume came after openHome in onCreate.
            assertEquals(PasscodeValidationActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertEquals(HomeActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            // Pausing stores the time; coming back within the timeout (1 min) asks nothing.
            controller.pause().resume();
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            security.clearPasscode();
            securityStore.putBoolean(app.getString(R.string.pref_key_security_passcode_mode), false);
        }
    }

    @Test
    public void refreshMenuRebuildsTheRecordIndex() {
        SplashActivity_ splash = launch().setup().get();
        shadowOf(app).getNextStartedActivity();

        assertTrue(splash.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh)));

        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(SyncRecordService.class.getName(), sync.getComponent().getClassName());
        assertTrue(sync.getBooleanExtra("6aKFOK8tJ1", false));
    }
}
