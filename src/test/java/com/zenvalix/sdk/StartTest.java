/*
 * Covers first and second starts: the agreement page appears only when the saved flag is missing,
 * accepting stores the flag and initialises the SDK, and the privacy link on the agreement opens a
 * web page.
 */
package com.zenvalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenvalix.sdk.activity.AgreeActivity;
import com.zenvalix.sdk.activity.CustomWebViewActivity;
import com.zenvalix.sdk.utils.Utils;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsAgreementAndAgreeStartsTheSdk() throws Exception {
        AppActivity app = Game.start(false);
        assertEquals(app, AppActivity.app);
        assertNotNull(app.vibrator);
        // Game.open returns the activity the game started, here AgreeActivity, because init
        // launches it while the flag is missing.
        AgreeActivity agree = Game.open(app);

        agree.findViewById(R.id.btn_agree).performClick();
        assertEquals("true", Utils.getSharedValue("KEY_SHARED_FIRST"));
        // The login manager is built on a worker thread, so the test waits for its init log before
        // checking the managers.
        Game.await(() -> Game.logged(com.zenvalix.sdk.login.LoginCallback.class.getName(), "LOGIN_INIT_SUCCESS"));
        assertNotNull(SDKManager.getLoginManager());
        assertNotNull(SDKManager.getOgasManager());
    }

    @Test
    public void secondStartSkipsAgreement() throws Exception {
        AppActivity app = Game.start(true);
        // With the flag saved, init builds the managers directly and starts no activity.
        assertTrue(Game.started(app).isEmpty());
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        AppActivity app = Game.start(false);
        AgreeActivity agree = Game.open(app);
        agree.findViewById(R.id.text_privacy2).performClick();
        CustomWebViewActivity page = Game.open(app);
        assertEquals("https://terms.aliyun.com/legal-agreement/terms/suit_bu1_ali_cloud/suit_bu1_ali_cloud202112211045_86198.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
