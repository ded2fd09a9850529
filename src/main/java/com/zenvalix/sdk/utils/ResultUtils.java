/*
 * Maps JSON response bodies onto GetAuthTokenResult or VerifyTokenResult through JSONUtils. Both
 * methods work the same way: null or empty input yields null, malformed JSON is logged and
 * rethrown as the matching checked exception, and a well-formed body is mapped to the requested
 * type.
 */
package com.zenvalix.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alicom.tools.serialization.JSONType;
import com.alicom.tools.serialization.JSONUtils;
import com.zenvalix.sdk.exception.GetAuthTokenException;
import com.zenvalix.sdk.exception.GetVerifyTokenException;
import com.zenvalix.sdk.net.GetAuthTokenResult;
import com.zenvalix.sdk.net.VerifyTokenResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultUtils {

    private static final String TAG = ResultUtils.class.getName();

    public static GetAuthTokenResult getAuthTokenResult(String content) throws GetAuthTokenException {
        if (TextUtils.isEmpty(content)) {
            // Callers get null for "no body", which is distinct from a parse failure, because a
            // parse failure throws.
            return null;
        }

        try {
            // The anonymous JSONType subclass carries the generic target type to the mapper; the
            // third argument is passed as null.
            return JSONUtils.fromJson(new JSONObject(content),
                    new JSONType<GetAuthTokenResult>() {
                    }, null);
        } catch (JSONException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            // The JSONException is kept as the cause, so the original parse position stays in the
            // stack trace.
            throw new GetAuthTokenException(e.getLocalizedMessage(), e);
        }
    }

    public static VerifyTokenResult getVerifyTokenResult(String content) throws GetVerifyTokenException {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            return JSONUtils.fromJson(new JSONObject(content),
                    new JSONType<VerifyTokenResult>() {
                    }, null);
        } catch (JSONException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            throw new GetVerifyTokenException(e.getLocalizedMessage(), e);
        }
    }


}
