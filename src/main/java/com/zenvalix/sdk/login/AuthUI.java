/*
 * Customises the fusion component's pages. The one-tap number page is reshaped into a centred
 * dialog with agreement links, and the SMS code page is replaced by the app's own sms_login layout
 * wired back to the component. Each method only configures the model or view it is handed; the
 * component decides when to call them.
 */
package com.zenvalix.sdk.login;

import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alicom.fusion.auth.AlicomFusionAuthUICallBack;
import com.alicom.fusion.auth.numberauth.FusionNumberAuthModel;
import com.alicom.fusion.auth.smsauth.AlicomFusionVerifyCodeView;
import com.alicom.fusion.auth.upsms.AlicomFusionUpSMSView;
import com.zenvalix.sdk.GlobalInfoManager;
import com.zenvalix.sdk.R;
import com.zenvalix.sdk.utils.Utils;

public class AuthUI implements AlicomFusionAuthUICallBack {
    private static final String TAG = AuthUI.class.getName();

    /**
     * 数字认证自定义UI
     * <p>
     * 回调接口，通知一键认证页面配置
     *
     * @param templateId            授权页模板 ID
     * @param nodeId                授权页节点名称
     * @param fusionNumberAuthModel 一键认证核心数据模型
     */
    @Override
    public void onPhoneNumberVerifyUICustomView(String templateId, String nodeId,
                                                final FusionNumberAuthModel fusionNumberAuthModel) {
        // Removes XML-registered views so that only the builder settings below shape the page.
        fusionNumberAuthModel.removeAuthRegisterXmlConfig();

        fusionNumberAuthModel.setUiClickListener((type, context, data) ->
                Log.d(TAG, "setUiClickListener: type = " + type + "; data = " + data));

        // The dialog is specified in pixels and converted to dp so it can be combined with the dp
        // window size when centring.
        final Size designSize = new Size(976, 1260);		// 设计尺寸（像素）
        final Size winSizeInDp = Utils.getWinSizeInDp();	// dp
        final Size dialogSize = new Size(
                Utils.px2dp(designSize.getWidth()), Utils.px2dp(designSize.getHeight()));	// dp

        {	// 协议链接
            final String oneUrl = Utils.getUserAgreementURL();
            final String twoUrl = Utils.getPrivacyAgreementURL();
            // Null and empty URLs are skipped. With both URLs, the user agreement takes slot one
            // and the privacy agreement slot two; with only the privacy URL, it moves into slot
            // one; with neither, no link is set.
            if (oneUrl != null && !oneUrl.isEmpty()) {
                fusionNumberAuthModel.getBuilder().setAppPrivacyOne("用户协议", oneUrl);
                if (twoUrl != null && !twoUrl.isEmpty()) {
                    fusionNumberAuthModel.getBuilder().setAppPrivacyTwo("隐私协议", twoUrl);
                }
            } else if (twoUrl != null && !twoUrl.isEmpty()) {
                fusionNumberAuthModel.getBuilder().setAppPrivacyOne("隐私协议", twoUrl);
            }
        }

        // Centring subtracts half the dialog from half the window on each axis: a 400 dp wide
        // window and a 320 dp dialog give an X offset of 200 − 160 = 40. The number field sits at
        // 24% of the dialog height, button sizes are pixel values converted to dp, and the button
        // and switch offsets are passed unconverted.
        fusionNumberAuthModel.getBuilder()
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setPageBackgroundPath("di_top")
                .setDialogWidth(dialogSize.getWidth())
                .setDialogHeight(dialogSize.getHeight())
                .setDialogOffsetX(winSizeInDp.getWidth() / 2 - dialogSize.getWidth() / 2)   // 相对软件界面正中央
                .setDialogOffsetY(winSizeInDp.getHeight() / 2 - dialogSize.getHeight() / 2)	// 相对软件界面正中央
                .setNavHidden(false)
                .setNavText("")
                .setNavReturnHidden(false)
                .setNavReturnScaleType(ImageView.ScaleType.FIT_XY)
                .setNavReturnImgPath("btn_x")
                .setNavReturnImgWidth(Utils.px2dp(110))
                .setNavReturnImgHeight(Utils.px2dp(110))
                .setNumFieldOffsetY((int) (dialogSize.getHeight() * 0.24))
                .setLogBtnBackgroundPath("btn_1")
                .setLogBtnWidth(Utils.px2dp(700))
                .setLogBtnHeight(Utils.px2dp(132))
                .setLogBtnOffsetY(180)
                .setSwitchAccHidden(false)
                .setSwitchOffsetY(280)
                .setPrivacyAlertIsNeedShow(false)
        ;
    }

    /**
     * 回调接口，通知短信输入验证码页面配置，使用自定义布局替换内置页面。
     *
     * @param templateId            授权页模板 ID
     * @param nodeId                授权页节点名称
     * @param isAutoInput           是否动态获取验证码
     * @param verifyCodeView        要添加自定义控件的容器
     */
    @Override
    public void onSMSCodeVerifyUICustomView(String templateId, String nodeId,
                                            final boolean isAutoInput, final AlicomFusionVerifyCodeView verifyCodeView) {
        verifyCodeView.releaseView();

        // With a root given, inflate attaches sms_login to the container's root layout and returns
        // that root, which bind then wires up.
        View view = LayoutInflater.from(GlobalInfoManager.getInstance().getContext()).inflate(
                R.layout.sms_login, verifyCodeView.getRootRl());

        // The bound operations forward the page's get-code and submit actions, with the entered
        // phone number and code, to the component's own handlers.
        SMSCodeVerifyUI.bind(view, new SMSCodeVerifyUI.Operate() {
            @Override
            public void getCode(String phoneNumber) {
                verifyCodeView.verifyCodeBtnClick(phoneNumber);
            }

            @Override
            public void verify(String phoneNumber, String code) {
                verifyCodeView.submitVerifyCodeBtnClick(phoneNumber, code);
            }
        });
    }

    /**
     * 回调接口，通知用户上行短信页面配置。
     *
     * @param templateId            授权页模板 ID
     * @param nodeId                授权页节点名称
     * @param view                  要添加自定义控件的容器
     * @param receivePhoneNumber    接收短信手机号
     * @param verifyCode            验证码
     */
    @Override
    public void onSMSSendVerifyUICustomView(String templateId, String nodeId,
                                            final AlicomFusionUpSMSView view, final String receivePhoneNumber, final String verifyCode) {
    }
}
