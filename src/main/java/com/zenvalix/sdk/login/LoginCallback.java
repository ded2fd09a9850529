/*
 * Default login callback that turns login events into SDK state and results. Initialisation
 * success sets a global flag, a verified token leads to SMS binding or game login on a background
 * thread, and failures become LOGIN_FAIL results.
 */
package com.zenvalix.sdk.login;

import android.util.Log;

import com.zenvalix.sdk.GlobalInfoManager;
import com.zenvalix.sdk.ISDKCallback;
import com.zenvalix.sdk.SDKManager;
import com.zenvalix.sdk.entity.LoginResult;
import com.zenvalix.sdk.entity.Player;
import com.zenvalix.sdk.utils.Utils;

public class LoginCallback implements ILoginCallback {
    private static final String TAG = LoginCallback.class.getName();

    @Override
    public void tokenAuthSuccess() {
        Log.i(TAG, "LOGIN_INIT_SUCCESS");
        GlobalInfoManager.getInstance().setLoginInitSuccess(true);
    }

    @Override
    public void success(String token) {
        // Closes the SMS page if it is open before the background work starts.
        SMSCodeVerifyUI.finishIfNeed();

        new Thread(() -> {
            // In bind mode the token goes to smsBind; otherwise it is saved on the player before
            // loginGame runs.
            if (GlobalInfoManager.getInstance().isSmsBind()) {
                SDKManager.getLoginManager().smsBind(token);
            } else {
                Player.player().setDyPnsToken(token).save();
                SDKManager.getLoginManager().loginGame();
            }
        }).start();
    }

    @Override
    public void fail(FailType type, String msg) {
        // A token failure while no token has been stored yet is only logged, leaving
        // initialisation incomplete. Any other failure, including a later refresh failure, reaches
        // the SDK callback as LOGIN_FAIL on the UI thread.
        if (type == FailType.GetTokenFail && GlobalInfoManager.getInstance().getToken().isEmpty()) {
            Log.w(TAG, "LOGIN_INIT_FAIL");
        } else {
            Utils.runOnUIThread(() -> {
                GlobalInfoManager.getInstance().getSdkCallback().onLoginResult(new LoginResult(ISDKCallback.Code.LOGIN_FAIL, msg));
            });
        }
    }
}
