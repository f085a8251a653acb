/*
 * Robolectric tests run the open-ad helper through load, show, close, failed load with retry, and
 * destroy, for platform 0 (the tests named max) and platform 1 (the tests named admob). Each
 * listener callback is recorded as a word in a list, so assertions check the exact order of
 * callbacks. Load attempts are counted from the analytics events in the Firebase plugin. The main
 * looper is advanced by hand, so posted callbacks and delayed retries run only when a test lets
 * the clock move.
 */
package com.adsdk.android.ads.openads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.core.ThreadHandlers;
import com.prilaren.firebase.plugin.OxFirebasePlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OpenAdsTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time and holds
     * only this test's callbacks.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final OpenAdsListener listener = new OpenAdsListener() {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdDisplayed() { events.add("displayed"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdLoadFailed(String ids, String error) { events.add("load failed"); }
        @Override public void onAdDisplayFailed(String ids, String error) { events.add("display failed"); }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can host the ad's
        // dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The plugin is a single shared instance whose event list outlives a test, and loadStarts
        // counts from it, so it must start empty.
        OxFirebasePlugin.INSTANCE.events.clear();
    }

    /**
     * Idling after initialize runs the work the manager posts before the helper is created. Idling
     * after loadAd delivers the load outcome to the listener. The helper comes back loaded but not
     * shown.
     */
    private OxOpenAdsHelper loadOn(int platform, String id) {
        OxAdSdkManager.getInstance().initialize(activity, platform, null);
        ShadowLooper.idleMainLooper();
        OxOpenAdsHelper ad = OxOpenAdsHelper.createAd(activity, id);
        ad.setAdListener(listener);
        ad.loadAd();
        ShadowLooper.idleMainLooper();
        return ad;
    }

    private void showAndClose(int platform) {
        loadOn(platform, "open-unit").showAd();
        // The clock moves 200 ms instead of only running what is due, so work that showAd posts
        // with a short delay also runs before the dialog is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The first child of the dialog's content is the frame holding the ad's views. The close
        // button is found by its class and its "Close" text, not by its position.
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) root.getChildAt(0);
        for (int i = 0; i < frame.getChildCount(); i++) {
            View v = frame.getChildAt(i);
            if (v instanceof Button && "Close".contentEquals(((Button) v).getText())) v.performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded", "displayed", "closed"), events);
    }

    // Load attempts as the analytics see them (level-1 events are on with adsdk_log_level 1)
    private int loadStarts() {
        int n = 0;
        for (Pair<String, android.os.Bundle> e : OxFirebasePlugin.INSTANCE.events) {
            // Only ad_load_start events whose ad_format is exactly "opneAds" count, so load events
            // from other formats do not change the total.
            if (e.first.equals("ad_load_start") && "opneAds".equals(e.second.getString("ad_format"))) n++;
        }
        return n;
    }

    private void failedLoadReportsOnceAndRetries(int platform) {
        // commit() writes synchronously, so level 1 is stored before loadOn starts tracking.
        activity.getSharedPreferences("ox_ad_config", 0).edit().putInt("adsdk_log_level", 1).commit();
        // An empty unit id makes the load fail, which starts the retry.
        loadOn(platform, "");
        assertEquals(Arrays.asList("load failed"), events);
        assertEquals(1, loadStarts());
        // The first retry waits 2 s
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals(1, loadStarts());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(2, loadStarts());
        // The retry fails again, but the listener still holds a single failure, so it adds no
        // second callback.
        assertEquals(Arrays.asList("load failed"), events);
    }

    @Test
    public void maxLoadShowClose() {
        showAndClose(0);
    }

    @Test
    public void admobLoadShowClose() {
        showAndClose(1);
    }

    @Test
    public void maxFailedLoadReportsOnceAndRetries() {
        failedLoadReportsOnceAndRetries(0);
    }

    @Test
    public void admobFailedLoadReportsOnceAndRetries() {
        failedLoadReportsOnceAndRetries(1);
    }

    @Test
    public void admobCloseAfterDestroyDoesNotCrash() {
        OxOpenAdsHelper ad = loadOn(1, "open-unit");
        ad.showAd();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ViewGroup frame = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Destroy runs while the dialog is still up. The close button is then taken by position,
        // index 1 in the frame.
        ad.destroyAd();
        frame.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // No "closed" arrives, and nothing throws when the ad is closed after destroy.
        assertEquals(Arrays.asList("loaded", "displayed"), events);
    }

    /** Destroy removes only the helper's own retry from the shared main handler. */
    @Test
    public void otherWorkOnSharedHandlerSurvivesDestroy() {
        activity.getSharedPreferences("ox_ad_config", 0).edit().putInt("adsdk_log_level", 1).commit();
        boolean[] ran = {false};
        // The test posts this task itself on the shared handler. It must still run after both
        // helpers are destroyed.
        ThreadHandlers.getInstance().getMainHandler().postDelayed(() -> ran[0] = true, 5000);
        OxOpenAdsHelper max = loadOn(0, "");
        // This helper is built directly rather than through createAd, so an AdMob helper runs next
        // to the MAX one while the manager is set to platform 0. It gets no listener.
        OxOpenAdsHelper admob = new AdmobOpenAdsHelper(activity, "");
        admob.loadAd();
        ShadowLooper.idleMainLooper();
        // Each empty-id load counted one start.
        assertEquals(2, loadStarts());
        max.destroyAd();
        admob.destroyAd();
        // 6000 ms is past both the 5 s task and the 2 s first retry.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertTrue(ran[0]);
        // both helpers' own retries were cancelled
        assertEquals(2, loadStarts());
    }
}
