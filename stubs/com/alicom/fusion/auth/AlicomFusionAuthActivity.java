/*
 * Stand-in for the Alicom phone-auth SDK's auth page (stubs/): there is no SIM here, so after the
 * number page's settings it goes on to the SMS code page, whose views the UI callback supplies.
 * Leaving it ends the scene with 400005.
 */
package com.alicom.fusion.auth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.numberauth.FusionNumberAuthModel;
import com.alicom.fusion.auth.smsauth.AlicomFusionVerifyCodeView;

public class AlicomFusionAuthActivity extends Activity {
    private AlicomFusionBusiness business;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        business = AlicomFusionBusiness.showing;
        business.page = this;
        RelativeLayout root = new RelativeLayout(this);
        setContentView(root);
        String templateId = business.getCurrentTemplateId();
        business.uiCallBack.onPhoneNumberVerifyUICustomView(templateId, "AlicomFusionNodeNameNumberAuth", new FusionNumberAuthModel());
        business.uiCallBack.onSMSCodeVerifyUICustomView(templateId, "AlicomFusionNodeNameVerifyCodeAuth", false,
                new AlicomFusionVerifyCodeView(root, business.authCallBack));
    }

    @Override
    public void onBackPressed() {
        business.authCallBack.onTemplateFinish(new AlicomFusionEvent("400005", "用户取消", business.getCurrentTemplateId()));
        finish();
    }
}
