/*
 * Adapts the JuHeSdk login service to the plugin framework's InterfaceUser contract. The
 * constructor registers with PluginWrapper and starts SDK initialisation, which retries every
 * second until the SDK reports code 0. Each outcome goes to the game through
 * UserWrapper.onActionResult as a numeric action code: 0/1 init, 2/3 login, 4/5 logout, 6/7
 * switchApp login and 10 exit. Login fills the static user fields, which the getters then expose.
 * SDK calls are posted to the main thread, and the PluginListener callbacks pass Activity
 * lifecycle events on to the SDK.
 */
package org.cocos2dx.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gartavia.callback.CheckCallBack;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLoginCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.utils.JuHeXmlTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * All state is static, so a second instance replaces mContext and mJuhe39 but shares the init,
 * login and user fields with the first.
 */
public class UserJuhe39 implements InterfaceUser, PluginListener {
    private static final String LOG_TAG = "UserJuhe39";
    /**
     * Set by the constructor from a context that must be an Activity, or the cast throws
     * ClassCastException; later SDK calls, toasts and getAnnounce use it.
     */
    private static Activity mContext = null;
    /**
     * The instance passed to every UserWrapper.onActionResult call, including those from SDK
     * callbacks that have no other reference to it.
     */
    private static UserJuhe39 mJuhe39 = null;
    private static boolean bDebug = false;
    /**
     * Becomes true only when an init callback returns code 0; login() refuses to start and
     * initSDK() does nothing while it is false and true respectively.
     */
    private static boolean mDidInit = false;
    /**
     * Set by a login result with code "0", cleared by either logout callback; switchApp never
     * changes it.
     */
    private static boolean mIsLogined = false;
    /**
     * These user fields stay empty until updateUserInfo sees code "0", and keep the last
     * successful values after a failed login.
     */
    private static String mToken = "";
    private static String mChannelUID = "";
    private static String mChannelUserName = "";
    private static String mJuheUID = "";
    private static String mJuheUserName = "";
    /**
     * Added to the announcement URL, so getAnnounce sends an empty channelid before the first
     * successful login.
     */
    private static String mJuheChannelId = "";
    private static String mPackageName = "";
    /**
     * Written asynchronously by the CheckShowUserCenter callback, so supportGameCenter() returns
     * false until that callback has run.
     */
    private static boolean mSupportGameCenter = false;
    /**
     * Filled by the constructor with the names of methods declared here; isSupportFunction answers
     * from it.
     */
    private static Set<String> mDeclaredMethods = new LinkedHashSet<String>();
    /**
     * The no-argument Handler posts to the looper of the thread that first loads this class, so
     * init retries run on that thread.
     */
    private static Handler mInitHandler = new Handler();
    /**
     * Maps server and SDK error codes to the message passed to the game when a login fails; codes
     * not listed keep the SDK's own message.
     */
    private static final Map<String, String> mErrorCodeDict = new HashMap<String, String>();


    static {
        mErrorCodeDict.put("-1", "渠道sdk登录失败");
        mErrorCodeDict.put("-2", "获取token失败");
        mErrorCodeDict.put("-3", "获取userinfo失败");
        mErrorCodeDict.put("-4", "allow_login返回，禁止登录");
        mErrorCodeDict.put("-1000", "聚合服务端返回数据为空 ");
        mErrorCodeDict.put("500001", "验证接口错误");
        mErrorCodeDict.put("500002", "您当日累计在线游戏时间已经达到3小时，请绑定身份证信息");
        mErrorCodeDict.put("500003", "您未满18周岁，并且已经累计在线游戏时间已经达到3小时，今日已无法再游戏");
        mErrorCodeDict.put("500100", "未知错误");
        mErrorCodeDict.put("500101", "游戏包id不存在");
        mErrorCodeDict.put("500102", "游戏包里面配置的渠道id错误");
        mErrorCodeDict.put("500103", "游戏包里面配置的应用id错误");
        mErrorCodeDict.put("500104", "渠道方用户数据没有拿到");
        mErrorCodeDict.put("500105", "禁止登录");
        mErrorCodeDict.put("500106", "access_token绑定异常");
        mErrorCodeDict.put("500201", "下单用户记录不存在");
        mErrorCodeDict.put("500202", "下单验证模块错误");
        mErrorCodeDict.put("500203", "下单异常");
    }

    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Writes the message and stack trace to logcat, then prints the stack trace again to standard
     * error.
     */
    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        Log.d(LOG_TAG, msg);
    }

    /**
     * One shared Runnable, so that removeCallbacks in cancelInitSDK can find and remove any retry
     * still waiting.
     */
    private Runnable mInitSDKRunnable = new Runnable() {
        @Override
        public void run() {
            initSDK();
        }
    };

    private static Activity activity;

    /**
     * Order matters: mContext and mJuhe39 must be set before initSDK, because its callbacks use
     * both.
     */
    public UserJuhe39(Context context) {
        mContext = (Activity) context;
        mJuhe39 = this;
        PluginWrapper.addListener(this);
        mPackageName = context.getApplicationInfo().packageName;
        JuHeSdk.getInstance().onCreate(mContext);
        LogD("UserJuhe39 constructor");

        try {
            // getDeclaredMethods includes private methods such as initSDK but no inherited ones,
            // so isSupportFunction("initSDK") is true while a method only in a superclass is not.
            Method[] ms = this.getClass().getDeclaredMethods();
            for (Method m : ms) {
                mDeclaredMethods.add(m.getName());
            }
            // Runs inside the try, so an exception from the SDK here is printed and the
            // constructor still finishes, with mDidInit left false.
            initSDK();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once init has succeeded, so a retry already queued when success arrives returns
     * at once.
     */
    private void initSDK() {
        if (!mDidInit) {

            JuHeSdk.getInstance().doJuHeInit(mContext, new OnInitCallBack() {
                @Override
                public void onInitSuccess(JSONObject info) {
                    try {
                        LogD("initSDK = " + info.toString());
                        // optInt yields 0 when "code" is missing, so a reply without a code counts
                        // as success.
                        int code = info.optInt("code"); //获取初始化状态码
                        if (code == 0) {
                            // Cancels any retry still queued before marking success, so
                            // initialisation is not started again.
                            cancelInitSDK();
                            mDidInit = true;
                            UserWrapper.onActionResult(mJuhe39, 0, "");
                        } else {
                            String msgString = info.optString("msg");
                            UserWrapper.onActionResult(mJuhe39, 1, msgString);
                            // Each non-zero code reports 1 and schedules another attempt a second
                            // later; there is no limit, so retries continue until code 0 arrives.
                            delayInitSDK(1000);
                        }
                    } catch (Exception e) {
                        LogE("doJuHeInit", e);
                        UserWrapper.onActionResult(mJuhe39, 1, "");
                        delayInitSDK(1000);
                    }
                }

                @Override
                public void onInitFailed(String errorCode, String errorMsg, String errorExt) {
                    // Shows the three error strings in a short toast before reporting failure and
                    // retrying in one second.
                    String errorInfo = String.format("初始化失败:errorCode = %s errorMsg = %s errorExt = %s",
                            errorCode, errorMsg, errorExt);
                    Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT).show();
                    UserWrapper.onActionResult(mJuhe39, 1, "");
                    delayInitSDK(1000);
                }
            });

            //检测游戏中心
            JuHeSdk.getInstance().CheckShowUserCenter(new CheckCallBack() {
                @Override
                public void CheckResult(boolean ret) {
                    // The game-center check starts on every initSDK call, including retries, and
                    // the latest answer replaces the stored flag.
                    mSupportGameCenter = ret;
                    if (ret) {
                        LogD("支持游戏中心");
                    } else {
                        LogD("不支持游戏中心");
                    }
                }
            });
        }
    }

    /**
     * The callers shown here all pass 1000.
     */
    private void delayInitSDK(int delayTime) {
        // The message always says 1000ms, whatever delayTime is.
        LogD("delayInitSDK after 1000ms");
        // The same Runnable is posted each time; a new post does not cancel one still waiting.
        mInitHandler.postDelayed(mInitSDKRunnable, delayTime);
    }

    /**
     * Removes only retries still waiting; an init call already in progress still delivers its
     * callback.
     */
    private void cancelInitSDK() {
        mInitHandler.removeCallbacks(mInitSDKRunnable);
    }

    /**
     * True only after an init callback has reported code 0.
     */
    public boolean isReady() {
        return mDidInit;
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        LogD("initDeveloperInfo invoked " + cpInfo.toString());
    }

    @Override
    public void setDebugMode(boolean debug) {
        bDebug = debug;
    }

    @Override
    public String getSDKVersion() {
        return "";
    }

    @Override
    public String getPluginVersion() {
        return "";
    }

    @Override
    public void login() {
        // Reports 3 if init is not done and 2 if already logged in, without contacting the SDK, so
        // a second login() while logged in is answered at once.
        if (!mDidInit) {
            UserWrapper.onActionResult(mJuhe39, 3, "sdk未初始化");
        } else {
            if (isLogined()) {
                UserWrapper.onActionResult(mJuhe39, 2, "Already logined!");
            } else {
                PluginWrapper.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {

                        // The package id is read from juhe_config.xml before each login, so any id
                        // set by switchApp is replaced with the configured one.
                        String packageid = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "juhe_config.xml", "JuHe_Package_Id");
                        JuHeSdk.getInstance().doJuHeSetNewPackageID(packageid);

                        JuHeSdk.getInstance().doJuHeLogin(new OnLoginCallBack() {
                            @Override
                            public void onLoginSuccess(final JuHeUserInfo userInfo) {
                                final String code = updateUserInfo(userInfo);
                                // The SDK's success callback is not enough: only server code "0"
                                // marks the user as logged in; for example code "500105" reports 3
                                // with "User login failed code:500105" and toasts the SDK message.
                                if ("0".equals(code)) {
                                    mIsLogined = true;
                                    UserWrapper.onActionResult(mJuhe39, 2, "User login succeed");
                                } else {
                                    UserWrapper.onActionResult(mJuhe39, 3, "User login failed code:" + code);
                                    Toast.makeText(mContext, userInfo.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onLoginFailed(String errorCode, String errorMsg, String errorExt) {
                                LogD("errorCode = " + errorCode + " errorMsg = " + errorMsg + "errorExt = " + errorExt);
                                String msg = errorMsg;
                                // For example errorCode "-2" sends the matching table message,
                                // while an unlisted code such as "42" passes errorMsg through
                                // unchanged.
                                if (mErrorCodeDict.containsKey(errorCode)) {
                                    msg = mErrorCodeDict.get(errorCode);
                                }
                                UserWrapper.onActionResult(mJuhe39, 3, msg);
                            }

                            @Override
                            public void onLogoutSuccess(String msg) {
                                // A logout reported through the login listener restores the
                                // configured package id, clears the login flag and reports 4, the
                                // same as logout() does.
                                String packageid = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "juhe_config.xml", "JuHe_Package_Id");
                                JuHeSdk.getInstance().doJuHeSetNewPackageID(packageid);

                                mIsLogined = false;
                                UserWrapper.onActionResult(mJuhe39, 4, msg);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void logout() {
        // Posted to the main thread and returns at once; the result reaches the game only through
        // action code 4 or 5.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                JuHeSdk.getInstance().doJuHeLogout(new OnLogoutCallBack() {
                    @Override
                    public void onLogoutSuccess(String msg) {

                        String packageid = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "juhe_config.xml", "JuHe_Package_Id");
                        JuHeSdk.getInstance().doJuHeSetNewPackageID(packageid);

                        LogD("Demo logout success , msg = " + msg);
                        mIsLogined = false;
                        UserWrapper.onActionResult(mJuhe39, 4, msg);

                    }

                    @Override
                    public void onLogoutFailed(String msg) {
                        LogD("Demo logout onLogoutFailed , msg = " + msg);
                        UserWrapper.onActionResult(mJuhe39, 5, msg);
                    }
                });
            }
        });
    }


    /**
     * Logs into another package id inside the running session; success reports 6 and failure
     * reports 7, with messages mapped through mErrorCodeDict.
     */
    public void switchApp(final String appid) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The given appid stays active until a logout callback or the next login()
                // restores the configured package id.
                JuHeSdk.getInstance().doJuHeSetNewPackageID(appid);
                Log.d("kxd", "InsideLogin");
                JuHeSdk.getInstance().doJuHeInsideLogin(new OnLoginCallBack() {
                    @Override
                    public void onLogoutSuccess(String msg) {
                        String packageid = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "juhe_config.xml", "JuHe_Package_Id");
                        JuHeSdk.getInstance().doJuHeSetNewPackageID(packageid);
                    }

                    @Override
                    public void onLoginSuccess(JuHeUserInfo userInfo) {
                        final String code = updateUserInfo(userInfo);
                        // Sends 6 for any server code; the code only goes to the log, and the user
                        // fields change only when it is "0".
                        UserWrapper.onActionResult(mJuhe39, 6, "success");
                        LogD("登录器中游戏登录成功 code:" + code);
                    }

                    @Override
                    public void onLoginFailed(String errorCode, String errorMsg, String errorExt) {
                        LogD("errorCode = " + errorCode + " , errorMsg = " + errorMsg + " , errorExt = " + errorExt);
                        String msg = errorMsg;
                        // Same mapping as in login: table text for known codes, the SDK's errorMsg
                        // otherwise.
                        if (mErrorCodeDict.containsKey(errorCode)) {
                            msg = mErrorCodeDict.get(errorCode);
                        }
                        UserWrapper.onActionResult(mJuhe39, 7, msg);
                    }
                });
            }
        });
    }

    @Override
    public boolean isLogined() {
        return mIsLogined;
    }

    /**
     * Returns the channel user id, not an SDK session, and "" while not logged in.
     */
    @Override
    public String getSessionID() {
        String strRet = "";
        if (isLogined()) {
            strRet = mChannelUID;
        }
        return strRet;
    }

    @Override
    public String getAccessToken() {
        String strRet = "";
        if (isLogined()) {
            strRet = mToken;
        }
        return strRet;
    }

    public boolean supportGameCenter() {
        return mSupportGameCenter;
    }

    public void openGameCenter() {
        JuHeSdk.getInstance().doJuHeShowGameCenter();
    }

    /**
     * Matches exact method names, so a name must be spelled as declared in this class.
     */
    @Override
    public boolean isSupportFunction(String function) {
        return mDeclaredMethods.contains(function);
    }

    public String getJuheUserId() {
        return mJuheUID;
    }

    public String getChannelUserName() { return mChannelUserName; }

    public String getJuheUserName() {
        return mJuheUserName;
    }

    /**
     * Built from the package name taken in the constructor, for example
     * "android.com.example.game".
     */
    public String getChannelID() {
        return "android." + mPackageName;
    }

    public void showToolBar(int place) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                JuHeSdk.getInstance().doJuHeShowFloat();
            }
        });
    }

    public void hideToolBar() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                JuHeSdk.getInstance().doJuHeHideFloat(); //隐藏悬浮窗
            }
        });
    }


    /**
     * Only GameExit sends action 10 to the game; ChannelSDKExit is only logged.
     */
    public void exitGame() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                JuHeSdk.getInstance().doJuHeAppExit(new OnAppExitCallBack() {
                    @Override
                    public void GameExit() {
                        // Code 10 tells the game to close itself.
                        UserWrapper.onActionResult(mJuhe39, 10, "");
                    }

                    @Override
                    public void ChannelSDKExit() {
                        Log.d("kxd", "ChannelSDKExit");
                    }
                });
            }
        });
    }


    /**
     * Reads the stream to its end in 1024-byte chunks and closes it; if a read throws, the close
     * is skipped and the exception goes to the caller.
     */
    private byte[] readDataFrom(InputStream inStream) throws Exception
    {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // read returns -1 only at end of stream; a 0-byte read just writes nothing and loops.
        while( (len=inStream.read(buffer)) !=-1)
        {
            outStream.write(buffer,0,len);
        }
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * Fetches announcement text with a blocking GET. It returns "" for an empty parameter, a
     * non-200 status or a reply without "content", and the exception's text when anything throws.
     * Callers must call it off the UI thread, because Android rejects network access on the main
     * thread and that ends in the catch branch.
     */
    public String getAnnounce(final String param) {
        if (TextUtils.isEmpty(param)) {
            LogD("getAnnounce fail url empty");
            return "";
        }

        String packageName = mContext.getPackageName();
        // The parameters are joined with "&", so param must already hold a query string; for
        // example "base?id=7" becomes
        // "base?id=7&platform=android&channelid=<id>&packageid=<package>".
        final String strURL = String.format("%s&platform=android&channelid=%s&packageid=%s", param, mJuheChannelId, packageName);
        LogD("getAnnounce: " + strURL);
        String result = "";
        HttpURLConnection http = null;
        InputStream in = null;
        String responseStr = "";
        try{
            URL url = new URL(strURL);
            http = (HttpURLConnection)url.openConnection();
            // Requesting the identity encoding means the body arrives uncompressed and can be
            // decoded straight to UTF-8 text.
            http.setRequestProperty("Accept-Encoding", "identity");
            http.setConnectTimeout(10000);
            http.setReadTimeout(15000);
            http.setRequestMethod("GET");
            http.connect();
            // Only HTTP 200 is read; other statuses leave result as "".
            if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = http.getInputStream();
                byte[] data = readDataFrom(in);
                responseStr = new String(data, "UTF-8");
                // optString gives "" when the body is a JSON object without a "content" key; a
                // body that is not JSON throws and is handled below.
                result =  new JSONObject(responseStr).optString("content");
            }else{
                LogD("getAnnounce: fail code:" + http.getResponseCode());
            }
        }catch (Exception e) {
            e.printStackTrace();
            // The caller receives the exception text in place of content and cannot tell it from a
            // real announcement.
            result = e.toString();
        }
        finally{
            if (http != null) {
                http.disconnect();
            }
        }
        return result;
    }


    private String updateUserInfo(JuHeUserInfo userInfo) {
        /*
            channel_id : 渠道的ID号
            channel_name : 渠道的名称
            channel_userid : 渠道用户中心的用户id
            code : 服务器端返回的验证结果，渠道登录成功返回为'0',否则为非'0'
            msg : 错误说明
            juhe_nickname : 聚合的登录昵称
            juhe_token : 聚合服务器端的token
            juhe_userid : 聚合的userid
            juhe_username : 聚合的用户名
         */
        Log.d("kxd", "updateUserInfo, getChannel_id = " + userInfo.getChannel_id());
        Log.d("kxd", "updateUserInfo , getChannel_name = " + userInfo.getChannel_name());
        Log.d("kxd", "updateUserInfo , getChannel_userid = " + userInfo.getChannel_userid());
        Log.d("kxd", "updateUserInfo , getCode = " + userInfo.getCode());
        Log.d("kxd", "updateUserInfo , getMsg = " + userInfo.getMsg());
        Log.d("kxd", "updateUserInfo , getJuhe_nickname = " + userInfo.getJuhe_nickname());
        // The token is shown only as null or masked in the log.
        Log.d("kxd", "updateUserInfo , getJuhe_token = " + (userInfo.getJuhe_token() == null ? "null" : "***"));
        Log.d("kxd", "updateUserInfo , getJuhe_userid = " + userInfo.getJuhe_userid());
        Log.d("kxd", "updateUserInfo , getJuhe_username = " + userInfo.getJuhe_username());

        final String channel_id = userInfo.getChannel_id();
        final String channel_name = userInfo.getChannel_name();
        final String channel_userid = userInfo.getChannel_userid();
        final String code = userInfo.getCode();
        final String juhe_token = userInfo.getJuhe_token();
        final String juhe_userid = userInfo.getJuhe_userid();
        final String juhe_username = userInfo.getJuhe_username();

        // A code other than "0", including null, leaves all stored user fields as they were and
        // only returns the code.
        if ("0".equals(code)) {
            mToken = juhe_token;
            mChannelUID = channel_userid;
            mChannelUserName = channel_name;
            mJuheUID = juhe_userid;
            mJuheUserName = juhe_username;
            mJuheChannelId = channel_id;
        }
        // Callers compare this with "0" to decide between success and failure.
        return code;
    }

    /**
     * Each lifecycle callback below logs and then passes the event to the SDK with the saved
     * Activity.
     */
    @Override
    public void onStart() {
        LogD("onStart");
        JuHeSdk.getInstance().onStart(mContext);

    }

    @Override
    public void onResume() {
        LogD("onResume");
        JuHeSdk.getInstance().onResume(mContext);
    }

    @Override
    public void onPause() {
        LogD("onPause");
        JuHeSdk.getInstance().onPause(mContext);
    }

    @Override
    public void onStop() {
        LogD("onStop");
        JuHeSdk.getInstance().onStop(mContext);

    }

    @Override
    public void onRestart() {
        LogD("onRestart");
        JuHeSdk.getInstance().onRestart(mContext);
    }

    @Override
    public void onDestroy() {
        LogD("onDestroy");
        JuHeSdk.getInstance().onDestroy(mContext);

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LogD("onActivityResult");
        JuHeSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        // Always reports the result as handled, whatever the SDK did with it.
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogD("onActivityResult");
        JuHeSdk.getInstance().onNewIntent(intent);
    }

    /**
     * Passes permission results to the SDK.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        JuHeSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
