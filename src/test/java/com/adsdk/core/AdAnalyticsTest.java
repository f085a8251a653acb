/*
 * Tests how ad events fan out to the analytics plugins. Revenue from a shown MAX interstitial must
 * reach Adjust, Firebase, Discovery, Crashlytics and the lifetime value. Events are filtered by
 * log level, by banned formats and by the TA switch. The Adjust total-revenue token must go out
 * only once. Setup initializes platform 0, turns TA off and installs a callback that supplies the
 * Adjust tokens, then clears every plugin's recorded lists, because those singletons keep data
 * between tests. Remote settings are imitated by writing strings into the ox_ad_config
 * preferences.
 */
package com.adsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.adsdk.android.ads.AdEventCallback;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.OxAdjustTokens;
import com.adsdk.android.ads.interstitial.OxInterstitialAdHelper;
import com.adsdk.oxadjustplugin.OxAdjustPlugin;
import com.adsdk.oxdiscoveryplugin.OxDiscoveryPlugin;
import com.adsdk.oxtaplugin.OxTAPlugin;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilaren.firebase.plugin.OxFirebasePlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdAnalyticsTest {

    /**
     * The manager is a process-wide singleton, so settings made in one test carry over unless
     * setUp overrides them.
     */
    private final OxAdSdkManager sdk = OxAdSdkManager.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.initialize(activity, 0, null);
        // idle(0) runs work that is already due without moving the clock, which finishes the
        // posted initialization.
        idle(0);
        // TA starts off here, so TA receives events only where a test switches it on.
        sdk.setIsLogTaEvent(false);
        sdk.setAdEventCallback(new AdEventCallback() {
            @Override public int getDayCountSinceInstall() { return 0; }
            @Override public OxAdjustTokens getAdjustTokens() {
                // The token names are what the Adjust plugin records as event names: "tok-imp" for
                // each impression's revenue and "tok-001" for the total-revenue milestone.
                return new OxAdjustTokens.Builder().tokenOfAdImpressionRevenue("tok-imp")
                        .tokenOfTotalAdsRevenue001("tok-001").build();
            }
        });
        OxFirebasePlugin.INSTANCE.events.clear();
        OxTAPlugin.INSTANCE.events.clear();
        OxAdjustPlugin.INSTANCE.events.clear();
        OxAdjustPlugin.INSTANCE.adRevenues.clear();
        OxDiscoveryPlugin.INSTANCE.events.clear();
    }

    private void remote(String key, String value) {
        sdk.getContext().getSharedPreferences("ox_ad_config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private static void idle(long ms) {
        // idleFor moves the main looper's clock by ms and runs every task that falls due. With 0
        // it runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<String> names(List<Pair<String, Bundle>> events) {
        return events.stream().map(e -> e.first).collect(Collectors.toList());
    }

    @Test
    public void shownAdRevenueReachesLtvAndPlugins() throws InterruptedException {
        OxInterstitialAdHelper ad = OxInterstitialAdHelper.createAd(activity, "ltv-unit");
        ad.loadAd("home");
        // Up to 500 passes of 10 ms of real sleep, about 5 s, because the load answers come from
        // other threads.
        for (int i = 0; i < 500 && !ad.isReady(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        ad.showAd("p");
        idle(200);

        // The first ad-revenue record carries the network source as its name and the amount under
        // "value".
        Pair<String, Bundle> paid = OxAdjustPlugin.INSTANCE.adRevenues.get(0);
        assertEquals("applovin_max_sdk", paid.first);
        double revenue = paid.second.getDouble("value");
        assertTrue(revenue > 0);
        // The lifetime value matches this single revenue within 1e-12, since it is a double. The
        // Firebase user property holds the same number as String.valueOf prints it.
        assertEquals(revenue, sdk.getLtAdValue(), 1e-12);
        assertEquals(String.valueOf(revenue), OxFirebasePlugin.INSTANCE.userProperties.get("lt_ad_value"));
        assertTrue(names(OxFirebasePlugin.INSTANCE.events).containsAll(List.of("ad_displayed", "ad_impression", "ad_revenue")));
        assertEquals(List.of("max_impression_revenue"), names(OxDiscoveryPlugin.INSTANCE.events));
        assertEquals(List.of("tok-imp"), names(OxAdjustPlugin.INSTANCE.events));
        // The frequency counter read with argument 1 stands at 1 after this one show.
        assertEquals(1, sdk.getFrequencyOfEvent(1));
        // Crashlytics has a custom key named after the ad unit id, set to 1.
        assertEquals(1, FirebaseCrashlytics.getInstance().customKeys.get("ltv-unit"));
    }

    @Test
    public void eventGoesOutWithinLevelUnbannedAndToTaWhenOn() {
        AdAnalytics.trackLoadRequest("interstitial", "u", "p", 0, 1L); // level 1 above the default 0
        sdk.trackEvent("app_event", null);
        // At the default level 0 the level-1 load request is dropped, and the plain app event
        // still goes to Firebase.
        assertEquals(List.of("app_event"), names(OxFirebasePlugin.INSTANCE.events));
        assertTrue(OxTAPlugin.INSTANCE.events.isEmpty());

        remote("adsdk_log_level", "1");
        remote("adsdk_events_banned_ad_formats", "1"); // interstitial
        sdk.setIsLogTaEvent(true);
        AdAnalytics.trackLoadRequest("interstitial", "u", "p", 0, 1L);
        AdAnalytics.trackLoadRequest("rewarded", "u", "p", 0, 1L);
        AdAnalytics.trackCallbackSkipped("rewarded", "u", "p", "Ad_Loaded", "idle", 1L); // level 2
        // Of the three calls, only the rewarded load request gets through: interstitial is banned,
        // and the callback-skipped event is level 2, above the level 1 now set.
        assertEquals(List.of("app_event", "ad_load_request"), names(OxFirebasePlugin.INSTANCE.events));
        assertEquals("rewarded", OxFirebasePlugin.INSTANCE.events.get(1).second.getString("ad_format"));
        // With TA switched on, TA gets the same event that passed the filters.
        assertEquals(List.of("ad_load_request"), names(OxTAPlugin.INSTANCE.events));
    }

    @Test
    public void totalAdsRevenue001GoesOutOnceWhenLtvPassesOneCent() {
        MaxAd ad = new MaxAd() {
            @Override public String getAdUnitId() { return "u"; }
            @Override public AppLovinSdkUtils.Size getSize() { return null; }
            @Override public String getCreativeId() { return "c"; }
            @Override public String getNetworkName() { return "n"; }
            @Override public MaxAdWaterfallInfo getWaterfall() { return null; }
            @Override public double getRevenue() { return 0.006; }
        };
        int[] sent = new int[3];
        for (int i = 0; i < 3; i++) {
            // Each call adds 0.006. After the first the total is 0.006, below 0.01, so no token.
            // After the second it is 0.012, which crosses 0.01, and the token goes out. After the
            // third it is 0.018, and nothing more is sent. That gives [0, 1, 1].
            AdAnalytics.trackAdRevenue(ad, "p", 0L, 0L);
            sent[i] = (int) names(OxAdjustPlugin.INSTANCE.events).stream().filter("tok-001"::equals).count();
        }
        assertEquals("[0, 1, 1]", java.util.Arrays.toString(sent));
    }
}
