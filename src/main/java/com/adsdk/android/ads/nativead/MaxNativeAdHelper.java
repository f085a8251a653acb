/*
 * Loads a native ad through the MAX native loader, trying each configured ad unit in order until
 * one loads, then places the loaded view into a container supplied by the caller. loadAdInternal
 * resets the layer index and calls loadNextAdUnit, which builds a fresh loader for each unit and
 * attaches the shared nativeAdListener to it. On failure that listener moves to the next unit, and
 * on success it stores the ad and its view. The fields maxAd and adView hold the current ad and
 * are shared by the listener, isReady, showAd, hidAd and destroyAd. nativeAdLoader points at the
 * loader of the most recent unit tried until destroyAd clears it.
 */
package com.adsdk.android.ads.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdRestrictManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import java.util.Iterator;
import java.util.Map;

public class MaxNativeAdHelper extends OxNativeAdHelper {

    /**
     * Each loadNextAdUnit call replaces this, so after a fallback it refers to the newest loader,
     * not the one for an earlier unit.
     */
    public MaxNativeAdLoader nativeAdLoader;
    /**
     * A non-null value means a loaded ad is held, and isReady reads only this field.
     */
    public MaxAd             maxAd;
    /**
     * The loaded view: showAd attaches it and hidAd hides it. While it has a parent, a later
     * showAd only makes it visible again.
     */
    public View              adView;

    public MaxNativeAdHelper(Activity activity, String adUnitIds) {
        super(activity, adUnitIds);
    }

    @Override
    public void destroyAd() {
        // Both references are needed because the loader destroys a specific ad. Any exception is
        // only logged, so the references below are still cleared and super.destroyAd still runs.
        if (nativeAdLoader != null && maxAd != null) {
            try {
                nativeAdLoader.destroy(maxAd);
            } catch (Exception e) {
                AdLogger.logDebugWithTag("MaxNativeAdHelper", e.getMessage());
            }
        }

        nativeAdLoader = null;
        maxAd = null;
        adView = null;
        super.destroyAd();
    }

    /**
     * Every loader created in loadNextAdUnit shares this one listener instance, so its callbacks
     * read the helper's current adUnitId, placement and mTag.
     */
    public final MaxNativeAdListener nativeAdListener = new MaxNativeAdListener() {
        @Override
        public void onNativeAdClicked(@NonNull final MaxAd ad) {
            super.onNativeAdClicked(ad);
            final MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            final String waterfallName = waterfall != null ? waterfall.getName() : null;
            // When no waterfall is available, -1 marks the missing size for both analytics and the
            // internal listener.
            final int waterfallSize = waterfall != null ? waterfall.getNetworkResponses().size() : -1;

            AdAnalytics.trackAdClicked("native", adUnitId, placement, null, ad.getNetworkName(), waterfallName,
                                         waterfallSize, ad.getCreativeId(), ad.getRevenue(), mTag, mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdClicked(adUnitId, placement, null, ad.getNetworkName(), waterfallName,
                                                    waterfallSize, ad.getCreativeId(), ad.getRevenue());
            }
        }

        @Override
        public void onNativeAdLoadFailed(@NonNull final String adUnitId, @NonNull final MaxError error) {
            super.onNativeAdLoadFailed(adUnitId, error);
            // Here adUnitId is the callback parameter, which shadows the helper's field, so the
            // failed unit's own id is reported.
            AdAnalytics.trackAdLoadFailed("native", adUnitId, placement, error.getMessage(), getDuration(mRequestTimestamp), mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdLoadFailed(adUnitId, error.getCode() + "", error.getMessage(), placement, getDuration(mRequestTimestamp));
            }
            // Moves on to the next ad unit while one remains.
            if (layers < mAdUnitIds.size() - 1) {
                // With three ad units, failures at layers 0 and 1 pass the checks 0 < 2 and 1 < 2
                // and load the next unit. A failure at layer 2 fails 2 < 2, so no further request
                // is made.
                loadNextAdUnit();
            }
        }

        @Override
        public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
            super.onNativeAdLoaded(nativeAdView, ad);
            // Releases any previously held ad before the references below are overwritten, so only
            // one loaded ad is kept.
            if (nativeAdLoader != null && maxAd != null) {
                nativeAdLoader.destroy(maxAd);
            }
            // Full width and content height, so the view spans the container horizontally when
            // showAd adds it.
            nativeAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Assigning maxAd is what makes isReady return true, and adView is the view that
            // showAd attaches.
            MaxNativeAdHelper.this.maxAd = ad;
            adView = nativeAdView;

            final MaxAdWaterfallInfo waterfall = ad.getWaterfall();
            final String waterfallName = waterfall != null ? waterfall.getName() : null;
            final int waterfallSize = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
            // latencyMillis follows the same -1 convention when no waterfall is available.
            final long latencyMillis = waterfall != null ? waterfall.getLatencyMillis() : -1;

            AdAnalytics.trackAdLoaded("native", adUnitId, placement, getDuration(mRequestTimestamp), null,
                                          ad.getNetworkName(), waterfallName, waterfallSize, latencyMillis,
                                          ad.getCreativeId(), ad.getRevenue(), mTag);
            if (mInternalAdListener != null) {
                mInternalAdListener.onAdLoaded(adUnitId, placement, getDuration(mRequestTimestamp), null,
                                                       ad.getNetworkName(), waterfallName, waterfallSize, latencyMillis,
                                                       ad.getCreativeId(), ad.getRevenue());
            }
        }
    };

    @Override
    public boolean isReady() {
        return maxAd != null;
    }

    @Override
    public void loadAdInternal(String placement) {
        super.loadAdInternal(placement);
        this.placement = placement;
        // Starting at -1 lets the increment in loadNextAdUnit select the first unit at index 0.
        layers = -1;
        AdLogger.logDebug("Request MaxNativeAdHelper \uff0c" + placement + ", mAdUnitIds : " + mAdUnitIds.toString());
        loadNextAdUnit();
    }

    public final void loadNextAdUnit() {
        layers++;
        // isLastLayers is true only for the final unit. For example, with two units it becomes
        // true when layers reaches 1.
        isLastLayers = !mAdUnitIds.isEmpty() && layers == mAdUnitIds.size() - 1;
        adUnitId = mAdUnitIds.get(layers);
        AdLogger.logDebug("Request MaxNativeAdHelper frequency " + layers + ", id = " + adUnitId);
        // A new loader is made for each unit, so extra parameters are reapplied from the stored
        // map on every attempt.
        nativeAdLoader = new MaxNativeAdLoader(adUnitId);
        applyExtraParameters(nativeAdLoader);
        nativeAdLoader.setNativeAdListener(nativeAdListener);
        // Revenue events are reported with mShowPlacement, the placement of the show, not the
        // placement used for the load.
        nativeAdLoader.setRevenueListener(this::trackRevenue);
        // A null or empty placement leaves the loader's placement unset.
        if (!TextUtils.isEmpty(placement)) {
            nativeAdLoader.setPlacement(placement);
        }
        trackAdAdapterRequest("native");
        // Without a view binder the loader renders its own view. With one, the ad is loaded into a
        // view built from the binder's layout and ids.
        if (null == mViewBinder) {
            nativeAdLoader.loadAd();
        } else {
            final MaxNativeAdView adView = createNativeAdView();
            nativeAdLoader.loadAd(adView);
        }
    }

    private void trackRevenue(MaxAd ad) {
        AdAnalytics.trackAdRevenue(ad, mShowPlacement, mTag, mTag);
    }

    @Override
    public void showAd(ViewGroup adContainer) {
        showAd(adContainer, null);
    }

    @Override
    public void showAd(ViewGroup adContainer, String showPlacement) {
        // The restriction check comes first, so a restricted show is reported through
        // callShowRestrict even when an ad is ready.
        if (AdRestrictManager.getInstance().shouldRestrictShow("native")) {
            AdLogger.logDebug("show ad Restrict " + adUnitId);
            callShowRestrict();
            return;
        }

        if (adView == null) {
            clientInvokingShowAd(showPlacement, "Ad Not Ready");
            return;
        }

        if (adContainer == null) {
            clientInvokingShowAd(showPlacement, "Ad Container Not Found");
            return;
        }

        // Reaching this point means the show can proceed, so the invocation is tracked with no
        // limitation text.
        clientInvokingShowAd(showPlacement, null);
        // A view that is already attached, such as one hidden by hidAd, is only made visible
        // again, and super.showAd is not called a second time for it.
        if (adView.getParent() != null) {
            if (adView.getVisibility() == View.GONE) {
                adView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Clearing the container first makes the ad view its only child.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setVisibility(View.VISIBLE);
        super.showAd(adContainer, showPlacement);
    }

    @Override
    public void hidAd() {
        // Hides the view without detaching it, so the next showAd takes the already-attached path.
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Called only when mViewBinder is non-null. Each resource id from that binder maps onto the
     * matching slot of the MAX binder, and the view is created with mActivity.
     */
    public final MaxNativeAdView createNativeAdView() {
        final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(mViewBinder.getLayoutId())
                .setTitleTextViewId(mViewBinder.getTitleId())
                .setBodyTextViewId(mViewBinder.getBodyId())
                .setIconImageViewId(mViewBinder.getIconId())
                .setMediaContentViewGroupId(mViewBinder.getMediaId())
                .setCallToActionButtonId(mViewBinder.getActionId())
                .setAdvertiserTextViewId(mViewBinder.getAdvertiserId())
                .setOptionsContentViewGroupId(mViewBinder.getOptionViewId())
                .build();
        return new MaxNativeAdView(binder, mActivity);
    }

    public void applyExtraParameters(MaxNativeAdLoader nativeAdLoader) {
        if (mMaxExtraParameterMap.isEmpty()) {
            return;
        }
        // Sets each stored key/value pair on the given loader. setExtraParametersForMax fills the
        // map.
        Iterator<Map.Entry<String, String>> iterator = mMaxExtraParameterMap.entrySet().iterator();
        Map.Entry<String, String> next;
        while (iterator.hasNext()) {
            next = iterator.next();
            nativeAdLoader.setExtraParameter(next.getKey(), next.getValue());
        }
    }

    @Override
    public void setExtraParametersForMax(String key, String value) {
        // Applies the pair to the current loader right away and stores it so loaders created later
        // get it too. A repeated key replaces the earlier value in the map.
        if (nativeAdLoader != null) {
            nativeAdLoader.setExtraParameter(key, value);
        }
        mMaxExtraParameterMap.put(key, value);
    }
}
