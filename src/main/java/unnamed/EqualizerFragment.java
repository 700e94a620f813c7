package unnamed;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one vertical seek bar per equalizer band for the given audio session, with the dB range
 * labels first.
 */
public class EqualizerFragment extends BaseFragment {
    private Record record;

    private LinearLayout bandsContainer;

    private int audioSessionId;
    private Equalizer equalizer;
    private List<SeekBar> bandSeekBars;

    public static EqualizerFragment newInstance() {
        return new EqualizerFragment();
    }

    /**
     * Must be set before the view is created, because setupBands reads it when it builds the
     * Equalizer.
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

        bandSeekBars = new ArrayList<>();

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
        return inflater.inflate(R.layout.fragment_equalizer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bands are built only once the view exists, since setupBands adds views to
        // bandsContainer.
        initActionBar();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        bandsContainer = (LinearLayout) view.findViewById(R.id.equalizer_linear_layout);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // The Equalizer constructor throws when the session cannot be used. The error is only
        // logged, and any remaining bands are left out.
        try {
            setupBands();
            equalizer.setEnabled(true);
        }
        catch (Exception e) {
            DebugLog.logDebug(e);
        }
    }

    @Override
    public void onDestroyView() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        super.onDestroyView();
    }

    private void setupBands() {
        equalizer = new Equalizer(0, audioSessionId);
        equalizer.setEnabled(true);
        short numberOfBands = equalizer.getNumberOfBands();
        // Levels are in millibels. Dividing by 100 gives dB with integer truncation, so -1500 and
        // 1500 label as -15 dB and 15 dB.
        final short minBandLevel = equalizer.getBandLevelRange()[0];
        final short maxBandLevel = equalizer.getBandLevelRange()[1];
        LinearLayout labelLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_bar_equalizer_label, null);
        TextView topTextView = (TextView) labelLayout.findViewById(R.id.topLabelTextView);
        TextView bottomTextView = (TextView) labelLayout.findViewById(R.id.bottomLabelTextView);
        topTextView.setText((maxBandLevel / 100) + " dB");
        bottomTextView.setText((minBandLevel / 100) + " dB");
        bandsContainer.addView(labelLayout);
        //add weight view
        View weightView = new View(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                         ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        weightView.setLayoutParams(params);
        bandsContainer.addView(weightView);
        for (short i = 0; i < numberOfBands; i++) {
            LinearLayout viewGroup = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_bar_equalizer, null);
            TextView frequencyTextView = (TextView) viewGroup.findViewById(R.id.frequencyTextView);
            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz: 60000 shows as 60
            // Hz.
            frequencyTextView.setText((equalizer.getCenterFreq(i) / 1000) + " Hz");
            SeekBar verticalSeekBar = (SeekBar) viewGroup.findViewById(R.id.eqVerticalSeekBar);
            // SeekBar progress cannot go below zero, so the bar spans the width of the level
            // range: -1500 to 1500 gives a max of 3000.
            final int diff = maxBandLevel - minBandLevel;
            verticalSeekBar.setMax(diff);
            verticalSeekBar.setProgress(equalizer.getBandLevel(i) - minBandLevel);
            DebugLog.logFormatted("Band [%s]: %s, max: %s", i, equalizer.getBandLevel(i), diff);
            final short bandIndex = i;
            // The listener is attached after the initial setProgress, so that call writes no level
            // back to the equalizer.
            verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        // Shifts progress back into the level range: progress 1500 with a min of
                        // -1500 gives level 0. The result fits in a short because both bounds came
                        // from shorts.
                        int level = progress + minBandLevel;
                        equalizer.setBandLevel(bandIndex, (short) level);
                    }
                    catch (Exception ignored) {
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bandSeekBars.add(verticalSeekBar);
            bandsContainer.addView(viewGroup);
        }
    }
}
