/*
 * Runs one CSV backup through BackupExporter and stops the service when the export finishes or
 * fails. init creates the exporter before onStartCommand uses it. The ready flag from the base
 * service lets only the first start of an instance begin a backup, so repeated starts do not
 * launch a second one.
 */
package com.telrovik.my.call.common.view.service;

import android.content.Intent;

import com.telrovik.my.call.common.view.service.base.BaseService;

import java.io.File;

import unnamed.AppUtils;
import unnamed.BackupExporter;
import unnamed.Callback;
import unnamed.DebugLog;

public class DailyService extends BaseService {

    private BackupExporter backupHelper;

    @Override
    public void init() {
        super.init();

        backupHelper = new BackupExporter(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A sticky service that the system restarts receives a null intent; in that case the
        // service stops instead of backing up.
        if (intent == null) {
            stopSelf();
            return START_STICKY;
        }

        if (!isReady()) {
            setReady(true);
            startBackup();
        }

        return START_STICKY;
    }

    private void startBackup() {
        backupHelper.backupToCsv(new Callback<File>() {
            @Override
            public void onValue(File result) {
                DebugLog.logDebug("-");
                // On success the exported file goes to AppUtils.scanMediaFile before the service
                // stops. Both callbacks end with stopSelf.
                AppUtils.scanMediaFile(getContext(), result);
                stopSelf();
            }

            @Override
            public void onError(Throwable error) {
                DebugLog.logFormatted("backup", error);
                stopSelf();
            }
        });
    }
}
