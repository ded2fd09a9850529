/*
 * Result sent on logout, always with the LOGOUT code and a fixed message.
 */
package com.zenvalix.sdk.entity;

import com.zenvalix.sdk.ISDKCallback;

public class LogoutResult extends BaseResult {

    public LogoutResult() {
        super(ISDKCallback.Code.LOGOUT, "用户登出");
    }
}
