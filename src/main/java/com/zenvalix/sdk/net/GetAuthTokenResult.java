/*
 * Gson target for the auth-token reply, exposing only its Model field through getModel.
 */
package com.zenvalix.sdk.net;

import com.google.gson.annotations.SerializedName;

/**
 * 获取认证 token 的结果
 */
public class GetAuthTokenResult {
    @SerializedName("Model")
    private String model;

    public String getModel() {
        return model;
    }
}
