// Stand-in for AppLovin MAX SDK's full-screen ad behaviour (not the real SDK), shared by
// MaxInterstitialAd, MaxRewardedAd and MaxAppOpenAd: a load answers on the main looper; a show
// opens a plain full-screen dialog (a panel with the word "Ad" and a Close button).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.impl.StandIn;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

abstract class FullscreenAdBase {

    final String adUnitId;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    // The loaded ad not yet shown
    private volatile StandIn.Ad ad;
    volatile boolean destroyed;

    FullscreenAdBase(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Kept but never read in this stub; the real SDK sends extra parameters with its ad requests.
     */
    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        if (destroyed) return;
        long requestTime = System.currentTimeMillis();
        MaxError error = StandIn.loadError(adUnitId);
        StandIn.post(() -> {
            if (destroyed) return;
            if (error != null) {
                StandIn.log("load failed " + adUnitId + ": " + error.getMessage());
                if (listener != null) listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            StandIn.Ad loaded = StandIn.newAd(adUnitId, null, requestTime);
            ad = loaded;
            StandIn.log("loaded " + adUnitId + ", creative " + loaded.getCreativeId());
            if (listener != null) listener.onAdLoaded(loaded);
        });
    }

    public boolean isReady() {
        return !destroyed && ad != null;
    }

    public void destroy() {
        destroyed = true;
        ad = null;
    }

    /** Shows on the given Activity, or on the current one when none is given. */
    void show(String placement, Activity activity) {
        StandIn.post(() -> {
            StandIn.Ad shown = ad;
            if (destroyed || shown == null) {
                displayFailed(StandIn.emptyAd(adUnitId), new StandIn.Error(StandIn.NOT_READY, "Ad not ready"));
                return;
            }
            Activity host = activity != null ? activity : StandIn.currentActivity();
            if (host == null || host.isFinishing()) {
                displayFailed(shown, new StandIn.Error(StandIn.NO_ACTIVITY, "No Activity to show the ad on"));
                return;
            }
            // A shown ad is used up: not ready until loaded again
            ad = null;
            try {
                openDialog(host, shown);
            } catch (RuntimeException e) {
                displayFailed(shown, new StandIn.Error(StandIn.UNSPECIFIED, String.valueOf(e)));
                return;
            }
            StandIn.log("displayed " + adUnitId + " at " + placement);
            if (listener != null) listener.onAdDisplayed(shown);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(shown);
        });
    }

    private void displayFailed(StandIn.Ad shown, MaxError error) {
        if (listener != null) listener.onAdDisplayFailed(shown, error);
    }

    private void openDialog(Activity host, StandIn.Ad shown) {
        Dialog dialog = new Dialog(host, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(host);
        TextView panel = StandIn.panel(host);
        panel.setTextSize(48);
        panel.setOnClickListener(v -> StandIn.post(() -> {
            if (listener != null) listener.onAdClicked(shown);
        }));
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(host);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> StandIn.post(() -> {
            onClosing(shown);
            if (listener != null) listener.onAdHidden(shown);
        }));
        dialog.show();
    }

    /** Runs on Close before onAdHidden. */
    void onClosing(StandIn.Ad shown) {
    }
}
