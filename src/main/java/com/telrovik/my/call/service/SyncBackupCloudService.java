package com.telrovik.my.call.service;

import android.content.Intent;

import com.telrovik.my.call.common.view.service.base.BaseService;

import unnamed.DriveUploadManager;
import unnamed.CloudBackupCallback;

public class SyncBackupCloudService extends BaseService {
    private DriveUploadManager backupUploader;

    @Override
    public final void init() {
        super.init();
        backupUploader = new DriveUploadManager(getContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A sticky restart brings a null intent. The backup is not resumed and the service stops.
        if (intent == null) {
            stopSelf();
        } else {
            // Only the first start command starts a backup. Repeats while the service is started
            // are ignored.
            if (!isReady()) {
                setReady(true);

                // start task
                startBackup();
            }
        }

        return START_STICKY;
    }

    private void startBackup() {
        backupUploader.upload(new CloudBackupCallback(this));
    }
}
