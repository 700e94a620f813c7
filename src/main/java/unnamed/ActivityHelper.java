package unnamed;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Per-screen helper of the ActionBarSherlock bases (ui.base.BaseDialogActivity and co.): setup()
 * loads the shared settings, tracker.start() reports the screen to analytics.
 */
public class ActivityHelper {

    public final Tracker tracker;

    private final Activity activity;

    private PreferenceHub settings;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
        this.tracker = new Tracker(activity);
    }

    /** (Re)loads the shared settings; the dialog base calls it again on every resume. */
    public void setup() {
        settings = new PreferenceHub(activity);
    }

    /** Analytics for one screen. */
    public static class Tracker {

        private final Activity activity;

        Tracker(Activity activity) {
            this.activity = activity;
        }

        /** Reports the screen, named by its class, to analytics. */
        public void start() {
            FirebaseAnalytics.getInstance(activity)
                    .setCurrentScreen(activity, activity.getClass().getSimpleName(), null);
        }
    }
}
