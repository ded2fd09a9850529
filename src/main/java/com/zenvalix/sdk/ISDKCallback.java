/*
 * Defines how the SDK reports back to the game: one method per flow, each handed that flow's
 * result object.
 */
package com.zenvalix.sdk;

import com.zenvalix.sdk.entity.ADResult;
import com.zenvalix.sdk.entity.LoginResult;
import com.zenvalix.sdk.entity.LogoutResult;
import com.zenvalix.sdk.entity.PayResult;

/**
 * SDK 回调给游戏的接口
 */
public interface ISDKCallback {

    /**
     * Result codes for the login, logout, pay and ad flows, with UNKNOWN as the value outside all
     * of them.
     */
    enum Code {
        UNKNOWN,
        LOGIN_SUCCESS, LOGIN_FAIL, LOGIN_CANCEL,
        LOGOUT,
        PAY_SUCCESS, PAY_FAIL,
        AD_SHOW_SUCCESS, AD_SHOW_FAIL, AD_SHOW_CANCEL
    }

    void onLoginResult(LoginResult result);

    void onLogoutResult(LogoutResult result);

    void onPayResult(PayResult result);

    void onADResult(ADResult result);
}
