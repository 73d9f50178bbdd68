/*
 * Static helper that reports the network type, using a Context stored once through setContext.
 */
package mir.ys.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtil {
    /**
     * Must be set before getCurrentNetType, which uses it without a check.
     */
    private static Context sContext = null;

    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * The active network's kind: "wifi", "mobile", or "none" without a connection.
     */
    public static String getCurrentNetType() {
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, Ethernet for example, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
