package unnamed;

import android.media.audiofx.Visualizer;

import com.telrovik.my.call.ui.record.player.PlayerActivity;

/** Hands each captured waveform to the player's waveform view. */
public class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener {

    private final PlayerActivity activity;

    public VisualizerCaptureListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        PlayerActivity.getWaveformView(activity).setWaveform(waveform);
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
    }
}
