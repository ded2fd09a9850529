/* Stand-in for the Alicom phone-auth SDK's SMS code page (stubs/): a submitted code counts as verified. */
package com.alicom.fusion.auth.smsauth;

import android.util.Log;
import android.widget.RelativeLayout;

import com.alicom.fusion.auth.AlicomFusionAuthCallBack;
import com.alicom.fusion.auth.error.AlicomFusionEvent;

public class AlicomFusionVerifyCodeView {
    private final RelativeLayout root;
    private final AlicomFusionAuthCallBack callBack;

    public AlicomFusionVerifyCodeView(RelativeLayout root, AlicomFusionAuthCallBack callBack) {
        this.root = root;
        this.callBack = callBack;
    }

    public void releaseView() {
        root.removeAllViews();
    }

    public RelativeLayout getRootRl() {
        return root;
    }

    public void verifyCodeBtnClick(String phoneNumber) {
        Log.i("AlicomFusionVerifyCode", "send code to " + phoneNumber);
    }

    /**
     * The SDK verifies the code; here code is ignored and the phone number is passed as the token.
     */
    public void submitVerifyCodeBtnClick(String phoneNumber, String code) {
        callBack.onVerifySuccess(phoneNumber, "AlicomFusionNodeNameVerifyCodeAuth",
                new AlicomFusionEvent("600000", "verify success", null));
    }
}
