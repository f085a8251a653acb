// Stand-in for the Amazon APS plug-in module com.prilaren.amazon.adapter.OxApsManager (not the real
// module; no network): it answers a bid only after initApsSdk. A load calls back on the main looper:
// onSuccess with a bid id after init (onFailure when the device has no active network connection),
// onFailure before init.
package com.prilaren.amazon.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adsdk.android.ads.util.ApsAdCallback;

import java.util.UUID;

public class OxApsManager {

    public static final OxApsManager INSTANCE = new OxApsManager();

    private static final String TAG = "OxApsManager";

    private volatile boolean initialized;

    private volatile boolean debug;

    private OxApsManager() {
    }

    public void initApsSdk(Activity activity) {
        initialized = true;
        Log.d(TAG, "APS initialised");
    }

    public void enableApsDebug(boolean enable) {
        debug = enable;
        Log.d(TAG, "APS debug " + enable);
    }

    public boolean shouldLoadApsBanner(Context context) {
        return initialized;
    }

    public boolean shouldLoadApsInterstitial(Context context) {
        return initialized;
    }

    public boolean shouldLoadApsMrec(Context context) {
        return initialized;
    }

    public boolean shouldLoadApsRewarded(Context context) {
        return initialized;
    }

    public void loadApsBannerAd(Context context, ApsAdCallback callback) {
        load("banner", context, callback);
    }

    public void loadApsInterstitialAd(Context context, ApsAdCallback callback) {
        load("interstitial", context, callback);
    }

    public void loadApsMrecAd(Context context, ApsAdCallback callback) {
        load("mrec", context, callback);
    }

    public void loadApsRewardAd(Context context, ApsAdCallback callback) {
        load("rewarded", context, callback);
    }

    private void load(String slot, Context context, ApsAdCallback callback) {
        final String error;
        if (!initialized) {
            error = "APS SDK not initialised";
        } else if (!isNetworkConnected(context)) {
            error = "No network connection";
        } else {
            error = null;
        }
        final String bid = "aps-" + slot + "-" + UUID.randomUUID();
        if (debug) {
            Log.d(TAG, "load " + slot + ": " + (error == null ? bid : error));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callback.onSuccess(bid);
            } else {
                callback.onFailure(error);
            }
        });
    }

    private static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
