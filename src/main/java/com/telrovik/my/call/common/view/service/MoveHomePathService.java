/*
 * Moves the recordings root folder and reports each stage through notifications. A start action
 * shows a foreground progress ticker and copies the source folder to the target. After a
 * successful copy it stores the target as the new root path and deletes the source. A cancel
 * action, sent from the ticker's button, sets a flag that the copy polls through isCancelled;
 * rollback deletes the target copy unless the source has already shrunk. The cancelRequested and
 * moving flags are shared between the cancel request and the copy callback under the service lock,
 * and the outcomes shown here end by posting a result and calling stopSelf.
 */
package com.telrovik.my.call.common.view.service;

import com.telrovik.my.call.BaseApplication;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.service.base.BaseService;

import java.io.File;

import unnamed.CancelledException;
import unnamed.Callback;
import unnamed.DebugLog;
import unnamed.FileCleaner;
import unnamed.FileSizeUtil;
import unnamed.FolderMover;
import unnamed.InsufficientSpaceException;
import unnamed.StoragePreferences;

/**
 * Move all recordings to a new folder
 */
public class MoveHomePathService extends BaseService implements FolderMover.ProgressListener {

    /**
     * onStartCommand matches these action strings and extra keys. The cancel action comes back
     * through the pending intent that buildCancelAction puts on the ticker.
     */
    private static final String INTENT_ACTION_START = "H08FVW8L1Q";
    private static final String INTENT_ACTION_CANCEL = "CqYY5UDXeL";
    private static final String INTENT_EXTRA_ROOT = "XzAayX4r62";
    private static final String INTENT_EXTRA_SOURCE = "A37DoyKh7k";
    /**
     * Progress and result use separate ids, so posting a result does not replace the foreground
     * ticker.
     */
    private static final int NOTIFICATION_ID_TICKER = 13928516;
    private static final int NOTIFICATION_ID_RESULT = 77309321;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private FolderMover fileMover;
    /**
     * Set by a cancel request and polled by the copy through isCancelled. This class never clears
     * it.
     */
    private boolean cancelRequested;
    /**
     * Set while the copy and then the source delete run; a cancel in that time is left to the
     * copy callback.
     */
    private boolean moving;
    private File sourceFile;
    private File targetFile;
    /**
     * The source folder size is recorded at the start, and cancelMove compares against it.
     */
    private long sourceSize;

    /**
     * Creates the mover and the notification manager once per service instance. The start, cancel
     * and progress paths all use both.
     */
    @Override
    public void init() {
        super.init();
        fileMover = new FolderMover(getContext());
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A sticky restart by the system delivers a null intent, and the service simply stops.
        if (intent == null) {
            stopSelf();
            return START_STICKY;
        }

        String action = intent.getAction();
        DebugLog.logFormatted("Action: %s", action);

        // Any other action is ignored and the service keeps running.
        if (INTENT_ACTION_START.equals(action)) {
            startMove(intent);
        } else if (INTENT_ACTION_CANCEL.equals(action)) {
            onCancelRequested(intent);
        }

        return START_STICKY;
    }

    /**
     * The ticker is shown first, so a request with missing paths is still reported through a
     * notification. Both paths and the source size are recorded before the copy starts because
     * cancelMove relies on all three.
     */
    private void startMove(Intent intent) {
        DebugLog.logDebug("-");
        showTicker(getString(R.string.sd_card_moving_home_path_wait_information));

        if (!hasMovePaths(intent)) {
            showMoveFailed();
            return;
        }

        sourceFile = new File(intent.getStringExtra(INTENT_EXTRA_SOURCE));
        targetFile = new File(intent.getStringExtra(INTENT_EXTRA_ROOT));
        sourceSize = FileCleaner.getFolderSize(sourceFile);

        moving = true;
        fileMover.copyFolder(sourceFile, targetFile, new Callback<File>() {
            @Override
            public void onValue(File result) {
                DebugLog.logDebug("-");
                boolean cancelled;
                // The flag is read and moving is updated in one locked step. If no cancel came,
                // moving stays true through the source delete, so a cancel arriving then only sets
                // the flag. If a cancel came, moving turns false and this callback runs the
                // rollback.
                synchronized (MoveHomePathService.this) {
                    cancelled = cancelRequested;
                    moving = !cancelled;
                }
                if (cancelled) {
                    cancelMove();
                    return;
                }
                // The new root path is stored before the source is deleted. A failed delete
                // therefore still leaves the preferences pointing at the complete copy.
                StoragePreferences sp = getHelper().getStoragePreferences();
                sp.setRootPath(targetFile.getAbsolutePath());
                deleteSourceFolder(sourceFile);
            }

            @Override
            public void onError(Throwable error) {
                DebugLog.logDebug(error);
                // Clearing moving under the lock lets a later cancel request run cancelMove itself
                // instead of returning early.
                synchronized (MoveHomePathService.this) {
                    moving = false;
                }
                // A cancelled copy rolls back through the cancel path, which shows its own
                // result.
                if (error instanceof CancelledException) {
                    cancelMove();
                } else if (error instanceof InsufficientSpaceException) {
                    showSizeTooSmall();
                } else {
                    showMoveFailedGeneric();
                }
            }
        }, this);
    }

    /**
     * Both extras must be non-empty; TextUtils.isEmpty treats a missing (null) extra as empty.
     */
    private boolean hasMovePaths(Intent intent) {
        if (TextUtils.isEmpty(intent.getStringExtra(INTENT_EXTRA_SOURCE))) {
            return false;
        }
        if (TextUtils.isEmpty(intent.getStringExtra(INTENT_EXTRA_ROOT))) {
            return false;
        }
        return true;
    }

    private void onCancelRequested(Intent intent) {
        DebugLog.logDebug("-");

        // The flag is set first so a running copy stops at its next isCancelled() check. When no
        // paths are recorded yet, there is nothing to roll back. While the move runs, the copy
        // callback handles the rollback.
        synchronized (this) {
            cancelRequested = true;
            if (moving) {
                return;
            }
        }
        // Only startMove sets these fields. A cancel before any start, or after a start that
        // lacked paths, is reported as a failed cancel.
        if (sourceFile == null || targetFile == null) {
            showCancelFailed();
            return;
        }

        cancelMove();
    }

    /**
     * This runs only after the copy succeeded and the root path was updated. A delete failure gets
     * its own message because the recordings are already at the target.
     */
    private void deleteSourceFolder(File sourceFile) {
        fileMover.deleteFolder(sourceFile, new Callback<File>() {
            @Override
            public void onValue(File result) {
                DebugLog.logDebug("-");
                showMoveSuccess();
            }

            @Override
            public void onError(Throwable error) {
                DebugLog.logDebug(error);
                showDeleteFailed();
            }
        });
    }

    private void cancelMove() {
        DebugLog.logDebug("-");
        // The canceling message is posted without autoCancel, so the service stays in the
        // foreground until the delete result arrives.
        showNotification(getString(R.string.ticker_move_folder_canceling), false);

        // A source smaller than its recorded size is treated as already partly removed, so the
        // target copy is kept and the cancel is reported as failed.
        if (FileCleaner.getFolderSize(sourceFile) < sourceSize) {
            showCancelFailed();
            return;
        }

        // Example: with a source recorded at 500 bytes that still measures 500, the target copy is
        // deleted and the source stays as the only copy. Either callback ends the service.
        fileMover.deleteFolder(targetFile, new Callback<File>() {
            @Override
            public void onValue(File result) {
                DebugLog.logDebug("-");
                showCancelSuccess();
            }

            @Override
            public void onError(Throwable error) {
                DebugLog.logDebug(error);
                showCancelFailed();
            }
        });
    }


    /**
     * FolderMover calls this with the current count and the total. notificationBuilder is already
     * set because startMove calls showTicker before the copy starts, and reposting under the
     * ticker id updates the foreground notification in place.
     */
    @Override
    public void onProgress(int progress, int max) {
        notificationBuilder.setProgress(max, progress, false);
        notificationManager.notify(NOTIFICATION_ID_TICKER, notificationBuilder.build());
    }

    /**
     * Polled by FolderMover; it returns true from the moment a cancel request arrives.
     */
    @Override
    public boolean isCancelled() {
        return cancelRequested;
    }

    /**
     * Used when the start intent lacks a source or target path.
     */
    private void showMoveFailed() {
        DebugLog.logDebug("-");
        showNotification(getString(R.string.sd_card_moving_home_path_failed_information), true);
        stopSelf();
    }

    private void showCancelSuccess() {
        DebugLog.logDebug("-");
        showNotification(getString(R.string.ticker_move_folder_cancel_success), true);
        stopSelf();
    }

    private void showCancelFailed() {
        DebugLog.logDebug("-");
        showNotification(getString(R.string.ticker_move_folder_cancel_failed), true);
        stopSelf();
    }

    /**
     * The free space is read from the target when the error is handled, then formatted for the
     * message.
     */
    private void showSizeTooSmall() {
        DebugLog.logDebug("-");

        String content = getString(
                R.string.sd_card_size_too_small_alert,
                targetFile.getAbsolutePath(),
                FileSizeUtil.formatFileSize(targetFile.getFreeSpace()));

        showNotification(content, true);
        stopSelf();
    }

    /**
     * Used for copy errors other than a cancel or lack of space, with the same text as
     * showMoveFailed.
     */
    private void showMoveFailedGeneric() {
        DebugLog.logDebug("-");
        showNotification(getString(R.string.sd_card_moving_home_path_failed_information), true);
        stopSelf();
    }

    /**
     * The copy and the new root path are in place; only removing the old folder failed.
     */
    private void showDeleteFailed() {
        DebugLog.logDebug("-");
        showNotification(getString(R.string.sd_card_moving_home_path_success_delete_failed_information), true);
        stopSelf();
    }

    private void showMoveSuccess() {
        DebugLog.logDebug("-");
        showNotification(getString(R.string.sd_card_moving_home_path_success_information), true);
        stopSelf();
    }

    /**
     * Show progress of folder move
     */
    private void showTicker(String message) {
        notificationBuilder = buildNotification(getString(R.string.sd_card_moving_home_path_ticker), message);

        NotificationCompat.Action cancelAction = buildCancelAction(
                R.drawable.ic_cancel_black_24dp, getString(R.string.cancel), INTENT_ACTION_CANCEL);

        notificationBuilder.addAction(cancelAction);
        Notification notification = notificationBuilder.build();
        // FLAG_NO_CLEAR keeps the user from swiping the progress away, and startForeground ties it
        // to the service for the length of the move.
        notification.flags |= Notification.FLAG_NO_CLEAR;

        startForeground(NOTIFICATION_ID_TICKER, notification);
    }

    /**
     * setProgress(0, 0, false) starts the notification with no progress bar; onProgress later sets
     * the real values.
     */
    private NotificationCompat.Builder buildNotification(String title, String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), BaseApplication.NOTIFICATION_CHANNEL);

        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setSmallIcon(R.drawable.ic_stat_notify_launcher);
        builder.setAutoCancel(true);
        builder.setContentText(content);
        builder.setTicker(content);
        builder.setColor(ContextCompat.getColor(this, R.color.theme_accent));
        builder.setProgress(0, 0, false);

        return builder;
    }

    /**
     * The pending intent targets this service with the given action, so pressing the button
     * arrives as a new onStartCommand call. FLAG_CANCEL_CURRENT replaces any earlier pending
     * intent with the same request code.
     */
    private NotificationCompat.Action buildCancelAction(@DrawableRes int icon, String title, String action) {
        Intent intent = new Intent(getContext(), MoveHomePathService.class);
        intent.setAction(action);

        PendingIntent pendingIntent = PendingIntent.getService(
                getContext(),
                42193780,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder(
                icon,
                title,
                pendingIntent);
        return builder.build();
    }

    /**
     * Show state of move operation; when autoCancel is set, the notification opens the home screen
     * and the service leaves the foreground
     */
    private void showNotification(String message, boolean autoCancel) {
        notificationBuilder = buildNotification(getString(R.string.sd_card_moving_home_path_ticker), message);
        if (autoCancel) {
            Intent notificationIntent = new Intent(getContext(), getHelper().getSecurityPreferences().getLaunchActivityClass());
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Tapping the result opens the launch activity named in the security preferences.
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance instead of stacking a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, notificationIntent, 0);
            notificationBuilder.setContentIntent(pendingIntent);

            // stopForeground(false) takes the service out of the foreground but leaves the ticker
            // notification posted.
            stopForeground(false);
        }

        notificationManager.notify(NOTIFICATION_ID_RESULT, notificationBuilder.build());
    }
}
