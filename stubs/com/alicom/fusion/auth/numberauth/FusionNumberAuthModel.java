/* Stand-in for the Alicom phone-auth SDK's number-page model (stubs/): the builder keeps what it is given. */
package com.alicom.fusion.auth.numberauth;

import android.content.Context;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class FusionNumberAuthModel {
    private final Builder builder = new Builder();
    private UIClickListener uiClickListener;

    public interface UIClickListener {
        void onClick(String type, Context context, String data);
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void setUiClickListener(UIClickListener listener) {
        uiClickListener = listener;
    }

    public Builder getBuilder() {
        return builder;
    }

    public static class Builder {
        final Map<String, Object> values = new HashMap<>();

        private Builder set(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) { return set("appPrivacyOne", name + " " + url); }
        public Builder setAppPrivacyTwo(String name, String url) { return set("appPrivacyTwo", name + " " + url); }
        public Builder setLogoHidden(boolean hidden) { return set("logoHidden", hidden); }
        public Builder setSloganHidden(boolean hidden) { return set("sloganHidden", hidden); }
        public Builder setPageBackgroundPath(String path) { return set("pageBackgroundPath", path); }
        public Builder setDialogWidth(int width) { return set("dialogWidth", width); }
        public Builder setDialogHeight(int height) { return set("dialogHeight", height); }
        public Builder setDialogOffsetX(int x) { return set("dialogOffsetX", x); }
        public Builder setDialogOffsetY(int y) { return set("dialogOffsetY", y); }
        public Builder setNavHidden(boolean hidden) { return set("navHidden", hidden); }
        public Builder setNavText(String text) { return set("navText", text); }
        public Builder setNavReturnHidden(boolean hidden) { return set("navReturnHidden", hidden); }
        public Builder setNavReturnScaleType(ImageView.ScaleType type) { return set("navReturnScaleType", type); }
        public Builder setNavReturnImgPath(String path) { return set("navReturnImgPath", path); }
        public Builder setNavReturnImgWidth(int width) { return set("navReturnImgWidth", width); }
        public Builder setNavReturnImgHeight(int height) { return set("navReturnImgHeight", height); }
        public Builder setNumFieldOffsetY(int y) { return set("numFieldOffsetY", y); }
        public Builder setLogBtnBackgroundPath(String path) { return set("logBtnBackgroundPath", path); }
        public Builder setLogBtnWidth(int width) { return set("logBtnWidth", width); }
        public Builder setLogBtnHeight(int height) { return set("logBtnHeight", height); }
        public Builder setLogBtnOffsetY(int y) { return set("logBtnOffsetY", y); }
        public Builder setSwitchAccHidden(boolean hidden) { return set("switchAccHidden", hidden); }
        public Builder setSwitchOffsetY(int y) { return set("switchOffsetY", y); }
        public Builder setPrivacyAlertIsNeedShow(boolean show) { return set("privacyAlertIsNeedShow", show); }
    }
}
