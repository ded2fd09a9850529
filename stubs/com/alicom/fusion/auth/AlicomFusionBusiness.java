/*
 * Stand-in for the Alicom phone-auth SDK (stubs/): a sign-in service is not rebuilt. It checks
 * that it has a token, shows its auth page (AlicomFusionAuthActivity) for a scene and reports a
 * submitted SMS code as verified, with the phone number as the token.
 */
package com.alicom.fusion.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;

public class AlicomFusionBusiness {
    private static final String TAG = "AlicomFusionBusiness";
    static AlicomFusionBusiness showing;

    private AlicomFusionAuthToken token;
    AlicomFusionAuthCallBack authCallBack;
    AlicomFusionAuthUICallBack uiCallBack;
    Activity page;
    private String currentTemplateId;

    public void initWithToken(Context context, String scene, AlicomFusionAuthToken token) {
        Log.i(TAG, "initWithToken " + scene);
        this.token = token;
    }

    public void setAlicomFusionAuthCallBack(AlicomFusionAuthCallBack callBack) {
        authCallBack = callBack;
        new Thread(() -> {
            if (token.getAuthToken() == null || token.getAuthToken().isEmpty()) {
                token = callBack.onSDKTokenUpdate();
            }
            if (token.getAuthToken() == null || token.getAuthToken().isEmpty()) {
                callBack.onSDKTokenAuthFailure(token, new AlicomFusionEvent("600000", "token is empty", null));
            } else {
                callBack.onSDKTokenAuthSuccess();
            }
        }).start();
    }

    public void updateToken(AlicomFusionAuthToken token) {
        this.token = token;
        if (token.getAuthToken() != null && !token.getAuthToken().isEmpty()) {
            authCallBack.onSDKTokenAuthSuccess();
        }
    }

    public void startSceneWithTemplateId(Context context, String templateId, AlicomFusionAuthUICallBack callBack) {
        uiCallBack = callBack;
        startSceneWithTemplateId(context, templateId);
    }

    public void startSceneWithTemplateId(Context context, String templateId) {
        Log.i(TAG, "startScene " + templateId);
        currentTemplateId = templateId;
        showing = this;
        context.startActivity(new Intent(context, AlicomFusionAuthActivity.class));
    }

    public void continueSceneWithTemplateId(String templateId, boolean pass) {
        Log.i(TAG, "continueScene " + templateId + " " + pass);
    }

    public void stopSceneWithTemplateId(String templateId) {
        Log.i(TAG, "stopScene " + templateId);
        Activity activity = page;
        page = null;
        if (activity != null) {
            activity.runOnUiThread(activity::finish);
        }
    }

    public String getCurrentTemplateId() {
        return currentTemplateId;
    }
}
