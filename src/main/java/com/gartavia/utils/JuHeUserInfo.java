/*
 * Read-only view over the login answer JSON that JuHeSdk.checkLogin receives; each getter queries
 * the stored object directly.
 */
package com.gartavia.utils;

import org.json.JSONObject;

/**
 * The aggregator server's answer to a login check; each getter reads the field of that name.
 */
public class JuHeUserInfo {
    /**
     * The caller's own object is kept, not a copy, so later changes to it show through the
     * getters.
     */
    private final JSONObject info;

    public JuHeUserInfo(JSONObject info) {
        this.info = info;
    }

    /**
     * optString returns "" for an absent field, never null.
     */
    public String getChannel_id() {
        return info.optString("channel_id");
    }

    public String getChannel_name() {
        return info.optString("channel_name");
    }

    public String getChannel_userid() {
        return info.optString("channel_userid");
    }

    /**
     * Always "0" for instances that JuHeSdk creates, because it creates them only when the code is
     * "0".
     */
    public String getCode() {
        return info.optString("code");
    }

    public String getMsg() {
        return info.optString("msg");
    }

    public String getJuhe_nickname() {
        return info.optString("juhe_nickname");
    }

    public String getJuhe_token() {
        return info.optString("juhe_token");
    }

    public String getJuhe_userid() {
        return info.optString("juhe_userid");
    }

    public String getJuhe_username() {
        return info.optString("juhe_username");
    }
}
