/*
 * Stand-in for Pangle's TTAdSdk (stubs/): an ad service is not rebuilt. start succeeds once init
 * was given an app id.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdConfig config;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        Log.i("TTAdSdk", "init " + adConfig.appId + " " + adConfig.appName);
        config = adConfig;
    }

    public static void start(Callback callback) {
        if (config == null || config.appId == null || config.appId.isEmpty()) {
            callback.fail(4000, "not initialised");
            return;
        }
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
