/*
 * Syncs the "Important" folder to two cloud storages, dropboxStorage first and googleDriveStorage
 * second. Both are initialized in onCreate before any intent is handled. Each sync is gated
 * separately on an internet connection, the storage being ready and enabled, and Wi-Fi when that
 * storage is set to Wi-Fi only, so one unavailable storage does not stop the other. Only the first
 * intent handled by an instance syncs.
 */
package com.telrovik.my.call.ui.service;

import android.content.Intent;

import com.telrovik.my.call.common.view.service.base.BaseMonitoredIntentService;

import unnamed.NetworkHelper;

public class SyncCloudService extends BaseMonitoredIntentService {
    public SyncCloudService() {
        super(SyncCloudService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    // Create cloud services
    private void initialize() {
        helper.dropboxStorage.init();
        helper.googleDriveStorage.init();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!initialized) {
            initialized = true;
            syncImportant();
        }
    }

    /** Private functions */
    // Check service status before syncing
    private boolean canSyncFirst() {
        // Example: wifiOnly false passes on any connection; wifiOnly true passes only while Wi-Fi
        // is connected.
        return NetworkHelper.isInternetConnected(context) &&
                helper.dropboxStorage.isReady() &&
                helper.dropboxStorage.enabled &&
                (!helper.dropboxStorage.wifiOnly || NetworkHelper.isWifiConnected(context));
    }
    private boolean canSyncSecond() {
        return NetworkHelper.isInternetConnected(context) &&
                helper.googleDriveStorage.isReady() &&
                helper.googleDriveStorage.enabled &&
                (!helper.googleDriveStorage.wifiOnly || NetworkHelper.isWifiConnected(context));
    }

    // Sync important folder to cloud
    private void syncImportant() {
        syncFirst("Important");
        // Runs whether or not the first storage synced.
        syncSecond("Important");
    }

    // Sync a folder to the first and second storage
    private void syncFirst(String folder) {
        if (canSyncFirst()) {
            helper.dropboxStorage.sync(folder);
        }
    }
    private void syncSecond(String folder) {
        if (canSyncSecond()) {
            helper.googleDriveStorage.sync(folder);
        }
    }
}
