/* Stand-in for the Cocos engine's JS bridge (stubs/): there is no JS engine, so the script is logged. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
        // Always returns 0, while the engine's native evalString returns a value from actually
        // running the script.
        return 0;
    }
}
