/*
 * Holds the player's identity and credentials and persists them as JSON. player() lazily loads one
 * shared instance, trying the SD card copy first and then SharedPreferences, and discards any
 * stored copy whose user id is not positive. save() writes the Gson form of the current object to
 * both stores, and fromJSON reads the same keys back. clear() deletes both copies and drops the
 * shared instance, so the next player() call builds it again.
 */
package com.zenvalix.sdk.entity;

import android.util.Log;

import com.google.gson.Gson;
import com.zenvalix.sdk.utils.SDCardUtils;
import com.zenvalix.sdk.utils.Utils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Player {

    private static final String TAG = Player.class.getName();
    private static final String CONST_DATA_FILE = "player";

    public enum Source {
        Unknown, SDCard, Shared
    }

    public enum PlayerType {
        Unknown,
        Local,// 本地账号登录
        Token,// token方式登录
        Guest //游客登录
    }

    /**
     * Gson writes this field out, but fromJSON ignores it; only player() sets it.
     */
    private Source source = Source.Unknown;

    private String account, password;
    private String guestUUID;
    private String dyPnsToken;
    /**
     * token starts as a random UUID for every new instance and is replaced only when the stored
     * JSON has a token key.
     */
    private String token = UUID.randomUUID().toString(), uuid, idCard;

    /**
     * Userid defaults to 0, which isValid treats as invalid. age is derived from idCard and never
     * read from JSON.
     */
    private int Userid = 0, age;


    /**
     * Shared instance built by player(). Because it is static, Gson leaves it out of the saved
     * JSON.
     */
    private static Player gPlayer;

    public static Player fromJSON(String json) {
        Player player = new Player();
        // Null or empty input returns a fresh Player with a random token and user id 0.
        if (json == null || json.isEmpty()) {
            return player;
        }

        // Keys are read one at a time, so a JSONException partway through is logged and the Player
        // comes back with the fields set so far. For example, a non-numeric Userid still keeps
        // every other field, since Userid is read last.
        try {
            JSONObject js = new JSONObject(json);

            if (js.has("uuid")) {
                player.setUuid(js.getString("uuid"));
            }

            if (js.has("token")) {
                player.setToken(js.getString("token"));
            }

            if (js.has("account")) {
                // password is optional and becomes null when absent.
                player.setAccount(js.getString("account"), js.optString("password", null));
            }

            if (js.has("guestUUID")) {
                player.setGuestUUID(js.getString("guestUUID"));
            }

            if (js.has("dyPnsToken")) {
                player.setDyPnsToken(js.getString("dyPnsToken"));
            }

            if (js.has("idCard")) {
                // Setting idCard also recomputes age, so age does not need its own key.
                player.setIdCard(js.getString("idCard"));
            }

            if (js.has("Userid")) {
                // The key matches the Userid field name, so JSON written by save() can be read
                // back here.
                player.setUserId(js.getInt("Userid"));
            }
        } catch (JSONException ex) {
            Log.e(TAG, ex.getLocalizedMessage(), ex);
        }

        return player;
    }

    /**
     * 玩家数据是否合法
     */
    public boolean isValid() {
        return getUserid() > 0;
    }

    /**
     * 获取数据来源
     */
    public Source getSource() {
        return source;
    }

    /**
     * 获取用户类型
     */
    public PlayerType getType() {
        // Precedence is account, then one-tap token, then guest UUID, so a player with both an
        // account and a guestUUID counts as Local.
        if (account != null && !account.isEmpty()) {
            return PlayerType.Local;
        } else if (dyPnsToken != null && !dyPnsToken.isEmpty()) {
            return PlayerType.Token;
        } else if (guestUUID != null && !guestUUID.isEmpty()) {
            return PlayerType.Guest;
        } else {
            return PlayerType.Unknown;
        }
    }

    /**
     * 获取令牌
     */
    public String getToken() {
        return token;
    }

    /**
     * 设置令牌
     */
    public Player setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * 获取UUID，未设置时随机生成
     */
    public String getUUID() {
        // The generated UUID is kept in memory and is persisted only when save() runs.
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    private void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 获取当前账号
     */
    public String getAccount() {
        return account;
    }

    /**
     * 设置当前账号
     */
    public Player setAccount(String account, String password) {
        this.account = account;
        this.password = password;
        return this;
    }

    /**
     * 获取当前账号密码
     * @return 当前账号密码
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 获取Guest UUID（游客账户）
     */
    public String getGuestUUID() {
        return guestUUID;
    }

    /**
     * 设置Guest UUID
     */
    public Player setGuestUUID(String guestUUID) {
        this.guestUUID = guestUUID;
        return this;
    }

    /**
     * 获取一键登录Token
     */
    public String getDyPnsToken() {
        return dyPnsToken;
    }

    public Player setDyPnsToken(String token) {
        // Removes newline characters, so "ab\ncd" becomes "abcd"; null stays null.
        dyPnsToken = token != null ? token.replaceAll("\n", "") : null;
        return this;
    }

    public boolean isBindDyPns() {
        return dyPnsToken != null && !dyPnsToken.isEmpty();
    }

    public String getIdCard() {
        return idCard;
    }

    public Player setIdCard(String idCard) {
        this.idCard = idCard;
        // age is recomputed from each new idCard, so the two fields stay consistent.
        this.age = Utils.getAgeFromIDCard(idCard);
        return this;
    }

    public boolean isBindIDCard() {
        // Only an 18-character id counts as bound; its content is not checked here.
        return idCard != null && idCard.length() == 18;
    }

    public int getAge() {
        return age;
    }

    public Player setUserId(int id) {
        Userid = id;
        return this;
    }


    public int getUserid() {
        return Userid;
    }

    public static Player player() {
        // The body runs once per load. Each branch either breaks with a loaded player or falls
        // through to a fresh one, so after one pass gPlayer is non-null.
        while (gPlayer == null) {

            // 从SD卡中读取用户数据
            String player = Utils.decodeSafe(SDCardUtils.readFromFile(CONST_DATA_FILE));
            if (player != null && !player.isEmpty()) {
                Player tmp = Player.fromJSON(player);
                if (!tmp.isValid()) {
                    // An invalid SD card copy is deleted, and SharedPreferences is tried next.
                    SDCardUtils.deleteFile(CONST_DATA_FILE);
                } else {
                    Log.d(TAG, "loaded player from SDCard");
                    tmp.source = Source.SDCard;
                    gPlayer = tmp;
                    break;
                }
            }

            // 从 SharedPreferences 中读取用户数据
            player = Utils.decodeSafe(Utils.getSharedValue(CONST_DATA_FILE));
            if (player != null && !player.isEmpty()) {
                Player tmp = Player.fromJSON(player);
                if (!tmp.isValid()) {
                    // An invalid shared copy is removed as well, and a new Player is created
                    // below.
                    Utils.removeSharedValue(CONST_DATA_FILE);
                } else {
                    Log.d(TAG, "loaded player from Shared");
                    tmp.source = Source.Shared;
                    gPlayer = tmp;
                    break;
                }
            }

            // 没有可用的历史数据
            gPlayer = new Player();
        }

        return gPlayer;
    }

    public void save() {
        // The same encoded string goes to both stores, so either one can restore the player. It
        // holds every field Gson writes, including password and source.
        String json = Utils.encodeSafe(this.toString());
        SDCardUtils.writeToFile(CONST_DATA_FILE, json);
        Utils.saveSharedValue(CONST_DATA_FILE, json);
    }

    public static void clear() {
        // If no player has been loaded yet, nothing is deleted, so stored data survives a clear()
        // that runs before player().
        if (gPlayer == null) {
            return;
        }

        SDCardUtils.deleteFile(CONST_DATA_FILE);
        Utils.removeSharedValue(CONST_DATA_FILE);
        gPlayer = null;
    }

    @Override
    public String toString() {
        // Gson writes every non-static field under its own name, and these names are the keys
        // fromJSON reads.
        return new Gson().toJson(this);
    }
}
