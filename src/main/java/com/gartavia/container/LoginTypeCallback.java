/*
 * Callbacks for the two login choices, named QQ and Wx.
 */
package com.gartavia.container;

public interface LoginTypeCallback {
    void QQLogin();
    void WxLogin();
}
