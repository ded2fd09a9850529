/*
 * Stand-in for TapAd's splash ad (stubs/): its view shows "AD", reports the show once it is on
 * screen, a click on it, a tap on its "跳过" (skip), and the end of its 5 s countdown.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class TapSplashAd {
    private static final String TAG = "TapSplashAd";
    private final AdRequest request;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdSkip();

        void onAdTimeOver();
    }

    TapSplashAd(AdRequest request) {
        this.request = request;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("bid_price", 100);
        return map;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView(Context context) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(30, 60, 120));
        TextView body = new TextView(context);
        body.setText("AD");
        body.setTextColor(Color.WHITE);
        body.setOnClickListener(v -> listener.onAdClick());
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setOnClickListener(v -> listener.onAdSkip());
        view.addView(body, new FrameLayout.LayoutParams(request.width, request.height));
        view.addView(skip);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow();
                v.postDelayed(() -> listener.onAdTimeOver(), 5000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public void sendWinNotification(Map<String, Object> map) {
        Log.i(TAG, "sendWinNotification " + map);
    }

    public void sendLossNotification(Map<String, Object> map) {
        Log.i(TAG, "sendLossNotification " + map);
    }

    public void dispose() {
        Log.i(TAG, "dispose");
    }

    public void destroyView() {
        Log.i(TAG, "destroyView");
    }
}
