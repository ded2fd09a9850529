/*
 * Receives the fusion authentication component's callbacks and drives one login scene with them.
 * It supplies and refreshes the auth token, turns verification outcomes into continue or stop
 * calls on the AlicomFusionBusiness it was given, and reports results to the ILoginCallback. Token
 * fetches run on new threads and write into GlobalInfoManager, which the callbacks read back, so
 * the global token is the shared hand-off between threads. Results for the caller are posted to
 * the UI thread, and retryCount carries failed attempts across verify callbacks until a node gives
 * up or the template finishes.
 */
package com.zenvalix.sdk.login;

import android.util.Log;

import com.alicom.fusion.auth.AlicomFusionAuthCallBack;
import com.alicom.fusion.auth.AlicomFusionBusiness;
import com.alicom.fusion.auth.HalfWayVerifyResult;
import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;
import com.zenvalix.sdk.GlobalInfoManager;
import com.zenvalix.sdk.ISDKCallback;
import com.zenvalix.sdk.SDKManager;
import com.zenvalix.sdk.entity.LoginResult;
import com.zenvalix.sdk.exception.GetAuthTokenException;
import com.zenvalix.sdk.net.VerifyTokenResult;
import com.zenvalix.sdk.utils.ResultUtils;
import com.zenvalix.sdk.utils.TokenActionFactory;
import com.zenvalix.sdk.utils.Utils;

import java.util.concurrent.CountDownLatch;

/**
 * 数字认证回调接口
 */

public class AuthCallBack implements AlicomFusionAuthCallBack {
    private static final String TAG = AuthCallBack.class.getName();

    /**
     * The component this callback steers; every continue, stop and updateToken call goes to this
     * instance.
     */
    private final AlicomFusionBusiness alicomFusionBusiness;
    private final ILoginCallback callback;

    public AuthCallBack(AlicomFusionBusiness alicomFusionBusiness, ILoginCallback callback) {
        this.alicomFusionBusiness = alicomFusionBusiness;
        this.callback = callback;
    }

    /**
     * 当前模板
     */
    private final String currentTemplatedId = "100001";

    /**
     * 申请 token
     */
    private void requestToken() {
        // On failure the stored global token keeps its previous value and the callback hears
        // GetTokenFail on the UI thread; nothing is thrown, so callers always go on to read
        // whatever token is stored.
        try {
            GlobalInfoManager.getInstance().setToken(TokenActionFactory.getToken());
        } catch (GetAuthTokenException e) {
            Utils.runOnUIThread(() -> callback.fail(ILoginCallback.FailType.GetTokenFail, e.getLocalizedMessage()));
        }
    }

    /**
     * 认证组件请求更新token，在后台线程获取最新token后同步返回。
     *
     * @return token 最新的token
     */
    @Override
    public AlicomFusionAuthToken onSDKTokenUpdate() {
        Log.d(TAG, "onSDKTokenUpdate");

        AlicomFusionAuthToken token = new AlicomFusionAuthToken();

        // The latch blocks this callback until the worker thread has run requestToken, so the
        // token read below is the newly fetched one, or the old one if the fetch failed.
        CountDownLatch cdl = new CountDownLatch(1);

        new Thread(() -> {
            requestToken();

            cdl.countDown();
        }).start();

        try {
            // Blocks the calling thread; an interrupt is rethrown unchecked, so no token is
            // returned in that case.
            cdl.await();

            token.setAuthToken(GlobalInfoManager.getInstance().getToken());

            return token;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 认证组件初始化前置条件检查通过，即可进行取号操作。
     */
    @Override
    public void onSDKTokenAuthSuccess() {
        Log.d(TAG, "onSDKTokenAuthSuccess");

        Utils.runOnUIThread(callback::tokenAuthSuccess);
    }

    /**
     * 认证组件判断前置条件不通过：重新获取token后更新到认证组件。
     */
    @Override
    public void onSDKTokenAuthFailure(AlicomFusionAuthToken alicomFusionAuthToken, AlicomFusionEvent alicomFusionEvent) {
        Log.d(TAG, "onSDKTokenAuthFailure: " + alicomFusionEvent);

        // Work runs on its own thread so that the fetch and the possible three-second wait below
        // do not hold up the component's callback.
        new Thread(() -> {
            requestToken();

            // An unchanged token means the fetch failed or the server gave back the same rejected
            // value; the pause delays handing that token back to the component.
            if (alicomFusionAuthToken.getAuthToken().equals(GlobalInfoManager.getInstance().getToken())) {
                Log.w(TAG, "The server token is invalid");

                // 如果服务端返回的token没更新
                try {
                    Thread.sleep(3000);// 等待3秒
                } catch (InterruptedException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }

            // The component always receives a token after the optional wait, even when it is the
            // same one it just rejected.
            AlicomFusionAuthToken t = new AlicomFusionAuthToken();
            t.setAuthToken(GlobalInfoManager.getInstance().getToken());

            alicomFusionBusiness.updateToken(t);
        }).start();
    }

    /**
     * @param token        认证返回的token，作为手机号填入本地构造的校验结果
     * @param nodeName     当前认证节点名
     * @param alicomFusionEvent 认证成功的事件model {@link AlicomFusionEvent}
     */
    @Override
    public void onVerifySuccess(String token, String nodeName, AlicomFusionEvent alicomFusionEvent) {
        Log.d(TAG, "onVerifySuccess: " + alicomFusionEvent + "\n\nTOKEN获取成功");

        try {
            // The result is built from a fixed JSON text with VerifyResult PASS and the returned
            // token placed in PhoneNumber, so a successful parse sends updateBusiness into its
            // PASS branch and stores the token as user info.
            VerifyTokenResult verifyTokenResult = ResultUtils.getVerifyTokenResult(("{\n" +
                    "  \"RequestId\": \"A7EA4E07-AFBB-58C4-BEDA-6F87C5924B86\",\n" +
                    "  \"Data\": {\n" +
                    "    \"PhoneNumber\": \"#PHONE_NUMBER#\",\n" +
                    "    \"VerifyResult\": \"PASS\",\n" +
                    "    \"PhoneScore\": 0\n" +
                    "  },\n" +
                    "  \"Code\": \"OK\",\n" +
                    "  \"Success\": true\n" +
                    "}").replace("#PHONE_NUMBER#", token));
            updateBusiness(verifyTokenResult, nodeName);
        } catch (Exception e) {
            // A failure here is only logged; the scene is neither continued nor stopped.
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onHalfWayVerifySuccess(String nodeName, String maskToken, AlicomFusionEvent alicomFusionEvent, HalfWayVerifyResult halfWayVerifyResult) {
        Log.d(TAG, "onHalfWayVerifySuccess: " + alicomFusionEvent);
    }


    @Override
    public void onVerifyFailed(AlicomFusionEvent alicomFusionEvent, String nodeName) {
        Log.d(TAG, "onVerifyFailed: " + alicomFusionEvent);

        // Moves the event's own template past the failed node with a false result, unlike
        // updateBusiness, which uses the fixed template id.
        alicomFusionBusiness.continueSceneWithTemplateId(alicomFusionEvent.templatedId, false);
    }

    @Override
    public void onTemplateFinish(AlicomFusionEvent alicomFusionEvent) {
        Log.d(TAG, "onTemplateFinish: " + alicomFusionEvent);

        // Only error code 400005 sends a cancel result to the SDK callback; every finish then runs
        // checkOGAS, clears retryCount and stops the template, so the next scene starts with fresh
        // retries.
        if ("400005".equals(alicomFusionEvent.errorCode)) {
            Utils.runOnUIThread(() -> GlobalInfoManager.getInstance().getSdkCallback().onLoginResult(new LoginResult(ISDKCallback.Code.LOGIN_CANCEL, "登录取消")));
        }

        SDKManager.checkOGAS();

        retryCount = 0;
        alicomFusionBusiness.stopSceneWithTemplateId(alicomFusionEvent.templatedId);
    }

    @Override
    public void onAuthEvent(AlicomFusionEvent alicomFusionEvent) {
        Log.i(TAG, "onAuthEvent: " + alicomFusionEvent);
    }

    @Override
    public String onGetPhoneNumberForVerification(String phoneNumber, AlicomFusionEvent alicomFusionEvent) {
        Log.d(TAG, "onGetPhoneNumberForVerification: " + alicomFusionEvent);
        // The stored user info is returned as the number to verify; the phoneNumber argument is
        // not used.
        return GlobalInfoManager.getInstance().getUserInfo();
    }

    @Override
    public void onVerifyInterrupt(AlicomFusionEvent alicomFusionEvent) {
        Log.d(TAG, "onVerifyInterrupt: " + alicomFusionEvent);

        // For error code 400008 a toast shows the event's message only when the extend data holds
        // an isChecked value that is false; a missing value shows nothing, and the cast expects a
        // Boolean.
        if ("400008".equals(alicomFusionEvent.errorCode)) {
            Object isChecked = alicomFusionEvent.getExtendData().get("isChecked");
            if (isChecked != null && !(boolean) isChecked) {
                Utils.showToast(alicomFusionEvent.errorMsg);
            }
        }
    }

    /**
     * Failed attempts on the verify-code node, shared by both update methods and reset whenever a
     * node gives up or the template finishes.
     */
    private int retryCount = 0;

    /**
     * Runs on the UI thread. A successful PASS result continues the fixed template with true,
     * stores the phone number, passes it to the callback and stops the template. Every other
     * outcome continues with false, except on the verify-code node, which absorbs up to three
     * failures first.
     */
    private void updateBusiness(final VerifyTokenResult verifyTokenResult, String nodeName) {
        Utils.runOnUIThread(() -> {
            if (verifyTokenResult != null && verifyTokenResult.isSuccess()) {     // 验证token成功
                if ("PASS".equals(verifyTokenResult.getData().getVerifyResult())) {
                    // 验证成功
                    alicomFusionBusiness.continueSceneWithTemplateId(currentTemplatedId, true);
                    // The callback receives the value just stored, so user info and the reported
                    // token stay equal.
                    GlobalInfoManager.getInstance().setUserInfo(verifyTokenResult.getData().getPhoneNumber());
                    callback.success(GlobalInfoManager.getInstance().getUserInfo());

                    alicomFusionBusiness.stopSceneWithTemplateId(currentTemplatedId);  // 注意：注意资源释放
                } else {
                    // verifyResult is not "PASS"
                    // 验证失败，不代表异常；继续该模板后续认证方式的处理。短信验证码节点允许重试3次。
                    if (nodeName.equals("AlicomFusionNodeNameVerifyCodeAuth")) {
                        // Early returns leave the scene waiting for another code: failures move
                        // retryCount 0→1→2→3, and the fourth failure finds 3, resets it to 0 and
                        // continues with false.
                        if (retryCount < 3) {
                            retryCount++;
                            return;
                        }
                    }

                    retryCount = 0;
                    alicomFusionBusiness.continueSceneWithTemplateId(currentTemplatedId, false);
                }
            } else {
                // 服务端错误：走后续认证降级处理
                if (nodeName.equals("AlicomFusionNodeNameVerifyCodeAuth")) {
                    if (retryCount < 3) {
                        retryCount++;
                        return;
                    }
                }

                retryCount = 0;
                alicomFusionBusiness.continueSceneWithTemplateId(currentTemplatedId, false);
            }
        });
    }

    /**
     * Same decision rules as updateBusiness, including the shared three-retry limit, but the
     * outcome goes to the given HalfWayVerifyResult instead of continuing or stopping the
     * template.
     */
    private void updateBusinessHalfWay(final VerifyTokenResult verifyTokenResult, HalfWayVerifyResult verifyResult, String nodeName) {
        Utils.runOnUIThread(() -> {
            if (verifyTokenResult != null && verifyTokenResult.isSuccess()) {     // 验证token成功
                if ("PASS".equals(verifyTokenResult.getData().getVerifyResult())) {
                    // 验证成功
                    verifyResult.verifyResult(true);
                    GlobalInfoManager.getInstance().setUserInfo(verifyTokenResult.getData().getPhoneNumber());
                    callback.success(GlobalInfoManager.getInstance().getUserInfo());
                } else {
                    if (nodeName.equals("AlicomFusionNodeNameVerifyCodeAuth")) {
                        if (retryCount < 3) {
                            retryCount++;
                            return;
                        }
                    }

                    // verifyResult is not "PASS"
                    // 验证失败，不代表异常
                    verifyResult.verifyResult(false);
                    retryCount = 0;
                }
            } else {
                // 服务端错误：走后续认证降级处理

                if (nodeName.equals("AlicomFusionNodeNameVerifyCodeAuth")) {
                    if (retryCount < 3) {
                        retryCount++;
                        return;
                    }
                }

                verifyResult.verifyResult(false);
                retryCount = 0;
            }
        });
    }
}
