package unnamed;

import android.widget.SeekBar;

import com.telrovik.my.call.ui.record.player.PlayerActivity;

/** The player's seek bar: a drag by the user seeks there and shows the time. */
public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final PlayerActivity activity;

    public ProgressSeekListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.seekTo(progress);
            PlayerActivity.showTime(activity, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
