package com.inner.ad;

/**
 * Stand-in for the ad SDK (not served here): AdOptions holding only ad sources (banners).
 */
public class AdConfig extends AdOptions {
    AdConfig(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdOptions.Builder {
        @Override
        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
