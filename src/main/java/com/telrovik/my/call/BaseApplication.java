/*
 * Sets up process-wide services when the app starts. onCreate runs a fixed sequence: file logging
 * and a crash handler first, then a global RxJava error handler, night mode and locale, a Firebase
 * Remote Config fetch, and finally the daily scheduled service and the notification channel.
 * Logging comes first so that every later step, and any crash during startup, can be written to
 * the log. The other lifecycle callbacks only log the tag, and onTrimMemory also logs the trim
 * level and its name.
 */
package com.telrovik.my.call;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.reactivex.plugins.RxJavaPlugins;
import unnamed.AppearancePrefs;
import unnamed.DebugLog;
import unnamed.IntentLauncher;
import unnamed.AppUtils;
import unnamed.StoragePreferences;
import unnamed.TweaksPreferences;

public class BaseApplication extends MultiDexApplication {

    /** From Android 8 a notification needs a channel; the services' notifications post on this one. */
    public static final String NOTIFICATION_CHANNEL = "services";

    /**
     * Taken from the runtime class, so in a subclass such as RecordMyCallApplication the log tag
     * is the subclass name, not BaseApplication.
     */
    protected final String tag = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.logDebug(tag);

        initComponents();
    }

    /**
     * Private, so no subclass can replace it. A subclass method with the same name is a separate
     * method and runs only after this whole sequence has finished.
     */
    private void initComponents() {
        initLoggingAndCrashHandler();
        initAfterLogging();
        initAds();
        initNightMode();
        initRemoteConfig();
        initAfterRemoteConfig();
        initServices();
    }

    private void initAds() {
        // Sends every error RxJava cannot deliver to a subscriber into the debug log. Without a
        // handler, RxJava passes such errors to the thread's uncaught exception handler, which
        // would crash the app.
        RxJavaPlugins.setErrorHandler(e -> DebugLog.logDebug(e));
    }

    private void initRemoteConfig() {
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            firebaseRemoteConfig.setConfigSettings(configSettings);

            // Developer mode was just set to false, so this picks 3600000 as the cache expiration.
            // The 0 branch applies only when developer mode is on.
            long cacheExpiration = firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 3600000;
            firebaseRemoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            DebugLog.logFormatted("Fetch remote config: %s", task.isSuccessful());
                            // Activates on both success and failure; the listener only logs which
                            // one happened.
                            firebaseRemoteConfig.activateFetched();
                        }
                    });
        } catch (Exception e) {
            // Any setup failure is logged and swallowed, so the remaining startup steps still run.
            DebugLog.logDebug(e);
        }
    }

    private void initNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppearancePrefs.getInstance(this).getNightMode());
        // The language chosen in settings; the settings screen restarts the app when it changes.
        AppearancePrefs.getInstance(this).applyCurrentLocale();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        DebugLog.logDebug(tag);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        DebugLog.logDebug(tag);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        DebugLog.logFormatted("%s: level: %d, %s", tag, level, AppUtils.trimMemoryLevelName(level));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLog.logDebug(tag);
    }

    private void initLoggingAndCrashHandler() {
        DebugLog.setEnabled(false);
        DebugLog.setTag("RecordMyCall");

        // The log directory is set, and old logs cleared, only when recording is supported;
        // otherwise no directory is set here.
        boolean isRecordingSupported = TweaksPreferences.getInstance(this).isRecordingSupported();
        if (isRecordingSupported) {
            DebugLog.setLogDir(StoragePreferences.getInstance(this).getLogDir());
            DebugLog.clearLogs(this, 7);
        }

        DebugLog.logToFile("app", "-");

        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        final Thread.UncaughtExceptionHandler finalDefaultHandler = defaultHandler;
        // Chains the previous default handler: the crash is logged first, then passed on so the
        // platform's normal crash handling still happens. The null check covers a process that had
        // no earlier handler.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                DebugLog.logFormatted("crash", throwable);
                if (finalDefaultHandler != null)
                    finalDefaultHandler.uncaughtException(thread, throwable);
            }
        });
    }

    private void initServices() {
        IntentLauncher.scheduleDailyService(this);
        // NotificationChannel exists only from API 26, so older devices skip this step. Low
        // importance shows the services' notifications without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(NOTIFICATION_CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    private void initAfterLogging() {}

    private void initAfterRemoteConfig() {}
}
