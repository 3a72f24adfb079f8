package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * Utility class for checking if the device has internet connection.
 */


public class NetworkUtils {

    /**
     * Cached from the first Context seen and reused for every later call, whatever context is
     * passed.
     */
    static ConnectivityManager connectivityManager;

    private static ConnectivityManager getConnectivityManager(Context context) {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    /**
     * Checks for an active connection with background data allowed.
     *
     * @return true if the device has connection and background data is enabled; false otherwise.
     */
    public static boolean isBackgroundDataEnabled(Context context) {
        // True only with an active network and the background data setting on; the setting alone
        // is not enough.
        return getConnectivityManager(
                context).getActiveNetworkInfo() != null && getConnectivityManager(
                context).getBackgroundDataSetting();
    }

    public static boolean isAnyNetworkAvailable(Context context) {
        NetworkInfo wifi = getConnectivityManager(context).getNetworkInfo(
                ConnectivityManager.TYPE_WIFI);

        NetworkInfo mobile = getConnectivityManager(context).getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);

        // getNetworkInfo returns null for a type the device lacks, e.g. no mobile radio, so such
        // a type counts as unavailable.
        return (wifi != null && wifi.isAvailable()) || (mobile != null && mobile.isAvailable());
    }

    /**
     * 判断wifi是否已连接
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = getConnectivityManager(context).getActiveNetworkInfo();
        // Checks only that the active network is Wi-Fi, not whether it reaches the internet.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前手机定位GPS或者网络定位是否可用
     **/
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed, so any one of them, GPS or network, makes this true.
        List<String> providers = lm.getProviders(true);
        if (providers == null || providers.size() <= 0) {
            return false;
        }
        return true;
    }


}
