// Stand-in for Google Mobile Ads SDK's NativeAdView (not the real SDK): the container of a native
// ad's views. It fills no view itself; clicks on the registered asset views report onAdClicked and
// the first time it is on screen with an ad reports the impression.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private MediaView mediaView;
    private StandInNativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = (StandInNativeAd) ad;
        for (View view : new View[] {headlineView, bodyView, callToActionView, iconView, mediaView}) {
            if (view != null) {
                view.setOnClickListener(v -> nativeAd.reportClick());
            }
        }
        reportImpressionIfShown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpressionIfShown();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        reportImpressionIfShown();
    }

    private void reportImpressionIfShown() {
        if (nativeAd != null && isShown()) {
            nativeAd.reportImpression();
        }
    }
}
