/*
 * Binds PlayerActivity's views and button listeners right after the layout is set, then calls
 * initPlayer, so playback starts during onCreate. Each setContentView overload reruns the binding;
 * initPlayer's own flag keeps a second call from building another player. seekTo is posted to
 * uiHandler instead of seeking at once, and callSuperSeekTo exposes the base seek to outside code
 * such as a posted task.
 */
package com.telrovik.my.call.ui.record.player;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrovik.my.call.R;

import unnamed.FastForwardClickListener;
import unnamed.PlayClickListener;
import unnamed.RewindClickListener;
import unnamed.SeekRunnable;

public final class PlayerActivity_
    extends PlayerActivity
{

    private Handler uiHandler = new Handler();

    public static void callSuperSeekTo(PlayerActivity_ activity, int position) {
        activity.superSeekTo(position);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The base onCreate has built the recording by now, which initPlayer, reached through
        // setContentView, depends on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
    }

    /**
     * Fields are assigned before initPlayer because its setup uses them; a layout lacking a button
     * simply gets no listener for it.
     */
    private void loadRecording() {
        equalizerLayout = ((LinearLayout) findViewById(R.id.equalizerLinearLayout));
        playButton = ((ImageButton) findViewById(R.id.playImageButton));
        seekBar = ((SeekBar) findViewById(R.id.controlSeekBar));
        elapsedView = ((TextView) findViewById(R.id.elapsedTextView));
        durationView = ((TextView) findViewById(R.id.durationTextView));
        visualizerLayout = ((LinearLayout) findViewById(R.id.visualizerLinearLayout));
        {
            View view = findViewById(R.id.playImageButton);
            if (view!= null) {
                view.setOnClickListener(new PlayClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.rewindImageButton);
            if (view!= null) {
                view.setOnClickListener(new RewindClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.fastForwardImageButton);
            if (view!= null) {
                view.setOnClickListener(new FastForwardClickListener(this));
            }
        }
        initPlayer();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        loadRecording();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        loadRecording();
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        loadRecording();
    }

    // seeking is posted to the UI thread
    @Override
    public final void seekTo(int position) {
        // The seek takes effect on a later pass of the message loop, after the caller has
        // returned.
        uiHandler.post(new SeekRunnable(this, position));
    }

    private void superSeekTo(int position) {
        super.seekTo(position);
    }

}
