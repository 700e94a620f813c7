package unnamed;

import android.content.Context;

/**
 * Notes in the app log which screen opened a recording, when its log setting is on.
 */
public class RecordLogger {

    public boolean logEnabled = true;

    public static void log(Context context, String target, boolean enabled) {
        if (enabled) {
            DebugLog.logDebug("%s opened", target);
        }
    }
}
