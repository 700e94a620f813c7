/*
 * Rebuilds the record index. It calls indexRecords, and only if that succeeds it indexes the
 * unsorted, important and trash folders, clears pending flags, merges duplicates and updates
 * extras. An intent extra decides whether the steps post progress notifications, and a delayed
 * cancel clears them after the run. Destroying the service starts a contact sync through
 * IntentLauncher.
 */
package com.telrovik.my.call.common.view.service;

import com.telrovik.my.call.BaseApplication;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.service.base.BaseMonitoredIntentService;

import unnamed.DebugLog;
import unnamed.IntentLauncher;
import unnamed.RecordIndexer;

/**
 * This service scans the recording folders and rebuilds the record index
 */
public class SyncRecordService extends BaseMonitoredIntentService {

    /**
     * Extra key for a boolean that turns the progress notifications on; it defaults to false when
     * absent.
     */
    private static final String INTENT_EXTRA_DISPLAY_INFO = "6aKFOK8tJ1";
    private RecordIndexer indexer;
    private NotificationManager notificationManager;
    private boolean showProgress;
    /**
     * The handler is created with the constructing thread's looper, which for a service is the
     * main thread. The delayed cancel therefore runs there rather than on the thread that handles
     * intents.
     */
    private Handler handler = new Handler();

    public SyncRecordService() {
        super(SyncRecordService.class.getSimpleName());
    }

    @Override
    public void init() {
        super.init();

        indexer = new RecordIndexer(getContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);

        // A null intent, or an instance that is already ready, skips the rebuild.
        if (intent != null && !isReady()) {
            setReady(true);
            showProgress = intent.getBooleanExtra(INTENT_EXTRA_DISPLAY_INFO, false);
            rebuildIndex();
        }
    }

    private void rebuildIndex() {
        DebugLog.logFormatted("indexing", "-");

        showProgressTicker(R.string.ticker_refresh_service_rebuild_data_indexing_started);

        boolean isSuccess = indexer.indexRecords();
        // On failure nothing else runs, including the finished ticker and cancelNotification.
        if (!isSuccess) {
            DebugLog.logFormatted("indexing", "initial record table failed, return");
            return;
        }

        // Any exception in these steps is logged and skips the steps after it. The run still goes
        // on to the finished ticker and the delayed cancel.
        try {
            String unsortedPath = getHelper().getStoragePreferences().getUnsortedPath();
            DebugLog.logFormatted("indexing", "Indexing database started unsortedPath: %s", unsortedPath);
            showProgressTicker(R.string.ticker_refresh_service_rebuild_unsorted_folder);
            indexer.indexFolder(unsortedPath);

            String importantPath = getHelper().getStoragePreferences().getImportantPath();
            DebugLog.logFormatted("indexing", "Indexing database started importantPath: %s", importantPath);
            showProgressTicker(R.string.ticker_refresh_service_rebuild_important_folder);
            indexer.indexFolder(importantPath);

            String trashPath = getHelper().getStoragePreferences().getTrashPath();
            DebugLog.logFormatted("indexing", "Indexing database started Trash: %s", trashPath);
            // Trash is indexed without a ticker message of its own.
            indexer.indexFolder(trashPath);

            indexer.clearPendingFlags();
            indexer.mergeDuplicates();

            showProgressTicker(R.string.ticker_refresh_service_finishing_progress);
            indexer.updateExtras();
        } catch (Exception e) {
            DebugLog.logDebug(e);
        }

        DebugLog.logFormatted("indexing", "-");

        // show finish state
        showProgressTicker(R.string.ticker_refresh_service_rebuild_data_indexing_finished);

        // cancel the notifications after a short delay
        cancelNotification();
        DebugLog.logFormatted("indexing", "-");
    }

    /**
     * Cancels every notification of this app after 500 ms. notificationManager is only set inside
     * showProgressTicker, so when progress is off it stays null and nothing is cancelled.
     */
    void cancelNotification() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
            }
        }, 500);
    }

    /**
     * Each call builds a new notification with the started message as its title and the given step
     * as its text. Posting under the same id replaces the previous step.
     */
    private void showProgressTicker(int resource) {
        if (showProgress) {
            String content = getString(resource);

            String ticker = getString(R.string.ticker_refresh_service_rebuild_data_indexing_started);
            long when = System.currentTimeMillis();
            int color = getResources().getColor(R.color.theme_accent);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification tickNotification = new NotificationCompat.Builder(this, BaseApplication.NOTIFICATION_CHANNEL)
                    .setWhen(when)
                    .setContentText(content)
                    .setContentTitle(ticker)
                    .setSmallIcon(R.drawable.ic_stat_notify_launcher)
                    .setAutoCancel(true)
                    .setTicker(ticker)
                    .setColor(color)
                    .build();
            notificationManager.notify(11372, tickNotification);
        }
    }

    @Override
    public void onDestroy() {
        // A contact sync is started each time this service is destroyed, before the base class
        // teardown.
        IntentLauncher.startContactSync(getContext());

        super.onDestroy();
    }
}
