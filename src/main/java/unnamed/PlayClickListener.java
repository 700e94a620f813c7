package unnamed;

import android.view.View;

import com.telrovik.my.call.ui.record.player.PlayerActivity;

/** The in-app player's play/pause button. */
public class PlayClickListener implements View.OnClickListener {

    private final PlayerActivity activity;

    public PlayClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.togglePlayPause();
    }
}
