/*
 * Tests TpSplashAdapter the way its host calls it: load, show, click, skip, close, bid
 * notifications and destroy, then size extras, missing bidding type and failed loads. Each check
 * searches Robolectric's log through Game.logged for a tag and a substring, so the expected
 * strings must match what the adapter and the ad classes log. Log lines collect through a whole
 * test, so a later check can also match a line written earlier.
 */
package com.velrilio.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvalix.sdk.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Plays WindMill's part: WindMill loads the adapter, sets its bidding type and calls it. */
@RunWith(RobolectricTestRunner.class)
public class TpSplashAdapterTest {
    private static final String HOST = "WMCustomSplashAdapter";

    /**
     * Builds a map from alternating key and value arguments; an odd count throws
     * ArrayIndexOutOfBoundsException, and a key that is not a String throws ClassCastException.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void loadShowAndBid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        TpSplashAdapter adapter = new TpSplashAdapter();
        // Setting the bidding type to 1 is what leads the load to log callLoadBiddingSuccess; the
        // second test keeps the default and sees no such line.
        adapter.setBiddingType(1);

        // Width and height come from the local extras as Integers, which is why the log reads
        // 720x1280.
        adapter.loadAd(activity, container, map("ad_key_width", 720, "ad_key_height", 1280), map("placementId", "1001"));
        assertTrue(Game.logged("TapAdNative", "loadSplashAd 1001 720x1280"));
        assertTrue(Game.logged(HOST, "callLoadBiddingSuccess 100"));
        assertTrue(Game.logged(HOST, "callLoadSuccess"));
        assertTrue(adapter.isReady());

        adapter.showAd(activity, container, map());
        // The adapter adds one view group to the container; its first child is clicked as the ad
        // body and its second as the skip control.
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        assertTrue(Game.logged(HOST, "callSplashAdShow"));
        ad.getChildAt(0).performClick();
        assertTrue(Game.logged(HOST, "callSplashAdClick"));
        ad.getChildAt(1).performClick();
        assertTrue(Game.logged(HOST, "callSplashAdSkipped"));
        // Runs main-looper work posted up to five seconds ahead, after which the close is logged,
        // the ad stops being ready, and a second show reports an error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Game.logged(HOST, "callSplashAdClosed"));
        assertFalse(adapter.isReady());
        adapter.showAd(activity, container, map());
        assertTrue(Game.logged(HOST, "callSplashAdShowError"));

        // A win sends its price as expect_cost_price, while a loss passes its price on as
        // win_price.
        adapter.notifyBiddingResult(true, "120", map());
        assertTrue(Game.logged("TapSplashAd", "sendWinNotification {expect_cost_price=120}"));
        adapter.notifyBiddingResult(false, "130", map());
        assertTrue(Game.logged("TapSplashAd", "win_price=130"));
        adapter.destroyAd();
        assertTrue(Game.logged("TapSplashAd", "dispose"));
    }

    @Test
    public void sizeExtrasBiddingAndFailures() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        TpSplashAdapter adapter = new TpSplashAdapter();

        // a width that is not an Integer keeps the screen size for both sides
        adapter.loadAd(activity, null, map("ad_key_width", "720", "ad_key_height", 1280), map("placementId", "1002"));
        // Only the width half of the size is matched, followed by the separator, because the
        // screen height is not read in this test.
        assertTrue(Game.logged("TapAdNative", "loadSplashAd 1002 " + width + "x"));
        assertFalse(Game.logged("TapAdNative", "x1280"));
        // The bidding type is still 0 on this adapter, so no bidding success is logged.
        assertFalse(Game.logged(HOST, "callLoadBiddingSuccess"));
        assertTrue(adapter.isReady());

        // Placement "0" makes the load fail with callLoadFail 400 and clears the readiness left by
        // the earlier load.
        adapter.loadAd(activity, null, map(), map("placementId", "0"));
        assertFalse(adapter.isReady());
        assertTrue(Game.logged(HOST, "callLoadFail 400"));
        // A null activity is reported through the host log instead of being thrown out of loadAd.
        adapter.loadAd(null, null, map(), map("placementId", "1003"));
        assertTrue(Game.logged(HOST, "activity is null"));
        // getBiddingType stays 0 because setBiddingType is never called on this adapter.
        assertEquals(0, adapter.getBiddingType());
    }
}
