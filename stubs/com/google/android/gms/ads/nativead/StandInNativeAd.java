// Stand-in for Google Mobile Ads SDK internals (not the real SDK): the native ad that the stand-in
// AdLoader delivers: headline, body and call to action texts, no images. NativeAdView reports its
// clicks and its first impression here.
package com.google.android.gms.ads.nativead;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAds;

import java.util.Collections;
import java.util.List;

public final class StandInNativeAd extends NativeAd {
    private final Bundle extras = new Bundle();
    private final ResponseInfo responseInfo;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionReported;

    public StandInNativeAd(AdListener adListener, ResponseInfo responseInfo) {
        this.adListener = adListener;
        this.responseInfo = responseInfo;
    }

    @Override
    public String getHeadline() {
        return "Stand-in native ad";
    }

    @Override
    public String getBody() {
        return "A plain ad served by the stand-in SDK.";
    }

    @Override
    public String getCallToAction() {
        return "Open";
    }

    @Override
    public String getAdvertiser() {
        return null;
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public String getStore() {
        return null;
    }

    @Override
    public Double getStarRating() {
        return null;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public Image getIcon() {
        return null;
    }

    @Override
    public List<Image> getImages() {
        return Collections.emptyList();
    }

    @Override
    public AdChoicesInfo getAdChoicesInfo() {
        return null;
    }

    @Override
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    /** After destroy the ad reports nothing more. */
    @Override
    public void destroy() {
        adListener = null;
        onPaidEventListener = null;
    }

    void reportClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    /** The first time a view shows this ad: the impression, then the paid event. */
    void reportImpression() {
        if (impressionReported) {
            return;
        }
        impressionReported = true;
        StandInAds.post(() -> {
            if (adListener != null) {
                adListener.onAdImpression();
            }
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(StandInAds.newAdValue());
            }
        });
    }
}
