package unnamed;

import android.view.View;

import com.telrovik.my.call.ui.record.player.PlayerActivity;

/** The in-app player's fast-forward button: 10 s on. */
public class FastForwardClickListener implements View.OnClickListener {

    private final PlayerActivity activity;

    public FastForwardClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.fastForward();
    }
}
