package unnamed;

import android.os.Build;

/** The platform version the generated screens compare against (Build.VERSION.SDK_INT). */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
