package com.adsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.constants.PrilaRenConstants;
import com.adsdk.android.ads.util.KeywordsAndUserPropertiesManager;

/**
 * The user's lifetime ad value: the sum of the revenue of every paid impression, kept in the SDK's
 * preferences across starts. Before initialize there is no context, so it reads 0 and is not stored.
 */
public abstract class AdLtvUtils {

    private static final String KEY_AD_LTV = "ad_ltv";

    public static double getAdLtv() {
        SharedPreferences sp = getPreferences();
        if (sp == null) return 0;
        return Double.longBitsToDouble(sp.getLong(KEY_AD_LTV, Double.doubleToLongBits(0)));
    }

    /**
     * Adds one impression's revenue, stores the new total, updates the user property lt_ad_value
     * and returns the total.
     */
    public static synchronized double addAdLtv(double revenue) {
        double ltv = getAdLtv() + revenue;
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putLong(KEY_AD_LTV, Double.doubleToLongBits(ltv)).apply();
        }
        KeywordsAndUserPropertiesManager.getInstance().setPropLtAdValue(String.valueOf(ltv));
        return ltv;
    }

    private static SharedPreferences getPreferences() {
        Context context = OxAdSdkManager.getInstance().getContext();
        if (context == null) return null;
        return context.getSharedPreferences(PrilaRenConstants.SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }
}
