package unnamed;

import com.telrovik.my.call.ui.record.player.PlayerActivity;

/** The player's once-a-second progress tick. */
public class ProgressUpdater implements Runnable {

    private final PlayerActivity activity;

    public ProgressUpdater(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateProgress();
    }
}
