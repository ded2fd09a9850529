/*
 * Immutable snapshot of device and SDK details: system, platform, brand, SDK version and device
 * id. toString turns it into JSON with Gson, using the field names as keys, so the constructor's
 * deviceID argument appears under the key deviceId.
 */
package com.zenvalix.sdk.entity;

import com.google.gson.Gson;

public class SystemInfo {

    private final String system;
    private final String platform;
    private final String brand;
    private final String SDKVersion;
    private final String deviceId;

    public SystemInfo(String system, String platform, String brand, String SDKVersion, String deviceID){
        this.system = system;
        this.platform = platform;
        this.brand = brand;
        this.SDKVersion = SDKVersion;
        this.deviceId = deviceID;
    }

    public String getSystem() {
        return system;
    }

    public String getPlatform() {
        return platform;
    }

    public String getBrand() {
        return brand;
    }

    public String getSDKVersion() {
        return SDKVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
