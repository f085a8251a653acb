/*
 * Shows an AppLovin MAX banner by trying a list of ad unit ids one after another as layers, and
 * can show a native ad in the same container as a fallback. loadAdInternal resets the layer index
 * and starts both the first layer and the native load; each failed layer load moves on to the next
 * id until the list runs out. On the last layer an APS bid may be requested first, and its
 * callback attaches the result to the view before the MAX load runs. adShowing, nativeShowing and
 * adContainer are shared by showAd, the listeners and showNativeAd, so whichever ad becomes
 * available is placed in the container last passed to showAd. Load, display, click, close and
 * revenue events go to AdAnalytics and to the internal listener.
 */
package com.adsdk.android.ads.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.core.PubMaticBridge;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.adsdk.android.ads.nativead.AdmobNativeAdHelper;
import com.adsdk.android.ads.nativead.MaxNativeAdHelper;
import com.adsdk.android.ads.nativead.NativeAdListener;
import com.adsdk.android.ads.nativead.OxNativeAdHelper;
import com.adsdk.android.ads.nativead.ViewBinder;
import com.adsdk.android.ads.util.ApsAdCallback;
import com.adsdk.android.ads.util.OxApsAdManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.prilaren.core.R;

import java.util.Map;

public class MaxBannerAdHelper extends OxBannerAdHelper {
    /**
     * The client's refresh choice, kept across layers: loadMaxAd pauses each new view when this is
     * false, and showAd only restarts refresh when it is true.
     */
    public boolean autoRefresh = true;
    /**
     * View for the current layer; loadLayer replaces it on every layer and destroyAd sets it to
     * null.
     */
    public MaxAdView maxAdView;
    /**
     * Set by showAd only after the restriction and null checks pass; showNativeAd and onAdLoaded
     * reuse it to place whichever ad is available.
     */
    public ViewGroup adContainer;
    /**
     * True while the native fallback fills adContainer; the banner's onAdLoaded checks it to swap
     * the banner back in.
     */
    public boolean nativeShowing = false;
    /**
     * Written from listener callbacks: false from loadAdInternal until a layer loads, and false
     * again after any layer fails.
     */
    public volatile boolean adReady;
    public String nativeAdUnitId;
    public OxNativeAdHelper nativeAdHelper;
    /**
     * Placement given to showAd, kept apart from the load placement; display, click, close and
     * revenue reports to the client use it.
     */
    public String showPlacement;
    /**
     * True once the banner was placed in the container, false after hidAd; the native listener and
     * the load-failure path read it to decide whether to show the fallback.
     */
    public boolean adShowing = false;
    public long apsRequestTime;

    public MaxBannerAdHelper(Activity activity, String adUnitIds) {
        super(activity, adUnitIds);
    }

    /**
     * When the native ad loads while the client wants an ad shown but the banner has not loaded,
     * the fallback goes into the container at once.
     */
    public final NativeAdListener nativeAdListener = new NativeAdListener() {
        
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (adShowing && !MaxBannerAdHelper.this.isReady()) {
                showNativeAd();
            }
        }
    };

    @Override
    public void destroyAd() {
        // Readiness is cleared together with the view, so isReady never reports a destroyed
        // banner.
        if (maxAdView != null) {
            maxAdView.destroy();
        }
        maxAdView = null;
        adReady = false;

        if (nativeAdHelper != null) {
            nativeAdHelper.destroyAd();
        }
        super.destroyAd();
    }

    @Override
    public void hidAd() {
        // With no banner view, the native helper is left as it is.
        if (maxAdView == null) return;
        maxAdView.setVisibility(View.GONE);
        adShowing = false;
        // A hidden fallback is not replaced by the banner when a layer loads.
        nativeShowing = false;
        // Pausing rather than stopping keeps autoRefresh, so a later showAd restarts refresh.
        pauseAutoRefresh();

        if (nativeAdHelper != null) {
            nativeAdHelper.hidAd();
        }
    }

    @Override
    public boolean isReady() {
        return adReady;
    }

    @Override
    public void loadAdInternal(String placement) {
        // layers starts at -1 so the increment in loadLayer selects index 0; the native load runs
        // alongside and returns early if a loaded one exists.
        super.loadAdInternal(placement);
        adReady = false;
        this.placement = placement;
        layers = -1;
        AdLogger.logDebug("Request MaxBannerAdHelper ，" + placement + ", mAdUnitIds : " + mAdUnitIds.toString());
        loadLayer();
        loadNativeAd();
    }

    @Override
    public void setExtraParametersForMax(String key, String value) {
        // The current view is updated directly, and the map keeps the value so
        // applyExtraParameters gives it to views created by later layers.
        if (maxAdView != null){
            maxAdView.setExtraParameter(key, value);
        }
        mMaxExtraParameterMap.put(key, value);
    }

    @Override
    public void showAd(ViewGroup parent) {
        showAd(parent, null);
    }

    @Override
    public void showAd(ViewGroup viewGroup, String place) {
        // A restricted show returns before adContainer or showPlacement are stored.
        if (AdRestrictManager.getInstance().shouldRestrictShow("banner")) {
            AdLogger.logDebug("show ad Restrict " + adUnitId);
            callShowRestrict();
            return;
        }

        if (maxAdView == null || viewGroup == null) {
            clientInvokingShowAd(place, "AdView is null or AdContainer is null");
            return;
        }

        adContainer = viewGroup;
        showPlacement = place;

        // The show request is reported even when not ready, with "Ad Not Ready" as the reason.
        clientInvokingShowAd(place, isReady() ? null : "Ad Not Ready");

        // Container and placement are already stored when this returns, but adShowing stays false.
        if (OxRemoteConfigHelper.isMemoryLimitReached("banner")) {
            AdAnalytics.trackMemoryLimitReached("banner", adUnitId, place, mTag);
            return;
        }

        // Fall back to the native banner while the MAX banner is not loaded yet
        if (!isReady() && nativeAdHelper != null && nativeAdHelper.isReady()) {
            showNativeAd();
            return;
        }

        // Set before the view is attached so the listeners know a banner is expected in the
        // container.
        adShowing = true;
        if (autoRefresh) {
            maxAdView.startAutoRefresh();
        }

        maxAdView.setVisibility(View.VISIBLE);
        // A view can have only one parent; adding it while still attached elsewhere makes addView
        // throw IllegalStateException.
        ViewParent parent = maxAdView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(maxAdView);
        }
        // Clears the native fallback or any earlier content before the banner goes in.
        viewGroup.removeAllViews();
        viewGroup.addView(maxAdView);

        super.showAd(viewGroup, place);
    }

    @Override
    public void startAutoRefresh() {
        autoRefresh = true;
        if (maxAdView != null) {
            maxAdView.startAutoRefresh();
        }
    }

    @Override
    public void stopAutoRefresh() {
        autoRefresh = false;
        pauseAutoRefresh();
    }

    //加载广告一层
    public final void loadLayer() {
        // With three ids, layers goes 0, 1, 2 and isLastLayers is true only at 2; mAdUnitIds must
        // hold an entry at the new index, so an empty list fails in get.
        layers++;
        isLastLayers = !mAdUnitIds.isEmpty() && layers == mAdUnitIds.size() - 1;

        adUnitId = mAdUnitIds.get(layers);
        AdLogger.logDebug("Request MaxBannerAdHelper frequency " + layers + " ,id = " + adUnitId);
        // The previous layer's or load's view is destroyed and taken out of its container first.
        if (maxAdView != null) {
            maxAdView.destroy();
            ViewParent parent = maxAdView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(maxAdView);
            }
        }
        maxAdView = new MaxAdView(adUnitId);
        applyExtraParameters(maxAdView);
        maxAdView.setListener(maxAdListener);
        maxAdView.setRevenueListener(this::trackRevenue);
        // Width fills the parent and height is the adaptive banner height converted to pixels, for
        // example 50 dp at density 2 gives 100 px.
        int adUnitHeightDp = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
        int adUnitHeightPx = AppLovinSdkUtils.dpToPx(mActivity, adUnitHeightDp);
        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adUnitHeightPx));
        // Passes mAdaptive as the string "true" or "false".
        maxAdView.setExtraParameter("adaptive_banner", String.valueOf(mAdaptive));
        if (!TextUtils.isEmpty(placement)) {
            maxAdView.setPlacement(placement);
        }

        // PubMatic test mode follows the SDK debug flag.
        PubMaticBridge.getInstance().enableBannerTest(maxAdView, OxAdSdkManager.getInstance().isDebugEnabled());

        // On the last layer, request an APS bid first; the MAX load follows in the callback
        if (OxApsAdManager.getInstance().shouldLoadApsBanner(OxAdSdkManager.getInstance().getContext())
                && (!mAdUnitIds.isEmpty() && layers == mAdUnitIds.size() - 1)) {
            // Start time for the APS duration reported in apsCallback.
            apsRequestTime = System.currentTimeMillis();
            AdAnalytics.trackApsRequest("banner", adUnitId, placement, mTag);
            OxApsAdManager.getInstance().loadApsBannerAd(OxAdSdkManager.getInstance().getContext(), apsCallback);
        } else {
            loadMaxAd();
        }
    }


    /**
     * Runs directly from loadLayer or from the APS callback; a fresh view is paused before loading
     * when refresh was turned off.
     */
    public final void loadMaxAd() {
        if (!autoRefresh) {
            pauseAutoRefresh();
        }

        trackAdAdapterRequest("banner");
        maxAdView.loadAd();
    }

    /**
     * The extra parameter is set before stopAutoRefresh so MAX pauses at once; autoRefresh is left
     * unchanged, which is how this differs from stopAutoRefresh.
     */
    public final void pauseAutoRefresh() {
        if (maxAdView != null) {
            maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            maxAdView.stopAutoRefresh();
        }
    }

    public final void loadNativeAd() {
        // A loaded fallback is kept rather than reloaded.
        if (nativeAdHelper != null && nativeAdHelper.isReady()) {
            return;
        }
        // The id is read from remote config on each call; an empty id disables the fallback.
        nativeAdUnitId = OxRemoteConfigHelper.getNative2BannerId();
        AdLogger.logDebug("Request Native2BannerId : " + nativeAdUnitId);

        if (TextUtils.isEmpty(nativeAdUnitId)) {
            return;
        }

        // A fallback that has not loaded is released before it is replaced.
        if (nativeAdHelper != null) {
            nativeAdHelper.destroyAd();
        }
        // Ids containing "ca-app-pub" use the AdMob helper; all others use the MAX native helper.
        if (nativeAdUnitId.contains("ca-app-pub")) {
            nativeAdHelper = new AdmobNativeAdHelper(mActivity, nativeAdUnitId);
        } else {
            nativeAdHelper = new MaxNativeAdHelper(mActivity, nativeAdUnitId);
        }

        // Binds the native ad into the banner layout's icon, headline, body and action views.
        nativeAdHelper
                .setViewBinder(new ViewBinder.Builder()
                        .setLayoutId(R.layout.layout_native_banner_ad)
                        .setIconId(R.id.ad_icon)
                        .setTitleId(R.id.ad_headline)
                        .setBodyId(R.id.ad_body)
                        .setActionId(R.id.ad_action)
                        .build());

        nativeAdHelper.setAdListener(nativeAdListener);
        nativeAdHelper.loadAd();

    }

    public final void showNativeAd() {

        // Reported as a native display failure, with empty size and network fields and -1
        // waterfall size.
        if (adContainer == null || nativeAdHelper == null){
            AdAnalytics.trackAdDisplayFailed("native", nativeAdUnitId, placement,
                    "", "", "", -1, "", "Ad container is null",
                    getDuration(mShowingTimestamp), mTag);
            return;
        }
        nativeShowing = true;
        nativeAdHelper.showAd(adContainer, showPlacement);
        if (mInternalAdListener != null) {
            // The display is reported under the banner's adUnitId and showPlacement, with no size,
            // network or revenue.
            mInternalAdListener.onAdDisplayed(adUnitId, showPlacement, null, null, null, 0, 0L, null, 0.0);
        }
    }

    public final ApsAdCallback apsCallback = new ApsAdCallback() {

        // Success and failure both continue to the MAX load; only the local extra parameter
        // differs.
        @Override
        public void onSuccess(Object result) {
            AdAnalytics.trackApsLoadResult("banner", adUnitId, placement, null,
                    getDuration(apsRequestTime), "Success", mTag);

            // If the view was destroyed while the bid was pending, no MAX load follows.
            if (maxAdView != null) {
                maxAdView.setLocalExtraParameter("amazon_ad_response", result);
                loadMaxAd();
            }
        }

        @Override
        public void onFailure(Object amazonAdError) {
            AdAnalytics.trackApsLoadResult("banner", adUnitId, placement, null,
                    getDuration(apsRequestTime), "Failed", mTag);

            if (maxAdView != null) {
                maxAdView.setLocalExtraParameter("amazon_ad_error", amazonAdError);
                loadMaxAd();
            }
        }
    };

    public final MaxAdViewAdListener maxAdListener = new MaxAdViewAdListener() {

        @Override
        public void onAdExpanded(MaxAd ad) {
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

        // Missing waterfall data becomes a null name and -1 for size and latency; analytics use
        // the load placement, the client listener uses showPlacement.
        @Override
        public void onAdDisplayed(MaxAd ad) {
            MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            String waterfallName = waterfall != null ? waterfall.getName() : null;
            int waterfallSize = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
            long waterfallLatency = waterfall != null ? waterfall.getLatencyMillis() : -1;
            AdAnalytics.trackAdDisplayed("banner", adUnitId, placement, ad.getSize().toString(), ad.getNetworkName(),
                    waterfallName, waterfallSize, waterfallLatency, ad.getCreativeId(), ad.getRevenue(), mTag, mTag);

            if (mInternalAdListener != null) {
                mInternalAdListener.onAdDisplayed(adUnitId, showPlacement, ad.getSize().toString(), ad.getNetworkName(),
                        waterfallName, waterfallSize, waterfallLatency, ad.getCreativeId(), ad.getRevenue());
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // Display failures go to analytics only, not to the internal listener.
            MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            String waterfallName = waterfall != null ? waterfall.getName() : null;
            int waterfallSize = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
            AdAnalytics.trackAdDisplayFailed("banner", adUnitId,
                    placement, ad.getSize().toString(), ad.getNetworkName(),
                    waterfallName, waterfallSize, ad.getCreativeId(), error.getMessage(),
                    getDuration(mShowingTimestamp), mTag, mTag);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            String waterfallName = waterfall != null ? waterfall.getName() : null;
            int waterfallSize = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
            long waterfallLatency = waterfall != null ? waterfall.getLatencyMillis() : -1;
            AdAnalytics.trackAdClosed("banner", adUnitId,
                    placement, ad.getSize().toString(), ad.getNetworkName(),
                    waterfallName, waterfallSize, waterfallLatency, ad.getCreativeId(),
                    ad.getRevenue(), getDuration(mShowingTimestamp), mTag, mTag);

            if (mInternalAdListener != null) {
                mInternalAdListener.onAdClosed(adUnitId, showPlacement, ad.getSize().toString(), ad.getNetworkName(),
                        waterfallName, waterfallSize, waterfallLatency,
                        ad.getCreativeId(), ad.getRevenue(),
                        getDuration(mShowingTimestamp));
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            String waterfallName = waterfall != null ? waterfall.getName() : null;
            int waterfallSize = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
            AdAnalytics.trackAdClicked("banner", adUnitId, placement, ad.getSize().toString(), ad.getNetworkName(),
                    waterfallName, waterfallSize, ad.getCreativeId(), ad.getRevenue(), mTag, mTag);

            if (mInternalAdListener != null) {
                mInternalAdListener.onAdClicked(adUnitId, showPlacement, ad.getSize().toString(), ad.getNetworkName(),
                        waterfallName, waterfallSize, ad.getCreativeId(), ad.getRevenue());
            }
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            // Set first so showAd below sees the banner as ready.
            adReady = true;
            MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            String waterfallName = waterfall != null ? waterfall.getName() : null;
            AdLogger.logDebug("waterfall Name : " + waterfallName);
            int waterfallSize = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
            long waterfallLatency = waterfall != null ? waterfall.getLatencyMillis() : -1;
            AdAnalytics.trackAdLoaded("banner", adUnitId, placement, getDuration(mRequestTimestamp), ad.getSize().toString(), ad.getNetworkName(),
                    waterfallName, waterfallSize, waterfallLatency,
                    ad.getCreativeId(), ad.getRevenue(), mTag);

            if (mInternalAdListener != null) {
                mInternalAdListener.onAdLoaded(adUnitId, placement, getDuration(mRequestTimestamp), ad.getSize().toString(),
                        ad.getNetworkName(), waterfallName, waterfallSize, waterfallLatency, ad.getCreativeId(), ad.getRevenue());
            }

            // Replace the native fallback with the now loaded banner
            if (nativeShowing) {
                nativeShowing = false;
                // showAd repeats its restriction, memory and null checks before attaching the
                // banner.
                showAd(adContainer, showPlacement);
                
                if (nativeAdHelper != null) {
                    // The helper is set to null so loadNativeAd builds a new one instead of
                    // returning early on the used, still-ready fallback.
                    nativeAdHelper.destroyAd();
                    nativeAdHelper = null;
                }
                loadNativeAd();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            adReady = false;
            AdAnalytics.trackAdLoadFailed("banner", adUnitId, placement, error.getMessage(),
                    getDuration(mRequestTimestamp), mTag);

            if (mInternalAdListener != null) {
                mInternalAdListener.onAdLoadFailed(adUnitId, "" + error.getCode(), error.getMessage(),
                        placement, getDuration(mRequestTimestamp));
            }

            // With three ids, a failure at layer 1 loads layer 2; a failure at layer 2 loads
            // nothing more.
            if (layers < mAdUnitIds.size() - 1) {
                loadLayer();
            }
            
            // A banner the client was showing is replaced by the fallback; with no container or
            // helper, showNativeAd reports a display failure instead.
            if (adShowing) {
                showNativeAd();
            }
        }
    };



    /**
     * Copies every stored extra parameter onto a newly created view.
     */
    public void applyExtraParameters(MaxAdView adView) {
        if (mMaxExtraParameterMap.isEmpty()) return;

        for (Map.Entry<String, String> entry : mMaxExtraParameterMap.entrySet()) {
            adView.setExtraParameter(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Revenue is attributed to the show placement, not the load placement.
     */
    private void trackRevenue(MaxAd ad) {
        AdAnalytics.trackAdRevenue(ad, showPlacement, mTag, mTag);
    }
}
