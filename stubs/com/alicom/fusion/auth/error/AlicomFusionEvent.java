/* Stand-in for the Alicom phone-auth SDK's event (stubs/). */
package com.alicom.fusion.auth.error;

import java.util.HashMap;
import java.util.Map;

public class AlicomFusionEvent {
    public String errorCode;
    public String errorMsg;
    public String templatedId;
    private final Map<String, Object> extendData = new HashMap<>();

    public AlicomFusionEvent(String errorCode, String errorMsg, String templatedId) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.templatedId = templatedId;
    }

    public Map<String, Object> getExtendData() {
        return extendData;
    }

    @Override
    public String toString() {
        return "AlicomFusionEvent{" + errorCode + ", " + errorMsg + ", " + templatedId + "}";
    }
}
