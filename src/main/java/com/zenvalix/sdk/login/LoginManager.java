/*
 * Drives the player's sign-in through the Alicom fusion auth SDK and the login server. The
 * constructor initialises the shared AlicomFusionBusiness with the global token and the given
 * scene, so it must run before any scene is started. A player of Local type posts stored
 * credentials directly; any other player is first shown auth template "100001". loginGame chooses
 * a login way from what the stored Player holds, posts it, saves the returned user id and token,
 * and reports to the game's SDK callback on the UI thread. reLogin clears the player and, after a
 * short delay, starts login again.
 */
package com.zenvalix.sdk.login;

import android.util.Log;

import com.alicom.fusion.auth.AlicomFusionBusiness;
import com.alicom.fusion.auth.config.AlicomFusionSceneUtil;
import com.alicom.fusion.auth.error.AlicomFusionEventUtil;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;
import com.zenvalix.sdk.GlobalInfoManager;
import com.zenvalix.sdk.ISDKCallback;
import com.zenvalix.sdk.SDKManager;
import com.zenvalix.sdk.entity.LoginResult;
import com.zenvalix.sdk.entity.LogoutResult;
import com.zenvalix.sdk.entity.Player;
import com.zenvalix.sdk.net.HttpRequestUtil;
import com.zenvalix.sdk.utils.ConfigUtils;
import com.zenvalix.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    private static final String TAG = LoginManager.class.getName();

    /**
     * One fusion business per manager; the guest, bind and screen code reach it through the getter
     * to stop scenes and read the current template id.
     */
    private final AlicomFusionBusiness alicomFusionBusiness = new AlicomFusionBusiness();
    public AlicomFusionBusiness getAlicomFusionBusiness() { return alicomFusionBusiness; }

    /**
     * The auth result callback is registered only after initWithToken has run with the scene and
     * the global token.
     */
    public LoginManager(final String sessionScene, ILoginCallback callback) {
        AuthCallBack authCallBack = new AuthCallBack(alicomFusionBusiness, callback);

        AlicomFusionAuthToken alicomFusionAuthToken = new AlicomFusionAuthToken();
        alicomFusionAuthToken.setAuthToken(GlobalInfoManager.getInstance().getToken());

        alicomFusionBusiness.initWithToken(GlobalInfoManager.getInstance().getContext(), sessionScene, alicomFusionAuthToken);
        // 设置认证结果回调
        alicomFusionBusiness.setAlicomFusionAuthCallBack(authCallBack);
    }

    public void login() {
        Log.d(TAG, "start login");
        // loginGame makes a blocking HTTP call, so it runs on a new thread; starting a template
        // scene must happen on the UI thread instead.
        if (Player.player().getType() == Player.PlayerType.Local) {
            new Thread(this::loginGame).start();
        } else {
            Utils.runOnUIThread(() -> alicomFusionBusiness.startSceneWithTemplateId(GlobalInfoManager.getInstance().getContext(), "100001", new AuthUI()));
        }
    }

    /**
     * The bind flag is cleared and the game is notified on the UI thread, then the stored player
     * is wiped, so the next login has no account, guest id or token.
     */
    private void logout() {
        GlobalInfoManager.getInstance().setSmsBind(false);
        Utils.runOnUIThread(() -> GlobalInfoManager.getInstance().getSdkCallback().onLogoutResult(new LogoutResult()));
        Player.clear();
    }

    /**
     * A wait of 500 ms on a background thread separates the logout from the new login; if the wait
     * is interrupted, that is logged and login still runs.
     */
    public void reLogin() {
        Log.d(TAG, "re login");
        this.logout();

        new Thread(()-> {
            try { Thread.sleep(500); } catch (InterruptedException e) { Log.e(TAG, e.getLocalizedMessage(), e); }
            this.login();
        }).start();
    }

    /**
     * Blocks on the network on the caller's thread. A fresh random guest UUID is saved first, so
     * loginGame takes the guest way unless an account is already stored, because account wins
     * there. Template "100001" is closed only after the login attempt, with intercept set and a
     * finish event sent first.
     */
    public void loginGuest() {
        Player.player().setGuestUUID(UUID.randomUUID().toString()).save();
        this.loginGame();

        AlicomFusionSceneUtil.getInstance().setIntercept(true);
        AlicomFusionEventUtil.createTemplateFinishEvent("-510004", "点击返回按钮",
                SDKManager.getLoginManager().getAlicomFusionBusiness().getCurrentTemplateId(), "");
        alicomFusionBusiness.stopSceneWithTemplateId("100001");
    }

    /**
     * The bind flag is set before template "100004" starts, because SMSCodeVerifyUI reads it once,
     * when it is built, to enter binding mode.
     */
    public void bindAccount() {
        GlobalInfoManager.getInstance().setSmsBind(true);
        Utils.runOnUIThread(()-> alicomFusionBusiness.startSceneWithTemplateId(GlobalInfoManager.getInstance().getContext(), "100004"));
    }

    /**
     * Blocking call that sends the guest UUID with the given token. A non-zero code shows a toast
     * and leaves the bind flag set and the scene open. Success clears the flag, stores the token,
     * closes "100004" and continues with checkOGAS. A missing or non-JSON response ends in the
     * catch and a failure toast.
     */
    public void smsBind(String token) {
        Player player = Player.player();

        Map<String, Object> map = Utils.defaultReqMap();
        map.put("guestUUID", player.getGuestUUID());
        map.put("dypns_token", token);

        JSONObject json = new JSONObject(map);

        String rst = HttpRequestUtil.postHttp(ConfigUtils.getLoginBindURL(), json.toString());
        try {
            json = new JSONObject(rst);
            int code = json.getInt("code");
            if(code != 0) {
                Utils.showToast("绑定失败" + (json.has("msg") ? ": " + json.getString("msg") : ""));
                return;
            }

            GlobalInfoManager.getInstance().setSmsBind(false);
            player.setDyPnsToken(token).save();
            Utils.showToast("绑定成功");

            AlicomFusionSceneUtil.getInstance().setIntercept(true);
            AlicomFusionEventUtil.createTemplateFinishEvent("-510004", "点击返回按钮",
                    SDKManager.getLoginManager().getAlicomFusionBusiness().getCurrentTemplateId(), "");
            alicomFusionBusiness.stopSceneWithTemplateId("100004");

            SDKManager.checkOGAS();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            Utils.showToast("绑定失败: " + e.getMessage());
        }
    }

    /**
     * Login way priority is account ("1"), then guest UUID ("3"), then dypns token ("2"). For
     * example, a player holding both an account and a guest UUID logs in by account. If none is
     * set, only the default fields are sent.
     */
    public void loginGame() {
        Player player = Player.player();
        Map<String, Object> reqMap = Utils.defaultReqMap();
        if(player.getAccount() != null && !player.getAccount().isEmpty()) {
            reqMap.put("login_way", "1");
            reqMap.put("account", player.getAccount());
            reqMap.put("password", player.getPassword());
        } else if(player.getGuestUUID() != null && !player.getGuestUUID().isEmpty()) {
            reqMap.put("login_way", "3");
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("guestUUID", Player.player().getGuestUUID());
            reqMap.put("query", queryMap);
        } else if(player.getDyPnsToken() != null && !player.getDyPnsToken().isEmpty()) {
            reqMap.put("login_way", "2");
            reqMap.put("dypns_token", player.getDyPnsToken());
        }
        JSONObject loginJson = new JSONObject(reqMap);

        // Perform a POST request on the Internet to start the login and authentication
        String loginRstStr = HttpRequestUtil.postHttp(ConfigUtils.getLoginURL(), loginJson.toString(), ConfigUtils.getLoginEncode());
        try {
            JSONObject rstJson = new JSONObject(loginRstStr);
            int code = rstJson.getInt("code");
            if (code != 0) {
                String msg;
                // Code 1001 always gets the fixed message; other failure codes use the server's
                // msg, or the default if it has none.
                if(code == 1001) {
                    msg = "禁止登录";
                } else {
                    msg = rstJson.has("msg") ? rstJson.getString("msg") : "登录失败";
                }
                Log.w(TAG, "login fail: " + msg);
                Utils.runOnUIThread(() -> GlobalInfoManager.getInstance().getSdkCallback().onLoginResult(new LoginResult(ISDKCallback.Code.LOGIN_FAIL, msg)));
                return;
            }

            JSONObject tokenJson = rstJson.getJSONObject("data");
            // The stored account is replaced only when the server returns one. An account with no
            // password makes getString throw, and that is reported as a login failure by the outer
            // catch.
            if(tokenJson.has("account")) {
                player.setAccount(tokenJson.getString("account"), tokenJson.getString("password"));
            }
            player.setUserId(tokenJson.getInt("userid"));
            player.setToken(tokenJson.getString("token"));
            if(tokenJson.has("identity_card")) {
                player.setIdCard(tokenJson.getString("identity_card"));
            }
            player.save();

            // A player without a bound dypns token gets a confirm dialog in which one choice leads
            // to bindAccount and the other to checkOGAS.
            if(!Player.player().isBindDyPns()) {
                Utils.showConfirm("您当前正处于游客登录状态，为保证您的账号安全，请升级账号后进行游戏。", ()-> SDKManager.getLoginManager().bindAccount(), SDKManager::checkOGAS);
            } else {
                SDKManager.checkOGAS();
            }
            SDKManager.getServiceManager().setUserId(Player.player().getUserid());
            // rstJson is effectively final, so the lambda can re-read "data"; a JSONException here
            // is still reported as LOGIN_FAIL.
            Utils.runOnUIThread(()-> {
                try {
                    GlobalInfoManager.getInstance().getSdkCallback().onLoginResult(new LoginResult(rstJson.getJSONObject("data")));
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage(), e);
                    GlobalInfoManager.getInstance().getSdkCallback().onLoginResult(new LoginResult(ISDKCallback.Code.LOGIN_FAIL, "登录异常: " + e.getMessage()));
                }
            });
        } catch (Exception e) {
            // A network error, a non-JSON body, or a missing code, userid or token all end here as
            // LOGIN_FAIL on the UI thread.
            Log.e(TAG, e.getMessage(), e);
            Utils.runOnUIThread(() -> GlobalInfoManager.getInstance().getSdkCallback().onLoginResult(new LoginResult(ISDKCallback.Code.LOGIN_FAIL, "登录异常: " + e.getMessage())));
        }
    }

}
