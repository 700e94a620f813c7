/*
 * On its first intent, cleans the trash when storage settings enable it with a positive interval
 * and the next clean time has passed, then always reschedules through ActionHandler. Cleanup
 * deletes the files in the trash folder and the trash records, then stores the run time.
 */
package com.telrovik.my.call.ui.service;

import android.content.Intent;

import com.telrovik.my.call.ui.base.BaseMonitoredIntentService;

import java.io.File;

import unnamed.ActionHandler;
import unnamed.FileUtils;
import unnamed.Recording;

public class RoutineService extends BaseMonitoredIntentService {
    public RoutineService() {
        super(RoutineService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!initialized) {
            initialized = true;
            initialize();
        }
    }

    // Clear files and database if necessary, then update next run time
    private void initialize() {
        cleanupIfDue();
        // Scheduling runs whether or not cleanup was due.
        ActionHandler.updateSchedule(context);
    }

    // Clean up if time elapsed
    private void cleanupIfDue() {
        FileUtils config = helper.storageSettings;
        // All three must hold: intervalDays of 0 disables cleanup even when enabled is true.
        if (config.enabled && config.intervalDays > 0 && System.currentTimeMillis() >= FileUtils.getNextCleanTime(context)) {
            clearDirectory();
            emptyTrash();
            config.setLastRun(System.currentTimeMillis());
        }
    }

    /** Private functions */
    // Clean up trash directory
    private void clearDirectory() {
        File trash = new File(FileUtils.getTrashPath(context));
        String log = "Deleting: " + trash.getAbsolutePath();

        if (trash.exists()) {
            File[] files = trash.listFiles();
            // Only direct children are deleted; File.delete fails without error on a non-empty
            // subfolder, so it stays.
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    // Empty trash folder records
    private void emptyTrash() {
        Recording.deleteByFolder(context, "Trash");
    }
}
