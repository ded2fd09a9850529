/*
 * Wires the phone and SMS-code screen. bind builds one instance for an inflated view, hooks its
 * buttons to the Operate callbacks and to LoginManager, and switches the screen to binding mode
 * when the global bind flag is set. A static field tracks the latest screen, so finishIfNeed can
 * close its activity after a successful login made elsewhere. A 60-second countdown limits
 * repeated code requests.
 */
package com.zenvalix.sdk.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alicom.fusion.auth.config.AlicomFusionSceneUtil;
import com.alicom.fusion.auth.error.AlicomFusionEventUtil;
import com.zenvalix.sdk.GlobalInfoManager;
import com.zenvalix.sdk.R;
import com.zenvalix.sdk.SDKManager;
import com.zenvalix.sdk.utils.Utils;

public class SMSCodeVerifyUI {
    /**
     * Latest screen built; null after back is pressed or after finishIfNeed has run.
     */
    private static SMSCodeVerifyUI instance;

    public interface Operate {
        void getCode(String phone);
        void verify(String phone, String code);
    }

    private final View view;
    private final Operate operate;
    private final EditText editPhone;
    private final EditText editCode;
    private final Button btnGetCode;
    private final CheckBox checkPrivacy;
    /**
     * Copied once in the constructor, so later changes to the global flag do not affect an open
     * screen.
     */
    private boolean smsBind = false;

    /**
     * Every view id looked up here must exist in the given layout.
     */
    SMSCodeVerifyUI(View view, Operate operate) {
        instance = this;

        this.view = view;
        this.operate = operate;
        editPhone = view.findViewById(R.id.edit_phone);
        editCode = view.findViewById(R.id.edit_code);
        btnGetCode = view.findViewById(R.id.btn_get_code);
        checkPrivacy = view.findViewById(R.id.check_privacy);
        smsBind = GlobalInfoManager.getInstance().isSmsBind();
    }

    public static void bind(View view, Operate operate) {
        SMSCodeVerifyUI instance = new SMSCodeVerifyUI(view, operate);
        instance.init();
    }

    private void init() {
        this.view.findViewById(R.id.btn_back).setOnClickListener(view -> onBtnBack());
        this.view.findViewById(R.id.btn_service).setOnClickListener(view -> this.onBtnService());
        this.view.findViewById(R.id.btn_get_code).setOnClickListener(view -> this.onBtnGetCode());
        this.view.findViewById(R.id.btn_enter_game).setOnClickListener(view -> this.onBtnEnterGame());
        this.view.findViewById(R.id.btn_guest).setOnClickListener(view -> this.onBtnGuest());
        this.view.findViewById(R.id.text_privacy1).setOnClickListener(view -> Utils.openAgree());
        this.view.findViewById(R.id.text_privacy2).setOnClickListener(view -> Utils.openPrivacy());

        if(this.smsBind) {
            this.view.findViewById(R.id.sms_login_other).setVisibility(View.INVISIBLE);
            ((TextView)this.view.findViewById(R.id.sms_login_title)).setText("账号绑定");
        }
    }

    /**
     * In normal mode this restarts login, which reopens the auth scene or, for Local players,
     * posts directly; in bind mode it goes on with checkOGAS.
     */
    private void onBtnBack() {
        AlicomFusionSceneUtil.getInstance().setIntercept(true);
        AlicomFusionEventUtil.createTemplateFinishEvent("-510004", "点击返回按钮",
                SDKManager.getLoginManager().getAlicomFusionBusiness().getCurrentTemplateId(), "");

        if(!this.smsBind) {
            SDKManager.getLoginManager().login();
        } else {
            SDKManager.checkOGAS();
        }
        instance = null;
    }

    private void onBtnService() {
        SDKManager.openService();
    }

    private void onBtnGetCode() {
        this.editPhone.clearFocus();
        this.editCode.clearFocus();

        // A positive value means a countdown is running; the toast shows the seconds left.
        if(this.getCodeCD > 0) {
            Utils.showToast("请" + this.getCodeCD + "秒后再试");
            return;
        }
        String phone = this.editPhone.getText().toString();
        // Only the length is checked; any 11 characters pass.
        if(phone.length() != 11) {
            Utils.showToast("请输入11位有效电话号码");
            this.editPhone.requestFocus();
            return;
        }
        // The countdown starts before the request, so the button stays locked for 60 seconds even
        // if getCode fails.
        this.startCountdown();
        this.operate.getCode(phone);
        this.editCode.requestFocus();
    }

    private void onBtnEnterGame() {
        this.editPhone.clearFocus();
        this.editCode.clearFocus();

        String phone = this.editPhone.getText().toString();
        String code = this.editCode.getText().toString();
        if(phone.length() != 11) {
            Utils.showToast("请输入11位有效电话号码");
            this.editPhone.requestFocus();
            return;
        }
        if(code.length() != 4) {
            Utils.showToast("请输入4位有效验证码");
            this.editCode.requestFocus();
            return;
        }
        if(!this.checkPrivacy.isChecked()) {
            Utils.showToast("请先同意用户协议");
            return;
        }
        this.operate.verify(phone, code);
    }

    private void onBtnGuest() {
        // Guest login is blocked until the agreement box is ticked, the same check as entering the
        // game.
        if(!checkPrivacy.isChecked()) {
            Utils.showToast("请先同意用户协议");
            return;
        }

        // loginGuest blocks on the network, so it is run off the UI thread.
        new Thread(() -> SDKManager.getLoginManager().loginGuest()).start();
    }

    /**
     * volatile because the countdown thread decrements this value while the UI-thread click
     * handler reads it.
     */
    private volatile int getCodeCD = 0;
    private void startCountdown() {
        this.getCodeCD = 60;
        new Thread(() -> {
            // Post-decrement: from 60 the loop runs 60 times and exits with the value at -1, which
            // onBtnGetCode treats as no cooldown. Each label reads the field when its runnable
            // runs, so it shows roughly 59 down to 0.
            while (this.getCodeCD-- > 0) {
                Utils.runOnUIThread(() -> this.btnGetCode.setText("请等待(" + this.getCodeCD + ")"));
                try { Thread.sleep(1000); } catch (InterruptedException e) { throw new RuntimeException(e); }
            }
            Utils.runOnUIThread(() -> this.btnGetCode.setText("获取验证码"));
        }).start();
    }

    public static void finishIfNeed() {
        // Returns when no screen is tracked, so repeated calls do nothing.
        if(instance == null) return;

        AlicomFusionSceneUtil.getInstance().setIntercept(true);
        AlicomFusionEventUtil.createTemplateFinishEvent("-5100041", "自定义登录成功",
                SDKManager.getLoginManager().getAlicomFusionBusiness().getCurrentTemplateId(), "");

        ((Activity) instance.view.getContext()).finish();
        instance = null;
    }
}
