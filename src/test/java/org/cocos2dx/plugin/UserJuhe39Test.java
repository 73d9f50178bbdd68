package org.cocos2dx.plugin;

import static android.os.Looper.getMainLooper;
import static com.tencent.tmgp.xme.rxcsyxb.AppStart.awaitLog;
import static com.tencent.tmgp.xme.rxcsyxb.AppStart.launchGame;
import static com.tencent.tmgp.xme.rxcsyxb.AppStart.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tmgp.xme.rxcsyxb.R;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import aggregator.AggregatorServer;

@RunWith(RobolectricTestRunner.class)
public class UserJuhe39Test {
    private ActivityController<? extends Activity> game;
    private UserJuhe39 plugin;

    @Before
    public void setUp() throws Exception {
        // Returns at once while the server runs, so it only starts again after a test has stopped
        // it.
        AggregatorServer.start();
        game = launchGame();
        plugin = new UserJuhe39(game.get());
        // The plug-in and its channel keep their state for the process: start logged out.
        plugin.logout();
        awaitLog("UserWrapper");
    }

    /**
     * The dialog is shown from posted work, so the looper must run before the latest dialog is
     * looked up and the chosen button clicked.
     */
    private String loginWith(int button) throws InterruptedException {
        plugin.login();
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return awaitLog("UserWrapper");
    }

    @Test
    public void qqLoginFillsTheUserAndSwitchAppAndLogoutFollowIt() throws Exception {
        assertEquals("UserJuhe39 2 User login succeed", loginWith(R.id.juhe_ysdk_login_bt_qq));
        String openId = plugin.getSessionID();
        assertFalse(openId.isEmpty());
        assertFalse(plugin.getAccessToken().isEmpty());
        // The server joins the package id and the channel user id, so open id ABC gives 3901_ABC
        // and juhe_3901_ABC.
        assertEquals("3901_" + openId, plugin.getJuheUserId());
        assertEquals("juhe_3901_" + openId, plugin.getJuheUserName());
        assertEquals("qq", plugin.getChannelUserName());

        // A second login while signed in answers code 2 with no dialog click.
        plugin.login();
        assertEquals("UserJuhe39 2 Already logined!", awaitLog("UserWrapper"));

        String token = plugin.getAccessToken();
        // Signs in again under package 3902 with the same open id; code 6 reports success, and the
        // access token changes.
        plugin.switchApp("3902");
        assertEquals("UserJuhe39 6 success", awaitLog("UserWrapper"));
        assertEquals("3902_" + openId, plugin.getJuheUserId());
        assertFalse(token.equals(plugin.getAccessToken()));

        // An empty package id gets code 7, with the Chinese text for "game package id does not
        // exist".
        plugin.switchApp("");
        assertEquals("UserJuhe39 7 游戏包id不存在", awaitLog("UserWrapper"));

        plugin.logout();
        assertEquals("UserJuhe39 4 channel YingYongBaosdk logout", awaitLog("UserWrapper"));
        assertFalse(plugin.isLogined());
        assertEquals("", plugin.getSessionID());
    }

    @Test
    public void wxLoginThroughTheDialog() throws Exception {
        assertEquals("UserJuhe39 2 User login succeed", loginWith(R.id.juhe_ysdk_login_bt_wx));
        assertEquals("wx", plugin.getChannelUserName());
    }

    @Test
    public void failedLoginsReportThreeWithTheTableText() throws Exception {
        // Only the next YSDK login fails; flag 1004 gives code 3, with the Chinese text for
        // "channel SDK login failed".
        YSDKApi.failNextLogin(1004);
        assertEquals("UserJuhe39 3 渠道sdk登录失败", loginWith(R.id.juhe_ysdk_login_bt_qq));

        // With the server down, the text ("aggregator server returned empty data") keeps its
        // trailing space, and the user stays logged out.
        AggregatorServer.stop();
        assertEquals("UserJuhe39 3 聚合服务端返回数据为空 ", loginWith(R.id.juhe_ysdk_login_bt_qq));
        assertFalse(plugin.isLogined());
    }

    @Test
    public void exitToolBarAndGameCenterReachTheChannel() throws Exception {
        plugin.exitGame();
        assertEquals("UserJuhe39 10 ", awaitLog("UserWrapper"));

        plugin.showToolBar(1);
        assertEquals("do YingYongBao ShowFloat", awaitLog("kxd"));
        plugin.hideToolBar();
        assertEquals("do YingYongBao HideFloat", awaitLog("kxd"));

        // openGameCenter reaches the SDK even though supportGameCenter answers false.
        assertFalse(plugin.supportGameCenter());
        plugin.openGameCenter();
        assertEquals("doJuHeShowGameCenter", awaitLog("JuHeSdk"));
    }

    @Test
    public void announceComesFromTheServerForThisPackage() {
        String notice = plugin.getAnnounce("https://api.aggregator.example/Api/Notice/index?lang=zh");
        // The server builds the notice from the platform, channelid and packageid query values; an
        // empty URL gives an empty notice.
        assertTrue(notice, notice.startsWith("Notice for android, channel "));
        assertTrue(notice, notice.endsWith(", package com.tencent.tmgp.xme.rxcsyxb"));
        assertEquals("", plugin.getAnnounce(""));
    }

    @Test
    public void lifecycleAndResultsReachYsdk() {
        game.pause().stop().restart().start().resume().newIntent(new Intent("wake"));
        shadowOf(game.get()).callOnActivityResult(7, Activity.RESULT_OK, null);
        game.pause().stop().destroy();

        assertEquals("[onPause, onStop, onRestart, onResume, handleIntent Intent { act=wake }, "
                + "onActivityResult 7 -1, onPause, onStop, onDestroy]", logs("YSDKApi").toString());
        // What Mir2 asks before it leaves the result to the activity: the plug-in claims it.
        assertTrue(PluginWrapper.onActivityResult(7, Activity.RESULT_OK, null));
    }
}
