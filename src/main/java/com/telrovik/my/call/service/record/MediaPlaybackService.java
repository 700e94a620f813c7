/*
 * Plays one call recording at a time in a background service and drives it from start commands
 * that come from the app or from its own media notification buttons. Each command names a record,
 * and seek, skip and previous/next act only when that record matches the one now loaded. The
 * service keeps a single MediaPlayer and a current record, and rebuilds the notification whenever
 * play state changes. While playing, a one-second timer keeps the notification's elapsed time
 * fresh. Play, stop and seek events go out on the shared event dispatcher so screens can follow
 * along.
 */
package com.telrovik.my.call.service.record;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.MainThread;
import android.support.v7.app.NotificationCompat;
import android.text.format.DateUtils;

import com.telrovik.my.call.R;
import com.telrovik.my.call.model.database.Record;
import com.telrovik.my.call.service.base.BaseService;
import com.telrovik.my.call.ui.record.detail.RecordDetailActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.BitmapUtils;
import unnamed.ContactHelper;
import unnamed.DeviceUtils;
import unnamed.EventDispatcher;
import unnamed.Logger;
import unnamed.ProgressUpdateTask;
import unnamed.RecordPlayEvent;
import unnamed.RecordQuery;
import unnamed.RecordSeekEvent;
import unnamed.RecordStopEvent;
import unnamed.StringUtils;

public class MediaPlaybackService extends BaseService implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {

    private static final String EXTRA_RECORD = "S89nHAyHb5";
    private static final String ACTION_PLAY = "Oo2AbqXoO5";
    private static final String ACTION_PAUSE = "tk98lF21DG";
    private static final String ACTION_FAST_FORWARD = "aCoKjcZ99b";
    private static final String ACTION_NEXT = "Dbp3803Z3e";
    private static final String ACTION_REWIND = "06iRmhB6gk";
    private static final String ACTION_STOP = "42x9OprsUf";
    private static final String ACTION_PREVIOUS = "3MY9VaF017";
    private static final String EXTRA_SEEK_POSITION = "9095I0K19g";
    private static final int NOTIFICATION_ID = 19479;
    private static final int NOTIFICATION_REQUEST_CODE = 23682;
    /**
     * 10000 ms, the step used by rewind and fast forward.
     */
    private static final long TEN_SECONDS = 10 * DateUtils.SECOND_IN_MILLIS;

    /**
     * Set by openRecord even when opening fails, so it can be non-null while mediaPlayer is null.
     */
    private Record currentRecord;
    private MediaPlayer mediaPlayer;
    private RecordQuery recordQueue;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private ScheduledExecutorService positionTimer;

    /**
     * Static entry points that let outside code reach this instance's private progress, seek-event
     * and position methods.
     */
    public static void refreshProgress(MediaPlaybackService service) {
        service.updateNotificationProgress();
    }

    public static void seekTo(MediaPlaybackService service, int position) {
        service.postSeekEvent(position);
    }

    public static int getCurrentPosition(MediaPlaybackService service) {
        return service.getPosition();
    }

    @Override
    public final void init() {
        super.init();
        recordQueue = new RecordQuery(getContext());
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent == null) {
            postStopEvent();
            stopSelf();
        } else {
            final String action = intent.getAction();
            Logger.d("Action: %s", action);

            if (ACTION_PREVIOUS.equals(action)) {
                handlePrevious(intent);
            } else if (ACTION_REWIND.equals(action)) {
                handleRewind(intent);
            } else if (ACTION_PAUSE.equals(action)) {
                handlePause();
            } else if (ACTION_PLAY.equals(action)) {
                handlePlay(intent);
            } else if (ACTION_FAST_FORWARD.equals(action)) {
                handleFastForward(intent);
            } else if (ACTION_NEXT.equals(action)) {
                handleNext(intent);
            } else if (ACTION_STOP.equals(action)) {
                postStopEvent();
                stopSelf();
            }
        }
        return START_STICKY;
    }

    /**
     * Acts only on the record now loaded, so a button from a notification built for an earlier
     * record does nothing. A stop event goes out before the switch, and a play event follows only
     * if playback carries on.
     */
    private void handlePrevious(final Intent intent) {
        final Record extra = intent.getParcelableExtra(EXTRA_RECORD);
        if (isSameRecord(extra)) {
            postStopEvent();
            playPrevious();
            if (isPlaying()) {
                postPlayEvent();
            }
        }
    }

    private void handleRewind(final Intent intent) {
        final Record extra = intent.getParcelableExtra(EXTRA_RECORD);
        if (isSameRecord(extra)) {
            final int position = calculateSeekPosition(false);
            seekPlayerTo(position);
        }
    }

    private void handlePause() {
        if (isPlaying()) {
            postStopEvent();
            pausePlayer();
        }
    }

    /**
     * Reopens the player only when the requested record differs by timestamp or by file path, so
     * pressing play on the loaded record resumes where it paused.
     */
    private void handlePlay(final Intent intent) {
        final Record extra = intent.getParcelableExtra(EXTRA_RECORD);
        if (!isSameRecord(extra) || !isSameFile(extra)) {
            playRecord(extra);
        }

        // Integer.MIN_VALUE marks an absent extra; any value of 0 or more seeks, so 0 restarts
        // from the beginning.
        final int seekPosition = intent.getIntExtra(EXTRA_SEEK_POSITION, Integer.MIN_VALUE);
        if (seekPosition >= 0) {
            seekPlayerTo(seekPosition);
        }

        startPlayer();
        postPlayEvent();
    }

    private void handleFastForward(final Intent intent) {
        final Record extra = intent.getParcelableExtra(EXTRA_RECORD);
        if (isSameRecord(extra)) {
            final int position = calculateSeekPosition(true);
            seekPlayerTo(position);
        }
    }

    private void handleNext(final Intent intent) {
        final Record extra = intent.getParcelableExtra(EXTRA_RECORD);
        if (isSameRecord(extra)) {
            postStopEvent();
            playNext();
            if (isPlaying()) {
                postPlayEvent();
            }
        }
    }

    /**
     * Records count as the same when their last-modified timestamps are equal; a null on either
     * side is never a match.
     */
    private boolean isSameRecord(final Record record) {
        return record != null && currentRecord != null && currentRecord.getLastModifiedTimestamp() == record.getLastModifiedTimestamp();
    }

    private boolean isSameFile(final Record record) {
        return record != null && currentRecord != null && StringUtils.areEqual(currentRecord.getFullPath(this), record.getFullPath(this));
    }

    /**
     * Works in milliseconds from the player's current position. For example, at 25000 in a 30000
     * ms record, fast forward gives 35000, which is past the end, so the position stays at 25000;
     * rewinding from 4000 gives -6000, which is clamped to 0.
     */
    private int calculateSeekPosition(final boolean forward) {
        int position = getPosition();
        if (forward) {
            position = (int) (position + TEN_SECONDS);
            if (position > currentRecord.getTimeLength()) {
                position = getPosition();
            }
        } else {
            position = (int) (position - TEN_SECONDS);
            if (position <= 0) {
                position = 0;
            }
        }
        return position;
    }

    /**
     * Releasing first ensures at most one MediaPlayer exists before the new record is opened.
     */
    private void playRecord(Record record) {
        releasePlayer();
        openRecord(record);
        showNotification();
    }

    /**
     * Left empty because openRecord prepares synchronously and only registers this listener
     * afterwards.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.d("Current duration: [%s][%s], currentPosition: [%s][%s]", getDuration(), mp.getDuration(), getPosition(), mp.getCurrentPosition());
        pausePlayer();
        postStopEvent();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.w("Record: %s, what: %d, extra: %s", currentRecord.getFileName(), what, extra);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.w("Record: %s, what: %d, extra: %s", currentRecord.getFileName(), what, extra);
        return false;
    }

    private void showNotification() {
        Logger.d("Start notification bar");

        // Falls back to a default bitmap when the contact has no photo, sized to the platform's
        // large notification icon height.
        final String title = currentRecord.getDisplayTitle(getContext());
        final int thumbnailSize = getContext()
                .getResources()
                .getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        Bitmap thumbnail = ContactHelper.loadContactPhoto(getContext(), currentRecord.getContactKey(), thumbnailSize);
        if (thumbnail == null) {
            thumbnail = BitmapUtils.getDefaultBitmap(getContext().getResources(), thumbnailSize);
        }

        notificationBuilder = new NotificationCompat.Builder(getContext());
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setTicker(title);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(currentRecord.getFileName());

        notificationBuilder.setSmallIcon(android.R.drawable.ic_media_play);
        notificationBuilder.setLargeIcon(thumbnail);

        // A playing notification is ongoing and, through FLAG_NO_CLEAR and startForeground, cannot
        // be swiped away. When paused, stopForeground(false) leaves the notification visible but
        // lets the user dismiss it, which fires the delete intent.
        notificationBuilder.setOngoing(isPlaying());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        buildNotificationActions();

        if (isPlaying()) {
            final Notification notification = notificationBuilder.build();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            startForeground(NOTIFICATION_ID, notification);
        } else {
            stopForeground(false);
        }

        // Replaces the file-name content text set above with the elapsed/total time line and posts
        // the notification under the same ID.
        updateNotificationProgress();
        Logger.d("finish notification bar");
    }

    /**
     * Every service intent targets this class with the same request code, so their PendingIntents
     * differ only by action. FLAG_CANCEL_CURRENT replaces the earlier one for each action, so
     * buttons always carry the current record.
     */
    private void buildNotificationActions() {
        final Intent contentIntent = new Intent(getContext(), RecordDetailActivity.class);
        contentIntent.putExtra(EXTRA_RECORD, currentRecord);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT keeps one content PendingIntent and swaps in the current record as
        // its extra.
        final PendingIntent pendingContentIntent = PendingIntent.getActivity(getContext(), 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingContentIntent);

        final Intent deleteIntent = new Intent(getContext(), MediaPlaybackService.class);
        deleteIntent.setAction(ACTION_STOP);
        deleteIntent.putExtra(EXTRA_RECORD, currentRecord);
        final PendingIntent pendingDeleteIntent = PendingIntent.getService(getContext(), NOTIFICATION_REQUEST_CODE, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setDeleteIntent(pendingDeleteIntent);

        // With skip allowed the button order is previous, rewind, play/pause, fast forward, next.
        // Without skip it is previous, play/pause, next.
        notificationBuilder.addAction(createAction(android.R.drawable.ic_media_previous, getString(R.string.label_previous), ACTION_PREVIOUS));
        if (isSkipAllowed()) {
            notificationBuilder.addAction(createAction(android.R.drawable.ic_media_rew, getString(R.string.label_rewind), ACTION_REWIND));
        }
        if (isPlaying()) {
            notificationBuilder.addAction(createAction(android.R.drawable.ic_media_pause, getString(R.string.label_pause), ACTION_PAUSE));
        } else {
            notificationBuilder.addAction(createAction(android.R.drawable.ic_media_play, getString(R.string.label_play), ACTION_PLAY));
        }
        if (isSkipAllowed()) {
            notificationBuilder.addAction(createAction(android.R.drawable.ic_media_ff, getString(R.string.label_fast_forward), ACTION_FAST_FORWARD));
        }
        notificationBuilder.addAction(createAction(android.R.drawable.ic_media_next, getString(R.string.label_next), ACTION_NEXT));

        if (isSkipAllowed()) {
            final NotificationCompat.MediaStyle mediaStyle = new NotificationCompat.MediaStyle();
            // Index 2 is the play/pause button only in the five-button layout, which is why the
            // media style is applied only when skip is allowed.
            mediaStyle.setShowActionsInCompactView(2);
            notificationBuilder.setStyle(mediaStyle);

            if (!isPlaying()) {
                // Offer a cancel button while paused
                mediaStyle.setShowCancelButton(true);
                mediaStyle.setCancelButtonIntent(pendingDeleteIntent);
            }
        }
    }

    private static boolean isSkipAllowed() {
        return !DeviceUtils.isTablet();
    }

    private NotificationCompat.Action createAction(final int icon, final String title, final String action) {
        final Intent intent = new Intent(getContext(), MediaPlaybackService.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_RECORD, currentRecord);
        final PendingIntent pendingIntent = PendingIntent.getService(getContext(), NOTIFICATION_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return new NotificationCompat.Action.Builder(icon, title, pendingIntent).build();
    }

    private void updateNotificationProgress() {
        showElapsedTime(getPosition());
    }

    private void showElapsedTime(int elapsedTime) {
        Logger.d("elapsedTime: %s", elapsedTime);
        // Does nothing until showNotification has created the builder.
        if (notificationBuilder != null) {
            final StringBuilder builder = new StringBuilder();
            // Times are in milliseconds and formatted as whole seconds; for example, 75000 ms
            // shows as 01:15.
            final String timeElapsed = DateUtils.formatElapsedTime(builder, elapsedTime / DateUtils.SECOND_IN_MILLIS);
            final String timeLength = DateUtils.formatElapsedTime(builder, currentRecord.getTimeLength() / DateUtils.SECOND_IN_MILLIS);
            notificationBuilder.setContentText(timeElapsed + "/" + timeLength + ", " + currentRecord.getFormattedDate());
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    @MainThread
    private void scheduleProgressUpdates(boolean update) {
        Logger.d("update: %s", update);
        // Always shuts down any existing timer first, so at most one executor runs at a time. A
        // false argument just stops updates.
        if (positionTimer != null) {
            Logger.d("scheduled executor is not null, turn it off");
            positionTimer.shutdown();
            positionTimer = null;
        }
        if (update) {
            Logger.d("Initial the scheduled executor");
            positionTimer = Executors.newSingleThreadScheduledExecutor();
            // The first run is immediate, then one runs every second until the next call here.
            positionTimer.scheduleAtFixedRate(new ProgressUpdateTask(this), 0, 1, TimeUnit.SECONDS);
        }
    }

    @Override
    public void onDestroy() {
        // Releasing the player also stops the timer before all of this service's notifications are
        // removed.
        releasePlayer();
        notificationManager.cancelAll();
        super.onDestroy();
    }

    @MainThread
    private void postPlayEvent() {
        RecordPlayEvent event = new RecordPlayEvent(currentRecord);
        event.prepare();
        EventDispatcher.getDefault().post(event);
    }

    @MainThread
    private void postStopEvent() {
        RecordStopEvent event = new RecordStopEvent(currentRecord);
        event.prepare();
        EventDispatcher.getDefault().post(event);
    }

    @MainThread
    private void postSeekEvent(int position) {
        RecordSeekEvent event = new RecordSeekEvent(currentRecord);
        event.prepare();
        event.setPosition(position);
        EventDispatcher.getDefault().post(event);
    }

    /*
     *********************
     *********************
     * RECORD PLAY & PAUSE
     *********************
     *********************
     */

    private void openRecord(final Record record) {
        // prepare() is synchronous, so the player is ready to start as soon as this returns. On
        // failure the half-built player is released and left null.
        synchronized (this) {
            Logger.d("Open");
            currentRecord = record;
            // A missing, invalid or absent-file record leaves mediaPlayer null, and later calls
            // then report position 0 and not playing.
            if (currentRecord != null && !currentRecord.isInvalid() && currentRecord.fileExists(getContext())) {
                try {
                    Logger.d("New MediaPlayer()");
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(currentRecord.getFullPath(getContext()));
                    mediaPlayer.prepare();
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    mediaPlayer.setOnInfoListener(this);
                } catch (Exception e) {
                    Logger.e(e);
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            }
        }
    }

    private void startPlayer() {
        synchronized (this) {
            Logger.d("-");
            // The notification is refreshed and the timer started even if the player was already
            // running or failed to open.
            if (currentRecord != null && !currentRecord.isInvalid() && currentRecord.fileExists(getContext())) {
                Logger.d("mMediaPlayer.start()");
                if (mediaPlayer != null && !isPlaying()) {
                    mediaPlayer.start();
                }

                showNotification();
                scheduleProgressUpdates(true);
            }
        }
    }

    private void pausePlayer() {
        synchronized (this) {
            Logger.d("-");
            if (isPlaying()) {
                mediaPlayer.pause();
            }

            showNotification();
            scheduleProgressUpdates(false);
        }
    }

    private void releasePlayer() {
        synchronized (this) {
            Logger.d("-");
            // Resets the notification's elapsed time to 0 before the player goes away, while the
            // builder still refers to the current record.
            showElapsedTime(0);

            scheduleProgressUpdates(false);
            if (mediaPlayer != null) {
                // stop, then reset, then release; the field is cleared so later checks see no
                // player.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * False when there is no record or no player.
     */
    private boolean isPlaying() {
        boolean playing = false;
        if (currentRecord == null) {
            Logger.d("-");
        } else if (mediaPlayer != null) {
            Logger.d("-");
            playing = mediaPlayer.isPlaying();
        } else {
            Logger.d("-");
        }

        return playing;
    }

    private void playPrevious() {
        synchronized (this) {
            Logger.d("-");
            // Past 3000 ms the current record restarts from 0, and at or below that the previous
            // record loads; for example, 5000 restarts and 2500 goes back.
            if (getPosition() > 3000) {
                Logger.d("Move to first position");
                seekPlayerTo(0);
            } else {
                Logger.d("previous recording");

                final Record previous = recordQueue.previousOf(currentRecord);

                // Nothing changes unless the queue returns a valid record.
                if (previous.isValid()) {
                    // The play state is saved before pausing so the new record starts only if the
                    // old one was playing.
                    boolean start = isPlaying();
                    pausePlayer();
                    releasePlayer();
                    openRecord(previous);
                    if (start) {
                        startPlayer();
                    }
                    showNotification();
                }
            }
        }
    }

    private void playNext() {
        synchronized (this) {
            Logger.d("-");
            // Same switch as playPrevious without the restart rule; it always moves on if a valid
            // next record exists.
            final Record next = recordQueue.nextOf(currentRecord);

            if (next.isValid()) {
                boolean start = isPlaying();
                pausePlayer();
                releasePlayer();
                openRecord(next);
                if (start) {
                    startPlayer();
                }
                showNotification();
            }
        }
    }

    private int getDuration() {
        final int duration = mediaPlayer != null ? mediaPlayer.getDuration() : 0;
        Logger.d("duration: %s", duration);
        return duration;
    }

    private int getPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void seekPlayerTo(int position) {
        synchronized (this) {
            Logger.d("-");
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(position);
            }

            updateNotificationProgress();

            // A seek event is posted only while paused, since a playing record already reports
            // progress through the timer.
            if (!isPlaying()) {
                postSeekEvent(getPosition());
            }
        }
    }
}
