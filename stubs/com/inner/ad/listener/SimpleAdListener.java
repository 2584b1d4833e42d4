package com.inner.ad.listener;

/**
 * Stand-in for the ad SDK (not served here): the same empty-default callback as AdListener.
 */
public class SimpleAdListener extends AdListener {
}
