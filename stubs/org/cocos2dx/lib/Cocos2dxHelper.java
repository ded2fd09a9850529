/* Stand-in for the Cocos engine's Cocos2dxHelper (stubs/): the engine's GL thread is the main looper here. */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
