/*
 * Offers two entry points that label activation events, preload and license, and pass them to one
 * private logging method under the shared Activation category.
 */
package unnamed;

import android.content.Context;

public class ActivationLogger {
    public class Category {
        public static final String ACTIVATION = "Activation";
    }

    public class Action {
        public static final String LICENSE = "License";
        public static final String PRELOAD = "Preload";
    }

    private static void logActivationEvent(Context context, String action, String category, String label, Long value) {
    }

    public static void setDebugMode(Context context, boolean debug) {
    }

    public static void logPreload(Context context, String label) {
        // Preload events always send a value of 0L.
        logActivationEvent(context, Action.PRELOAD, Category.ACTIVATION, label, 0L);
    }

    public static void logLicense(Context context, String label, int value) {
        // The int value is boxed as a Long, so a license value of 3 is sent as 3L.
        logActivationEvent(context, Action.LICENSE, Category.ACTIVATION, label, Long.valueOf(value));
    }
}
