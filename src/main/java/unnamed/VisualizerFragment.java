package unnamed;

import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;

/**
 * Draws the live waveform of the given audio session in a strip 50 dp high.
 */
public class VisualizerFragment extends BaseFragment {
    private Record record;

    private LinearLayout container;

    private int audioSessionId;
    private Visualizer visualizer;
    private WaveformView waveformView;

    public static VisualizerFragment newInstance() {
        return new VisualizerFragment();
    }

    /**
     * Must be set before the view is created, because setupVisualizer reads it when it builds the
     * Visualizer.
     */
    public void setAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenters();
    }

    @Override
    public void initPresenters() {
        super.initPresenters();

        // Null when the hosting activity's intent has no extra under this key.
        record = getActivity().getIntent().getParcelableExtra("S89nHAyHb5");
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     *
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_visualizer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        container = (LinearLayout) view.findViewById(R.id.visualizer_linear_layout);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Building the Visualizer or setting its capture size can throw. The error is only logged,
        // and no waveform is drawn.
        try {
            setupVisualizer();
            visualizer.setEnabled(true);
        }
        catch (Exception e) {
            DebugLog.logDebug(e);
        }
    }

    private void setupVisualizer() {
        waveformView = new WaveformView(getActivity(), Color.GRAY);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                   (int) (getResources().getDisplayMetrics().density * 50));
        waveformView.setLayoutParams(params);
        container.addView(waveformView);
        visualizer = new Visualizer(audioSessionId);
        // Set the capture size to the maximum capture size
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                                              public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                                                int samplingRate) {
                                                  // Display the new waveform
                                                  waveformView.setWaveform(bytes);
                                              }

                                              public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                                              }
                                          }, Visualizer.getMaxCaptureRate() / 2, true, false //Use waveform data
                                         );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Stop the visualizer, also when the activity is recreated for a configuration change
        if ((getActivity().isFinishing() || getActivity().isChangingConfigurations()) && visualizer != null) {
            visualizer.release();
        }
    }
}
