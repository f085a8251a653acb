/*
 * Turns each ad lifecycle call into a named event: a track method packs its arguments through
 * bundle into a Bundle of typed key and value pairs and hands it to send with the event's level,
 * which drops it or passes it to each tracker in turn. Paid impressions take a longer path through
 * Adjust, Discovery and trackRevenue before ad_revenue reaches send. The only state kept here is a
 * display counter per ad type in the SDK's shared preferences file, written on an ad unit's own
 * display and read by getFrequency; neither works before OxAdSdkManager has a context.
 */
package com.adsdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.adsdk.android.ads.AdEventCallback;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.OxAdjustTokens;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.adsdk.android.ads.constants.PrilaRenConstants;
import com.adsdk.android.ads.events.OxAdjustEventTracker;
import com.adsdk.android.ads.events.OxDiscoveryEventTracker;
import com.adsdk.android.ads.events.OxFBEventTracker;
import com.adsdk.android.ads.events.OxFirebaseCrashlyticsManager;
import com.adsdk.android.ads.events.OxFirebaseEventTracker;
import com.adsdk.android.ads.events.OxTAEventTracker;
import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;

/**
 * Sends every ad event, its arguments as the event's parameters, to the host's AdEventCallback,
 * Firebase, ThinkingAnalytics (the TA tracker checks isLogTaEvent itself) and Facebook.
 * An event goes out when its level is at most OxRemoteConfigHelper.getEventLevel() and its format
 * is not banned by isEventsBanned:
 * level 0: the app's own events and what the user met: ad_displayed, ad_clicked, ad_closed,
 * ad_rewarded, ad_revenue;
 * level 1 adds the load and show funnel: ad_load_request, ad_load_start, ad_loaded,
 * ad_load_failed, ad_display_failed, ad_show_invoked, ad_show_request;
 * level 2 adds the SDK's own decisions: ad_callback_skipped, ad_disabled, ad_memory_limit_reached,
 * ad_invalid_removed;
 * level 3 adds the APS bids: aps_request, aps_load_result.
 * Ad type codes (getFrequency, and the bits of the banned-formats mask): interstitial 1,
 * rewarded 2, banner 4, mrec 8, native 16, app-open 32.
 */
public abstract class AdAnalytics {

    /**
     * The type code is appended, so rewarded displays are counted under ad_frequency_2 and a
     * format getAdType does not know under ad_frequency_0.
     */
    private static final String KEY_FREQUENCY = "ad_frequency_";

    /**
     * Level 1, so dropped unless the remote event level is at least 1. layer is stored as an int
     * and tag as a long, keeping their Java types in the Bundle.
     */
    public static void trackLoadRequest(String adFormat, String adUnit, String placement, int layer, long tag) {
        send(1, adFormat, "ad_load_request", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "layer", layer, "tag", tag));
    }

    /**
     * Same level and parameters as trackLoadRequest, minus layer.
     */
    public static void trackLoadStart(String adFormat, String adUnit, String placement, long tag) {
        send(1, adFormat, "ad_load_start", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "tag", tag));
    }

    /**
     * The numbers keep their Java types: waterfall_size as an int, latency, waterfall_latency and
     * tag as longs, revenue as a double.
     */
    public static void trackAdLoaded(String adFormat, String adUnit, String placement, long latency,
                                     String networkPlacement, String networkName, String waterfallName,
                                     int waterfallSize, long waterfallLatency, String creativeId, double revenue,
                                     long tag) {
        send(1, adFormat, "ad_loaded", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "latency", latency, "network_placement", networkPlacement, "network_name", networkName,
                "waterfall_name", waterfallName, "waterfall_size", waterfallSize,
                "waterfall_latency", waterfallLatency, "creative_id", creativeId, "revenue", revenue, "tag", tag));
    }

    /**
     * A null errorMsg is not skipped: bundle stores a null string under error_msg.
     */
    public static void trackAdLoadFailed(String adFormat, String adUnit, String placement, String errorMsg,
                                         long latency, long tag) {
        send(1, adFormat, "ad_load_failed", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "error_msg", errorMsg, "latency", latency, "tag", tag));
    }

    /**
     * Only sends the event; unlike the overload with showTag, it neither counts the display for
     * getFrequency nor touches Crashlytics.
     */
    public static void trackAdDisplayed(String adFormat, String adUnit, String placement, String networkPlacement,
                                        String networkName, String waterfallName, int waterfallSize,
                                        long waterfallLatency, String creativeId, double revenue, long tag) {
        send(0, adFormat, "ad_displayed", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "network_placement", networkPlacement, "network_name", networkName, "waterfall_name", waterfallName,
                "waterfall_size", waterfallSize, "waterfall_latency", waterfallLatency, "creative_id", creativeId,
                "revenue", revenue, "tag", tag));
    }

    /**
     * The ad unit's own display (adUnit is its id): counted on its Crashlytics key and in the
     * frequency of its type.
     */
    public static void trackAdDisplayed(String adFormat, String adUnit, String placement, String networkPlacement,
                                        String networkName, String waterfallName, int waterfallSize,
                                        long waterfallLatency, String creativeId, double revenue, long tag,
                                        long showTag) {
        // Counting happens before send, so the count rises even when the event level or a format
        // ban drops ad_displayed.
        OxFirebaseCrashlyticsManager.getInstance().countAdShow(adUnit);
        SharedPreferences sp = getPreferences();
        // Without a context the display is not counted, but the event below is still sent.
        if (sp != null) {
            // For adFormat native the type is 16 and the key ad_frequency_16; with no earlier
            // value getInt yields 0, so the first display stores 1.
            String key = KEY_FREQUENCY + getAdType(adFormat);
            sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
        }
        send(0, adFormat, "ad_displayed", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "network_placement", networkPlacement, "network_name", networkName, "waterfall_name", waterfallName,
                "waterfall_size", waterfallSize, "waterfall_latency", waterfallLatency, "creative_id", creativeId,
                "revenue", revenue, "tag", tag, "show_tag", showTag));
    }

    /**
     * Level 1 like the rest of the load and show funnel, so at level 0 a failed display is not
     * reported even though a successful one is.
     */
    public static void trackAdDisplayFailed(String adFormat, String adUnit, String placement,
                                            String networkPlacement, String networkName, String waterfallName,
                                            int waterfallSize, String creativeId, String errorMsg, long latency,
                                            long tag) {
        send(1, adFormat, "ad_display_failed", bundle("ad_format", adFormat, "ad_unit", adUnit,
                "placement", placement, "network_placement", networkPlacement, "network_name", networkName,
                "waterfall_name", waterfallName, "waterfall_size", waterfallSize, "creative_id", creativeId,
                "error_msg", errorMsg, "latency", latency, "tag", tag));
    }

    /**
     * Differs from the overload above only by the extra show_tag parameter.
     */
    public static void trackAdDisplayFailed(String adFormat, String adUnit, String placement,
                                            String networkPlacement, String networkName, String waterfallName,
                                            int waterfallSize, String creativeId, String errorMsg, long latency,
                                            long tag, long showTag) {
        send(1, adFormat, "ad_display_failed", bundle("ad_format", adFormat, "ad_unit", adUnit,
                "placement", placement, "network_placement", networkPlacement, "network_name", networkName,
                "waterfall_name", waterfallName, "waterfall_size", waterfallSize, "creative_id", creativeId,
                "error_msg", errorMsg, "latency", latency, "tag", tag, "show_tag", showTag));
    }

    /**
     * Level 0 with no show_tag; the overload below adds it.
     */
    public static void trackAdClicked(String adFormat, String adUnit, String placement, String networkPlacement,
                                      String networkName, String waterfallName, int waterfallSize,
                                      String creativeId, double revenue, long tag) {
        send(0, adFormat, "ad_clicked", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "network_placement", networkPlacement, "network_name", networkName, "waterfall_name", waterfallName,
                "waterfall_size", waterfallSize, "creative_id", creativeId, "revenue", revenue, "tag", tag));
    }

    public static void trackAdClicked(String adFormat, String adUnit, String placement, String networkPlacement,
                                      String networkName, String waterfallName, int waterfallSize,
                                      String creativeId, double revenue, long tag, long showTag) {
        send(0, adFormat, "ad_clicked", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "network_placement", networkPlacement, "network_name", networkName, "waterfall_name", waterfallName,
                "waterfall_size", waterfallSize, "creative_id", creativeId, "revenue", revenue, "tag", tag,
                "show_tag", showTag));
    }

    /**
     * show_duration, stored as a long, is the only key ad_closed has beyond those of the matching
     * ad_displayed.
     */
    public static void trackAdClosed(String adFormat, String adUnit, String placement, String networkPlacement,
                                     String networkName, String waterfallName, int waterfallSize,
                                     long waterfallLatency, String creativeId, double revenue, long showDuration,
                                     long tag) {
        send(0, adFormat, "ad_closed", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "network_placement", networkPlacement, "network_name", networkName, "waterfall_name", waterfallName,
                "waterfall_size", waterfallSize, "waterfall_latency", waterfallLatency, "creative_id", creativeId,
                "revenue", revenue, "show_duration", showDuration, "tag", tag));
    }

    public static void trackAdClosed(String adFormat, String adUnit, String placement, String networkPlacement,
                                     String networkName, String waterfallName, int waterfallSize,
                                     long waterfallLatency, String creativeId, double revenue, long showDuration,
                                     long tag, long showTag) {
        send(0, adFormat, "ad_closed", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "network_placement", networkPlacement, "network_name", networkName, "waterfall_name", waterfallName,
                "waterfall_size", waterfallSize, "waterfall_latency", waterfallLatency, "creative_id", creativeId,
                "revenue", revenue, "show_duration", showDuration, "tag", tag, "show_tag", showTag));
    }

    /**
     * ad_rewarded carries no reward label or amount, only the ad's source, revenue and tag.
     */
    public static void trackAdRewarded(String adFormat, String adUnit, String placement, String networkPlacement,
                                       String networkName, String waterfallName, int waterfallSize,
                                       String creativeId, double revenue, long tag) {
        send(0, adFormat, "ad_rewarded", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "network_placement", networkPlacement, "network_name", networkName, "waterfall_name", waterfallName,
                "waterfall_size", waterfallSize, "creative_id", creativeId, "revenue", revenue, "tag", tag));
    }

    public static void trackAdRewarded(String adFormat, String adUnit, String placement, String networkPlacement,
                                       String networkName, String waterfallName, int waterfallSize,
                                       String creativeId, double revenue, long tag, long showTag) {
        send(0, adFormat, "ad_rewarded", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "network_placement", networkPlacement, "network_name", networkName, "waterfall_name", waterfallName,
                "waterfall_size", waterfallSize, "creative_id", creativeId, "revenue", revenue, "tag", tag,
                "show_tag", showTag));
    }

    /**
     * The app asked to show; limitation is null when nothing stands in the way.
     */
    public static void trackShowInvoked(String adFormat, String adUnit, String placement, String limitation,
                                        long sinceLastShowFail, boolean isReady, long tag, String lastErrorCode) {
        // is_ready is stored as a boolean and since_last_show_fail as a long.
        send(1, adFormat, "ad_show_invoked", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "limitation", limitation, "since_last_show_fail", sinceLastShowFail, "is_ready", isReady,
                "tag", tag, "last_error_code", lastErrorCode));
    }

    /**
     * Extended form adding ad_status, error_code and is_load_fail_retry; both overloads send the
     * same event name, so the extra keys are present only on some ad_show_invoked events.
     */
    public static void trackShowInvoked(String adFormat, String adUnit, String placement, String limitation,
                                        String adStatus, String errorCode, boolean isLoadFailRetry,
                                        long sinceLastShowFail, boolean isReady, long tag, String lastErrorCode) {
        send(1, adFormat, "ad_show_invoked", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "limitation", limitation, "ad_status", adStatus, "error_code", errorCode,
                "is_load_fail_retry", isLoadFailRetry, "since_last_show_fail", sinceLastShowFail,
                "is_ready", isReady, "tag", tag, "last_error_code", lastErrorCode));
    }

    /**
     * Carries both ad_unit and ad_unit_id, each from its own argument.
     */
    public static void trackShowRequest(String adFormat, String adUnit, String placement, String networkName,
                                        String creativeId, long tag, String adUnitId) {
        send(1, adFormat, "ad_show_request", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "network_name", networkName, "creative_id", creativeId, "tag", tag, "ad_unit_id", adUnitId));
    }

    /**
     * Level 2: sent only when the remote event level is 2 or more.
     */
    public static void trackCallbackSkipped(String adFormat, String adUnit, String placement, String callback,
                                            String reason, long tag) {
        send(2, adFormat, "ad_callback_skipped", bundle("ad_format", adFormat, "ad_unit", adUnit,
                "placement", placement, "callback", callback, "reason", reason, "tag", tag));
    }

    /**
     * Sent like the track methods, at level 2.
     */
    public static void logAdDisabled(String adFormat, String adUnit, String placement, String stage, String reason,
                                     long tag) {
        send(2, adFormat, "ad_disabled", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "stage", stage, "reason", reason, "tag", tag));
    }

    /**
     * Level 2 event holding only the ad's identity and tag; no memory figures are attached.
     */
    public static void trackMemoryLimitReached(String adFormat, String adUnit, String placement, long tag) {
        send(2, adFormat, "ad_memory_limit_reached", bundle("ad_format", adFormat, "ad_unit", adUnit,
                "placement", placement, "tag", tag));
    }

    /**
     * Has no ad_unit key; removedIds is one string, and remaining and removed are stored as int
     * counts.
     */
    public static void trackInvalidAdsRemoved(String adFormat, String removedIds, String placement, long tag,
                                              int remaining, int removed) {
        send(2, adFormat, "ad_invalid_removed", bundle("ad_format", adFormat, "removed_ids", removedIds,
                "placement", placement, "tag", tag, "remaining", remaining, "removed", removed));
    }

    /**
     * Level 3, the highest used here, so APS events need a remote level of 3 or more.
     */
    public static void trackApsRequest(String adFormat, String adUnit, String placement, long tag) {
        send(3, adFormat, "aps_request", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "tag", tag));
    }

    /**
     * error and result are stored as strings and latency as a long.
     */
    public static void trackApsLoadResult(String adFormat, String adUnit, String placement, String error,
                                          long latency, String result, long tag) {
        send(3, adFormat, "aps_load_result", bundle("ad_format", adFormat, "ad_unit", adUnit, "placement", placement,
                "error", error, "latency", latency, "result", result, "tag", tag));
    }

    /**
     * MAX paid impression (revenue in USD). Its callers pass no format, so a format ban does not
     * hold back its ad_revenue event.
     */
    public static void trackAdRevenue(MaxAd ad, String showPlacement, long tag, long showTag) {
        // The same Bundle object goes to Adjust, Discovery, Firebase and finally send, so a change
        // one tracker makes to it is seen by the later ones.
        Bundle params = bundle("ad_platform", "AppLovin", "ad_source", ad.getNetworkName(),
                "ad_unit_name", ad.getAdUnitId(), "placement", showPlacement, "creative_id", ad.getCreativeId(),
                "value", ad.getRevenue(), "currency", "USD", "tag", tag, "show_tag", showTag);
        // Adjust and Discovery are called directly, not through send, so event level and format
        // bans do not hold these back.
        OxAdjustEventTracker.getInstance().trackAdRevenue("applovin_max_sdk", params);
        OxDiscoveryEventTracker.getInstance().logMaxImpressionRevenue(params);
        trackRevenue(null, ad.getRevenue(), params);
    }

    /**
     * AdMob paid event.
     */
    public static void trackAdRevenue(String adUnitId, String adFormat, String adapterClass, AdValue adValue,
                                      String showPlacement, long tag, long showTag) {
        // Micros to units with a double divisor: 1500000 micros gives 1.5, where integer division
        // of the long would give 1.
        double revenue = adValue.getValueMicros() / 1000000.0;
        // precision_type is stored as an int, and currency is AdValue's own code rather than the
        // fixed USD of the MAX overload.
        Bundle params = bundle("ad_platform", "AdMob", "ad_source", adapterClass, "ad_format", adFormat,
                "ad_unit_name", adUnitId, "placement", showPlacement, "value", revenue,
                "currency", adValue.getCurrencyCode(), "precision_type", adValue.getPrecisionType(),
                "tag", tag, "show_tag", showTag);
        OxAdjustEventTracker.getInstance().trackAdRevenue("admob_sdk", params);
        OxDiscoveryEventTracker.getInstance().logAdmobImpressionRevenue(params);
        // adFormat is passed on here, so unlike the MAX overload a ban on this format holds back
        // ad_revenue.
        trackRevenue(adFormat, revenue, params);
    }

    /**
     * The app's own event, sent like the ad events (level 0, no format).
     */
    public static void trackEvent(String eventName, @Nullable Bundle params) {
        // A null format gives type 0, so no ban applies and only the event level can drop it; a
        // null params is passed on as null.
        send(0, null, eventName, params);
    }

    /**
     * How many ads of the type (see the codes above) have been shown on this install.
     */
    public static int getFrequency(int adType) {
        // Returns 0 both before the SDK has a context and for a type never shown.
        SharedPreferences sp = getPreferences();
        if (sp == null) return 0;
        return sp.getInt(KEY_FREQUENCY + adType, 0);
    }

    /**
     * Lifetime value, Firebase ad impression and the Adjust token events of a paid impression.
     * Only the token events whose threshold is known are sent.
     */
    private static void trackRevenue(String adFormat, double revenue, Bundle params) {
        // Read before adding so the test below can single out the impression that crosses 0.01.
        double before = AdLtvUtils.getAdLtv();
        double ltv = AdLtvUtils.addAdLtv(revenue);
        // The Firebase impression and the Adjust token events bypass send, so neither event level
        // nor format bans hold them back; only ad_revenue at the end is filtered.
        if (OxAdSdkManager.getInstance().isLogFirebaseAdImpressionEvent()) {
            OxFirebaseEventTracker.getInstance().logFirebaseAdImp(params);
        }
        trackAdjustToken("Ad_Impression_Revenue", params);
        // Fires only on the impression that takes the lifetime value from below 0.01 to 0.01 or
        // more: before 0.008 and ltv 0.011 sends it, and the next call starts at 0.011 and does
        // not.
        if (before < 0.01 && ltv >= 0.01) {
            trackAdjustToken("Total_Ads_Revenue_001", params);
        }
        send(0, adFormat, "ad_revenue", params);
    }

    private static void trackAdjustToken(String event, Bundle params) {
        AdEventCallback callback = AdEventTracker.getEventCallback();
        // No callback, no tokens object or no entry in the map all end in a null token, and an
        // empty token is treated the same: no Adjust event is sent.
        OxAdjustTokens tokens = callback == null ? null : callback.getAdjustTokens();
        String token = tokens == null ? null : tokens.getAdjustTokenMap().get(event);
        if (!TextUtils.isEmpty(token)) {
            OxAdjustEventTracker.getInstance().trackEvent(token, params);
        }
    }

    private static void send(int level, String adFormat, String eventName, Bundle params) {
        int adType = getAdType(adFormat);
        // With getEventLevel() at 1, ad_loaded (level 1) passes and ad_disabled (level 2) is
        // dropped. The ban check runs only for a known format, so type 0 events are never banned.
        if (level > OxRemoteConfigHelper.getEventLevel()
                || (adType != 0 && OxRemoteConfigHelper.isEventsBanned(adType))) {
            return;
        }
        // The host callback gets the event first, then Firebase, ThinkingAnalytics and Facebook,
        // all with the same Bundle.
        AdEventTracker.trackEvent(eventName, params);
        OxFirebaseEventTracker.getInstance().logEventWithUserProperties(eventName, params);
        OxTAEventTracker.getInstance().trackEvent(eventName, params);
        OxFBEventTracker.getInstance().trackEvent(eventName, params);
    }

    /**
     * Pairs of key and value; each value is put with its own type.
     */
    private static Bundle bundle(Object... keyValues) {
        Bundle params = new Bundle();
        // Expects an even count: an odd count makes keyValues[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            // Autoboxing decides the put: an int argument arrives as Integer and a long as Long,
            // so tag 5L is stored with putLong and must be read with getLong.
            if (value instanceof Integer) {
                params.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                params.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                params.putDouble(key, (Double) value);
            } else if (value instanceof Boolean) {
                params.putBoolean(key, (Boolean) value);
            } else {
                // Null values land here and are stored as null strings; a value of a type not
                // listed above fails the String cast with ClassCastException.
                params.putString(key, (String) value);
            }
        }
        return params;
    }

    /**
     * Callers spell app-open "opneAds", except one "openAds". 0 for anything else.
     */
    private static int getAdType(String adFormat) {
        // Checked first because a switch on a null String throws NullPointerException.
        if (adFormat == null) return 0;
        switch (adFormat) {
            // The codes are distinct powers of two, so each format has its own bit in the
            // banned-formats mask.
            case "interstitial":
                return 1;
            case "rewarded":
                return 2;
            case "banner":
                return 4;
            case "mrec":
                return 8;
            case "native":
                return 16;
            case "opneAds":
            case "openAds":
                return 32;
            default:
                return 0;
        }
    }

    /**
     * Same preferences file as GdprToolStore, kept apart by the ad_frequency_ key prefix; null
     * until OxAdSdkManager has a context, which callers treat as nothing stored.
     */
    private static SharedPreferences getPreferences() {
        Context context = OxAdSdkManager.getInstance().getContext();
        if (context == null) return null;
        return context.getSharedPreferences(PrilaRenConstants.SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }
}
