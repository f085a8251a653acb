/*
 * Loads and shows a 300x250 MREC ad through AppLovin MAX, treating the ordered ad unit id list as
 * fallback layers. loadAdInternal resets the layer index and calls loadNextLayer, which builds a
 * fresh MaxAdView for the current id; each load failure moves on to the next id until the list
 * runs out. On the last layer an APS bid may be requested first, and apsCallback attaches its
 * response or error to the view before loading. The adListener callbacks set the shared adReady
 * flag that isReady reports, while autoRefreshEnabled keeps the caller's refresh choice for later
 * loads and shows. Extra parameters are kept in a map so that every new view gets them again.
 */
package com.adsdk.android.ads.mrec;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.adsdk.core.PubMaticBridge;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdAnalytics;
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

/**
 * MAX implementation of MREC ad controller.
 */
public class MaxMrecAdController extends OxMrecAdHelper {

    /**
     * View for the current layer; it is replaced on each layer and set to null by destroyAd.
     */
    public MaxAdView adView;
    /**
     * True only from a successful load callback until the next load request, a failed load or
     * destroyAd; volatile makes writes visible to any thread that reads it.
     */
    public volatile boolean adReady;
    /**
     * Caller's refresh preference: when false, loadCurrentAd pauses refresh before each load and
     * showAd does not start it.
     */
    public boolean autoRefreshEnabled = true;

    /**
     * Wall-clock start of the last APS request, used to report APS latency in both callback
     * branches.
     */
    public long apsRequestTime;

    /**
     * Either APS outcome still loads the MAX ad, attaching the response or the error under a
     * different local extra key; if the view was destroyed meanwhile, nothing is loaded.
     */
    public final ApsAdCallback apsCallback = new ApsAdCallback() {
        @Override
        public void onSuccess(final Object adResponse) {
            AdAnalytics.trackApsLoadResult("mrec", adUnitId, placement, null, getDuration(apsRequestTime), "Success", mTag);
            if (null != adView) {
                adView.setLocalExtraParameter("amazon_ad_response", adResponse);
                loadCurrentAd();
            }
        }

        @Override
        public void onFailure(final Object adError) {
            AdAnalytics.trackApsLoadResult("mrec", adUnitId, placement, null, getDuration(apsRequestTime), "Failed", mTag);
            if (null != adView) {
                adView.setLocalExtraParameter("amazon_ad_error", adError);
                loadCurrentAd();
            }
        }
    };

    public MaxMrecAdController(Activity activity, String adUnitIds) {
        super(activity, adUnitIds);
    }

    @Override
    public void loadAdInternal(String placement) {

        super.loadAdInternal(placement);
        // Readiness is cleared first so isReady stays false until the new request succeeds.
        adReady = false;
        this.placement = placement;
        // Starting at -1 lets the pre-increment in loadNextLayer pick index 0 first.
        layers = -1;
        AdLogger.logDebug("Request MaxMrecAdHelper \uff0c" + placement + ", mAdUnitIds : " + mAdUnitIds.toString());
        loadNextLayer();
    }

    public final void loadNextLayer () {
        layers++;
        // With three ids this becomes true only at index 2.
        this.isLastLayers = !mAdUnitIds.isEmpty() && this.layers == mAdUnitIds.size() - 1;
        // The index stays in range because onAdLoadFailed calls this only while another id
        // remains.
        adUnitId = mAdUnitIds.get(this.layers);
        AdLogger.logDebug("Request MaxMrecAdHelper frequency " + this.layers + ", id = " + adUnitId);
        // Each layer gets a fresh MaxAdView, so extra parameters and the listener are reapplied to
        // it below. The previous view is destroyed and taken out of its container first.
        if (adView != null) {
            adView.destroy();
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
        }
        adView = new MaxAdView(adUnitId, MaxAdFormat.MREC, mActivity);
        // Stored parameters must be applied before loading, since a freshly built view carries
        // none of them.
        applyExtraParameters(adView);
        adView.setListener(adListener);
        adView.setRevenueListener(this::onRevenuePaid);

        // Set the ad view's size programmatically to the MREC size
        int widthDp = 300;
        int heightDp = 250;
        // Sizes are converted from dp to pixels for this screen, e.g. at density 2.0 the 300x250
        // dp box becomes 600x500 px.
        int widthPx = AppLovinSdkUtils.dpToPx(mActivity, widthDp);
        int heightPx = AppLovinSdkUtils.dpToPx(mActivity, heightDp);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPx, heightPx);
        adView.setLayoutParams(layoutParams);

        // Set the placement if one was given
        if (!TextUtils.isEmpty(placement)) {
            adView.setPlacement(placement);
        }

        // Set ad view's testing mode according to the SDK's debug setting
        PubMaticBridge.getInstance().setBannerTest(adView, OxAdSdkManager.getInstance().isDebugEnabled());

        // On the last layer, request an APS bid first when allowed
        if (OxApsAdManager.getInstance().shouldLoadApsMrec(mActivity) && !mAdUnitIds.isEmpty() && layers == mAdUnitIds.size() - 1) {
            apsRequestTime = System.currentTimeMillis();
            AdAnalytics.trackApsRequest("mrec", adUnitId, placement, mTag);
            OxApsAdManager.getInstance().loadApsMrecAd(OxAdSdkManager.getInstance().getContext(), apsCallback);
        } else {
            loadCurrentAd();
        }

    }

    public final void loadCurrentAd() {
        // Each new view refreshes by default, so refresh is paused before loading when the caller
        // has turned it off.
        if (!autoRefreshEnabled) {
            pauseAutoRefresh();
        }
        adView.loadAd();
    }

    private void onRevenuePaid(final MaxAd ad)
    {
        // Revenue is attributed to the show placement, not the load placement.
        AdAnalytics.trackAdRevenue(ad, mShowPlacement, mTag, mTag);
    }

    @Override
    public boolean isReady() {
        // Reflects only the view of the current layer.
        return adReady;
    }


    @Override
    public void showAd(ViewGroup container, String showPlacement) {

        // The restriction check comes first, so a restricted show returns before
        // clientInvokingShowAd reports anything.
        if (AdRestrictManager.getInstance().shouldRestrictShow("mrec")) {
            AdLogger.logDebug("show ad Restrict " + adUnitId);
            callShowRestrict();
            return;
        }

        if (adView == null || container == null) {
            clientInvokingShowAd(showPlacement, "AdView is null or AdContainer is null");
            return;
        }

        // The show attempt is reported even when not ready, and the view is still attached below
        // in that case.
        clientInvokingShowAd(showPlacement, isReady() ? null : "Ad Not Ready");

        // On the memory limit the method returns after tracking, leaving the container untouched
        // and skipping super.showAd.
        if (OxRemoteConfigHelper.isMemoryLimitReached("mrec"))
        {
            AdAnalytics.trackMemoryLimitReached("mrec", adUnitId, showPlacement, mTag);
            return;
        }

        // Refresh restarts only if the caller has not disabled it; hidAd may have paused it.
        if (autoRefreshEnabled) {
            adView.startAutoRefresh();
        }

        adView.setVisibility(View.VISIBLE);
        // Detach the ad view from any previous parent before adding it to the container
        final ViewParent adViewParent = adView.getParent();
        if (adViewParent instanceof ViewGroup) {
            ((ViewGroup) adViewParent).removeView(adView);
        }

        // The container is cleared so the ad view is its only child.
        container.removeAllViews();
        container.addView(adView);
        // The superclass runs only after the view is attached.
        super.showAd(container, showPlacement);
    }

    @Override
    public void hidAd() {

        if (adView == null) {
            return;
        }

        // Hiding keeps the view and its loaded ad; refresh is paused without clearing
        // autoRefreshEnabled, so a later showAd resumes it.
        adView.setVisibility(View.GONE);
        pauseAutoRefresh();
    }


    // MARK: - MaxAdViewAdListener

    public final MaxAdViewAdListener adListener = new MaxAdViewAdListener() {

        @Override
        public void onAdLoaded(final MaxAd ad) {
            adReady = true;
            final MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
            String waterfallName = null;
            // -1 and null mark waterfall fields when the SDK gives no waterfall info.
            int waterfallSize = -1;
            long waterfallLatency = -1;
            if (null != waterfallInfo) {
                waterfallName = waterfallInfo.getName();
                waterfallSize = waterfallInfo.getNetworkResponses().size();
                waterfallLatency = waterfallInfo.getLatencyMillis();
            }

            // Duration counts from mRequestTimestamp rather than from the start of this layer.
            AdAnalytics.trackAdLoaded("mrec", adUnitId, placement, getDuration(mRequestTimestamp),
                null, ad.getNetworkName(), waterfallName, waterfallSize,waterfallLatency,
                    ad.getCreativeId(), ad.getRevenue(), mTag);

            if (mInternalAdListener != null) {
                mInternalAdListener.onAdLoaded(
                    adUnitId,
                    placement, getDuration(mRequestTimestamp),
                    ad.getSize().toString(), ad.getNetworkName(), waterfallName, waterfallSize,
                        waterfallLatency, ad.getCreativeId(), ad.getRevenue());
            }
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            // This adUnitId parameter shadows the field, so analytics and the listener get the id
            // passed in by the SDK.
            adReady = false;

            AdAnalytics.trackAdLoadFailed("mrec", adUnitId, placement, error.getMessage(),
                getDuration(mRequestTimestamp), mTag);

            if (mInternalAdListener != null) {
                mInternalAdListener.onAdLoadFailed(
                    adUnitId,
                    "" + error.getCode(),
                        error.getMessage(),
                        placement,
                        getDuration(mRequestTimestamp));
            }

            // With three ids, failures at layers 0 and 1 move on, while a failure at layer 2 ends
            // the chain with adReady false.
            if (layers < mAdUnitIds.size() - 1) {
                loadNextLayer();
            }
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            // Analytics use the load placement, while the internal listener gets mShowPlacement.
            final MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
            String waterfallName = null;
            int waterfallSize = -1;
            long waterfallLatency = -1;
            if (null != waterfallInfo) {
                waterfallName = waterfallInfo.getName();
                waterfallSize = waterfallInfo.getNetworkResponses().size();
                waterfallLatency = waterfallInfo.getLatencyMillis();
            }

            AdAnalytics.trackAdDisplayed("mrec", adUnitId, placement, null,
                ad.getNetworkName(), waterfallName, waterfallSize, waterfallLatency,
                    ad.getCreativeId(), ad.getRevenue(), mTag, mTag);


            if (mInternalAdListener != null) {
                mInternalAdListener.onAdDisplayed(adUnitId, mShowPlacement,
                    ad.getSize().toString(), ad.getNetworkName(), waterfallName, waterfallSize,
                        waterfallLatency, ad.getCreativeId(), ad.getRevenue());
            }

        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {

            // No latency is reported for display failures, so only name and size are read.
            final MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
            String waterfallName = null;
            int waterfallSize = -1;
            if (null != waterfallInfo) {
                waterfallName = waterfallInfo.getName();
                waterfallSize = waterfallInfo.getNetworkResponses().size();
            }

            AdAnalytics.trackAdDisplayFailed("mrec", adUnitId, placement, ad.getSize().toString(), ad.getNetworkName(),
                waterfallName, waterfallSize,
                ad.getCreativeId(), error.getMessage(), getDuration(mRequestTimestamp), mTag, mTag);

            if (mInternalAdListener != null) {
                mInternalAdListener.onAdDisplayFailed(
                    adUnitId, error.getMessage(), mShowPlacement,
                    ad.getSize().toString(), ad.getNetworkName(), waterfallName, waterfallSize,
                        ad.getCreativeId(), getDuration(mRequestTimestamp));
            }
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            final MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
            String waterfallName = null;
            int waterfallSize = -1;
            long waterfallLatency = -1;
            if (null != waterfallInfo) {
                waterfallName = waterfallInfo.getName();
                waterfallSize = waterfallInfo.getNetworkResponses().size();
                waterfallLatency = waterfallInfo.getLatencyMillis();
            }

            // Time on screen is measured from mShowingTimestamp.
            AdAnalytics.trackAdClosed("mrec", adUnitId, placement, ad.getSize().toString(), ad.getNetworkName(),
                waterfallName, waterfallSize,
                waterfallLatency, ad.getCreativeId(), ad.getRevenue(), getDuration(mShowingTimestamp),
                mTag, mTag);


            if (mInternalAdListener != null) {
                mInternalAdListener.onAdClosed(adUnitId, mShowPlacement, ad.getSize().toString(),
                    ad.getNetworkName(), waterfallName, waterfallSize,
                    waterfallLatency, ad.getCreativeId(), ad.getRevenue(),
                    getDuration(mShowingTimestamp));
            }
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
            final MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
            String waterfallName = null;
            int waterfallSize = -1;
            if (null != waterfallInfo) {
                waterfallName = waterfallInfo.getName();
                waterfallSize = waterfallInfo.getNetworkResponses().size();
            }

            AdAnalytics.trackAdClicked("mrec", adUnitId, placement, ad.getSize().toString(), ad.getNetworkName(),
                waterfallName, waterfallSize,
                ad.getCreativeId(), ad.getRevenue(), mTag, mTag);

            if (mInternalAdListener != null) {
                mInternalAdListener.onAdClicked(
                    adUnitId, mShowPlacement, ad.getSize().toString(),
                    ad.getNetworkName(), waterfallName, waterfallSize, ad.getCreativeId(),
                        ad.getRevenue()
                );
            }
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
            // Expand and collapse are forwarded to the listener without analytics.
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdExpanded();
            }
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdCollapsed();
            }
        }
    };

    @Override
    public void startAutoRefresh() {
        // The flag is recorded so views built for later layers honor it; only the current view is
        // started here.
        autoRefreshEnabled = true;
        if (adView != null) {
            adView.startAutoRefresh();
        }
    }

    @Override
    public void stopAutoRefresh() {
        // Clearing the flag also affects later loads and shows, unlike hidAd, which only pauses.
        autoRefreshEnabled = false;
        pauseAutoRefresh();
    }

    public final void pauseAutoRefresh() {
        if (adView != null) {
            // This parameter is set before every stop, whether from hidAd, stopAutoRefresh or
            // loadCurrentAd.
            adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            adView.stopAutoRefresh();
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        // A null placement is passed on as no show placement.
        showAd(container, null);
    }

    @Override
    public void setExtraParametersForMax(String key, String value) {
        // The value goes to the current view and into the map, so views built for later layers get
        // it through applyExtraParameters.
        if (null != adView) adView.setExtraParameter(key, value);
        mMaxExtraParameterMap.put(key, value);
    }

    @Override
    public void destroyAd() {
        // Nulling the view makes apsCallback, hidAd and the refresh methods skip it; readiness is
        // cleared before the superclass runs.
        if (null != adView) adView.destroy();
        adView = null;
        adReady = false;
        super.destroyAd();
    }

    public void applyExtraParameters(final MaxAdView maxAdView) {
        // An empty map leaves the view untouched.
        if (mMaxExtraParameterMap.isEmpty()) return;
        for (Map.Entry<String, String> entry : mMaxExtraParameterMap.entrySet()) {
            maxAdView.setExtraParameter(entry.getKey(), entry.getValue());
        }
    }
}
