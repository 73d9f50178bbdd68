/*
 * Callback with one method; JuHeSdk.CheckShowUserCenter calls CheckResult once, currently always
 * with false.
 */
package com.gartavia.callback;

/**
 * Answers whether the channel has a game centre.
 */
public interface CheckCallBack {
    void CheckResult(boolean ret);
}
