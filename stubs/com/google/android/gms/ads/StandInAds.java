// Stand-in for Google Mobile Ads SDK internals (not the real SDK): what the stand-in ad classes share:
// the load checks, response info, paid values, the solid "Ad" panel and main-looper delivery.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Random;

public final class StandInAds {
    public static final String DOMAIN = "com.google.android.gms.ads";
    private static final Random RANDOM = new Random();

    private StandInAds() {
    }

    /** Runs the callback on the main looper, as the SDK delivers its callbacks. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Null when a load may succeed; else the error: blank ad unit id, or no active network. */
    public static LoadAdError checkLoad(Context context, String adUnitId) {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            return new LoadAdError(1, "Invalid request: the ad unit id is blank.", DOMAIN);
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm != null ? cm.getActiveNetworkInfo() : null;
        if (network == null || !network.isConnected()) {
            return new LoadAdError(2, "Network error: no active network connection.", DOMAIN);
        }
        return null;
    }

    /** A new response for each load, served by the stand-in adapter. */
    public static ResponseInfo newResponseInfo() {
        return new ResponseInfo("StandInAdapter");
    }

    /** A small estimated value in USD: 1,000 to 9,999 micros. */
    public static AdValue newAdValue() {
        return new AdValue(1, "USD", 1_000 + RANDOM.nextInt(9_000));
    }

    /** A solid panel with the word "Ad" in its middle. */
    public static TextView newPanel(Context context, float textSizeSp) {
        TextView panel = new TextView(context);
        panel.setText("Ad");
        panel.setTextSize(textSizeSp);
        panel.setTextColor(Color.WHITE);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(0xFF455A64);
        return panel;
    }
}
