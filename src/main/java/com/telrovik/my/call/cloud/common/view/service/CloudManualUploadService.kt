/*
 * Uploads one call recording to Dropbox and Google Drive from a started service and reports
 * progress in a single notification. onStartCommand reads the Record from the intent and calls
 * startUpload, which posts a notification with no status line, checks connectivity and then starts
 * both uploads. Each result sets that upload's done flag and appends a status line, and the
 * service stops once both flags are set. init must run before onStartCommand because it creates
 * the builder, the style and the repository that the later calls use.
 */
package com.telrovik.my.call.cloud.common.view.service

import com.telrovik.my.call.BaseApplication
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import android.text.TextUtils
import com.telrovik.my.call.R
import com.telrovik.my.call.common.view.service.base.BaseService
import com.telrovik.my.call.record.data.source.db.model.Record
import java.io.File
import unnamed.CloudAccessException
import io.reactivex.functions.Consumer
import unnamed.DebugLog
import unnamed.NetworkHelper
import unnamed.RepositoryFactory
import unnamed.SyncRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CloudManualUploadService : BaseService() {

    private lateinit var cloudManualUploadPresenter: SyncRepository

    private lateinit var notificationBuilder: NotificationCompat.Builder
    private lateinit var inboxStyle: NotificationCompat.InboxStyle

    /**
     * Both the success and the error callback set this flag, and stopIfAllUploadsDone stops the
     * service once it and googleDriveUploadDone are true. The flags are touched only on the main
     * thread, because results are observed there.
     */
    private var dropboxUploadDone: Boolean = false
    private var googleDriveUploadDone: Boolean = false

    private var record: Record = Record()

    override fun init() {
        super.init()

        notificationBuilder = NotificationCompat.Builder(context, BaseApplication.NOTIFICATION_CHANNEL)
        inboxStyle = NotificationCompat.InboxStyle(notificationBuilder)

        cloudManualUploadPresenter = RepositoryFactory.INSTANCE.createSyncRepository(context)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        if (intent == null) {
            stopSelf()
            return START_STICKY
        }

        // Once a start has been handled, later starts are ignored while isReady stays true. A
        // second request made during an upload therefore neither replaces record nor starts
        // another pair of uploads.
        if (isReady) {
            return START_STICKY
        }

        isReady = true

        record = intent.getParcelableExtra("S89nHAyHb5")

        startUpload()
        return START_STICKY
    }

    private fun startUpload() {
        showNotification(null)

        if (!NetworkHelper.isInternetConnected(context)) {
            showStatusResource(R.string.internet_failed_content)
            // No upload is subscribed on this path, so the done flags stay false and no callback
            // will arrive.
            stopSelf()
            return
        }

        // Both uploads are subscribed at once and run concurrently on the io scheduler, without
        // either one waiting for the other.
        uploadToDropbox()
        uploadToGoogleDrive()
    }

    private fun uploadToDropbox() {
        cleaner.add(cloudManualUploadPresenter
                .uploadToDropbox(File(record.getFilePath(context)), record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    DebugLog.logDebug("-")

                    dropboxUploadDone = true

                    if (it) {
                        showStatusResource(R.string.msg_cloud_service_upload_to_dropbox_success)
                    } else {
                        showStatusResource(R.string.msg_cloud_service_upload_to_dropbox_failed)
                    }

                    stopIfAllUploadsDone()
                }, Consumer {
                    DebugLog.logDebug(it)

                    dropboxUploadDone = true

                    // A CloudAccessException still marks the upload as done but adds no status
                    // line. Any other error shows the failure message.
                    if (it !is CloudAccessException) {
                        showStatusResource(R.string.msg_cloud_service_upload_to_dropbox_failed)
                    }

                    stopIfAllUploadsDone()
                }))
    }

    private fun uploadToGoogleDrive() {
        // Follows the same flow as uploadToDropbox, but calls uploadToGoogleDriveIfNew and uses
        // the Google Drive flag and messages.
        cleaner.add(cloudManualUploadPresenter
                .uploadToGoogleDriveIfNew(File(record.getFilePath(context)), record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    DebugLog.logDebug("-")

                    googleDriveUploadDone = true

                    if (it) {
                        showStatusResource(R.string.msg_cloud_service_upload_to_google_drive_success)
                    } else {
                        showStatusResource(R.string.msg_cloud_service_upload_to_google_drive_failed)
                    }

                    stopIfAllUploadsDone()
                }, Consumer {
                    DebugLog.logDebug(it)

                    googleDriveUploadDone = true

                    if (it !is CloudAccessException) {
                        showStatusResource(R.string.msg_cloud_service_upload_to_google_drive_failed)
                    }

                    stopIfAllUploadsDone()
                }))
    }

    private fun showStatusResource(statusResId: Int) {
        showNotification(resources.getString(statusResId))
    }

    /**
     * The same builder and InboxStyle are reused on every call, so earlier lines stay and each
     * status adds one. After both results arrive, the expanded view lists two lines. A null or
     * empty status adds nothing.
     */
    private fun showNotification(statusString: String?) {

        val title = resources.getString(R.string.msg_cloud_service_upload_in_progress)

        notificationBuilder
                .setWhen(System.currentTimeMillis())
                .setContentText(statusString)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_stat_notify_launcher)
                .setAutoCancel(true)
                .setTicker(title)
                .setColor(resources.getColor(R.color.theme_accent))

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        inboxStyle
                .setBigContentTitle(title)
                .setSummaryText(record.fileName)

        if (!TextUtils.isEmpty(statusString)) {
            inboxStyle.addLine(statusString)
        }

        // Because the id is fixed, each call replaces the previous notification instead of posting
        // another.
        notificationManager.notify(NOTIFICATION_ID, inboxStyle.build())
    }

    private fun stopIfAllUploadsDone() {
        if (dropboxUploadDone && googleDriveUploadDone) {
            stopSelf()
        }
    }

    companion object {

        private const val NOTIFICATION_ID = 32204
    }
}
