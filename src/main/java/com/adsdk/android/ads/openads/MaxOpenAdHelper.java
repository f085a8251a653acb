/*
 * Wraps an AppLovin MAX app-open ad so that the base helper's load, show and destroy flow drives a
 * single MaxAppOpenAd instance. loadAdInternal creates the ad and attaches its listener once per
 * lifecycle. Later loads call loadAd again on the same object. The listener passes each SDK event,
 * with its waterfall details, to mInternalAdListener. When mReload is set it also reloads after
 * display or load failures, and load failures wait with a backoff posted on the shared main
 * handler. destroyAd releases the ad, cancels this helper's pending callbacks and resets state, so
 * the next load builds a fresh instance.
 */
package com.adsdk.android.ads.openads;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import com.adsdk.consent.AdLog;
import com.adsdk.consent.AnalyticsReporter;
import com.adsdk.consent.SdkHandlers;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.adsdk.android.ads.util.AppUtils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MaxOpenAdHelper extends OxOpenAdsHelper {

    /**
     * Created lazily in loadAdInternal and set to null in destroyAd, which is why every load and
     * show path checks it for null first.
     */
    public MaxAppOpenAd appOpenAd;

    /**
     * Count of consecutive load failures, used as the exponent of the retry delay; onAdLoaded
     * resets it to zero.
     */
    public int retryCount;

    /**
     * Last ad handed over by onAdLoaded, cleared at the start of each load and on destroy;
     * notifyShowFailed reads it to add network and waterfall details.
     */
    public MaxAd loadedAd;

    /**
     * Cleared once the listener is attached, so later loads reuse the wired ad; destroyAd sets it
     * again so the next load creates and wires a new one.
     */
    public boolean needsNewAd = true;

    public MaxOpenAdHelper(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    private void reportRevenue(MaxAd maxAd) {
        AnalyticsReporter.logAdRevenue(maxAd, mShowPlacement);
    }

    @Override
    public void loadAdInternal(final String placement) {
        super.loadAdInternal(placement);
        // Cleared before loading so a show failure reported while the new load is pending carries
        // no details from the previous ad.
        this.loadedAd = null;
        if (needsNewAd) {
            needsNewAd = false;
            // Stored extra parameters are applied only when the ad is created here; values set
            // later reach the live ad through setExtraParametersForMax.
            if (appOpenAd == null) {
                appOpenAd = new MaxAppOpenAd(mAdUnitId, mActivity);
                applyExtraParameters(appOpenAd);
            }

            appOpenAd.setListener(new MaxAdListener() {

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (mInternalAdListener != null) {
                        MaxAdWaterfallInfo maxAdWaterfallInfo = ad.getWaterfall();
                        String waterfallName = maxAdWaterfallInfo != null ? maxAdWaterfallInfo.getName() : null;
                        // A missing waterfall is reported as a null name and -1 responses; the
                        // other callbacks use the same convention, with -1 latency as well.
                        int networkResponses = maxAdWaterfallInfo != null ? maxAdWaterfallInfo.getNetworkResponses().size() : -1;
                        mInternalAdListener.onAdClicked(mAdUnitId, mShowPlacement, null, ad.getNetworkName(), waterfallName, networkResponses, ad.getCreativeId(), ad.getRevenue());
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    if (mInternalAdListener != null) {
                        MaxAdWaterfallInfo maxAdWaterfallInfo = ad.getWaterfall();
                        String waterfallName = maxAdWaterfallInfo != null ? maxAdWaterfallInfo.getName() : null;
                        int networkResponses = maxAdWaterfallInfo != null ? maxAdWaterfallInfo.getNetworkResponses().size() : -1;
                        mInternalAdListener.onAdDisplayFailed(ad.getAdUnitId(), error.getMessage(), mShowPlacement, null, ad.getNetworkName(), waterfallName, networkResponses, ad.getCreativeId(), getDuration(mRequestTimestamp));
                    }

                    // A display failure reloads right away with no backoff, and the flag tells the
                    // base helper that this reload came from a display failure.
                    if (mReload) {
                        mIsReloadingInDisplayFailed = true;
                        reloadAdFromListener(placement);
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    if (mInternalAdListener != null) {
                        MaxAdWaterfallInfo maxAdWaterfallInfo = ad.getWaterfall();
                        String waterfallName = maxAdWaterfallInfo != null ? maxAdWaterfallInfo.getName() : null;
                        int networkResponses = maxAdWaterfallInfo != null ? maxAdWaterfallInfo.getNetworkResponses().size() : -1;
                        long latencyMillis = maxAdWaterfallInfo != null ? maxAdWaterfallInfo.getLatencyMillis() : -1;
                        mInternalAdListener.onAdDisplayed(mAdUnitId, mShowPlacement, null, ad.getNetworkName(), waterfallName, networkResponses, latencyMillis, ad.getCreativeId(), ad.getRevenue());
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    if (mInternalAdListener != null) {
                        MaxAdWaterfallInfo maxAdWaterfallInfo = ad.getWaterfall();
                        String waterfallName = maxAdWaterfallInfo != null ? maxAdWaterfallInfo.getName() : null;
                        int networkResponses = maxAdWaterfallInfo != null ? maxAdWaterfallInfo.getNetworkResponses().size() : -1;
                        long latencyMillis = maxAdWaterfallInfo != null ? maxAdWaterfallInfo.getLatencyMillis() : -1;
                        mInternalAdListener.onAdClosed(mAdUnitId, mShowPlacement, null, ad.getNetworkName(), waterfallName, networkResponses, latencyMillis, ad.getCreativeId(), ad.getRevenue(), getDuration(mShowingTimestamp));
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    if (mInternalAdListener != null) {
                        mInternalAdListener.onAdLoadFailed(adUnitId, error.getMessage(), placement, getDuration(mRequestTimestamp));
                    }

                    // Worked delays: the first failure waits 2 s, the second 4 s, the third 8 s,
                    // and from the sixth failure on the wait stays at 64 s. Posting with this
                    // helper as the token lets destroyAd cancel a pending retry.
                    if (mReload) {
                        mIsReloadingInLoadFailed = true;
                        retryCount++;
                        // Exponential backoff, capped at 2^6 seconds.
                        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
                        SdkHandlers.getInstance().getMainHandler().postAtTime(() -> reloadAdFromListener(placement), MaxOpenAdHelper.this, SystemClock.uptimeMillis() + delayMillis);
                    }
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    // A success resets the backoff, so the next failure starts again from a 2 s
                    // wait.
                    loadedAd = ad;
                    retryCount = 0;
                    if (mInternalAdListener != null) {
                        MaxAdWaterfallInfo maxAdWaterfallInfo = ad.getWaterfall();
                        String waterfallName = maxAdWaterfallInfo != null ? maxAdWaterfallInfo.getName() : null;
                        AdLog.logDebug("waterfallName : " + waterfallName);
                        int networkResponses = maxAdWaterfallInfo != null ? maxAdWaterfallInfo.getNetworkResponses().size() : -1;
                        long latencyMillis = maxAdWaterfallInfo != null ? maxAdWaterfallInfo.getLatencyMillis() : -1;
                        mInternalAdListener.onAdLoaded(mAdUnitId, placement, getDuration(mRequestTimestamp), null, ad.getNetworkName(), waterfallName, networkResponses, latencyMillis, ad.getCreativeId(), ad.getRevenue());
                    }
                }
            });
            // Revenue is tagged with mShowPlacement, the placement of the current show, not the
            // one passed to this load.
            appOpenAd.setRevenueListener(ad -> reportRevenue(ad));
            appOpenAd.loadAd();
        } else {
            if (appOpenAd != null) {
                appOpenAd.loadAd();
            }
        }
    }

    /**
     * Starts a new load on the existing ad, then runs the base helper's load bookkeeping without
     * building a new listener; does nothing once destroyAd has nulled the ad.
     */
    public final void reloadAdFromListener(String placementFromListener) {
        if (appOpenAd != null) {
            appOpenAd.loadAd();
            super.loadAdInternal(placementFromListener);
        }
    }

    @Override
    public void showAd() {
        showAd(null);
    }

    @Override
    public void showAd(String placement) {
        // Each failed check reports in its own way: no network reports both a client call and a
        // display failure, not ready reports only the client call, and the memory limit reports
        // only a display failure.
        if (!AppUtils.isNetworkAvailable(mActivity)) {
            clientInvokingShowAd(placement, "Network unavailable");
            notifyShowFailed(placement, "Network unavailable");
            return;
        }
        if (!isReady()) {
            clientInvokingShowAd(placement, "Ad Not Ready");
            return;
        }
        if (OxRemoteConfigHelper.isMemoryLimitReached("opneAds")) {
            AnalyticsReporter.logMemoryLimitReached("opneAds", mAdUnitId, placement);
            notifyShowFailed(placement, "Memory limit reached");
            return;
        }
        clientInvokingShowAd(placement, null);
        super.showAd(placement);
        // The ad is shown 100 ms after the base show bookkeeping, on a Handler bound to the
        // calling thread's looper; this post carries no token, so destroyAd does not cancel it,
        // and showLoadedAd skips the show if the ad has been nulled.
        new Handler().postDelayed(() -> showLoadedAd(placement), 100);
    }

    /**
     * Reports a display failure that the SDK never saw; without a loaded ad, the network,
     * waterfall and creative fields are null and responses are -1.
     */
    public final void notifyShowFailed(String placement, String error) {
        if (mInternalAdListener != null) {
            if (loadedAd == null) {
                mInternalAdListener.onAdDisplayFailed(mAdUnitId, error, placement, null, null, null, -1, null, getDuration(mRequestTimestamp));
            } else {
                MaxAdWaterfallInfo maxAdWaterfallInfo = loadedAd.getWaterfall();
                String waterfallName = maxAdWaterfallInfo != null ? maxAdWaterfallInfo.getName() : null;
                int networkResponses = maxAdWaterfallInfo != null ? maxAdWaterfallInfo.getNetworkResponses().size() : -1;
                mInternalAdListener.onAdDisplayFailed(mAdUnitId, error, placement, null, loadedAd.getNetworkName(), waterfallName, networkResponses, loadedAd.getCreativeId(), getDuration(mRequestTimestamp));
            }
        }
    }

    private void showLoadedAd(String placement) {
        if (appOpenAd != null) {
            appOpenAd.showAd(placement);
        }
    }

    @Override
    public boolean isReady() {
        // Network availability is part of readiness, so a cached ad counts as not ready while
        // offline.
        return appOpenAd != null && appOpenAd.isReady() && AppUtils.isNetworkAvailable(mActivity);
    }

    @Override
    public void destroyAd() {
        if (appOpenAd != null) {
            appOpenAd.destroy();
        }
        // Setting the flag and nulling the ad together makes the next loadAdInternal build and
        // wire a new instance.
        needsNewAd = true;
        appOpenAd = null;
        // Removes this helper's pending callbacks on the shared main handler, including any
        // scheduled load retry.
        SdkHandlers.getInstance().getMainHandler().removeCallbacksAndMessages(this);
        loadedAd = null;
        super.destroyAd();
    }

    @Override
    public void setExtraParametersForMax(String key, String value) {
        if (appOpenAd != null) {
            appOpenAd.setExtraParameter(key, value);
        }
        // The value is also stored so that an ad created later receives it through
        // applyExtraParameters.
        mMaxExtraParameterMap.put(key, value);
    }

    /**
     * Copies every stored extra parameter onto a newly created ad before its first load.
     */
    public void applyExtraParameters(MaxAppOpenAd appOpenAd) {
        if (mMaxExtraParameterMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : mMaxExtraParameterMap.entrySet()) {
            appOpenAd.setExtraParameter(entry.getKey(), entry.getValue());
        }
    }
}
