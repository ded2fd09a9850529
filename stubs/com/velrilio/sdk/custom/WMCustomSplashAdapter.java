/*
 * Stand-in for WindMill's custom splash adapter base (stubs/): WindMill loads the adapter and
 * receives its callbacks; here each callback is logged, and the host sets the bidding type.
 */
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

import java.util.Map;

public abstract class WMCustomSplashAdapter {
    private static final String TAG = "WMCustomSplashAdapter";
    private int biddingType = 0;

    public abstract void loadAd(Activity activity, ViewGroup container, Map<String, Object> localExtras, Map<String, Object> serverExtras);

    public abstract void showAd(Activity activity, ViewGroup container, Map<String, Object> serverExtras);

    public abstract boolean isReady();

    public abstract void destroyAd();

    public abstract void notifyBiddingResult(boolean win, String price, Map<String, Object> extraInfo);

    public int getBiddingType() {
        return biddingType;
    }

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public void callLoadSuccess() {
        Log.i(TAG, "callLoadSuccess");
    }

    public void callLoadBiddingSuccess(BidPrice price) {
        Log.i(TAG, "callLoadBiddingSuccess " + price);
    }

    public void callLoadFail(WMAdapterError error) {
        Log.i(TAG, "callLoadFail " + error);
    }

    public void callSplashAdShow() {
        Log.i(TAG, "callSplashAdShow");
    }

    public void callSplashAdShowError(WMAdapterError error) {
        Log.i(TAG, "callSplashAdShowError " + error);
    }

    public void callSplashAdClick() {
        Log.i(TAG, "callSplashAdClick");
    }

    public void callSplashAdSkipped() {
        Log.i(TAG, "callSplashAdSkipped");
    }

    public void callSplashAdClosed() {
        Log.i(TAG, "callSplashAdClosed");
    }
}
