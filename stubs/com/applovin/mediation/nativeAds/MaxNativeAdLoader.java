// Stand-in for AppLovin MAX SDK's MaxNativeAdLoader (not the real SDK): a load answers on the main
// looper with a filled MaxNativeAdView (the given one, or one it makes on the SDK's context).
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.impl.StandIn;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra parameters are stored here but no load ever reads them, whereas the SDK sends them with
 * its ad request; the placement only shows up in a log line.
 */
public class MaxNativeAdLoader {

    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String placement;

    public MaxNativeAdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView adView) {
        long requestTime = System.currentTimeMillis();
        MaxError error = StandIn.loadError(adUnitId);
        StandIn.post(() -> {
            if (error != null) {
                StandIn.log("native load failed " + adUnitId + ": " + error.getMessage());
                if (listener != null) listener.onNativeAdLoadFailed(adUnitId, error);
                return;
            }
            Context context = StandIn.context();
            MaxNativeAdView view = adView != null ? adView : MaxNativeAdView.createDefault(context);
            StandIn.Ad ad = StandIn.newAd(adUnitId, null, requestTime);
            view.render(() -> StandIn.post(() -> {
                if (!ad.isDestroyed() && listener != null) listener.onNativeAdClicked(ad);
            }));
            StandIn.log("native loaded " + adUnitId + " at " + placement + ", creative " + ad.getCreativeId());
            if (listener != null) listener.onNativeAdLoaded(view, ad);
            if (revenueListener != null && !ad.isDestroyed()) revenueListener.onAdRevenuePaid(ad);
        });
    }

    public void destroy(MaxAd ad) {
        if (ad instanceof StandIn.Ad) ((StandIn.Ad) ad).destroy();
    }
}
