/*
 * JuHeSdk.doJuHeAppExit hands this callback unchanged to the container's doChannelAppExit.
 */
package com.gartavia.callback;

/**
 * GameExit when the game itself should exit, ChannelSDKExit when the channel SDK exits for it.
 */
public interface OnAppExitCallBack {
    void GameExit();

    void ChannelSDKExit();
}
