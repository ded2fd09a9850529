/*
 * Robolectric tests of the SDK's login as the game drives it through JSBridge. Each test starts
 * the game with Game.start, opens a login page, fills the SDK's phone, code and privacy views,
 * clicks, and then waits with Game.await on probes: Game.js for text that reached the game's
 * script, Game.logged for stub log lines by tag and text, and Game.started for launched
 * activities. Player.player() holds the signed-in player across steps, and Player.clear resets it
 * so loginGame can be tried with other credentials. The tests cover SMS login, guest login then
 * binding, input checks, cancelling, and loginGame's credential order and server errors.
 */
package com.zenvalix.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alicom.fusion.auth.AlicomFusionAuthActivity;
import com.zenvalix.sdk.Game;
import com.zenvalix.sdk.R;
import com.zenvalix.sdk.SDKManager;
import com.zenvalix.sdk.activity.RealNameAuthActivity;
import com.zenvalix.sdk.entity.Player;
import com.zenvalix.sdk.net.HttpRequestUtil;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import demo.JSBridge;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String LOGIN_POST = "postHttp: url = http://127.0.0.1:18080/user/login";

    /**
     * JSBridge.login with an empty argument starts the login, and Game.open returns the activity
     * it launched. leavingTheAuthPageCancelsLogin shows this is the stub auth page, whose root
     * holds the SDK's own views.
     */
    private static Activity loginPage(AppActivity app) throws Exception {
        JSBridge.login("");
        return Game.open(app);
    }

    /**
     * The ids belong to the SDK's layout, which its UI callback places in the auth page's root, so
     * they are looked up on the page and not on the game activity.
     */
    private static void fill(Activity page, String phone, String code, boolean agreed) {
        ((EditText) page.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) page.findViewById(R.id.edit_code)).setText(code);
        ((CheckBox) page.findViewById(R.id.check_privacy)).setChecked(agreed);
    }

    /**
     * Login is only counted when the script has received LOGIN_SUCCESS.
     */
    private static boolean loggedIn() {
        return Game.js("LOGIN_SUCCESS");
    }

    @Test
    public void smsLogin() throws Exception {
        // The stub's token check runs on a thread of its own, so login finishes after the click
        // returns and is awaited, not asserted at once.
        AppActivity app = Game.start(true);
        Activity page = loginPage(app);
        fill(page, "13800138000", "1234", true);
        page.findViewById(R.id.btn_enter_game).performClick();

        Game.await(LoginTest::loggedIn);
        assertTrue(page.isFinishing());
        Player player = Player.player();
        // The stub code page passes the phone number on as the token, so the DyPns token is
        // exactly the number typed, 13800138000.
        assertEquals("13800138000", player.getDyPnsToken());
        // The token reaches the script as a quoted JSON string and the userid as a bare number, so
        // both formats are matched exactly.
        assertTrue(Game.js("\"token\":\"" + player.getToken() + "\""));
        assertTrue(Game.js("\"userid\":" + player.getUserid()));
        // A successful SMS login is expected to be followed by the real-name page.
        assertTrue(Game.started(app).contains(RealNameAuthActivity.class.getName()));
    }

    /**
     * A guest login must end in an upgrade prompt; binding a phone then ties that phone to the
     * guest's userid.
     */
    @Test
    public void guestLoginThenBind() throws Exception {
        AppActivity app = Game.start(true);
        Activity page = loginPage(app);
        ((CheckBox) page.findViewById(R.id.check_privacy)).setChecked(true);
        page.findViewById(R.id.btn_guest).performClick();

        Game.await(LoginTest::loggedIn);
        assertEquals(Player.PlayerType.Guest, Player.player().getType());
        // The newest dialog is read only after the login page finishes, and is taken as the guest
        // prompt.
        Game.await(page::isFinishing);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您当前正处于游客登录状态，为保证您的账号安全，请升级账号后进行游戏。", shadowOf(prompt).getMessage());
        // Kept before Player.clear below wipes the player, for the final comparison.
        int guestId = Player.player().getUserid();

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button opens the same SMS layout as a bind page: a different title and the
        // other-login area hidden.
        Activity bind = Game.open(app);
        assertEquals("账号绑定", ((TextView) bind.findViewById(R.id.sms_login_title)).getText().toString());
        // INVISIBLE, not GONE, so the hidden area still takes its space in the layout.
        assertEquals(View.INVISIBLE, bind.findViewById(R.id.sms_login_other).getVisibility());
        fill(bind, "13900139000", "4321", true);
        bind.findViewById(R.id.btn_enter_game).performClick();

        // Binding reports through a toast, so the test waits for that text before checking the
        // bind flag.
        Game.await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Player.player().isBindDyPns());
        // the phone now logs in to the guest's account
        Player.clear();
        Player.player().setDyPnsToken("13900139000");
        SDKManager.getLoginManager().loginGame();
        // No Game.await here: the test expects loginGame to have updated Player by the time it
        // returns.
        assertEquals(guestId, Player.player().getUserid());
    }

    @Test
    public void smsPageChecksItsInput() throws Exception {
        AppActivity app = Game.start(true);
        Activity page = loginPage(app);
        // Each row holds a phone, a code, the agreement flag as text and the expected toast. The
        // first row has a 10-digit phone, the second a 3-digit code, and the third leaves the
        // agreement unchecked.
        String[][] cases = {
                {"1380013800", "1234", "true", "请输入11位有效电话号码"},
                {"13800138000", "123", "true", "请输入4位有效验证码"},
                {"13800138000", "1234", "false", "请先同意用户协议"},
        };
        for (String[] c : cases) {
            fill(page, c[0], c[1], Boolean.parseBoolean(c[2]));
            page.findViewById(R.id.btn_enter_game).performClick();
            // Each row expects a different toast, so the wait cannot be passed by the toast left
            // over from the row before.
            Game.await(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        // None of the rejected inputs may have reached the auth callback's success path.
        assertFalse(Game.logged(AuthCallBack.class.getName(), "onVerifySuccess"));

        // The code is empty on purpose: asking for a code needs only the phone. The stub answers
        // by logging "send code to" plus the number.
        fill(page, "13800138000", "", true);
        page.findViewById(R.id.btn_get_code).performClick();
        assertTrue(Game.logged("AlicomFusionVerifyCode", "send code to 13800138000"));
        // A second request straight after the first is refused with a toast telling the player to
        // wait some seconds.
        page.findViewById(R.id.btn_get_code).performClick();
        Game.await(() -> ShadowToast.getTextOfLatestToast().endsWith("秒后再试"));
    }

    @Test
    public void leavingTheAuthPageCancelsLogin() throws Exception {
        AppActivity app = Game.start(true);
        // The stub's back press ends the scene with 400005 and finishes the page, and the SDK is
        // expected to pass this on to the script as LOGIN_CANCEL.
        loginPage(app).onBackPressed();
        Game.await(() -> Game.js("LOGIN_CANCEL"));
    }

    @Test
    public void loginGameUsesTheAccountFirstAndReportsServerFailures() throws Exception {
        AppActivity app = Game.start(true);
        // The saved player has an account, a guest UUID and a phone token at once. Login must then
        // skip the auth page and send login_way "1", so the account wins.
        Player.player().setAccount("player1", "secret").setGuestUUID("g-1").setDyPnsToken("13800138000").save();
        SDKManager.login();
        Game.await(LoginTest::loggedIn);
        assertFalse(Game.started(app).contains(AlicomFusionAuthActivity.class.getName()));
        assertTrue(Game.logged(HttpRequestUtil.class.getSimpleName(), "\"login_way\":\"1\""));

        // With the current userid banned, the next loginGame must send the refusal text on to the
        // script.
        GameServer.ban(Player.player().getUserid());
        SDKManager.getLoginManager().loginGame();
        Game.await(() -> Game.js("禁止登录"));

        Player.clear();
        // With no account, the guest UUID and phone token give login_way "3".
        Player.player().setGuestUUID("g-2").setDyPnsToken("13800138001");
        SDKManager.getLoginManager().loginGame();
        assertTrue(Game.logged(HttpRequestUtil.class.getSimpleName(), "\"login_way\":\"3\""));

        Player.clear();
        // With nothing stored, loginGame must report missing credentials to the script.
        SDKManager.getLoginManager().loginGame();
        Game.await(() -> Game.js("缺少登录凭证"));
    }
}
