/*
 * Reports whether a network is available and connected: the active network, or Wi-Fi when that
 * type is requested.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    /*
     * Simple helper function to determine whether Wifi is present or not
     */
    public static boolean isWifiConnected(Context context) {
        int networkType = ConnectivityManager.TYPE_WIFI;
        return isNetworkConnected(context, networkType);
    }

    public static boolean isInternetConnected(Context context) {
        // A null type means only the active network is checked.
        Integer networkType = null;
        return isNetworkConnected(context, networkType);
    }

    private static boolean isNetworkConnected(Context context, Integer networkType) {
        NetworkInfo networkInfo = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        networkInfo = connectivityManager.getActiveNetworkInfo();

        // A given type replaces the active-network result, so Wi-Fi can count as connected even
        // when another network is the active one.
        if (networkType != null) {
            networkInfo = connectivityManager.getNetworkInfo(networkType);
        }

        // The network must be both available and connected. A null info, such as when there is no
        // active network, gives false.
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            return true;
        }

        DebugLog.logDebug("Internet Connection Not Present");
        return false;
    }
}
