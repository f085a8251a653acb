/*
 * Persists the chosen mediation platform as an int in a private SharedPreferences file, and falls
 * back to the SDK manager's default platform when none was saved. The generic int helpers open the
 * same file on each call. Writes use apply(), so they reach disk asynchronously but are visible to
 * later reads in the process.
 */
package com.adsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.adsdk.android.ads.OxAdSdkManager;

public abstract class MediationPrefs {

    private static final String SP_NAME = "PrilaRen_switchMediation";
    private static final String KEY_MEDIATION_TYPE = "mediationTypeKey";

    public static int getMediationType(Context context) {
        // The default is not saved, so a later change to the manager's default still shows until a
        // type is set.
        return getIntPref(context, KEY_MEDIATION_TYPE,
                OxAdSdkManager.getInstance().getDefaultMediationPlatform());
    }

    public static void setMediationType(Context context, int mediationType) {
        putIntPref(context, KEY_MEDIATION_TYPE, mediationType);
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        final SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static void putIntPref(Context context, String key, int value) {
        final SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

}
