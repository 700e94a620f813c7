/*
 * Background service that uploads to the cloud through DriveUploadManager and stops itself when
 * the upload reports either success or failure. init builds the manager, and onStartCommand starts
 * the upload only on the first command. The ready flag keeps later commands from starting another
 * upload.
 */
package com.telrovik.my.call.cloud.common.view.service;

import android.content.Intent;

import com.telrovik.my.call.common.view.service.base.BaseService;

import unnamed.Callback;
import unnamed.DebugLog;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DriveUploadManager;

public final class CloudSyncUploadService extends BaseService {

    public static final Companion companion = new Companion(null);
    private DriveUploadManager syncBackupCloudPresenter;

    @Override
    public void init() {
        super.init();
        syncBackupCloudPresenter = new DriveUploadManager(getContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent comes from the system restarting a sticky service, not from a real
        // request, so the service stops instead of uploading.
        if (intent == null) {
            this.stopSelf();
            return START_STICKY;
        }

        // Once the flag is set, a further command to the running service skips this branch and
        // does not start a second upload.
        if (!this.isReady()) {
            this.setReady(true);
            startBackupSync();
            return START_STICKY;
        }
        return START_STICKY;
    }

    private final void startBackupSync() {
        DriveUploadManager driveUploadManager = this.syncBackupCloudPresenter;

        driveUploadManager.upload(new Callback<Boolean>() {
            @Override
            public void onValue(Boolean aBoolean) {
                DebugLog.logFormatted("success: %s", aBoolean);
                stopSelf();
            }

            @Override
            public void onError(Throwable throwable) {
                DebugLog.logDebug(throwable);
                stopSelf();
            }
        });
    }

    static public final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
