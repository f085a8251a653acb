package com.adsdk.core;

/**
 * Interstitial receiver: each report* event is handed to the onAd* method named after it.
 */
public abstract class AdListenerBase implements AdEventListener {

    public abstract void onAdLoaded(String adUnitId, String placement, long latency, String networkPlacement,
                                    String networkName, String waterfallName, int waterfallSize,
                                    long waterfallLatency, String creativeId, double revenue);

    public abstract void onAdLoadFailed(String adUnitId, String errorCode, String errorMessage,
                                        String placement, long latency);

    public abstract void onAdDisplayed(String adUnitId, String showPlacement, String networkPlacement,
                                       String networkName, String waterfallName, int waterfallSize,
                                       long waterfallLatency, String creativeId, double revenue);

    public abstract void onAdDisplayFailed(String adUnitId, String errorMessage, String showPlacement,
                                           String networkPlacement, String networkName, String waterfallName,
                                           int waterfallSize, String creativeId, long latency);

    public abstract void onAdClicked(String adUnitId, String showPlacement, String networkPlacement,
                                     String networkName, String waterfallName, int waterfallSize,
                                     String creativeId, double revenue);

    public abstract void onAdClosed(String adUnitId, String showPlacement, String networkPlacement,
                                    String networkName, String waterfallName, int waterfallSize,
                                    long waterfallLatency, String creativeId, double revenue, long showDuration);

    @Override
    public void reportAdImpression(String adUnitId, String placement, long latency, String networkPlacement,
                                   String networkName, String waterfallName, int waterfallSize,
                                   long waterfallLatency, String creativeId, double revenue) {
        onAdLoaded(adUnitId, placement, latency, networkPlacement, networkName, waterfallName, waterfallSize,
                waterfallLatency, creativeId, revenue);
    }

    @Override
    public void reportAdRequest(String adUnitId, String errorCode, String errorMessage, String placement,
                                long latency) {
        onAdLoadFailed(adUnitId, errorCode, errorMessage, placement, latency);
    }

    @Override
    public void reportAdClick(String adUnitId, String showPlacement, String networkPlacement, String networkName,
                              String waterfallName, int waterfallSize, long waterfallLatency, String creativeId,
                              double revenue) {
        onAdDisplayed(adUnitId, showPlacement, networkPlacement, networkName, waterfallName, waterfallSize,
                waterfallLatency, creativeId, revenue);
    }

    @Override
    public void reportAdShow(String adUnitId, String errorMessage, String showPlacement, String networkPlacement,
                             String networkName, String waterfallName, int waterfallSize, String creativeId,
                             long latency) {
        onAdDisplayFailed(adUnitId, errorMessage, showPlacement, networkPlacement, networkName, waterfallName,
                waterfallSize, creativeId, latency);
    }

    @Override
    public void reportAdFailure(String adUnitId, String showPlacement, String networkPlacement, String networkName,
                                String waterfallName, int waterfallSize, String creativeId, double revenue) {
        onAdClicked(adUnitId, showPlacement, networkPlacement, networkName, waterfallName, waterfallSize,
                creativeId, revenue);
    }

    @Override
    public void reportAdRevenue(String adUnitId, String showPlacement, String networkPlacement, String networkName,
                                String waterfallName, int waterfallSize, long waterfallLatency, String creativeId,
                                double revenue, long showDuration) {
        onAdClosed(adUnitId, showPlacement, networkPlacement, networkName, waterfallName, waterfallSize,
                waterfallLatency, creativeId, revenue, showDuration);
    }
}
