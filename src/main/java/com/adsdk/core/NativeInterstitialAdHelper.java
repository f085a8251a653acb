/*
 * Runs one native ad through load, full-screen show, close and reload for a single layer of the
 * interstitial waterfall. load builds a MaxNativeAdLoader with the extra parameters and placement.
 * The shared nativeAdListener stores the ad and its view, then tells the waterfall's load
 * callback, analytics and eventListener. showAd passes the view and this helper to
 * OxNativeInterstitialActivity through static setters. reloadAfterClose reports the close,
 * releases the ad and loads again with the same callback and with closeReload set. Revenue goes to
 * analytics through each loader's revenue listener.
 */
package com.adsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.adsdk.android.ads.interstitial.OxNativeInterstitialActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one MAX native ad for the interstitial waterfall and shows it full screen in
 * OxNativeInterstitialActivity. Load, display, click and close results go to AdAnalytics and the
 * eventListener, as InterstitialAdHelper reports them.
 */
public class NativeInterstitialAdHelper extends AdNetworkAdapter {

    /**
     * Used only to start the full-screen activity.
     */
    public final Activity activity;
    public final String placement;
    public final HashMap<String, String> extraParams;
    public final AdListenerBase eventListener;
    /**
     * Kept so reloadAfterClose can load again with the same waterfall callback.
     */
    public AdHelperBase.Listener loadCallback;
    public MaxNativeAdLoader nativeAdLoader;
    public View nativeAdView;
    public String showPlacement;
    /**
     * Reset by each load; load latency and load-failure times are measured from it.
     */
    public long loadStartTime;
    /**
     * Set by showAd; the close duration is measured from it.
     */
    public long showRequestTime;

    /**
     * One listener instance serves every loader this helper creates, so it always writes into this
     * helper's fields.
     */
    public final MaxNativeAdListener nativeAdListener = new MaxNativeAdListener() {
        @Override
        public void onNativeAdLoaded(MaxNativeAdView adView, MaxAd maxAd) {
            AdLogger.logDebug("Request NativeInterstitialAdHelper onNativeAdLoaded, " + adUnitId);
            // The ad and view are stored before any callback, so isAdReady is already true when
            // the waterfall hears of the load.
            ad = maxAd;
            nativeAdView = adView;
            creativeId = maxAd.getCreativeId();
            networkName = maxAd.getNetworkName();
            // The waterfall callback runs before analytics and eventListener.
            if (loadCallback != null) loadCallback.onLoaded(NativeInterstitialAdHelper.this);
            AdAnalytics.trackAdLoaded("interstitial", adUnitId, placement, elapsedSince(loadStartTime), null,
                    networkName, waterfallName(maxAd), waterfallSize(maxAd), waterfallLatency(maxAd),
                    creativeId, maxAd.getRevenue(), tag);
            // As in InterstitialAdHelper, a load that follows a close is not reported to the listener.
            if (!closeReload) {
                reportAdLoaded();
            }
        }

        @Override
        public void onNativeAdLoadFailed(String failedAdUnitId, MaxError error) {
            AdLogger.logDebug("Request NativeInterstitialAdHelper onNativeAdLoadFailed " + error.getMessage() + failedAdUnitId);
            AdAnalytics.trackAdLoadFailed("interstitial", adUnitId, placement, error.getMessage(),
                    elapsedSince(loadStartTime), tag);
            if (loadCallback != null) {
                loadCallback.onLoadFailed(NativeInterstitialAdHelper.this, error.getMessage());
            }
            // After a close-triggered reload, a failure still reaches analytics and the waterfall
            // callback but not eventListener.
            if (eventListener != null && !closeReload) {
                // The int code becomes text by concatenation, e.g. 3 gives "3".
                eventListener.onAdLoadFailed(adUnitId, error.getCode() + "", error.getMessage(), placement,
                        elapsedSince(loadStartTime));
            }
        }

        @Override
        public void onNativeAdClicked(MaxAd maxAd) {
            // Click reports use the clicked MaxAd's own network, creative and revenue rather than
            // the stored fields.
            AdAnalytics.trackAdClicked("interstitial", adUnitId, placement, null, maxAd.getNetworkName(),
                    waterfallName(maxAd), waterfallSize(maxAd), maxAd.getCreativeId(), maxAd.getRevenue(),
                    tag, showTag);
            if (eventListener != null) {
                // The listener gets the show placement, while analytics above gets the load
                // placement.
                eventListener.onAdClicked(adUnitId, showPlacement, null, maxAd.getNetworkName(),
                        waterfallName(maxAd), waterfallSize(maxAd), maxAd.getCreativeId(), maxAd.getRevenue());
            }
        }
    };

    public NativeInterstitialAdHelper(String adUnitId, Activity activity, String placement, int layers,
                                      HashMap<String, String> extraParams, AdListenerBase eventListener, long tag) {
        super.adUnitId = adUnitId;
        this.activity = activity;
        this.placement = placement;
        super.layers = layers;
        this.extraParams = extraParams;
        this.eventListener = eventListener;
        super.tag = tag;
    }

    /**
     * Every call builds a fresh loader; the SDK supplies the ad's view.
     */
    @Override
    public void load(AdHelperBase.Listener listener) {
        AdAnalytics.trackLoadRequest("interstitial", adUnitId, placement, layers, tag);
        loadCallback = listener;
        // The fresh loader replaces the previous one in nativeAdLoader, so releaseAd afterwards
        // acts on this one.
        nativeAdLoader = new MaxNativeAdLoader(adUnitId);
        // extraParams must not be null; its entries are applied before the load starts.
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            nativeAdLoader.setExtraParameter(entry.getKey(), entry.getValue());
        }
        nativeAdLoader.setNativeAdListener(nativeAdListener);
        nativeAdLoader.setRevenueListener(this::onRevenuePaid);
        // A null or empty placement leaves the loader's placement unset.
        if (!TextUtils.isEmpty(placement)) {
            nativeAdLoader.setPlacement(placement);
        }
        AdLogger.logDebug("Request NativeInterstitialAdHelper " + adUnitId + ", Layers" + layers);
        // Stamped just before loadAd, so the reported latency leaves out the loader setup.
        loadStartTime = System.currentTimeMillis();
        nativeAdLoader.loadAd();
    }

    /**
     * Shows the loaded view in OxNativeInterstitialActivity and reports the display at once.
     */
    @Override
    public void showAd(String showPlacement) {
        this.showPlacement = showPlacement;
        showRequestTime = System.currentTimeMillis();
        // Precondition: an ad must be loaded, since the reports below read ad.getRevenue and would
        // throw a NullPointerException with no ad.
        OxNativeInterstitialActivity.setNativeAdView(nativeAdView);
        OxNativeInterstitialActivity.setActiveAd(this);
        activity.startActivity(new Intent(activity, OxNativeInterstitialActivity.class));
        // The display is reported as soon as the activity is started, not when it appears.
        AdAnalytics.trackAdDisplayed("interstitial", adUnitId, placement, null, networkName,
                waterfallName(ad), waterfallSize(ad), waterfallLatency(ad), creativeId, ad.getRevenue(),
                tag, showTag);
        if (eventListener != null) {
            eventListener.onAdDisplayed(adUnitId, showPlacement, null, networkName, waterfallName(ad),
                    waterfallSize(ad), waterfallLatency(ad), creativeId, ad.getRevenue());
        }
    }

    /**
     * Called when OxNativeInterstitialActivity closes: reports the close, then loads this unit again.
     * The new ad re-enters the cache through the load listener without a loaded report.
     */
    public void reloadAfterClose() {
        // With no ad, the close reports are skipped but the reload below still runs.
        if (ad != null) {
            AdAnalytics.trackAdClosed("interstitial", adUnitId, placement, null, networkName,
                    waterfallName(ad), waterfallSize(ad), waterfallLatency(ad), creativeId, ad.getRevenue(),
                    elapsedSince(showRequestTime), tag, showTag);
            if (eventListener != null) {
                eventListener.onAdClosed(adUnitId, showPlacement, null, networkName, waterfallName(ad),
                        waterfallSize(ad), waterfallLatency(ad), creativeId, ad.getRevenue(),
                        elapsedSince(showRequestTime));
            }
        }
        // Set before the new load so its success skips reportAdLoaded and its failure skips
        // eventListener.
        closeReload = true;
        // Released before load replaces nativeAdLoader, so the shown ad is destroyed by the loader
        // that produced it.
        releaseAd();
        load(loadCallback);
    }

    @Override
    public void setExtraParameter(String key, String value) {
        // Before the first load this does nothing; the key is not added to extraParams, so the
        // next load's fresh loader starts without it.
        if (nativeAdLoader != null) {
            nativeAdLoader.setExtraParameter(key, value);
        }
    }

    /**
     * Reports the loaded ad again. Does nothing when no ad is loaded or no listener is set.
     */
    @Override
    public void reportAdLoaded() {
        if (eventListener != null && ad != null) {
            eventListener.onAdLoaded(adUnitId, placement, elapsedSince(loadStartTime), null,
                    ad.getNetworkName(), waterfallName(ad), waterfallSize(ad), waterfallLatency(ad),
                    ad.getCreativeId(), ad.getRevenue());
        }
    }

    @Override
    public void releaseAd() {
        // The ad is destroyed only when both loader and ad exist, yet both fields are cleared
        // either way.
        if (nativeAdLoader != null && ad != null) {
            nativeAdLoader.destroy(ad);
        }
        ad = null;
        nativeAdView = null;
    }

    @Override
    public boolean isAdReady() {
        // Ready means a loaded ad has not yet been released.
        return ad != null;
    }

    private void onRevenuePaid(MaxAd paidAd) {
        // Attributed to the last show placement, which is null if revenue is paid before any show.
        AdAnalytics.trackAdRevenue(paidAd, showPlacement, tag, showTag);
    }

    private long elapsedSince(long anchor) {
        return System.currentTimeMillis() - anchor;
    }

    private static String waterfallName(MaxAd maxAd) {
        MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
        return waterfall != null ? waterfall.getName() : null;
    }

    /** -1 when the ad has no waterfall info. */
    private static int waterfallSize(MaxAd maxAd) {
        MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
        // The size counts the network responses in the waterfall.
        return waterfall != null ? waterfall.getNetworkResponses().size() : -1;
    }

    private static long waterfallLatency(MaxAd maxAd) {
        MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
        // -1 when the ad has no waterfall info, as for the size.
        return waterfall != null ? waterfall.getLatencyMillis() : -1L;
    }
}
