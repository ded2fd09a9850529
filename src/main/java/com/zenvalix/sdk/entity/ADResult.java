/*
 * Result type for ad outcomes; it adds no fields to BaseResult, so toString yields only code and
 * msg.
 */
package com.zenvalix.sdk.entity;

import com.zenvalix.sdk.ISDKCallback;

public class ADResult extends BaseResult {

    public ADResult(ISDKCallback.Code code, String msg){
        super(code, msg);
    }

}
