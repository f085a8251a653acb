/*
 * Keeps an attribution channel and campaign, a daily level and a deep-user flag, persists them as
 * one JSON string in SharedPreferences, and turns them into coded keyword strings. initialize
 * loads the stored values once, and setDepthUser, setDailyLevel and updateAttributionKeywords
 * write back only when a value changes. configApplovinKeywords refreshes attribution and resets
 * the daily level on a new day. It then appends coded entries to the remote-config keyword list
 * according to an allowed-type bitmask. The class also sets the Firebase user properties adjust_id
 * and lt_ad_value.
 */
package com.adsdk.android.ads.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adsdk.core.AdEventTracker;
import com.adsdk.core.AdLogger;
import com.adsdk.core.AdLtvUtils;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.adsdk.android.ads.events.OxAdjustEventTracker;
import com.adsdk.android.ads.events.OxFirebaseEventTracker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KeywordsAndUserPropertiesManager {
    /**
     * Treated like an empty UAC campaign: when remote config returns this value,
     * updateAttributionKeywords falls back to attribution data.
     */
    public static final String DEFAULT_UAC_CAMPAIGN = "default_campaign";
    public static volatile KeywordsAndUserPropertiesManager instance;

    @Nullable
    public String getFormattedCampaign() {
        // Every character outside A–Z, a–z and 0–9 becomes an underscore, and a null campaign
        // stays null.
        return sanitizeKeyword(campaign);
    }

    @Nullable
    public String getFormattedChannel() {
        return sanitizeKeyword(channel);
    }

    /**
     * Double-checked locking on the volatile field creates a single instance on first use.
     */
    public static KeywordsAndUserPropertiesManager getInstance() {
        if (instance == null) {
            synchronized (KeywordsAndUserPropertiesManager.class) {
                if (instance == null) {
                    instance = new KeywordsAndUserPropertiesManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null until loaded or set by updateAttributionKeywords, which stores "unknown" instead of
     * null or empty.
     */
    public String channel = null;
    public String campaign = null;

    public boolean deepUser = false;

    /**
     * Reset to 0 by resetDailyLevelIfNewDay; buildKeywordList maps 0, 1 and 2 to keyword values
     * and any other level to unknown.
     */
    public int dailyLevel = 0;


    /**
     * Set after the first load, so later initialize calls skip reading preferences.
     */
    public boolean initialized;

    public void initialize(@NonNull Context context) {
        if (initialized) {
            return;
        }
        // The load uses the passed context, while saving uses the SDK manager's context. Both open
        // the same preferences file.
        loadKeywordsFromPrefs(context.getSharedPreferences(
                "PrilaRen_keywords_and_user_properties", Context.MODE_PRIVATE));
        initialized = true;
    }

    // region Deep User
    public void setDepthUser(boolean isDepthUser) {
        // Saving only on change avoids rewriting preferences when the same flag is set repeatedly.
        if (deepUser == isDepthUser) {
            return;
        }
        deepUser = isDepthUser;
        saveKeywordsToPrefs();
    }
    // endregion

    public void checkPropAdId() {
        OxAdjustEventTracker tracker = OxAdjustEventTracker.getInstance();
        String adid = tracker.getAdidByAttribution();
        // Without an attribution adid, no property is set.
        if (TextUtils.isEmpty(adid)) return;

        OxFirebaseEventTracker.getInstance().setUserProperty("adjust_id", adid);
        AdLogger.logDebug("Setting Analytics User Property:" + "adjust_id," + adid);
    }

    public void setPropLtAdValue(@NonNull String value) {
        OxFirebaseEventTracker.getInstance().setUserProperty("lt_ad_value", value);
        AdLogger.logDebug("Setting Analytics User Property:" + "lt_ad_value," + value);
    }

    // region Applovin Keywords

    public void setDailyLevel(int level) {
        if (level == dailyLevel) {
            return;
        }
        dailyLevel = level;
        saveKeywordsToPrefs();
    }

    public final void loadKeywordsFromPrefs(SharedPreferences prefs) {
        String json = prefs.getString("keywords_json", null);
        // A missing or empty string leaves the in-memory defaults. Each JSON key is optional, and
        // a parse error keeps whatever fields were read before it.
        if (TextUtils.isEmpty(json)) return;

        AdLogger.logDebug("Applovin Keywords Initialize:" + json);

        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("channel")) {
                channel = jsonObject.getString("channel");
            }

            if (jsonObject.has("campaign")) {
                campaign = jsonObject.getString("campaign");
            }

            if (jsonObject.has("daily_level")) {
                dailyLevel = jsonObject.getInt("daily_level");
            }

            if (jsonObject.has("deep_user")) {
                deepUser = jsonObject.getBoolean("deep_user");
            }

        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @NonNull
    public final String valueOrUnknown(String src) {
        // Both null and "" become "unknown", so a missing value and an empty one store the same
        // keyword.
        return TextUtils.isEmpty(src) ? "unknown" : src;
    }

    public final void updateAttributionKeywords() {
        // region Attribution & Google
        String expectChannel = null;
        String expectCampaign = null;

        // Google
        String uacCampaign = OxRemoteConfigHelper.getUacCampaign();
        // A remote UAC campaign takes priority over attribution. Any non-empty value other than
        // "default_campaign" sets channel to "google"; for example, "summer" gives channel google
        // and campaign summer.
        boolean uacNotEmpty = !TextUtils.isEmpty(uacCampaign)
                && !TextUtils.equals(uacCampaign, DEFAULT_UAC_CAMPAIGN);
        if (uacNotEmpty) {
            expectChannel = "google";
            expectCampaign = uacCampaign;
        }

        // Attribution
        if (!uacNotEmpty) {
            // Attribution is used if either the network or the campaign is present. The missing
            // one then becomes "unknown", so a network with no campaign stores campaign unknown.
            boolean adjustNotEmpty = !TextUtils.isEmpty(OxAdjustEventTracker.getInstance().getNetworkByAttribution())
                    || !TextUtils.isEmpty(OxAdjustEventTracker.getInstance().getCampaignByAttribution());

            if (adjustNotEmpty) {
                expectChannel = OxAdjustEventTracker.getInstance().getNetworkByAttribution();
                expectCampaign = OxAdjustEventTracker.getInstance().getCampaignByAttribution();
            }
        }
        // endregion

        if (TextUtils.equals(valueOrUnknown(expectChannel), channel)
                && TextUtils.equals(valueOrUnknown(expectCampaign), campaign)) {
            return;
        }

        // The comparison above uses the stored raw fields. On a first run with null fields and no
        // attribution, the values differ and "unknown" is saved for both.
        channel = valueOrUnknown(expectChannel);
        campaign = valueOrUnknown(expectCampaign);
        saveKeywordsToPrefs();
    }

    @Nullable
    public List<String> configApplovinKeywords() {
        Context context = OxAdSdkManager.getInstance().getContext();
        if (context == null) return null;
        // Keywords are built only for mediation platform code 0. Any other code, or no context,
        // returns null and skips the attribution and daily-level updates.
        if (OxAdSdkManager.getInstance().getMediationPlatform(context) != 0) {
            return null;
        }

        updateAttributionKeywords();

        // The daily reset runs before the list is built, so its result can turn a freshly reset
        // level 0 into keyword value "1".
        boolean newDailyLevel = resetDailyLevelIfNewDay(context);
        return buildKeywordList(context, newDailyLevel);
    }

    public final void saveKeywordsToPrefs() {
        Context context = OxAdSdkManager.getInstance().getContext();
        if (context == null) return;
        try {
            JSONObject jsonObject = new JSONObject();

            // org.json drops a key whose value is null, so a null channel or campaign is saved
            // without its key and stays null on the next load.
            jsonObject.put("channel", channel);
            jsonObject.put("campaign", campaign);
            jsonObject.put("daily_level", dailyLevel);
            jsonObject.put("deep_user", deepUser);

            String json = jsonObject.toString();
            SharedPreferences prefs = context.getSharedPreferences(
                    "PrilaRen_keywords_and_user_properties", Context.MODE_PRIVATE);
            // apply writes in the background, and the in-memory fields are already current.
            prefs.edit().putString("keywords_json", json).apply();

            AdLogger.logDebug("Applovin Keywords Changing:" + json);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    public final String sanitizeKeyword(String src) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        // The output has the input's length, one character per position: "my-camp 1" becomes
        // "my_camp_1". Non-ASCII letters and digits are replaced too.
        char[] sanitized = new char[src.length()];

        for (int i = 0; i < src.length(); i++) {
            char ch = src.charAt(i);
            if (ch >= 'a' && ch <= 'z') {
                sanitized[i] = ch;
            } else if (ch >= 'A' && ch <= 'Z') {
                sanitized[i] = ch;
            } else if (ch >= '0' && ch <= '9') {
                sanitized[i] = ch;
            } else {
                sanitized[i] = '_';
            }
        }

        return new String(sanitized);
    }

    public final boolean resetDailyLevelIfNewDay(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "PrilaRen_keywords_and_user_properties", Context.MODE_PRIVATE);
        long lastLoadDay = prefs.getLong("last_load_timestamp", 0);
        // Days are counted since the Unix epoch in UTC by integer division of milliseconds. The
        // stored default of 0 makes the first call on a device count as a new day.
        long currentDay = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
        if (lastLoadDay == currentDay) return false;
        // setDailyLevel saves only if the level was not already 0, while the day marker is written
        // on every new day.
        setDailyLevel(0);
        prefs.edit().putLong("last_load_timestamp", currentDay).apply();
        return true;
    }

    public final List<String> buildKeywordList(Context context, boolean resetDailyLevel) {
        // Coded entries are appended to the list that remote config returns.
        List<String> result = OxRemoteConfigHelper.getKeywords();

        // 101: unknown, 0, 1, 2
        if (isKeywordTypeAllowed(4)) {
            String keywordValue = "unknown";

            // On the day a reset happens, level 0 is reported as "1", otherwise as "0".
            switch (dailyLevel) {
                case 0:
                    if (resetDailyLevel) {
                        keywordValue = "1";
                    } else {
                        keywordValue = "0";
                    }
                    break;

                case 1:
                    keywordValue = "1";
                    break;

                case 2:
                    keywordValue = "2";
                    break;

            }

            result.add("101:" + keywordValue);
        }

        // 102
        if (deepUser && isKeywordTypeAllowed(8)) {
            // Added only when the deep-user flag and bit 8 are both set.
            result.add("102:1");
        }

        // 103
        if (isKeywordTypeAllowed(32) && isNewUser()) {
            result.add("103:1");
        }

        // 104
        if (isKeywordTypeAllowed(16)) {
            double currentLtv = AdLtvUtils.getAdLtv();
            String keywordValue;

            double mediumLtv = OxRemoteConfigHelper.getAdLtvMedium();
            double highLtv = OxRemoteConfigHelper.getAdLtvHigh();

            // The tiers need medium to be strictly below high; otherwise an error is logged and no
            // 104 entry is added. With medium 0.5 and high 2.0, an ltv of 1.2 gives "104:2" and
            // exactly 2.0 gives "104:3".
            if (mediumLtv >= highLtv) {
                AdLogger.logError("High ltv should be bigger than medium ltv");
            } else {
                if (currentLtv < mediumLtv) {
                    keywordValue = "1";
                } else if (currentLtv < highLtv) {
                    keywordValue = "2";
                } else {
                    keywordValue = "3";
                }
                result.add("104:" + keywordValue);
            }
        }

        AdLogger.logDebug("ApplovinKeywords:" + result);

        return result;
    }

    public final boolean isKeywordTypeAllowed(int type) {
        // Example: mask 20 (16 + 4) allows types 4 and 16 but not 8 or 32.
        int mask = OxRemoteConfigHelper.getAllowedKeywordType();
        // the bitwise and of 'mask' and 'type' should equal 'type'
        return (mask & type) == type;
    }

    public final boolean isNewUser() {
        int day = AdEventTracker.getDayCountSinceInstall();
        // A negative day count is treated as not new. Otherwise the limit is inclusive: with 3
        // days configured, day 3 is new and day 4 is not.
        if (day < 0) return false;

        int newUserDays = OxRemoteConfigHelper.getDaysOfNewUser();

        return day <= newUserDays;
    }
    // endregion
}
