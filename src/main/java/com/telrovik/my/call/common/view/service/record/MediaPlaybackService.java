package com.telrovik.my.call.common.view.service.record;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.service.base.BaseService;
import com.telrovik.my.call.record.data.source.db.model.Record;
import com.telrovik.my.call.ui.record.detail.RecordDetailActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import unnamed.AppUtils;
import unnamed.BitmapDecoder;
import unnamed.ContactLookup;
import unnamed.DebugLog;
import unnamed.IndexedRecordItem;
import unnamed.IncomingRecordItem;
import unnamed.OutgoingRecordItem;
import unnamed.RecordDao;
import unnamed.StringUtils;

/**
 * Plays one recorded call at a time through a MediaPlayer and mirrors its state in a notification.
 * Each start intent carries an action code, and usually the Record, which onStartCommand routes to
 * handlers that open, start, pause, seek or switch records. After each change, updateNotification
 * rebuilds the notification: it enters the foreground while playing and leaves it, keeping the
 * notification, when paused. Play, stop and position changes are posted on EventBus. While
 * playing, a one-second timer hands progress updates to the main looper. currentRecord and
 * mediaPlayer are the shared state, and most methods that change them lock on the service;
 * openRecord must run before startPlayer can play anything.
 */
public class MediaPlaybackService extends BaseService implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {

    /**
     * Looks up the records before and after the current one for the previous and next buttons.
     */
    private RecordDao recordNavigator;
    private NotificationManager notificationManager;
    /**
     * Null until the first updateNotification; until then updateNotificationTime returns early, so
     * progress updates change nothing.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Set by openRecord even when the file is deleted or missing; in that case mediaPlayer stays
     * null.
     */
    private Record currentRecord;
    /**
     * Null when no record is open or opening failed; every use checks for null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Non-null only while progress updates are scheduled. The main-thread tick checks it to drop
     * ticks queued after updates were turned off.
     */
    private ScheduledExecutorService progressExecutor;

    @Override
    public void init() {
        super.init();
        // The same "playback" channel id is used when updateNotification builds the notification.
        recordNavigator = new RecordDao(getContext());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // From Android 8 a notification needs a channel; startForeground refuses one without.
            notificationManager.createNotificationChannel(new NotificationChannel("playback",
                    getString(R.string.label_playback_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A sticky service restarted by the system receives a null intent. Playback state is gone
        // then, so a stop event is posted and the service ends.
        if (intent == null) {
            postStopEvent();
            stopSelf();
            return START_STICKY;
        }

        final String action = intent.getAction();
        DebugLog.logFormatted("Action: %s", action);

        // These codes are the same strings buildAction puts on the notification buttons. The stop
        // code is also the notification's delete intent.
        if ("3MY9VaF017".equals(action)) {
            handlePrevious(intent);
        } else if ("06iRmhB6gk".equals(action)) {
            handleRewind(intent);
        } else if ("tk98lF21DG".equals(action)) {
            handlePause();
        } else if ("Oo2AbqXoO5".equals(action)) {
            handlePlay(intent);
        } else if ("aCoKjcZ99b".equals(action)) {
            handleFastForward(intent);
        } else if ("Dbp3803Z3e".equals(action)) {
            handleNext(intent);
        } else if ("42x9OprsUf".equals(action)) {
            postStopEvent();
            stopSelf();
        }
        return START_STICKY;
    }

    /**
     * Acts only for the record currently loaded. A play event is posted again only if playback
     * carries on after the move.
     */
    private void handlePrevious(Intent intent) {
        if (isSameRecord(intent.<Record>getParcelableExtra("S89nHAyHb5"))) {
            postStopEvent();
            playPreviousRecord();
            if (isPlaying()) {
                postPlayEvent();
            }
        }
    }

    private void handleRewind(Intent intent) {
        if (isSameRecord(intent.<Record>getParcelableExtra("S89nHAyHb5"))) {
            seekTo(calculateSeekPosition(false));
        }
    }

    /**
     * Only a playing player is paused, so a repeated pause posts no extra stop event.
     */
    private void handlePause() {
        if (isPlaying()) {
            postStopEvent();
            pausePlayer();
        }
    }

    private void handlePlay(Intent intent) {
        Record record = intent.getParcelableExtra("S89nHAyHb5");
        // The record is reopened when its last-modified time or its file path differs from the
        // current one. Otherwise a paused record resumes where it stopped.
        if (!isSameRecord(record) || !hasSameTitle(record)) {
            playRecord(record);
        }

        // Integer.MIN_VALUE is the default when the extra is absent, so any negative value means
        // "no seek"; 0 restarts from the beginning.
        int position = intent.getIntExtra("9095I0K19g", Integer.MIN_VALUE);
        if (position >= 0) {
            seekTo(position);
        }

        // startPlayer does nothing if the record could not be opened, but the play event below is
        // still posted.
        startPlayer();
        postPlayEvent();
    }

    private void handleFastForward(Intent intent) {
        if (isSameRecord(intent.<Record>getParcelableExtra("S89nHAyHb5"))) {
            seekTo(calculateSeekPosition(true));
        }
    }

    private void handleNext(Intent intent) {
        if (isSameRecord(intent.<Record>getParcelableExtra("S89nHAyHb5"))) {
            postStopEvent();
            playNextRecord();
            if (isPlaying()) {
                postPlayEvent();
            }
        }
    }

    /**
     * Records are matched by last-modified time. A null on either side counts as different, so the
     * first play always opens the record.
     */
    private boolean isSameRecord(final Record record) {
        if (record == null || currentRecord == null) return false;
        return currentRecord.getLastModified() == record.getLastModified();
    }

    /**
     * Compares the two records' file paths, not their titles.
     */
    private boolean hasSameTitle(final Record record) {
        if (record == null || currentRecord == null) return false;
        return StringUtils.areEqual(currentRecord.getFilePath(this), record.getFilePath(this));
    }

    /**
     * Positions are in milliseconds. At 25,000 forward gives 35,000, but if the record is only
     * 30,000 long the current position comes back and nothing moves. Back at 7,000 gives -3,000,
     * which clamps to 0.
     */
    private int calculateSeekPosition(boolean isForward) {
        long REWIND_MAX_INTERVAL = 1_000 * 10; // 10s

        int position = getCurrentPosition();
        if (isForward) {
            long seekPosition = position + REWIND_MAX_INTERVAL;
            return (int) (seekPosition > currentRecord.getTimeLength() ? getCurrentPosition() : seekPosition);
        } else {
            long seekPosition = position - REWIND_MAX_INTERVAL;
            return (int) (seekPosition < 1 ? 0 : seekPosition);
        }
    }

    /**
     * Releasing first stops the progress timer and resets the shown time. The rebuilt notification
     * shows the new record as paused until startPlayer runs.
     */
    private void playRecord(Record record) {
        releasePlayer();
        openRecord(record);
        updateNotification();
    }

    /**
     * Pausing swaps the notification to its play button and stops the timer. A later play of the
     * same record calls start on the completed player, which begins again from the start.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        DebugLog.logFormatted("Current duration: [%s][%s], currentPosition: [%s][%s]",
                getDuration(), player.getDuration(), getCurrentPosition(), player.getCurrentPosition());
        pausePlayer();
        postStopEvent();
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        DebugLog.logToFile("Record: %s, what: %d, extra: %s", currentRecord.getFileName(), what, extra);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        DebugLog.logToFile("Record: %s, what: %d, extra: %s", currentRecord.getFileName(), what, extra);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    /**
     * A fresh builder is made each time because addAction appends, so reusing one would pile up
     * buttons. The large icon is the contact's photo at the platform's large-icon height, falling
     * back to the unknown-person drawable.
     */
    private void updateNotification() {
        DebugLog.logDebug("Start notification bar");
        String title = currentRecord.getDisplayName(getContext());
        int size = getContext().getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        Bitmap largeIcon = ContactLookup.getContactPhoto(getContext(), currentRecord.getContactKey(), size);
        if (largeIcon == null) {
            largeIcon = BitmapDecoder.decodeSampledResource(getContext().getResources(), R.drawable.ic_unknown_person, size);
        }

        notificationBuilder = new NotificationCompat.Builder(getContext(), "playback");
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setTicker(title);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(currentRecord.getFileName());
        notificationBuilder.setSmallIcon(android.R.drawable.ic_media_play);
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setOngoing(isPlaying());

        if (Build.VERSION.SDK_INT >= 21) {
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        addNotificationActions();

        // While playing, the notification is foreground and cannot be cleared. When paused,
        // stopForeground(false) leaves it visible but swipeable, and its delete intent then stops
        // the service.
        if (isPlaying()) {
            Notification notification = notificationBuilder.build();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            startForeground(19479, notification);
        } else {
            stopForeground(false);
        }

        // Overwrites the file-name text with elapsed/duration and posts under id 19479, the
        // foreground id, so it replaces the notification instead of adding another.
        updateProgress();

        DebugLog.logDebug("finish notification bar");
    }

    /**
     * Tapping the notification opens RecordDetailActivity for the current record as single-top.
     * Swiping it away sends the stop action.
     */
    private void addNotificationActions() {
        Intent intent = new Intent(getContext(), RecordDetailActivity.class);
        intent.putExtra("S89nHAyHb5", currentRecord);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        intent = new Intent(getContext(), MediaPlaybackService.class);
        intent.setAction("42x9OprsUf");
        intent.putExtra("S89nHAyHb5", currentRecord);
        PendingIntent stopPendingIntent = PendingIntent.getService(getContext(),
                23682, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setDeleteIntent(stopPendingIntent);

        // The button order is previous, rewind, play or pause, fast forward, next; the seek
        // buttons are left out when showSeekButtons is false.
        notificationBuilder.addAction(buildAction(android.R.drawable.ic_media_previous,
                getString(R.string.label_previous), "3MY9VaF017"));
        if (showSeekButtons()) {
            notificationBuilder.addAction(buildAction(android.R.drawable.ic_media_rew,
                    getString(R.string.label_rewind), "06iRmhB6gk"));
        }

        if (isPlaying()) {
            notificationBuilder.addAction(buildAction(android.R.drawable.ic_media_pause,
                    getString(R.string.label_pause), "tk98lF21DG"));
        } else {
            notificationBuilder.addAction(buildAction(android.R.drawable.ic_media_play,
                    getString(R.string.label_play), "Oo2AbqXoO5"));
        }

        if (showSeekButtons()) {
            notificationBuilder.addAction(buildAction(android.R.drawable.ic_media_ff,
                    getString(R.string.label_fast_forward), "aCoKjcZ99b"));
        }

        notificationBuilder.addAction(buildAction(android.R.drawable.ic_media_next,
                getString(R.string.label_next), "Dbp3803Z3e"));

        // Index 2 is the play/pause button only when both seek buttons are present, which is why
        // the compact style is applied only in that case. When paused, a cancel button sends the
        // same stop intent.
        if (showSeekButtons()) {
            android.support.v4.media.app.NotificationCompat.MediaStyle style =
                    new android.support.v4.media.app.NotificationCompat.MediaStyle();
            style.setShowActionsInCompactView(2);
            notificationBuilder.setStyle(style);
            if (!isPlaying()) {
                style.setShowCancelButton(true);
                style.setCancelButtonIntent(stopPendingIntent);
            }
        }
    }

    private boolean showSeekButtons() {
        return !AppUtils.isProblematicHuawei();
    }

    /**
     * Every service PendingIntent uses request code 23682, but intents with different actions are
     * distinct, so each button gets its own. FLAG_CANCEL_CURRENT drops the previous one with the
     * same action along with its older record extra.
     */
    private NotificationCompat.Action buildAction(int id, String title, String action) {
        Intent intent = new Intent(getContext(), MediaPlaybackService.class);
        intent.setAction(action);
        intent.putExtra("S89nHAyHb5", currentRecord);
        PendingIntent pendingIntent = PendingIntent.getService(getContext(),
                23682,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        return new NotificationCompat.Action.Builder(id, title, pendingIntent).build();
    }

    private void updateProgress() {
        int currentPosition = getCurrentPosition();
        updateNotificationTime(currentPosition);
    }

    /**
     * The time is formatted in seconds: 75,000 ms elapsed of a 125,000 ms record shows
     * "01:15/02:05", followed by the record's date.
     */
    void updateNotificationTime(final int elapsedTime) {
        DebugLog.logFormatted("elapsedTime: %s", elapsedTime);
        if (notificationBuilder == null) {
            return;
        }

        StringBuilder formatBuilder = new StringBuilder();
        String elapsed = DateUtils.formatElapsedTime(formatBuilder, elapsedTime / 1_000);
        String duration = DateUtils.formatElapsedTime(formatBuilder, currentRecord.getTimeLength() / 1_000);

        notificationBuilder.setContentText(
                elapsed + "/" + duration + ", " + currentRecord.getDateString());
        notificationManager.notify(19479, notificationBuilder.build());
    }

    @MainThread
    private void scheduleProgressUpdates(boolean update) {
        DebugLog.logFormatted("update: %s", update);
        if (progressExecutor != null) {
            DebugLog.logDebug("scheduled executor is not null, turn it off");
            progressExecutor.shutdown();
            progressExecutor = null;
        }
        if (update) {
            DebugLog.logDebug("Initial the scheduled executor");
            progressExecutor = Executors.newSingleThreadScheduledExecutor();
            progressExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    DebugLog.logDebug("interval started");
                    // This runs on the executor thread; the progress update and the event post are
                    // handed to the main looper, where the player and the notification are used.
                    postProgressUpdate();
                    DebugLog.logDebug("interval ended");
                }

                private void postProgressUpdate() {
                    try {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // A tick posted before shutdown finds the field null and leaves
                                // the player and notification alone.
                                if (progressExecutor == null) {
                                    return;
                                }
                                updateProgress();
                                postProgressEvent(getCurrentPosition());
                            }
                        });
                    } catch (final Exception e) {
                        DebugLog.logDebug(e);
                    }
                }
            }, 0L, 1L, TimeUnit.SECONDS);
        }
    }

    @Override
    public void onDestroy() {
        // releasePlayer posts a notification time update, so cancelAll must come after it to leave
        // nothing on screen.
        releasePlayer();
        notificationManager.cancelAll();
        super.onDestroy();
    }

    @MainThread
    private void postPlayEvent() {
        // Listeners receive an OutgoingRecordItem for play, an IncomingRecordItem for stop and an
        // IndexedRecordItem for a position. All are marked as coming from the service and may
        // carry a null record.
        OutgoingRecordItem event = new OutgoingRecordItem(currentRecord);
        event.setFromService(true);
        EventBus.getDefault().post(event);
    }

    @MainThread
    private void postStopEvent() {
        IncomingRecordItem event = new IncomingRecordItem(currentRecord);
        event.setFromService(true);
        EventBus.getDefault().post(event);
    }

    @MainThread
    private void postProgressEvent(int index) {
        IndexedRecordItem event = new IndexedRecordItem(currentRecord);
        event.setFromService(true);
        event.setIndex(index);
        EventBus.getDefault().post(event);
    }

    /**
     * The field is overwritten without releasing the old player, so callers release it first.
     * currentRecord changes even when the file is unusable, leaving no player for startPlayer.
     */
    private void openRecord(Record record) {
        synchronized (this) {
            DebugLog.logDebug("Open");
            currentRecord = record;
            if (currentRecord == null || currentRecord.isDeleted() || !currentRecord.existsInFolder(getContext())) {
                return;
            }
            try {
                DebugLog.logDebug("New MediaPlayer()");
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(currentRecord.getFilePath(getContext()));
                // prepare() is synchronous, so the player is ready when it returns; on an exception
                // the player is released and stays null.
                mediaPlayer.prepare();

                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnInfoListener(this);
            } catch (final Exception e) {
                DebugLog.logDebug(e);
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }
    }

    private void startPlayer() {
        synchronized (this) {
            DebugLog.logDebug("-");
            // A record deleted or moved since it was opened, or one that failed to open, is not
            // started.
            if (currentRecord == null || mediaPlayer == null || currentRecord.isDeleted() || !currentRecord.existsInFolder(getContext())) {
                return;
            }
            DebugLog.logDebug("mMediaPlayer.start()");
            // Skipping start on a player that is already running lets a repeated play only refresh
            // the notification and the timer.
            if (!isPlaying()) {
                mediaPlayer.start();
            }
            updateNotification();
            scheduleProgressUpdates(true);
        }
    }

    /**
     * The notification and the timer are updated even when nothing was playing.
     */
    private void pausePlayer() {
        synchronized (this) {
            DebugLog.logDebug("-");
            if (isPlaying()) {
                mediaPlayer.pause();
            }
            updateNotification();
            scheduleProgressUpdates(false);
        }
    }

    private void releasePlayer() {
        synchronized (this) {
            DebugLog.logDebug("-");
            // Resets the shown elapsed time to 00:00 while the builder still describes the
            // outgoing record.
            updateNotificationTime(0);
            scheduleProgressUpdates(false);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private boolean isPlaying() {
        if (currentRecord == null) {
            DebugLog.logDebug("-");
            return false;
        }

        if (mediaPlayer != null) {
            DebugLog.logDebug("-");
            return mediaPlayer.isPlaying();
        }

        DebugLog.logDebug("-");
        return false;
    }

    /**
     * More than 3 s in, the current record restarts: at 4,500 ms it seeks to 0, while at 2,000 ms
     * it moves to the previous record. Playback resumes on the new record only if it was playing
     * before the switch.
     */
    private void playPreviousRecord() {
        synchronized (this) {
            DebugLog.logDebug("-");
            long duration = getCurrentPosition();
            if (duration > 3_000) { // 3s
                DebugLog.logDebug("Move to first position");
                seekTo(0);
                return;
            }

            DebugLog.logDebug("previous recording");
            Record prevRecord = recordNavigator.getPreviousRecord(currentRecord);
            if (!prevRecord.isValid()) return;

            final boolean isPlaying = isPlaying();
            pausePlayer();
            releasePlayer();
            openRecord(prevRecord);
            if (isPlaying) {
                startPlayer();
            }

            // Needed when paused, since startPlayer, which also refreshes the notification, did
            // not run.
            updateNotification();
        }
    }

    /**
     * The same as moving back, but without the 3-second restart rule.
     */
    private void playNextRecord() {
        synchronized (this) {
            DebugLog.logDebug("-");
            Record nextRecord = recordNavigator.getNextRecord(currentRecord);
            if (!nextRecord.isValid()) {
                return;
            }

            final boolean isPlaying = isPlaying();
            pausePlayer();
            releasePlayer();
            openRecord(nextRecord);
            if (isPlaying) {
                startPlayer();
            }

            updateNotification();
        }
    }

    /**
     * Returns 0 without a player; the shown code reads it only for the completion log.
     */
    private int getDuration() {
        int duration = 0;
        if (mediaPlayer != null) {
            duration = mediaPlayer.getDuration();
        }
        DebugLog.logFormatted("duration: %s", duration);
        return duration;
    }

    /**
     * Returns 0 without a player, so seek math and progress fall back to the start.
     */
    private int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void seekTo(int position) {
        synchronized (this) {
            DebugLog.logDebug("-");
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(position);
            }
            updateProgress();
            // The timer only runs while playing, so a seek made while paused must report the new
            // position itself.
            if (!isPlaying()) {
                postProgressEvent(getCurrentPosition());
            }
        }
    }

}
