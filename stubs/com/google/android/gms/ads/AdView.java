// Stand-in for Google Mobile Ads SDK's AdView (not the real SDK): a FrameLayout that shows a solid
// placeholder of its AdSize with the word "Ad"; it never refreshes.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    /** True from a load until the placeholder is first on screen. */
    private boolean impressionPending;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Answers on the main looper: onAdLoaded with the placeholder in place, or onAdFailedToLoad
     * for a blank ad unit id or no network. The impression follows once the view is on screen.
     */
    public void loadAd(AdRequest adRequest) {
        if (adSize == null) {
            throw new IllegalStateException("The ad size must be set before loadAd is called.");
        }
        StandInAds.post(() -> {
            if (destroyed) {
                return;
            }
            LoadAdError error = StandInAds.checkLoad(getContext(), adUnitId);
            if (error != null) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
                return;
            }
            responseInfo = StandInAds.newResponseInfo();
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            TextView panel = StandInAds.newPanel(getContext(), 16);
            panel.setOnClickListener(v -> {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                }
            });
            addView(panel, new LayoutParams(Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density), Gravity.CENTER));
            impressionPending = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            reportImpressionIfShown();
        });
    }

    /** The stand-in does not refresh, so there is nothing to pause. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        impressionPending = false;
        removeAllViews();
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

    /** One impression and paid event per load, when the loaded placeholder is first shown. */
    private void reportImpressionIfShown() {
        if (!impressionPending || !isShown()) {
            return;
        }
        impressionPending = false;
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
