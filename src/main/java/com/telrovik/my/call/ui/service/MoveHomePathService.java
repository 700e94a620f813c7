package com.telrovik.my.call.ui.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.SplashActivity_;
import com.telrovik.my.call.ui.base.BaseIntentService;

import java.io.File;
import java.io.IOException;

import unnamed.FileUtils;
import unnamed.FolderUtils;
import unnamed.PreferenceHelper;
import unnamed.StringUtils;

/**
 * Moves the whole home folder to the "path" extra by copying, checking, deleting the old folder,
 * and storing the new root once the copy is verified.
 */
public class MoveHomePathService extends BaseIntentService {
    private String targetPath = null;

    public MoveHomePathService() {
        super(MoveHomePathService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only the first intent reaching this instance does the move; later ones are dropped while
        // the flag stays set.
        if (!initialized) {
            initialized = true;
            targetPath = intent.getStringExtra("path");
            initialize();
        }
    }

    private void initialize() {
        showMovingNotification(getString(R.string.sd_card_moving_home_path_ticker));

        File oldHome = new File(FileUtils.getHomePath(context));
        File newHome = new File(targetPath);
        boolean newHomeExisted = newHome.exists();
        // A failed copy removes the partial target, so a retry is not refused by the "target
        // already exists" check.
        if (copyAndVerify() == false) {
            if (!newHomeExisted) {
                deleteFile(newHome);
            }
            showToast(getString(R.string.sd_card_moving_home_path_failed_information));
        } else {
            // If the old folder cannot be fully removed, rootPath still moves to the verified
            // copy at the target.
            if (deleteFile(oldHome) == false) {
                PreferenceHelper config = new PreferenceHelper(context, "storage", Context.MODE_PRIVATE);
                config.putString("rootPath", targetPath);
                showToast(getString(R.string.sd_card_moving_home_path_failed_information));
            } else {
                PreferenceHelper config = new PreferenceHelper(context, "storage", Context.MODE_PRIVATE);
                config.putString("rootPath", targetPath);
                showToast(getString(R.string.sd_card_moving_home_path_success_information));
            }
        }
    }

    /** Private function */
    // Copy all files and folders from old home path to new home path and make sure this copy is correct
    private boolean copyAndVerify() {
        File oldHome = new File(FileUtils.getHomePath(context));
        File newHome = new File(targetPath);
        // An empty target or one that already exists is refused, so nothing is ever merged into an
        // existing folder.
        if (StringUtils.isEmpty(targetPath) || newHome.exists()) {
            return false;
        }

        try {
            FolderUtils.copy(oldHome, newHome);
        } catch (IOException e) {
            return false;
        }

        boolean newHomeIsCreated = newHome.exists();

        long oldHomeSize = FolderUtils.folderSize(oldHome);
        long newHomeSize = FolderUtils.folderSize(newHome);

        // The check compares total sizes only, and an empty old home (size 0) always counts as a
        // failure.
        boolean copySuccess = newHomeIsCreated && oldHomeSize > 0 && newHomeSize > 0;
        // Copy success if the size of two folders are equal
        copySuccess = copySuccess && (oldHomeSize == newHomeSize);
        String log = "oldHomeSize: " + oldHomeSize + " - newHomeSize: " + newHomeSize;

        return copySuccess;
    }

    // Delete a file or folder
    private static boolean deleteFile(File file) {
        // Delete errors are swallowed, and success means only that the path no longer exists.
        try {
            FolderUtils.delete(file);
        } catch (IOException ioe) {
        }

        return !file.exists();
    }

    /** Utils and helper functions */
    // Show in-progress notification for this service
    private void showMovingNotification(String ticker) {
        // With an empty ticker, no notification is shown and the service is not moved to the
        // foreground.
        if (StringUtils.isNotEmpty(ticker)) {
            // A foreground notification (id 1338) makes the service less likely to be killed
            // during a long copy. The context is cast to Service, so it must be this service.
            Notification notification = new Notification(R.drawable.ic_stat_notify_launcher, ticker, System.currentTimeMillis());
            Intent notificationIntent = new Intent(context, SplashActivity_.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

            notification.setLatestEventInfo(context, ticker,
                getString(R.string.sd_card_wait_for_moving_home_path_information), contentIntent);

            ((Service) context).startForeground(1338, notification);
        }
    }

    /** Wrapper functions */
    void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
