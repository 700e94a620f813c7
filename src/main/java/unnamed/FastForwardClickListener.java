package unnamed;

import android.view.View;

import com.telrovik.my.call.ui.record.player.PlayerActivity;

/** The in-app player's fast-forward button: 10 s on. */
public class FastForwardClickListener implements View.OnClickListener {

    private final PlayerActivity activity;
    private final PlayerControlFragment panel;

    public FastForwardClickListener(PlayerActivity activity) {
        this.activity = activity;
        this.panel = null;
    }

    /** The older record detail's player panel (PlayerControlFragment_). */
    public FastForwardClickListener(PlayerControlFragment panel) {
        this.activity = null;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (panel != null) {
            panel.fastForward();
        } else {
            activity.fastForward();
        }
    }
}
