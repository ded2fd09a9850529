/*
 * Tests Player persistence: a saved player reloads from shared values, or from the SD card once
 * write permission is granted; an invalid player is deleted on load; the type follows the last
 * credential set; and Utils.encode and decode round-trip text. reload mimics a new process by
 * nulling the static player cache.
 */
package com.zenvalix.sdk.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.zenvalix.sdk.Game;
import com.zenvalix.sdk.utils.Utils;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /** Drops the in-memory player, as a new process would, and loads it again. */
    private static Player reload() throws Exception {
        // gPlayer is the private static cache behind player(); setting it to null makes the next
        // call load from storage.
        Field field = Player.class.getDeclaredField("gPlayer");
        field.setAccessible(true);
        field.set(null, null);
        return Player.player();
    }

    @Test
    public void playerIsSavedAndLoaded() throws Exception {
        AppActivity app = Game.start(true);
        // The setters return the player, so the calls chain into save.
        Player.player().setUserId(7).setGuestUUID("g-7").save();
        Player loaded = reload();
        assertEquals(Player.Source.Shared, loaded.getSource());
        assertEquals(7, loaded.getUserid());
        assertEquals("g-7", loaded.getGuestUUID());

        // Once the permission is granted, save writes to the SD card and the next load reports
        // that source.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loaded.setUserId(8).save();
        assertEquals(Player.Source.SDCard, reload().getSource());
        assertEquals(8, Player.player().getUserid());
        // an account saved without a password still loads
        Player.player().setAccount("a-8", null).save();
        assertEquals("a-8", reload().getAccount());
        assertEquals(8, Player.player().getUserid());

        // clear leaves an in-memory player whose source is Unknown.
        Player.clear();
        assertEquals(Player.Source.Unknown, Player.player().getSource());
    }

    @Test
    public void invalidPlayerIsDeletedAndTypesAreOrdered() throws Exception {
        Game.start(true);
        // A guest id saved alone loads as invalid: the source is Unknown and the stored value is
        // emptied.
        Player.player().setGuestUUID("g-0").save();
        assertEquals(Player.Source.Unknown, reload().getSource());
        assertEquals("", Utils.getSharedValue("player"));

        // The type moves from Unknown to Guest, Token and then Local as each credential is set, in
        // the order this test uses.
        Player player = new Player();
        assertEquals(Player.PlayerType.Unknown, player.getType());
        assertEquals(Player.PlayerType.Guest, player.setGuestUUID("g").getType());
        assertEquals(Player.PlayerType.Token, player.setDyPnsToken("13800138000").getType());
        assertEquals(Player.PlayerType.Local, player.setAccount("a", "p").getType());
    }

    @Test
    public void encoding() throws Exception {
        Game.start(true);
        String json = "{\"userid\":\"77\",\"名\":\"张三\"}";
        assertEquals(json, Utils.decode(Utils.encode(json)));
        // decode also returns plain JSON unchanged.
        assertEquals(json, Utils.decode(json));
        // Some inputs throw IllegalArgumentException in each direction, as these two show.
        assertThrows(IllegalArgumentException.class, () -> Utils.decode("QQ=="));
        assertThrows(IllegalArgumentException.class, () -> Utils.encode("a"));
    }
}
