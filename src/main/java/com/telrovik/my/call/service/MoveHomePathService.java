/*
 * Foreground service that moves a source folder to a target folder and reports each result in
 * notifications. The start action reads two path extras and records the recursive source size. It
 * then passes both files, a MoveCompleteCallback and this service as progress listener to
 * FileMover. The cancel action sets a flag returned by isCancelled, then either deletes the target
 * through CancelCheckCallback or reports failure. Static helpers give outside code holding an
 * instance access to the private fields and result handlers, each of which posts a final
 * notification and stops the service.
 */
package com.telrovik.my.call.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.telrovik.my.call.R;
import com.telrovik.my.call.service.base.BaseService;

import java.io.File;

import unnamed.AppSettings;
import unnamed.CancelCheckCallback;
import unnamed.DeleteCallback;
import unnamed.FileMover;
import unnamed.FileSizeFormatter;
import unnamed.Logger;
import unnamed.MoveCompleteCallback;
import unnamed.MoveProgressListener;

public class MoveHomePathService extends BaseService implements MoveProgressListener {
    /**
     * onStartCommand matches only these two action strings; the cancel action is also put on the
     * notification's cancel button, so tapping it starts this service again with that action.
     */
    private static final String ACTION_START_MOVE = "H08FVW8L1Q";
    private static final String ACTION_CANCEL_MOVE = "CqYY5UDXeL";

    /**
     * Each of these static helpers forwards to a private member of the given instance, which code
     * outside this class could not call directly.
     */
    public static void deleteFolderFor(MoveHomePathService select, File sourceFile) {
        select.deleteFolder(sourceFile);
    }

    public static File getSourceFile(MoveHomePathService mock) {
        return mock.sourceFile;
    }

    public static File getTargetFile(MoveHomePathService mock) {
        return mock.targetFile;
    }

    public static void handleDeleteFailed(MoveHomePathService mock) {
        mock.showDeleteFailed();
    }

    public static void handleSpaceTooSmall(MoveHomePathService mock) {
        mock.showSpaceTooSmall();
    }

    public static void handleMoveFailed(MoveHomePathService mock) {
        mock.showMoveFailed();
    }

    public static void handleMoveSuccess(MoveHomePathService mock) {
        mock.showMoveSuccess();
    }

    public static void handleCancelSuccess(MoveHomePathService mock) {
        mock.showCancelSuccess();
    }

    public static void handleCancelFailed(MoveHomePathService mock) {
        mock.showCancelFailed();
    }

    public static AppSettings getMoveSettings(MoveHomePathService mock) {
        return mock.getSession();
    }

    /**
     * Both paths are set only by startMove when both path extras are present. While either is
     * still null, cancelMove treats the request as nothing to cancel.
     */
    private File sourceFile;
    private File targetFile;

    private FileMover mover;

    private NotificationManager notificationManager;
    /**
     * Replaced by every buildNotification call through startForegroundNotification or
     * updateNotification; onProgress writes its bar into whichever builder is current.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Recursive byte count of the source, taken before the move starts; finishCancel compares the
     * current source size against it.
     */
    private long sourceLength;

    /**
     * Only cancelMove ever sets this, and it is set to true and never reset within this instance,
     * so once cancelled isCancelled keeps returning true.
     */
    private boolean cancelRequested;

    @Override
    public final void init() {
        super.init();
        mover = new FileMover(getContext());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (intent == null) {
            // if by any change the service has null intent it will be stopped
            // immediately
            stopSelf();
        } else {
            // Get action
            final String action = intent.getAction();
            // An action matching neither constant is only logged; the method still returns
            // START_STICKY.
            Logger.log("Action: %s", action);

            // Determine the action
            if (ACTION_START_MOVE.equals(action)) {
                startMove(intent);
            } else if (ACTION_CANCEL_MOVE.equals(action)) {
                cancelMove();
            }
        }

        // Make sure the service restarts
        return START_STICKY;
    }

    /**
     * Goes to the foreground before checking the extras, so even the missing-path failure has a
     * foreground notification for reportMoveFailed to release.
     */
    private void startMove(Intent intent) {
        Logger.log("-");

        // start in front mode
        startForegroundNotification(getString(R.string.sd_card_moving_home_path_wait_information));

        // check extras
        if (hasPaths(intent)) {
            // save source and target paths
            sourceFile = new File(intent.getStringExtra("A37DoyKh7k"));
            targetFile = new File(intent.getStringExtra("XzAayX4r62"));
            // Measured before the move begins, so a later cancel can tell whether the source has
            // already lost bytes.
            sourceLength = sizeOf(sourceFile);

            // move files
            this.mover.move(
                    this.sourceFile,
                    this.targetFile,
                    new MoveCompleteCallback(this),
                    this);
        } else {
            // fail
            reportMoveFailed();
        }
    }

    /**
     * Both extras must be non-null and non-empty; if either is missing, startMove reports failure
     * without touching any file.
     */
    private static boolean hasPaths(Intent intent) {
        return !TextUtils.isEmpty(intent.getStringExtra("A37DoyKh7k")) &&
                !TextUtils.isEmpty(intent.getStringExtra("XzAayX4r62"));
    }

    /**
     * The flag is set before the path check, so isCancelled returns true from this point even if
     * cancel is then reported as failed.
     */
    private void cancelMove() {
        Logger.log("-");

        cancelRequested = true;

        // check if paths where set
        if (sourceFile != null && targetFile != null) {
            finishCancel();
        } else {
            showCancelFailed();
        }
    }

    /**
     * Reached from outside through deleteFolderFor; the delete result goes to a DeleteCallback
     * bound to this service.
     */
    private void deleteFolder(File sourceFile) {
        this.mover.delete(sourceFile, new DeleteCallback(this));
    }

    /**
     * Recursive size: listFiles returns null for a plain file or an unlistable path, so that
     * file's length is used, while a directory sums its children. Example: a folder holding files
     * of 10 and 20 bytes and an empty subfolder gives 10 + 20 + 0 = 30. A path that does not exist
     * yields File.length's 0.
     */
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * Passes false to updateNotification, so the service stays in the foreground while the source
     * is measured and the target may be deleted.
     */
    private void finishCancel() {
        Logger.log("-");

        // set notification
        updateNotification(
                getString(R.string.ticker_move_folder_canceling),
                false);

        // check length of source
        if (sizeOf(this.sourceFile) < sourceLength) {
            // The source now holds fewer bytes than the baseline, so part of it has already left;
            // the target is kept and cancel is reported as failed. Example: baseline 500, current
            // 300, so 300 < 500 and the cancel fails.
            showCancelFailed();
        } else {
            // The source is still at least as large as the baseline, so deleting the target undoes
            // the copy; CancelCheckCallback receives the delete result.
            this.mover.delete(
                    this.targetFile,
                    new CancelCheckCallback(this));
        }
    }

    /**
     * The bar has a maximum of 100, so progress is a percentage. It is posted under the same id
     * passed to startForeground, which updates the ongoing notification in place.
     */
    @Override
    public final void onProgress(int progress) {
        notificationBuilder.setProgress(100, progress, false);
        notificationManager.notify(13928516, notificationBuilder.build());
    }

    /**
     * Returns the flag that cancelMove sets.
     */
    @Override
    public final boolean isCancelled() {
        return cancelRequested;
    }

    /**
     * Used when a path extra is missing; it shows the same message as showMoveFailed, releases the
     * foreground state and stops the service.
     */
    private void reportMoveFailed() {
        Logger.log("-");

        // set notification
        updateNotification(
                getString(R.string.sd_card_moving_home_path_failed_information),
                true);

        stopSelf();
    }

    /**
     * Each of the result handlers below passes true to updateNotification, which releases the
     * foreground state and adds a tap action, and then calls stopSelf.
     */
    private void showCancelSuccess() {
        Logger.log("-");

        // update notification
        updateNotification(
                getString(R.string.ticker_move_folder_cancel_success),
                true);
        stopSelf();
    }

    private void showCancelFailed() {
        Logger.log("-");

        // update notification
        updateNotification(
                getString(R.string.ticker_move_folder_cancel_failed),
                true);
        stopSelf();
    }

    /**
     * Fills the alert with the target's absolute path and its formatted free space, so targetFile
     * must already have been set by startMove.
     */
    private void showSpaceTooSmall() {
        Logger.log("-");

        // update notification
        updateNotification(
                getString(
                        R.string.sd_card_size_too_small_alert,
                        targetFile.getAbsolutePath(),
                        FileSizeFormatter.format(
                                targetFile.getFreeSpace())),
                true);
        stopSelf();
    }

    private void showMoveFailed() {
        Logger.log("-");

        // update notification
        updateNotification(
                getString(R.string.sd_card_moving_home_path_failed_information),
                true);
        stopSelf();
    }

    private void showDeleteFailed() {
        Logger.log("-");

        // update notification
        updateNotification(
                getString(R.string.sd_card_moving_home_path_success_delete_failed_information),
                true);
        stopSelf();
    }

    private void showMoveSuccess() {
        Logger.log("-");

        // update notification
        updateNotification(
                getString(R.string.sd_card_moving_home_path_success_information),
                true);
        stopSelf();
    }

    /**
     * Stores the builder in notificationBuilder so onProgress can reuse it, and adds a cancel
     * button. FLAG_NO_CLEAR keeps the foreground notification from being cleared by the user.
     */
    private void startForegroundNotification(String message) {
        // Build notification
        notificationBuilder = buildNotification(
                getString(R.string.sd_card_moving_home_path_ticker),
                message);

        // Add cancel action
        notificationBuilder.addAction(
                buildCancelAction(
                        getString(R.string.cancel),
                        ACTION_CANCEL_MOVE));

        // Build notification
        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;

        // Start foreground
        startForeground(13928516, notification);
    }

    /**
     * setProgress(0, 0, false) shows no bar, so each rebuilt builder starts without progress until
     * onProgress sets one; auto-cancel dismisses the notification when tapped.
     */
    private NotificationCompat.Builder buildNotification(String title, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setSmallIcon(R.drawable.ic_stat_notify_launcher);
        builder.setAutoCancel(true);
        builder.setContentText(message);
        builder.setTicker(message);
        builder.setColor(ContextCompat.getColor(this, R.color.theme_accent));
        builder.setProgress(0, 0, false);
        return builder;
    }

    /**
     * The button starts this service with the given action. FLAG_CANCEL_CURRENT cancels any
     * earlier pending intent with the same request code before creating this one.
     */
    private NotificationCompat.Action buildCancelAction(String title, String action) {
        Intent moveIntent = new Intent(getContext(), MoveHomePathService.class);
        moveIntent.setAction(action);
        PendingIntent movePending = PendingIntent.getService(
                getContext(),
                42193780,
                moveIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        return new NotificationCompat.Action.Builder(
                R.drawable.ic_cancel_black_24dp,
                title,
                movePending)
                .build();
    }

    /**
     * When isForegroundAllowed is true, adds a tap action that opens the home activity and calls
     * stopForeground(false), which ends the foreground state but leaves the notification shown.
     * The message is posted under an id different from the foreground one, so it appears as a
     * separate notification.
     */
    private void updateNotification(String message, boolean isForegroundAllowed) {
        // Build notification
        notificationBuilder = buildNotification(
                getString(R.string.sd_card_moving_home_path_ticker),
                message);

        if (isForegroundAllowed) {
            Intent buttonIntent = new Intent(getContext(), getSession().getNavigation().getHomeActivityClass());
            // CLEAR_TOP with SINGLE_TOP brings back an existing home activity instance and clears
            // the activities above it instead of stacking a new copy.
            buttonIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent intent = PendingIntent.getActivity(
                    getContext(),
                    0,
                    buttonIntent,
                    0);
            notificationBuilder.setContentIntent(intent);

            stopForeground(false);
        }

        // Update notification
        notificationManager.notify(77309321, notificationBuilder.build());
    }
}
