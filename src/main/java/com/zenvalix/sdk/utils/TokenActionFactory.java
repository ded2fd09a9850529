/*
 * Fetches an auth token over HTTP, stores its model in GlobalInfoManager, and returns the stored
 * value, so later reads of the global token see the same value. A null result returns an empty
 * string and leaves the stored token unchanged.
 */
package com.zenvalix.sdk.utils;

import com.zenvalix.sdk.GlobalInfoManager;
import com.zenvalix.sdk.exception.GetAuthTokenException;
import com.zenvalix.sdk.net.GetAuthTokenResult;
import com.zenvalix.sdk.net.HttpRequestUtil;

public class TokenActionFactory {

    public static String getToken() throws GetAuthTokenException {
        GetAuthTokenResult result = HttpRequestUtil.getAuthToken();
        if (result == null) {
            return "";
        }

        GlobalInfoManager.getInstance().setToken(result.getModel());
        return GlobalInfoManager.getInstance().getToken();
    }
}
