/*
 * Single callback for reporting an ad outcome as a result code and a message.
 */
package com.zenvalix.sdk.ad;

import com.zenvalix.sdk.ISDKCallback;

public interface IADCallback {

    public void onADResult(ISDKCallback.Code code, String msg);

}
