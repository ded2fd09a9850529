/*
 * Tests the real-name page: a valid name and ID are stored on the player and kept by the server,
 * bad input and refused IDs only show toasts, and checkUser opens the page only for a logged-in
 * player without an ID.
 */
package com.zenvalix.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenvalix.sdk.Game;
import com.zenvalix.sdk.R;
import com.zenvalix.sdk.SDKManager;
import com.zenvalix.sdk.entity.Player;
import com.zenvalix.sdk.net.HttpRequestUtil;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import demo.JSBridge;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private static final String ID = "11010519491231002X";

    /**
     * Fills both fields and presses the enter button, returning the page so the calls can chain.
     */
    private static RealNameAuthActivity enter(RealNameAuthActivity page, String name, String id) {
        ((EditText) page.findViewById(R.id.edit_name)).setText(name);
        ((EditText) page.findViewById(R.id.edit_code)).setText(id);
        page.findViewById(R.id.btn_enter_game).performClick();
        return page;
    }

    @Test
    public void realNameCheckStoresTheIdCard() throws Exception {
        AppActivity app = Game.start(true);
        Game.login("13700000001");
        // Opens the real-name page through JSBridge, as the game would; Game.open then takes it
        // from the started intents.
        JSBridge.checkRealAuth("");
        RealNameAuthActivity page = enter(Game.open(app), "张三", ID);

        // The check completes asynchronously, so the test waits until the page finishes itself.
        Game.await(page::isFinishing);
        assertEquals(ID, Player.player().getIdCard());
        assertTrue(Game.logged(HttpRequestUtil.class.getSimpleName(), "setIdCard"));
        // the server keeps it: the next login brings it back
        Player.clear();
        assertEquals(ID, Game.login("13700000001").getIdCard());
    }

    @Test
    public void pageChecksInputAndRefusedIds() throws Exception {
        AppActivity app = Game.start(true);
        Game.login("13700000002");
        SDKManager.checkOGAS();
        RealNameAuthActivity page = Game.open(app);

        // A blank name is rejected first, even when the ID is valid.
        enter(page, " ", ID);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        // Dropping the first character leaves 17 characters, which fails the 18-character check.
        enter(page, "张三", ID.substring(1));
        assertEquals("请输入18位身份证号码", ShadowToast.getTextOfLatestToast());
        enter(page, "张三", "110105194912310021");
        // The server refuses this ID, so no ID is stored and the page stays open.
        Game.await(() -> "认证失败，请输入正确的姓名及身份证号码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Player.player().getIdCard());
        assertFalse(page.isFinishing());
    }

    @Test
    public void checkUserBranchesAndAdults() throws Exception {
        AppActivity app = Game.start(true);
        // With no player logged in, checkUser starts nothing.
        SDKManager.checkOGAS();
        assertTrue(Game.started(app).isEmpty());

        Player player = Game.login("13700000003");
        // Drains the intents left by login, so the next read sees only what checkUser starts.
        Game.started(app);
        SDKManager.getOgasManager().checkUser();
        assertEquals(RealNameAuthActivity.class.getName(), Game.started(app).get(0));

        player.setIdCard(ID);
        SDKManager.getOgasManager().checkUser();
        assertTrue(Game.started(app).isEmpty());
        // age is private and has no setter, so reflection sets it to 18, which isBlocked accepts.
        Field age = Player.class.getDeclaredField("age");
        age.setAccessible(true);
        age.setInt(player, 18);
        assertFalse(SDKManager.getOgasManager().isBlocked());
    }
}
