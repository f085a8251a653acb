package com.adsdk.core;

/**
 * Interstitial receiver of the AdEventListener events.
 */
public abstract class AdListenerBase implements AdEventListener {
}
