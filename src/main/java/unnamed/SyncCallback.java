package unnamed;

import com.telrovik.my.call.R;
import com.telrovik.my.call.service.UploadToCloudService;

/**
 * Answer of CloudUploader.sync (the Google Drive upload) for UploadToCloudService: marks that
 * part done, adds its status line (none for a CloudAccessException, as the main version's
 * CloudManualUploadService does) and stops the service once both parts are done.
 */
public class SyncCallback implements Callback<Boolean> {

    private final UploadToCloudService service;

    public SyncCallback(UploadToCloudService service) {
        this.service = service;
    }

    @Override
    public void onValue(Boolean uploaded) {
        UploadToCloudService.markSyncDone(service);
        UploadToCloudService.updateStatusResource(service, uploaded
                ? R.string.msg_cloud_service_upload_to_google_drive_success
                : R.string.msg_cloud_service_upload_to_google_drive_failed);
        UploadToCloudService.stopWhenDoneFor(service);
    }

    @Override
    public void onError(Throwable error) {
        DebugLog.logDebug(error);
        UploadToCloudService.markSyncDone(service);
        if (!(error instanceof CloudAccessException)) {
            UploadToCloudService.updateStatusResource(service, R.string.msg_cloud_service_upload_to_google_drive_failed);
        }
        UploadToCloudService.stopWhenDoneFor(service);
    }
}
