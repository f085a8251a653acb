// Stand-in for AppLovin MAX SDK's MaxAdView (not the real SDK): a FrameLayout that on each load
// shows a solid placeholder of the ad's size with the word "Ad"; auto-refresh reloads every 30 s
// after a loaded ad until stopped or destroyed.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.impl.StandIn;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for a banner or MREC. loadAd posts the result to the main looper, which either reports
 * a failure or draws a placeholder of the format's fixed size and then reports loaded, displayed
 * and revenue in turn. With auto-refresh on, the next load is then scheduled.
 */
public class MaxAdView extends FrameLayout {

    /**
     * Fixed in this stub; the real SDK takes the banner refresh interval from the ad unit's
     * server-side settings.
     */
    private static final long REFRESH_MILLIS = 30000L;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String placement;
    private boolean autoRefresh = true;
    private boolean hasAd;
    private boolean destroyed;

    /** A banner on the AppLovin SDK's context (AppLovinSdk.getInstance(Context) must have run). */
    public MaxAdView(String adUnitId) {
        this(adUnitId, MaxAdFormat.BANNER, requireSdkContext());
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    private static Context requireSdkContext() {
        Context context = StandIn.context();
        if (context == null) {
            throw new IllegalStateException("AppLovinSdk.getInstance(Context) has not been called");
        }
        return context;
    }

    public void setListener(MaxAdViewAdListener listener) {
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

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        if (destroyed) return;
        handler.removeCallbacks(refresh);
        long requestTime = System.currentTimeMillis();
        MaxError error = StandIn.loadError(adUnitId);
        handler.post(() -> {
            if (destroyed) return;
            if (error != null) {
                StandIn.log("banner load failed " + adUnitId + ": " + error.getMessage());
                if (listener != null) listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            AppLovinSdkUtils.Size size = format.getAdaptiveSize(null);
            StandIn.Ad ad = StandIn.newAd(adUnitId, size, requestTime);
            showPlaceholder(ad, size);
            hasAd = true;
            StandIn.log("banner loaded " + adUnitId + " at " + placement + ", creative " + ad.getCreativeId());
            if (listener != null) listener.onAdLoaded(ad);
            if (destroyed) return;
            if (listener != null) listener.onAdDisplayed(ad);
            if (destroyed) return;
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            if (autoRefresh && !destroyed) handler.postDelayed(refresh, REFRESH_MILLIS);
        });
    }

    private void showPlaceholder(StandIn.Ad ad, AppLovinSdkUtils.Size size) {
        removeAllViews();
        TextView panel = StandIn.panel(getContext());
        panel.setOnClickListener(v -> handler.post(() -> {
            if (!destroyed && listener != null) listener.onAdClicked(ad);
        }));
        addView(panel, new LayoutParams(AppLovinSdkUtils.dpToPx(getContext(), size.getWidth()),
                AppLovinSdkUtils.dpToPx(getContext(), size.getHeight()), Gravity.CENTER));
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        if (hasAd && !destroyed && !handler.hasCallbacks(refresh)) {
            handler.postDelayed(refresh, REFRESH_MILLIS);
        }
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(refresh);
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
