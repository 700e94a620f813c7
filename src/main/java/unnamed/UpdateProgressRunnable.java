package unnamed;

import com.telrovik.my.call.ui.record.detail.PlayerControlFragment_;

/** Posted by PlayerControlFragment_.updateProgress: runs the panel's own update through PlayerControlFragment_.superUpdateProgress. */
public class UpdateProgressRunnable implements Runnable {

    private final PlayerControlFragment_ fragment;
    private final int progress;

    public UpdateProgressRunnable(PlayerControlFragment_ fragment, int progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public void run() {
        PlayerControlFragment_.superUpdateProgress(fragment, progress);
    }
}
