package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's own package facts. */
public class AppInfo {

    /** The installed versionName, or "" when the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.logDebug(e);
            return "";
        }
    }
}
