/*
 * Static helpers that read named keys from the shared OxAdConfigReader and return typed settings,
 * each with a fallback default. Most getters pass one key and its default straight through. A few
 * derive more: the event level also checks debug mode and a manifest meta-data integer, keywords
 * are parsed from a JSON array, and the memory and event-ban checks compare config values with
 * runtime memory or a bit mask. The GDPR tool choice is mapped to an enum and stored in
 * GdprToolStore. The class holds no state of its own, so each call goes back to the reader.
 */
package com.adsdk.android.ads.config;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adsdk.core.AdLogger;
import com.adsdk.core.OxAdConfigReader;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.gdpr.GDPRTool;
import com.adsdk.android.ads.gdpr.GdprToolStore;
import com.adsdk.android.ads.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OxRemoteConfigHelper {

    private static final String META_OX_SDK_EVENT_LEVEL = "ox.sdk.event.level";

    public static @Nullable String getString(@NonNull String key, String defValue) {
        return OxAdConfigReader.getInstance().getString(key, defValue);
    }

    public static boolean getBool(@NonNull String key, boolean defValue) {
        return OxAdConfigReader.getInstance().getBool(key, defValue);
    }

    public static int getInt(@NonNull String key, int defValue) {
        return OxAdConfigReader.getInstance().getInt(key, defValue);
    }

    public static double getDouble(@NonNull String key, double defValue) {
        return OxAdConfigReader.getInstance().getDouble(key, defValue);
    }

    /**
     * Performs the same lookup as getString; saveGdprTool reads its key through this method.
     */
    @Nullable
    public static String getRemoteString(@NonNull String key, @Nullable String defValue) {
        return OxAdConfigReader.getInstance().getString(key, defValue);
    }

    public static int getEventLevel() {
        // Debug mode forces level 2 before any other source is checked.
        if (OxAdSdkManager.getInstance().isDebugEnabled()) {
            return 2;
        }

        try {
            int logLevel = AppUtils.getIntMeta(OxAdSdkManager.getInstance().getContext(), OxRemoteConfigHelper.META_OX_SDK_EVENT_LEVEL);
            AdLogger.logDebug(META_OX_SDK_EVENT_LEVEL + " : " + logLevel);
            // Only values 0 to 3 are accepted from meta-data. Any other value, such as 5, or an
            // exception while reading it, falls through to the remote key adsdk_log_level, which
            // defaults to 0.
            if (logLevel == 0 || logLevel == 1 || logLevel == 2 || logLevel == 3) {
                AdLogger.logDebug("return : " + logLevel);
                return logLevel;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return getInt("adsdk_log_level", 0);
    }

    public static int getDaysOfNewUser() {
        return getInt("adsdk_days_of_new_user", 1);
    }

    public static String getNative2BannerId() {
        return getString("adsdk_native_banner_id", "");
    }

    public static String getNative2InterIds() {
        return getString("adsdk_native_interstitial_id", "");
    }

    public static String getDisableInterIds() {
        return getString("ad_disable_inter_Ids", "");
    }

    public static String getDisableRVIds() {
        return getString("ad_disable_rv_Ids", "");
    }

    public static String getAddInterIds() {
        return getString("ad_add_inter_Ids", "");
    }

    public static String getAddRVIds() {
        return getString("ad_add_rv_Ids", "");
    }

    public static double getAdLtvHigh() {
        return getDouble("adsdk_ltv_high", 2);
    }

    public static double getAdLtvMedium() {
        return getDouble("adsdk_ltv_medium", .5);
    }

    @IntRange
    public static int getAllowedKeywordType() {
        return getInt("adsdk_keyword_type", 0);
    }

    public static @NonNull List<String> getKeywords() {
        List<String> result = new ArrayList<>();
        // Expects a JSON array string. For example, ["a","","b"] yields [a, b] because empty
        // entries are skipped.
        String keywordsStr = getString("adsdk_keywords", null);

        if (TextUtils.isEmpty(keywordsStr)) {
            return result;
        }

        try {
            JSONArray jsonArray = new JSONArray(keywordsStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                String keyword = jsonArray.getString(i);
                if (!TextUtils.isEmpty(keyword)) {
                    result.add(keyword);
                }
            }
        } catch (Exception e) {
            // If parsing fails partway through, the entries collected before the failure are still
            // returned.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Maps an ad format to its own memory-limit key. The default of -1 means no limit is
     * configured.
     */
    private static int getMemoryLimit(String adFormat) {

        String remoteKey;
        switch (adFormat) {
            case "interstitial":
                remoteKey = "adsdk_memory_limit_inter";
                break;
            case "rewarded":
                remoteKey = "adsdk_memory_limit_rewarded";
                break;
            case "banner":
                remoteKey = "adsdk_memory_limit_banner";
                break;
            case "mrec":
                remoteKey = "adsdk_memory_limit_mrec";
                break;
            default:
                // Unknown formats look up a fixed fallback key, so they also get -1 unless that
                // key is set.
                remoteKey = "meaningless_place_holder";
        }
        return getInt(remoteKey, -1);
    }

    /**
     * Returns true only when a non-negative limit is configured and available memory is below it.
     * For example, a limit of 200 with 150 available returns true, while a limit of -1 always
     * returns false.
     */
    public static boolean isMemoryLimitReached(String adFormat) {
        int limit = getMemoryLimit(adFormat);
        if (limit < 0) return false;
        final int available = AppUtils.getAvailableMemory();

        return available < limit;
    }

    private static int getEventsBannedAdFormats() {
        return getInt("adsdk_events_banned_ad_formats", 0);
    }

    /**
     * The config value is a bit mask, and a format counts as banned only when all of its bits are
     * set. For example, mask 5 (binary 101) bans 1 and 4 but not 2. A mask of 0 or below bans
     * nothing.
     */
    public static boolean isEventsBanned(int adFormat) {
        int adFormats = getEventsBannedAdFormats();
        if (adFormats <= 0) return false;

        return (adFormats & adFormat) == adFormat;
    }

    public static int getDepthUserLevel() {
        return getInt("DepthUserLevel", 400);
    }

    public static String getUacCampaign() {
        return getString("adsdk_uac_campaign", "default_campaign");
    }

    public static int getReloadTime() {
        return getInt("adsdk_reload_time", 6);
    }

    public static int getParallelTasks() {
        return getInt("config_prilaren_parallel", 1);
    }

    /**
     * Matching is exact and case-sensitive: "Max" and "UMP" map to enum values, and any other
     * value stores null.
     */
    public static void saveGdprTool() {
        String tool = getRemoteString("adsdk_gdpr_style", "");
        GDPRTool gdprTool = null;
        if ("Max".equals(tool)) {
            gdprTool = GDPRTool.MAX;
        } else if ("UMP".equals(tool)) {
            gdprTool = GDPRTool.GOOGLE_UMP;
        }
        AdLogger.logDebug("Save gdpr tool:" + (gdprTool == null ? "null" : gdprTool.name()));
        GdprToolStore.INSTANCE.saveTool(gdprTool);
    }

}
