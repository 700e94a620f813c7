/*
 * Started service that uploads one Record taken from the intent and syncs it through
 * CloudUploader. When the network is connected, both calls are issued one after the other without
 * waiting. The public static helpers let outside code holding an instance set the done flags, post
 * status lines and call stopWhenDone. The service stops on that path only after both flags are
 * set. One builder and one inbox style live for the whole service, so status lines accumulate in a
 * single notification.
 */
package com.telrovik.my.call.service;

import com.telrovik.my.call.BaseApplication;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;
import com.telrovik.my.call.common.view.service.base.BaseService;

import unnamed.CloudUploader;
import unnamed.NetworkHelper;
import unnamed.SyncCallback;
import unnamed.UploadCallback;

public class UploadToCloudService extends BaseService {

    private CloudUploader uploader;

    /**
     * Null when the parcelable extra is missing; showStatus then leaves out the inbox summary.
     */
    private Record recordToUpload;

    /**
     * Both flags are reset in init and must both be true before stopWhenDone stops the service.
     */
    private boolean uploadDone;
    private boolean syncDone;

    private NotificationCompat.Builder notificationBuilder;
    /**
     * Wraps notificationBuilder for the life of the service, so lines added with addLine stay in
     * every later showStatus notification.
     */
    private NotificationCompat.InboxStyle inboxStyle;

    @Override
    public final void init() {
        super.init();

        uploadDone = false;
        syncDone = false;

        uploader = new CloudUploader(getContext());

        notificationBuilder = new NotificationCompat.Builder(getContext(), BaseApplication.NOTIFICATION_CHANNEL);
        inboxStyle = new NotificationCompat.InboxStyle(notificationBuilder);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (intent == null) {
            stopSelf();
        } else {
            if (!isReady()) {
                setReady(true);

                // Read only on the first start command while not ready; later intents are ignored,
                // so one instance uploads one record.
                recordToUpload = (Record) intent.getParcelableExtra("S89nHAyHb5");

                // start task
                startUpload();
            }
        }

        return START_STICKY;
    }

    private void startUpload() {
        // show waiting notification
        showStatus((String)null);

        // upload and sync only with a network connection
        if (NetworkHelper.isInternetConnected(getContext())) {

            // The upload and the sync are both started here, and each reports back on its own.
            uploadRecord();
            syncRecord();
        } else {
            // Without a connection, the service shows the failure line and stops without setting
            // either done flag.
            showStatusResource(R.string.internet_failed_content);
            stopSelf();
        }
    }

    private void uploadRecord() {
        uploader.upload(
                recordToUpload,
                new UploadCallback(this));
    }

    private void syncRecord() {
        uploader.sync(
                recordToUpload,
                new SyncCallback(this));
    }

    private void showStatusResource(final int statusResourceId) {
        showStatus(getString(statusResourceId));
    }

    /**
     * Each call posts under the same id, replacing the previous notification with one that holds
     * every line added so far. Example: after a waiting call and one error line, the inbox shows
     * that one line under the title.
     */
    private void showStatus(String message) {
        final String title = getString(R.string.msg_cloud_service_upload_in_progress);
        final long when = System.currentTimeMillis();
        final int accent = getResources().getColor(R.color.theme_accent);

        final NotificationManager notificationManager =
                (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);

        // basic information
        notificationBuilder
                .setWhen(when)
                .setContentText(message)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_stat_notify_launcher)
                .setAutoCancel(true)
                .setTicker(title)
                .setColor(accent);

        // inbox style
        if (recordToUpload != null) {
            inboxStyle.setBigContentTitle(title)
                    .setSummaryText(recordToUpload.getDisplayName(this));
        }

        // add message to inbox style
        if (!TextUtils.isEmpty(message)) {
            inboxStyle.addLine(message);
        }

        notificationManager.notify(
                32204,
                inboxStyle.build());
    }

    /**
     * Always returns true; the result carries no information beyond marking the upload done.
     */
    public static boolean markUploadDone(UploadToCloudService select) {
        select.uploadDone = true;
        return true;
    }

    public static boolean markSyncDone(UploadToCloudService select) {
        select.syncDone = true;
        return true;
    }

    public static void updateStatusResource(UploadToCloudService select,
                                            int errorResourceId) {
        select.showStatusResource(errorResourceId);
    }

    public static void stopWhenDoneFor(UploadToCloudService select) {
        select.stopWhenDone();
    }

    /**
     * Whichever of upload or sync finishes first leaves the service running; only the call made
     * after both flags are set reaches stopSelf.
     */
    private void stopWhenDone() {
        if (uploadDone && syncDone) {
            stopSelf();
        }
    }
}
