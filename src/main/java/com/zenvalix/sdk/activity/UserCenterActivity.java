/*
 * Account menu screen: shows the SDK version and routes each button to the agreement pages,
 * customer service, account binding or account switching. Binding is refused for players who are
 * already bound. Switching warns guests that their unbound account will be lost before logging
 * them out.
 */
package com.zenvalix.sdk.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvalix.sdk.R;
import com.zenvalix.sdk.SDKManager;
import com.zenvalix.sdk.entity.Player;
import com.zenvalix.sdk.utils.PackageUtil;
import com.zenvalix.sdk.utils.Utils;

/**
 * 用户中心
 */
public class UserCenterActivity extends AppCompatActivity {
    private final static String TAG = UserCenterActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);

        findViewById(R.id.btn_back).setOnClickListener(v -> onBtnBack());
        findViewById(R.id.btn_bind_account).setOnClickListener(v -> onBtnBindAccount());
        findViewById(R.id.btn_real_name).setOnClickListener(v -> onBtnRealName());
        findViewById(R.id.btn_switch_account).setOnClickListener(v -> onBtnSwitchAccount());
        findViewById(R.id.btn_agree).setOnClickListener(v -> onBtnAgree());
        findViewById(R.id.btn_privacy).setOnClickListener(v -> onBtnPrivacy());
        findViewById(R.id.btn_service).setOnClickListener(v -> onBtnService());

        TextView textVersion = findViewById(R.id.text_version);
        // Shows the package version with a "V" prefix, for example "1.2.0" is displayed as
        // "V1.2.0".
        textVersion.setText("V" + PackageUtil.getVersion());
    }

    private void onBtnBack() {
        finish();
    }

    private void onBtnBindAccount() {
        if (Player.player().isBindDyPns()) {
            Utils.showToast("您已完成账号绑定");
            return;
        }
        SDKManager.getLoginManager().bindAccount();
    }

    /**
     * This button always shows the same notice; the screen offers no way to edit real-name data.
     */
    private void onBtnRealName() {
        Utils.showToast("您已完成实名认证，无法修改");
    }

    private void onBtnSwitchAccount() {
        // An unbound guest account cannot be recovered after switching, so that case asks for
        // confirmation first; the cancel button only closes the dialog.
        if (!Player.player().isBindDyPns()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您当前登录的是游客账号且未绑定手机号，切换账号会永久无法再次登录，是否确认？");
            builder.setPositiveButton("确定", (a, b) -> reLogin());
            builder.setNegativeButton("取消", (a, b) -> {
            });
            builder.show();
        } else {
            reLogin();
        }
    }


    private void onBtnAgree() {
        Utils.openAgree();
    }

    private void onBtnPrivacy() {
        Utils.openPrivacy();
    }

    private void onBtnService() {
        SDKManager.openService();
    }

    private void reLogin() {
        // This screen is closed first, and then the login manager restarts the login flow.
        finish();
        SDKManager.getLoginManager().reLogin();
    }
}
