/*
 * Starts the SDK from the game's launch activity and routes each SDK result: login goes to the JS
 * side, logout restarts the game through JSBridge, pay is reported through JSBridge, and ad
 * results are only logged. The activity and its vibrator are exposed through public fields for
 * code that holds no reference to it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.zenvalix.sdk.ISDKCallback;
import com.zenvalix.sdk.SDKManager;
import com.zenvalix.sdk.entity.ADResult;
import com.zenvalix.sdk.entity.LoginResult;
import com.zenvalix.sdk.entity.LogoutResult;
import com.zenvalix.sdk.entity.PayResult;
import com.zenvalix.sdk.entity.SDKInitInfo;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import demo.JSBridge;

/**
 * The game's main activity: it starts the SDK and hands the SDK's results on to the game's JS.
 */
public class AppActivity extends Activity {
    private static final String TAG = AppActivity.class.getName();

    public static AppActivity app;
    public Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other code, such as ScreenFitEx, reaches the activity through this static field; it
        // holds the instance created most recently.
        app = this;
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // parseInt throws NumberFormatException if JSBridge.platform returns non-numeric text, and
        // onCreate would stop here before the SDK is set up.
        SDKManager.init(this, new SDKInitInfo(1, Integer.parseInt(JSBridge.platform())), new ISDKCallback() {
            @Override
            public void onLoginResult(LoginResult result) {
                // Evaluated on the GL thread, where Cocos2dx runs the JS engine; the result's
                // toString is placed inside single quotes as the argument of SXYSDK.backLogin.
                Cocos2dxHelper.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("SXYSDK.backLogin('" + result + "')"));
            }

            @Override
            public void onLogoutResult(LogoutResult result) {
                JSBridge.restart();
            }

            @Override
            public void onPayResult(PayResult result) {
                JSBridge.reportPayResult(result);
            }

            @Override
            public void onADResult(ADResult result) {
                // Ad results only reach the log under this class's tag; ADManagerTest reads
                // AD_SHOW_SUCCESS and AD_SHOW_FAIL from there.
                Log.i(TAG, "onADResult: " + result);
            }
        });
    }

    /**
     * Delegates to SDKManager.isDebug, so it needs init to have stored a context first.
     */
    public static boolean isDebuggable() {
        return SDKManager.isDebug();
    }
}
