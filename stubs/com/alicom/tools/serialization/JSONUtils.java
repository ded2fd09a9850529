/* Replacement for the Alicom tools' JSONUtils (stubs/): hands on to Gson. */
package com.alicom.tools.serialization;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.List;

public class JSONUtils {
    public static <T> T fromJson(JSONObject json, JSONType<T> type, List<String> excluded) {
        return new Gson().fromJson(json.toString(), type.getType());
    }
}
