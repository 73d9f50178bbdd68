/*
 * Init result. On success JuHeSdk replaces the channel's info with its own code-0 JSON.
 */
package com.gartavia.callback;

import org.json.JSONObject;

public interface OnInitCallBack {
    void onInitSuccess(JSONObject info);

    void onInitFailed(String errorCode, String errorMsg, String errorExt);
}
