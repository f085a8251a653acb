/*
 * Loads and shows an AdMob banner by walking a list of ad unit ids as a waterfall. loadAdInternal
 * resets the state and calls loadNextLayer, which builds a fresh AdView for the next id and
 * requests an ad. The shared adListener sets loaded, reports each SDK event to AdAnalytics and to
 * the base class's mInternalAdListener, and starts the next layer after a load failure while an id
 * remains. showAd moves the current AdView into the caller's container, and destroyAd ends the
 * chain by dropping the view. The view, the layer index and the loaded flag are shared between
 * these calls and the SDK callbacks.
 */
package com.adsdk.android.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.adsdk.core.AdAnalytics;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdRestrictManager;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Banner广告加载实现类
 */
public class AdmobBannerAdHelper extends OxBannerAdHelper {

    /**
     * Holds the current layer's view, which is replaced on every layer and set to null by
     * destroyAd. The listener checks it before forwarding most events or starting another layer.
     */
    public AdView adView;
    /**
     * When false, showAd leaves the view paused so it does not refresh. startAutoRefresh and
     * stopAutoRefresh toggle it.
     */
    public boolean autoRefresh = true;
    /**
     * Set true by onAdLoaded and false on each new load, on failure and on destroy. It is volatile
     * so writes from the SDK callbacks are seen by isReady callers on other threads.
     */
    public volatile boolean loaded;

    public AdmobBannerAdHelper(Activity activity, String adUnitIds) {
        super(activity, adUnitIds);
    }

    @Override
    public void destroyAd() {
        // The view is destroyed before the reference is dropped. Clearing loaded afterwards keeps
        // isReady false until a new load succeeds.
        if (adView != null) {
            adView.destroy();
        }
        adView = null;
        loaded = false;
        super.destroyAd();
    }

    @Override
    public void hidAd() {
        if (adView == null) return;
        // Hides the view without detaching it, and pauses it so the hidden view stops refreshing.
        // showAd makes it visible again.
        adView.setVisibility(View.GONE);
        pauseAd();
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void loadAdInternal(String placement) {
        super.loadAdInternal(placement);
        // Runs after the base call, which stamps mRequestTimestamp and mTag for this request.
        // layers starts at -1 so the first loadNextLayer lands on index 0.
        loaded = false;
        this.placement = placement;
        layers = -1;
        AdLogger.logDebug("Request AdmobBannerAdHelper ，" + placement + ", mAdUnitIds : " + mAdUnitIds.toString());

        loadNextLayer();
    }

    @Override
    public void showAd(ViewGroup container) {
        showAd(container, null);
    }

    @Override
    public void startAutoRefresh() {
        // The flag also governs later showAd calls. The view is resumed now only if one exists.
        autoRefresh = true;
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void stopAutoRefresh() {
        autoRefresh = false;
        pauseAd();
    }

    @Override
    public void showAd(ViewGroup container, String showPlacement) {
        // Restriction is checked first, so a restricted show is reported through callShowRestrict
        // and never touches the view.
        if (AdRestrictManager.getInstance().shouldRestrictShow("banner")) {
            AdLogger.logDebug("show ad Restrict " + adUnitId);
            callShowRestrict();
            return;
        }
        if (adView == null || container == null) {
            clientInvokingShowAd(showPlacement, "AdView is null or AdContainer is null");
            return;
        }
        // A view that is not ready is still logged and then attached below. Once the view and
        // container exist, only the memory limit check stops the attach.
        clientInvokingShowAd(showPlacement, isReady() ? null : "Ad Not Ready");
        if (OxRemoteConfigHelper.isMemoryLimitReached("banner")) {
            AdAnalytics.trackMemoryLimitReached("banner", adUnitId, showPlacement, mTag);
            return;
        }
        if (autoRefresh) {
            adView.resume();
        }
        adView.setVisibility(View.VISIBLE);
        ViewParent parent = adView.getParent();
        // An Android view can have only one parent, so it is detached from any earlier container
        // before being added to this one.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
        super.showAd(container, showPlacement);
    }

    public final void pauseAd() {
        if (adView != null) {
            adView.pause();
        }
    }

    public final void loadNextLayer() {
        layers++;
        // True only when the index is the last one. For example, with three ids only layer 2 is
        // last.
        isLastLayers = !mAdUnitIds.isEmpty() && layers == mAdUnitIds.size() - 1;
        adUnitId = mAdUnitIds.get(layers);
        AdLogger.logDebug("Request AdmobBannerAdHelper frequency " + layers + ", id = " + adUnitId);

        // Each layer gets a new AdView bound to that layer's ad unit id; the previous one is
        // destroyed and taken out of its container.
        if (adView != null) {
            adView.destroy();
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
        }
        // The fresh view is paused right away, so it stays paused until showAd or startAutoRefresh
        // resumes it.
        adView = new AdView(mActivity);
        pauseAd();
        adView.setAdSize(computeAdSize(mActivity));
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(adListener);
        adView.setOnPaidEventListener(paidEventListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each layer counts as a separate adapter request in analytics.
        trackAdAdapterRequest("banner");
        adView.loadAd(adRequest);
    }

    public final AdSize computeAdSize(Context context) {
        // Adaptive sizing needs an Activity for the window metrics. Any other context, or
        // mAdaptive set to false, falls back to the fixed BANNER size.
        if (context instanceof Activity && mAdaptive) {
            // Determine the screen width (less decorations) to use for the ad width.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            // Get the adaptive ad size.
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Converts pixels to dp and truncates. For example, 1080 px at density 2.75 gives
            // 392.7, so the width is 392.
            int adWidth = (int) (widthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize((Activity) context, adWidth);
        } else {
            return AdSize.BANNER;
        }
    }

    /**
     * Revenue is attributed to the current ad unit id and to the placement last passed to showAd.
     * The adapter stays "unknown" when the view or its response info is missing.
     */
    public final OnPaidEventListener paidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            String adapter = "unknown";
            if (adView != null && adView.getResponseInfo() != null) {
                adapter = adView.getResponseInfo().getMediationAdapterClassName();
            }
            AdAnalytics.trackAdRevenue(adUnitId, "banner", adapter, adValue, mShowPlacement, mTag, mTag);
        }
    };

    /**
     * A single listener is reused by every layer's AdView, so each callback reads the fields of
     * whichever layer is current.
     */
    public final AdListener adListener = new AdListener() {

        /**
         * Called when an ad is clicked.
         */
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            ResponseInfo response = adView != null ? adView.getResponseInfo() : null;
            String adapter = null;
            if (response != null) {
                // Getting the name of the mediation adapter that loaded the winning ad.
                adapter = response.getMediationAdapterClassName();
            }
            // Network, waterfall and revenue fields are not available here and are passed as null
            // or 0. The internal listener is skipped once the view has been destroyed.
            AdAnalytics.trackAdClicked("banner", adUnitId, placement, null, adapter, null, 0, null, 0, mTag, mTag);
            if (mInternalAdListener != null && null != adView) {
                mInternalAdListener.onAdClicked(adUnitId, mShowPlacement, null,
                        adapter, null, 0, null, 0);
            }
        }

        /**
         * Called when the user is about to return to the application after clicking on an ad.
         */
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            ResponseInfo response = adView != null ? adView.getResponseInfo() : null;
            String adapter = null;
            if (response != null) {
                // Getting the name of the mediation adapter that loaded the winning ad.
                adapter = response.getMediationAdapterClassName();
            }
            // Show duration is measured from mShowingTimestamp. Unlike the other forwarding
            // callbacks, this one tells the internal listener even after the view is gone.
            AdAnalytics.trackAdClosed("banner", adUnitId, placement, null, adapter, null, 0, 0,
                    null, 0, getDuration(mShowingTimestamp), mTag, mTag);
            if (null != mInternalAdListener) {
                mInternalAdListener.onAdClosed(adUnitId, placement, null,
                        adapter, null, 0, 0,
                        null, 0, getDuration(mShowingTimestamp));
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            // Each failed layer is reported on its own, so one request can produce several
            // load-failed events before a fill or the last id.
            loaded = false;
            AdAnalytics.trackAdLoadFailed("banner", adUnitId, placement, adError.getMessage(),
                    getDuration(mRequestTimestamp), mTag);
            if (mInternalAdListener != null && null != adView) {
                mInternalAdListener.onAdLoadFailed(adUnitId, adError.getCode() + "",
                        adError.getMessage(), placement,
                        getDuration(mRequestTimestamp));
            }
            // Moves to the next ad unit id until the last one has failed; after that, or once
            // destroyAd has dropped the view, loading stops.
            if (adView != null && layers < mAdUnitIds.size() - 1) {
                loadNextLayer();
            }
        }

        /**
         * Called when an impression is recorded for an ad.
         */
        @Override
        public void onAdImpression() {
            super.onAdImpression();
            ResponseInfo response = adView != null ? adView.getResponseInfo() : null;
            String adapter = null;
            if (response != null) {
                // Getting the name of the mediation adapter that loaded the winning ad.
                adapter = response.getMediationAdapterClassName();
            }
            AdAnalytics.trackAdDisplayed("banner", adUnitId, placement, null, adapter, "", 0,
                    0, null, 0, mTag, mTag);
            if (null != mInternalAdListener && null != adView) {
                mInternalAdListener.onAdDisplayed(adUnitId, mShowPlacement, null,
                        adapter, "", 0, 0,
                        null, 0);
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Set before reporting so that isReady is already true when the internal and client
            // listeners run.
            loaded = true;
            ResponseInfo response = adView != null ? adView.getResponseInfo() : null;
            String adapter = null;
            if (response != null) {
                // Getting the name of the mediation adapter that loaded the winning ad.
                adapter = response.getMediationAdapterClassName();
            }
            AdAnalytics.trackAdLoaded("banner", adUnitId, placement,
                    getDuration(mRequestTimestamp), null, adapter, null, 0, 0,
                    null, 0, mTag);
            if (null != mInternalAdListener && null != adView) {
                mInternalAdListener.onAdLoaded(adUnitId, placement,
                        getDuration(mRequestTimestamp), null,
                        adapter, null, 0, 0, null, 0);
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (null != mInternalAdListener) {
                mInternalAdListener.onAdOpened();
            }
        }
    };

}
