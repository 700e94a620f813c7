/*
 * Plays one stored call recording with a waveform view and a per-band equalizer, and hands the
 * file to an outside player when playback cannot be set up. onCreate only builds the Recording
 * from the intent. initPlayer expects the views to be bound already. It prepares the MediaPlayer,
 * attaches the Visualizer and Equalizer to its audio session, starts playback and begins a
 * once-a-second progress loop through handler and progressRunnable. setPlaying is the one place
 * that starts or pauses playback, and the static helpers give outside classes access to it and to
 * the effects.
 */
package com.telrovik.my.call.ui.record.player;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import android.view.Menu;
import android.view.MenuItem;
import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseActivity;

import java.io.IOException;

import unnamed.EqualizerBandListener;
import unnamed.PlaybackCompletionListener;
import unnamed.ProgressSeekListener;
import unnamed.ProgressUpdater;
import unnamed.RecordFileActions;
import unnamed.RecordLogger;
import unnamed.RecordNameResolver;
import unnamed.Recording;
import unnamed.TextChecks;
import unnamed.VisualizerCaptureListener;
import unnamed.WaveformView;

public class PlayerActivity extends BaseActivity {
    private MediaPlayer mediaPlayer;
    private Visualizer visualizer;
    private Equalizer equalizer;
    private WaveformView waveformView;
    private final Context context = this;
    /**
     * Set on the first initPlayer call so later calls return at once; binding the views again must
     * not build a second player.
     */
    private boolean initialized;
    private final String logTarget = getClass().getSimpleName();
    private final RecordLogger settings = new RecordLogger();

    private Recording recording;
    private final StringBuilder timeFormatBuilder = new StringBuilder();
    LinearLayout equalizerLayout;
    ImageButton playButton;
    SeekBar seekBar;
    TextView elapsedView;
    TextView durationView;
    LinearLayout visualizerLayout;

    /**
     * Passes true, which makes setPlaying pause.
     */
    public static void pausePlayer(PlayerActivity activity) {
        activity.setPlaying(true);
    }

    public static void showTime(PlayerActivity activity, long positionMillis) {
        activity.updateTimeLabels(positionMillis);
    }

    public static Equalizer getEqualizer(PlayerActivity activity) {
        return activity.equalizer;
    }

    public static WaveformView getWaveformView(PlayerActivity activity) {
        return activity.waveformView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after the base onCreate; any code that reaches initPlayer must come after this,
        // since initPlayer reads recording.
        setRecording();
    }

    private void setRecording() {
        // A missing "record" extra gives id -1; whatever Recording results is checked in
        // initPlayer through isInvalid.
        recording = new Recording(context, getIntent().getLongExtra("record", -1));
    }

    /**
     * Built with the thread that constructs the activity, so progressRunnable runs on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    Runnable progressRunnable = new ProgressUpdater(this);

    /**
     * Must run after the view fields are bound, since the setup writes to seekBar, playButton,
     * equalizerLayout and visualizerLayout.
     */
    final void initPlayer() {
        if (initialized) {
            return;
        }
        initialized = true;
        initViews();
        if (recording.isInvalid()) {
            Toast.makeText(context, R.string.player_open_recording_failed_info, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        RecordLogger.log(context, this.logTarget, settings.logEnabled);

        String displayName = RecordNameResolver.resolveName(context, recording.number);
        // Falls back to the recording's default name when nothing resolves for the number; the
        // title changes only when one of the two is non-blank.
        if (TextChecks.isBlank((CharSequence) displayName)) {
            displayName = recording.getDefaultName();
        }
        if (TextChecks.isNotBlank(displayName)) {
            actionBar.setTitle(displayName);
        }
        actionBar.setSubtitle(recording.subtitle);

        // Hardware volume keys then change media volume while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mediaPlayer = new MediaPlayer();
        // Preparation is synchronous, and both effects are built inside the same try, so an effect
        // the device rejects with a RuntimeException ends in the same fallback as an unreadable
        // file.
        try {
            mediaPlayer.setDataSource(recording.getPath(context));
            mediaPlayer.prepare();
            mediaPlayer.setWakeMode(context, PowerManager.SCREEN_DIM_WAKE_LOCK);
            mediaPlayer.setScreenOnWhilePlaying(true);
            setupVisualizer();
            setupEqualizer();
        } catch (IOException e) {
            // Opens the file elsewhere and finishes; because the activity is finishing, onDestroy
            // releases the player created above.
            onPlaybackFailed(true);
            return;
        } catch (RuntimeException e) {
            onPlaybackFailed(true);
            return;
        }
        // Reached only when setupVisualizer completed, so visualizer is non-null here.
        visualizer.setEnabled(true);
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        // False means "not playing", so this starts playback straight away.
        setPlaying(false);
        // Duration and positions are both in milliseconds, so seek bar progress maps one to one
        // onto player positions.
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        updateProgress();
    }

    /**
     * isPlaying true leads to a pause and false to a start, so each press flips the state.
     */
    public final void togglePlayPause() {
        setPlaying(mediaPlayer.isPlaying());
    }

    /**
     * wasPlaying true pauses and shows the play icon; false starts, shows the pause icon and
     * re-enables the visualizer. A null player, as after onDestroy, makes this a no-op.
     */
    private void setPlaying(boolean wasPlaying) {
        if (mediaPlayer != null) {
            if (wasPlaying) {
                mediaPlayer.pause();
                playButton.setImageResource(R.drawable.ic_action_play);
            } else {
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.ic_action_av_pause);
                if (visualizer != null) {
                    visualizer.setEnabled(true);
                }
            }
        }
    }

    public final void rewind() {
        seekByStep(false);
    }

    public final void fastForward() {
        seekByStep(true);
    }

    /**
     * Moves 10 seconds and clamps to the track: with duration 60000 ms, a forward step from 55000
     * gives 65000, cut to 60000; a back step from 5000 gives -5000, raised to 0.
     */
    private void seekByStep(boolean forward) {
        int currentPosition = mediaPlayer.getCurrentPosition();
        if (forward) {
            currentPosition += 10000;
            if (currentPosition > mediaPlayer.getDuration()) {
                currentPosition = mediaPlayer.getDuration();
            }
        } else {
            currentPosition -= 10000;
            if (currentPosition <= 0) {
                currentPosition = 0;
            }
        }
        // In PlayerActivity_ seekTo is posted, so the updateProgress below still reads the
        // position from before this seek.
        seekTo(currentPosition);
        updateProgress();
    }

    private void setupEqualizer() {
        // Priority 0 on the player's own session, so the effect shapes this player's output.
        equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        equalizer.setEnabled(true);
        short bands = equalizer.getNumberOfBands();
        final short minEQLevel = equalizer.getBandLevelRange()[0];
        final short maxEQLevel = equalizer.getBandLevelRange()[1];

        // Band levels come in millibels, so dividing by 100 gives the dB labels; center
        // frequencies come in milliHertz, so dividing by 1000 gives Hz.
        LinearLayout labelLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bar_equalizer_label, null);
        ((TextView) labelLayout.findViewById(R.id.topLabelTextView)).setText(maxEQLevel / 100 + " dB");
        ((TextView) labelLayout.findViewById(R.id.bottomLabelTextView)).setText(minEQLevel / 100 + " dB");
        equalizerLayout.addView(labelLayout);

        // A weight-1 spacer takes the leftover space after the label column.
        View spacer = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        spacer.setLayoutParams(layoutParams);
        equalizerLayout.addView(spacer);

        for (short i = 0; i < bands; i++) {
            LinearLayout eqBar = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bar_equalizer, null);
            ((TextView) eqBar.findViewById(R.id.frequencyTextView)).setText((equalizer.getCenterFreq(i) / 1000) + " Hz");
            VerticalSeekBar eqSeekBar = (VerticalSeekBar) eqBar.findViewById(R.id.eqVerticalSeekBar);
            // Seek bars start at 0, so the level range is shifted by its minimum: for -1500 to
            // 1500 mB the bar runs 0 to 3000 and level 0 sits at 1500. The listener is given the
            // band index and that minimum.
            eqSeekBar.setMax(maxEQLevel - minEQLevel);
            eqSeekBar.setProgress(equalizer.getBandLevel(i) - minEQLevel);
            eqSeekBar.setOnSeekBarChangeListener(new EqualizerBandListener(this, i, minEQLevel));
            equalizerLayout.addView(eqBar);
        }
    }

    private void setupVisualizer() {
        waveformView = new WaveformView(this, Color.rgb(0, 128, 255));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 50 density-independent pixels converted to pixels, e.g. 100 px at density 2.0.
        waveformView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * metrics.density)));
        visualizerLayout.addView(waveformView);
        visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
        // Largest supported capture size at half the maximum capture rate; only waveform data is
        // requested, not FFT.
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(new VisualizerCaptureListener(this), Visualizer.getMaxCaptureRate() / 2, true, false);
    }

    /**
     * Always offers the file to an external player; only with emergencyExit does it also show a
     * failure message and close, so the menu path keeps this screen open.
     */
    private void onPlaybackFailed(boolean emergencyExit) {
        RecordFileActions.openInExternalPlayer(context, recording);
        if (emergencyExit) {
            Toast.makeText(context, R.string.player_open_equalizer_failed_info, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses on leaving the foreground; setPlaying's null check covers a player that was never
        // built.
        setPlaying(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Native resources are released when the activity is finishing or is recreated for a
        // configuration change, which builds a new set. Nulling the player turns later setPlaying
        // calls into no-ops.
        if (isFinishing() || isChangingConfigurations()) {
            if (visualizer != null) {
                visualizer.release();
            }
            if (equalizer != null) {
                equalizer.release();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Reschedules itself through progressRunnable every second. When the player is gone the first
     * call throws before postDelayed, so the loop stops there.
     */
    public final void updateProgress() {
        try {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(progressRunnable, 1000);
            updateTimeLabels(mediaPlayer.getCurrentPosition());
        } catch (Exception e) {
            // the player may already be released
        }
    }

    private void updateTimeLabels(long currentPositionMillis) {
        // Remaining time in whole seconds: duration 125000 ms at position 5000 gives 120, shown as
        // "-02:00" beside an elapsed "00:05"; at zero the minus gives way to a space.
        long remaining = (mediaPlayer.getDuration() - currentPositionMillis) / 1000;
        String remainingString = (remaining > 0 ? "-" : " ") + DateUtils.formatElapsedTime(timeFormatBuilder, remaining);
        durationView.setText(remainingString);
        elapsedView.setText(DateUtils.formatElapsedTime(timeFormatBuilder, currentPositionMillis / 1000));
    }

    /**
     * seekByStep goes through this method, so an override changes how every step seeks.
     */
    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.player, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Opens the external player without closing this screen.
            case R.id.menu_external_player:
                onPlaybackFailed(false);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
