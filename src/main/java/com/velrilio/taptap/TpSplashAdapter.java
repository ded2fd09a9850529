/*
 * Connects the TapAd splash SDK to the WindMill custom splash adapter. loadAd builds an AdRequest
 * from the server-configured placement id and a size taken from localExtras or the real screen
 * metrics. Its SplashAdListener stores the loaded TapSplashAd and sets adLoaded, then reports
 * success, first reporting a bid price when the bidding type is 1. showAd attaches an interaction
 * listener, mounts the splash view in the caller's container and clears adLoaded. splashAd and
 * adLoaded are the state shared by isReady, notifyBiddingResult and destroyAd, so those only act
 * after a load has succeeded.
 */
package com.velrilio.taptap;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapSplashAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TpSplashAdapter extends WMCustomSplashAdapter {
    /**
     * Set only by onSplashAdLoad and cleared only by destroyAd; it stays set after showAd, so
     * bidding notifications and destroyAd can still reach the shown ad.
     */
    private TapSplashAd splashAd;
    /**
     * Created on the first load with that load's activity, then reused by every later load on this
     * adapter.
     */
    private TapAdNative adNative;
    private boolean adLoaded = false;//广告是否加载成功

    @Override
    public void destroyAd() {
        // dispose and destroyView run before the reference is dropped; exceptions are swallowed so
        // teardown does not propagate to the mediation layer.
        try {
            if (splashAd != null) {
                splashAd.dispose();
                splashAd.destroyView();
                splashAd = null;
                adLoaded = false;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean isReady() {
        // Both are needed: adLoaded goes false after showAd even though splashAd stays set.
        return adLoaded && splashAd != null;
    }

    @Override
    public void loadAd(Activity activity, final ViewGroup container, Map<String, Object> localExtras, final Map<String, Object> serverExtras) {
        try {
            // Cleared first so a reused adapter does not report ready while this load is pending
            // or after it fails.
            adLoaded = false;
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }

            // Integer.parseInt below throws NumberFormatException for a missing or non-numeric id,
            // and the outer catch turns that into a load failure.
            String id = (String) serverExtras.get("placementId"); // 对应聚合后台配置的广告位id
            int expressWidth = getDisplayMetrics(activity).widthPixels;
            int expressHeight = getDisplayMetrics(activity).heightPixels;
            try {
                Object obj = localExtras.get("ad_key_width");
                if (obj != null) {
                    // The cast needs an Integer; any other type throws ClassCastException, which
                    // the inner catch logs while keeping the sizes set so far. A value of 0 counts
                    // as unset, e.g. width 720 with no height gives 720 by the screen height.
                    int width = (int) obj;
                    if (width != 0) {
                        expressWidth = width;
                    }
                }
                Object obj2 = localExtras.get("ad_key_height");
                if (obj2 != null) {
                    int height = (int) obj2;
                    if (height != 0) {
                        expressHeight = height;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + id + ":" + expressWidth + ":" + expressHeight);

            //创建广告请求参数AdRequest
            AdRequest adRequest = new AdRequest.Builder().withSpaceId(Integer.parseInt(id))
                    .withExpressViewAcceptedSize(expressWidth, expressHeight)
                    .build();
            //开屏广告加载类
            if (adNative == null) {
                adNative = TapAdManager.get().createAdNative(activity);
            }
            adNative.loadSplashAd(adRequest, new TapAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    SigmobLog.i(TpSplashAdapter.this.getClass().getSimpleName() + " onError:" + code + ":" + message);
                    // SDK errors pass their own code and message straight through to the mediation
                    // layer.
                    callLoadFail(new WMAdapterError(code, message));
                }

                @Override
                public void onSplashAdLoad(TapSplashAd ad) {
                    SigmobLog.i(TpSplashAdapter.this.getClass().getSimpleName() + " onSplashAdLoad");
                    if (ad == null) {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "splashAd is null"));
                        return;
                    }
                    splashAd = ad;
                    adLoaded = true;

                    // For bidding type 1 the price comes from the ad's bid_price extra, e.g. 12.5
                    // becomes "12.5", falling back to "0" when the map or key is absent; it is
                    // reported before callLoadSuccess.
                    if (getBiddingType() == 1) {
                        Map<String, Object> extMap = ad.getMediaExtraInfo();
                        String price = "0";
                        if (extMap != null) {
                            if (extMap.get("bid_price") != null) {
                                price = String.valueOf(extMap.get("bid_price"));
                            }
                        }
                        callLoadBiddingSuccess(new BidPrice(price));
                    }
                    callLoadSuccess();
                }
            });
        } catch (Exception e) {
            // Only synchronous failures land here, such as parseInt or a null serverExtras;
            // asynchronous failures arrive through onError.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }


    /**
     * 发送回传
     *
     * @param win       竞价结果
     * @param price     价格
     */
    @Override
    public void notifyBiddingResult(boolean win, String price, Map<String, Object> extraInfo) {
        // Does nothing before a successful load. A win sends price as expect_cost_price; a loss
        // sends it as win_price with the fixed values lose_reason 1 and adn_id 2.
        try {
            if (splashAd != null) {
                Map<String, Object> map = new HashMap<>();
                if (win) {
                    map.put("expect_cost_price", price);
                    splashAd.sendWinNotification(map);
                } else {
                    map.put("win_price", price);
                    map.put("lose_reason", 1);
                    map.put("adn_id", 2);
                    splashAd.sendLossNotification(map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(final Activity activity, final ViewGroup container, final Map<String, Object> serverExtras) {
        try {
            // The listener maps onAdShow, onAdClick, onAdSkip and onAdTimeOver to the show, click,
            // skipped and closed callbacks, so a skip reports skipped rather than closed.
            if (splashAd != null && adLoaded) {
                //广告渲染
                splashAd.setSplashInteractionListener(new TapSplashAd.AdInteractionListener() {
                    //展示开机广告
                    @Override
                    public void onAdShow() {
                        callSplashAdShow();
                    }

                    //点击到广告区域
                    @Override
                    public void onAdClick() {
                        callSplashAdClick();
                    }

                    //用户手动关闭掉广告 显示跳过
                    @Override
                    public void onAdSkip() {
                        callSplashAdSkipped();
                    }

                    //广告正常播放完毕，后续一般跳转主界面
                    @Override
                    public void onAdTimeOver() {
                        callSplashAdClosed();
                    }
                });
                //获取开屏广告的View
                View adView = splashAd.getSplashView(activity);
                // Existing children are removed so the splash view alone fills the container at
                // MATCH_PARENT in both directions.
                container.removeAllViews();
                adView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(adView);
            } else {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mSplashAD is null"));
            }
            // Runs on both branches, so after a showAd call without an exception, isReady stays
            // false until another load completes.
            adLoaded = false;
        } catch (Exception e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    /**
     * Real metrics include system decoration such as the navigation bar. Below API 17
     * getRealMetrics is looked up by reflection; if that fails the error is logged and the
     * untouched DisplayMetrics is returned with zero width and height.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(outMetrics);
        } else {
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, outMetrics);
            } catch (Exception e) {
                SigmobLog.e(e.getMessage());
            }
        }
        return outMetrics;
    }
}
