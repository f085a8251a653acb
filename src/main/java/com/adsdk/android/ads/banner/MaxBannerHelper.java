/*
 * Wraps an AppLovin MAX MaxAdView as a banner for the shared banner helper base, with an optional
 * Amazon APS bid fetched before each load. loadAdInternal destroys the previous view and builds a
 * new one. It reapplies the stored extra parameters, sets a listener that updates adLoaded and
 * forwards load, display, click, expand and collapse events to the inherited internal listener,
 * then sizes and configures the view. If the APS manager asks for an APS banner, its success or
 * error result is attached as a local extra parameter and the MAX load starts from that callback;
 * otherwise loadMaxAd runs at once. autoRefreshEnabled and pauseAd keep refresh stopped across
 * loads, and showAd attaches the view and restarts refresh when it is allowed.
 */
package com.adsdk.android.ads.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.adsdk.consent.AdLog;
import com.adsdk.consent.AnalyticsReporter;
import com.adsdk.consent.MaxDebugHelper;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.adsdk.android.ads.util.ApsAdCallback;
import com.adsdk.android.ads.util.OxApsAdManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.Map;

public class MaxBannerHelper extends OxBannerAdHelper {

    /**
     * Checked by loadMaxAd and showAd so that a stop request outlives view re-creation on later
     * loads.
     */
    public boolean autoRefreshEnabled = true;
    /**
     * Set by listener callbacks and read through isReady; volatile so writes from a callback
     * thread are seen by readers on other threads.
     */
    public volatile boolean adLoaded;
    public MaxAdView maxAdView;

    public MaxBannerHelper(@NonNull Activity activity, @NonNull String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public void hidAd() {
        // Hides and stops refresh but keeps the view and adLoaded, so showAd can attach the same
        // ad again.
        if (maxAdView == null) return;
        maxAdView.setVisibility(View.GONE);
        pauseAd();
    }

    @Override
    public void destroyAd() {
        if (maxAdView != null) {
            maxAdView.destroy();
        }
        maxAdView = null;
        adLoaded = false;
        super.destroyAd();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Override
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean isReady() {
        return adLoaded;
    }

    @Override
    public void loadAdInternal(String placement) {
        super.loadAdInternal(placement);
        // Cleared first so isReady stays false until the new view's onAdLoaded fires.
        adLoaded = false;

        // initialize view and params; the previous view is destroyed and taken out of its container
        if (maxAdView != null) {
            maxAdView.destroy();
            ViewParent parent = maxAdView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(maxAdView);
            }
        }
        maxAdView = new MaxAdView(mAdUnitId, mActivity);
        // Parameters stored earlier through setExtraParametersForMax are copied onto every new
        // view here, because the old view and its parameters were just destroyed.
        applyExtraParameters(maxAdView);
        maxAdView.setListener(new MaxAdViewAdListener() {

            @Override
            public void onAdLoaded(@NonNull MaxAd maxAd) {
                adLoaded = true;
                if (mInternalAdListener != null) {
                    MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
                    final String waterfallName = (waterfall != null) ? waterfall.getName() : null;
                    AdLog.logDebug("waterfallName : " + waterfallName);
                    // -1 marks a missing waterfall for both the response count and the latency.
                    int networkResponses = (waterfall != null) ? waterfall.getNetworkResponses().size() : -1;
                    long latency = (waterfall != null) ? waterfall.getLatencyMillis() : -1;
                    mInternalAdListener.onAdLoaded(mAdUnitId, placement, getDuration(mRequestTimestamp),
                            maxAd.getSize().toString(), maxAd.getNetworkName(), waterfallName, networkResponses, latency,
                            maxAd.getCreativeId(), maxAd.getRevenue());
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, @NonNull MaxError maxError) {
                adLoaded = false;
                if (mInternalAdListener != null) {
                    // Reports the ad unit id supplied by the callback rather than mAdUnitId.
                    mInternalAdListener.onAdLoadFailed(adUnitId, maxError.getMessage(), placement, getDuration(mRequestTimestamp));
                }
            }

            @Override
            public void onAdDisplayed(@NonNull MaxAd maxAd) {
                if (mInternalAdListener != null) {
                    MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
                    final String waterfallName = (waterfall != null) ? waterfall.getName() : null;
                    int networkResponses = (waterfall != null) ? waterfall.getNetworkResponses().size() : -1;
                    long latency = (waterfall != null) ? waterfall.getLatencyMillis() : -1;
                    mInternalAdListener.onAdDisplayed(mAdUnitId, mShowPlacement, maxAd.getSize().toString(), maxAd.getNetworkName(),
                            waterfallName, networkResponses, latency, maxAd.getCreativeId(), maxAd.getRevenue());
                }
            }

            @Override
            public void onAdHidden(@NonNull MaxAd maxAd) {
            }

            @Override
            public void onAdClicked(@NonNull MaxAd maxAd) {
                if (mInternalAdListener != null) {
                    MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
                    String waterfallName = (waterfall != null) ? waterfall.getName() : null;
                    int networkResponses = (waterfall != null) ? waterfall.getNetworkResponses().size() : -1;
                    mInternalAdListener.onAdClicked(mAdUnitId, mShowPlacement, maxAd.getSize().toString(), maxAd.getNetworkName(),
                            waterfallName, networkResponses, maxAd.getCreativeId(), maxAd.getRevenue());
                }
            }

            @Override
            public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
            }

            @Override
            public void onAdExpanded(@NonNull MaxAd maxAd) {
                if (mInternalAdListener != null) {
                    mInternalAdListener.onAdExpanded();
                }
            }

            @Override
            public void onAdCollapsed(@NonNull MaxAd maxAd) {
                if (mInternalAdListener != null) {
                    mInternalAdListener.onAdCollapsed();
                }
            }
        });
        maxAdView.setRevenueListener(this::onRevenuePaid);

        // Width fills the parent; height is the MAX adaptive banner height in dp turned into
        // pixels, for example about 150 px for 50 dp on a density-3 screen.
        int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
        int heightPx = AppLovinSdkUtils.dpToPx(mActivity, heightDp);

        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        // The adaptive flag is sent as the string "true" or "false".
        maxAdView.setExtraParameter("adaptive_banner", String.valueOf(mAdaptive));

        // A null or empty placement leaves the view's placement unset.
        if (!TextUtils.isEmpty(placement)) {
            maxAdView.setPlacement(placement);
        }

        MaxDebugHelper.getInstance()
                .applyDebugSettings(maxAdView, OxAdSdkManager.getInstance().isDebugEnabled());

        AdLog.logDebug("APS Banner shouldLoadApsBanner: " + OxApsAdManager.getInstance().shouldLoadApsBanner(OxAdSdkManager.getInstance().getContext()));
        // When APS is used, the MAX load is started only from inside the APS callback, so
        // loadAdInternal returns before any request is sent.
        if (OxApsAdManager.getInstance().shouldLoadApsBanner(OxAdSdkManager.getInstance().getContext())) {
            OxApsAdManager.getInstance().loadApsBannerAd(OxAdSdkManager.getInstance().getContext(), new ApsAdCallback() {
                @Override
                public void onSuccess(Object response) {
                    AdLog.logDebug("APS Banner onSuccess: " + response);
                    // If destroyAd has nulled the view before the APS reply arrives, the reply is
                    // dropped and no MAX load runs.
                    if (maxAdView != null) {
                        maxAdView.setLocalExtraParameter("amazon_ad_response", response);
                        loadMaxAd();
                    }
                }

                @Override
                public void onFailure(Object error) {
                    AdLog.logDebug("APS Banner onFailure : " + error);
                    if (maxAdView != null) {
                        // A failed APS request never blocks the MAX load; only a non-null error is
                        // attached.
                        if (error != null) {
                            maxAdView.setLocalExtraParameter("amazon_ad_error", error);
                        }
                        loadMaxAd();
                    }
                }
            });
        } else {
            loadMaxAd();
        }
    }

    @Override
    public void setExtraParametersForMax(@NonNull String key, @NonNull String value) {
        if (maxAdView != null) {
            maxAdView.setExtraParameter(key, value);
        }
        mMaxExtraParameterMap.put(key, value);
    }

    @Override
    public void stopAutoRefresh() {
        // The flag is cleared before pausing so a later loadMaxAd also keeps refresh stopped.
        autoRefreshEnabled = false;
        pauseAd();
    }

    @Override
    public void startAutoRefresh() {
        // With no view yet, only the flag changes, and the next loadMaxAd then skips its pause.
        autoRefreshEnabled = true;
        if (maxAdView != null) {
            maxAdView.startAutoRefresh();
        }
    }

    @Override
    public void showAd(ViewGroup adContainer) {
        showAd(adContainer, null);
    }

    @Override
    public void showAd(ViewGroup adContainer, String showPlacement) {
        if (maxAdView == null || adContainer == null) {
            clientInvokingShowAd(showPlacement, "AdView is null or AdContainer is null");
            return;
        }
        clientInvokingShowAd(showPlacement, isReady() ? null : "Ad Not Ready");

        if (OxRemoteConfigHelper.isMemoryLimitReached("banner")) { //Reached memory limit.
            AnalyticsReporter.reportMemoryLimitReached("banner", mAdUnitId, showPlacement);
            return;
        }

        if (autoRefreshEnabled) {
            // Refresh restarts only when allowed; otherwise the view keeps the stop set by
            // pauseAd.
            maxAdView.startAutoRefresh();
        }

        maxAdView.setVisibility(View.VISIBLE);

        // Remove any existing parent view
        ViewParent parent = maxAdView.getParent();
        // A view can have only one parent, so it is detached before addView, and the container is
        // emptied so the banner is its only child.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(maxAdView);
        }
        adContainer.removeAllViews();
        adContainer.addView(maxAdView);

        super.showAd(adContainer, showPlacement);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helper Methods
    ///////////////////////////////////////////////////////////////////////////

    private void onRevenuePaid(@NonNull MaxAd maxAd) {
        // Revenue is reported against the show placement field.
        AnalyticsReporter.reportRevenue(maxAd, mShowPlacement);
    }

    /**
     * Expects maxAdView to be non-null; the APS callbacks check this, and loadAdInternal has just
     * created it.
     */
    public final void loadMaxAd() {
        // keep auto refresh paused when it has been stopped
        if (!autoRefreshEnabled) {
            // Refresh is stopped before loadAd so a stopped banner does not resume refreshing
            // after this load.
            pauseAd();
        }
        maxAdView.loadAd();
    }

    public final void pauseAd() {
        if (maxAdView != null) {
            // The extra parameter is set before stopAutoRefresh so it is already on the view when
            // the stop runs.
            maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            maxAdView.stopAutoRefresh();
        }
    }

    /**
     * Works on the view passed in, not the field, because loadAdInternal calls it before the new
     * view has its listener and layout; an empty map returns at once.
     */
    public void applyExtraParameters(MaxAdView maxAdView) {
        if (mMaxExtraParameterMap.isEmpty()) return;
        for (Map.Entry<String, String> entry : mMaxExtraParameterMap.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            maxAdView.setExtraParameter(key, value);
        }
    }
}
