/*
 * Login result that can carry a JSON payload. The code-and-message constructor leaves data null,
 * and the JSONObject constructor fixes the code to LOGIN_SUCCESS.
 */
package com.zenvalix.sdk.entity;

import android.util.Log;

import com.zenvalix.sdk.ISDKCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult extends BaseResult {

    private static final String TAG = LoginResult.class.getName();

    private JSONObject data;

    public LoginResult(ISDKCallback.Code code, String msg) {
        super(code, msg);
    }

    public LoginResult(JSONObject data) {
        super(ISDKCallback.Code.LOGIN_SUCCESS, "登录成功");
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    public String toString() {
        try {
            // Builds the JSON with org.json rather than Gson. A null data leaves the data key out,
            // because org.json's put drops null values. On JSONException the error is logged and
            // an empty string is returned.
            JSONObject json = new JSONObject();
            json.put("code", getCode());
            json.put("msg", getMsg());
            json.put("data", getData());
            return json.toString();
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return "";
    }


}
