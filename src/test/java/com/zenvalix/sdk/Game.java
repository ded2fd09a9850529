/*
 * Drives the app inside Robolectric for the SDK tests: start launches GameServer, clears the saved
 * player and builds AppActivity, and the other helpers log in, wait on the main looper, search the
 * log and follow started activities. Tests call start first, since it points GlobalInfoManager at
 * the application and clears player state an earlier test left behind. open and started drain the
 * same queue of started intents, so an intent read by one is gone for the other.
 */
package com.zenvalix.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.zenvalix.sdk.entity.Player;
import com.zenvalix.sdk.login.LoginCallback;
import com.zenvalix.sdk.utils.Utils;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** Test helper: starts the game-server stand-in and the game as a player would meet it. */
public class Game {

    /** Starts AppActivity; with agreed, the privacy agreement was accepted on an earlier start. */
    public static AppActivity start(boolean agreed) throws Exception {
        GameServer.start();
        // Gives GlobalInfoManager a context before any activity exists; AppActivity's onCreate
        // later replaces it through SDKManager.init.
        GlobalInfoManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        Player.player();
        // Loads the player and then clears it, so each test begins with no saved player.
        Player.clear();
        if (agreed) {
            // Saved before the activity is built, because SDKManager.init reads this flag during
            // onCreate to skip the agreement page.
            Utils.saveSharedValue("KEY_SHARED_FIRST", "true");
        }
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        if (agreed) {
            // The login manager is built on a worker thread, so start waits for its init log
            // before returning.
            await(() -> logged(LoginCallback.class.getName(), "LOGIN_INIT_SUCCESS"));
        }
        return app;
    }

    /** Logs in through the game server as a player bound to this phone. */
    public static Player login(String phone) {
        // The phone number becomes the player's token before loginGame sends the login to the
        // server.
        Player.player().setDyPnsToken(phone);
        SDKManager.getLoginManager().loginGame();
        return Player.player();
    }

    /** Runs the main looper until cond holds, for at most 10 s. */
    public static void await(BooleanSupplier cond) throws InterruptedException {
        // 1000 rounds of an idle pass plus a 10 ms sleep give the 10 s limit; the sleep lets
        // worker threads move on between looper passes.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    public static boolean logged(String tag, String part) {
        // Matches a substring of any message logged under exactly this tag, skipping entries whose
        // message is null.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg != null && l.msg.contains(part));
    }

    public static boolean js(String part) {
        // JS evaluated through Cocos2dxJavascriptJavaBridge appears in the log under that class's
        // name, so this checks what was sent to the game's JS.
        return logged("Cocos2dxJavascriptJavaBridge", part);
    }

    /** Creates the next activity that from started, as Android would; permission requests are passed over. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from) throws Exception {
        Intent intent = nextStarted(from);
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        // The cast is unchecked, so a wrong T only shows up as a ClassCastException when the
        // caller assigns the result.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The class names of the activities that from started since the last look. */
    public static List<String> started(Activity from) {
        List<String> names = new ArrayList<>();
        Intent intent;
        // Drains every pending intent, so a second call right after returns an empty list;
        // RealNameTest uses this to clear the queue.
        while ((intent = nextStarted(from)) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /** The next started intent that resolves to an activity of this app, with its component set; null when none is left. */
    private static Intent nextStarted(Activity from) {
        // Runs queued main-thread work first, so activities started from posted tasks are already
        // in the queue.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
            // An intent that resolves to no activity is taken off the queue and never returned.
            if (info != null) {
                // setClassName fills in the component, so open and started can read the class name
                // from it.
                return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        return null;
    }
}
