/*
 * Starts a payment by handing the caller's JSON string to PayViewActivity under the "pay_params"
 * extra. Malformed input instead reports PAY_FAIL through the SDK callback on the UI thread, and
 * no screen is opened.
 */
package com.zenvalix.sdk.pay;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenvalix.sdk.GlobalInfoManager;
import com.zenvalix.sdk.ISDKCallback;
import com.zenvalix.sdk.activity.PayViewActivity;
import com.zenvalix.sdk.entity.PayResult;
import com.zenvalix.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    private static final String TAG = PayManager.class.getName();

    public void pay(String params) {
        try {
            // Only validates that params is well-formed JSON
            new JSONObject(params);
        } catch (JSONException e) {
            Log.e(TAG, "参数格式错误: " + e.getLocalizedMessage(), e);
            // The failure result carries "none" as its third value, since no order was created.
            Utils.runOnUIThread(() -> GlobalInfoManager.getInstance().getSdkCallback().
                    onPayResult(new PayResult(ISDKCallback.Code.PAY_FAIL, "支付失败", "none")));
            return;
        }
        Context context = GlobalInfoManager.getInstance().getContext();
        Intent intent = new Intent(context, PayViewActivity.class);
        // The activity receives the original string unchanged, not the parsed object.
        intent.putExtra("pay_params", params);
        context.startActivity(intent);
    }
}
