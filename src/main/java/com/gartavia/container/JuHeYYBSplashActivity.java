/*
 * Lets only one instance of this splash screen in the process start YSDK, tracked through the
 * static mActivity. A later instance passes its launch intent to YSDK and closes at once.
 * onDestroy clears the record when the tracked instance ends.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartavia.view.JuHeSplashActivity;
import com.tencent.ysdk.api.YSDKApi;

public class JuHeYYBSplashActivity extends JuHeSplashActivity {
    private static Activity mActivity = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A second copy handles its own intent and finishes, so YSDK is never initialized twice.
        if (mActivity != null && !mActivity.equals(this)) {
            YSDKApi.handleIntent(getIntent()); //补偿onNewIntent
            finish();
            return;
        }else {
            YSDKApi.onCreate(this);
            YSDKApi.handleIntent(getIntent());
            mActivity = this;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YSDKApi.handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A later launch in the same process is then no duplicate of this one.
        if (mActivity == this) {
            mActivity = null;
        }
    }


}
