package com.inner.ads;

import com.inner.ad.AdOptions;

/**
 * Stand-in for the ad SDK (not served here): com.inner.ad.AdOptions under the book city's names.
 */
public class AdConfig extends AdOptions {
    AdConfig(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdOptions.Builder {
        public Builder addPlatform(String source, int style) {
            addSource(source, style);
            return this;
        }

        @Override
        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
