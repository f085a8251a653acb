/*
 * Declares the callbacks a format's helper fires at each step of an ad's life: load, load failure,
 * display, display failure, click and close. Each carries the unit id, the placements and, except
 * load failure, the network, waterfall, creative and revenue details. Only onAdOpened has a body,
 * so an implementor must handle the other six.
 */
package com.adsdk.core;

/**
 * Internal ad event bus between a network helper and its format base.
 */
public interface AdEventListener {

    /**
     * latency runs from the load request; NativeInterstitialAdHelper passes a null
     * networkPlacement, and -1 for waterfallSize and waterfallLatency when the ad has no waterfall
     * info.
     */
    void onAdLoaded(String adUnitId, String placement, long latency, String networkPlacement,
                    String networkName, String waterfallName, int waterfallSize,
                    long waterfallLatency, String creativeId, double revenue);

    /**
     * errorCode is text; NativeInterstitialAdHelper turns the MAX error's int code into a string.
     */
    void onAdLoadFailed(String adUnitId, String errorCode, String errorMessage, String placement,
                        long latency);

    void onAdDisplayed(String adUnitId, String showPlacement, String networkPlacement, String networkName,
                       String waterfallName, int waterfallSize, long waterfallLatency, String creativeId,
                       double revenue);

    void onAdDisplayFailed(String adUnitId, String errorMessage, String showPlacement, String networkPlacement,
                           String networkName, String waterfallName, int waterfallSize, String creativeId,
                           long latency);

    void onAdClicked(String adUnitId, String showPlacement, String networkPlacement, String networkName,
                     String waterfallName, int waterfallSize, String creativeId, double revenue);

    /**
     * showDuration is measured from the show request to the close.
     */
    void onAdClosed(String adUnitId, String showPlacement, String networkPlacement, String networkName,
                    String waterfallName, int waterfallSize, long waterfallLatency, String creativeId,
                    double revenue, long showDuration);

    /**
     * Only the view formats send this, so the full-screen receivers need not handle it.
     */
    default void onAdOpened() {
    }
}
