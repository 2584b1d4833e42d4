package com.inner.sdk;

/**
 * Stand-in for the rewarded-video SDK (not served here): the reward a watched video earns.
 */
public class AdReward {
    private final String pid;

    AdReward(String pid) {
        this.pid = pid;
    }

    @Override
    public String toString() {
        return "AdReward{" + pid + "}";
    }
}
