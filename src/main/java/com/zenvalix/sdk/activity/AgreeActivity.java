/*
 * Shows the agreement screen: two text links open the user agreement and privacy pages, one button
 * quits, and the agree button records consent and lets SDK start-up continue.
 */
package com.zenvalix.sdk.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvalix.sdk.R;
import com.zenvalix.sdk.SDKManager;
import com.zenvalix.sdk.utils.Utils;

public class AgreeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree);

        findViewById(R.id.text_privacy1).setOnClickListener(v -> Utils.openAgree());
        findViewById(R.id.text_privacy2).setOnClickListener(v -> Utils.openPrivacy());
        findViewById(R.id.btn_quit).setOnClickListener(v -> Utils.quit());
        findViewById(R.id.btn_agree).setOnClickListener(v -> agree());
    }

    private void agree() {
        // Consent is saved before the SDK call, so it is already recorded if that call throws; the
        // screen closes only after both steps.
        Utils.saveSharedValue("KEY_SHARED_FIRST", "true");
        SDKManager.initBeforeAgreementAgree();
        finish();
    }
}
