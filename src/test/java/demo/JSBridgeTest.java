/*
 * Robolectric tests of JSBridge's static calls that need no SDK page. They cover rewarded-video
 * answers, reports forwarded to the analytics stubs, which log each call, and the info getters.
 * They also cover channel settings, vibration, and calls passed back to the game's script. Each
 * test starts the game with Game.start. It then checks values returned at once, log lines through
 * Game.logged, or script calls through Game.js, awaiting the ones that arrive later.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Vibrator;

import com.zenvalix.sdk.Game;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {

    @Test
    public void rewardedVideo() throws Exception {
        Game.start(true);
        JSBridge.initAd();
        JSBridge.playVideoAd("");
        // The first play after initAd is answered with '-2' and the second with '-1'. By the end,
        // a '0' answer with some second argument has also reached the script.
        Game.await(() -> Game.js("SXYSDK.backPlayVideoAd('-2','')"));

        JSBridge.playVideoAd("");
        Game.await(() -> Game.js("SXYSDK.backPlayVideoAd('-1','')"));
        assertTrue(Game.js("SXYSDK.backPlayVideoAd('0','"));
    }

    @Test
    public void reports() throws Exception {
        Game.start(true);
        JSBridge.setUserData("{\"userid\":\"77\",\"token\":\"t\"}");
        // setUserData stores the token at once and passes the userid to AppLog.setUserUniqueID.
        assertEquals("t", JSBridge.gameToken);
        assertTrue(Game.logged("AppLog", "setUserUniqueID 77"));
        JSBridge.setUserData("{\"token\":\"t2\"}");
        assertEquals("t2", JSBridge.gameToken);
        // The second call had no userid, so it changed only the token: setUserUniqueID was logged
        // just once.
        assertEquals(1, ShadowLog.getLogsForTag("AppLog").stream().filter(l -> l.msg.startsWith("setUserUniqueID")).count());

        JSBridge.report_custom("role_levelup", "{\"level\":5}");
        // For level 5 the test expects a level-up from 4, one level below.
        assertTrue(Game.logged("WhalerGameHelper", "levelUp 4 -> 5"));
        assertTrue(Game.logged("AppLog", "onEventV3 role_levelup {\"level\":5}"));
        JSBridge.report_custom("login", "{}");
        // A login report registers the player only when isFirst is true.
        assertFalse(Game.logged("GameReportHelper", "onEventRegister"));
        JSBridge.report_custom("login", "{\"isFirst\":true}");
        assertTrue(Game.logged("GameReportHelper", "onEventRegister aliyun true"));
        JSBridge.report_custom2("purchase_page", new JSONObject());
        assertTrue(Game.logged("AppLog", "onEventV3 purchase_page {}"));
    }

    @Test
    public void infoCalls() throws Exception {
        AppActivity app = Game.start(true);
        JSONObject info = new JSONObject(JSBridge.getSystemInfo());
        assertEquals("android", info.getString("platform"));
        assertEquals(Build.BRAND, info.getString("brand"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.getString("SDKVersion"));
        // No assert: the height only has to parse as an integer, or parseInt throws and fails the
        // test.
        Integer.parseInt(JSBridge.getNavigationBarHeight());
        assertEquals("43", JSBridge.platform());
        assertEquals(Locale.getDefault().toString(), JSBridge.languageCode());
        boolean debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The expected env follows the app's debuggable flag: "dev" when set, "release" otherwise.
        assertEquals(debuggable ? "dev" : "release", JSBridge.env());
        assertEquals("", JSBridge.testServer());

        JSBridge.initChannel("hw", "cn2");
        assertEquals("hw", JSBridge.ChannelMain());
        assertEquals("cn2", JSBridge.ChannelSub());

        JSBridge.vibrateShort();
        // Robolectric's vibrator shadow keeps the length of the last vibration: 150 ms for short,
        // 300 ms for long.
        assertEquals(150, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        JSBridge.vibrateLong();
        assertEquals(300, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

        JSBridge.restart();
        JSBridge.backRealNameVerify("11010519491231002X");
        // The real-name result is passed back to the script with the ID number it was given, after
        // restart has also called the script.
        Game.await(() -> Game.js("SXYSDK.backRealNameVerify('success','11010519491231002X')"));
        assertTrue(Game.js("SXYSDK.restart()"));
    }
}
