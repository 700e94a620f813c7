package unnamed;

import android.app.Activity;

public class PermissionHelper {
    /**
     * Checks and counts how many permissions are not granted
     *
     * @param activity    Activity that processes the permission check
     * @param permissions Permissions to check
     * @return the number of permissions that are not granted
     */
    public static int countDeniedPermissions(Activity activity, String... permissions) {
        int result = 0;
        PermissionChecker pr = new PermissionChecker(activity);
        // An empty list returns 0. A permission listed twice is checked and counted twice.
        for (String p : permissions) {
            Logger.logFormatted("%s granted: %s", p, new Object[]{pr.isGranted(p)});
            if (!pr.isGranted(p)) {
                ++result;
            }
        }

        return result;
    }
}
