/*
 * Reports whether a service with the given class name appears in the system's running-service list
 * with a non-zero process id. A null context, a missing ActivityManager, a null list or any
 * Throwable all give false.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import java.util.List;

public class ServiceUtils {
    public static boolean isServiceRunning(Context context, Class<?> className) {
        if (context == null) {
            return false;
        }
        try {
            final ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            if (activityManager == null) {
                return false;
            }

            // Integer.MAX_VALUE asks for every running service rather than a limited count.
            final List<RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

            if (serviceList == null) {
                return false;
            }

            for (final RunningServiceInfo serviceInfo : serviceList) {
                // Matches on the fully qualified class name. An entry whose pid is 0 has no
                // hosting process, so it does not count as running.
                if (className.getName().equals(serviceInfo.service.getClassName()) && serviceInfo.pid != 0) {
                    DebugLog.logFormatted("Founded className.getName(): %s", className.getName());
                    return true;
                }
            }
            DebugLog.logFormatted("RunningServiceInfo not found, className: %s", className.getName());
            return false;
        } catch (Throwable t) {
            return false;
        }
    }
}
