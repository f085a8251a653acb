// Stand-in for AppLovin SDK's AppLovinPrivacySettings (not the real SDK): the user consent flag,
// kept in SharedPreferences.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    private static final String PREFS = "applovin_privacy_settings";
    private static final String KEY_CONSENT = "has_user_consent";

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_CONSENT, hasUserConsent).apply();
    }

    public static boolean hasUserConsent(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_CONSENT, false);
    }
}
