/* Stand-in for TapAd's manager (stubs/). */
package com.tapsdk.tapad;

import android.app.Activity;

public class TapAdManager {
    private static final TapAdManager instance = new TapAdManager();

    public static TapAdManager get() {
        return instance;
    }

    public TapAdNative createAdNative(Activity activity) {
        return new TapAdNative();
    }
}
