/*
 * Robolectric tests for the YingYongBao container, run against the test aggregator server and a
 * YSDKApi whose failNextLogin and payNext decide the next result. Each test starts the app through
 * AppStart, creates containers by hand as JuHeSdk does, and drives the channel's login dialog by
 * clicking its buttons. One Answers instance collects every callback in order, so a test waits for
 * an answer by its position in that list. Log lines under the YSDKApi and GDTAction tags show what
 * reached the channel.
 */
package com.gartavia.container;

import static android.os.Looper.getMainLooper;
import static com.tencent.tmgp.xme.rxcsyxb.AppStart.awaitLog;
import static com.tencent.tmgp.xme.rxcsyxb.AppStart.launchGame;
import static com.tencent.tmgp.xme.rxcsyxb.AppStart.logs;
import static com.tencent.tmgp.xme.rxcsyxb.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.tencent.tmgp.xme.rxcsyxb.R;
import com.tencent.tmgp.xme.rxcsyxb.wxapi.WXEntryActivity;
import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import aggregator.AggregatorServer;

@RunWith(RobolectricTestRunner.class)
public class JuHeSdkContainerTest {
    /** Records each answer that the container gives, as "method args". */
    static class Answers implements OnInitCallBack, OnChannelLoginCallback, OnLogoutCallBack, OnPayCallBack {
        /**
         * Order of arrival matters: await(n) returns the n-th entry, counting from 1.
         */
        final List<String> all = new ArrayList<String>();
        /**
         * The last user passed to onLoginSuccess, overwritten by each later login.
         */
        ChannelUserInfo user;

        public void onInitSuccess(JSONObject info) { all.add("onInitSuccess"); }
        public void onInitFailed(String code, String msg, String ext) { all.add("onInitFailed " + code); }
        public void onLoginSuccess(ChannelUserInfo userInfo) { user = userInfo; all.add("onLoginSuccess"); }
        public void onLoginFailed(String code, String msg, String ext) { all.add("onLoginFailed " + code); }
        public void onLogoutSuccess(String msg) { all.add("onLogoutSuccess " + msg); }
        public void onLogoutFailed(String msg) { all.add("onLogoutFailed " + msg); }
        public void onPaySuccess(String msg) { all.add("onPaySuccess " + msg); }
        public void onPayFailed(String code, String msg, String ext) { all.add("onPayFailed " + code + " " + msg); }

        /**
         * Blocks through waitFor, which idles the main looper, until count answers exist. For
         * example, after one init and one login, await(2) returns the login's entry. It fails with
         * "timed out" after about ten seconds.
         */
        String await(int count) throws InterruptedException {
            waitFor(() -> all.size() >= count);
            return all.get(count - 1);
        }
    }

    /**
     * Game activity from launchGame, shared by every container a test creates.
     */
    private Activity game;
    /**
     * Shared by every container a test creates, so the entry count keeps growing across
     * containers.
     */
    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        AggregatorServer.start();
        game = launchGame().get();
        // Gives JuHeSdk its current activity and its container, as the app does.
        JuHeSdk.getInstance().onCreate(game);
    }

    /** A container made and initialised as JuHeSdk does; its answers go to answers. */
    private JuHeSdkContainer_YingYongBao newContainer() throws InterruptedException {
        JuHeSdkContainer_YingYongBao container = new JuHeSdkContainer_YingYongBao();
        container.onCreate(game);
        container.doChannelInit(game, answers);
        // Relies on init answering before doChannelInit returns: the size is read at that moment,
        // and await checks the newest entry.
        assertEquals("onInitSuccess", answers.await(answers.all.size()));
        return container;
    }

    private String savedType() {
        // Reads the login type the container saved, or "none" when no value is stored.
        return game.getSharedPreferences("ysdk_login", Context.MODE_PRIVATE).getString("loginType", "none");
    }

    private JuHeSdkContainer_YingYongBao loginWith(int button) throws InterruptedException {
        JuHeSdkContainer_YingYongBao container = newContainer();
        container.doChannelLogin(answers);
        // Clicks a button in the most recent dialog, which login opens when no login type is
        // saved.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        assertEquals("onLoginSuccess", answers.await(answers.all.size()));
        return container;
    }

    @Test
    public void qqLoginThroughTheDialogIsKeptForTheNextStart() throws Exception {
        loginWith(R.id.juhe_ysdk_login_bt_qq);
        assertEquals("qq", answers.user.getChannel_deviceid());
        // The channel user id is 32 characters long and is also used as the username.
        assertEquals(32, answers.user.getChannel_userid().length());
        assertEquals(answers.user.getChannel_userid(), answers.user.getChannel_username());
        assertTrue(answers.user.getChannel_token().length() > 0);
        assertEquals("qq", savedType());

        // Counts the dialogs shown so far, so the test can check that the second login opens none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Cleared so the YSDKApi log below holds only the second login's messages.
        ShadowLog.clear();
        newContainer().doChannelLogin(answers);
        // Fourth entry: init and login from the first container, then init and login from this
        // one.
        assertEquals("onLoginSuccess", answers.await(4));
        // The saved qq type makes the new container log in to QQ directly, without the dialog.
        assertTrue(logs("YSDKApi").contains("login QQ"));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void wxLoginThroughTheDialog() throws Exception {
        loginWith(R.id.juhe_ysdk_login_bt_wx);
        assertEquals("wx", answers.user.getChannel_deviceid());
        assertEquals("wx", savedType());
    }

    @Test
    public void failedLoginAndLogoutClearTheSavedType() throws Exception {
        loginWith(R.id.juhe_ysdk_login_bt_qq);
        // Makes the next YSDKApi login fail with 1004, which the container passes on as the error
        // code.
        YSDKApi.failNextLogin(1004);
        newContainer().doChannelLogin(answers);
        // Entries so far are init, login and init, with this failure as the fourth.
        assertEquals("onLoginFailed 1004", answers.await(4));
        // The failed login erased the qq type that the first login saved.
        assertEquals("none", savedType());

        // A new dialog login saves qq again, and the logout must erase it.
        loginWith(R.id.juhe_ysdk_login_bt_qq).doChannelLogout(answers);
        // Seventh entry: the earlier four, then init, login and this logout.
        assertEquals("onLogoutSuccess channel YingYongBaosdk logout", answers.await(7));
        assertEquals("none", savedType());
    }

    /**
     * Builds an order priced at "6" under the given id; only the id differs between calls.
     */
    private static JuHePayInfo order(String id) {
        JuHePayInfo order = new JuHePayInfo();
        order.setJuHeOrderId(id);
        order.setProductId("gold60");
        order.setProductName("60 gold");
        order.setProductPrice("6");
        return order;
    }

    @Test
    public void gameCurrencyPayAnswersUnpaidUntilMidasIsPaid() throws Exception {
        JuHeSdkContainer_YingYongBao container = loginWith(R.id.juhe_ysdk_login_bt_qq);
        ShadowLog.clear();
        container.doChannelPay(order("order-1"), answers);
        // Without payNext the payment ends cancelled. It is reported as code 1 with the pay state
        // in the message, as the third entry after init and login.
        assertEquals("onPayFailed 1 ysdk pay PAYSTATE_PAYCANCEL", answers.await(3));
        // The log shows 60 recharged for a price of 6, together with the order id.
        assertEquals("recharge 60 for order-1", logs("YSDKApi").get(0));

        // Lets the next payment go through.
        YSDKApi.payNext();
        container.doChannelPay(order("order-2"), answers);
        // Fourth entry, given for the paid order.
        assertEquals("onPaySuccess 支付成功", answers.await(4));
        // The paid order is also reported to GDTAction as a PURCHASE whose ordernum is the
        // aggregator order id.
        assertTrue(logs("GDTAction").get(0).matches("PURCHASE .*\"ordernum\":\"order-2\".*"));
    }

    @Test
    public void createdRoleIsReportedWithUserAndServer() throws Exception {
        JuHeSdkContainer_YingYongBao container = loginWith(R.id.juhe_ysdk_login_bt_qq);
        JuHeGameData data = new JuHeGameData();
        data.setServerId("s7");
        // Cleared so awaitLog sees the registration report first.
        ShadowLog.clear();
        container.doChannelSubmitGameData(data, JuHeConstants.JUHE_DATA_CREATE_ROLE);
        // Role creation is reported to GDTAction as REGISTER, with the channel user id and the
        // server id.
        assertEquals("REGISTER {\"userid\":\"" + answers.user.getChannel_userid() + "\",\"serverid\":\"s7\"}",
                awaitLog("GDTAction"));
    }

    @Test
    public void weChatEntryHandsItsIntentToYsdkAndCloses() {
        ShadowLog.clear();
        // Built with a distinctive action, so the intent can be recognised in the log.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent("wx.callback")).create().get();
        // Idles the main looper so any posted work, closing included, has run before the checks.
        shadowOf(getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        // The logged Intent's text starts with its action, which shows that this same intent
        // reached YSDKApi.handleIntent.
        assertTrue(logs("YSDKApi").get(0).startsWith("handleIntent Intent { act=wx.callback"));
    }
}
