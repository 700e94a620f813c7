/*
 * Binds the player control views and their click listeners once the view exists, then hands
 * control to afterViews. Progress updates go through a Handler, so the superclass updateProgress
 * runs on the thread that created the fragment, by way of UpdateProgressRunnable and the static
 * superUpdateProgress bridge.
 */
package com.telrovik.my.call.ui.record.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrovik.my.call.R;

import unnamed.FastForwardClickListener;
import unnamed.PlayClickListener;
import unnamed.PlayerControlFragment;
import unnamed.RewindClickListener;
import unnamed.UpdateProgressRunnable;

public final class PlayerControlFragment_ extends PlayerControlFragment {

    private View rootView;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the fragment.
     */
    private final Handler handler = new Handler();

    // Lets the posted runnable reach the superclass implementation.
    public static void superUpdateProgress(PlayerControlFragment_ fragment, int progress) {
        fragment.callSuperUpdateProgress(progress);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews() {

        seekBar = (SeekBar) findView(R.id.controlSeekBar);
        rewindButton = (ImageButton) findView(R.id.rewindImageButton);
        fastForwardButton = (ImageButton) findView(R.id.fastForwardImageButton);
        playButton = (ImageButton) findView(R.id.playImageButton);
        elapsedTextView = (TextView) findView(R.id.elapsedTextView);
        durationTextView = (TextView) findView(R.id.durationTextView);

        {
            // Each listener is attached only if its view exists, so a layout missing a button
            // leaves that button without a handler instead of throwing.
            View view = findView(R.id.fastForwardImageButton);
            if (view != null) {
                view.setOnClickListener(new FastForwardClickListener(this));
            }
        }

        {
            View view = findView(R.id.playImageButton);
            if (view != null) {
                view.setOnClickListener(new PlayClickListener(this));
            }
        }

        {
            View view = findView(R.id.rewindImageButton);
            if (view != null) {
                view.setOnClickListener(new RewindClickListener(this));
            }
        }

        // Called last, after every field and listener is set.
        afterViews();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_player_control, container, false);
        }
        initViews();
        return rootView;
    }

    private View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void updateProgress(final int progress) {
        // Returns at once; the superclass update happens later when the Handler runs the runnable,
        // so several quick calls are applied in the order they were posted.
        handler.post(new UpdateProgressRunnable(this, progress));
    }

    /**
     * Private, so code outside this class reaches it only through superUpdateProgress.
     */
    private void callSuperUpdateProgress(int progress) {
        super.updateProgress(progress);
    }

}
