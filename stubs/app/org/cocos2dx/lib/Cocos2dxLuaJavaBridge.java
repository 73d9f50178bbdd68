// Stand-in for cocos2d-x's Lua bridge (not served by a registry): it logs what the game's Lua
// would receive and counts the references held on each Lua function.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";
    private static final Map<Integer, Integer> sRetained = new HashMap<Integer, Integer>();

    /**
     * Returns nothing here, while cocos2d-x declares these four calls as native methods that
     * return an int.
     */
    public static synchronized void retainLuaFunction(int luaFunctionId) {
        sRetained.merge(luaFunctionId, 1, Integer::sum);
        Log.d(TAG, "retainLuaFunction " + luaFunctionId + " count " + sRetained.get(luaFunctionId));
    }

    public static synchronized void releaseLuaFunction(int luaFunctionId) {
        sRetained.merge(luaFunctionId, -1, Integer::sum);
        Log.d(TAG, "releaseLuaFunction " + luaFunctionId + " count " + sRetained.get(luaFunctionId));
    }

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d(TAG, "callLuaFunctionWithString " + luaFunctionId + " " + value);
    }

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.d(TAG, "callLuaGlobalFunctionWithString " + luaFunctionName + " " + value);
    }
}
