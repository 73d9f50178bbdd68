/*
 * Robolectric tests for the launch path. They cover the splash handing over to Mir2, second and
 * returning launches, a game activity that is not the task root, and the user plug-in reporting
 * init. Each test launches through AppStart and reads the Log tags that the channel classes write.
 */
package com.tencent.tmgp.xme.rxcsyxb;

import static android.os.Looper.getMainLooper;
import static com.tencent.tmgp.xme.rxcsyxb.AppStart.awaitLog;
import static com.tencent.tmgp.xme.rxcsyxb.AppStart.launch;
import static com.tencent.tmgp.xme.rxcsyxb.AppStart.launchGame;
import static com.tencent.tmgp.xme.rxcsyxb.AppStart.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Process;
import android.view.WindowManager;

import com.gartavia.container.JuHeYYBSplashActivity;

import org.cocos2dx.plugin.UserJuhe39;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import mir.ys.utils.PlatformUtils;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    @Test
    public void splashStartsMir2WhichTellsTheEngine() throws Exception {
        // launchGame idles past the splash delay and creates the activity that the splash started.
        Activity game = launchGame().get();

        assertTrue(game instanceof Mir2);
        // Mir2 fills in PlatformUtils' package name and version name while it is created.
        assertEquals("com.tencent.tmgp.xme.rxcsyxb", PlatformUtils.sPackageName);
        assertEquals("1.0.0", PlatformUtils.sVersionName);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void secondSplashHandsItsIntentToYsdkAndCloses() throws Exception {
        launchGame();
        ShadowLog.clear();

        // A second launcher intent while the game is running, like tapping the icon again.
        Activity second = launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tencent.tmgp.xme.rxcsyxb")).get();
        // Two seconds is past the splash's delay, so any handover would already have happened.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(second.isFinishing());
        assertTrue(logs("YSDKApi").get(0).startsWith("handleIntent"));
        // Nothing was started; the second splash only forwarded its intent.
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void splashLeftBeforeTheGameLetsTheNextLaunchStartIt() throws Exception {
        Intent icon = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tencent.tmgp.xme.rxcsyxb");
        // Cleared as launchGame does, so this launch counts as the first in the process.
        ReflectionHelpers.setStaticField(JuHeYYBSplashActivity.class, "mActivity", null);
        ActivityController<? extends Activity> first = launch(icon);
        // Back is pressed during the splash, before it starts the game.
        first.get().onBackPressed();
        first.pause().stop().destroy();
        // Cleared so the first YSDKApi entry afterwards comes from the next launch.
        ShadowLog.clear();

        Activity next = launch(icon).get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The next splash runs its channel onCreate, as a first launch does, instead of forwarding
        // its intent.
        assertEquals("onCreate JuHeYYBSplashActivity", logs("YSDKApi").get(0));
        // The next splash still starts Mir2 once the delay has passed.
        assertEquals(Mir2.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameNotTaskRootClosesAndLeavesTheProcess() throws Exception {
        launchGame();
        // A second Mir2 is built without create, so its shadow can be marked as not the task root
        // first.
        ActivityController<Mir2> second = Robolectric.buildActivity(Mir2.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        ShadowLog.clear();

        second.create();
        // It closes during create because it is not the task root.
        assertTrue(second.get().isFinishing());
        second.destroy();
        // Destroying this copy neither kills the process nor sends onDestroy to YSDKApi.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(logs("YSDKApi").contains("onDestroy"));
    }

    /** Its channel's storage fails, so the channel's init throws. */
    public static class ActivityWithoutStorage extends Activity {
        @Override
        public SharedPreferences getSharedPreferences(String name, int mode) {
            // Every storage access fails, which is what makes the channel's init fail.
            throw new IllegalStateException("no storage");
        }
    }

    @Test
    public void pluginReportsInitAndRefusesLoginBeforeIt() throws Exception {
        // setup runs the whole lifecycle up to resume before the plug-in is created on the
        // activity.
        UserJuhe39 broken = new UserJuhe39(Robolectric.buildActivity(ActivityWithoutStorage.class).setup().get());
        // Login is refused because init did not succeed.
        broken.login();
        // The plug-in reports code 3 with its not-initialised message under the UserWrapper tag.
        assertEquals("UserJuhe39 3 sdk未初始化", awaitLog("UserWrapper"));

        new UserJuhe39(launchGame().get());
        // On the working game the plug-in reports code 0.
        assertEquals("UserJuhe39 0 ", awaitLog("UserWrapper"));
    }
}
