/*
 * Stand-in for WindMill's reward ad (stubs/): a plain ad that loads on the main looper, then plays
 * at once, rewards with a new trans id and closes.
 */
package com.velrilio.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.UUID;

public class WMRewardAd {
    private static final String TAG = "WMRewardAd";
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready = false;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + request.placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onVideoAdLoadSuccess(request.placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (!ready) {
            listener.onVideoAdPlayError(WindMillError.ERROR_AD_ADAPTER_PLAY, request.placementId);
            return;
        }
        ready = false;
        AdInfo info = new AdInfo(request.placementId);
        listener.onVideoAdPlayStart(info);
        listener.onVideoAdPlayEnd(info);
        listener.onVideoRewarded(info, new WMRewardInfo(true, UUID.randomUUID().toString()));
        listener.onVideoAdClosed(info);
    }
}
