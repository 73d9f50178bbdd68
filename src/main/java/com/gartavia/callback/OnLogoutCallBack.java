/*
 * JuHeSdk.doJuHeLogout clears its stored channel user, then hands this callback straight to the
 * container's doChannelLogout.
 */
package com.gartavia.callback;

public interface OnLogoutCallBack {
    void onLogoutSuccess(String msg);

    void onLogoutFailed(String msg);
}
