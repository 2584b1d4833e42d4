package com.inner.ad;

/**
 * Stand-in for the ad SDK (not served here): AdOptions under the setter names the shelf uses.
 */
public class AdParams extends AdOptions {
    AdParams(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdOptions.Builder {
        public Builder setAdCardStyle(String source, int style) {
            addSource(source, style);
            return this;
        }

        public Builder setRootLayout(String source, int id) {
            setLayoutId(source, id);
            return this;
        }

        public Builder setActionId(String source, int id) {
            setActionButtonId(source, id);
            return this;
        }

        public Builder setCoverId(String source, int id) {
            setImageCoverId(source, id);
            return this;
        }

        public Builder setAdChoicesId(String source, int id) {
            setAdChoicesContainerId(source, id);
            return this;
        }

        public Builder setMediaId(String source, int id) {
            setMediaCoverId(source, id);
            return this;
        }

        @Override
        public AdParams build() {
            return new AdParams(this);
        }
    }
}
