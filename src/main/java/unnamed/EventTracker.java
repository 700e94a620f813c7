package unnamed;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Named user events (e.g. "Features Lookout" from LookoutActivity) to analytics. */
public class EventTracker {

    public static void track(Activity activity, String event) {
        FirebaseAnalytics.getInstance(activity).logEvent(event, null);
    }
}
