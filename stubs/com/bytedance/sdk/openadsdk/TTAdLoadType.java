/* Stand-in for Pangle's TTAdLoadType (stubs/). */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
