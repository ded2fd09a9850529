/* Stand-in for the Alicom phone-auth SDK's half-way result (stubs/). */
package com.alicom.fusion.auth;

import android.util.Log;

public class HalfWayVerifyResult {
    public void verifyResult(boolean pass) {
        Log.i("HalfWayVerifyResult", "verifyResult " + pass);
    }
}
