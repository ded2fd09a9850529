/*
 * Keeps the SDK's process-wide state in one singleton: the context, the game's callback, the auth
 * token, user info and two login flags. Callers set values and other code reads them later.
 * Nothing here orders or synchronises the calls, so a reader gets whatever was last set, or the
 * field's default.
 */
package com.zenvalix.sdk;

import android.content.Context;

/**
 * SDK 全局信息：上下文、游戏回调、认证 token、用户信息和登录状态
 */
public class GlobalInfoManager {
    /**
     * Created when the class loads, so getInstance always returns the same object.
     */
    private static final GlobalInfoManager instance = new GlobalInfoManager();

    private Context context;
    private ISDKCallback sdkCallback;
    /**
     * Starts as an empty string rather than null, so getToken returns an empty string until a
     * token is set.
     */
    private String token = "";
    private String userInfo;
    private boolean smsBind = false;
    private boolean loginInitSuccess = false;

    public static GlobalInfoManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ISDKCallback getSdkCallback() {
        return sdkCallback;
    }

    public void setSdkCallback(ISDKCallback sdkCallback) {
        this.sdkCallback = sdkCallback;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isSmsBind() {
        return smsBind;
    }

    public void setSmsBind(boolean smsBind) {
        this.smsBind = smsBind;
    }

    public void setLoginInitSuccess(boolean loginInitSuccess) {
        this.loginInitSuccess = loginInitSuccess;
    }
}
