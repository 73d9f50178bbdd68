/*
 * Test helpers that start the app as a device would and wait for asynchronous results under
 * Robolectric, where main-thread work runs only when the looper is idled. launchGame resets the
 * splash's static instance, launches the manifest's launcher activity and follows the intent that
 * activity starts. launch prepares the telephony shadow before setup. waitFor, logs and awaitLog
 * idle the main looper, so work posted from background threads, such as JuHeWebAction answers,
 * gets delivered.
 */
package com.tencent.tmgp.xme.rxcsyxb;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.gartavia.container.JuHeYYBSplashActivity;

import org.cocos2dx.plugin.UserJuhe39;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's start on Robolectric, its host here: the launcher activity from the manifest, the
 * splash handing over to the game activity, and the user plug-in loaded as the game's Lua would,
 * with the log on stdout. Run it with -Dtest=AppStart; the tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Sends the log to stdout for this manual run only; the other tests read it from
        // ShadowLog.
        ShadowLog.stream = System.out;
        new UserJuhe39(launchGame().get());
        // Runs everything that the plug-in's start posted before the test ends.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Launches the launcher activity, lets the splash's delay pass and creates what it started.
     */
    public static ActivityController<? extends Activity> launchGame() throws Exception {
        // Each launch stands for a new process (Mir2's onDestroy ends the old one), so the splash
        // has no instance kept from an earlier launch.
        ReflectionHelpers.setStaticField(JuHeYYBSplashActivity.class, "mActivity", null);
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's launcher activity, whichever class the splash is.
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        // Two seconds, enough for the splash's delay to fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The started intent is taken from the shadow, because Robolectric records activity starts
        // instead of performing them.
        return launch(shadowOf(splash).getNextStartedActivity());
    }

    public static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        // Resolves the component's class by name, so the intent must name an explicit Activity
        // class.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // A device tells a new call-state listener "" for the number while idle; Robolectric, null.
        TelephonyManager phone = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
        // Set before setup, because the activity may register its call-state listener while it is
        // being created.
        ReflectionHelpers.setField(shadowOf(phone), "incomingPhoneNumber", "");
        // setup drives create, start, postCreate, resume and visible in turn.
        return controller.setup();
    }

    /**
     * Runs the main thread's posted work until done, giving background requests time to answer.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds in all, sleeping so background threads can
        // make progress.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs posted callbacks, such as JuHeWebAction's main-thread answers.
            shadowOf(getMainLooper()).idle();
        }
        // Checked once more, so a condition met during the last round still passes.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * The messages logged under tag so far.
     */
    public static List<String> logs(String tag) {
        // Idled first so log lines written by posted work are included.
        shadowOf(getMainLooper()).idle();
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Waits for the first message under tag, then clears the log.
     */
    public static String awaitLog(String tag) throws InterruptedException {
        waitFor(() -> !logs(tag).isEmpty());
        String message = logs(tag).get(0);
        // Cleared so the next awaitLog waits for a new message instead of returning this one.
        ShadowLog.clear();
        return message;
    }
}
