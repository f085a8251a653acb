/*
 * Collects eleven event tokens through a fluent Builder and turns them into one map keyed by event
 * name. build hands the builder to the private constructor. The constructor logs a warning for
 * each token that is null or empty, then puts all eleven into a HashMap. Missing tokens are still
 * stored as null or empty values, so the map always holds the same eleven keys. getAdjustTokenMap
 * hands out that map itself.
 */
package com.adsdk.android.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adsdk.core.AdLogger;

import java.util.HashMap;
import java.util.Map;

public class OxAdjustTokens {
    /**
     * Always holds the same eleven keys; any value may be null or empty.
     */
    private final Map<String, String> adjustTokenMap;

    @NonNull
    public Map<String, String> getAdjustTokenMap() {
        // Returns the live map, not a copy, so a caller's change is seen by every later reader.
        return adjustTokenMap;
    }

    private OxAdjustTokens(Builder builder) {
        // TextUtils.isEmpty treats null and "" alike; a missing token only logs a warning and
        // never stops the build.
        if (TextUtils.isEmpty(builder.top10Token)) {
            AdLogger.logWarning("Lack of token for event:AdLTV_OneDay_Top10Percent");
        }
        if (TextUtils.isEmpty(builder.top20Token)) {
            AdLogger.logWarning("Lack of token for event:AdLTV_OneDay_Top20Percent");
        }
        if (TextUtils.isEmpty(builder.top30Token)) {
            AdLogger.logWarning("Lack of token for event:AdLTV_OneDay_Top30Percent");
        }
        if (TextUtils.isEmpty(builder.top40Token)) {
            AdLogger.logWarning("Lack of token for event:AdLTV_OneDay_Top40Percent");
        }
        if (TextUtils.isEmpty(builder.top50Token)) {
            AdLogger.logWarning("Lack of token for event:AdLTV_OneDay_Top50Percent");
        }
        if (TextUtils.isEmpty(builder.top60Token)) {
            AdLogger.logWarning("Lack of token for event:AdLTV_OneDay_Top60Percent");
        }
        if (TextUtils.isEmpty(builder.adImpressionRevenueToken)) {
            AdLogger.logWarning("Lack of token for event:Ad_Impression_Revenue");
        }
        if (TextUtils.isEmpty(builder.totalAdsRevenue001Token)) {
            AdLogger.logWarning("Lack of token for event:Total_Ads_Revenue_001");
        }
        if (TextUtils.isEmpty(builder.totalAdsRevenueMToken)) {
            AdLogger.logWarning("Lack of token for event:Total_Ads_Revenue_m");
        }
        if (TextUtils.isEmpty(builder.totalAdsRevenueNToken)) {
            AdLogger.logWarning("Lack of token for event:Total_Ads_Revenue_n");
        }
        if (TextUtils.isEmpty(builder.totalAdsRevenueFBToken)) {
            AdLogger.logWarning("Lack of token for event:total_ads_revenue_fb");
        }
        // Missing tokens are still put in as null or empty values, so callers must check each
        // value, not only containsKey.
        adjustTokenMap = new HashMap<>();
        adjustTokenMap.put("AdLTV_OneDay_Top10Percent", builder.top10Token);
        adjustTokenMap.put("AdLTV_OneDay_Top20Percent", builder.top20Token);
        adjustTokenMap.put("AdLTV_OneDay_Top30Percent", builder.top30Token);
        adjustTokenMap.put("AdLTV_OneDay_Top40Percent", builder.top40Token);
        adjustTokenMap.put("AdLTV_OneDay_Top50Percent", builder.top50Token);
        adjustTokenMap.put("AdLTV_OneDay_Top60Percent", builder.top60Token);
        adjustTokenMap.put("Ad_Impression_Revenue", builder.adImpressionRevenueToken);
        adjustTokenMap.put("Total_Ads_Revenue_001", builder.totalAdsRevenue001Token);
        // This key is lowercase, unlike the others; lookups must match it exactly, as written in
        // its warning text.
        adjustTokenMap.put("total_ads_revenue_fb", builder.totalAdsRevenueFBToken);
        adjustTokenMap.put("Total_Ads_Revenue_m", builder.totalAdsRevenueMToken);
        adjustTokenMap.put("Total_Ads_Revenue_n", builder.totalAdsRevenueNToken);
    }

    /**
     * Each setter overwrites any earlier value and returns the same builder. build may be called
     * more than once, and each call gives a new instance with its own map.
     */
    public static class Builder {
        private String top10Token;
        private String top20Token;
        private String top30Token;
        private String top40Token;
        private String top50Token;
        private String top60Token;
        private String adImpressionRevenueToken;
        private String totalAdsRevenue001Token;
        private String totalAdsRevenueMToken;
        private String totalAdsRevenueNToken;
        private String totalAdsRevenueFBToken;

        public OxAdjustTokens build() {
            return new OxAdjustTokens(this);
        }

        public Builder tokenOfAdImpressionRevenue(@NonNull String token) {
            this.adImpressionRevenueToken = token;
            return this;
        }

        public Builder tokenOfTop10(@NonNull String token) {
            this.top10Token = token;
            return this;
        }

        public Builder tokenOfTop20(@NonNull String token) {
            this.top20Token = token;
            return this;
        }

        public Builder tokenOfTop30(@NonNull String token) {
            this.top30Token = token;
            return this;
        }

        public Builder tokenOfTop40(@NonNull String token) {
            this.top40Token = token;
            return this;
        }

        public Builder tokenOfTop50(@NonNull String token) {
            this.top50Token = token;
            return this;
        }

        public Builder tokenOfTop60(@NonNull String token) {
            this.top60Token = token;
            return this;
        }

        public Builder tokenOfTotalAdsRevenue001(@NonNull String token) {
            this.totalAdsRevenue001Token = token;
            return this;
        }

        public Builder tokenOfTotalAdsRevenueFB(@NonNull String token) {
            this.totalAdsRevenueFBToken = token;
            return this;
        }

        public Builder tokenOfTotalAdsRevenueM(@NonNull String token) {
            this.totalAdsRevenueMToken = token;
            return this;
        }

        public Builder tokenOfTotalAdsRevenueN(@NonNull String token) {
            this.totalAdsRevenueNToken = token;
            return this;
        }
    }
}
