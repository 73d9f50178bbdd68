// Stand-in for the engine's native entry (JNI into the C++ game, not served by a registry): it
// keeps and logs what the engine is told.
package mir.ys.utils;

import android.util.Log;

public class PlatformUtils {
    private static final String TAG = "PlatformUtils";
    public static String sPackageName = "";
    public static String sVersionName = "";

    public static void nativeSetPackageName(String packageName) {
        sPackageName = packageName;
        Log.d(TAG, "nativeSetPackageName " + packageName);
    }

    public static void nativeSetVersionName(String versionName) {
        sVersionName = versionName;
        Log.d(TAG, "nativeSetVersionName " + versionName);
    }
}
