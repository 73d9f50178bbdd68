// Stand-in for Tencent YSDK (QQ/WeChat sign-in and Midas billing; not served by a registry). A
// login signs in a made-up user of the chosen platform; every payment answers unpaid unless a
// test's own call (payNext) asks for the next one to answer paid.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class YSDKApi {
    private static final String TAG = "YSDKApi";
    private static UserListener sUserListener = null;
    private static BuglyListener sBuglyListener = null;
    private static UserLoginRet sLoginRecord = null;
    private static int sNextLoginFlag = 0;
    private static boolean sNextPayPaid = false;
    private static final Set<String> sPaidOrders = ConcurrentHashMap.newKeySet();

    public static void setUserListener(UserListener listener) {
        sUserListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        sBuglyListener = listener;
    }

    /**
     * A test's call: the next login fails with this flag (1004: QQ is not installed, for example).
     */
    public static void failNextLogin(int flag) {
        sNextLoginFlag = flag;
    }

    /**
     * A test's call: the next payment answers paid.
     */
    public static void payNext() {
        sNextPayPaid = true;
    }

    /**
     * Whether Midas holds the order (a payment's ysdkExt) as paid.
     */
    public static boolean isPaidWithMidas(String order) {
        return sPaidOrders.contains(order);
    }

    public static void login(ePlatform platform) {
        Log.d(TAG, "login " + platform);
        UserLoginRet ret = new UserLoginRet();
        ret.flag = sNextLoginFlag;
        sNextLoginFlag = 0;
        if (ret.flag == 0) {
            sLoginRecord = new UserLoginRet();
            sLoginRecord.platform = platform.val();
            sLoginRecord.open_id = newId();
            sLoginRecord.pf = platform.name().toLowerCase() + "-android";
            sLoginRecord.pf_key = newId();
            sLoginRecord.access_token = newId();
            sLoginRecord.pay_token = newId();
            sLoginRecord.create_timestamp = sLoginRecord.update_timestamp = System.currentTimeMillis() / 1000;
        }
        // The listener hears the result inside login itself, while YSDK reports it later, after
        // the QQ or WeChat sign-in finishes.
        sUserListener.OnLoginNotify(ret);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    /**
     * Fills ret with the last login, or sets a non-zero ret when nobody is logged in.
     */
    public static void getLoginRecord(UserLoginRet ret) {
        if (sLoginRecord == null) {
            ret.ret = 1;
            ret.msg = "not logged in";
            return;
        }
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = sLoginRecord.platform;
        ret.open_id = sLoginRecord.open_id;
        ret.pf = sLoginRecord.pf;
        ret.pf_key = sLoginRecord.pf_key;
        ret.access_token = sLoginRecord.access_token;
        ret.pay_token = sLoginRecord.pay_token;
        ret.create_timestamp = sLoginRecord.create_timestamp;
        ret.update_timestamp = sLoginRecord.update_timestamp;
    }

    public static void logout() {
        Log.d(TAG, "logout");
        sLoginRecord = null;
    }

    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey, byte[] appResData,
            String midasExt, String ysdkExt, PayListener listener) {
        Log.d(TAG, "buyGoods " + item.id + " x" + item.num + " for " + ysdkExt);
        pay(ysdkExt, listener);
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
            String ysdkExt, PayListener listener) {
        Log.d(TAG, "recharge " + saveValue + " for " + ysdkExt);
        pay(ysdkExt, listener);
    }

    private static void pay(String order, PayListener listener) {
        PayRet ret = new PayRet();
        if (sNextPayPaid) {
            sNextPayPaid = false;
            sPaidOrders.add(order);
            ret.payState = PayRet.PAYSTATE_PAYSUCC;
        } else {
            ret.payState = PayRet.PAYSTATE_PAYCANCEL;
        }
        // Answers within the call, while Midas answers only after its payment screen closes.
        listener.OnPayNotify(ret);
    }

    /**
     * Only logged here, while YSDK's onCreate starts the SDK.
     */
    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate " + activity.getClass().getSimpleName());
    }

    public static void handleIntent(Intent intent) {
        Log.d(TAG, "handleIntent " + intent);
    }

    public static void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
