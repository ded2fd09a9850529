/*
 * Tests the user centre: switching a guest account needs confirmation and then restarts the game
 * and opens the login page, while for a phone player the bind and real-name buttons only show
 * toasts and the agreement and service buttons open their pages.
 */
package com.zenvalix.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.alicom.fusion.auth.AlicomFusionAuthActivity;
import com.qiyukf.unicorn.api.ServiceActivity;
import com.zenvalix.sdk.Game;
import com.zenvalix.sdk.R;
import com.zenvalix.sdk.entity.Player;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import demo.JSBridge;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void guestSwitchesAccountAfterConfirming() throws Exception {
        AppActivity app = Game.start(true);
        Player.player().setGuestUUID("guest-1");
        // Logs in with an empty phone number after setting a guest id, which leads to the guest
        // wording in the dialog below.
        Game.login("");
        // JSBridge.logout opens the user centre, which Game.open then picks up.
        JSBridge.logout("{}");
        UserCenterActivity centre = Game.open(app);
        assertEquals("V1.0.0", ((TextView) centre.findViewById(R.id.text_version)).getText().toString());

        centre.findViewById(R.id.btn_switch_account).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您当前登录的是游客账号且未绑定手机号，切换账号会永久无法再次登录，是否确认？", shadowOf(confirm).getMessage());
        // Confirming restarts the game's JS, finishes the centre, resets the user id to 0 and
        // starts the login page again, as the checks below show.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Game.await(() -> Game.js("SXYSDK.restart()"));
        assertTrue(centre.isFinishing());
        assertEquals(0, Player.player().getUserid());
        Game.await(() -> Game.started(app).contains(AlicomFusionAuthActivity.class.getName()));
    }

    @Test
    public void centreButtons() throws Exception {
        AppActivity app = Game.start(true);
        Game.login("13600000001");
        // JSBridge.kefu also opens the user centre, as logout did in the test above.
        JSBridge.kefu();
        UserCenterActivity centre = Game.open(app);

        // Neither the bind nor the real-name button starts a page for this player; each only shows
        // a toast.
        centre.findViewById(R.id.btn_bind_account).performClick();
        assertEquals("您已完成账号绑定", ShadowToast.getTextOfLatestToast());
        centre.findViewById(R.id.btn_real_name).performClick();
        assertEquals("您已完成实名认证，无法修改", ShadowToast.getTextOfLatestToast());

        centre.findViewById(R.id.btn_agree).performClick();
        CustomWebViewActivity page = Game.open(app);
        assertEquals("https://terms.alicdn.com/legal-agreement/terms/product/20230213121650869/20230213121650869.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());

        // The service button opens the customer-service activity titled SXY Game, and the user id
        // is handed to it, as the Unicorn log line shows.
        centre.findViewById(R.id.btn_service).performClick();
        Activity service = Game.open(app);
        assertEquals(ServiceActivity.class, service.getClass());
        assertEquals("SXY Game", service.getTitle().toString());
        assertTrue(Game.logged("Unicorn", "setUserInfo " + Player.player().getUserid()));
    }
}
