/*
 * Pay result that a container's doChannelPay gives for one JuHePayInfo order.
 */
package com.gartavia.callback;

public interface OnPayCallBack {
    void onPaySuccess(String msg);

    void onPayFailed(String errorCode, String errorMsg, String errorExt);
}
