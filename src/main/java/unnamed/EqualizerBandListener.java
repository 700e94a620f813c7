package unnamed;

import android.widget.SeekBar;

import com.telrovik.my.call.ui.record.player.PlayerActivity;

/** One equalizer bar: its progress plus the range minimum is the band's level (millibels). */
public class EqualizerBandListener implements SeekBar.OnSeekBarChangeListener {

    private final PlayerActivity activity;
    private final short band;
    private final short minLevel;

    public EqualizerBandListener(PlayerActivity activity, short band, short minLevel) {
        this.activity = activity;
        this.band = band;
        this.minLevel = minLevel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PlayerActivity.getEqualizer(activity).setBandLevel(band, (short) (progress + minLevel));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
