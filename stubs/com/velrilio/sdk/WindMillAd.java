/* Stand-in for the WindMill ad mediation SDK (stubs/): an ad service is not rebuilt; this logs what it is asked. */
package com.velrilio.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class WindMillAd {
    private static final String TAG = "WindMillAd";
    private static final WindMillAd instance = new WindMillAd();

    public static WindMillAd sharedAds() {
        return instance;
    }

    public void setAdult(boolean adult) {
        Log.i(TAG, "setAdult " + adult);
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        Log.i(TAG, "setPersonalizedAdvertisingOn " + on);
    }

    public void setDebugEnable(boolean debug) {
        Log.i(TAG, "setDebugEnable " + debug);
    }

    public boolean startWithAppId(Context context, String appId) {
        Log.i(TAG, "startWithAppId " + appId);
        return true;
    }

    public static void requestPermission(Activity activity) {
        Log.i(TAG, "requestPermission");
    }
}
