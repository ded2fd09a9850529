/*
 * Gson target for the token-verification reply: a success flag and a nested Data object holding
 * the phone number and the verification result, read through getters only.
 */
package com.zenvalix.sdk.net;

import com.google.gson.annotations.SerializedName;

/**
 * 校验 token 的结果
 */
public class VerifyTokenResult {
    @SerializedName("Success")
    private boolean success;
    /**
     * Gson leaves this null when the reply has no Data field, so check it before reading the
     * nested values.
     */
    @SerializedName("Data")
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("PhoneNumber")
        private String phoneNumber;
        @SerializedName("VerifyResult")
        private String verifyResult;

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getVerifyResult() {
            return verifyResult;
        }
    }
}
