/*
 * Intent service that rebuilds the record index. It begins the indexer, indexes the unsorted,
 * important and trash folders named by the cleanup policy, then processes results, cleans up and
 * finishes. Progress notifications appear only when the intent's boolean extra asks for them. When
 * indexing ends, a DelayedFinishTask is posted on the handler 500 ms later, and onDestroy
 * schedules follow-up work through AlarmScheduler before the base teardown.
 */
package com.telrovik.my.call.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.telrovik.my.call.BaseApplication;
import com.telrovik.my.call.R;
import com.telrovik.my.call.service.base.BaseMonitoredIntentService;

import unnamed.AlarmScheduler;
import unnamed.DelayedFinishTask;
import unnamed.Logger;
import unnamed.RecordIndexer;

public class SyncRecordService extends BaseMonitoredIntentService {


    /**
     * Read from each processed intent; it defaults to false, and while false every
     * showProgressNotification call does nothing.
     */
    private boolean showProgress;
    private RecordIndexer indexer;
    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that constructs the service.
     */
    private Handler handler;

    /**
     * Stays null until the first notification is actually shown, so getNotificationManager returns
     * null before that.
     */
    private NotificationManager notificationManager;

    public static NotificationManager getNotificationManager(SyncRecordService service) {
        return service.notificationManager;
    }

    public SyncRecordService() {
        super(SyncRecordService.class.getSimpleName());
        handler = new Handler();
    }

    @Override
    public final void initService() {
        super.initService();
        indexer = new RecordIndexer(getAppContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);

        if (!isProcessing()) {
            markProcessing();
            // A missing extra yields false, which keeps all progress notifications hidden for this
            // run.
            showProgress = intent.getBooleanExtra("6aKFOK8tJ1", false);
            logDestroy();
        }
    }

    private void logDestroy() {
        Logger.log("indexing", "-");

        // show start progress
        showProgressNotification(R.string.ticker_refresh_service_rebuild_data_indexing_started);

        indexer.begin();

        // An exception thrown by any indexing step is only logged; the steps after it in this
        // block are skipped, but the finished notification and the delayed finish still run.
        try {

            String unsortedPath = getSettings().getCleanupPolicy().getUnsortedPath();
            Logger.log("indexing", "Indexing database started unsortedPath: %s", unsortedPath);
            showProgressNotification(R.string.ticker_refresh_service_rebuild_unsorted_folder);

            indexer.indexFolder(unsortedPath);

            String importantPath = getSettings().getCleanupPolicy().getImportantPath();
            Logger.log("indexing", "Indexing database started importantPath: %s", importantPath);
            showProgressNotification(R.string.ticker_refresh_service_rebuild_important_folder);

            indexer.indexFolder(importantPath);

            String trashPath = getSettings().getCleanupPolicy().getTrashPath();
            Logger.log("indexing", "Indexing database started Trash: %s", trashPath);

            // The trash folder is indexed without a progress message of its own.
            indexer.indexFolder(trashPath);

            indexer.processResults();

            indexer.cleanUp();

            // show finish indexing progress
            showProgressNotification(R.string.ticker_refresh_service_finishing_progress);

            indexer.finish();
        } catch (Exception e) {
            Logger.log(e);
        }

        Logger.log("indexing", "-");

        // show end of indexing progress
        showProgressNotification(R.string.ticker_refresh_service_rebuild_data_indexing_finished);

        // finish after a short delay
        finishAfterDelay();

        Logger.log("indexing", "-");
    }

    /**
     * DelayedFinishTask receives this service and runs on the handler 500 ms after indexing ends.
     */
    private void finishAfterDelay() {
        // stop self after given delay
        handler.postDelayed(
                new DelayedFinishTask(this),
                500L);
    }

    /**
     * Every notification uses the same id and the same 'indexing started' title, so each call
     * replaces the previous one and only the content text changes.
     */
    private void showProgressNotification(int messageResourceId) {
        if (showProgress) {

            // create data
            String message = getString(messageResourceId);
            String title = getString(R.string.ticker_refresh_service_rebuild_data_indexing_started);
            long when = System.currentTimeMillis();
            int accent = getResources().getColor(R.color.theme_accent);

            // get notification manager
            notificationManager =
                    (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);

            // Build notification
            Notification notification =
                    new NotificationCompat.Builder(this, BaseApplication.NOTIFICATION_CHANNEL)
                            .setWhen(when)
                            .setContentText(message)
                            .setContentTitle(title)
                            .setSmallIcon(R.drawable.ic_stat_notify_launcher)
                            .setAutoCancel(true)
                            .setTicker(title)
                            .setColor(accent)
                            .build();
            notificationManager.notify(11372, notification);
        }
    }

    @Override
    public void onDestroy() {
        // Follow-up work is scheduled before the base class's onDestroy runs.
        AlarmScheduler.scheduleAfterSync(getAppContext());

        super.onDestroy();
    }
}
