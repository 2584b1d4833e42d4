package com.inner.ad;

/**
 * Stand-in for the ad SDK (not served here): AdOptions under the setter names the reader uses.
 */
public class AdRequest extends AdOptions {
    AdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdOptions.Builder {
        public Builder addPlatform(String source, int style) {
            addSource(source, style);
            return this;
        }

        public Builder setLayout(String source, int id) {
            setLayoutId(source, id);
            return this;
        }

        public Builder setActionBtnId(String source, int id) {
            setActionButtonId(source, id);
            return this;
        }

        public Builder setAdChoicesId(String source, int id) {
            setAdChoicesContainerId(source, id);
            return this;
        }

        @Override
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
