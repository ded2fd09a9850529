/*
 * Stand-in for TapAd's loader (stubs/): an ad service is not rebuilt. A space id above 0 loads a
 * plain splash ad of the requested size; any other fails.
 */
package com.tapsdk.tapad;

import android.util.Log;

public class TapAdNative {

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TapSplashAd ad);
    }

    public void loadSplashAd(AdRequest request, SplashAdListener listener) {
        Log.i("TapAdNative", "loadSplashAd " + request.spaceId + " " + request.width + "x" + request.height);
        if (request.spaceId <= 0) {
            listener.onError(400, "no ad for space " + request.spaceId);
            return;
        }
        listener.onSplashAdLoad(new TapSplashAd(request));
    }
}
