package unnamed;

import com.telrovik.my.call.service.SyncBackupCloudService;

/**
 * Answer of the backup run (DriveUploadManager.upload) for SyncBackupCloudService: logs the
 * outcome and stops the service either way, so each start is one run.
 */
public class CloudBackupCallback implements Callback<Boolean> {

    private final SyncBackupCloudService service;

    public CloudBackupCallback(SyncBackupCloudService service) {
        this.service = service;
    }

    @Override
    public void onValue(Boolean success) {
        DebugLog.logFormatted("success: %s", success);
        service.stopSelf();
    }

    @Override
    public void onError(Throwable error) {
        DebugLog.logDebug(error);
        service.stopSelf();
    }
}
