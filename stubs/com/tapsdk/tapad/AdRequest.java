/* Stand-in for TapAd's ad request (stubs/). */
package com.tapsdk.tapad;

public class AdRequest {
    final int spaceId;
    final int width;
    final int height;

    private AdRequest(Builder builder) {
        spaceId = builder.spaceId;
        width = builder.width;
        height = builder.height;
    }

    public static class Builder {
        private int spaceId;
        private int width;
        private int height;

        public Builder withSpaceId(int spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public Builder withExpressViewAcceptedSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
