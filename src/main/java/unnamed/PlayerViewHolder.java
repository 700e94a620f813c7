/*
 * Drives the playback panel for one record: play, rewind and fast-forward buttons, a seek bar
 * measured in milliseconds, and labels for elapsed and remaining time. Clicks and user seeks start
 * or stop playback through IntentLauncher. Once register() has run, EventBus events for the bound
 * record (matched by last-modified time) move the bar and flip the play state. Every progress
 * update that the user did not make also feeds a tick counter that can show an interstitial ad.
 * Near the end of a long enough recording, a rating dialog reports its answers to Firebase
 * Analytics, and the play state itself lives in the play button's tag.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;
import com.codemybrainsout.ratingdialog.RatingDialog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayerViewHolder extends RecordHolder implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    // Playback positions (in seconds) whose progress ticks count towards showing the interstitial ad
    private static final Set<Integer> STAR_VALUES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(1, 2, 3, 4, 5)));

    /**
     * Callbacks to the host. onUserInteraction fires on touches, clicks and every progress change,
     * and onPlayingChanged fires whenever setPlaying runs. Only setPlaying null-checks the
     * listener, so it must be set before the controls are touched or the bar moves.
     */
    public interface PlayerListener {
        void onUserInteraction();
        void onPlayingChanged(boolean playing);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }
    /**
     * togglePlayback reads this on each tap, but the seek controls are only disabled in
     * bindRecord, so set it before binding.
     */
    public void setOpenInExternalApp(boolean openInExternalApp) {
        this.openInExternalApp = openInExternalApp;
    }

    private ImageButton playButton;
    private ImageButton rewindButton;
    private ImageButton fastForwardButton;
    private TextView durationText;
    private TextView elapsedText;
    private SeekBar seekBar;
    private PlayerListener listener;
    private InterstitialAdManager interstitialAd;
    /**
     * Last star value picked in the rating dialog, truncated to int. The form-submit callback
     * reports it, so it holds whatever was selected before the form was sent.
     */
    private int ratingStars;
    /**
     * Counts progress updates not made by the user that fell in seconds 1 to 5. User seeks,
     * rewind, fast-forward and each ad attempt reset it.
     */
    private int matchedTickCount;
    /**
     * Set once the rating dialog is shown in the final window; cleared when progress is before it.
     */
    private boolean ratingDialogShown;
    private boolean openInExternalApp;
    /**
     * Shared by both formatElapsedTime calls in updateDuration instead of allocating a builder per
     * update.
     */
    private StringBuilder timeFormatBuilder = new StringBuilder();

    public PlayerViewHolder(View itemView) {
        this.playButton = (ImageButton) itemView.findViewById(R.id.play_image_button);
        // One accent color tints all three buttons and, through MULTIPLY, the seek bar's progress
        // drawable.
        int color = ContextCompat.getColor(playButton.getContext(), R.color.theme_accent);
        playButton.setColorFilter(color);
        this.rewindButton = (ImageButton) itemView.findViewById(R.id.rewind_image_button);
        rewindButton.setColorFilter(color);
        this.fastForwardButton = (ImageButton) itemView.findViewById(R.id.fast_forward_image_button);
        fastForwardButton.setColorFilter(color);
        this.elapsedText = (TextView) itemView.findViewById(R.id.elapsed_text_view);
        this.durationText = (TextView) itemView.findViewById(R.id.duration_text_view);
        this.seekBar = (SeekBar) itemView.findViewById(R.id.control_seek_bar);

        seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        // The touch listener only reports ACTION_DOWN and returns false, so the click listeners
        // below still fire.
        playButton.setOnTouchListener(this);
        rewindButton.setOnTouchListener(this);
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewind();
            }
        });
        fastForwardButton.setOnTouchListener(this);
        fastForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastForward();
            }
        });
        playButton.setOnClickListener((v) -> {
            togglePlayback();
        });
        playButton.setOnTouchListener(this);
        rewindButton.setOnTouchListener(this);
        fastForwardButton.setOnTouchListener(this);

        // The ad is preloaded here so that it may be ready when the tick counter calls
        // onPlaybackComplete.
        this.interstitialAd = new InterstitialAdManager(playButton.getContext());
        interstitialAd.setPlacement(playButton.getContext().getString(R.string.admob_interstitial_unit_id));
        interstitialAd.preloadAd();
    }

    @Override
    public void bindRecord(Record record) {
        super.bindRecord(record);

        // Enabling depends on file existence alone. The early return below then skips seek-bar
        // setup for processing or missing files, leaving the bar's max and change listener as they
        // were.
        updateControlsEnabled();

        if (this.record.isProcessing() || !this.record.isFileExist()) {
            return;
        }

        setupSeekBar();
        // External playback cannot seek, so only the play button stays enabled; in togglePlayback
        // it hands the file to another app.
        if (openInExternalApp) {
            seekBar.setEnabled(false);
            rewindButton.setEnabled(false);
            fastForwardButton.setEnabled(false);
        }
    }

    private void updateControlsEnabled() {
        seekBar.setEnabled(record.isFileExist());
        rewindButton.setEnabled(record.isFileExist());
        fastForwardButton.setEnabled(record.isFileExist());
        playButton.setEnabled(record.isFileExist());
    }

    /**
     * The max is the record length in milliseconds, which is why progress is divided by 1000
     * elsewhere. Labels reset to 0 only when the bar is at the start, so rebinding mid-playback
     * keeps the current position.
     */
    private void setupSeekBar() {
        seekBar.setMax(record.getTimeLength());
        seekBar.setOnSeekBarChangeListener(this);

        if (seekBar.getProgress() <= 0) {
            updateDuration(0);
        }
    }

    /**
     * Called for user drags and for every setProgress in updateDuration. User drags seek and
     * restart the counter. Other updates count ticks: updates at 1200, 2100, 3050, 4000 and 5900
     * ms give five matches. On a recording over 20000 ms, the fifth match calls onPlaybackComplete
     * and skips the rating check for that update. Several updates within the same second each
     * count.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Logger.logValue("progress: %s, fromUser: %s", progress, new Object[]{fromUser});
        listener.onUserInteraction();
        if (fromUser) {
            seekTo(progress);
            resetTickCount();
        } else {
            if (STAR_VALUES.contains((int) (progress / 1000))) {
                matchedTickCount++;
            }
            if (seekBar.getMax() > 20 * 1000
                    && matchedTickCount >= STAR_VALUES.size()) {
                onPlaybackComplete();
                return;
            }
            // Near the end of a long enough recording, ask for a rating
            PreferenceHub configManager = new PreferenceHub(this.seekBar.getContext());
            // The rating window is the last AppConstants.UI_DELAY_MS milliseconds of the bar. Any
            // update before it rearms the dialog, so replaying the record can show it again.
            if (progress < seekBar.getMax() - AppConstants.UI_DELAY_MS) {
                ratingDialogShown = false;
            }
            // Needs all of these: progress inside the window, no earlier showing in this pass, an
            // interstitial that cannot be shown now, and a recording at least the remote-config
            // minimum length. The flag is set first so later ticks in the window don't open the
            // dialog twice.
            if (progress >= seekBar.getMax() - AppConstants.UI_DELAY_MS
                    && !ratingDialogShown
                    && !interstitialAd.canShowAd()
                    && seekBar.getMax() >= configManager.getRemoteConfig().getRatingMinRecordLengthMs()) {
                ratingDialogShown = true;
                showRatingDialog();
            }
        }
    }

    /**
     * Uses the remote-config title and a threshold of 4. A selection of 4 or more logs good_rating
     * and shows a toast asking for a store rating. A submitted form logs bad_rating with the stars
     * saved by onRatingSelected and the typed message.
     */
    private void showRatingDialog() {
        PreferenceHub configManager = new PreferenceHub(this.seekBar.getContext());
        new RatingDialog.Builder(this.seekBar.getContext())
                .title(configManager.getRemoteConfig().getRatingTitle())
                .threshold(4.0F)
                .ratingBarColor(R.color.yellow)
                .playstoreUrl("https://play.google.com/store/apps/details?id=com.telrovik.my.call")
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String s) {
                        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(PlayerViewHolder.this.seekBar.getContext());
                        Bundle bundle = new Bundle();
                        bundle.putInt("star", ratingStars);
                        bundle.putString("message", s);
                        analytics.logEvent("bad_rating", bundle);

                        Toast.makeText(PlayerViewHolder.this.seekBar.getContext(),
                                R.string.record_detail_rating_info_feedback_submitted,
                                Toast.LENGTH_LONG).show();
                    }
                })
                .onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
                    @Override
                    public void onRatingSelected(float v, boolean b) {
                        // Stored for the form callback, which only receives the message; the float
                        // is truncated, so 3.5 becomes 3.
                        ratingStars = (int) v;
                        if (v >= 4) {
                            FirebaseAnalytics analytics = FirebaseAnalytics
                                    .getInstance(PlayerViewHolder.this.seekBar.getContext());
                            Bundle bundle = new Bundle();
                            bundle.putInt("star", ratingStars);
                            analytics.logEvent("good_rating", bundle);

                            Toast.makeText(PlayerViewHolder.this.seekBar.getContext(),
                                    R.string.record_detail_rating_info_rate_on_play_store,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .build().show();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Reports only the touch-down of a gesture and returns false so the view's own click handling
     * still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            listener.onUserInteraction();
        }
        return false;
    }

    /**
     * Delivered on the main thread because it changes the play button; marks this record as
     * playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OutgoingRecordItem event) {
        if (isEventForThisRecord(event)) {
            Logger.logFormatted("-");
            setPlaying(true);
        }
    }

    /**
     * Marks this record as stopped and leaves the bar where it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IncomingRecordItem event) {
        if (isEventForThisRecord(event)) {
            Logger.logFormatted("-");
            setPlaying(false);
        }
    }

    /**
     * Moves the bar and labels to the event's index in milliseconds, and switches the button to
     * playing if it still shows stopped. Because updateDuration calls setProgress, these events
     * also drive the tick counter and the rating check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedRecordItem event) {
        if (isEventForThisRecord(event)) {
            Logger.logFormatted("-");
            updateDuration(event.getIndex());
            if (!isPlaying()) {
                setPlaying(true);
            }
        }
    }

    /**
     * Events reach this holder only between register() and unregister(). EventBus keeps the
     * subscriber until unregister, and registering the same object twice throws.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Invalid events are ignored. Otherwise an event matches when its record has the same
     * last-modified time as the bound one, so records sharing that value would both react.
     */
    private boolean isEventForThisRecord(RecordItem event) {
        if (!event.isValid()) {
            return false;
        }
        return record.getLastModified() == event.getRecord().getLastModified();
    }

    /**
     * In external mode the file goes to another app and the play state is left unchanged.
     * Otherwise, starting within the last second restarts from 0: with max 30000 and progress
     * 29500, updateDuration(0) runs before playFromCurrent reads the bar. The button then flips
     * without waiting for an event.
     */
    public void togglePlayback() {
        listener.onUserInteraction();
        if (openInExternalApp) {
            File file = new File(record.getFilePath(seekBar.getContext()));
            IntentLauncher.playAudioFile(seekBar.getContext(), file);
        } else {
            boolean playing = isPlaying();
            if (!playing) {
                if (seekBar.getProgress() >= seekBar.getMax() - 1000) {
                    updateDuration(0);
                }
                playFromCurrent();
            } else {
                stopPlayer();
            }
            setPlaying(!playing);
        }
    }

    /**
     * The tag is null until setPlaying first runs, and null counts as stopped.
     */
    private boolean isPlaying() {
        return playButton.getTag() != null && (boolean) playButton.getTag();
    }

    private void onPlaybackComplete() {
        Logger.logFormatted("-");
        interstitialAd.tryShowAd();
        resetTickCount();
    }

    private void resetTickCount() {
        if (matchedTickCount != 0) {
            matchedTickCount = 0;
        }
    }

    /**
     * Both states use the same accent tint, so only the icon changes. The tag written here is the
     * state that isPlaying reads.
     */
    public void setPlaying(boolean playing) {
        Logger.logValue("playing: %s", playing, new Object[0]);
        if (playing) {
            playButton.setImageResource(R.drawable.ic_pause_black_24dp);
            playButton.setColorFilter(ContextCompat
                    .getColor(playButton.getContext(), R.color.theme_accent));
        } else {
            playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            playButton.setColorFilter(ContextCompat
                    .getColor(playButton.getContext(), R.color.theme_accent));
        }
        playButton.setTag(playing);
        if (listener != null) {
            listener.onPlayingChanged(playing);
        }
    }

    /**
     * Both skip buttons move 10 seconds and restart the ad tick count.
     */
    private void rewind() {
        listener.onUserInteraction();
        seekTo(computeSeekPosition(false));
        resetTickCount();
    }

    private void fastForward() {
        listener.onUserInteraction();
        seekTo(computeSeekPosition(true));
        resetTickCount();
    }

    /**
     * A forward step past the end is dropped rather than clamped: with max 60000, progress 55000
     * stays 55000. A backward step below 1 becomes 0, so 4000 gives 0 and 12000 gives 2000.
     */
    private int computeSeekPosition(boolean forward) {
        int currentPosition = seekBar.getProgress();
        if (forward) {
            int nextPosition = (int) (currentPosition + 10 * 1000);
            nextPosition = nextPosition > seekBar.getMax()
                    ? seekBar.getProgress() : nextPosition;
            return nextPosition;
        } else {
            int prevPosition = (int) (currentPosition - 10 * 1000);
            prevPosition = prevPosition < 1 ? 0 : prevPosition;
            return prevPosition;
        }
    }

    /**
     * Remaining time is in whole seconds from integer division: max 95000 and duration 30000 give
     * 65, shown as -1:05, with elapsed 0:30. At or past the end the prefix is a space. Setting
     * progress last triggers onProgressChanged with fromUser false.
     */
    private void updateDuration(int duration) {
        Logger.logValue("duration: %s", duration, new Object[0]);
        long left = (seekBar.getMax() - duration) / 1000;
        durationText.setText((left > 0 ? "-" : " ")
                + DateUtils.formatElapsedTime(timeFormatBuilder, left));
        elapsedText.setText(DateUtils.formatElapsedTime(timeFormatBuilder, duration / 1000));
        seekBar.setProgress(duration);
    }

    /**
     * Starts at the bar's current progress, so callers must move the bar first to start anywhere
     * else.
     */
    private void playFromCurrent() {
        IntentLauncher.playRecord(seekBar.getContext(), record, seekBar.getProgress());
    }

    private void stopPlayer() {
        IntentLauncher.stopPlayback(seekBar.getContext());
    }

    /**
     * While playing, the seek restarts playback at the new position and does not move the bar
     * itself. While stopped, it only moves the bar and the labels.
     */
    private void seekTo(int position) {
        if (isPlaying()) {
            IntentLauncher.playRecord(seekBar.getContext(), record, position);
        } else {
            updateDuration(position);
        }
    }
}
