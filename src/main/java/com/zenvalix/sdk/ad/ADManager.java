/*
 * Shows rewarded video ads through TTAdSdk and reports their outcome to the game. The constructor
 * initializes the SDK. showAD stores the caller's JSON in adData, starts the SDK, loads a reward
 * video for the given code id and, once it is cached, shows it with adCallback attached.
 * adCallback reads adData to send show and show-end analytics events through WhalerGameHelper. It
 * turns reward, skip and video-error events into results that reach the game's SDK callback on the
 * UI thread.
 */
package com.zenvalix.sdk.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.applog.game.WhalerGameHelper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zenvalix.sdk.GlobalInfoManager;
import com.zenvalix.sdk.ISDKCallback;
import com.zenvalix.sdk.SDKManager;
import com.zenvalix.sdk.entity.ADResult;
import com.zenvalix.sdk.utils.ConfigUtils;
import com.zenvalix.sdk.utils.PackageUtil;
import com.zenvalix.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ADManager extends BaseADManager {

    private static final String TAG = ADManager.class.getName();

    /**
     * Ad metadata from the latest showAD call; adCallback reads its ad_type, ad_position_type and
     * ad_position keys. Each showAD call overwrites it, so events from an ad already playing use
     * whatever JSON was passed last. When it is null, the analytics reports are skipped.
     */
    JSONObject adData;

    public ADManager(){

        GlobalInfoManager info = GlobalInfoManager.getInstance();
        // Initializes TTAdSdk with the configured app id and app name, mediation on and
        // multi-process support off, with debug mode following SDKManager.isDebug(). This has to
        // happen before showAD, which only calls TTAdSdk.start.
        TTAdSdk.init(info.getContext(),
                new TTAdConfig.Builder()
                        .appId(ConfigUtils.getADAppId())
                        .appName(PackageUtil.getAppName())
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(SDKManager.isDebug())
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)
                        .useMediation(true)
                        .build());

    }

    @Override
    public void showAD(String codeId, JSONObject json) {
        adData = json;
        Log.d(TAG, "showAD");
        // Loading happens only inside the start callback, so an SDK that fails to start reports
        // AD_SHOW_FAIL through fail() and never builds a slot.
        TTAdSdk.start(new TTAdSdk.Callback() {
                          @Override
                          public void success() {
                              TTAdManager api = TTAdSdk.getAdManager();
                              // A new native ad object is created from the shared context on every
                              // successful start; none is kept between calls.
                              TTAdNative adNative = api.createAdNative(GlobalInfoManager.getInstance().getContext());
                              // The slot carries only the code id and load type; no other slot
                              // settings are made here.
                              AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setAdLoadType(TTAdLoadType.LOAD).build();
                              Log.d(TAG, "start success");
                              adNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
                                  @Override
                                  public void onError(int code, String message) {
                                      Log.e(TAG, "onError: " + message);
                                      // Load failures are reported as AD_SHOW_FAIL with the SDK's
                                      // message appended, so the game sees the same code for load
                                      // and show failures.
                                      ADManager.this.onADResult(ISDKCallback.Code.AD_SHOW_FAIL, "广告加载失败: " + message);
                                  }

                                  @Override
                                  public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                                      // Loading alone shows nothing; the ad is shown only after
                                      // its video is cached.
                                      Log.e(TAG, "onRewardVideoAdLoad: " + ttRewardVideoAd);
                                  }

                                  @Override
                                  public void onRewardVideoCached() {
                                      Log.e(TAG, "onRewardVideoCached: ");
                                  }

                                  @Override
                                  public void onRewardVideoCached(TTRewardVideoAd ad) {
                                      Log.e(TAG, "onRewardVideoCached: " + ad);
                                      // The listener is attached before showing so that onAdShow
                                      // and later events reach adCallback. The shared context must
                                      // be an Activity, or the cast below throws
                                      // ClassCastException.
                                      ad.setRewardAdInteractionListener(adCallback);
                                      ad.showRewardVideoAd((Activity) GlobalInfoManager.getInstance().getContext());
                                  }
                              });
                          }

                          @Override
                          public void fail(int code, String message) {
                              // Reached when TTAdSdk.start fails; reported as AD_SHOW_FAIL with
                              // the start message appended.
                              onADResult(ISDKCallback.Code.AD_SHOW_FAIL, "广告开始失败: " + message);
                          }
                      });
    }

    /**
     * Initialized with the instance, before the constructor body runs, so it already exists when a
     * cached ad attaches it. Only reward arrival, skip and video error produce a result for the
     * game; show, click, close and completion only log or send analytics.
     */
    private final TTRewardVideoAd.RewardAdInteractionListener adCallback = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
            JSONObject json = adData;
            if(json != null){
                try {
                    // A missing key throws JSONException, which is logged, and the show event is
                    // dropped; all three keys are required.
                    WhalerGameHelper.adShow(json.getString("ad_type"),json.getString("ad_position_type"),json.getString("ad_position"),null);
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }

        }

        @Override
        public void onAdVideoBarClick() {
            Log.d(TAG, "onAdVideoBarClick");
        }

        @Override
        public void onAdClose() {
            // Closing reports nothing, so the game's result comes only from onRewardArrived,
            // onSkippedVideo or onVideoError.
            Log.d(TAG, "onAdClose");
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete");
            JSONObject json = adData;
            if(json != null){
                try {
                    // Completion is sent to analytics as "success" whether or not the reward later
                    // turns out valid.
                    WhalerGameHelper.adShowEnd(json.getString("ad_type"),json.getString("ad_position_type"),json.getString("ad_position"),"success",null);
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onVideoError() {
            Log.d(TAG, "onVideoError");
            // Posts AD_SHOW_FAIL to the game's callback on the UI thread, the same path onADResult
            // uses, before sending the "fail" analytics event.
            Utils.runOnUIThread(() -> GlobalInfoManager.getInstance().getSdkCallback().onADResult(new ADResult(ISDKCallback.Code.AD_SHOW_FAIL, "广告播放失败")));
            JSONObject json = adData;
            if(json != null){
                try {
                    WhalerGameHelper.adShowEnd(json.getString("ad_type"),json.getString("ad_position_type"),json.getString("ad_position"),"fail",null);
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int code, String msg, int isRewardValid, String rewardType) {
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            Log.d(TAG, "onRewardArrived: isRewardValid = " + isRewardValid + "; rewardType = " + rewardType);
            // isRewardValid alone picks the result: true gives AD_SHOW_SUCCESS, false gives
            // AD_SHOW_FAIL. rewardType is only logged and extraInfo is not used.
            if(isRewardValid){
                onADResult(ISDKCallback.Code.AD_SHOW_SUCCESS, "广告奖励有效");
            } else {
                onADResult(ISDKCallback.Code.AD_SHOW_FAIL, "奖励无效");
            }
        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "onSkippedVideo");
            // A skip is reported as AD_SHOW_CANCEL, separate from the failure code.
            onADResult(ISDKCallback.Code.AD_SHOW_CANCEL, "广告播放跳过");
        }
    };

}
