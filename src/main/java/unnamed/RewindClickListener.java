package unnamed;

import android.view.View;

import com.telrovik.my.call.ui.record.player.PlayerActivity;

/** The in-app player's rewind button: 10 s back. */
public class RewindClickListener implements View.OnClickListener {

    private final PlayerActivity activity;
    private final PlayerControlFragment panel;

    public RewindClickListener(PlayerActivity activity) {
        this.activity = activity;
        this.panel = null;
    }

    /** The older record detail's player panel (PlayerControlFragment_). */
    public RewindClickListener(PlayerControlFragment panel) {
        this.activity = null;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (panel != null) {
            panel.rewind();
        } else {
            activity.rewind();
        }
    }
}
