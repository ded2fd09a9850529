/* Stand-in for the analytics SDK's game-play events (stubs/): each event is logged. */
package com.bytedance.applog.game;

import android.util.Log;

import org.json.JSONObject;

public class WhalerGameHelper {
    private static final String TAG = "WhalerGameHelper";

    public static void adShow(String adType, String positionType, String position, JSONObject params) {
        Log.i(TAG, "adShow " + adType + " " + positionType + " " + position);
    }

    public static void adShowEnd(String adType, String positionType, String position, String result, JSONObject params) {
        Log.i(TAG, "adShowEnd " + adType + " " + positionType + " " + position + " " + result);
    }

    public static void levelUp(int from, int exp, String method, int to, JSONObject params) {
        Log.i(TAG, "levelUp " + from + " -> " + to);
    }
}
