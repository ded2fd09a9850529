/*
 * A static facade that stores the init info and the game's callback, then either starts the
 * agreement page or builds the managers. Each public call forwards to one manager, so init must
 * run first, and then initBeforeAgreementAgree, before login, pay, showAD and the rest are used.
 * The login manager alone is built on a worker thread after the token fetch, so getLoginManager
 * returns null until that thread finishes, even though the other managers already exist.
 */
package com.zenvalix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import com.zenvalix.sdk.activity.AgreeActivity;
import com.zenvalix.sdk.activity.UserCenterActivity;
import com.zenvalix.sdk.ad.ADManager;
import com.zenvalix.sdk.bytedance.JLManager;
import com.zenvalix.sdk.entity.SDKInitInfo;
import com.zenvalix.sdk.entity.SystemInfo;
import com.zenvalix.sdk.exception.GetAuthTokenException;
import com.zenvalix.sdk.login.LoginCallback;
import com.zenvalix.sdk.login.LoginManager;
import com.zenvalix.sdk.ogas.OGASManager;
import com.zenvalix.sdk.pay.PayManager;
import com.zenvalix.sdk.service.ServiceManager;
import com.zenvalix.sdk.utils.ConfigUtils;
import com.zenvalix.sdk.utils.TokenActionFactory;
import com.zenvalix.sdk.utils.Utils;

import org.json.JSONObject;

/**
 * The SDK's entry point for the game. Until the privacy agreement is accepted only the agreement
 * page is shown; the managers are created by initBeforeAgreementAgree.
 */
public class SDKManager {
    private static final String TAG = SDKManager.class.getName();

    private static SDKInitInfo info;
    private static String serverVersion = "";

    private static JLManager jlManager;
    private static ServiceManager serviceManager;
    private static OGASManager ogasManager;
    private static PayManager payManager;
    private static ADManager adManager;
    private static LoginManager loginManager;

    public static void init(Activity activity, SDKInitInfo initInfo, ISDKCallback callback) {
        // Stored before the branch, because later steps, such as building the login manager, read
        // the context back from GlobalInfoManager.
        info = initInfo;
        GlobalInfoManager.getInstance().setContext(activity);
        GlobalInfoManager.getInstance().setSdkCallback(callback);

        // The flag holds the string "true" once the agreement was accepted; any other value, a
        // missing one included, shows AgreeActivity instead.
        if ("true".equals(Utils.getSharedValue("KEY_SHARED_FIRST"))) {
            initBeforeAgreementAgree();
        } else {
            // On this path every manager field stays null until initBeforeAgreementAgree runs.
            activity.startActivity(new Intent(activity, AgreeActivity.class));
        }
    }

    public static void initBeforeAgreementAgree() {
        // Each manager is built anew, so a second call replaces the earlier instances.
        jlManager = new JLManager();
        serviceManager = new ServiceManager();
        ogasManager = new OGASManager();
        payManager = new PayManager();
        adManager = new ADManager();

        // The auth scene is initialised with the token GlobalInfoManager holds, so it is fetched
        // first, off the UI thread.
        new Thread(() -> {
            try {
                // A failed fetch is only logged; the login manager is still built, using whatever
                // token GlobalInfoManager then holds, which is an empty string by default.
                TokenActionFactory.getToken();
            } catch (GetAuthTokenException e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
            Context context = GlobalInfoManager.getInstance().getContext();
            // Assigned from the worker thread; StartTest waits for the LOGIN_INIT_SUCCESS log
            // before it reads this field.
            loginManager = new LoginManager(ConfigUtils.getLoginCode(context), new LoginCallback());
        }).start();
    }

    public static void login() {
        // Needs the worker thread in initBeforeAgreementAgree to have finished and set
        // loginManager.
        loginManager.login();
    }

    public static void pay(String params) {
        payManager.pay(params);
    }

    public static void showAD(JSONObject json) {
        // The default ad code is read through ConfigUtils on every call rather than cached; json
        // is passed on unchanged.
        adManager.showAD(ConfigUtils.getADDefaultCode(), json);
    }

    public static void userCenter() {
        Context context = GlobalInfoManager.getInstance().getContext();
        // Started from the stored context, which init sets to the game activity.
        context.startActivity(new Intent(context, UserCenterActivity.class));
    }

    public static void openService() {
        serviceManager.openService();
    }

    public static void checkOGAS() {
        // Goes through Utils.runOnUIThread, so callers on other threads may use it.
        Utils.runOnUIThread(() -> ogasManager.checkUser());
    }

    public static void reportUserId(String userId) {
        jlManager.reportUserId(userId);
    }

    public static void report_custom(String event, JSONObject params) {
        jlManager.report_custom(event, params);
    }

    public static SystemInfo getSystemInfo() {
        // The OS name joins the release string to "Android ", for example "Android 13", and the
        // API level is passed as text.
        return new SystemInfo("Android " + Build.VERSION.RELEASE, "android", Build.BRAND,
                String.valueOf(Build.VERSION.SDK_INT), Utils.getAndroidId());
    }

    public static boolean isDebug() {
        Context context = GlobalInfoManager.getInstance().getContext();
        // True when the app is built with the debuggable flag; this needs the context that init or
        // another caller stored.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static SDKInitInfo getInfo() {
        return info;
    }

    /**
     * Starts as an empty string until a caller sets it.
     */
    public static void setServerVersion(String version) {
        serverVersion = version;
    }

    public static String getServerVersion() {
        return serverVersion;
    }

    public static LoginManager getLoginManager() {
        return loginManager;
    }

    public static OGASManager getOgasManager() {
        return ogasManager;
    }

    public static ServiceManager getServiceManager() {
        return serviceManager;
    }
}
