/*
 * Immutable code and message pair shared by all SDK results. The no-argument constructor gives
 * UNKNOWN with a fixed message. toString serializes the runtime object with Gson, so subclass
 * fields such as PayResult.PayChannel appear as well.
 */
package com.zenvalix.sdk.entity;

import com.google.gson.Gson;
import com.zenvalix.sdk.ISDKCallback;

public class BaseResult {

    private final ISDKCallback.Code code;
    private final String msg;

    public BaseResult(ISDKCallback.Code code, String msg){
        this.code = code;
        this.msg = msg;
    }

    public BaseResult(){
        this.code = ISDKCallback.Code.UNKNOWN;
        this.msg = "未知状态";
    }

    public ISDKCallback.Code getCode(){
        return code;
    }

    public String getMsg(){
        return msg;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
