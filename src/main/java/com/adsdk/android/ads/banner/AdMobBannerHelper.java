/*
 * Wraps a Google Mobile Ads AdView as a banner for the shared banner helper base. Each
 * loadAdInternal call throws away the previous view and builds a new one, which starts paused. Its
 * listener sets adLoaded and forwards load, failure, open, click and impression events to the
 * inherited internal listener, while paid events go to AnalyticsReporter. showAd moves the view
 * into the caller's container and resumes it only while autoRefreshEnabled is true, so load must
 * run before show. The pause and resume calls on the view are how stopAutoRefresh,
 * startAutoRefresh and hidAd control refreshing.
 */
package com.adsdk.android.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.adsdk.consent.AnalyticsReporter;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

public class AdMobBannerHelper extends OxBannerAdHelper {

    /**
     * Read by showAd to decide whether to resume the view; stopAutoRefresh clears it and
     * startAutoRefresh sets it again.
     */
    public boolean autoRefreshEnabled = true;
    /**
     * Written by the ad listener callbacks and read through isReady; volatile so a write made on
     * one thread is seen by reads on another.
     */
    public volatile boolean adLoaded;
    public AdView adView;

    public AdMobBannerHelper(@NonNull Activity activity, @NonNull String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public void hidAd() {
        // Only hides and pauses: the view and adLoaded are kept, so a later showAd can attach and
        // resume the same ad.
        if (adView == null) return;
        adView.setVisibility(View.GONE);
        pauseAd();
    }

    @Override
    public void destroyAd() {
        if (adView != null) {
            // destroy runs before the field is nulled, and adLoaded is cleared so isReady reports
            // false until a new load succeeds.
            adView.destroy();
        }
        adView = null;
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
        // Cleared before the new view exists so isReady stays false until this request's
        // onAdLoaded fires.
        adLoaded = false;

        // initialize view and params; the previous view is destroyed and taken out of its container
        if (adView != null) {
            // The old view is destroyed and detached so its container does not keep showing a dead
            // view.
            adView.destroy();
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
        }
        adView = new AdView(mActivity);
        // The fresh view is paused at once, so it does not refresh until showAd or
        // startAutoRefresh resumes it.
        pauseAd();
        // The size is computed on each load, so a new orientation or width is picked up only at
        // the next load.
        adView.setAdSize(getAdSize(mActivity));
        adView.setAdUnitId(mAdUnitId);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLoaded = true;
                // The adView check stops forwarding once destroyAd has nulled the view.
                if (mInternalAdListener != null && adView != null) {
                    ResponseInfo responseInfo = adView.getResponseInfo();
                    // The mediation adapter class name serves as the network name; it is null when
                    // the response carries no info.
                    String mAdNetworkShortName = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
                    // Creative size, waterfall and revenue fields are filled with null or 0
                    // because this path supplies none of them.
                    mInternalAdListener.onAdLoaded(mAdUnitId, placement, getDuration(mRequestTimestamp), null, mAdNetworkShortName, null, 0, 0L, null, 0);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                super.onAdFailedToLoad(error);
                adLoaded = false;
                if (mInternalAdListener != null && adView != null) {
                    mInternalAdListener.onAdLoadFailed(mAdUnitId, error.getMessage(), placement, getDuration(mRequestTimestamp));
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (mInternalAdListener != null) {
                    mInternalAdListener.onAdOpened();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (mInternalAdListener != null && adView != null) {
                    ResponseInfo responseInfo = adView.getResponseInfo();
                    String mAdNetworkShortName = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
                    // Click and impression events report the show placement field, not the load
                    // placement this listener captured.
                    mInternalAdListener.onAdClicked(mAdUnitId, mShowPlacement, null, mAdNetworkShortName, null, 0, null, 0);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (mInternalAdListener != null && adView != null) {
                    ResponseInfo responseInfo = adView.getResponseInfo();
                    String mAdNetworkShortName = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
                    mInternalAdListener.onAdDisplayed(mAdUnitId, mShowPlacement, null, mAdNetworkShortName, "", 0, 0, null, 0);
                }
            }

        });
        adView.setOnPaidEventListener(this::onPaidEvent);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void stopAutoRefresh() {
        autoRefreshEnabled = false;
        pauseAd();
    }

    @Override
    public void startAutoRefresh() {
        autoRefreshEnabled = true;
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void showAd(ViewGroup adContainer) {
        showAd(adContainer, null);
    }

    @Override
    public void showAd(ViewGroup adContainer, String showPlacement) {
        if (adView == null || adContainer == null) {
            // With no view or no container the show is still reported with a reason, but nothing
            // is attached.
            clientInvokingShowAd(showPlacement, "AdView is null or AdContainer is null");
            return;
        }
        // A show before the ad has loaded still goes ahead; only the reason passed becomes "Ad Not
        // Ready".
        clientInvokingShowAd(showPlacement, isReady() ? null : "Ad Not Ready");

        // This check comes after the show is reported, so a show blocked by the memory limit is
        // still logged as invoked.
        if (OxRemoteConfigHelper.isMemoryLimitReached("banner")) { //Reached memory limit.
            AnalyticsReporter.reportMemoryLimitReached("banner", mAdUnitId, showPlacement);
            return;
        }

        if (autoRefreshEnabled) {
            adView.resume();
        }

        adView.setVisibility(View.VISIBLE);

        // Remove any existing parent view
        ViewParent parent = adView.getParent();
        // A View can have only one parent, so addView would throw IllegalStateException if the
        // view were still inside its old container.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
        adContainer.removeAllViews();
        adContainer.addView(adView);

        super.showAd(adContainer, showPlacement);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helper Methods
    ///////////////////////////////////////////////////////////////////////////

    private void onPaidEvent(AdValue adValue) {
        // Falls back to "unknown" when no response info is available.
        String mAdNetworkShortName = "unknown";
        if (adView != null && adView.getResponseInfo() != null) {
            mAdNetworkShortName = adView.getResponseInfo().getMediationAdapterClassName();
        }
        AnalyticsReporter.reportAdValue(mAdUnitId, "banner", mAdNetworkShortName, adValue, mShowPlacement);
    }

    public final void pauseAd() {
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Adaptive width in dp is screen pixels divided by density, truncated: 1080 px at density 2.75
     * gives 392.7, so 392 dp. A non-Activity context or mAdaptive false gives the fixed 320x50
     * banner.
     */
    public final AdSize getAdSize(@NonNull Context context) {
        if (context instanceof Activity && mAdaptive) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            int adWidth = (int) (widthPixels / density);

            // We are using the ANCHORED adaptive banner.
            return (AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    context, adWidth));
        } else {
            return AdSize.BANNER;
        }
    }
}
