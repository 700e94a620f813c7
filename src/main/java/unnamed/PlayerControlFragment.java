package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.IOException;

/**
 * Base of the older record detail's player panel (ui.record.detail.PlayerControlFragment_, which
 * binds the views and the play/rewind/fast-forward buttons): plays the screen's record (the
 * activity's "S89nHAyHb5" extra, as IntentLauncher.openRecordDetail sends it) with its own
 * MediaPlayer, as the in-app player (ui.record.player.PlayerActivity) does; it starts paused.
 */
public class PlayerControlFragment extends Fragment {

    protected SeekBar seekBar;
    protected ImageButton rewindButton;
    protected ImageButton fastForwardButton;
    protected ImageButton playButton;
    protected TextView elapsedTextView;
    protected TextView durationTextView;

    private MediaPlayer mediaPlayer;
    private final Handler ticker = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                updateProgress(mediaPlayer.getCurrentPosition());
                ticker.postDelayed(this, 1000);
            }
        }
    };

    protected void afterViews() {
        Record record = getActivity().getIntent().getParcelableExtra("S89nHAyHb5");
        if (record == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(record.getFilePath(getActivity()));
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            DebugLog.logDebug(e);
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        mediaPlayer.setOnCompletionListener(player -> setPlaying(false));
        seekBar.setMax(mediaPlayer.getDuration());
        updateProgress(0);
    }

    public void togglePlayPause() {
        if (mediaPlayer != null) {
            setPlaying(!mediaPlayer.isPlaying());
        }
    }

    private void setPlaying(boolean play) {
        if (play) {
            mediaPlayer.start();
            ticker.post(tick);
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playButton.setImageResource(play ? R.drawable.ic_action_av_pause : R.drawable.ic_action_play);
    }

    public void rewind() {
        seekBy(-10000);
    }

    public void fastForward() {
        seekBy(10000);
    }

    /** 10 s steps, kept within 0..duration. */
    private void seekBy(int step) {
        if (mediaPlayer != null) {
            int position = Math.max(0, Math.min(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition() + step));
            mediaPlayer.seekTo(position);
            updateProgress(position);
        }
    }

    /** Shows a position (ms): the seek bar, the time played and the time left. */
    public void updateProgress(int progress) {
        if (mediaPlayer == null) {
            return;
        }
        seekBar.setProgress(progress);
        elapsedTextView.setText(DateUtils.formatElapsedTime(progress / 1000));
        durationTextView.setText("-" + DateUtils.formatElapsedTime((mediaPlayer.getDuration() - progress) / 1000));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            setPlaying(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ticker.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
