/*
 * Screen with a visualizer panel and an equalizer panel for a record. loadIntentData reads the
 * record and an int extra and creates both fragments. initContent then puts them into their
 * containers in one transaction.
 */
package com.telrovik.my.call.ui.record.player;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;
import com.telrovik.my.call.ui.base.BaseActivity;

import unnamed.EqualizerFragment;
import unnamed.VisualizerFragment;

public class EqualizerActivity extends BaseActivity {


    private Record record;
    private int position;
    private VisualizerFragment visualizerFragment;
    private EqualizerFragment equalizerFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equilizer);
        loadIntentData();
        initContent();
    }


    @Override
    public final void loadIntentData() {
        super.loadIntentData();
        this.record = getIntent().getParcelableExtra("S89nHAyHb5");
        // Defaults to 0 when the extra is missing. The same value goes to both fragments as their
        // audio session id.
        this.position = getIntent().getIntExtra("ofdOLxB2rY", 0);
        this.visualizerFragment = VisualizerFragment.newInstance();
        this.visualizerFragment.setAudioSessionId(position);
        // Both fragments exist before initContent runs, since onCreate calls loadIntentData first.
        this.equalizerFragment = EqualizerFragment.newInstance();
        this.equalizerFragment.setAudioSessionId(position);
    }


    @Override
    public final void initContent() {
        super.initContent();
        // A single commit adds both panels together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.visualizer_fragment_view, visualizerFragment);
        transaction.replace(R.id.equalizer_fragment_view, equalizerFragment);
        transaction.commit();
    }

}
