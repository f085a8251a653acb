// Stand-in for AppLovin MAX SDK internals (not the real SDK): shared state and helpers of the
// com.applovin stand-ins: the SDK's application context, the current Activity, the main-looper
// handler, load checks (ad unit id, network) and the loaded-ad objects. No network is used.
package com.applovin.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxReward;
import com.applovin.sdk.AppLovinSdkUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public final class StandIn {

    public static final String TAG = "AppLovinStandIn";
    public static final String NETWORK_NAME = "StandIn";

    // Error codes as MAX reports them
    public static final int NO_NETWORK = -1009;
    public static final int INVALID_AD_UNIT_ID = -5603;
    public static final int NOT_READY = -24;
    public static final int NO_ACTIVITY = -5601;
    public static final int UNSPECIFIED = -1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    public static volatile boolean verbose;

    private StandIn() {
    }

    /**
     * Keeps the application context and follows the app's activities, so ads made without a
     * Context (MaxAdView(String), MaxAppOpenAd.showAd(String) ...) find one.
     */
    public static synchronized void attach(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (context instanceof Activity) {
            currentActivity = new WeakReference<>((Activity) context);
        }
        if (app == appContext) return;
        appContext = app;
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
    }

    public static synchronized Context context() {
        return appContext;
    }

    public static synchronized Activity currentActivity() {
        return currentActivity.get();
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void log(String message) {
        if (verbose) Log.d(TAG, message);
    }

    /**
     * Why a load of this ad unit id must fail now, or null when it can load: a blank id, or no
     * active network connection on the device.
     */
    public static MaxError loadError(String adUnitId) {
        // Only a blank id, a missing context or no connection fails here. Because no ad server is
        // reached, every other load succeeds, unlike MAX, which can also report no fill or a
        // request error.
        if (TextUtils.isEmpty(adUnitId) || adUnitId.trim().isEmpty()) {
            return new Error(INVALID_AD_UNIT_ID, "Invalid ad unit id");
        }
        Context context = context();
        if (context == null) {
            return new Error(UNSPECIFIED, "AppLovin SDK has no context");
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return new Error(NO_NETWORK, "No network connection");
        }
        return null;
    }

    /** A newly loaded ad: new creative id, a small revenue, latency measured from the request. */
    public static Ad newAd(String adUnitId, AppLovinSdkUtils.Size size, long requestTime) {
        // Revenue is drawn at random between 0.001 and 0.01 for each ad, unlike MAX, which reports
        // the revenue the serving network gave. Latency is the time since requestTime, floored at
        // zero.
        double revenue = 0.001 + ThreadLocalRandom.current().nextDouble(0.009);
        long latency = Math.max(0, System.currentTimeMillis() - requestTime);
        return new Ad(adUnitId, size, UUID.randomUUID().toString(), NETWORK_NAME,
                new Waterfall("Default Waterfall", latency), revenue);
    }

    /** The ad a display failure carries when nothing was loaded. */
    public static Ad emptyAd(String adUnitId) {
        return new Ad(adUnitId, null, null, null, null, 0);
    }

    /** A solid panel with the word "Ad". */
    public static TextView panel(Context context) {
        TextView panel = new TextView(context);
        panel.setText("Ad");
        panel.setTextColor(Color.WHITE);
        panel.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        panel.setGravity(Gravity.CENTER);
        return panel;
    }

    public static final class Ad implements MaxAd {
        private final String adUnitId;
        private final AppLovinSdkUtils.Size size;
        private final String creativeId;
        private final String networkName;
        private final MaxAdWaterfallInfo waterfall;
        private final double revenue;
        private volatile boolean destroyed;

        Ad(String adUnitId, AppLovinSdkUtils.Size size, String creativeId, String networkName,
           MaxAdWaterfallInfo waterfall, double revenue) {
            this.adUnitId = adUnitId;
            this.size = size;
            this.creativeId = creativeId;
            this.networkName = networkName;
            this.waterfall = waterfall;
            this.revenue = revenue;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public AppLovinSdkUtils.Size getSize() {
            return size;
        }

        @Override
        public String getCreativeId() {
            return creativeId;
        }

        @Override
        public String getNetworkName() {
            return networkName;
        }

        @Override
        public MaxAdWaterfallInfo getWaterfall() {
            return waterfall;
        }

        @Override
        public double getRevenue() {
            return revenue;
        }

        public void destroy() {
            destroyed = true;
        }

        public boolean isDestroyed() {
            return destroyed;
        }
    }

    public static final class Error implements MaxError {
        private final int code;
        private final String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "MaxError{code=" + code + ", message=" + message + "}";
        }
    }

    static final class Waterfall implements MaxAdWaterfallInfo {
        private final String name;
        private final long latencyMillis;
        private final List<MaxNetworkResponseInfo> responses;

        Waterfall(String name, long latencyMillis) {
            this.name = name;
            this.latencyMillis = latencyMillis;
            // One empty response object stands for the whole waterfall, whereas MAX lists a
            // response for each network it tried.
            this.responses = Collections.singletonList(new MaxNetworkResponseInfo() { });
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public List<MaxNetworkResponseInfo> getNetworkResponses() {
            return responses;
        }

        @Override
        public long getLatencyMillis() {
            return latencyMillis;
        }
    }

    public static final class Reward implements MaxReward {
        private final String label;
        private final int amount;

        public Reward(String label, int amount) {
            this.label = label;
            this.amount = amount;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public int getAmount() {
            return amount;
        }
    }

    /** Remembers the last started or resumed Activity until it is destroyed. */
    private static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        private void set(Activity activity) {
            synchronized (StandIn.class) {
                currentActivity = new WeakReference<>(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            set(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            set(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            set(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (StandIn.class) {
                if (currentActivity.get() == activity) currentActivity = new WeakReference<>(null);
            }
        }
    }
}
