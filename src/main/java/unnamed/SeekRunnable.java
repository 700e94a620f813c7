package unnamed;

import com.telrovik.my.call.ui.record.player.PlayerActivity_;

/** A seek posted to the UI thread: runs the player's own seek. */
public class SeekRunnable implements Runnable {

    private final PlayerActivity_ activity;
    private final int position;

    public SeekRunnable(PlayerActivity_ activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        PlayerActivity_.callSuperSeekTo(activity, position);
    }
}
