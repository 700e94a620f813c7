package unnamed;

import com.telrovik.my.call.R;
import com.telrovik.my.call.service.UploadToCloudService;

/** Answer of CloudUploader.sync (the Google Drive upload) for UploadToCloudService. */
public class SyncCallback extends CloudPartCallback {

    public SyncCallback(UploadToCloudService service) {
        super(service, R.string.msg_cloud_service_upload_to_google_drive_success,
                R.string.msg_cloud_service_upload_to_google_drive_failed);
    }

    @Override
    protected void markDone() {
        UploadToCloudService.markSyncDone(service);
    }
}
