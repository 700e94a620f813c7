package unnamed;

import com.telrovik.my.call.R;
import com.telrovik.my.call.service.UploadToCloudService;

/** Answer of CloudUploader.upload (the Dropbox upload) for UploadToCloudService. */
public class UploadCallback extends CloudPartCallback {

    public UploadCallback(UploadToCloudService service) {
        super(service, R.string.msg_cloud_service_upload_to_dropbox_success,
                R.string.msg_cloud_service_upload_to_dropbox_failed);
    }

    @Override
    protected void markDone() {
        UploadToCloudService.markUploadDone(service);
    }
}
