/*
 * Loads and shows one AppLovin MAX interstitial for a single ad unit. load() builds a fresh
 * MaxInterstitialAd and, if allowed, first requests an APS bid; loadAdNow() then starts the MAX
 * load and posts a timeout on the shared main handler. MAX callbacks report to AdAnalytics, to the
 * optional eventListener, and to the loadCallback given by the caller. Every main-handler post
 * uses this helper as its token, so the removeCallbacksAndMessages(this) calls in the load results
 * and in releaseAd() cancel a pending timeout. After an ad is hidden the helper releases itself
 * and reloads, and closeReload then keeps load events away from eventListener.
 */
package com.adsdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.adsdk.android.ads.constants.PrilaRenConstants;
import com.adsdk.android.ads.util.ApsAdCallback;
import com.adsdk.android.ads.util.OxApsAdManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdHelper extends AdNetworkAdapter {

    public MaxInterstitialAd interstitialAd;
    public final Activity activity;
    public final String placement;
    /**
     * Raw map whose keys and values must all be Strings, because applyExtraParams casts each of
     * them.
     */
    public final HashMap extraParams;
    /**
     * Placement given to the latest showAd; display, click and close events report it to
     * eventListener, while load events report the construction-time placement.
     */
    public String showPlacement;
    public final AdListenerBase eventListener;
    /**
     * Replaced on each load() call and reused by reloadAd(), so reloads report to the same
     * listener.
     */
    public AdHelperBase.Listener loadCallback;
    public final boolean apsEnabled;
    /**
     * Set when the MAX load actually starts, not in load(), so load latency leaves out any APS
     * wait.
     */
    public long loadStartTime;
    public long apsRequestTime;
    /**
     * Set in showAd, so the close duration includes the 100 ms show delay.
     */
    public long showRequestTime;
    /**
     * When true, a display failure triggers reloadAd(); the reload after a close happens either
     * way.
     */
    public final boolean autoReload;

    /**
     * Both outcomes attach the APS result to the pending MAX ad, under different extra keys, and
     * then start the MAX load, so an APS failure only drops the bid. If releaseAd() has cleared
     * interstitialAd in the meantime, nothing is loaded.
     */
    public final ApsAdCallback apsCallback = new ApsAdCallback() {
        @Override
        public void onSuccess(Object adResponse) {
            AdLogger.logDebug("Request MaxInterstitialAdHelper Aps onSuccess");
            AdAnalytics.trackApsLoadResult("interstitial", adUnitId, placement, null,
                    elapsedSince(apsRequestTime), "Success", tag);
            if (interstitialAd != null) {
                interstitialAd.setLocalExtraParameter("amazon_ad_response", adResponse);
                loadAdNow();
            }
        }

        @Override
        public void onFailure(Object adError) {
            AdLogger.logDebug("Request MaxInterstitialAdHelper Aps onFailure" + adError);
            AdAnalytics.trackApsLoadResult("interstitial", adUnitId, placement,
                    adError != null ? adError.toString() : "Aps Error Is Null",
                    elapsedSince(apsRequestTime), "Failed", tag);
            if (interstitialAd != null) {
                interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                loadAdNow();
            }
        }
    };

    public final MaxAdListener maxListener = new MaxAdListener() {

        // Shared target for the reload posted from onAdHidden and the direct call after a display
        // failure.
        private void reloadOnTimer() {
            reloadAd();
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            AdLogger.logDebug("Request MaxInterstitialAdHelper onAdLoaded, " + adUnitId);
            // Kept in the base-class field that reportAdLoaded reads and releaseAd clears.
            InterstitialAdHelper.this.ad = ad;
            if (loadCallback != null) loadCallback.onLoaded(InterstitialAdHelper.this);
            // This clears this helper's pending callbacks on the shared main handler. That cancels
            // the load timeout posted by scheduleTimeout().
            ThreadHandlers.getInstance().getMainHandler().removeCallbacksAndMessages(InterstitialAdHelper.this);
            AdLogger.logDebug("Request MaxInterstitialAdHelper onAdLoaded, isCloseReload == "+ closeReload);
            // The values -1 and null stand for missing waterfall info in both analytics and
            // listener calls.
            String waterfallName = null;
            int waterfallSize = -1;
            long waterfallLatency = -1L;
            MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
            if (waterfallInfo != null){
                waterfallName = waterfallInfo.getName();
                waterfallSize = waterfallInfo.getNetworkResponses().size();
                waterfallLatency = waterfallInfo.getLatencyMillis();
            }
            // Stored on the helper here, while the display and click handlers read them from the
            // ad each time.
            creativeId = ad.getCreativeId();
            networkName = ad.getNetworkName();
            AdAnalytics.trackAdLoaded("interstitial", adUnitId, placement,
                    elapsedSince(loadStartTime), null, networkName,
                    waterfallName, waterfallSize, waterfallLatency,
                    creativeId, ad.getRevenue(), tag);
            // During a close-triggered reload, analytics still record the load, but while
            // closeReload is set it is not passed to eventListener; reportAdLoaded can forward it
            // later on demand.
            if (eventListener != null && !closeReload) {
                eventListener.onAdLoaded(
                        adUnitId,
                        placement,
                        elapsedSince(loadStartTime),
                        null,
                        networkName,
                        waterfallName,
                        waterfallSize,
                        waterfallLatency,
                        creativeId,
                        ad.getRevenue()
                );
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            AdLogger.logDebug("Request MaxInterstitialAdHelper onAdLoadFailed " + maxError.getMessage() + adUnitId);
            // Cancels the pending timeout, so onLoadTimeout cannot report a second failure for
            // this load.
            ThreadHandlers.getInstance().getMainHandler().removeCallbacksAndMessages(InterstitialAdHelper.this);
            AdAnalytics.trackAdLoadFailed("interstitial", adUnitId, placement,
                    maxError.getMessage(), elapsedSince(loadStartTime), tag);
            if (loadCallback != null) {
                loadCallback.onLoadFailed(InterstitialAdHelper.this, maxError.getMessage());
            }

            if (eventListener != null && !closeReload) {
                // The code is sent as a string, the same form the timeout path uses for its own
                // code.
                eventListener.onAdLoadFailed(adUnitId, maxError.getCode() + "", maxError.getMessage(), placement, elapsedSince(loadStartTime));
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            String waterfallName = null;
            int waterfallSize = -1;
            long waterfallLatency = -1L;
            MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
            if (waterfallInfo != null){
                waterfallName = waterfallInfo.getName();
                waterfallSize = waterfallInfo.getNetworkResponses().size();
                waterfallLatency = waterfallInfo.getLatencyMillis();
            }
            AdAnalytics.trackAdDisplayed("interstitial", adUnitId, placement, null, ad.getNetworkName(),
                    waterfallName, waterfallSize, waterfallLatency,
                    ad.getCreativeId(), ad.getRevenue(),
                    tag, showTag);
            if (eventListener != null) eventListener.onAdDisplayed(adUnitId,
                    showPlacement,
                    null,
                    ad.getNetworkName(),
                    waterfallName,
                    waterfallSize,
                    waterfallLatency, ad.getCreativeId(), ad.getRevenue());
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
            String waterfallName = null;
            int waterfallSize = -1;
            MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
            if (waterfallInfo != null){
                waterfallName = waterfallInfo.getName();
                waterfallSize = waterfallInfo.getNetworkResponses().size();
            }
            // Elapsed time here is measured from the start of the MAX load, not from showAd.
            AdAnalytics.trackAdDisplayFailed("interstitial", adUnitId, placement, null,
                    ad.getNetworkName(), waterfallName,
                    waterfallSize,
                    ad.getCreativeId(), maxError.getMessage(),
                    elapsedSince(loadStartTime), tag, showTag);
            if (eventListener != null) {
                // Unlike the other events, this one reports the ad unit id taken from the MaxAd.
                eventListener.onAdDisplayFailed(ad.getAdUnitId(), maxError.getMessage(), showPlacement,
                        null, ad.getNetworkName(),
                        waterfallName, waterfallSize,
                        ad.getCreativeId(), elapsedSince(loadStartTime));
            }
            if (autoReload) {
                reloadOnTimer();
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {

            String waterfallName = null;
            int waterfallSize = -1;
            MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
            if (waterfallInfo != null){
                waterfallName = waterfallInfo.getName();
                waterfallSize = waterfallInfo.getNetworkResponses().size();
            }

            AdAnalytics.trackAdClicked("interstitial", adUnitId, placement,
                    null, ad.getNetworkName(),
                    waterfallName, waterfallSize,
                    ad.getCreativeId(), ad.getRevenue(), tag, showTag);
            if (eventListener != null) {
                eventListener.onAdClicked(adUnitId, showPlacement, null,
                        ad.getNetworkName(), waterfallName, waterfallSize,
                        ad.getCreativeId(), ad.getRevenue());
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            String waterfallName = null;
            int waterfallSize = -1;
            long waterfallLatency = -1L;
            MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
            if (waterfallInfo != null){
                waterfallName = waterfallInfo.getName();
                waterfallSize = waterfallInfo.getNetworkResponses().size();
                waterfallLatency = waterfallInfo.getLatencyMillis();
            }
            // Measures the time from showAd to close, including the 100 ms show delay.
            AdAnalytics.trackAdClosed("interstitial", adUnitId, placement, null,
                    ad.getNetworkName(), waterfallName, waterfallSize, waterfallLatency,
                    ad.getCreativeId(), ad.getRevenue(),
                    elapsedSince(showRequestTime), tag, showTag);
            if (eventListener != null) {
                eventListener.onAdClosed(adUnitId, showPlacement, null,
                        ad.getNetworkName(), waterfallName, waterfallSize,
                        waterfallLatency, ad.getCreativeId(), ad.getRevenue(), elapsedSince(showRequestTime));
            }
            // The order matters here. releaseAd() clears this helper's posts on the main handler,
            // so the reload must be posted after it, or it would be removed too.
            closeReload = true;
            releaseAd();
            // The reload is posted at the current uptime with this helper as token, so it runs on
            // a later main-loop pass and a releaseAd() before then would still cancel it.
            ThreadHandlers.getInstance().getMainHandler().postAtTime(this::reloadOnTimer,
                    InterstitialAdHelper.this, SystemClock.uptimeMillis());
        }

    };

    /**
     * adUnitId, layers and tag are stored in the base class; layers also prefixes the timeout
     * failure messages.
     */
    public InterstitialAdHelper(String adUnitId, Activity activity, String placement,
                                int layers, HashMap extraParams, AdListenerBase eventListener,
                                boolean apsEnabled, boolean autoReload, long tag) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.placement = placement;
        super.layers = layers;
        this.extraParams = extraParams;
        this.eventListener = eventListener;
        this.apsEnabled = apsEnabled;
        this.autoReload = autoReload;
        super.tag = tag;
    }

    /**
     * Copies every entry onto the new MAX ad before its listener is set, so the extras apply to
     * the first request.
     */
    public void applyExtraParams(MaxInterstitialAd ad) {
        if (extraParams.isEmpty()) return;
        for (Object objectEntry : extraParams.entrySet()) {
            Map.Entry entry = (Map.Entry) objectEntry;
            ad.setExtraParameter((String) entry.getKey(), (String) entry.getValue());
        }
    }

    /**
     * Wall-clock difference in milliseconds; for example, anchor 1000 and now 3500 give 2500.
     */
    public long elapsedSince(long anchor) {
        return System.currentTimeMillis() - anchor;
    }


    /**
     * Runs only if neither MAX result callback removed it first. It destroys the ad and reports a
     * failure labelled with layers; for example, layers 2 gives the message "2_Floor_Timeout" and
     * the code "2_9999".
     */
    private void onLoadTimeout() {
        AdLogger.logDebug("Request MaxInterstitialAdHelper onAdLoadFailed Adapter request timeout");
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (loadCallback != null) {
            loadCallback.onLoadFailed(this, layers + "_Floor_Timeout");
        }
        if (eventListener != null && !closeReload) {
            eventListener.onAdLoadFailed(adUnitId, layers + "_9999", layers + "_Floor_Timeout",
                    placement, elapsedSince(loadStartTime));
        }
    }

    /**
     * Each call builds a new MAX ad. Extras, the listener and the PubMatic test setup are applied
     * before any load, so they cover this request.
     */
    @Override
    public void load(AdHelperBase.Listener listener) {
        AdAnalytics.trackLoadRequest("interstitial", adUnitId, placement, layers, tag);
        loadCallback = listener;
        interstitialAd = new MaxInterstitialAd(adUnitId);
        applyExtraParams(interstitialAd);
        interstitialAd.setListener(maxListener);
        PubMaticBridge.getInstance().enableInterstitialTest(
                interstitialAd,
                OxAdSdkManager.getInstance().isDebugEnabled());
        //disable max sdk autoRetries
        interstitialAd.setExtraParameter("disable_auto_retries", "true");
        // APS runs only when the APS manager allows it for this activity and the helper was built
        // with apsEnabled; the APS callback then calls loadAdNow.
        if (OxApsAdManager.getInstance().shouldLoadApsInterstitial(this.activity) && this.apsEnabled) {
            AdLogger.logDebug("Request MaxInterstitialAdHelper Aps " + adUnitId +", Layers" + layers);
            apsRequestTime = System.currentTimeMillis();
            AdAnalytics.trackApsRequest("interstitial", adUnitId, placement, tag);
            OxApsAdManager.getInstance().loadApsInterstitialAd(OxAdSdkManager.getInstance().getContext(), apsCallback);
        } else {
            AdLogger.logDebug("Request MaxInterstitialAdHelper " + adUnitId +", Layers" + layers);
            loadAdNow();
        }
    }

    /**
     * The timeout is posted before loadAd, so the result callbacks, which clear this helper's
     * posts, always have it to cancel.
     */
    public final void loadAdNow() {
        loadStartTime = System.currentTimeMillis();
        scheduleTimeout();
        interstitialAd.loadAd();
    }

    /**
     * Posted at an absolute uptime with this helper as token, which is the form that
     * removeCallbacksAndMessages(this) matches.
     */
    public final void scheduleTimeout() {
        ThreadHandlers.getInstance().getMainHandler()
                .postAtTime(this::onLoadTimeout, this, SystemClock.uptimeMillis() + PrilaRenConstants.LOAD_TIMEOUT);
    }

    public final void reloadAd() {
        AdLogger.logDebug("Request MaxInterstitialAdHelper reloadAd");
        String disableInterIds = OxRemoteConfigHelper.getDisableInterIds();
        AdLogger.logDebug("Request DisableInterIds : " + disableInterIds);
        // When the remote disabled-id list rules this unit out, only a disabled event is logged
        // and no load is made; otherwise the helper loads again with the last listener.
        if (isDisabledId(disableInterIds)) {
            AdAnalytics.logAdDisabled("interstitial", adUnitId, placement, "Ad_Request",
                    "Ad Disable ID", tag);
        } else {
            load(loadCallback);
        }
    }

    @Override
    public void setExtraParameter(String key, String value) {
        // Ignored before load() or after releaseAd(), when no MAX ad exists.
        if (interstitialAd != null) {
            interstitialAd.setExtraParameter(key, value);
        }
    }

    @Override
    public void showAd(String showPlacement) {
        showRequestTime = System.currentTimeMillis();
        // The no-argument Handler binds to the calling thread's looper, so showAd must be called
        // from a thread that has one; the show then runs 100 ms later on that thread.
        new Handler().postDelayed(() -> showLoadedAd(showPlacement), 100);
    }

    private void showLoadedAd(String showPlacement) {
        // Assigned before the null check, so later events carry this placement even when nothing
        // is shown.
        this.showPlacement = showPlacement;
        if (interstitialAd != null) {
            // The revenue listener is attached at show time, so revenue reports carry this show's
            // placement.
            interstitialAd.setRevenueListener(this::onRevenuePaid);
            interstitialAd.showAd(showPlacement, activity);
        }
    }

    private void onRevenuePaid(MaxAd ad) {
        AdAnalytics.trackAdRevenue(ad, showPlacement, tag, showTag);
    }

    @Override
    public void reportAdLoaded() {
        // Replays a loaded event to eventListener from the stored ad, ignoring closeReload and
        // skipping analytics; it does nothing when no ad is held.
        if (eventListener != null && ad != null) {
            String waterfallName = null;
            int waterfallSize = -1;
            long waterfallLatency = -1L;
            MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
            if (waterfallInfo != null){
                waterfallName = waterfallInfo.getName();
                waterfallSize = waterfallInfo.getNetworkResponses().size();
                waterfallLatency = waterfallInfo.getLatencyMillis();
            }
            eventListener.onAdLoaded(
                    adUnitId,
                    placement,
                    elapsedSince(loadStartTime),
                    null,
                    ad.getNetworkName(),
                    waterfallName,
                    waterfallSize,
                    waterfallLatency,
                    ad.getCreativeId(),
                    ad.getRevenue()
            );
        }
    }

    /**
     * Also clears this helper's pending main-handler callbacks, which include the load timeout.
     */
    @Override
    public void releaseAd() {
        if (interstitialAd != null) interstitialAd.destroy();
        ThreadHandlers.getInstance().getMainHandler().removeCallbacksAndMessages(this);
        // Clearing both makes isAdReady false and makes the APS callbacks skip the MAX load.
        interstitialAd = null;
        ad = null;
    }

    @Override
    public boolean isAdReady() {
        // False after releaseAd() until the next load, and until MAX reports the ad ready.
        return interstitialAd != null && interstitialAd.isReady();
    }

}
