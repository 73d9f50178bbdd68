package com.tencent.tmgp.xme.rxcsyxb.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

/**
 * 这个类里面不要写任何方法
 */
public class WXEntryActivity extends YSDKWXEntryActivity {


}
