package com.tencent.tmgp.xme.rxcsyxb;

import static android.os.Looper.getMainLooper;
import static com.tencent.tmgp.xme.rxcsyxb.AppStart.awaitLog;
import static com.tencent.tmgp.xme.rxcsyxb.AppStart.launchGame;
import static com.tencent.tmgp.xme.rxcsyxb.AppStart.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.cocos2dx.plugin.UserJuhe39;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class Mir2Test {
    private static final String LUA = "Cocos2dxLuaJavaBridge";
    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = launchGame().get();
        // Drops the start-up lines, so a test reads only what its own steps log.
        ShadowLog.clear();
    }

    /**
     * Fires the content view's global-layout listeners by hand, which is what makes a registered
     * keyboard-height listener report to Lua in these tests.
     */
    private void layoutPass() {
        game.findViewById(android.R.id.content).getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void keyboardHeightGoesToTheListenerUntilCancelled() throws Exception {
        Mir2.getKeyboardHeight(7);
        // Clears whatever registering logged, so the next bridge line is the one the layout pass
        // produces.
        ShadowLog.clear();
        layoutPass();
        assertTrue(awaitLog(LUA).matches("callLuaFunctionWithString 7 \\d+"));

        Mir2.cancelGetKeyboardHeight();
        layoutPass();
        // After cancelling, a layout pass calls no Lua function, and the only line is the release
        // that leaves function 7 at count 0.
        assertEquals("[releaseLuaFunction 7 count 0]", logs(LUA).toString());
    }

    @Test
    public void batteryIsThePercentOfTheLastBroadcast() {
        Mir2.startFilterBatteryAction();
        game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50));
        // Runs the receiver; the percent is level over scale, 37 * 100 / 50 = 74.
        shadowOf(getMainLooper()).idle();
        assertEquals(74, Mir2.getBattery());
    }

    @Test
    public void networkTypeFollowsTheConnectionAndChangesReachLua() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Each check calls once, runs the main looper and then asserts only on the second call's
        // answer, so any work the first call posted has finished.
        Mir2.getCurrentNetType();
        shadowOf(getMainLooper()).idle();
        assertEquals("wifi", Mir2.getCurrentNetType());

        shadowOf(cm).setActiveNetworkInfo(null);
        Mir2.getCurrentNetType();
        shadowOf(getMainLooper()).idle();
        assertEquals("none", Mir2.getCurrentNetType());

        Mir2.startFilterConnectivityAction();
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("callLuaGlobalFunctionWithString DISPATCH_GLOBAL_EVENT {\"evt\":\"CONNECTIVITY_ACTION\"}",
                awaitLog(LUA));
    }

    @Test
    public void fileListNamesTheAssetsOfAFolder() throws Exception {
        JSONObject files = new JSONObject(Mir2.getFileList(""));
        assertTrue(files.getBoolean("juhe_config.xml"));
        assertTrue(files.getBoolean("channel_config.xml"));
        // A folder with no assets gives an empty JSON object rather than an error.
        assertEquals("{}", Mir2.getFileList("no_such_folder"));
    }

    @Test
    public void identityIsTheManifests() {
        assertEquals("com.tencent.tmgp.xme.rxcsyxb", Mir2.getMirPackageName());
        // These must match the package and versionName in the test build's manifest.
        assertEquals("1.0.0", Mir2.getMirVersionName());
    }

    @Test
    public void ringingCallWithANumberReachesLua() throws Exception {
        TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        // State 1 is CALL_STATE_RINGING, and the number passes unchanged into the JSON.
        assertEquals("callLuaGlobalFunctionWithString app_phone_call {\"state\":1,\"number\":\"10086\"}",
                awaitLog(LUA));

        shadowOf(phone).getListener().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        // An idle state with an empty number sends nothing to Lua.
        assertTrue(logs(LUA).isEmpty());
    }

    @Test
    public void permissionResultsReachTheSdk() {
        new UserJuhe39(game);
        // Request code 3 with result 0 (PERMISSION_GRANTED) reaches the JuHe SDK once the plug-in
        // exists for this activity.
        game.onRequestPermissionsResult(3, new String[] {"android.permission.READ_PHONE_STATE"}, new int[] {0});
        assertEquals("[onRequestPermissionsResult 3]", logs("JuHeSdk").toString());
    }
}
