/*
 * Connects the aggregator's container interface to the YSDK library. Init reads pay and screen
 * settings from channel_config.xml and juhe_config.xml. Login either reuses a cached user, logs in
 * again silently with the platform stored in the "ysdk_login" preferences, or shows a QQ/WX picker
 * dialog. Login and pay results arrive asynchronously in OnLoginNotify and OnPayNotify, which pass
 * them to the callbacks saved in lcb and pcb. Login also fills the openid, openkey, pf and pfkey
 * fields that the game-coin pay path posts to the server, so doChannelInit must run before login,
 * and login before pay.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.qq.gdt.action.GDTAction;
import com.gartavia.callback.JuHeWebResult;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeWebAction;
import com.gartavia.utils.JuHeXmlTools;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.json.JSONException;
import org.json.JSONObject;

public class JuHeSdkContainer_YingYongBao implements IContainer, UserListener,
		BuglyListener, PayListener
{

	/**
	 * Login callback kept from the latest doChannelLogin; login notifications that arrive before
	 * any login request find it null and skip the callback.
	 */
	private OnChannelLoginCallback lcb;
	/**
	 * Pay callback from the latest doChannelPay; OnPayNotify and checkYouXiBiPay call it directly,
	 * so they expect doChannelPay to have run first.
	 */
	private OnPayCallBack pcb;
	/**
	 * The pay key and rate come from init, the yyb_ values are filled by letUserLogin, yyb_zoneid
	 * stays "1", and juhe_orderId/juhe_price hold the order in progress, so a second doChannelPay
	 * replaces them for every later step.
	 */
	private String ysdk_pay_key, yyb_openid, yyb_openkey, yyb_pf, yyb_pfkey,
			yyb_zoneid = "1", ysdk_pay_rate, juhe_orderId, juhe_price,
			ySdkPayType, Channel_YSDK_PAY_IS_SANXBOX;
	/**
	 * Set in init: true unless JuHe_Landscape reads exactly "false".
	 */
	private boolean isLandScape = false;
	private LoginDialog loginDialog = null;
	protected static int platform = ePlatform.None.val();

	/**
	 * Created in doChannelInit; the "loginType" key holds "qq", "wx" or "none" and decides how
	 * doChannelLogin proceeds.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPreferences;
	private String loginType, userid_YingYongBao, accesstoken_YingYongBao;
	private static Activity activity;
	/**
	 * Result of the last successful login; doChannelLogin returns it without calling YSDK. Logout,
	 * failed logins and an expired pay session clear it.
	 */
	private ChannelUserInfo userInfo = null;
	/**
	 * "qq" or "wx", set at login and used as the last path segment of the server check URL; it
	 * stays null if no login succeeded.
	 */
	private String platform_tencent = null;
	private String package_id;

	@Override
	public String getChannelSdkVersion()
	{
		return "1.4.2";
	}

	@Override
	public void doChannelInit(Activity activity,OnInitCallBack cb)
	{
		this.activity = activity;
		Log.d("kxd", "do YingYongBao init");

		// The sandbox flag decides which key is read: "1" selects the sandbox key, and any other
		// value selects the release key.
		Channel_YSDK_PAY_IS_SANXBOX = JuHeXmlTools.readXmlMsg(JuHeSdk
				.getInstance().getCurrentActivity(), "channel_config.xml",
				"Channel_YSDK_PAY_IS_SANXBOX");
		if (Channel_YSDK_PAY_IS_SANXBOX.equals("1"))
		{
			ysdk_pay_key = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance()
					.getCurrentActivity(), "channel_config.xml",
					"Channel_YSDK_PAY_SANXBOX_KEY");
		} else
		{
			ysdk_pay_key = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance()
					.getCurrentActivity(), "channel_config.xml",
					"Channel_YSDK_PAY_RELEASE_KEY");
		}
		ysdk_pay_rate = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance()
				.getCurrentActivity(), "channel_config.xml",
				"Channel_YSDK_PAY_RATE");

		if (JuHeXmlTools
				.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(),
						"juhe_config.xml", "JuHe_Landscape").equals("false"))
			isLandScape = false;
		else
			isLandScape = true;

		package_id = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance()
				.getCurrentActivity(), "juhe_config.xml", "JuHe_Package_Id");

		// 支付方式: 1 为直购，其他为游戏币，在channel_config.xml文件中配置
		ySdkPayType = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance()
				.getCurrentActivity(), "channel_config.xml",
				"Channel_YSDK_PAY_TYPE");

		// Registering this object routes the asynchronous user notifications and the crash-data
		// requests to the methods below.
		YSDKApi.setUserListener(this);
		YSDKApi.setBuglyListener(this);

		// sharedPreferences and editor must exist before doChannelLogin or any logout or failure
		// path uses them.
		sharedPreferences = activity.getSharedPreferences("ysdk_login",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		Log.d("juhe_yyb", "init");

		// Success is reported at once with null; init does not wait for any YSDK response.
		cb.onInitSuccess(null);
	}

	@Override
	public void doChannelLogin(OnChannelLoginCallback cb)
	{
		Log.d("kxd", "do YingYongBao login");
		this.lcb = cb;

		// A missing key defaults to "none", which shows the picker. A stored "qq" or "wx" returns
		// the cached userInfo if present, or else calls YSDKApi.login with that platform and lets
		// OnLoginNotify finish. Any other stored value takes neither branch, and no callback runs.
		String str = sharedPreferences.getString("loginType", "none");
		if (!str.equals("none") && str != null)
		{
			if (str.equals("qq"))
			{
				Log.d("kxd", "loginType2   str = " + str);
				if (userInfo != null)
				{
					cb.onLoginSuccess(userInfo);
				} else
				{
					YSDKApi.login(ePlatform.QQ);
				}
			} else if (str.equals("wx"))
			{
				Log.d("kxd", "loginType3   str = " + str);
				if (userInfo != null)
				{
					cb.onLoginSuccess(userInfo);
				} else
				{
					YSDKApi.login(ePlatform.WX);
				}
			}
		} else
		{
			Log.d("kxd", "loginType1   str = " + str);
			doLogin();
		}
	}

	/**
	 * Shows a dialog whose positive button logs in with QQ and negative button with WX. If the
	 * activity is finishing, nothing is shown and the login callback is not reached.
	 */
	private void doLogin()
	{
		if (!activity.isFinishing())
		{
			LoginDialog.Builder normalDialog = new LoginDialog.Builder(activity);
			normalDialog.setTitle("选择登录方式");
			normalDialog.setPositiveButton("",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							YSDKApi.login(ePlatform.QQ);
							// loginDialog is assigned before show(), so it is set by the time a
							// button can be pressed.
							loginDialog.dismiss();
						}
					});
			normalDialog.setNegativeButton("",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							YSDKApi.login(ePlatform.WX);
							loginDialog.dismiss();
						}
					});
			// 显示
			loginDialog = normalDialog.create();
			loginDialog.show();
		}
	}

	@Override
	public void doChannelSwitchAccount(OnLogoutCallBack cb)
	{

	}

	@Override
	public void doChannelLogout(OnLogoutCallBack cb)
	{
		Log.d("kxd", "do YingYongBao logout");
		// Resetting the stored type makes the next doChannelLogin show the picker instead of
		// logging in silently, and clearing userInfo stops a cached user from being returned.
		YSDKApi.logout();
		editor.putString("loginType", "none");
		editor.commit();
		cb.onLogoutSuccess("channel YingYongBaosdk logout");
		userInfo = null;
	}

	@Override
	public void doChannelShowGameCenter()
	{

	}

	@Override
	public void doChannelShowFloat()
	{
		Log.d("kxd", "do YingYongBao ShowFloat");
	}

	@Override
	public void doChannelHideFloat()
	{
		Log.d("kxd", "do YingYongBao HideFloat");
	}

	@Override
	public void doChannelPay(JuHePayInfo payInfo, OnPayCallBack cb)
	{
		Log.d("kxd", "do YingYongBao Pay,1 price = "
				+ payInfo.getProductPrice());
		// Integer.parseInt throws NumberFormatException for a price that is not a whole number,
		// and it does so before pcb or the order fields change.
		Log.d("kxd", "do YingYongBao Pay,2 price = "
				+ Integer.parseInt(payInfo.getProductPrice()));
		pcb = cb;
		// Kept in fields because OnPayNotify and checkYouXiBiPay need them after the asynchronous
		// SDK round trip.
		juhe_orderId = payInfo.getJuHeOrderId();
		juhe_price = payInfo.getProductPrice();

		// Channel_YSDK_PAY_TYPE "1" buys goods directly; every other value goes through game-coin
		// recharge.
		if (ySdkPayType.equals("1"))
			startZhiGou(payInfo, cb);
		else
			startYouXiBi(payInfo, cb);
	}

	/**
	 * 直购: 构造道具(id, name, desc, price, num)后调用 YSDKApi.buyGoods()
	 */
	private void startZhiGou(JuHePayInfo payInfo, OnPayCallBack cb)
	{
		byte[] appResData = null;
		String zoneid = "1";
		PayItem item = new PayItem();
		item.id = payInfo.getProductId();
		item.name = payInfo.getProductName();
		item.desc = payInfo.getProductName();
		// The product price is multiplied by 10 before it goes to YSDK; for example, a price of
		// "6" gives item.price 60.
		item.price = Integer.parseInt(payInfo.getProductPrice()) * 10;
		item.num = 1;

		// The JuHe order id is passed in both trailing string arguments, and this object is the
		// listener, so the outcome returns through OnPayNotify.
		YSDKApi.buyGoods(false, zoneid, item, ysdk_pay_key, appResData,
				payInfo.getJuHeOrderId(), payInfo.getJuHeOrderId(), this);
	}

	/**
	 * 游戏币模式: 先请求服务器校验，未成功则调起游戏币充值
	 */
	private void startYouXiBi(JuHePayInfo payInfo, OnPayCallBack cb)
	{
		byte[] appResData = null;
		Log.d("kxd", "payment item = "
				+ Integer.parseInt(payInfo.getProductPrice())
				* Integer.parseInt(ysdk_pay_rate));
		// amt is the raw product price, while the recharge amount below is price times
		// ysdk_pay_rate. The yyb_ values come from letUserLogin and appear as "null" in the string
		// if no login succeeded.
		String params = "cpOrderSerial=" + juhe_orderId + "&amt=" + juhe_price
				+ "&openid=" + yyb_openid + "&openkey=" + yyb_openkey + "&pf="
				+ yyb_pf + "&pfkey=" + yyb_pfkey + "&zoneid=" + yyb_zoneid
				+ "&billno=" + juhe_orderId;

		String url = null;
		// The JuHe_AppId comparison picks one of two server endpoints. Only the second embeds
		// package_id, and both end with platform_tencent.
		if (JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance()
				.getCurrentActivity(), "juhe_config.xml", "JuHe_AppId")
				.equals("142"))
		{
			url = "https://api.aggregator.example/api/sign/logon_sign/platform/Yingyongbao/sub/"
					+ platform_tencent;
		} else
		{
			url = "https://api.aggregator.example/Api/Sign/sign/platform/Yingyongbao/package_id/"
					+ package_id + "/sub/" + platform_tencent;
		}

		JuHeWebAction.getInstance().doPostAction(url, params,
				new JuHeWebResult() {
					@Override
					public void result(String res)
					{
						Log.d("kxd", "checkYouXiBiPay first time, res = "
								+ res);
						try
						{
							JSONObject obj = new JSONObject(res);
							// A false "success" starts a game-coin recharge for price times rate;
							// for example, price 6 and rate 10 request "60". OnPayNotify then runs
							// the second server check. A true "success" reports payment at once
							// without any recharge.
							if (!obj.getBoolean("success"))
							{
								// 调起游戏币充值
								YSDKApi.recharge(
										"1",
										""
												+ (Integer.parseInt(payInfo
														.getProductPrice()) * Integer
														.parseInt(ysdk_pay_rate)),
										false, appResData,
										payInfo.getJuHeOrderId(),
										JuHeSdkContainer_YingYongBao.this);
							} else
							{
								cb.onPaySuccess("支付成功");
							}
						} catch (JSONException e)
						{
							// A response that is not JSON or lacks "success" is only logged, so
							// neither pay callback runs.
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void doChannelSubmitGameData(JuHeGameData gameData, String dataType)
	{
		Log.d("kxd", "do YingYongBao SubmitGameData " + dataType);

		// Only role creation is reported, as a GDTAction REGISTER event carrying the open_id from
		// login and the server id. Level-up and role-login types do nothing.
		if (dataType.equals(JuHeConstants.JUHE_DATA_CREATE_ROLE))
		{
			JSONObject params = new JSONObject();
			try
			{
				params.put("userid", userid_YingYongBao);
				params.put("serverid", gameData.getServerId());
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			GDTAction.logAction("REGISTER", params);
		} else if (dataType.equals(JuHeConstants.JUHE_DATA_ROLE_LEVELUP))
		{
		} else if (dataType.equals(JuHeConstants.JUHE_DATA_ROLE_LOGIN))
		{
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults)
	{

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Passed on so YSDK receives the results of activities started through it.
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed(Activity activity)
	{
	}

	@Override
	public void onDestroy(Activity activity)
	{
		Log.d("juhe_yyb", "onDestroy");

		YSDKApi.onDestroy(activity);
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		// Intents delivered to the running activity go to YSDK as well, matching the handleIntent
		// call in onCreate.
		YSDKApi.handleIntent(intent);
	}

	@Override
	public void onPause(Activity activity)
	{
		Log.d("juhe_yyb", "onPause");

		YSDKApi.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity)
	{
		Log.d("juhe_yyb", "onRestart");

		YSDKApi.onRestart(activity);
	}

	@Override
	public void onResume(Activity activity)
	{
		Log.d("juhe_yyb", "onResume");

		YSDKApi.onResume(activity);
	}

	@Override
	public void onStart(Activity activity)
	{
	}

	@Override
	public void onStop(Activity activity)
	{
		YSDKApi.onStop(activity);
	}

	@Override
	public void onCreate(Activity activity)
	{
		// Sets the shared static activity so doLogin has one for its dialog, then hands the launch
		// intent to YSDK right after creation.
		this.activity = activity;
		YSDKApi.onCreate(activity);
		YSDKApi.handleIntent(activity.getIntent());
	}

	@Override
	public void doChannelAppExit(OnAppExitCallBack exit)
	{
		// Exit goes straight to the game's exit callback, with no channel dialog.
		exit.GameExit();
	}

	// 登录成功后读取登录记录，保存用户信息和游戏币支付所需参数
	private void letUserLogin()
	{
		// The notification's own ret is not used; the login record is read fresh into a new
		// UserLoginRet.
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		Log.d("kxd", "flag: " + ret.flag);
		Log.d("kxd", "platform: " + ret.platform);
		Log.d("kxd", "create_timestamp: " + ret.create_timestamp);
		Log.d("kxd", "msg: " + ret.msg);
		Log.d("kxd", "nick_name: " + ret.nick_name);
		Log.d("kxd", "open_id: " + ret.open_id);
		Log.d("kxd", "pf: " + ret.pf);
		Log.d("kxd", "ret: " + ret.ret);
		Log.d("kxd", "update_timestamp: " + ret.update_timestamp);

		// A nonzero ret undoes the login: YSDK logout, a failure callback carrying the flag, the
		// stored type reset to "none" and the cache cleared.
		if (ret.ret != 0)
		{
			Log.d("kxd", "UserLogin error!!!");
			YSDKApi.logout();
			if (null != lcb)
				lcb.onLoginFailed(ret.flag + "", "ysdk login UserLogin error!!!",
						"");
			editor.putString("loginType", "none");
			editor.commit();
			userInfo = null;
		} else
		{
			// The QQ and WX branches differ only in the tag "qq"/"wx", which serves as
			// platform_tencent, device id and stored type. Any other platform creates no userInfo
			// and sends no callback, though the pay fields below are still set.
			if (ret.platform == ePlatform.QQ.val())
			{
				platform_tencent = "qq";
				userInfo = new ChannelUserInfo();
				userInfo.setChannel_deviceid("qq");
				userInfo.setChannel_token(ret.getAccessToken());
				userInfo.setChannel_userid(ret.open_id);
				userInfo.setChannel_username(ret.open_id);
				if (null != lcb)
					lcb.onLoginSuccess(userInfo);

				// Storing the type lets a later doChannelLogin log in again silently with the same
				// platform.
				editor.putString("loginType", "qq");
				editor.commit();
				userid_YingYongBao = ret.open_id;
			} else if (ret.platform == ePlatform.WX.val())
			{
				platform_tencent = "wx";
				userInfo = new ChannelUserInfo();
				userInfo.setChannel_deviceid("wx");
				userInfo.setChannel_token(ret.getAccessToken());
				userInfo.setChannel_userid(ret.open_id);
				userInfo.setChannel_username(ret.open_id);
				if (null != lcb)
					lcb.onLoginSuccess(userInfo);
				userid_YingYongBao = ret.open_id;

				editor.putString("loginType", "wx");
				editor.commit();
			}

			// 游戏币支付基础数据
			yyb_openid = ret.open_id;
			// The openkey posted to the server is the pay token for QQ and the access token for
			// WX; for any other platform it keeps its previous value.
			if (ret.platform == ePlatform.QQ.val())
				yyb_openkey = ret.getPayToken();
			else if (ret.platform == ePlatform.WX.val())
				yyb_openkey = ret.getAccessToken();
			yyb_pf = ret.pf;
			yyb_pfkey = ret.pf_key;
		}
	}

	// 游戏币充值成功后再次请求服务器，然后回调支付成功
	private void checkYouXiBiPay()
	{

		// Uses the same parameters and endpoint choice as startYouXiBi. This second post runs
		// after a successful recharge, and its "success" flag decides the final pay callback.
		// Unlike the first post, a parse failure here reports failure.
		String params = "cpOrderSerial=" + juhe_orderId + "&amt=" + juhe_price
				+ "&openid=" + yyb_openid + "&openkey=" + yyb_openkey + "&pf="
				+ yyb_pf + "&pfkey=" + yyb_pfkey + "&zoneid=" + yyb_zoneid
				+ "&billno=" + juhe_orderId;

		String url = null;
		if (JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance()
				.getCurrentActivity(), "juhe_config.xml", "JuHe_AppId")
				.equals("142"))
		{
			url = "https://api.aggregator.example/api/sign/logon_sign/platform/Yingyongbao/sub/"
					+ platform_tencent;
		} else
		{
			url = "https://api.aggregator.example/Api/Sign/sign/platform/Yingyongbao/package_id/"
					+ package_id + "/sub/" + platform_tencent;
		}

		JuHeWebAction.getInstance().doPostAction(url, params,
				new JuHeWebResult() {
					@Override
					public void result(String res)
					{
						Log.d("kxd", "checkYouXiBiPay second time, res = "
								+ res);
						try
						{
							JSONObject obj = new JSONObject(res);
							if (obj.getBoolean("success"))
							{
								pcb.onPaySuccess("支付成功");
							} else
							{
								pcb.onPayFailed("", "ysdk pay check failed", "");
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
							pcb.onPayFailed("", "ysdk pay check failed", "");
						}
					}
				});
	}

	/*
	 * 支付回调: 直购和游戏币充值结束后都会回调此方法
	 */
	@Override
	public void OnPayNotify(PayRet ret)
	{
		Log.d("kxd", "OnPayNotify called , " + ret.toString());

		// A ret of 0 means payState carries the outcome. Otherwise flag gives the reason, and
		// those cases only log, so pcb is not called for them.
		if (ret.ret == 0)
		{
			switch (ret.payState)
			{
			case PayRet.PAYSTATE_PAYSUCC: // 支付成功
				Log.d("kxd", "用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道："
						+ ret.payChannel + ";发货状态：" + ret.provideState
						+ ";业务类型：" + ret.extendInfo + ";建议查询余额：" + ret.toString());
				// A direct purchase is reported here. In game-coin mode, success is reported only
				// after checkYouXiBiPay's server check.
				if (ySdkPayType.equals("1"))
				{
					pcb.onPaySuccess(ret.payState + "");
				} else
				{
					checkYouXiBiPay();
				}

				// The PURCHASE event is logged as soon as YSDK reports success, before the
				// game-coin server check returns.
				JSONObject params = new JSONObject();
				try
				{
					params.put("price", juhe_price);
					params.put("ordernum", juhe_orderId);
					params.put("userid", userid_YingYongBao);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				GDTAction.logAction("PURCHASE", params);
				break;

			case PayRet.PAYSTATE_PAYERROR: // 支付异常
				pcb.onPayFailed(ret.payState + "", "ysdk pay PAYSTATE_PAYERROR",
						"");
				Log.d("kxd", "支付异常" + ret.toString());
				break;

			case PayRet.PAYSTATE_PAYCANCEL: // 取消支付
				Log.d("kxd", "用户取消支付：" + ret.toString());
				pcb.onPayFailed(ret.payState + "", "ysdk pay PAYSTATE_PAYCANCEL",
						"");
				break;

			case PayRet.PAYSTATE_PAYUNKOWN: // 支付结果未知,建议查询余额
				Log.d("kxd", "用户支付结果未知，建议查询余额：" + ret.toString());
				pcb.onPayFailed(ret.payState + "", "ysdk pay PAYSTATE_PAYUNKOWN",
						"");
				break;

			default:
				break;
			}
		} else
		{
			switch (ret.flag)
			{
			// Logs out and drops the cached user but keeps the stored login type, so the next
			// doChannelLogin calls YSDKApi.login again with that platform.
			case 3100: // 登录态过期
				Log.d("kxd", "登录态过期，请重新登录：" + ret.toString());
				YSDKApi.logout();
				userInfo = null;
				break;

			case 4001: // 取消支付
				Log.d("kxd", "用户取消支付：" + ret.toString());
				break;

			case 4002: // 参数错误
				Log.d("kxd", "支付失败，参数错误" + ret.toString());
				break;

			default:
				Log.d("kxd", "支付异常" + ret.toString());
				break;
			}
		}
	}

	@Override
	public byte[] OnCrashExtDataNotify()
	{
		// No extra crash data or message is supplied to the crash listener.
		return null;
	}

	@Override
	public String OnCrashExtMessageNotify()
	{
		return null;
	}

	/*
	 * 登录回调: 调用YSDKApi.login后异步返回。
	 * 成功时读取登录记录，失败时登出并清除保存的登录方式。
	 */
	@Override
	public void OnLoginNotify(UserLoginRet ret)
	{
		Log.d("kxd", "OnLoginNotify");

		// Flag 0 goes on to letUserLogin. Every other flag, listed or default, logs out, reports
		// failure with the flag and "ysdk login Login_TokenInvalid", resets the stored type to
		// "none" and clears userInfo, so the next doChannelLogin shows the picker. The cases
		// differ only in the logged message and in whether the type is reset before or after the
		// callback.
		switch (ret.flag)
		{
		case 0: {
			Log.d("kxd", "OnLoginNotify  eFlag.Succ");
			letUserLogin();
		}
			break;
		case 1001: {
			Log.d("kxd", "用户取消授权，请重试");
			YSDKApi.logout();
			if (null != lcb)
				lcb.onLoginFailed(ret.flag + "",
						"ysdk login Login_TokenInvalid", "");
			editor.putString("loginType", "none");
			editor.commit();
			userInfo = null;
		}
			break;
		case 1002: {
			Log.d("kxd", "QQ登录失败，请重试");
			YSDKApi.logout();

			if (null != lcb)
				lcb.onLoginFailed(ret.flag + "",
						"ysdk login Login_TokenInvalid", "");
			editor.putString("loginType", "none");
			editor.commit();
			userInfo = null;
		}
			break;
		case 1003: {
			Log.d("kxd", "QQ登录异常，请重试");
			YSDKApi.logout();

			if (null != lcb)
				lcb.onLoginFailed(ret.flag + "",
						"ysdk login Login_TokenInvalid", "");
			editor.putString("loginType", "none");
			editor.commit();
			userInfo = null;
		}
			break;
		case 1004: {
			Log.d("kxd", "手机未安装手Q，请安装后重试");
			editor.putString("loginType", "none");
			editor.commit();
			YSDKApi.logout();

			if (null != lcb)
				lcb.onLoginFailed(ret.flag + "",
						"ysdk login Login_TokenInvalid", "");
			userInfo = null;
		}
			break;
		case 1005: {
			Log.d("kxd", "手机手Q版本太低，请升级后重试");
			editor.putString("loginType", "none");
			editor.commit();
			YSDKApi.logout();

			if (null != lcb)
				lcb.onLoginFailed(ret.flag + "",
						"ysdk login Login_TokenInvalid", "");
			userInfo = null;
		}
			break;
		case 2000: {
			Log.d("kxd", "手机未安装微信，请安装后重试");
			editor.putString("loginType", "none");
			editor.commit();
			YSDKApi.logout();

			if (null != lcb)
				lcb.onLoginFailed(ret.flag + "",
						"ysdk login Login_TokenInvalid", "");
			userInfo = null;
		}
			break;
		case 2001: {
			Log.d("kxd", "手机微信版本太低，请升级后重试");
			editor.putString("loginType", "none");
			editor.commit();
			YSDKApi.logout();

			if (null != lcb)
				lcb.onLoginFailed(ret.flag + "",
						"ysdk login Login_TokenInvalid", "");
			userInfo = null;
		}
			break;
		case 2002: {
			Log.d("kxd", "用户取消授权，请重试");
			YSDKApi.logout();

			if (null != lcb)
				lcb.onLoginFailed(ret.flag + "",
						"ysdk login Login_TokenInvalid", "");
			editor.putString("loginType", "none");
			editor.commit();
			userInfo = null;
		}
			break;
		case 2003: {
			Log.d("kxd", "用户拒绝了授权，请重试");
			YSDKApi.logout();

			if (null != lcb)
				lcb.onLoginFailed(ret.flag + "",
						"ysdk login Login_TokenInvalid", "");
			editor.putString("loginType", "none");
			editor.commit();
			userInfo = null;
		}
			break;
		case 2004: {
			Log.d("kxd", "微信登录失败，请重试");
			YSDKApi.logout();

			if (null != lcb)
				lcb.onLoginFailed(ret.flag + "",
						"ysdk login Login_TokenInvalid", "");
			editor.putString("loginType", "none");
			editor.commit();
			userInfo = null;
		}
			break;
		case 3100: {
			Log.d("kxd", "您尚未登录或者之前的登录已过期，请重试");
			YSDKApi.logout();
			editor.putString("loginType", "none");
			editor.commit();
			userInfo = null;

			if (null != lcb)
				lcb.onLoginFailed(ret.flag + "",
						"ysdk login Login_TokenInvalid", "");
		}
			break;
		case 3101: {
			Log.d("kxd", "您的账号没有进行实名认证，请实名认证后重试");

			YSDKApi.logout();

			if (null != lcb)
				lcb.onLoginFailed(ret.flag + "",
						"ysdk login Login_TokenInvalid", "");
			editor.putString("loginType", "none");
			editor.commit();
			userInfo = null;
		}
			break;
		default:
			Log.d("kxd", "default");
			YSDKApi.logout();

			if (null != lcb)
				lcb.onLoginFailed(ret.flag + "",
						"ysdk login Login_TokenInvalid", "");
			editor.putString("loginType", "none");
			editor.commit();
			userInfo = null;
		}

	}

	@Override
	public void OnRelationNotify(UserRelationRet relationRet)
	{
		Log.d("kxd", "OnRelationNotify");
	}

	@Override
	public void OnWakeupNotify(WakeupRet ret)
	{
	}

	@Override
	public void doChannelShiMing(int shiming_define, OnShiMingCallBack cb)
	{

	}

	@Override
	public void doChannelShowFloat(Activity activity)
	{
	}



}
