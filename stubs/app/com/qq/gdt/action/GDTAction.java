// Stand-in for GDT's action reporting (an ad service, not served by a registry): logs the action.
package com.qq.gdt.action;

import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    public static void logAction(String actionType, JSONObject params) {
        Log.d("GDTAction", actionType + " " + params);
    }
}
