/*
 * Singleton facade between the game and one channel container. onCreate must run first, because it
 * records the activity and creates the container that every other method uses. Login has two
 * stages. First the container's channel login stores a ChannelUserInfo in channelUser. Then
 * checkLogin posts those fields plus packageId to the server and turns the JSON answer into a
 * JuHeUserInfo or a failure code. Lifecycle and activity-result calls go straight through to the
 * container.
 */
package com.gartavia.juhesdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gartavia.callback.CheckCallBack;
import com.gartavia.callback.JuHeWebResult;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLoginCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.container.IContainer;
import com.gartavia.container.JuHeSdkContainer_YingYongBao;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.utils.JuHeWebAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The aggregator SDK: hands the game's calls to the channel's container and checks the channel's
 * user with the aggregator server under the package id in force.
 */
public class JuHeSdk {
    private static final String TAG = "JuHeSdk";
    private static final String LOGIN_URL = "https://api.aggregator.example/Api/User/login";
    /**
     * Created lazily by getInstance; because that method is synchronized, two threads cannot each
     * create an instance.
     */
    private static JuHeSdk instance = null;
    /**
     * Replaced on every onCreate, so it holds the activity created most recently.
     */
    private Activity currentActivity = null;
    /**
     * Null until the first onCreate. The other methods use it without a check, so calling them
     * earlier throws NullPointerException.
     */
    private IContainer container = null;
    /**
     * Set by a successful channel login and cleared by doJuHeLogout; checkLogin fails with -1
     * while it is null.
     */
    private ChannelUserInfo channelUser = null;
    /**
     * Sent as package_id in every login check; only doJuHeSetNewPackageID changes it.
     */
    private String packageId = "";

    public static synchronized JuHeSdk getInstance() {
        if (instance == null) {
            instance = new JuHeSdk();
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The container lives as long as the SDK: the plug-in initialises it once a process.
     */
    public void onCreate(Activity activity) {
        currentActivity = activity;
        // A later onCreate keeps the existing container and only forwards the new activity to it.
        if (container == null) {
            container = new JuHeSdkContainer_YingYongBao();
        }
        container.onCreate(activity);
    }

    public void doJuHeInit(Activity activity, final OnInitCallBack cb) {
        // The channel's info object is dropped; the game always gets a new object holding code 0
        // and msg "init success".
        container.doChannelInit(activity, new OnInitCallBack() {
            @Override
            public void onInitSuccess(JSONObject info) {
                JSONObject result = new JSONObject();
                try {
                    result.put("code", 0);
                    result.put("msg", "init success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cb.onInitSuccess(result);
            }

            @Override
            public void onInitFailed(String errorCode, String errorMsg, String errorExt) {
                cb.onInitFailed(errorCode, errorMsg, errorExt);
            }
        });
    }

    /**
     * Takes effect at the next checkLogin, including doJuHeInsideLogin for a user who is already
     * logged in.
     */
    public void doJuHeSetNewPackageID(String id) {
        packageId = id;
    }

    public void doJuHeLogin(final OnLoginCallBack cb) {
        container.doChannelLogin(new OnChannelLoginCallback() {
            @Override
            public void onLoginSuccess(ChannelUserInfo userInfo) {
                // Stored before the check, so doJuHeInsideLogin can repeat the check later without
                // another channel login.
                channelUser = userInfo;
                checkLogin(cb);
            }

            @Override
            public void onLoginFailed(String errorCode, String errorMsg, String errorExt) {
                // The channel's own errorCode is replaced with -1; only the message and the extra
                // text reach the game.
                cb.onLoginFailed("-1", errorMsg, errorExt);
            }
        });
    }

    /**
     * Checks the channel user already logged in again, under the package id set last.
     */
    public void doJuHeInsideLogin(OnLoginCallBack cb) {
        checkLogin(cb);
    }

    private void checkLogin(final OnLoginCallBack cb) {
        // Covers doJuHeInsideLogin called before any channel login, or after doJuHeLogout.
        if (channelUser == null) {
            cb.onLoginFailed("-1", "no channel user logged in", "");
            return;
        }
        // Form body with the fields in this fixed order; for example, packageId 12 and user id u9
        // give a body that starts package_id=12&channel_userid=u9&channel_username=...
        String params = "package_id=" + packageId + "&channel_userid=" + channelUser.getChannel_userid()
                + "&channel_username=" + channelUser.getChannel_username() + "&channel_token="
                + channelUser.getChannel_token() + "&channel_deviceid=" + channelUser.getChannel_deviceid();
        // The answer is delivered on the main thread, so cb runs there too.
        JuHeWebAction.getInstance().doPostAction(LOGIN_URL, params, new JuHeWebResult() {
            @Override
            public void result(String res) {
                try {
                    // A failed request's "" answer, or any body that is not JSON, throws here and
                    // ends in code -1000.
                    JSONObject obj = new JSONObject(res);
                    // optString turns a numeric 0 into "0", so a code sent as a number or as a
                    // string passes the same way.
                    String code = obj.optString("code");
                    if (code.equals("0")) {
                        // JuHeUserInfo wraps the whole answer object, so its getters read fields
                        // of this same JSON.
                        cb.onLoginSuccess(new JuHeUserInfo(obj));
                    } else {
                        cb.onLoginFailed(code, obj.optString("msg"), "");
                    }
                } catch (JSONException e) {
                    cb.onLoginFailed("-1000", "empty or unreadable answer: " + res, "");
                }
            }
        });
    }

    public void doJuHeLogout(OnLogoutCallBack cb) {
        // Cleared before the channel answers, so even a failed channel logout leaves no user for
        // doJuHeInsideLogin.
        channelUser = null;
        container.doChannelLogout(cb);
    }

    public void doJuHeShowFloat() {
        container.doChannelShowFloat();
    }

    public void doJuHeHideFloat() {
        container.doChannelHideFloat();
    }

    public void doJuHeShowGameCenter() {
        Log.d(TAG, "doJuHeShowGameCenter");
        container.doChannelShowGameCenter();
    }

    /**
     * The only channel shipped, YingYongBao, has no game centre.
     */
    public void CheckShowUserCenter(CheckCallBack cb) {
        cb.CheckResult(false);
    }

    public void doJuHeAppExit(OnAppExitCallBack cb) {
        container.doChannelAppExit(cb);
    }

    public void onStart(Activity activity) {
        container.onStart(activity);
    }

    public void onRestart(Activity activity) {
        container.onRestart(activity);
    }

    public void onResume(Activity activity) {
        container.onResume(activity);
    }

    public void onPause(Activity activity) {
        container.onPause(activity);
    }

    public void onStop(Activity activity) {
        container.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        container.onDestroy(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        container.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        container.onNewIntent(intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
        container.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
