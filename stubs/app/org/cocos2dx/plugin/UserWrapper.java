// Stand-in for the cocos2d-x plug-in framework's user wrapper (not served by a registry): it logs
// the action result that the game's Lua would receive.
package org.cocos2dx.plugin;

import android.util.Log;

public class UserWrapper {
    public static void onActionResult(InterfaceUser plugin, int code, String msg) {
        // Logged at once here; plugin-x passes it to native code on the GL thread.
        Log.d("UserWrapper", plugin.getClass().getSimpleName() + " " + code + " " + msg);
    }
}
