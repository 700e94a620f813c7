package com.telrovik.my.call.ui.record.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.record.data.source.db.model.Record;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import unnamed.EqualizerFragment;
import unnamed.VisualizerFragment;
import unnamed.WaveformView;

/**
 * The equalizer screen as a host starts it: a record and the audio session that plays it. The
 * audio effects engine is the device: Robolectric's shadows stand for it, with the two answers they
 * lack filled in below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EqualizerActivityTest.EffectsEngine.class, EqualizerActivityTest.BandLevels.class})
public class EqualizerActivityTest {

    /** The capture limits a device's visualizer reports. */
    @Implements(Visualizer.class)
    public static class EffectsEngine extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[] {128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    /**
     * A band's level before any is set is 0 mB, as a two-byte value (PARAM_BAND_LEVEL is 2); the
     * levels range from -1500 to 1500 mB (PARAM_LEVEL_RANGE is 1).
     */
    @Implements(Equalizer.class)
    public static class BandLevels extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            int name = parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
            if (name == 2) {
                return Optional.of(ByteBuffer.allocate(2));
            }
            if (name == 1) {
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                        .putShort(0, (short) -1500).putShort(2, (short) 1500));
            }
            return super.getDefaultParameter(parameter);
        }
    }

    private ActivityController<EqualizerActivity> controller;
    private EqualizerActivity activity;

    @Before
    public void start() throws Exception {
        StartApp.createProviders(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EqualizerActivity.class)
                .putExtra("S89nHAyHb5", new Record())
                .putExtra("ofdOLxB2rY", 7);
        controller = Robolectric.buildActivity(EqualizerActivity.class, intent).setup();
        activity = controller.get();
    }

    @Test
    public void oneBarPerBandSetsThatBandOnTheSession() {
        EqualizerFragment fragment = (EqualizerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.equalizer_fragment_view);
        Equalizer equalizer = ReflectionHelpers.getField(fragment, "equalizer");
        short min = equalizer.getBandLevelRange()[0];
        short max = equalizer.getBandLevelRange()[1];
        LinearLayout bands = activity.findViewById(R.id.equalizer_linear_layout);
        // the dB label column and a spacer come before the bars
        assertEquals(2 + equalizer.getNumberOfBands(), bands.getChildCount());
        assertEquals((max / 100) + " dB", ((TextView) bands.getChildAt(0).findViewById(R.id.topLabelTextView)).getText());

        SeekBar first = bands.getChildAt(2).findViewById(R.id.eqVerticalSeekBar);
        assertEquals(max - min, first.getMax());
        assertEquals(equalizer.getBandLevel((short) 0) - min, first.getProgress());
        shadowOf(first).getOnSeekBarChangeListener().onProgressChanged(first, max - min, true);
        assertEquals(max, equalizer.getBandLevel((short) 0));
    }

    @Test
    public void waveformShowsWhatTheVisualizerCaptures() {
        VisualizerFragment fragment = (VisualizerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.visualizer_fragment_view);
        Visualizer visualizer = ReflectionHelpers.getField(fragment, "visualizer");
        byte[] captured = {0, 64, (byte) 128, (byte) 192};
        ShadowVisualizer shadow = shadowOf(visualizer);
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                System.arraycopy(captured, 0, waveform, 0, captured.length);
                return Visualizer.SUCCESS;
            }
        });
        shadow.triggerDataCapture();

        WaveformView view = ReflectionHelpers.getField(fragment, "waveformView");
        byte[] shown = ReflectionHelpers.getField(view, "waveform");
        assertArrayEquals(captured, java.util.Arrays.copyOf(shown, captured.length));
        view.layout(0, 0, 300, 100);
        view.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)));
        float[] points = ReflectionHelpers.getField(view, "points");
        // samples are recentred: 0 is the top (y 0), 64 is halfway up (y 25), 128 the middle (y 50)
        assertEquals(0f, points[1], 0.01f);
        assertEquals(25f, points[5], 0.01f);
        assertEquals(50f, points[9], 0.01f);
    }

    @Test
    public void rotatingTheScreenReleasesTheVisualizerItBuilt() {
        VisualizerFragment fragment = (VisualizerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.visualizer_fragment_view);
        Visualizer visualizer = ReflectionHelpers.getField(fragment, "visualizer");
        boolean[] released = {false};
        shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public void release() {
                released[0] = true;
            }
        });
        controller.recreate();
        assertTrue(released[0]);
    }
}
