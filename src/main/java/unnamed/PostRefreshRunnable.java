package unnamed;

import com.telrovik.my.call.ui.trash.TrashActivity_;

/** Posted by TrashActivity_.postRefresh: runs the trash screen's own refresh through TrashActivity_.callSuperPostRefresh. */
public class PostRefreshRunnable implements Runnable {

    private final TrashActivity_ activity;

    public PostRefreshRunnable(TrashActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TrashActivity_.callSuperPostRefresh(activity);
    }
}
