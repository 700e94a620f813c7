package unnamed;

import android.view.View;

import com.telrovik.my.call.ui.record.player.PlayerActivity;

/** The in-app player's play/pause button. */
public class PlayClickListener implements View.OnClickListener {

    private final PlayerActivity activity;
    private final PlayerControlFragment panel;

    public PlayClickListener(PlayerActivity activity) {
        this.activity = activity;
        this.panel = null;
    }

    /** The older record detail's player panel (PlayerControlFragment_). */
    public PlayClickListener(PlayerControlFragment panel) {
        this.activity = null;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (panel != null) {
            panel.togglePlayPause();
        } else {
            activity.togglePlayPause();
        }
    }
}
