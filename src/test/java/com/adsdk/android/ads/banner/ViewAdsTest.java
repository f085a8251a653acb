/*
 * Drives banner, MREC and native ad helpers with OxAdSdkManager started on platform 0 or 1. The
 * tests check the views attached to a FrameLayout container, the order of listener calls, and the
 * analytics events recorded by OxFirebasePlugin. start writes remote values into ox_ad_config,
 * including log level 3 and an optional native banner id, and then idles the main looper. Unit ids
 * are comma-separated lists. Several tests put a blank id first, so the helper sees a failure on
 * that entry before the next one loads.
 */
package com.adsdk.android.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.base.IBannerAd;
import com.adsdk.android.ads.mrec.AdMobMrecAdHelper;
import com.adsdk.android.ads.mrec.MrecAdListener;
import com.adsdk.android.ads.mrec.OxMrecAdHelper;
import com.adsdk.android.ads.nativead.NativeAdListener;
import com.adsdk.android.ads.nativead.OxNativeAdHelper;
import com.adsdk.android.ads.nativead.ViewBinder;
import com.adsdk.core.BaseAdHelper;
import com.google.android.gms.ads.AdListener;
import com.prilaren.core.R;
import com.prilaren.firebase.plugin.OxFirebasePlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Banner, MREC and native ads on MAX (0) and AdMob (1), as an app drives them. */
@RunWith(RobolectricTestRunner.class)
public class ViewAdsTest {

    private Activity activity;
    private FrameLayout container;
    /**
     * Records listener calls from every helper of one test in order, so one list shows the
     * sequence across formats.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The plugin's event list is static and outlives a test, so it is emptied before each
        // test.
        OxFirebasePlugin.INSTANCE.events.clear();
    }

    /** Starts the SDK on the platform; every analytics level on, and the native banner id if given. */
    private void start(int platform, String nativeBannerId) {
        // The preferences are reached through the manager's context, so they are written after
        // initialize; idling afterwards runs the queued start work.
        OxAdSdkManager.getInstance().initialize(activity, platform, null);
        OxAdSdkManager.getInstance().getContext().getSharedPreferences("ox_ad_config", 0).edit()
                .putInt("adsdk_log_level", 3).putString("adsdk_native_banner_id", nativeBannerId).commit();
        ShadowLooper.idleMainLooper();
    }

    /** Values of one parameter of the analytics events of that name, in order. */
    private static List<String> events(String name, String key) {
        // String.valueOf turns a missing parameter into "null" instead of skipping it, so
        // positions in the list match the order of the events.
        List<String> values = new ArrayList<>();
        for (Pair<String, Bundle> e : OxFirebasePlugin.INSTANCE.events) {
            if (e.first.equals(name)) values.add(String.valueOf(e.second.get(key)));
        }
        return values;
    }

    private BannerAdListener bannerListener() {
        return new BannerAdListener() {
            @Override public void onAdLoaded() { calls.add("banner loaded"); }
            @Override public void onAdLoadFailed(String id, String msg) { calls.add("banner failed"); }
            @Override public void onAdDisplayed() { calls.add("banner displayed"); }
        };
    }

    /** Loads, shows into the container, hides and destroys; the first layer is blank in every caller. */
    private <T extends BaseAdHelper & IBannerAd> void loadShowHideDestroy(T ad) {
        // Idling here lets the blank first id fail and the next id load before the show.
        ad.loadAd(null);
        ShadowLooper.idleMainLooper();
        ad.showAd(container, "home");
        ShadowLooper.idleMainLooper();
        assertTrue(ad.isReady());
        // The helper attaches one wrapper ViewGroup, with the ad view inside it.
        assertEquals(1, container.getChildCount());
        ViewGroup view = (ViewGroup) container.getChildAt(0);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.getChildCount() > 0);
        // Hiding sets the wrapper to GONE without removing it; destroyAd then empties the wrapper.
        ad.hidAd();
        assertEquals(View.GONE, view.getVisibility());
        ad.destroyAd();
        assertEquals(0, view.getChildCount());
        // A show after destroyAd attaches nothing to a fresh container.
        FrameLayout other = new FrameLayout(activity);
        ad.showAd(other, "home");
        assertEquals(0, other.getChildCount());
    }

    private void bannerAndMrec(int platform) {
        start(platform, "");
        OxBannerAdHelper banner = OxBannerAdHelper.createAd(activity, " ,banner-1");
        banner.setAdListener(bannerListener());
        loadShowHideDestroy(banner);
        OxMrecAdHelper mrec = OxMrecAdHelper.createAd(activity, " ,mrec-1");
        mrec.setAdListener(new MrecAdListener() {
            @Override public void onAdLoaded() { calls.add("mrec loaded"); }
            @Override public void onAdLoadFailed(String id, String msg) { calls.add("mrec failed"); }
            @Override public void onAdDisplayed() { calls.add("mrec displayed"); }
        });
        loadShowHideDestroy(mrec);
        System.out.println("platform " + platform + ": " + calls);
        // Each format gives three calls in order: the failure of its blank first id, the load of
        // the second id, and the display at show.
        assertEquals(Arrays.asList("banner failed", "banner loaded", "banner displayed",
                "mrec failed", "mrec loaded", "mrec displayed"), calls);
    }

    @Test
    public void maxBannerAndMrecWalkLayersAndAskApsOnTheLastOne() {
        bannerAndMrec(0);
        // Each format sends one APS request, naming its second id, and both APS results are
        // Success.
        assertEquals(Arrays.asList("banner-1", "mrec-1"), events("aps_request", "ad_unit"));
        assertEquals(Arrays.asList("Success", "Success"), events("aps_load_result", "result"));
    }

    @Test
    public void admobBannerAndMrecWalkLayers() {
        // The AdMob run checks the same listener order; it makes no APS assertions.
        bannerAndMrec(1);
    }

    /** Show before load: "Ad Not Ready" to analytics, nothing attached; then a blank first layer, a load and the binding. */
    private void nativeAd(int platform) {
        start(platform, "");
        OxNativeAdHelper ad = OxNativeAdHelper.createAd(activity, " ,native-1");
        ad.setViewBinder(new ViewBinder.Builder().setLayoutId(R.layout.layout_native_banner_ad)
                .setTitleId(R.id.ad_headline).setBodyId(R.id.ad_body).setActionId(R.id.ad_action).build());
        ad.setAdListener(new NativeAdListener() {
            @Override public void onAdLoaded() { calls.add("native loaded"); }
            @Override public void onAdLoadFailed(String id, String msg) { calls.add("native failed"); }
        });
        // A show before any load attaches nothing, and analytics records the limitation as
        // starting with "Ad Not Ready".
        ad.showAd(container, "home");
        assertEquals(0, container.getChildCount());
        assertTrue(events("ad_show_invoked", "limitation").get(0).startsWith("Ad Not Ready"));

        // This uses the no-argument loadAd; the blank first id fails and native-1 loads while the
        // looper idles.
        ad.loadAd();
        ShadowLooper.idleMainLooper();
        ad.showAd(container, "home");
        assertEquals(Arrays.asList("native failed", "native loaded"), calls);
        // The binder's headline, body and action views, inflated from the app's layout, must hold
        // non-empty text.
        for (int id : new int[] {R.id.ad_headline, R.id.ad_body, R.id.ad_action}) {
            TextView text = container.findViewById(id);
            assertFalse(text.getText().toString().isEmpty());
        }
    }

    @Test
    public void maxNativeBindsIntoTheAppLayout() {
        nativeAd(0);
    }

    @Test
    public void admobNativeBindsIntoTheAppLayout() {
        nativeAd(1);
    }

    @Test
    public void maxBannerShowsTheNativeFallbackWhileNotLoaded() {
        // With a native banner id set and a banner id list of one blank entry, the banner itself
        // never loads.
        start(0, "native-banner-1");
        OxBannerAdHelper banner = OxBannerAdHelper.createAd(activity, " ");
        banner.setAdListener(bannerListener());
        banner.loadAd();
        // The show follows the load without idling in between. After idling, the banner is still
        // not ready, but the container holds the native layout with its headline filled.
        banner.showAd(container, "home");
        ShadowLooper.idleMainLooper();
        assertFalse(banner.isReady());
        assertEquals(1, container.getChildCount());
        TextView title = container.findViewById(R.id.ad_headline);
        assertFalse(title.getText().toString().isEmpty());
        assertTrue(calls.contains("banner failed"));
    }

    /** A reload destroys the shown view and takes it out of the container. */
    private <T extends BaseAdHelper & IBannerAd> void reloadReleasesTheShownView(T ad) {
        ad.loadAd(null);
        ShadowLooper.idleMainLooper();
        ad.showAd(container, "home");
        // The shown wrapper is captured before the reload; the asserts run without idling, so the
        // reload detaches and empties it synchronously.
        ViewGroup shown = (ViewGroup) container.getChildAt(0);
        ad.loadAd(null);
        assertNull(shown.getParent());
        assertEquals(0, shown.getChildCount());
    }

    @Test
    public void reloadReleasesThePreviousView() {
        start(0, "");
        reloadReleasesTheShownView(OxBannerAdHelper.createAd(activity, "banner-1"));
        reloadReleasesTheShownView(OxMrecAdHelper.createAd(activity, "mrec-1"));
        // Starting on platform 1 switches the same manager; only the banner is checked on AdMob
        // here.
        start(1, "");
        reloadReleasesTheShownView(OxBannerAdHelper.createAd(activity, "banner-1"));
    }

    /** After destroyAd no format reports ready. */
    @Test
    public void destroyedAdsAreNotReady() {
        for (int platform : new int[] {0, 1}) {
            start(platform, "");
            for (BaseAdHelper ad : new BaseAdHelper[] {OxBannerAdHelper.createAd(activity, "banner-1"),
                    OxMrecAdHelper.createAd(activity, "mrec-1"), OxNativeAdHelper.createAd(activity, "native-1")}) {
                // Each id list has a single id, so one idle is enough for the ad to be ready; the
                // failure message names the platform and the helper.
                ad.loadAd(null);
                ShadowLooper.idleMainLooper();
                assertTrue(ad.isReady());
                ad.destroyAd();
                assertFalse(platform + " " + ad, ad.isReady());
            }
        }
    }

    /** AdMob callbacks that arrive after destroyAd find no view and must not crash. */
    @Test
    public void admobCallbacksAfterDestroyAreHarmless() {
        start(1, "");
        // On platform 1 the factories return the AdMob helper classes, so these casts hold and the
        // adListener fields are reachable.
        AdmobBannerAdHelper banner = (AdmobBannerAdHelper) OxBannerAdHelper.createAd(activity, "banner-1");
        AdMobMrecAdHelper mrec = (AdMobMrecAdHelper) OxMrecAdHelper.createAd(activity, "mrec-1");
        for (BaseAdHelper ad : new BaseAdHelper[] {banner, mrec}) {
            ad.loadAd(null);
            ShadowLooper.idleMainLooper();
            ad.destroyAd();
        }
        // Fires every AdMob callback after destroyAd; the test passes when none of them throws.
        for (AdListener listener : new AdListener[] {banner.adListener, mrec.adListener}) {
            listener.onAdClicked();
            listener.onAdImpression();
            listener.onAdClosed();
            listener.onAdLoaded();
        }
    }

    /** Hiding the banner while its native fallback shows keeps it hidden when a banner layer loads. */
    @Test
    public void maxBannerHiddenOverTheNativeFallbackStaysHidden() {
        start(0, "native-banner-1");
        OxBannerAdHelper banner = OxBannerAdHelper.createAd(activity, " ,banner-1");
        banner.loadAd();
        banner.showAd(container, "home");
        while (container.findViewById(R.id.ad_headline) == null) ShadowLooper.runMainLooperOneTask();
        assertFalse(banner.isReady());
        // Hides over the fallback; the next idle lets banner-1 load, making the banner ready while
        // the container's child stays hidden.
        banner.hidAd();
        ShadowLooper.idleMainLooper();
        assertTrue(banner.isReady());
        assertFalse(container.getChildAt(0).isShown());
    }
}
