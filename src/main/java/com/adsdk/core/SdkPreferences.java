package com.adsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.adsdk.android.ads.constants.PrilaRenConstants;

/**
 * Values the SDK keeps between runs, in the shared preferences file of the SDK.
 */
public class SdkPreferences {

    private static final String KEY_GAME_LEVEL = "game_level";
    private static final String KEY_AD_RESTRICT = "ad_restrict";

    private static SdkPreferences instance;
    private SharedPreferences preferences;

    public static synchronized SdkPreferences getInstance() {
        if (instance == null) {
            instance = new SdkPreferences();
        }
        return instance;
    }

    /**
     * Called again on every start; only the first call opens the file.
     */
    public synchronized void init(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext()
                    .getSharedPreferences(PrilaRenConstants.SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Nothing is stored before init.
     */
    public void setGameLevel(int gameLevel) {
        if (preferences != null) {
            preferences.edit().putInt(KEY_GAME_LEVEL, gameLevel).apply();
        }
    }

    public String getAdRestrict() {
        return preferences == null ? null : preferences.getString(KEY_AD_RESTRICT, null);
    }

    public void setAdRestrict(String adRestrict) {
        if (preferences != null) {
            preferences.edit().putString(KEY_AD_RESTRICT, adRestrict).apply();
        }
    }
}
