package com.adsdk.core;

/**
 * Internal ad event bus between a network helper and its format base. The names are kept from the
 * callers: reportAdImpression is a load success, reportAdRequest a load failure, reportAdClick a
 * display, reportAdShow a display failure, reportAdFailure a click and reportAdRevenue a close.
 */
public interface AdEventListener {

    void reportAdImpression(String adUnitId, String placement, long latency, String networkPlacement,
                            String networkName, String waterfallName, int waterfallSize,
                            long waterfallLatency, String creativeId, double revenue);

    void reportAdRequest(String adUnitId, String errorCode, String errorMessage, String placement,
                         long latency);

    void reportAdClick(String adUnitId, String showPlacement, String networkPlacement, String networkName,
                       String waterfallName, int waterfallSize, long waterfallLatency, String creativeId,
                       double revenue);

    void reportAdShow(String adUnitId, String errorMessage, String showPlacement, String networkPlacement,
                      String networkName, String waterfallName, int waterfallSize, String creativeId,
                      long latency);

    void reportAdFailure(String adUnitId, String showPlacement, String networkPlacement, String networkName,
                         String waterfallName, int waterfallSize, String creativeId, double revenue);

    void reportAdRevenue(String adUnitId, String showPlacement, String networkPlacement, String networkName,
                         String waterfallName, int waterfallSize, long waterfallLatency, String creativeId,
                         double revenue, long showDuration);

    /**
     * Only the view formats send this, so the full-screen receivers need not handle it.
     */
    default void onAdOpened() {
    }
}
