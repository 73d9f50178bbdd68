// Stand-in for the cocos2d-x plug-in framework (not served by a registry): it hands the game
// activity's lifecycle to the plug-ins and runs their work on the main thread.
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PluginWrapper {
    private static final String TAG = "PluginWrapper";
    private static final List<PluginListener> sListeners = new ArrayList<PluginListener>();

    /**
     * A new game activity starts with no plug-ins; the game's Lua creates them for it.
     */
    public static void init(Context context) {
        Log.d(TAG, "init " + context.getClass().getName());
        sListeners.clear();
    }

    /**
     * Only logs and keeps no view, unlike plugin-x, which stores it so that it can queue work on
     * the GL thread.
     */
    public static void setGLSurfaceView(GLSurfaceView view) {
        Log.d(TAG, "setGLSurfaceView");
    }

    public static void addListener(PluginListener listener) {
        sListeners.add(listener);
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void onStart() {
        for (PluginListener listener : sListeners) {
            listener.onStart();
        }
    }

    public static void onResume() {
        for (PluginListener listener : sListeners) {
            listener.onResume();
        }
    }

    public static void onPause() {
        for (PluginListener listener : sListeners) {
            listener.onPause();
        }
    }

    public static void onStop() {
        for (PluginListener listener : sListeners) {
            listener.onStop();
        }
    }

    public static void onRestart() {
        for (PluginListener listener : sListeners) {
            listener.onRestart();
        }
    }

    public static void onDestroy() {
        for (PluginListener listener : sListeners) {
            listener.onDestroy();
        }
    }

    /**
     * True when a plug-in took the result.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean taken = false;
        for (PluginListener listener : sListeners) {
            taken = listener.onActivityResult(requestCode, resultCode, data) || taken;
        }
        return taken;
    }

    public static void onNewIntent(Intent intent) {
        for (PluginListener listener : sListeners) {
            listener.onNewIntent(intent);
        }
    }
}
