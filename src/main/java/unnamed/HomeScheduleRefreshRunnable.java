package unnamed;

import com.telrovik.my.call.ui.main.HomeActivity_;

/** Posted by HomeActivity_: runs the home's own implementation through HomeActivity_.callSuperScheduleRefresh. */
public class HomeScheduleRefreshRunnable implements Runnable {

    private final HomeActivity_ activity;

    public HomeScheduleRefreshRunnable(HomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HomeActivity_.callSuperScheduleRefresh(activity);
    }
}
