/*
 * JuHeSdk gives the container its own implementation of this callback. On success it stores the
 * user and starts the server check. On failure the game is told with code -1.
 */
package com.gartavia.callback;

import com.gartavia.utils.ChannelUserInfo;

/**
 * The channel SDK's login result, before the aggregator server has checked it.
 */
public interface OnChannelLoginCallback {
    void onLoginSuccess(ChannelUserInfo userInfo);

    void onLoginFailed(String errorCode, String errorMsg, String errorExt);
}
