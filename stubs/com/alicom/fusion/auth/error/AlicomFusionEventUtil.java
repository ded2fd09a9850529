/* Stand-in for the Alicom phone-auth SDK's event factory (stubs/). */
package com.alicom.fusion.auth.error;

public class AlicomFusionEventUtil {
    public static AlicomFusionEvent createTemplateFinishEvent(String code, String msg, String templateId, String extra) {
        return new AlicomFusionEvent(code, msg, templateId);
    }
}
