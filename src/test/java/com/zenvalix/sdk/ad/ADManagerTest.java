/*
 * Runs showAD end to end and reads the outcome from AppActivity's onADResult log: a rewarded ad
 * reports success with a valid reward, and an empty default ad code makes loading fail.
 */
package com.zenvalix.sdk.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenvalix.sdk.Game;
import com.zenvalix.sdk.SDKManager;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {
    private static final String RESULT = AppActivity.class.getName();

    @Test
    public void rewardedAdGivesItsReward() throws Exception {
        Game.start(true);
        // The JSON's ad type, position type and position reappear in the WhalerGameHelper log next
        // to the outcome.
        SDKManager.showAD(new JSONObject("{\"ad_type\":\"reward\",\"ad_position_type\":\"shop\",\"ad_position\":\"double\"}"));
        Game.await(() -> Game.logged(RESULT, "AD_SHOW_SUCCESS"));
        assertTrue(Game.logged(RESULT, "广告奖励有效"));
        assertTrue(Game.logged("WhalerGameHelper", "adShowEnd reward shop double success"));
    }

    @Test
    public void loadErrorFails() throws Exception {
        AppActivity app = Game.start(true);
        // The meta-data entry is cleared after start, and the next showAD call picks it up, since
        // the default code is read on every call.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("SXY_AD_DEFAULT_CODE_ID", "");
        // showAD is given null JSON here; the failure comes from the empty code.
        SDKManager.showAD(null);
        Game.await(() -> Game.logged(RESULT, "AD_SHOW_FAIL"));
        assertTrue(Game.logged(RESULT, "广告加载失败"));
    }
}
