/* Stand-in for WindMill's reward info (stubs/). */
package com.velrilio.sdk.reward;

public class WMRewardInfo {
    private final boolean reward;
    private final String transId;

    WMRewardInfo(boolean reward, String transId) {
        this.reward = reward;
        this.transId = transId;
    }

    public boolean isReward() {
        return reward;
    }

    public String getTrans_id() {
        return transId;
    }

    @Override
    public String toString() {
        return "WMRewardInfo{reward=" + reward + ", transId=" + transId + "}";
    }
}
