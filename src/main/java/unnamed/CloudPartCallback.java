package unnamed;

import com.telrovik.my.call.service.UploadToCloudService;

/**
 * Answer of one part (Dropbox upload or Google Drive sync) of UploadToCloudService: marks that
 * part done, adds its status line (none for a CloudAccessException, as the main version's
 * CloudManualUploadService does) and stops the service once both parts are done.
 */
abstract class CloudPartCallback implements Callback<Boolean> {

    protected final UploadToCloudService service;
    private final int successResource;
    private final int failedResource;

    CloudPartCallback(UploadToCloudService service, int successResource, int failedResource) {
        this.service = service;
        this.successResource = successResource;
        this.failedResource = failedResource;
    }

    protected abstract void markDone();

    @Override
    public void onValue(Boolean uploaded) {
        markDone();
        UploadToCloudService.updateStatusResource(service, uploaded ? successResource : failedResource);
        UploadToCloudService.stopWhenDoneFor(service);
    }

    @Override
    public void onError(Throwable error) {
        DebugLog.logDebug(error);
        markDone();
        if (!(error instanceof CloudAccessException)) {
            UploadToCloudService.updateStatusResource(service, failedResource);
        }
        UploadToCloudService.stopWhenDoneFor(service);
    }
}
