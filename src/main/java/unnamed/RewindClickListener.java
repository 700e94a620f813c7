package unnamed;

import android.view.View;

import com.telrovik.my.call.ui.record.player.PlayerActivity;

/** The in-app player's rewind button: 10 s back. */
public class RewindClickListener implements View.OnClickListener {

    private final PlayerActivity activity;

    public RewindClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.rewind();
    }
}
