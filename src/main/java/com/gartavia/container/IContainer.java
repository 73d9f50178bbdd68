/*
 * Interface that each channel adapter implements. JuHeSdk holds one instance and forwards each
 * game call and each activity lifecycle event to it, one for one. Results come back through the
 * callback arguments, not through return values.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;

/**
 * One channel SDK behind JuHeSdk: its jobs and the activity's lifecycle.
 */
public interface IContainer {
    String getChannelSdkVersion();

    /**
     * JuHeSdk wraps cb, so the info object passed to onInitSuccess never reaches the game.
     */
    void doChannelInit(Activity activity, OnInitCallBack cb);

    void doChannelLogin(OnChannelLoginCallback cb);

    void doChannelSwitchAccount(OnLogoutCallBack cb);

    void doChannelLogout(OnLogoutCallBack cb);

    void doChannelShowGameCenter();

    void doChannelShowFloat();

    /**
     * Overload that takes an activity; JuHeSdk itself calls only the no-argument form.
     */
    void doChannelShowFloat(Activity activity);

    void doChannelHideFloat();

    void doChannelPay(JuHePayInfo payInfo, OnPayCallBack cb);

    /**
     * dataType takes the JuHeConstants strings, such as createRole when a role is made.
     */
    void doChannelSubmitGameData(JuHeGameData gameData, String dataType);

    void doChannelShiMing(int shiming_define, OnShiMingCallBack cb);

    void doChannelAppExit(OnAppExitCallBack exit);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);
}
