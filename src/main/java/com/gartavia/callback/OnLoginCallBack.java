/*
 * JuHeSdk calls onLoginSuccess only when the server's code field is "0". Otherwise onLoginFailed
 * carries the server's code, -1 or -1000.
 */
package com.gartavia.callback;

import com.gartavia.utils.JuHeUserInfo;

/**
 * The aggregator login result; onLogoutSuccess when the user is logged out from the channel side.
 */
public interface OnLoginCallBack {
    void onLoginSuccess(JuHeUserInfo userInfo);

    void onLoginFailed(String errorCode, String errorMsg, String errorExt);

    void onLogoutSuccess(String msg);
}
