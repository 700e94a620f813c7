package unnamed;

import com.telrovik.my.call.ui.main.HomeActivity_;

/** Posted by HomeActivity_: runs the home's own updateState through HomeActivity_.callSuperUpdateState. */
public class HomeUpdateStateRunnable implements Runnable {

    private final HomeActivity_ activity;
    private final boolean isInitial;

    public HomeUpdateStateRunnable(HomeActivity_ activity, boolean isInitial) {
        this.activity = activity;
        this.isInitial = isInitial;
    }

    @Override
    public void run() {
        HomeActivity_.callSuperUpdateState(activity, isInitial);
    }
}
