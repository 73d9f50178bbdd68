/*
 * Splash screen timed by a Handler on the creating thread's looper. The game class is read through
 * JuHeXmlTools only when the delay ends.
 */
package com.gartavia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.gartavia.juhelib.R;
import com.gartavia.utils.JuHeXmlTools;

/**
 * Shows the splash image, then starts the game activity named in juhe_config.xml and closes.
 */
public class JuHeSplashActivity extends Activity {
    /**
     * In milliseconds; the tests idle the main looper for two seconds to get past it.
     */
    private static final int SPLASH_DELAY = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juhe_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A duplicate that the subclass already closed starts nothing.
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent();
                // The class name is read from assets each time the delay fires, not during
                // onCreate.
                intent.setClassName(JuHeSplashActivity.this, JuHeXmlTools.readXmlMsg(JuHeSplashActivity.this,
                        "juhe_config.xml", "JuHe_Game_Activity"));
                startActivity(intent);
                // finish removes the splash from the back stack, so pressing Back in the game does
                // not return to it.
                finish();
            }
        }, SPLASH_DELAY);
    }
}
