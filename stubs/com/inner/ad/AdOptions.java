package com.inner.ad;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK (not served here): what an ad request asks for - the ad sources with
 * their ad style, and per source the layout and view ids of a native card. AdParams, AdConfig and
 * AdRequest are the same options under the setter names their callers use.
 */
public class AdOptions {
    /** source name -> ad style */
    final Map<String, Integer> sources;
    /** "source/what" -> layout or view id, e.g. "common/layout" */
    final Map<String, Integer> ids;

    protected AdOptions(Builder builder) {
        sources = new LinkedHashMap<>(builder.sources);
        ids = new LinkedHashMap<>(builder.ids);
    }

    /** The first source asked for, or "stub" when none was given. */
    String firstSource() {
        return sources.isEmpty() ? "stub" : sources.keySet().iterator().next();
    }

    public static class Builder {
        final Map<String, Integer> sources = new LinkedHashMap<>();
        final Map<String, Integer> ids = new LinkedHashMap<>();

        Builder id(String source, String what, int id) {
            ids.put(source + "/" + what, id);
            return this;
        }

        public Builder addSource(String source, int style) {
            sources.put(source, style);
            return this;
        }

        public Builder setLayoutId(String source, int id) {
            return id(source, "layout", id);
        }

        public Builder setTitleId(String source, int id) {
            return id(source, "title", id);
        }

        public Builder setSubTitleId(String source, int id) {
            return id(source, "subTitle", id);
        }

        public Builder setIconId(String source, int id) {
            return id(source, "icon", id);
        }

        public Builder setActionButtonId(String source, int id) {
            return id(source, "action", id);
        }

        public Builder setImageCoverId(String source, int id) {
            return id(source, "cover", id);
        }

        public Builder setAdChoicesContainerId(String source, int id) {
            return id(source, "adChoices", id);
        }

        public Builder setMediaCoverId(String source, int id) {
            return id(source, "media", id);
        }

        public AdOptions build() {
            return new AdOptions(this);
        }
    }
}
