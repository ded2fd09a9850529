/*
 * Payment result that adds a public, mutable pay channel; Gson's toString includes it under the
 * key PayChannel.
 */
package com.zenvalix.sdk.entity;

import com.zenvalix.sdk.ISDKCallback;

public class PayResult extends BaseResult {

    public String PayChannel;

    public PayResult(ISDKCallback.Code code, String msg, String PayChannel) {
        super(code, msg);
        this.PayChannel = PayChannel;
    }


}
