/*
 * Reads configuration from the host app's manifest meta-data and builds server endpoint URLs from
 * it. Public getters choose a key and, optionally, a default, then delegate to the three-argument
 * getApplicationMeta, which does the lookup. For a key with no default, a failed lookup is fatal;
 * a key with a default falls back to that default. Android_ID and getPackageName read from the
 * context directly instead of the meta-data.
 */
package com.zenvalix.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.zenvalix.sdk.GlobalInfoManager;
import com.zenvalix.sdk.SDKManager;

import java.util.Objects;

public class ConfigUtils {
    private final static String TAG = ConfigUtils.class.getName();

    public static boolean getLoginEncode() {
        String loginEncode = getApplicationMeta("SXY_LOGIN_ENCODE", "false");
        // Any value other than the exact string "false" counts as enabled; for example, "true" and
        // "1" both return true.
        return !"false".equals(loginEncode);
    }

    public static String getLoginCode(Context context) {
        return getApplicationMeta(context, "SXY_LOGIN_CODE", null);
    }

    private static String getBaseURL() {
        // Endpoints are built as base value + server version + path with no separator inserted
        // between them, so the meta-data value must end the way the server expects. For example,
        // base ".../api/" and version "v1" give ".../api/v1/user/login".
        return getApplicationMeta("SXY_BASE_URL") + SDKManager.getServerVersion();
    }

    public static String getTokenURL() {
        return getApplicationMeta("DYPNS_TOKEN_URL");
    }

    public static String getLoginURL() {
        return getBaseURL() + "/user/login";
    }

    public static String getAuthIdCardURL() {
        return getBaseURL() + "/user/setIdCard";
    }

    public static String getLoginBindURL(){return getBaseURL() + "/user/guestToUser";}

    public static String getPayURL() {
        return getBaseURL() + "/shop/sxyPay";
    }



    public static String getJLAppId() {
        return getApplicationMeta("SXY_JULIANG_APPID");
    }

    public static String Android_ID() {
        return Settings.Secure.getString(GlobalInfoManager.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackageName() {
        return GlobalInfoManager.getInstance().getContext().getPackageName();
    }

    public static String getADAppId() {
        return getApplicationMeta("");
    }

    public static String getADDefaultCode() {
        return getApplicationMeta("SXY_AD_DEFAULT_CODE_ID");
    }

    public static String getServiceAppKey(){
        return getApplicationMeta("SXY_SERVICE_APP_KEY");
    }

    public static String getPayReferer(){
        return getApplicationMeta("SXY_PAY_REFERER", "https://pay.example");
    }

    private static String getApplicationMeta(String key) {
        // A null default makes any failed lookup of this key throw.
        return getApplicationMeta(key, null);
    }

    private static String getApplicationMeta(String key, String defaultVal) {
        Context context = GlobalInfoManager.getInstance().getContext();
        return getApplicationMeta(context, key, defaultVal);
    }

    private static String getApplicationMeta(Context context, String key, String defaultVal) {
        String value = null;
        try {
            // The meta-data flag makes PackageManager fill in the metaData bundle for this
            // package.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // If the bundle itself is null, value stays null and the default is returned without
            // throwing, even when that default is null.
            if (applicationInfo.metaData != null) {
                // A missing key makes requireNonNull throw, which lands in the catch below.
                // Non-string entries are converted with toString; for example, an integer 123
                // becomes "123".
                value = Objects.requireNonNull(applicationInfo.metaData.get(key)).toString();
                Log.i(TAG, "get meta, key = " + key + "; value = " + value);
            }
        } catch (Exception e) {
            Log.w(TAG, "" + key + " config in application meta");
            // A failed lookup becomes a RuntimeException only when the default is null; otherwise
            // execution falls through and the default is returned.
            if (defaultVal == null) {
                throw new RuntimeException("need application meta: key = " + key);
            }
        }
        // An empty string is treated like a missing value and also returns the default.
        if (value == null || value.isEmpty()) {
            return defaultVal;
        }
        return value;
    }


}
