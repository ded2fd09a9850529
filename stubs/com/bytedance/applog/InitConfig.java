/* Stand-in for the analytics SDK's InitConfig (stubs/). */
package com.bytedance.applog;

public class InitConfig {
    final String appId;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
    }

    public void setUriConfig(int config) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setOaidEnabled(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
